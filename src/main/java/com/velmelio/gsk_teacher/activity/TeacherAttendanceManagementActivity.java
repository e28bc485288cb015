/*
 * Shows one class's attendance for a chosen day and lets the teacher upload edits. init hides the
 * content behind a loading view, builds the list and header, then loads the class list through
 * ClassUtil. Once that list arrives, httpPageData fetches attendance for the class at
 * popSelectedPos and the date in chooseDate. Each reply fills oldDatas, the list given to the
 * adapter, and rebuilds cloneDatas as separate copies. Saving compares the two lists by
 * ATTENDANCE_TYPE, requires every entry to have a type, and posts oldDatas as JSON. Choosing a
 * class or opening details waits on isLoadClassCompleted, because both read classInfos.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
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
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.PickerManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.AttenRvAdapter;
import com.velmelio.gsk_teacher.bean.AttenInfo;
import com.velmelio.gsk_teacher.bean.ClassInfo;
import com.velmelio.gsk_teacher.utils.ClassPoputil;
import com.velmelio.gsk_teacher.utils.ClassUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherAttendanceManagementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private RelativeLayout rlLoadingView;
    private ImageView ivEdit;
    private ImageView ivDetails;
    private TextView tvDate;
    private Button btSave;
    private AttenRvAdapter adapter;
    /**
     * Holds the rows the adapter shows and the save request sends. On a normal load it holds the
     * same objects the server reply was parsed into.
     */
    private List<AttenInfo.ListBean> oldDatas;
    /**
     * New objects copied field by field from each reply. Later changes to oldDatas items therefore
     * do not reach these copies, and hasUpdate can still see the values as loaded.
     */
    private List<AttenInfo.ListBean> cloneDatas;//克隆数据用于比较
    private ImageView ivChooseDate;
    private View headView;
    private String today;
    private String chooseDate;
    private TextView tvDetails;
    private List<ClassInfo.ListBean> classInfos;
    /**
     * Index into classInfos for the current class. It starts at the first class and changes only
     * when the class popup reports a pick.
     */
    private int popSelectedPos = 0;
    private View emptyView;
    private LinearLayout llTitle;
    private LinearLayout rlContent;
    /**
     * Set only in the class-list success callback. Until then classInfos may be null, so the class
     * and details buttons show a wait message instead of reading it.
     */
    private boolean isLoadClassCompleted;


    @Override protected int getContentLayout() {
        return R.layout.teacher_activity_attendance_management;
    }

    @Override protected boolean isNeedShowTitle() {
        return false;
    }

    @Override protected String setTitleText() {
        return null;
    }

    /**
     * Loading the classes must come last, because its callback calls httpPageData, which uses the
     * adapter, empty view and header that initRv creates.
     */
    @Override protected void init() {
        showContent();
        initView();
        initSrf();//设置刷新策略
        initRv();//初始化Rv
        httpClass();
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, null);
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoadingView.setVisibility(View.VISIBLE);
        ivEdit = (ImageView) findViewById(R.id.iv_choose_class);
        ivEdit.setOnClickListener(this);
        rlContent = (LinearLayout) findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);

        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        btSave = (Button) findViewById(R.id.bt_save);
        btSave.setOnClickListener(this);
        ivDetails = (ImageView) findViewById(R.id.iv_details);
        ivDetails.setOnClickListener(this);
        //默认不显示
        btSave.setVisibility(View.INVISIBLE);
        ivDetails.setVisibility(View.INVISIBLE);

        // Both dates are formatted with the same pattern, so chooseTimePicker can find "today" by
        // comparing the two strings. chooseDate is what the server receives as attendance_date.
        today = DateUtils.getTime(new Date(), "yyyy-M-dd");
        chooseDate = DateUtils.getTime(new Date(), "yyyy-M-dd");
    }

    private void httpClass() {
        ClassUtil.httpClass(rlLoadingView, this, new ClassUtil.onSuccessListener() {
            @Override public void onSuccess(List<ClassInfo.ListBean> list) {
                classInfos = list;
                isLoadClassCompleted = true;

                // The first attendance request runs only after classes load, since httpPageData
                // reads classInfos.get(pos). NORML makes the reply replace oldDatas outright.
                httpPageData(popSelectedPos, BqaManager.NORML);
            }

            // With no classes, class choice and details are hidden, and no attendance request is
            // made.
            @Override public void hasNoData() {
                ivEdit.setVisibility(View.INVISIBLE);
                ivDetails.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void showClassPop() {
        ClassPoputil.showClassPop(this, classInfos, popSelectedPos, llTitle, new ClassPoputil.onPopItemClickListener() {
            @Override public void onItemClick(int pos) {
                popSelectedPos = pos;

                httpPageData(popSelectedPos, BqaManager.NORML);

            }
        });
    }

    private void initRv() {
        cloneDatas = new ArrayList<>();
        oldDatas = new ArrayList<>();

        headView = View.inflate(this, R.layout.teacher_headview_attendance, null);
        ivChooseDate = (ImageView) headView.findViewById(R.id.iv_choose_date);

        tvDate = (TextView) headView.findViewById(R.id.tv_date);
        tvDetails = (TextView) headView.findViewById(R.id.tv_details);
        ivChooseDate.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                chooseTimePicker();
            }
        });

        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("该班级暂无学生");

        // The adapter is given the oldDatas list itself, so clearing or refilling that list
        // changes what the adapter shows.
        adapter = new AttenRvAdapter(this, R.layout.teacher_rv_attendance_manager, oldDatas);
        adapter.addHeaderView(headView);

    }

    private void chooseTimePicker() {
        PickerManager.showPickerByYeaerAndMonthAndDayByLimit(this, new PickerManager.onSelectedListener() {
            @Override public void onTimeSelect(Date date, View v) {
                chooseDate = DateUtils.getTime(date, "yyyy-M-dd");
                // Picking today's date sets the short title. Any other date puts the formatted
                // date on its own line above the label.
                boolean equals = chooseDate.equals(today);
                if (equals) {
                    tvDate.setText("今日考勤汇总");
                } else {
                    tvDate.setText(DateUtils.getTime(date, "yyyy-M-dd") + "\n" + "考勤汇总");
                }

                // A date change reloads with PULLREFRESH, so the rows are handed to
                // BqaManager.updateRvBySmf instead of the plain replace used for NORML.
                httpPageData(popSelectedPos, BqaManager.PULLREFRESH);

            }
        });
    }

    /**
     * Posts a type 5 request for the class at pos and for chooseDate. method picks how the rows
     * reach the list: NORML clears oldDatas and refills it, and any other value goes through
     * BqaManager.updateRvBySmf. classInfos must already hold an entry at pos.
     */
    private void httpPageData(int pos, final int method) {
        String url = "https://www.school-platform.example:8018/ycsj_platform_nce2/TeacherMsg";
        Map<String, String> map = new HashMap<>();
        map.put("type", "5");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("classnum", classInfos.get(pos).getClassnum());
        map.put("attendance_date", chooseDate);
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");

        HttpUtils.post(url, map, this, new HttpUtils.CallBack() {
            @Override public void onError(Call call, Exception e, int id) {
                // The error view is handled by BqaManager, using the same method value, so it can
                // react to a normal load and a refresh in different ways.
                BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
            }

            @Override public void onResponse(String response, int id) {
                // Any reply, even an empty or failed one, removes the loading view and shows the
                // content area.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(response)) {
                    AttenInfo attenInfo = null;
                    try {
                        attenInfo = GsonUtil.jsonToBean(response, AttenInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }

                    if (attenInfo != null) {
                        // Only state "200" updates the header and list. Other states show the code
                        // in a toast, and a parse failure leaves attenInfo null, so nothing
                        // changes.
                        if ("200".equals(attenInfo.getState())) {

                            setHeadViewData(attenInfo);
                            List<AttenInfo.ListBean> list = attenInfo.getList();
                            if (list != null) {
                                // The clone list is rebuilt from each reply, keeping the same
                                // order and length as list. hasUpdate depends on this when it
                                // walks both lists by index.
                                cloneDatas.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    AttenInfo.ListBean listBean = new AttenInfo.ListBean();
                                    listBean.setATTENDANCE_TYPE(list.get(i).getATTENDANCE_TYPE());
                                    listBean.setIcon(list.get(i).getIcon());
                                    listBean.setName(list.get(i).getName());
                                    listBean.setSttel(list.get(i).getSttel());

                                    cloneDatas.add(listBean);
                                }

                                // With no students, save and details stay hidden, so an empty list
                                // cannot be saved.
                                if (list.size() == 0) {
                                    btSave.setVisibility(View.INVISIBLE);
                                    ivDetails.setVisibility(View.INVISIBLE);
                                } else {
                                    btSave.setVisibility(View.VISIBLE);
                                    ivDetails.setVisibility(View.VISIBLE);
                                }

                                if (method == BqaManager.NORML) {
                                    oldDatas.clear();
                                    oldDatas.addAll(list);

                                    //设置空布局
                                    BqaManager.setRv(emptyView, TeacherAttendanceManagementActivity.this, adapter, rv);

                                } else {
                                    BqaManager.updateRvBySmf(method, srf, rv, oldDatas, list, adapter);
                                    // Attendance has no paging, so load-more is turned off after
                                    // each refresh-style update.
                                    adapter.setEnableLoadMore(false);

                                }

                            }
                        } else {
                            UiUtils.Toast("返回器返回异常,错误码是:" + attenInfo.getState(), false);
                            Log.i("test", "返回器返回异常,错误码是:" + attenInfo.getState());
                        }
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");

                }

            }
        });
    }

    private void setHeadViewData(AttenInfo attenInfo) {
        String total_num = attenInfo.getTotal_num();
        String late_num = attenInfo.getLate_num();
        String absent_num = attenInfo.getAbsent_num();
        String leave_num = attenInfo.getLeave_num();
        String atten_num = attenInfo.getAtten_num();

        // True only when the absent, late, leave and present counts are each exactly the string
        // "0", as with a day that has no records. The summary is then cleared. total_num is not
        // checked.
        boolean hasData = "0".equals(attenInfo.getAbsent_num())
                && "0".equals(attenInfo.getLate_num())
                && "0".equals(attenInfo.getLeave_num())
                && "0".equals(attenInfo.getAtten_num());

        if (hasData) tvDetails.setText("");//设置数据为空时
        else {
            tvDetails.setVisibility(View.VISIBLE);
            // Builds one summary line from the five counts as returned. For example, totals of 30,
            // 28, 1, 1 and 0 give expected 30, present 28, late 1, leave 1 and absent 0.
            tvDetails.setText("应到 " + total_num + " 人,实到 " + atten_num + " 人,迟到 " + late_num + " 人,请假 " + leave_num + " 人,旷到 " + absent_num + " 人");
        }


    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_choose_class) {
            // The popup needs classInfos, which stays null until the class request succeeds.
            if (isLoadClassCompleted) {
                showClassPop();
            } else {
                SnackbarUtil.ShortSnackbar(llBaseMain, "正在加载数据,请稍候...", 0).show();
            }
        } else if (id == R.id.iv_details) {

            if (isLoadClassCompleted)
            {
                Intent intent = new Intent(this, TeacherStudAnalyzeActivity.class);
                // Passes the class number of the current class, so the analysis screen opens for
                // the same class shown here.
                intent.putExtra("classnum",classInfos.get(popSelectedPos).getClassnum());
                startActivity(intent);
            }else {
                SnackbarUtil.ShortSnackbar(llBaseMain, "正在加载数据,请稍候...", 0).show();

            }

        } else if (id == R.id.bt_save) {
            doSaveAction();
        }
    }

    /**
     * Runs two checks in order. The first stops a save when nothing changed, and the second stops
     * it when any row has no type. Only then is the type 4 request posted with the whole oldDatas
     * list.
     */
    private void doSaveAction() {//按保存按钮之后校验
        boolean hasUpdate = hasUpdate();
        if (hasUpdate) {
            boolean hasCompleteUpdate = hasCompleteUpdate();

            if (hasCompleteUpdate) {
                // The progress dialog is dismissed in both the error and the response callbacks. A
                // successful save closes the screen.
                CustomDialogManager.show(this, "保存中...");
                String url = "https://www.school-platform.example:8018/ycsj_platform_nce2/TeacherMsg";
                Map<String, String> params = new HashMap<>();
                params.put("type", "4");
                params.put("acc", AccountUtils.getAccount(this));
                params.put("role", AccountUtils.getRole(this));
                params.put("apptoken", AccountUtils.getToken(this));
                params.put("classnum", classInfos.get(popSelectedPos).getClassnum());
                params.put("attendance_date", chooseDate);
                params.put("platform", "8");
                params.put("list", GsonUtil.listToJson(oldDatas));

                HttpUtils.post(url, params, this, new HttpUtils.CallBack() {
                    @Override public void onError(Call call, Exception e, int id) {
                        CustomDialogManager.dissmiss();
                        UiUtils.Toast(BaseApplication.ERROR + "," + "保存失败", false);
                    }

                    @Override public void onResponse(String response, int id) {
                        CustomDialogManager.dissmiss();
                        if (!TextUtils.isEmpty(response)) {
                            ResultInfo resultInfo = null;
                            try {
                                resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                            } catch (Exception e) {
                                Log.i("test", "数据解析异常");
                            }
                            if (resultInfo != null) {
                                if ("200".equals(resultInfo.getState())) {
                                    UiUtils.Toast("保存成功", false);
                                    finish();
                                } else {
                                    UiUtils.Toast("保存失败,错误码是:" + resultInfo.getState(), false);
                                    Log.i("test", "保存失败,错误码是:" + resultInfo.getState());

                                }
                            }


                        }

                    }
                });

            } else {
                SnackbarUtil.ShortSnackbar(llBaseMain, "考勤记录未填写完整,请检查", -1).show();
            }
        } else {
            SnackbarUtil.ShortSnackbar(llBaseMain, "未做任何修改,不需要上传", -1).show();
        }
    }

    /**
     * Returns false at the first row whose type is null or empty. It returns true only when every
     * row has a type, which includes an empty list.
     */
    private boolean hasCompleteUpdate() {
        boolean hasCompleteUpdate = false;
        for (int i = 0; i < oldDatas.size(); i++) {
            String oldState = oldDatas.get(i).getATTENDANCE_TYPE();
            if (TextUtils.isEmpty(oldState)) {
                return hasCompleteUpdate;//记录不完整退出循环并返回false
            }
        }
        hasCompleteUpdate = true;//记录填写完整为true
        return hasCompleteUpdate;
    }

    /**
     * Compares types by position, so cloneDatas must have at least as many entries as oldDatas.
     * For example, loaded types A, B against current A, C differ at index 1 and give true. An
     * empty list gives false, so the save shows the no-change message.
     */
    private boolean hasUpdate() {//判断是否有改动
        boolean hasUpdate = false;
        for (int i = 0; i < oldDatas.size(); i++) {
            String oldState = oldDatas.get(i).getATTENDANCE_TYPE();
            String cloneState = cloneDatas.get(i).getATTENDANCE_TYPE();
            // TextUtils.equals treats two nulls as equal, so a row that was and still is untyped
            // does not count as a change.
            if (!TextUtils.equals(oldState, cloneState)) {
                hasUpdate = true;//有任何改动退出循环并返回true
                break;
            }
        }

        return hasUpdate;
    }

    @Override protected void onDestroy() {
        // The adapter is created in init, so it may be null if the activity is destroyed before
        // init runs. Its handler is released before the base class finishes teardown.
        if (adapter!=null)
        {
            adapter.releaseHandler();
        }
        super.onDestroy();
    }
}
