/*
 * Shows one student's attendance over a date span on a month calendar. The student bean and the
 * begindate and enddate strings come from the launching intent. http sends them to the server and
 * flattens the nested lists of day records in the reply. initCandlerData then limits the calendar
 * to the months of the span and marks each day by its status. The left and right arrows page
 * through months, and onDateSelected hides an arrow once the shown month reaches either end of the
 * span. All dates are dash-separated year-month-day strings that getYear, getMonth and getDay
 * split apart.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.AttendanceInfo;
import com.velmelio.gsk_teacher.bean.StudentAnalyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 出勤详情
 */
public class TeacherAttendanceDetailsActivity extends BaseActivity implements View.OnClickListener , CalendarView.OnDateSelectedListener, CalendarView.OnYearChangeListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivLeft;
    private TextView tvCurrDate;
    private ImageView ivRight;
    private CalendarView calendarView;
    private LinearLayout llContent;
    private RelativeLayout rlLoading;
    /**
     * The student whose user_id is sent and whose name titles the screen. The response handler
     * declares a local variable with the same name but of type AttendanceInfo.
     */
    private StudentAnalyInfo.DataBean info;
    /**
     * begindate and enddate bound both the request and the calendar's month range. Both must be
     * non-empty dash-separated dates, since their fields go straight into Integer.parseInt, which
     * throws on "".
     */
    private String begindate;
    private String enddate;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_attendance_details;
    }

    @Override
    protected void init() {
        // initView must run before initIntent, because initIntent writes tvTitle. http must come
        // after initIntent, because it reads info, begindate and enddate. The intent therefore has
        // to carry "data", since http calls info.getUser_id() without a null check.
        showContent();
        initView();
        initIntent();
        http();
    }

    private void initIntent() {
        Intent intent=getIntent();
       info= (StudentAnalyInfo.DataBean) intent.getSerializableExtra("data");
       begindate=intent.getStringExtra("begindate");
       enddate=intent.getStringExtra("enddate");
       if(info!=null){
           tvTitle.setText(info.getName()+"出勤详情");
       }
    }
    private void http(){
        Map<String, String> map = new HashMap<>();
        map.put("type", "7");
        map.put("role", AccountUtils.getRole(this));
        map.put("acc", AccountUtils.getAccount(this));
        map.put("apptoken", AccountUtils.getToken(this));
        // Concatenating with "" turns the id into the string the request map needs.
        map.put("studentid",info.getUser_id()+"");
        map.put("begindate",begindate);
        map.put("enddate",enddate);
        map.put("platform", "8");
        HttpUtils.post("https://www.school-platform.example:8018/ycsj_platform_nce2/TeacherMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(rlLoading!=null&&rlLoading.getVisibility()==View.VISIBLE){
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int id) {
                if(rlLoading!=null&&rlLoading.getVisibility()==View.VISIBLE){
                    rlLoading.setVisibility(View.GONE);
                }
                if(llContent!=null&&llContent.getVisibility()!=View.VISIBLE){
                    llContent.setVisibility(View.VISIBLE);
                }
                if(!TextUtils.isEmpty(response)){
                    AttendanceInfo info=null;
                    try {
                        info= GsonUtil.jsonToBean(response, AttendanceInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if(info!=null){
                        if("200".equals(info.getState())){
                            List<AttendanceInfo.DataBean> list=new ArrayList<>();
                            List<List<AttendanceInfo.DataBean>> dataBeans = info.getData();
                            // The reply's data is a list of lists; it is flattened in order and
                            // null entries are skipped. For example, [[a,b],[null,c]] becomes
                            // [a,b,c]. initCandlerData is called even when the result is empty, so
                            // the calendar range is still set.
                            if(dataBeans!=null&&dataBeans.size()!=0){
                                for (int i = 0; i <dataBeans.size() ; i++) {
                                    List<AttendanceInfo.DataBean> child = dataBeans.get(i);
                                    for (int j = 0; j <child.size() ; j++) {
                                        if(child.get(j)!=null){
                                            list.add(child.get(j));
                                        }
                                    }
                                }
                            }
                            initCandlerData(list);
                        }else{
                            UiUtils.Toast("服务器返回异常,状态码是:"+info.getState(),false);
                            Log.i("test", "服务器返回异常,状态码是:"+info.getState());
                        }
                    }else {
                        Log.i("test", "服务器返回数据为空");
                    }
                }else{
                    Log.i("test","服务器异常");
                }
            }
        });
    }
    //设置日历范围并添加出勤标记
    private void initCandlerData(List<AttendanceInfo.DataBean> list  ) {
        // Only the year and month of each bound are used, so the range covers whole months and the
        // day fields are ignored.
        calendarView.setRange(Integer.parseInt(getYear(begindate)), Integer.parseInt(getMonth(begindate)),
                Integer.parseInt(getYear(enddate)), Integer.parseInt(getMonth(enddate)));//设置日期范围
        List<Calendar> schemes = new ArrayList<>();
        if(list!=null&&list.size()!=0){
            for (int i = 0; i <list.size() ; i++) {
                // Each record adds at most one marker. Status "0" is marked 签到 (signed in), "1" 迟到
                // (late), "2" 请假 (leave) and "3" 旷课 (absent), each in its own colour. Any other
                // status gets no mark.
                if("0".equals(list.get(i).getStatus())){
                    schemes.add(getSchemeCalendar(Integer.parseInt(getYear(list.get(i).getDate())), Integer.parseInt(getMonth(list.get(i).getDate())), Integer.parseInt(getDay(list.get(i).getDate())), getResources().getColor(R.color.teacher_qd), "签到"));
                }else if("1".equals(list.get(i).getStatus())){
                    schemes.add(getSchemeCalendar(Integer.parseInt(getYear(list.get(i).getDate())), Integer.parseInt(getMonth(list.get(i).getDate())), Integer.parseInt(getDay(list.get(i).getDate())), getResources().getColor(R.color.teacher_cd), "迟到"));
                }
                else if("2".equals(list.get(i).getStatus())){
                    schemes.add(getSchemeCalendar(Integer.parseInt(getYear(list.get(i).getDate())), Integer.parseInt(getMonth(list.get(i).getDate())), Integer.parseInt(getDay(list.get(i).getDate())), getResources().getColor(R.color.teacher_qj), "请假"));
                }
                else if("3".equals(list.get(i).getStatus())){
                    schemes.add(getSchemeCalendar(Integer.parseInt(getYear(list.get(i).getDate())), Integer.parseInt(getMonth(list.get(i).getDate())), Integer.parseInt(getDay(list.get(i).getDate())), getResources().getColor(R.color.teacher_kk), "旷课"));
                }
            }
        }
        calendarView.setSchemeDate(schemes);//添加日期标记
        // The header starts at the calendar view's current year and month; onDateSelected updates
        // it afterwards.
        tvCurrDate.setText(calendarView.getCurYear()+"年"+calendarView.getCurMonth()+"月");
    }
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        // Builds a marker-only Calendar: just the date, the colour and the label are set.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }
    public void initView(){
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivLeft = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        ivRight = findViewById(R.id.iv_right);
        ivRight.setOnClickListener(this);
        tvCurrDate = findViewById(R.id.tv_currdate);
        calendarView = findViewById(R.id.calendarView);
        calendarView.setOnDateSelectedListener(this);
        calendarView.setOnYearChangeListener(this);
        llContent=findViewById(R.id.ll_content);
        // The content stays hidden and the loader stays shown until the request returns.
        llContent.setVisibility(View.GONE);
        rlLoading=findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onDateSelected(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        tvCurrDate.setText(calendar.getYear()+"年"+calendar.getMonth()+"月");
        int year = calendar.getYear();
        int month = calendar.getMonth();
        if(year==Integer.parseInt(getYear(begindate))&&month==Integer.parseInt(getMonth(begindate))){
            ivLeft.setVisibility(View.INVISIBLE);
        }else{
            ivLeft.setVisibility(View.VISIBLE);
        }
        if(year==Integer.parseInt(getYear(enddate))&&month==Integer.parseInt(getMonth(enddate))){
            ivRight.setVisibility(View.INVISIBLE);
        }else{
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
      int id =v.getId();
      if (id == R.id.iv_back) {
              finish();
      } else if (id == R.id.iv_left) {
              if(calendarView!=null){
                  calendarView.scrollToPre();
                  // The right arrow is shown straight away, because stepping back always leaves a
                  // later month to move to.
                  if(ivRight.getVisibility()!=View.VISIBLE){
                      ivRight.setVisibility(View.VISIBLE);
                  }
              }
      } else if (id == R.id.iv_right) {
              if(calendarView!=null){
                  calendarView.scrollToNext();
              }
              // This mirrors the left case: after moving forward there is always an earlier month,
              // so the left arrow is shown.
              if(ivLeft.getVisibility()!=View.VISIBLE){
                  ivLeft.setVisibility(View.VISIBLE);
              }
      }
    }
    /**
     * Returns the first dash field, or "" for empty input. A string with no dash is returned
     * whole, because split then yields one element.
     */
    private String getYear(String date) {
        String year="";
        if(TextUtils.isEmpty(date)){
            return "";
        }
        String[] split = date.split("-");
        if(split!=null&&split.length!=0){
            year=split[0];
        }
        return year;
    }
    /**
     * Returns the second dash field with a single leading zero removed, so "09" becomes "9" and
     * "10" stays "10". The date must have at least two fields.
     */
    private String getMonth(String date) {
        String month="";
        if(TextUtils.isEmpty(date)){
            return "";
        }
        String[] split = date.split("-");
        if(split!=null&&split.length!=0){
            month=split[1];
            if(month.startsWith("0")){
                month=month.substring(1,month.length());
            }
        }
        return month;
    }
    /**
     * Returns the third dash field with the same stripping, so "05" becomes "5". The date must
     * have all three fields.
     */
    private String getDay(String date) {
        String day="";
        if(TextUtils.isEmpty(date)){
            return "";
        }
        String[] split = date.split("-");
        if(split!=null&&split.length!=0){
            day=split[2];
            if(day.startsWith("0")){
                day=day.substring(1,day.length());
            }
        }
        return day;
    }
    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
