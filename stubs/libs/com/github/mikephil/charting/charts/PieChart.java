// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): one slice per entry in its colour, each labelled with its label and share of the total.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

public class PieChart extends PieRadarChartBase<PieData> {

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One legend mark per slice. */
    @Override
    protected void legendEntries(List<Integer> colors, List<String> labels) {
        PieDataSet set = mData.getDataSets().get(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            colors.add(set.getColor(i));
            labels.add(set.getEntryForIndex(i).getLabel());
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSets().get(0);
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        if (total == 0) {
            return;
        }
        float radius = Math.min(content.width(), content.height()) / 2;
        float cx = content.centerX();
        float cy = content.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = -90;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(mData.getValueTextSize()));
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            paint.setColor(set.getColor(i));
            // The pie is always drawn solid; MPAndroidChart's PieChart draws a centre hole by
            // default.
            canvas.drawArc(oval, start, sweep, true, paint);
            if (mData.isDrawValuesEnabled()) {
                double mid = Math.toRadians(start + sweep / 2);
                float tx = cx + (float) Math.cos(mid) * radius * 0.65f;
                float ty = cy + (float) Math.sin(mid) * radius * 0.65f;
                paint.setColor(set.getValueTextColor());
                // The text is always the entry's percentage share, whereas MPAndroidChart writes
                // the raw value unless percent values are turned on.
                String share = String.format(Locale.US, "%.1f%%", Math.abs(e.getValue()) / total * 100f);
                canvas.drawText(e.getLabel() == null ? share : e.getLabel() + " " + share, tx, ty, paint);
            }
            start += sweep;
        }
    }
}
