/*
 * Chosen pictures exist only as path strings in mPicPaths, which drives the grid. Grid taps either
 * open the picker for the free slots or show the pictures full size, and picker results come back
 * through onActivityResult and are appended up to the cap. The text watcher keeps the counter and
 * the send button in step with the trimmed text. Sending adds indexed file parts to the form
 * fields, blocks the button while the multipart request runs, and keeps the draft on any failure.
 */
package com.velmelio.common.quanzi;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.R;
import com.velmelio.common.adapter.ShowPicGvAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 发表圈子: text and up to nine pictures, sent to the circle servlet as one post (Nce2CircleMsg
 * type 1, pictures as file parts). Opened from MyQuanziActivity's rl_edit; on success the feed
 * and the timeline reload (bus types 1088 and 1360) and the screen closes.
 */
public class SendCircleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

    private static final int MAX_PICS = 9;

    private RelativeLayout rlBack;
    private TextView tvSend;
    private EditText etInput;
    private TextView tvShownum;
    private MyGridView mgv;
    /**
     * Shared with the grid adapter, so adding paths here and notifying updates the grid.
     */
    private List<String> mPicPaths;
    private ShowPicGvAdapter adapter;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.base_activity_send_circle;
    }

    @Override
    protected void init() {
        showContent();
        // The status and navigation bar colours apply only from Android 5.0 up; older devices keep
        // their default bars.
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(R.color.titlebg), getResources().getColor(R.color.nav_color));
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        etInput = (EditText) findViewById(R.id.et_input);
        etInput.addTextChangedListener(this);
        tvShownum = (TextView) findViewById(R.id.tv_shownum);
        mgv = (MyGridView) findViewById(R.id.mgv);
        mPicPaths = new ArrayList<>();
        // Replacing mPicPaths with a new list later would leave the adapter reading the old one.
        adapter = new ShowPicGvAdapter(this, mPicPaths);
        mgv.setAdapter(adapter);
        mgv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.tv_send) {
            doSend();
        }
    }

    /**
     * The last cell adds pictures while fewer than nine are chosen; any other cell shows the
     * pictures full size.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With 3 pictures chosen, the picker is asked for at most 9 - 3 = 6 more; at 9 pictures
        // every tap goes to the full-size view.
        if (mPicPaths.size() < MAX_PICS && position == adapter.getCount() - 1) {
            PickChooseManager.startPhotoPickActivity(this, MAX_PICS - mPicPaths.size());
        } else {
            PickChooseManager.startShowBigActivity(this, mPicPaths, position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 0x00E9 is the request code PickChooseManager starts the picker with.
        if (resultCode == RESULT_OK && requestCode == 0x00E9 && intent != null) {
            ArrayList<String> selected = intent.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selected != null) {
                for (String path : selected) {
                    // The cap is checked for each path, so a picker returning more than the free
                    // slots adds only until nine; with 7 held and 4 returned, only the first 2 are
                    // kept.
                    if (mPicPaths.size() < MAX_PICS) {
                        mPicPaths.add(path);
                    }
                }
                // The grid sees the new paths only after this call.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void doSend() {
        final String content = etInput.getText().toString().trim();
        // Checked again here because afterTextChanged runs only after the first edit, so until
        // then the button's enabled state comes from the layout.
        if (TextUtils.isEmpty(content)) {
            UiUtils.Toast("请输入内容...", false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("role", AccountUtils.getRole(this));
        params.put("platform", "8");
        params.put("content", content);
        // One file part per picture, in the order chosen; the index keeps equal file names apart.
        Map<String, File> files = new LinkedHashMap<>();
        for (int i = 0; i < mPicPaths.size(); i++) {
            File file = new File(mPicPaths.get(i));
            // Two pictures both named x.jpg in different folders get the keys "1_x.jpg" and
            // "2_x.jpg".
            files.put((i + 1) + "_" + file.getName(), file);
        }
        // The button is disabled before posting so a second tap cannot send the same post twice;
        // both callbacks turn it back on.
        tvSend.setEnabled(false);
        CustomDialogManager.show(this, "发布中...");
        // tag(this) marks the request with this activity so that it can be cancelled by that tag.
        OkHttpUtils.post().tag(this).url("https://www.circle-platform.example:8018/platform_nce2/Nce2CircleMsg")
                .params(params).files("file", files).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                // The text and pictures stay in place, so the user can simply tap send again.
                tvSend.setEnabled(true);
                UiUtils.Toast(BaseApplication.ERROR + ",发布失败", false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                tvSend.setEnabled(true);
                ResultInfo info = null;
                // A reply that cannot be parsed leaves info null and falls through to the failure
                // toast with an empty state.
                try {
                    info = GsonUtil.jsonToBean(response, ResultInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (info != null && "200".equals(info.getState())) {
                    UiUtils.Toast("发布成功", false);
                    // Each refresh type gets its own BusInfo object, so each subscriber receives
                    // an event carrying its own type; both are posted before the screen closes.
                    BusInfo busInfo = new BusInfo();
                    busInfo.setType(MyQuanziActivity.UPDATE);
                    EventBus.getDefault().post(busInfo);
                    busInfo = new BusInfo();
                    busInfo.setType(PersonCircleActivity.UPDATE);
                    EventBus.getDefault().post(busInfo);
                    finish();
                } else {
                    UiUtils.Toast("发布失败服务器返回异常,状态码是:" + (info == null ? "" : info.getState()), false);
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The counter shows the trimmed length; the send button is on only for non-blank text, as
     * in the comment box of the feed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String content = etInput.getText().toString().trim();
        // The counter uses the trimmed length, so "  hi  " shows 2/200.
        tvShownum.setText(content.length() + "/200");
        if (TextUtils.isEmpty(content)) {
            // Style and enabled state change together, so a greyed-out button also ignores taps.
            tvSend.setBackgroundResource(R.drawable.quanzi_bt_no_send);
            tvSend.setTextColor(getResources().getColor(R.color.unsend));
            tvSend.setEnabled(false);
        } else {
            tvSend.setBackgroundResource(R.drawable.quanzi_bt_send);
            tvSend.setTextColor(getResources().getColor(R.color.white));
            tvSend.setEnabled(true);
        }
    }
}
