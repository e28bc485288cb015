// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): a web of spokes (one per entry) and rings (one per y label), with each data set's values
// drawn as a polygon, the x labels at the spoke ends and the y labels up the first spoke.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends PieRadarChartBase<RadarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private float webLineWidth = 1.5f;
    private float webLineWidthInner = 0.75f;
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private int webAlpha = 150;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    /** In dp. */
    public void setWebLineWidth(float width) {
        this.webLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        this.webLineWidthInner = width;
    }

    public void setWebColorInner(int color) {
        this.webColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        this.webAlpha = alpha;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        int spokes = Math.max(3, mData.getMaxEntryCountSet());
        float labelRoom = dp(xAxis.getTextSize()) * 2;
        float radius = Math.min(content.width(), content.height()) / 2 - labelRoom;
        if (radius <= 0) {
            return;
        }
        float cx = content.centerX();
        float cy = content.centerY();
        float min = yAxis.minOr(Math.min(0f, mData.getYMin()));
        float max = yAxis.maxOr(mData.getYMax() <= 0 ? 1f : mData.getYMax());
        if (max <= min) {
            max = min + 1f;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(dp(webLineWidth));
        for (int i = 0; i < spokes; i++) {
            canvas.drawLine(cx, cy, px(cx, radius, i, spokes), py(cy, radius, i, spokes), paint);
        }
        // Rings split the range into exactly labelCount equal steps; MPAndroidChart's axis
        // renderer picks a rounded step instead, so the ring values and ring count can differ from
        // the library's.
        int rings = Math.max(1, yAxis.getLabelCount());
        paint.setColor(webColorInner);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(dp(webLineWidthInner));
        for (int r = 1; r <= rings; r++) {
            float rr = radius * r / rings;
            Path ring = new Path();
            for (int i = 0; i < spokes; i++) {
                if (i == 0) {
                    ring.moveTo(px(cx, rr, i, spokes), py(cy, rr, i, spokes));
                } else {
                    ring.lineTo(px(cx, rr, i, spokes), py(cy, rr, i, spokes));
                }
            }
            ring.close();
            canvas.drawPath(ring, paint);
        }

        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IRadarDataSet set = mData.getDataSets().get(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path shape = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float rr = radius * (set.getEntryForIndex(i).getValue() - min) / (max - min);
                if (i == 0) {
                    shape.moveTo(px(cx, rr, i, spokes), py(cy, rr, i, spokes));
                } else {
                    shape.lineTo(px(cx, rr, i, spokes), py(cy, rr, i, spokes));
                }
            }
            shape.close();
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(shape, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(shape, paint);
            if (mData.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(dp(mData.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float rr = radius * (set.getEntryForIndex(i).getValue() - min) / (max - min);
                    canvas.drawText(mData.formatValue(set.getEntryForIndex(i), s),
                            px(cx, rr, i, spokes), py(cy, rr, i, spokes) - dp(3), paint);
                }
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            for (int i = 0; i < spokes; i++) {
                float lr = radius + labelRoom / 2;
                canvas.drawText(xAxis.getFormattedLabel(i), px(cx, lr, i, spokes), py(cy, lr, i, spokes) + dp(xAxis.getTextSize()) / 3, paint);
            }
        }
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            paint.setColor(yAxis.getTextColor());
            paint.setTextSize(dp(yAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            for (int r = 0; r <= rings; r++) {
                float value = min + (max - min) * r / rings;
                canvas.drawText(yAxis.getFormattedLabel(value), cx + dp(2), cy - radius * r / rings, paint);
            }
        }
    }

    private static float px(float cx, float r, int i, int n) {
        return cx + (float) Math.sin(2 * Math.PI * i / n) * r;
    }

    private static float py(float cy, float r, int i, int n) {
        return cy - (float) Math.cos(2 * Math.PI * i / n) * r;
    }
}
