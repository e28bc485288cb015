/*
 * Wraps an MPAndroidChart LineChart with the same fixed setup as the bar chart: no touch, no grid
 * background, no right axis and no vertical grid lines. It draws a single series from paired x and
 * y lists. Each setter applies its change and redraws at once.
 */
package com.velmelio.common.mapchart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图: one line through the points (xAxisValues[i], yAxisValues[i]).
 */
public class LineChartManager {

    private LineChart lineChart;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setDrawGridLines(false);
    }

    public void showLineChart(List<Float> xAxisValues, List<Float> yAxisValues, String label, int color) {
        List<Entry> entries = new ArrayList<>();
        // Points pair up by index and stop at the shorter list, so 4 x values and 3 y values give
        // 3 points. Unlike the bar chart, x comes from the values themselves, not from the index.
        for (int i = 0; i < xAxisValues.size() && i < yAxisValues.size(); i++) {
            entries.add(new Entry(xAxisValues.get(i), yAxisValues.get(i)));
        }
        LineDataSet set = new LineDataSet(entries, label);
        set.setColor(color);
        // The line width is in dp.
        set.setLineWidth(1.5f);
        lineChart.setData(new LineData(set));
        lineChart.invalidate();
    }

    public void setDescription(String str) {
        Description description = new Description();
        description.setText(str);
        lineChart.setDescription(description);
        lineChart.invalidate();
    }

    public void setXAxis(float max, float min, int labelCount) {
        lineChart.getXAxis().setAxisMaximum(max);
        lineChart.getXAxis().setAxisMinimum(min);
        // As in the bar chart, false makes labelCount a target the library may adjust.
        lineChart.getXAxis().setLabelCount(labelCount, false);
        lineChart.invalidate();
    }

    public void setYAxis(float max, float min, int labelCount) {
        lineChart.getAxisLeft().setAxisMaximum(max);
        lineChart.getAxisLeft().setAxisMinimum(min);
        lineChart.getAxisLeft().setLabelCount(labelCount, false);
        lineChart.invalidate();
    }
}
