// Stand-in for MPAndroidChart (com.github.mikephil.charting): a chart's data sets and how their values are written.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> dataSets;
    private boolean drawValues = true;
    private float valueTextSize = 9f;
    private IValueFormatter valueFormatter;

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int n = 0;
        for (T set : dataSets) {
            n += set.getEntryCount();
        }
        return n;
    }

    /** The largest entry count of any set. */
    public int getMaxEntryCountSet() {
        int n = 0;
        for (T set : dataSets) {
            n = Math.max(n, set.getEntryCount());
        }
        return n;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getY());
            }
        }
        // With no entries this gives 0, whereas MPAndroidChart's data keeps Float.MAX_VALUE as its
        // minimum in that case.
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The formatter's text for a value, else the number. */
    public String formatValue(Entry entry, int dataSetIndex) {
        float v = entry.getY();
        if (valueFormatter != null) {
            // The view-port handler passed to the formatter is always null here; MPAndroidChart
            // passes the chart's handler.
            return valueFormatter.getFormattedValue(v, entry, dataSetIndex, null);
        }
        return v == (int) v ? String.valueOf((int) v) : String.format(java.util.Locale.US, "%.1f", v);
    }
}
