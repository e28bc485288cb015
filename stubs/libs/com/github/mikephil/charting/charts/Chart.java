// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): a View that draws its data with Canvas, with the description in the bottom-right corner and
// the legend under it; without data it writes the no-data text. No touch gestures or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    protected float minOffsetDp = 15f;
    protected float extraBottomOffsetDp;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return description;
    }

    /** null hides the description. */
    public void setDescription(Description description) {
        if (description == null) {
            this.description = new Description();
            this.description.setEnabled(false);
        } else {
            this.description = description;
        }
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    /** The stand-in charts take no touch input. */
    public void setTouchEnabled(boolean enabled) {
    }

    /** No animation: the chart is simply drawn. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /**
     * Like animateX, this and animateXY ignore their durations and only redraw, whereas
     * MPAndroidChart animates the values in over the given milliseconds.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (mData == null || mData.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float bottom = getHeight() - dp(minOffsetDp) - dp(extraBottomOffsetDp);
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        legendEntries(colors, labels);
        if (legend.isEnabled() && !labels.isEmpty()) {
            bottom -= dp(Math.max(legend.getTextSize(), legend.getFormSize())) + dp(6);
            drawLegend(canvas, colors, labels, bottom + dp(6));
        }
        if (description.isEnabled() && description.getText() != null && description.getText().length() > 0) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            // The description always sits a fixed 5dp from the bottom-right corner; its x and y
            // offsets are never read here, unlike MPAndroidChart, which positions it by those
            // offsets.
            canvas.drawText(description.getText(), getWidth() - dp(5), getHeight() - dp(5), paint);
        }
        RectF content = viewPortHandler.getContentRect();
        content.set(dp(minOffsetDp), dp(minOffsetDp), getWidth() - dp(minOffsetDp), bottom);
        if (content.width() > 0 && content.height() > 0) {
            drawData(canvas, content);
        }
    }

    /** One legend mark per labelled data set. */
    protected void legendEntries(List<Integer> colors, List<String> labels) {
        for (Object o : mData.getDataSets()) {
            IDataSet<?> set = (IDataSet<?>) o;
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                colors.add(set.getColor());
                labels.add(set.getLabel());
            }
        }
    }

    private void drawLegend(Canvas canvas, List<Integer> colors, List<String> labels, float top) {
        float form = dp(legend.getFormSize());
        float x = dp(minOffsetDp);
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, top + form / 2, form / 2, paint);
            } else {
                canvas.drawRect(x, top, x + form, top + form, paint);
            }
            x += form + dp(4);
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x, top + form, paint);
            x += paint.measureText(labels.get(i)) + dp(legend.getXEntrySpace());
        }
    }

    protected abstract void drawData(Canvas canvas, RectF content);
}
