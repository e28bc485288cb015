/*
 * Fetches the teacher's students with upcoming birthdays from the server, shows them in a
 * three-column grid with every student preselected, and forwards the selected ones to
 * TeacherSendBirthdayWishActivity. init shows the loading view, wires the views, builds an empty
 * list and adapter, then posts the request. onResponse hides loading, reveals the content and, on
 * state "1", refills that same list and passes the adapter and RecyclerView to BqaManager.setRv.
 * The send button reads the selection flag kept on each entry, so it has something to send only
 * after a successful response. A bus event of type CLOSETYPE closes the screen, and onDestroy
 * releases the adapter's handler.
 */
package com.velmelio.gsk_teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.BirthdayGvAdapter;
import com.velmelio.gsk_teacher.bean.BirthdayInfo;
import com.velmelio.gsk_teacher.bean.StudentBirthdayInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Description:老师查看学生生日
 */

public class TeacherBirthdayActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout rlContent;
    private RelativeLayout rlLoading;
    private ImageView ivBack;
    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private BirthdayGvAdapter adapter;
    private Button btSend;
    /**
     * Birthday entries shown in the grid, together with their selection flags; the list object
     * given to the adapter is cleared and refilled in place on each successful response and is
     * never reassigned.
     */
    private List<BirthdayInfo.ListBean> oldDatas;
    private View emptyView;
    /**
     * Bus event type that makes busEvent finish this screen.
     */
    public static final int CLOSETYPE = 1072;

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_birthday;
    }

    @Override
    protected void init() {
        //设置内容显示、隐藏
        showContent();
        //初始化控件
        initView();
        //初始化刷新控件
        initSrf();
        //初始化Rv
        initRv();
        //访问http
        http(BqaManager.NORML);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, null);
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rv = (RecyclerView) findViewById(R.id.rv);
        btSend = (Button) findViewById(R.id.bt_send);
        btSend.setOnClickListener(this);

        rlContent = (LinearLayout) findViewById(R.id.rl_content);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // Loading is visible and content hidden until the request finishes; onResponse swaps them,
        // while onError only hides loading, so after a failed request neither of the two views is
        // visible.
        rlLoading.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
    }

    private void initRv() {
        // Created before the request is sent, so doSendAction and hasSelectStudent find an empty
        // list rather than null if send is tapped early or the request fails.
        oldDatas = new ArrayList<BirthdayInfo.ListBean>();
        //设置空布局
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_content);
        textView.setText("近期没有要过生日的学生");
        //配置adapter
        adapter = new BirthdayGvAdapter(this, R.layout.teacher_rv_birthday, oldDatas);
    }

    /**
     * Only the BqaManager.NORML value of flag fills the list; with any other flag a successful
     * response is parsed and logged but changes nothing on screen.
     */
    private void http(final int flag) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "19");//生日信息
        map.put("c", AccountUtils.getAccount(this));
        HttpUtils.post("https://server.example:8018/count_nce2/Nce2CountMsg", map, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                BirthdayInfo info = null;
                // An empty body, or one that fails to parse so info stays null, is only logged:
                // the content stays visible and the list keeps whatever it held before.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        info = GsonUtil.jsonToBean(response, BirthdayInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    Log.i("test", "学生生日信息" + response);
                    if (info == null) {
                        Log.i("test", "服务器返回数据为空");
                    } else {
                        //state 1:成功
                        if ("1".equals(info.getState())) {
                            List<BirthdayInfo.ListBean> list = info.getList();
                            // A success state without a list returns silently, leaving the
                            // previous entries and selections untouched.
                            if (list == null) return;
                            //处理数据
                            if (flag == BqaManager.NORML) {
                                oldDatas.clear();
                                oldDatas.addAll(list);
                                //默认选择
                                for (int i = 0; i < oldDatas.size(); i++) {
                                    oldDatas.get(i).setSelected(true);
                                }
                                //添加数据
                                BqaManager.setRv(emptyView, new GridLayoutManager(TeacherBirthdayActivity.this, 3), TeacherBirthdayActivity.this, adapter, rv, null);
                            }
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                        }
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_send) {
            doSendAction();
        }

    }

    private void doSendAction() {
        // Checked before the selection, so an empty list gets its own message instead of the one
        // asking to select a student first.
        if (oldDatas.size() == 0) {
            UiUtils.Toast("该月没有学生过生,不需要送祝福", false);
            return;
        }

        if (!hasSelectStudent()) {
            UiUtils.Toast("请先选择接收祝福的学生", false);
        } else {
            List<StudentBirthdayInfo> list = new ArrayList<StudentBirthdayInfo>();
            // Copies only the birthday and userid of selected entries; for example, five entries
            // with the second one deselected yield a four-element list in the original order.
            for (int i = 0; i < oldDatas.size(); i++) {
                if (oldDatas.get(i).isSelected()) {
                    StudentBirthdayInfo mInfo = new StudentBirthdayInfo();
                    mInfo.setBirthday(oldDatas.get(i).getBirthday());
                    mInfo.setStudent(oldDatas.get(i).getUserid());
                    list.add(mInfo);
                }
            }
            //将list转换成json字符串
            Intent intent = new Intent(this, TeacherSendBirthdayWishActivity.class);
            // The receiving activity gets the whole selection as one JSON string under the key
            // "data".
            intent.putExtra("data", GsonUtil.listToJson(list));
            startActivity(intent);
        }
    }

    private boolean hasSelectStudent() {
        // A null or empty list gives false; otherwise the loop returns true at the first selected
        // entry.
        if (oldDatas == null || oldDatas.size() == 0) return false;
        for (int i = 0; i < oldDatas.size(); i++) {
            if (oldDatas.get(i).isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and reformats it to its "yyyy-MM-dd" part; any parse
     * failure prints the stack trace and returns an empty string.
     */
    private String getTime(String time) {
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            @SuppressLint("SimpleDateFormat") SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(time);
            return mformat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        // The base class handles the event first; a null info stops here, and types other than
        // CLOSETYPE are ignored.
        if (info == null) return;
        switch (info.getType()) {
            case CLOSETYPE:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        //释放handler
        if (adapter != null) {
            // The adapter's handler is released before the base class is torn down; the null check
            // covers a destroy that happens before initRv ran.
            adapter.releaseHandler();
        }
        super.onDestroy();
    }
}
