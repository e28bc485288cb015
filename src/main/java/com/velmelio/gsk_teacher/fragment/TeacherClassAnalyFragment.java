/*
 * Shows one class's attendance summary for a chosen date range as one bar chart and three line
 * charts. On lazy initialization the fragment binds its views, reads the class number from its
 * arguments, sets a default range that ends today and starts two months earlier, and posts a
 * request for that range. A successful response is parsed into ClassAnalyInfo, and its data list
 * feeds all four charts: the bar chart groups the late, rest and absent counts of each entry, and
 * each line chart plots one of those series. Tapping either date label opens a picker, and a pick
 * that passes the range checks updates begindate or enddate and repeats the request in update
 * mode.
 */
package com.velmelio.gsk_teacher.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.PickerManager;
import com.velmelio.common.mapchart.BarChartManager;
import com.velmelio.common.mapchart.LineChartManager;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.ClassAnalyInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The fields begindate, enddate and classNum are shared state: they are set during setup or by the
 * picker, and both the request and the bar chart's axis labels read them.
 */
public class TeacherClassAnalyFragment extends LazyBaseFragment implements View.OnClickListener {


    public static final String TAG = TeacherClassAnalyFragment.class.getName();

    /**
     * Returns a new fragment whose arguments are a bundle holding only this class number under
     * "classnum".
     */
    public static final TeacherClassAnalyFragment newInstance(String classNum) {
        TeacherClassAnalyFragment fragment = new TeacherClassAnalyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classnum", classNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    //柱状图
    private BarChart barChart;
    /**
     * Upper bound of the y axis for the bar chart and the lineChart_cd and lineChart_qj charts;
     * yLableCount sets their label count.
     */
    private int yMax = 10;//y坐标轴最大值
    private int yLableCount = 10;

    /**
     * Both dates are held as "yyyy-MM-dd" strings, because they go straight into the request
     * parameters and the text views and are split by getMonth.
     */
    private String enddate;
    private String begindate;

    /**
     * Read from the "classnum" argument in initIntent and sent with every request.
     */
    private String classNum;

    /**
     * Shown until the first request finishes; rlContent stays hidden until a response arrives.
     */
    private RelativeLayout rlLoading;

    private RelativeLayout rlContent;
    private TextView tvBeginTime, tvEndTime, tvBar;
    //线性折线图
    private LineChart lineChart_cd, lineChart_qj, lineChart_kd;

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
        return R.layout.teacher_fragment_class_analy;
    }

