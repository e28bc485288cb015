// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): bars grouped per x slot (one per data set, side by side) over the left y axis, each with its
// value written above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Bars are drawn without shadow and always fill their slot share; these change nothing. */
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        RectF plot = plotArea(canvas, content);
        List<BarDataSet> sets = mData.getDataSets();
        int slots = mData.getMaxEntryCountSet();
        float slot = plot.width() / slots;
        float barWidth = slot * mData.getBarWidth() / sets.size();
        // Bars are placed in slots by entry index, so x values only choose the label;
        // MPAndroidChart places each bar at its x value and draws several data sets on top of each
        // other unless groupBars is called.
        for (int j = 0; j < slots; j++) {
            float slotLeft = plot.left + slot * j + slot * (1 - mData.getBarWidth()) / 2;
            String xLabel = null;
            for (int i = 0; i < sets.size(); i++) {
                BarDataSet set = sets.get(i);
                if (j >= set.getEntryCount()) {
                    continue;
                }
                BarEntry e = set.getEntryForIndex(j);
                if (xLabel == null) {
                    xLabel = getXAxis().getFormattedLabel(e.getX());
                }
                float left = slotLeft + barWidth * i;
                float top = yToPixel(Math.max(e.getY(), 0), plot);
                float bottom = yToPixel(Math.min(e.getY(), 0) < yMin() ? yMin() : Math.min(e.getY(), 0), plot);
                paint.setColor(set.getColor(j));
                canvas.drawRect(left, top, left + barWidth, bottom, paint);
                if (mData.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(dp(mData.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(mData.formatValue(e, i), left + barWidth / 2, top - dp(3), paint);
                }
            }
            drawXLabel(canvas, xLabel, plot.left + slot * (j + 0.5f), plot);
        }
    }
}
