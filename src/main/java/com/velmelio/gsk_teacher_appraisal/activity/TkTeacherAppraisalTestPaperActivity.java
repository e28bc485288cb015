/*
 * Shows the evaluation of one exam paper. After the screen's views are looked up and the launch
 * extras read, a single POST request fetches a summary whose fields are hyphen- and
 * underscore-separated strings. On a success state the average score and difficulty go into text
 * views. The same parsed bean, kept in dataBean, feeds a bar chart of score-band counts, a pie
 * chart of knowledge shares with a color legend list, a radar chart of class rates and a bottom
 * table that joins three of those strings by position. init must run initView before the chart
 * setup and initIntent before http, since both rely on fields those calls fill.
 */
package com.velmelio.gsk_teacher_appraisal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.mapchart.PieChartManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MathUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyListView;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.adapter.ContentLvAdapter;
import com.velmelio.gsk_teacher_appraisal.adapter.PieLvAdapter;
import com.velmelio.gsk_teacher_appraisal.bean.ContentInfo;
import com.velmelio.gsk_teacher_appraisal.bean.PieInfo;
import com.velmelio.gsk_teacher_appraisal.bean.TestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 试卷评价界面
 */
public class TkTeacherAppraisalTestPaperActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvScore;
    private TextView tvLevel;
    private BarChart barChart;
    private PieChart mPieChart;
    private MyListView pieLv;
    private MyListView mLv;
    private LinearLayout llContent;
    private RelativeLayout rlLoading;
    private RadarChart radarChart;
    /**
     * Bar colors by index: bar i takes colorIds[i], so the score-band string is expected to supply
     * at most five counts, matching the five x-axis band labels.
     */
    private int[] colorIds = {
            R.color.tv_app_90,
            R.color.tv_app_80,
            R.color.tv_app_70,
            R.color.tv_app_60,
            R.color.tv_app_50,
    };
    /**
     * Set only in onResponse and read afterwards by initRadarChartData and initBottomLv, which
     * therefore must run after it has been assigned.
     */
    private TestInfo.DataBean dataBean;
    private String json = "{\"data\":{\"difficulty\":\"中等\",\"count_score\":\"6-5-4-8-13\",\"knowledge_percent\":\"其他-30_时态-12_动词-18_介词和介词短语-20_简单句-20\",\"R_class_amount\":\"28-36-98-25-12\",\"R_school_amount\":\"0-0-0-0-0\",\"avg_score\":104,\"R_amount\":\"词汇-70_句型结构-33_语法-65_阅读-35_交际能力-88\"},\"state\":200}";

    /**
     * Request parameters copied from the launch intent by initIntent and posted unchanged by http,
     * together with row_id2.
     */
    private String exam_id;
    private String school_id;
    private String ttel;
    private String num;

    /**
     * Packs the five values under the same keys that initIntent reads back. The intent is built on
     * the application context but launched through the caller's context.
     */
    public static void startActivity(Context context, String exam_id, String school_id, String ttel, String num, String row_id2) {
        Intent intent = new Intent(BaseApplication.context, TkTeacherAppraisalTestPaperActivity.class);
        intent.putExtra("exam_id", exam_id);
        intent.putExtra("school_id", school_id);
        intent.putExtra("ttel", ttel);
        intent.putExtra("num", num);
        intent.putExtra("row_id2", row_id2);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_teacher_app_test_paper;
    }

    @Override
    protected void init() {
        // Order matters: initView assigns the views that initRadarChart and the response callback
        // touch, and initIntent fills the fields that http posts.
        showContent();
        initView();
        initIntent();
        initRadarChart();
        http();
    }

    private void initIntent() {
        Intent intent = getIntent();
        exam_id = intent.getStringExtra("exam_id");
        school_id = intent.getStringExtra("school_id");
        ttel = intent.getStringExtra("ttel");
        num = intent.getStringExtra("num");
        row_id2 = intent.getStringExtra("row_id2");
    }

    private String row_id2;

    private void http() {
        Map<String, String> map = new HashMap<>();
        // A fixed type of 8 is sent along with the five values taken from the launch intent.
        map.put("type", "8");
        map.put("exam_id", exam_id);
        map.put("school_id", school_id);
        map.put("ttel", ttel);
        map.put("num", num);
        map.put("row_id2", row_id2);
        HttpUtils.post("https://www.server.example:8018/ycsj_testlibrary_primordial_nce2/CpExamMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure path: only the loading overlay is hidden and the shared error toast is
                // shown; the content area is not made visible here.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }

                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int id) {
                // Every response, even an empty or unparsable one, swaps the loading overlay for
                // the content area before anything is parsed.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (llContent != null && llContent.getVisibility() == View.GONE) {
                    llContent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    Log.i("test", response);
                    TestInfo RtestInfo = null;
                    // A parse failure is only logged, leaving RtestInfo null so the else branch
                    // below logs it as empty data.
                    try {
                        RtestInfo = GsonUtil.jsonToBean(response, TestInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }

                    if (RtestInfo != null) {
                        // Both state 200 and 103 count as success; any other state is shown in a
                        // toast together with its code.
                        if (200 == RtestInfo.getState()|| 103 ==RtestInfo.getState()) {
                            dataBean = RtestInfo.getData();
                            // With no data bean nothing below runs, and the texts and charts keep
                            // their layout defaults.
                            if (dataBean != null) {
                                tvScore.setText(dataBean.getAvg_score() + " 分");
                                tvLevel.setText("" + dataBean.getDifficulty());
                                /**
                                 * 初始化柱状图
                                 */
                                initBarChartData(dataBean.getCount_score());
                                // The pie chart, radar chart and bottom list each read their own
                                // field and return early when it is empty, so one missing field
                                // does not stop the others from being filled.
                                initPieChartData(dataBean.getKnowledge_percent());
                                initRadarChartData();


                                initBottomLv();
                            }


                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + RtestInfo.getState(),false);
                            Log.i("test", "服务器返回异常,状态码是:" + RtestInfo.getState());
                        }
                    }else {
                        Log.i("test","服务器返回数据为空");
                    }
                }else {
                    Log.i("test","服务器返回数据为空");
                }


            }
        });
    }

    /**
     * Looks up every view the other methods use, registers the back arrow for onClick, and shows
     * the loading overlay until the request answers.
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        barChart = (BarChart) findViewById(R.id.barchart);
        mPieChart = findViewById(R.id.mPieChart);
        pieLv = findViewById(R.id.lvPic);
        mLv = findViewById(R.id.mlv);
        llContent = findViewById(R.id.ll_content);
        rlLoading = findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
        radarChart = findViewById(R.id.radarChart);


    }

    /**
     * Builds one bar per hyphen-separated count, in band order from 90 and above down to below 60.
     * For 6-5-4-8-13 the ints are 6, 5, 4, 8 and 13, the largest is 13, and the left axis runs
     * from 0 to 19, six units above the tallest bar.
     */
    private void initBarChartData(String count_score) {
        if (TextUtils.isEmpty(count_score)) {
            return;
        }
        String[] split = count_score.split("-");
        int[] ints = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            // Each part must be an integer text; Integer.parseInt throws on anything else, such as
            // the empty part produced by two adjacent hyphens.
            ints[i] = Integer.parseInt(split[i]);
        }
        int maxValue = getMaxValue(ints);
        maxValue = maxValue + 6;
        barChart.setDescription(null); // 设置图表描述信息
        barChart.setNoDataText("没有图表数据，请添加"); // 没有数据时显示的文字
        barChart.setTouchEnabled(true); // 设置是否可以触摸
        barChart.setDrawGridBackground(false); // 是否显示表格颜色
        barChart.setTouchEnabled(false); // 设置是否触摸图表
        barChart.setDragEnabled(false); // 是否可以拖拽
        barChart.setScaleEnabled(false); // 是否可以缩放
        barChart.setPinchZoom(false); //如果禁用，则允许在x轴和y轴上单独缩放。
        barChart.setBackgroundColor(Color.TRANSPARENT); //设置背景色
        barChart.setDrawGridBackground(false); // 是否显示表格颜色
        barChart.setDrawBarShadow(false); // 不绘制柱子阴影
        barChart.getLegend().setEnabled(false); // 设置是否启用图例


        barChart.setFitBars(false); //使条形适合x值轴之间的空间。

        barChart.setMinOffset(26);  //设置所有图表偏移量
        barChart.setMinimumHeight(0); //设置最小高度

        barChart.getAxisRight().setEnabled(false); // 不显示右边Y轴
        barChart.getAxisLeft().setEnabled(true);     // 显示左边Y轴

        barChart.animateX(2000); // 立即执行的动画、x轴
        barChart.setExtraBottomOffset(0);//离底部的距离


        final ArrayList<String> xValue = new ArrayList<>();
        xValue.add("90分以上");
        xValue.add("80分至89分");
        xValue.add("70至79分");
        xValue.add("60至69分");
        xValue.add("低于60分");
        // One color per count, filled in the same loop as the entries so that bar i and colors[i]
        // stay aligned.
        int[] colors = new int[ints.length];
        // 设置数据
        ArrayList<BarEntry> yValue = new ArrayList<>();
        for (int i = 0; i < ints.length; i++) {
            yValue.add(new BarEntry(i, ints[i]));
            colors[i] = getResources().getColor(colorIds[i]);
        }


        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setLabelCount(6);
        leftAxis.setTextColor(getResources().getColor(R.color.tvblack));
        leftAxis.setTextSize(12f);

        // 得到X轴标签，自定义X轴的值
        XAxis xAxis = barChart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an x position back to its band label; the positions are the entry indexes 0
                // to 4, so the int cast picks the matching entry of xValue.
                return xValue.get((int) value);
            }
        });
        xAxis.setLabelRotationAngle(-45f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(xValue.size() - 1);
        xAxis.setTextColor(getResources().getColor(R.color.tvblack));
        xAxis.setTextSize(10f);
        barChart.animateY(1000); //立即执行的动画、y轴

        Legend legend = barChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);//样式
        legend.setFormSize(12f);//图例形状大小
        legend.setTextSize(12f);
        legend.setXEntrySpace(10f);
        legend.setWordWrapEnabled(true);
        legend.setTextColor(getResources().getColor(R.color.tvblack));

        BarDataSet barDataSet = new BarDataSet(yValue, "");
        barDataSet.setColors(colors);
        barDataSet.setValueTextColor(getResources().getColor(R.color.tvblack));
        BarData bardata = new BarData(barDataSet);
        bardata.setDrawValues(true); // 设置是否显示数据值
        bardata.setValueTextSize(10); //设置值文本大小
        bardata.setBarWidth(0.6f); //设置每个数据宽度
        bardata.setValueTextColor(getResources().getColor(R.color.tvblack));
        bardata.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Truncates the float value to an int so a count prints as 13 rather than 13.0
                // above its bar.
                return "" + (int) value;
            }
        });
        barChart.fitScreen(); // 将调整矩阵，使所有视图都适合屏幕。这将自动重置放大到原始图形，无论这可能已经完成。
        barChart.setData(bardata); // 设置数据
        barChart.invalidate(); // 更新绘制
    }

    /**
     * Turns name-count pairs joined by underscores into pie slices. The counts are summed first by
     * getToalNum, then each count, the total and a precision of 3 are passed to MathUtil.deciMal
     * for the slice value; for A-30_B-70 the total is 100 and A is passed as 30 against 100. Slice
     * i takes the i-th of five fixed colors, and the same labels and colors feed the legend list
     * under the chart.
     */
    private void initPieChartData(String knowledge_percent) {
        if (TextUtils.isEmpty(knowledge_percent)) {
            return;
        }
        PieChartManager pieChartManager = new PieChartManager(mPieChart, this);
        Integer[] integers = new Integer[5];
        integers[0] = getResources().getColor(R.color.tv_app_one);
        integers[1] = getResources().getColor(R.color.tv_app_two);
        integers[2] = getResources().getColor(R.color.tv_app_three);
        integers[3] = getResources().getColor(R.color.tv_app_four);
        integers[4] = getResources().getColor(R.color.tv_app_five);
        String[] s1 = knowledge_percent.split("_");
        if (s1 == null || s1.length == 0) {
            return;
        }

        List<String> label = new ArrayList<>();
        List<Float> value = new ArrayList<>();
        List<Integer> color = new ArrayList<>();
        int toalNum = getToalNum(s1);
        for (int i = 0; i < s1.length; i++) {
            // Each part needs at least one hyphen: the text before it becomes the label and the
            // integer after it the count.
            String[] split = s1[i].split("-");
            label.add(split[0]);
            value.add((float) MathUtil.deciMal(Integer.parseInt(split[1]), toalNum, 3));
            color.add(integers[i]);
        }

        pieChartManager.setPieChart(label, value, color);

        // 设置下面listview布局
        List<PieInfo> pieInfos = new ArrayList<>();
        for (int i = 0; i < label.size(); i++) {
            PieInfo pieInfo = new PieInfo();
            pieInfo.colorId = color.get(i);
            pieInfo.lable = label.get(i);
            pieInfos.add(pieInfo);
        }

        PieLvAdapter pieLvAdapter = new PieLvAdapter(this, pieInfos, R.layout.teacher_class_item_lv_pie);

        pieLv.setAdapter(pieLvAdapter);


    }

    /**
     * Sums the integer after the first hyphen of each part; for A-30_B-12_C-18 it returns 30 + 12
     * + 18 = 60. It runs before the slice loop because every slice value needs the full total.
     */
    private int getToalNum(String[] s) {
        int total = 0;
        for (int i = 0; i < s.length; i++) {
            total += Integer.parseInt(s[i].split("-")[1]);
        }
        return total;

    }

    /**
     * 雷达图
     */
    private void initRadarChart() {
        // Styles the radar chart once at start-up, before any data arrives; initRadarChartData
        // later only supplies the data set and redraws.
        radarChart.setBackgroundColor(getResources().getColor(R.color.transparent));
        radarChart.getDescription().setEnabled(false);
        radarChart.setWebLineWidth(1f);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(getResources().getColor(R.color.tvgray));
        radarChart.setWebAlpha(100);
        radarChart.setRotationEnabled(false); // 禁止旋转
        // 动画
        radarChart.animateXY(1000, 1000);
        //y轴文字
        YAxis yAxis = radarChart.getYAxis();
        //相当于外圈
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setTextColor(getResources().getColor(R.color.tvblack));
        yAxis.setAxisMinimum(0f);
        // The value axis is fixed at 0 to 100 and labelled with a percent sign, so the class
        // values are drawn as rates on that scale.
        yAxis.setAxisMaximum(100f);
        yAxis.setDrawLabels(true);
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value + " %";
            }
        });


        // x轴坐标
        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            private String[] mActivities = new String[]{"词汇", "句型结构", "语法", "阅读", "交际能力"};

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The modulo wraps any index onto the five fixed skill names; index 7 gives 7 % 5
                // = 2, the third name.
                return mActivities[(int) value % mActivities.length];
            }
        });
        xAxis.setTextColor(getResources().getColor(R.color.tvblack));

        /**
         * 底部标签
         */
        Legend l = radarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setEnabled(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        l.setTextColor(Color.WHITE);
    }

    /**
     * Plots one radar point per hyphen-separated class value, in the order of the five fixed axis
     * names. It reads dataBean, so it only works after a successful response has set that field.
     */
    public void initRadarChartData() {
        String r_class_amount = dataBean.getR_class_amount();
        if (TextUtils.isEmpty(r_class_amount)) {
            return;
        }
        String[] split = r_class_amount.split("-");
        if (split == null || split.length == 0) {
            return;
        }
        List<Float> floats = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            // Float.parseFloat also accepts decimal parts such as 72.5, unlike the integer parsing
            // used for the bar counts.
            floats.add(Float.parseFloat(split[i]));
        }

        ArrayList<RadarEntry> list1 = new ArrayList<>();
        if (floats.size() == 0) {
            return;
        }
        for (int i = 0; i < floats.size(); i++) {
            list1.add(new RadarEntry(floats.get(i)));
        }

        RadarDataSet radarDataSet = new RadarDataSet(list1, "");
        radarDataSet.setColor(getResources().getColor(R.color.tv_app_rader_color));
        radarDataSet.setFillColor(Color.rgb(103, 110, 129));
        radarDataSet.setDrawFilled(true);
        radarDataSet.setFillAlpha(180);
        radarDataSet.setLineWidth(1f);
        radarDataSet.setDrawHighlightCircleEnabled(true);
        radarDataSet.setDrawHighlightIndicators(false);

        ArrayList<IRadarDataSet> iRadarDataSets = new ArrayList<IRadarDataSet>();
        iRadarDataSets.add(radarDataSet);

        RadarData radarData = new RadarData(iRadarDataSets);
        radarData.setValueTextSize(8f);
        // Point values are hidden, so only the filled outline is shown.
        radarData.setDrawValues(false);
        radarData.setValueTextColor(Color.WHITE);

        radarChart.setData(radarData);
        radarChart.invalidate();
    }


    /**
     * Builds the table under the charts by position: row i takes its label and count from the i-th
     * R_amount pair and its two rates from the i-th part of R_class_amount and R_school_amount. If
     * any of the three strings is empty, the method returns before setting an adapter and the
     * table stays empty. Both rate lists must be at least as long as the pair list, since each row
     * indexes all three.
     */
    private void initBottomLv() {
        if (dataBean == null) {
            return;
        }
        String r_amount = dataBean.getR_amount();
        if (TextUtils.isEmpty(r_amount)) {
            return;
        }
        List<String> lable = new ArrayList<>();
        List<String> value = new ArrayList<>();
        String[] v1 = r_amount.split("_");
        if (v1 == null || v1.length == 0) {
            return;
        }
        for (int i = 0; i < v1.length; i++) {
            String[] split = v1[i].split("-");
            lable.add(split[0]);
            // The counts stay strings and are handed to the row as they arrived.
            value.add(split[1]);
        }

        List<String> a1 = new ArrayList<>();
        String r_class_amount = dataBean.getR_class_amount();
        if (TextUtils.isEmpty(r_class_amount)) {
            return;
        }
        String[] as = r_class_amount.split("-");
        if (as == null || as.length == 0) {
            return;
        }
        for (int i = 0; i < as.length; i++) {
            a1.add(as[i]);
        }

        List<String> a2 = new ArrayList<>();
        String r_school_amount = dataBean.getR_school_amount();
        if (TextUtils.isEmpty(r_school_amount)) {
            return;
        }
        String[] ss = r_school_amount.split("-");
        if (ss == null || ss.length == 0) {
            return;
        }
        for (int i = 0; i < ss.length; i++) {
            a2.add(ss[i]);
        }


        List<ContentInfo> contentInfos = new ArrayList<>();
        for (int i = 0; i < lable.size(); i++) {
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.zsd = lable.get(i);
            contentInfo.ts = value.get(i);
            contentInfo.qbzql = a1.get(i);
            contentInfo.qxzql = a2.get(i);
            contentInfos.add(contentInfo);
        }
        ContentLvAdapter contentLvAdapter = new ContentLvAdapter(this, contentInfos, R.layout.teacher_app_lv_item_content);
        mLv.setAdapter(contentLvAdapter);

    }


    /**
     * Linear scan for the largest element. The array must hold at least one value because a[0] is
     * read first; initBarChartData meets this, since splitting a non-empty string yields at least
     * one part.
     */
    public int getMaxValue(int[] a) {
        int max = a[0];
        for (int i = 0; i < a.length; i++) {
            if (max < a[i]) {
                max = a[i];
            }
        }
        return max;
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener, in initView, and it
        // closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }

    }

    /**
     * Returns false, with no title text below, for BaseActivity's title handling; this layout
     * supplies its own back arrow and title view.
     */
    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
