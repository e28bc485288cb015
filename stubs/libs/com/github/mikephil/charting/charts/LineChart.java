// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): one polyline per data set, with a dot and value at each point, x positions spread over the
// x axis range (its set minimum/maximum, else the data's).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        RectF plot = plotArea(canvas, content);
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                dataMin = Math.min(dataMin, set.getEntryForIndex(i).getX());
                dataMax = Math.max(dataMax, set.getEntryForIndex(i).getX());
            }
        }
        XAxis xAxis = getXAxis();
        float xMin = xAxis.minOr(dataMin);
        float xMax = xAxis.maxOr(dataMax);
        float span = xMax - xMin;
        float inset = dp(10);
        float left = plot.left + inset;
        float width = plot.width() - 2 * inset;

        // Labels are spaced in exactly labelCount even steps from the axis minimum to its maximum;
        // MPAndroidChart instead rounds the step to a significant interval, so its label values
        // and count can differ.
        int count = Math.max(1, xAxis.getLabelCount());
        for (int i = 0; i < count; i++) {
            float value = count == 1 ? xMin : xMin + span * i / (count - 1);
            float x = span == 0 ? left + width / 2 : left + (value - xMin) / span * width;
            drawXLabel(canvas, xAxis.getFormattedLabel(value), x, plot);
        }

        for (int s = 0; s < mData.getDataSets().size(); s++) {
            LineDataSet set = mData.getDataSets().get(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = span == 0 ? left + width / 2 : left + (e.getX() - xMin) / span * width;
                float y = yToPixel(e.getY(), plot);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawCircle(x, y, dp(3), paint);
                if (mData.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(dp(mData.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(mData.formatValue(e, s), x, y - dp(5), paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
    }
}