    /**
     * The order matters: initView must run before initDate, which writes into the date text views,
     * and initIntent must run before http, which sends classNum.
     */
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        showContent();
        initView(view);
        initIntent();
        initDate();
        //开始请求数据,272为首次加载
        http(BqaManager.NORML);
    }

    private void initView(View view) {
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_conent);

        barChart = (BarChart) view.findViewById(R.id.barChart);
        // Content starts hidden so that empty charts are not shown before data arrives; only
        // onResponse makes it visible.
        rlContent.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);

        tvBeginTime = (TextView) view.findViewById(R.id.tv_begin);
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        tvBeginTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        tvBar = (TextView) view.findViewById(R.id.tv_bar_date);

        lineChart_cd = (LineChart) view.findViewById(R.id.line_cd);
        lineChart_qj = (LineChart) view.findViewById(R.id.line_qj);
        lineChart_kd = (LineChart) view.findViewById(R.id.line_kd);

    }

    private void initIntent() {
        // Requires arguments set by newInstance; getArguments() returns null if the fragment was
        // built another way, and this line would then throw.
        classNum = getArguments().getString("classnum");
    }

    private void initDate() {
        //初始化开始和结束时间
        enddate = DateUtils.getTime(new Date(), "yyyy-MM-dd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add with MONTH adjusts the day of the month when the earlier month is shorter,
        // so the start date always stays a valid date.
        calendar.add(Calendar.MONTH, -2);
        Date start = calendar.getTime();
        begindate = dateFormat.format(start);

        tvBeginTime.setText(begindate);
        tvEndTime.setText(enddate);
        // The header shows only month numbers, with leading zeros removed by getMonth.
        tvBar.setText(getMonth(begindate) + "~" + getMonth(enddate) + "月份考勤数据汇总");
    }

    /**
     * method为272时首次绘制图表,否则更新图表
     */
    private void http(final int method) {

        // The parameters hold the account, role and token of the signed-in user plus the class and
        // the current date range, so each call reads whatever begindate and enddate hold at that
        // moment.
        Map<String, String> params = new HashMap<>();
        params.put("type", "8");
        params.put("acc", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("classnum", classNum);
        params.put("begindate", begindate);
        params.put("enddate", enddate);
        params.put("apptoken", AccountUtils.getToken(getContext()));
        params.put("platform", "8");

        // Logs the same query as the request except the token.
        LogUtils.iTag("test","acc="+AccountUtils.getAccount(getContext())
                +"&role="+AccountUtils.getRole(getContext())
                +"&classnum="+classNum
        +"&begindate="+begindate
        +"&enddate="+enddate
        +"&platform=8");

        // Both callbacks hide the loading layout. onError leaves rlContent unchanged, so a failed
        // first load leaves the content area hidden behind an error toast.
        HttpUtils.post("https://service.example:8018/platform_nce2/TeacherMsg", params, this, new HttpUtils.CallBack() {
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
                // The content layout is shown on any response, even one whose state is not "200".
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                // An empty body only logs; the charts keep whatever they showed before.
                if (!TextUtils.isEmpty(response)) {
                    ClassAnalyInfo info = null;
                    // Both branches parse the same way. A parse exception is logged and leaves
                    // info null, which leads to the "empty data" log below.
                    try {
                        if (method == BqaManager.NORML) {
                            info = GsonUtil.jsonToBean(response, ClassAnalyInfo.class);
                        } else {
                            info = GsonUtil.jsonToBean(response, ClassAnalyInfo.class);
                        }
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }

                    if (info != null) {
                        // The state must be the string "200". Any other value is shown in a toast
                        // together with the state code, and nothing is drawn.
                        if ("200".equals(info.getState())) {
                            List<ClassAnalyInfo.DataBean> data = info.getData();
                            if (data != null) {
                                // The first load builds the charts with the set* methods. Later
                                // loads use the update* methods, which rebuild the charts and then
                                // invalidate them to redraw.
                                if (method == BqaManager.NORML) {
                                    setBarChartData(data);
                                    setLineChartLateData(data);
                                    setLineChartRestData(data);
                                    setLineChartAbsentData(data);
                                } else {
                                    updateBarChartData(data);
                                    updateLineChartLateData(data);
                                    updateChartRestData(data);
                                    updateChartAbsentData(data);
                                }
                            }
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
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

    /**
     * Builds a three-series grouped bar chart with one group per entry in data. Each late, rest
     * and absent string must parse as a float, or Float.parseFloat throws inside the response
     * callback.
     */
    private void setBarChartData(List<ClassAnalyInfo.DataBean> data) {

        BarChartManager barChartManager = new BarChartManager(barChart, getContext());
        final ArrayList<Float> xList = new ArrayList<>();
        // xList takes the month number of each entry's date and skips entries whose month comes
        // back empty, so it can hold fewer values than the y series.
        for (int i = 0; i < data.size(); i++) {
            String date = data.get(i).getDate();
            if (!TextUtils.isEmpty(getMonth(date))) {
                xList.add(Float.parseFloat(getMonth(date)));
            }
        }

        // The x labels come from begindate and the bar index, not from xList. The formatter reads
        // the begindate field each time it draws, so it follows the latest picked start date.
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Wraps past December. With a begin month of 11 and a value of 3, cM is 14, which
                // becomes 2, and the label is "2月". The begin month must be numeric, or
                // Integer.valueOf throws.
                int cM = Integer.valueOf(getMonth(begindate)) + (int) value;
                if (cM > 12) {
                    cM = cM - 12;
                    return cM + "月";
                } else {
                    return cM + "月";
                }
            }
        });

        List<List<Float>> yList = new ArrayList<>();

        List<Float> lateList = new ArrayList<>();
        List<Float> restList = new ArrayList<>();
        List<Float> absentList = new ArrayList<>();

        // The three lists are filled in the order of data, so index i in each list belongs to the
        // same entry.
        for (int i = 0; i < data.size(); i++) {
            String strA = data.get(i).getAbsent();
            String strR = data.get(i).getRest();
            String strL = data.get(i).getLate();

            absentList.add(Float.parseFloat(strA));
            restList.add(Float.parseFloat(strR));
            lateList.add(Float.parseFloat(strL));

        }

        // The series order late, rest, absent must match the order of the color list and the
        // legend list below, because BarChartManager receives them as parallel lists.
        yList.add(lateList);
        yList.add(restList);
        yList.add(absentList);

        List<Integer> color = new ArrayList<>();
        color.add(getContext().getResources().getColor(R.color.teacher_late));
        color.add(getContext().getResources().getColor(R.color.teacher_rest));
        color.add(getContext().getResources().getColor(R.color.teacher_absent));

        List<String> legendText = new ArrayList<>();
        legendText.add("迟到");
        legendText.add("请假");
        legendText.add("旷到");

        barChartManager.showBarChart(xList, yList, legendText, color);
        barChartManager.setDescription("考勤汇总表");
        // The x axis is sized to the number of entries, with a minimum of 0.
        barChartManager.setXAxis(data.size(), 0, data.size());
        barChartManager.setYAxis(yMax, 0, yLableCount);
    }

    /**
     * 更新图表数据
     */
    private void updateBarChartData(List<ClassAnalyInfo.DataBean> data) {
        // Rebuilds the chart through a new BarChartManager with a fresh formatter, then invalidate
        // forces a redraw of the existing view.
        setBarChartData(data);
        barChart.invalidate();
    }

    /**
     * Plots the late count of each entry on lineChart_cd. The points sit at x = 1..n, and the
     * formatter maps them back to the entry months held in xvalue.
     */
    private void setLineChartLateData(List<ClassAnalyInfo.DataBean> data) {
        final List<String> xvalue = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            xvalue.add(getMonth(data.get(i).getDate()));
        }

        LineChartManager lineChartManager = new LineChartManager(lineChart_cd);
        final List<Float> xValues = new ArrayList<>();
        //构建数据
        for (int i = 1; i <= data.size(); i++) {
            xValues.add((float) i);
        }

        // Returns a month label only when xvalue holds 1 to 6 entries and x lies between 1 and
        // that count. For xvalue ["11","12","1"] and a value of 2.0, x is 2 and the label is
        // "12月". Other sizes, including 0 or more than 6, and other positions give "".
        lineChart_cd.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int x = (int) value;
                if (xvalue.size() == 6) {
                    if (x == 1 || x == 2 || x == 3 || x == 4 || x == 5 || x == 6) {
                        // An entry left empty by getMonth makes Integer.valueOf throw here while
                        // the axis is drawn.
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 5) {
                    if (x == 1 || x == 2 || x == 3 || x == 4 || x == 5) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 4) {
                    if (x == 1 || x == 2 || x == 3 || x == 4) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 3) {
                    if (x == 1 || x == 2 || x == 3) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 2) {
                    if (x == 1 || x == 2) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 1) {
                    if (x == 1) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                }


                // The fallback blanks tick positions that fall outside the data or between the
                // whole-number points.
                return "";
            }
        });
        //y坐标轴数据
        List<List<Float>> yValues = new ArrayList<>();
        List<Float> yList = new ArrayList<>();

        // Each late string must be a valid float, as in the bar chart.
        for (int i = 0; i < data.size(); i++) {
            String str = data.get(i).getLate();
            yList.add(Float.parseFloat(str));
        }

        yValues.add(yList);

        //构建颜色丛集
        List<Integer> colour = new ArrayList<>();
        // A single line gets one color and one legend label, so the list form only matches the
        // shape other chart code uses.
        colour.add(Color.GREEN);

        //构建各个y规模的图例
        List<String> labels = new ArrayList<>();
        labels.add("迟到");


        //加载数据
        lineChartManager.showLineChart(xValues, yValues.get(0), labels.get(0), colour.get(0));

        //设置坐标轴的一些规则
        lineChartManager.setXAxis(xValues.size(), 1, xValues.size());
        // The x axis runs from 1 to n to match the 1-based x positions.
        lineChartManager.setDescription("");

        // Uses the same yMax and label count as the bar chart.
        lineChartManager.setYAxis(yMax, 0, yLableCount);

    }

    /**
     * 更新图表数据
     */
    private void updateLineChartLateData(List<ClassAnalyInfo.DataBean> data) {
        setLineChartLateData(data);
        lineChart_cd.invalidate();
    }

    /**
     * Same construction as the late chart, but plots the rest count of each entry on lineChart_qj
     * with its own formatter over the same month list.
     */
    private void setLineChartRestData(List<ClassAnalyInfo.DataBean> data) {
        final List<String> xvalue = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            xvalue.add(getMonth(data.get(i).getDate()));
        }

        LineChartManager lineChartManager = new LineChartManager(lineChart_qj);
        final List<Float> xValues = new ArrayList<>();
        //构建数据
        for (int i = 1; i <= data.size(); i++) {
            xValues.add((float) i);
        }

        // The label rule is the same as in the late chart: 1 to 6 entries, with positions 1..n
        // mapped to xvalue.get(x - 1).
        lineChart_qj.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int x = (int) value;
                if (xvalue.size() == 6) {
                    if (x == 1 || x == 2 || x == 3 || x == 4 || x == 5 || x == 6) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 5) {
                    if (x == 1 || x == 2 || x == 3 || x == 4 || x == 5) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 4) {
                    if (x == 1 || x == 2 || x == 3 || x == 4) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 3) {
                    if (x == 1 || x == 2 || x == 3) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 2) {
                    if (x == 1 || x == 2) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 1) {
                    if (x == 1) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                }


                return "";
            }
        });
        //y坐标轴数据
        List<List<Float>> yValues = new ArrayList<>();
        List<Float> yList = new ArrayList<>();

        // Each rest string must parse as a float.
        for (int i = 0; i < data.size(); i++) {
            String str = data.get(i).getRest();
            yList.add(Float.parseFloat(str));
        }

        yValues.add(yList);

        //构建颜色丛集
        List<Integer> colour = new ArrayList<>();
        colour.add(Color.GREEN);

        //构建各个y规模的图例
        List<String> labels = new ArrayList<>();
        labels.add("请假");


        //加载数据
        lineChartManager.showLineChart(xValues, yValues.get(0), labels.get(0), colour.get(0));

        //设置坐标轴的一些规则
        lineChartManager.setXAxis(xValues.size(), 1, xValues.size());
        lineChartManager.setDescription("");

        lineChartManager.setYAxis(yMax, 0, yLableCount);
    }

    /**
     * 更新图表数据
     */
    private void updateChartRestData(List<ClassAnalyInfo.DataBean> data) {
        // Rebuilds and redraws lineChart_qj in the update path.
        setLineChartRestData(data);
        lineChart_qj.invalidate();
    }

    /**
     * Same construction again, plotting the absent count of each entry on lineChart_kd.
     */
    private void setLineChartAbsentData(List<ClassAnalyInfo.DataBean> data) {
        final List<String> xvalue = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            xvalue.add(getMonth(data.get(i).getDate()));
        }

        LineChartManager lineChartManager = new LineChartManager(lineChart_kd);
        final List<Float> xValues = new ArrayList<>();
        //构建数据
        for (int i = 1; i <= data.size(); i++) {
            xValues.add((float) i);
        }

        lineChart_kd.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int x = (int) value;
                if (xvalue.size() == 6) {
                    if (x == 1 || x == 2 || x == 3 || x == 4 || x == 5 || x == 6) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 5) {
                    if (x == 1 || x == 2 || x == 3 || x == 4 || x == 5) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 4) {
                    if (x == 1 || x == 2 || x == 3 || x == 4) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 3) {
                    if (x == 1 || x == 2 || x == 3) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 2) {
                    if (x == 1 || x == 2) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                } else if (xvalue.size() == 1) {
                    if (x == 1) {
                        return Integer.valueOf(xvalue.get(x - 1)) + "月";
                    }
                }


                return "";
            }
        });
        //y坐标轴数据
        List<List<Float>> yValues = new ArrayList<>();
        List<Float> yList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            // Each absent string must parse as a float.
            String str = data.get(i).getAbsent();
            yList.add(Float.parseFloat(str));
        }

        yValues.add(yList);

        //构建颜色丛集
        List<Integer> colour = new ArrayList<>();
        colour.add(Color.GREEN);

        //构建各个y规模的图例
        List<String> labels = new ArrayList<>();
        labels.add("旷到");


        //加载数据
        lineChartManager.showLineChart(xValues, yValues.get(0), labels.get(0), colour.get(0));

        //设置坐标轴的一些规则
        lineChartManager.setXAxis(xValues.size(), 1, xValues.size());
        lineChartManager.setDescription("");

        // This chart passes literal values of 10 for the y maximum and label count instead of the
        // yMax and yLableCount fields, so changing those fields does not affect it.
        lineChartManager.setYAxis(10, 0, 10);
    }

    /**
     * 更新图表数据
     */
    private void updateChartAbsentData(List<ClassAnalyInfo.DataBean> data) {
        setLineChartAbsentData(data);
        lineChart_kd.invalidate();
    }


    /**
     * 获取日期的月份
     */
    private String getMonth(String date) {
        // Null and empty input both return "", which the callers check for or turn into a blank
        // label.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String month = "";
        // Splitting on "-" means a "yyyy-MM-dd" string gives three parts, and the second part is
        // the month.
        String[] split = date.split("-");
        if (split != null) {
            if (split.length != 0) {
                // With no dash in the input, the whole string is treated as the month.
                month = split.length > 1 ? split[1] : date;
                // Only one leading zero is removed: "07" becomes "7", "10" is unchanged, and "00"
                // becomes "0".
                if (month.startsWith("0")) {
                    month = month.substring(1, month.length());
                }
            }
        }
        return month;
    }

    /**
     * pos chooses the field to change: 0 edits begindate and 1 edits enddate. Both branches check
     * the new pair of dates before storing anything, so a rejected pick leaves both fields, the
     * labels and the charts unchanged.
     */
    private void showTimePicker(final int pos) {
        PickerManager.showPickerByYeaerAndMonthAndDayByLimit(getContext(), new PickerManager.onSelectedListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                switch (pos) {
                    case 0:
                        // The candidate start is formatted and checked against the current enddate
                        // before begindate is assigned.
                        String pickedBeginTime = DateUtils.getTime(date, "yyyy-MM-dd");
                        long end = DateUtils.getTime(enddate, "yyyy-MM-dd");
                        long begin = DateUtils.getTime(pickedBeginTime, "yyyy-MM-dd");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date startDate = null;
                        Date endDate = null;
                        try {
                            startDate = dateFormat.parse(pickedBeginTime);
                            endDate = dateFormat.parse(enddate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The comparison uses the long values DateUtils.getTime returns for the
                        // two strings. Equal dates are rejected as well as a start after the end.
                        if (end <= begin) {
                            UiUtils.Toast("选择的结束时间不能小于开始时间", false);
                            return;
                        }
                        // The month gap reported by DateUtils.getDiffMonth must be from 2 to 6
                        // inclusive; the two checks below reject values outside that range with
                        // separate toasts.
                        if (DateUtils.getDiffMonth(startDate, endDate) < 2) {
                            UiUtils.Toast("选择的时间间隔不能小于2个月", false);
                            return;
                        }
                        if (DateUtils.getDiffMonth(startDate, endDate) > 6) {
                            UiUtils.Toast("选择的时间间隔不能超过6个月", false);
                            return;
                        }
                        // Only after all checks pass are the field, its label and the summary
                        // header updated.
                        begindate = DateUtils.getTime(date, "yyyy-MM-dd");
                        tvBeginTime.setText(begindate);
                        tvBar.setText(getMonth(begindate) + "~" + getMonth(enddate) + "月份考勤数据汇总");
                        // PULLREFRESH is not the initial-load constant, so the response goes
                        // through the update* methods.
                        http(BqaManager.PULLREFRESH);
                        break;
                    case 1:
                        // This mirrors the begin case: the candidate end is checked against the
                        // current begindate with the same three rules.
                        String pickedEndTime = DateUtils.getTime(date, "yyyy-MM-dd");
                        long newend = DateUtils.getTime(pickedEndTime, "yyyy-MM-dd");
                        long newbegin = DateUtils.getTime(begindate, "yyyy-MM-dd");

                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date startDate1 = null;
                        Date endDate1 = null;
                        try {
                            startDate1 = dateFormat1.parse(begindate);
                            endDate1 = dateFormat1.parse(pickedEndTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (newend <= newbegin) {
                            UiUtils.Toast("选择的结束时间不能小于开始时间", false);
                            return;
                        }
                        if (DateUtils.getDiffMonth(startDate1, endDate1) < 2) {
                            UiUtils.Toast("选择的时间间隔不能小于2个月", false);
                            return;
                        }
                        if (DateUtils.getDiffMonth(startDate1, endDate1) > 6) {
                            UiUtils.Toast("选择的时间间隔不能超过6个月", false);
                            return;
                        }
                        // Storing enddate here also changes what the next request sends, and the
                        // header is rebuilt from both months.
                        enddate = DateUtils.getTime(date, "yyyy-MM-dd");
                        tvEndTime.setText(enddate);
                        tvBar.setText(getMonth(begindate) + "~" + getMonth(enddate) + "月份考勤数据汇总");
                        http(BqaManager.PULLREFRESH);
                        break;
                }
            }
        });

    }

    /**
     * Only the two date labels register this listener; the begin label opens the picker in mode 0
     * and the end label in mode 1.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_end_time) {
            showTimePicker(1);
        } else if (id == R.id.tv_begin) {
            showTimePicker(0);
        }
    }
}
