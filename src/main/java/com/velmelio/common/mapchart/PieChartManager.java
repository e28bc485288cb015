package com.velmelio.common.mapchart;

import android.content.Context;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼状图: slice i is values[i] of the total, named labels[i], in colors[i]. The screen lists the
 * names itself, so the chart's own legend is off.
 */
public class PieChartManager {

    private PieChart pieChart;
    private Context context;

    public PieChartManager(PieChart pieChart, Context context) {
        this.pieChart = pieChart;
        this.context = context;
        pieChart.setDescription(null);
        pieChart.setRotationEnabled(false);
        pieChart.getLegend().setEnabled(false);
    }

    public void setPieChart(List<String> labels, List<Float> values, List<Integer> colors) {
        List<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            entries.add(new PieEntry(values.get(i), labels.get(i)));
        }
        PieDataSet set = new PieDataSet(entries, "");
        set.setColors(colors);
        PieData data = new PieData(set);
        data.setValueTextColor(android.graphics.Color.WHITE);
        pieChart.setData(data);
        pieChart.invalidate();
    }
}
