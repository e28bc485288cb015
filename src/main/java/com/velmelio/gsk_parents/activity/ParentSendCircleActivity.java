/*
 * Screen for writing a parent circle post: text with a live character counter, plus up to nine
 * pictures in a grid. Tapping a grid cell either opens the photo picker for the remaining slots or
 * shows the pictures full size. Picker results come back in onActivityResult under request code
 * 233 and are appended to mPicPaths. Tapping rl_aply checks that there is text and at least one
 * picture, then compresses all pictures with Luban behind a progress dialog. The compression error
 * callback closes the dialog and shows a toast.
 */
package com.velmelio.gsk_parents.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.ShowPicGvAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.gsk_parents.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

/**
 * 家长端发表圈子界面
 */

public class ParentSendCircleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout rlBack;
    private RelativeLayout rlAply;
    private EditText etInput;
    private TextView tvShownum;
    private MyGridView mgv;
    /**
     * Picture paths in the order they were picked, shared with the grid adapter. The picker is
     * only ever asked for the slots left up to nine.
     */
    private List<String> mPicPaths;
    private ShowPicGvAdapter adapter;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_send_circle;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected void init() {
        showContent();
        initStateColor();
        initView();
        initListener();
        initGv();
    }

    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rlAply = (RelativeLayout) findViewById(R.id.rl_aply);
        rlAply.setOnClickListener(this);
        etInput = (EditText) findViewById(R.id.et_input);
        tvShownum = (TextView) findViewById(R.id.tv_shownum);
        mgv = (MyGridView) findViewById(R.id.mgv);
        // tvBaseRight comes from BaseActivity and also sends its clicks to onClick.
        tvBaseRight.setOnClickListener(this);

    }

    private void initGv() {
        mPicPaths = new ArrayList<>();
        adapter = new ShowPicGvAdapter(this, mPicPaths);
        mgv.setAdapter(adapter);
        mgv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.rl_aply) {
            doUploading();
        }
    }

    /**
     * 校验输入内容和所选图片，并压缩图片
     */
    private void doUploading() {
        // The text is trimmed, so whitespace-only input is rejected like empty input.
        if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
            SnackbarUtil.ShortSnackbar(llBaseMain,"请输入内容...", 0).show();
            return;
        }
        if (mPicPaths == null || mPicPaths.size() == 0) {
            SnackbarUtil.ShortSnackbar(llBaseMain,"请至少选择一张图片上传", 0).show();
            return;
        }
        // Each path becomes a File in the same order, giving Luban one file per grid picture.
        List<File> list = new ArrayList<>();
        for (int i = 0; i < mPicPaths.size(); i++) {
            list.add(new File(mPicPaths.get(i)));
        }
        // The dialog is shown before compression starts, so it covers the whole compression run.
        UIHelper.showDialog(this,"上传中...");
        Luban.compress(this, list)
                .setMaxSize(150)                // 限制大小 kb
                .setMaxHeight(1280)             // 限制高度
                .setMaxWidth(720)            // 限制宽度
                .putGear(4)     // 设置压缩档次
                .launch(new OnMultiCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        UIHelper.dismissDialog();
                        UiUtils.Toast("图片压缩失败,上传失败", false);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapterIn = parent.getAdapter();
        if (adapterIn instanceof ShowPicGvAdapter) {
            // While fewer than nine pictures are chosen, the last grid cell acts as the add cell.
            // With 3 pictures, tapping it asks the picker for 9 - 3 = 6 more.
            if (mPicPaths.size() != 9) {
                if (position == ((ShowPicGvAdapter) adapterIn).getCount() - 1) {
                    PickChooseManager.startPhotoPickActivity(this, 9 - mPicPaths.size());
                } else {
                    // Any other cell shows the pictures full size, starting at the tapped one.
                    PickChooseManager.startShowBigActivity(this, mPicPaths, position);
                }
            } else {
                // At nine pictures there is no add cell, so every cell opens the viewer.
                PickChooseManager.startShowBigActivity(this, mPicPaths, position);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick returns without RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择图片返回
                case 233:
                    if (intent == null) {
                        return;
                    }
                    ArrayList<String> selectedPhotos = intent.getStringArrayListExtra("SELECTED_PHOTOS");
                    // New picks are appended after the existing ones, keeping the grid order.
                    // notifyDataSetChanged then redraws the grid.
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        mPicPaths.add(selectedPhotos.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }

    private void initListener() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the trimmed length over 200: typing " hi " shows 2/200. This
                // only displays the count and does not limit the input.
                String content = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    tvShownum.setText("0/" + 200);
                } else {
                    tvShownum.setText(content.length() + "/" + 200);
                }
            }
        });
    }
}
