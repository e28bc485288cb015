/*
 * Shows a teacher per-student analysis for one class over a date range, loaded lazily from a
 * server and listed in a RecyclerView under a header that shows the range. lazyInit reads the
 * class number from the arguments, sets the range to the past month ending today, builds the
 * header and adapter, and then posts the first request. Tapping either header date opens a picker.
 * A valid pick updates begindate or enddate and reposts the request as a pull refresh. A
 * successful response either replaces the shared oldDatas list or is merged into it through
 * BqaManager. A row's details tap hands the row and the current range to a details screen.
 */
package com.velmelio.gsk_teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.PickerManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherAttendanceDetailsActivity;
import com.velmelio.gsk_teacher.adapter.StudentAnalyRvAdapter;
import com.velmelio.gsk_teacher.bean.StudentAnalyInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherStudentAnalyFragment extends LazyBaseFragment implements StudentAnalyRvAdapter.onDetailsClickListener {
    public static final String TAG = TeacherStudentAnalyFragment.class.getName();

    private RecyclerView rv;

    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;
    private SmartRefreshLayout srf;
    private View headView;


    public static final TeacherStudentAnalyFragment newInstance(String classnum) {
        // Every call returns a new instance whose arguments carry the given class number.
        TeacherStudentAnalyFragment f = new TeacherStudentAnalyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classnum", classnum);
        f.setArguments(bundle);
        return f;
    }

    private String classNum;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_fragment_student_analy;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        showContent();
        initView(view);
        // classNum must be read before the first request, which sends it.
        initIntent();
        initSrf();
        // initTime must run before initRv, which copies begindate and enddate into the header.
        // Both must run before http, which sends them.
        initTime();
        initRv();
        // 272: first load
        http(BqaManager.NORML);
    }

    private void initView(View view) {
        srf = (SmartRefreshLayout) view.findViewById(R.id.srf);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
    }

    private void initIntent() {
        // This relies on the bundle set in newInstance. The value goes into every request as
        // classnum.
        classNum = getArguments().getString("classnum");
    }

    private void initTime() {
        // The default range ends today and starts one calendar month earlier. Both ends are
        // yyyy-MM-dd strings.
        enddate = DateUtils.getTime(new Date(), "yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.setTime(new Date()); //设置时间为当前时间
        // Calendar.add clamps the day, so a day of the month that the previous month lacks becomes
        // that month's last day.
        ca.add(Calendar.MONTH, -1);//月份减一
        Date resignedDate = ca.getTime(); //结果
        begindate = sdf.format(resignedDate);
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, null);
    }


    private TextView tvBeginTime;
    private TextView tvEndTime;

    /**
     * enddate and begindate hold the current range as yyyy-MM-dd strings. They feed the header
     * text, every request and the details intent.
     */
    private String enddate;

    private String begindate;

    private View emptyView;

    /**
     * The adapter holds this same list, so it is only changed in place (clear/addAll or through
     * BqaManager) and never reassigned.
     */
    private List<StudentAnalyInfo.DataBean> oldDatas;
    private StudentAnalyRvAdapter adapter;

    private void initRv() {
        headView = View.inflate(getContext(), R.layout.teacher_headview_analy, null);
        tvBeginTime = (TextView) headView.findViewById(R.id.tv_begin_time);
        tvEndTime = (TextView) headView.findViewById(R.id.tv_end_time);

        tvBeginTime.setText(begindate);
        tvEndTime.setText(enddate);

        tvBeginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(0);//开始时间
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(1);//结束时间
            }
        });

        oldDatas = new ArrayList<>();
        // The empty view is passed to BqaManager.setRv on a NORML response, for a class with no
        // student rows.
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_content);
        textView.setText("该班级暂无学生数据");


        // rv is not given the adapter here. The adapter and rv are handed together to
        // BqaManager.setRv only when a NORML response arrives.
        adapter = new StudentAnalyRvAdapter(getContext(), R.layout.teacher_rv_student_analy, oldDatas);
        adapter.setListener(this);

        //给rv添加头布局
        adapter.addHeaderView(headView);
    }

    /**
     * 展示时间选择器
     *
     * @param pos 0代表开始时间,1代表结束时间
     */
    private void showTimePicker(final int pos) {
        PickerManager.showPickerByYeaerAndMonthAndDayByLimit(getContext(), new PickerManager.onSelectedListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                switch (pos) {
                    case 0://开始时间
                        String stateTime = DateUtils.getTime(date, "yyyy-MM-dd");
                        // The picked date is first reformatted to a day string, so both timestamps
                        // compare whole days and ignore the picked time of day.
                        long lEnd = DateUtils.getTime(enddate, "yyyy-MM-dd");
                        long lState = DateUtils.getTime(stateTime, "yyyy-MM-dd");

                        SimpleDateFormat s=new SimpleDateFormat("yyyy-MM-dd");
                        Date startDate = null;
                        Date endDate = null;
                        try {
                            startDate = s.parse(stateTime);
                            endDate =  s.parse(enddate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A start on or after the current end is rejected, so picking the same day
                        // as the end fails here. After that, the getDiffMonth gap must be from 1
                        // to 6 inclusive. A rejected pick only toasts and leaves begindate, the
                        // header and the list as they were.
                        if (lEnd <= lState) {
                            UiUtils.Toast("选择的结束时间不能小于开始时间", false);
                        } else if (DateUtils.getDiffMonth(startDate, endDate) < 1) {
                            UiUtils.Toast("选择的时间间隔不能小于1个月", false);
                        } else if (DateUtils.getDiffMonth(startDate, endDate) > 6) {
                            UiUtils.Toast("选择的时间间隔不能超过6个月", false);
                        } else {
                            begindate = DateUtils.getTime(date, "yyyy-MM-dd");
                            tvBeginTime.setText(begindate);
                            http(BqaManager.PULLREFRESH);
                        }
                        break;
                    case 1://结束时间
                        String endTime = DateUtils.getTime(date, "yyyy-MM-dd");
                        long lEnd2 = DateUtils.getTime(endTime, "yyyy-MM-dd");
                        // This case mirrors the start case: the fixed side is the current
                        // begindate and the picked date is the new end.
                        long lState2 = DateUtils.getTime(begindate, "yyyy-MM-dd");

                        SimpleDateFormat s2=new SimpleDateFormat("yyyy-MM-dd");
                        Date startDate2 = null;
                        Date endDate2 = null;
                        try {
                            startDate2 = s2.parse(begindate);
                            endDate2 =  s2.parse(endTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (lEnd2 <= lState2) {
                            UiUtils.Toast("选择的结束时间不能小于开始时间", false);
                        } else if (DateUtils.getDiffMonth(startDate2, endDate2) < 1) {
                            UiUtils.Toast("选择的时间间隔不能小于1个月", false);
                        } else if (DateUtils.getDiffMonth(startDate2, endDate2) > 6) {
                            UiUtils.Toast("选择的时间间隔不能超过6个月", false);
                        } else {
                            // Only a pick that passes all three checks changes enddate. The reload
                            // then sends the new range.
                            enddate = DateUtils.getTime(date, "yyyy-MM-dd");
                            tvEndTime.setText(enddate);
                            http(BqaManager.PULLREFRESH);
                        }
                        break;
                }
            }
        });
    }

    /**
     * method is a BqaManager mode. It is not sent to the server; it only decides how a response or
     * error updates the list. Each call sends the current classNum and range, so callers set those
     * first.
     */
    private void http(final int method) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "6");
        params.put("acc", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("classnum", classNum);
        params.put("begindate", begindate);//数据起始时间
        params.put("enddate", enddate);
        params.put("apptoken", AccountUtils.getToken(getContext()));
        params.put("platform", "8");

        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/TeacherMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed call passes the same mode on, so BqaManager can end the loading or
                // refresh state that matches the request.
                BqaManager.setErrorNet(rlLoading, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response, even an empty or unparsable one, hides the loading overlay that
                // initView made visible and reveals the content.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    StudentAnalyInfo studentAnalyInfo = null;
                    try {
                        // A parse failure is only logged. studentAnalyInfo stays null and falls
                        // through to the empty-data log below.
                        studentAnalyInfo = GsonUtil.jsonToBean(response, StudentAnalyInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (studentAnalyInfo != null) {
                        // Only the state string "200" counts as success. Any other state is shown
                        // in a toast with its code.
                        if ("200".equals(studentAnalyInfo.getState())) {
                            List<StudentAnalyInfo.DataBean> newDatas = studentAnalyInfo.getData();
                            // A null data list leaves oldDatas and the adapter untouched.
                            if (newDatas != null) {
                                // The first load clears and refills oldDatas in place, so the
                                // adapter's reference to the list stays valid.
                                if (method == BqaManager.NORML) {
                                    oldDatas.clear();
                                    oldDatas.addAll(newDatas);
                                    BqaManager.setRv(emptyView, getContext(), adapter, rv);
                                } else {
                                    BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newDatas, adapter);
                                    // Load-more stays off after each refresh-style update. The
                                    // list changes only through a refresh or a new date range.
                                    adapter.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + studentAnalyInfo.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + studentAnalyInfo.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                } else {
                    Log.i("test", "服务器异常");
                }
            }
        });
    }

    @Override
    public void onDetailsClick(StudentAnalyInfo.DataBean data) {
        // The details screen gets the current range along with the row, so it covers the same
        // dates shown in the header.
        Intent intent=new Intent(getContext(), TeacherAttendanceDetailsActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("begindate",begindate);
        intent.putExtra("enddate",enddate);
        startActivity(intent);
    }
}
