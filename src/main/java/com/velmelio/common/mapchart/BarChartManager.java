/*
 * Wraps an MPAndroidChart BarChart. The constructor turns off touch, the grid background, the
 * right axis and vertical grid lines. The setters change the description and axis ranges, and each
 * one redraws at once. showBarChart turns parallel lists into one BarDataSet per series and
 * replaces whatever data the chart held.
 */
package com.velmelio.common.mapchart;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图: one bar series per y list, grouped by x slot.
 */
public class BarChartManager {

    private BarChart mBarChart;
    private Context context;

    public BarChartManager(BarChart barChart, Context context) {
        this.mBarChart = barChart;
        this.context = context;
        mBarChart.setDrawGridBackground(false);
        mBarChart.setTouchEnabled(false);
        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.getXAxis().setDrawGridLines(false);
    }

    /**
     * Series i gets yAxisValues.get(i), labels.get(i) and colours.get(i). There is one bar per
     * entry of xAxisValues, at x = 0, 1, 2 ... (the x axis formatter names the slots).
     */
    public void showBarChart(List<Float> xAxisValues, List<List<Float>> yAxisValues, List<String> labels, List<Integer> colours) {
        // The size of yAxisValues sets the series count, and labels and colours are read at the
        // same index, so each needs at least that many entries or get throws.
        BarDataSet[] sets = new BarDataSet[yAxisValues.size()];
        for (int i = 0; i < yAxisValues.size(); i++) {
            List<BarEntry> entries = new ArrayList<>();
            List<Float> ys = yAxisValues.get(i);
            // Each series stops at the shorter of its own list and xAxisValues: with 3 x slots and
            // 5 y values, bars appear at x 0, 1 and 2 only.
            for (int j = 0; j < xAxisValues.size() && j < ys.size(); j++) {
                entries.add(new BarEntry(j, ys.get(j)));
            }
            BarDataSet set = new BarDataSet(entries, labels.get(i));
            set.setColor(colours.get(i));
            sets[i] = set;
        }
        mBarChart.setData(new BarData(sets));
        mBarChart.invalidate();
    }

    public void setDescription(String str) {
        Description description = new Description();
        description.setText(str);
        mBarChart.setDescription(description);
        mBarChart.invalidate();
    }

    public void setXAxis(float max, float min, int labelCount) {
        mBarChart.getXAxis().setAxisMaximum(max);
        mBarChart.getXAxis().setAxisMinimum(min);
        // false makes labelCount a target that the library may adjust for even spacing, rather
        // than an exact number of labels.
        mBarChart.getXAxis().setLabelCount(labelCount, false);
        mBarChart.invalidate();
    }

    public void setYAxis(float max, float min, int labelCount) {
        mBarChart.getAxisLeft().setAxisMaximum(max);
        mBarChart.getAxisLeft().setAxisMinimum(min);
        mBarChart.getAxisLeft().setLabelCount(labelCount, false);
        mBarChart.invalidate();
    }
}
