/*
 * Lets a teacher publish one test paper to the class saved in preferences, with a deadline and an
 * exam duration, and posts these to the server. init reads the intent extras and preferences
 * first, then initView binds the views and sets the deadline to seven days from today. The date
 * picker updates the `date` field and the duration popup updates the duration TextView;
 * doUploading later reads both. When the server returns state "200", the screen posts a BusInfo
 * "cpupdatepagedata" event over EventBus so listening screens can reload, then closes.
 */
package com.velmelio.gsk_teacher_appraisal.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PickerManager;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.adapter.PopLvAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class TkTeacherAppraisalTestReleaseActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_test_name;
    private ImageView iv_back;
    private PopLvAdapter popLvAdapter;
    /**
     * Deadline value that is sent as lastdate. initView sets it and showDatePick replaces it. The
     * one-week check and the upload read only this field, not the label text.
     */
    private String date;//截止日期
    /**
     * Used only to build the deadline label in initView. It is never uploaded.
     */
    private String time;//生成的带日期的时间
    private String testName;
    /**
     * Comes from the "rowId" intent extra and is sent unchanged as the row_id parameter.
     */
    private String row_id;//该套卷子在数据库中的id
    private TextView tv_submit_calendar, tv_test_time, tv_class_name;
    private RelativeLayout rl_submit_calendar, rl_set_time;
    /**
     * Read from SPUtil under "classnum" and sent as the classnum parameter. The class label beside
     * it is read separately from "CPclassname".
     */
    private String classnum;
    private ImageView iv_commit;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_tk_teacher_appraisal_test_release;
    }

    @Override
    protected void init() {
        showContent();
        // Extras are read before initView runs, so testName is already set when tv_test_name is
        // filled.
        initIntent();
        initView();

    }

    private void initIntent() {
        classnum = SPUtil.getString(this, "classnum");
        row_id = getIntent().getStringExtra("rowId");
        testName = getIntent().getStringExtra("testName");
    }

    public void initView() {
        //初始化控件
        iv_back = findView(R.id.iv_back);
        tv_test_name = findView(R.id.tv_test_name);
        tv_test_name.setText(testName);
        tv_class_name = findView(R.id.tv_class_name);
        tv_class_name.setText(SPUtil.getString(this, "CPclassname"));
        tv_submit_calendar = findView(R.id.tv_submit_calendar);
        tv_test_time = findView(R.id.tv_test_time);
        rl_submit_calendar = findView(R.id.rl_submit_calendar);
        rl_set_time = findView(R.id.rl_set_time);
        iv_commit = findView(R.id.iv_commit);

        //注册点击事件
        rl_submit_calendar.setOnClickListener(this);
        rl_set_time.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_commit.setOnClickListener(this);
        //设置默认时间为一周后的今天
        date = DateUtils.getFetureDate(7);
        time = DateUtils.getFetureTime(7);
        tv_submit_calendar.setText(time + " 24点整");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_submit_calendar) {
            //点击选择时间
            showDatePick();
        } else if (id == R.id.rl_set_time) {
            //设置考试时长
            setTime();
        } else if (id == R.id.iv_commit) {
            // The commit is refused with a toast when DateUtils.isDateOneWeek rejects the current
            // deadline. This check runs before the fast-click throttle, so the toast appears on
            // every tap.
            if (!DateUtils.isDateOneWeek(date)) {
                UIHelper.showToast(this, "截止日期需为7日内");
                return;
            }
            // Throttles repeated taps so that one quick double press does not post the same paper
            // twice.
            if (UiUtils.isNotFastClick()) {
                //上传数据
                doUploading();
            }
        }
    }

    private void doUploading() {
        // Both request callbacks dismiss this dialog, so it cannot stay open after the request
        // ends.
        CustomDialogManager.show(this, "发布中...");
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("ttel", AccountUtils.getAccount(this));
        params.put("classnum", classnum);
        params.put("row_id", row_id);
        params.put("lastdate", date);
        // Sends only the first two characters of the duration label. For example, "25分钟" gives
        // "25". Every option offered in setTime has two-digit minutes.
        params.put("examtime", tv_test_time.getText().toString().substring(0, 2));

        Log.i("test", "classnum：" + classnum + "row_id:" + row_id + "examtime:" + tv_test_time.getText().toString().substring(0, 2));

        OkHttpUtils.post()
                .url("https://www.api-server.example:8018/ycsj_testlibrary_primordial_nce2/CpExamMsg")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure the screen stays open, so the teacher can press
                        // commit again.
                        UiUtils.Toast("服务器异常,上传失败", false);
                        CustomDialogManager.dissmiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it also closes when the
                        // response cannot be parsed.
                        CustomDialogManager.dissmiss();
                        Log.i("test", "发布套题：" + response);
                        ResultInfo resultInfo = null;
                        try {
                            // Malformed JSON is caught and leaves resultInfo null. The method then
                            // returns with no toast.
                            resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (resultInfo == null) {
                            return;
                        }
                        // The state is compared as a string with the constant first, so a null
                        // state falls into the failure branch instead of throwing.
                        if("200".equals(resultInfo.state)){
                            /**
                             * 刷新数据
                             */
                            BusInfo busInfo = new BusInfo();
                            // Subscribers listening for "cpupdatepagedata" get this event before
                            // the screen finishes.
                            busInfo.msg  = "cpupdatepagedata";
                            EventBus.getDefault().post(busInfo);
                            UiUtils.Toast("上传成功", false);
                            finish();
                        }else {
                            // Any state other than "200" is shown to the user together with its
                            // code.
                            UiUtils.Toast("上传失败，错误代码"+resultInfo.state, false);
                        }


                    }
                });
    }

    private void setTime() {
        // Final because the inner listeners capture it. A clicked row's position indexes straight
        // into this list.
        final List<String> contents = new ArrayList<>();
        contents.add("10分钟");
        contents.add("15分钟");
        contents.add("20分钟");
        contents.add("25分钟");
        contents.add("30分钟");
        contents.add("35分钟");
        contents.add("40分钟");
        // The popup inflates teacher_pop_item_common and passes the view to getChildView, where
        // the title, list and cancel button are wired.
        PopUpManager.showPop(this, R.layout.teacher_pop_item_common, 0.3f, new PopUpManager.onGetViewListener() {

            @Override
            public void getChildView(View view, int layoutResId) {

                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                ListView lv = (ListView) view.findViewById(R.id.lv);
                TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                tv_title.setText("设置时长");
                // A new adapter is built each time the popup opens, using the same option list.
                popLvAdapter = new PopLvAdapter(TkTeacherAppraisalTestReleaseActivity.this, contents, R.layout.teacher_lv_item_pop_common);
                lv.setAdapter(popLvAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Writes the chosen label, for example "30分钟", into tv_test_time.
                        // doUploading later slices that text.
                        tv_test_time.setText(contents.get(position));
                        PopUpManager.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });
            }
        });
    }

    private void showDatePick() {
        // The picker callback runs only when a date is chosen. Cancelling leaves date and the
        // label as they were.
        PickerManager.showPickerByYeaerAndMonthAndDay(this, new PickerManager.onSelectedListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Qualified with the outer class because the callback parameter named date shadows
                // the field. It stores the yyyy-MM-dd form for upload, while the label uses the
                // Chinese date format.
                TkTeacherAppraisalTestReleaseActivity.this.date = DateUtils.getTime(date, "yyyy-MM-dd");
                String mtime = DateUtils.getTime(date, "yyyy年MM月dd日") + " 24点整";
                tv_submit_calendar.setText(mtime);
            }
        });
    }

}
