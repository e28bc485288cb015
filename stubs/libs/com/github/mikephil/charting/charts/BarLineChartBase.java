// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): a chart with an x axis and left/right y axes; draws the y labels and grid.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Without touch there is no zoom or drag; these change nothing. */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void fitScreen() {
        invalidate();
    }

    /** In dp: the space kept free around the data. */
    public void setMinOffset(float minOffset) {
        this.minOffsetDp = minOffset;
        invalidate();
    }

    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffsetDp = offset;
        invalidate();
    }

    /**
     * The axis minimum here is never above zero unless it is set on the axis; MPAndroidChart
     * instead lowers the data minimum by 10% of the range.
     */
    protected float yMin() {
        return axisLeft.minOr(Math.min(0f, mData.getYMin()));
    }

    protected float yMax() {
        float dataMax = mData.getYMax();
        // Here 10% of the maximum is added, so data up to 50 tops out at 55; the library adds 10%
        // of the range instead.
        float max = axisLeft.maxOr(dataMax <= 0 ? 1f : dataMax * 1.1f);
        return max <= yMin() ? yMin() + 1f : max;
    }

    protected float yToPixel(float y, RectF content) {
        return content.bottom - (y - yMin()) / (yMax() - yMin()) * content.height();
    }

    /**
     * Makes room for the left axis labels and x labels, draws the y labels and grid lines, and
     * returns the area left for the data.
     */
    protected RectF plotArea(Canvas canvas, RectF content) {
        RectF plot = new RectF(content);
        float labelHeight = dp(getXAxis().getTextSize()) + dp(4);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            if (xAxis.getLabelRotationAngle() != 0) {
                labelHeight *= 3;
            }
            plot.bottom -= labelHeight;
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            paint.setTextSize(dp(axisLeft.getTextSize()));
            plot.left += paint.measureText(axisLeft.getFormattedLabel(yMax())) + dp(6);
        }
        // Steps are equal splits of the range, so 0 to 55 with a count of 6 gives steps of about
        // 9.17; the library rounds the step to a plain interval.
        int count = Math.max(1, axisLeft.getLabelCount());
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= count; i++) {
            float value = yMin() + (yMax() - yMin()) * i / count;
            float y = yToPixel(value, plot);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                canvas.drawText(axisLeft.getFormattedLabel(value), plot.left - dp(4), y + dp(axisLeft.getTextSize()) / 3, paint);
            }
        }
        paint.setColor(Color.GRAY);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        return plot;
    }

    /** Writes one x label centred at x under the plot, rotated when the axis says so. */
    protected void drawXLabel(Canvas canvas, String label, float x, RectF plot) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled() || label == null) {
            return;
        }
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(dp(xAxis.getTextSize()));
        float y = plot.bottom + dp(xAxis.getTextSize()) + dp(2);
        float angle = xAxis.getLabelRotationAngle();
        if (angle != 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.save();
            canvas.rotate(angle, x, y);
            canvas.drawText(label, x, y, paint);
            canvas.restore();
        } else {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, x, y, paint);
        }
    }
}
