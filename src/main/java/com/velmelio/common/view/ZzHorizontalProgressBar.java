package com.velmelio.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velmelio.common.R;

/**
 * A flat horizontal progress bar (0..100) with round ends: a background track and, inset by the
 * padding, the progress part.
 */
public class ZzHorizontalProgressBar extends View {

    private static final int MAX = 100;

    private int progress = 0;
    private int bgColor;
    private int progressColor;
    /** Gap in px between the track's edge and the progress part. */
    private int padding;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgColor = getResources().getColor(R.color.common_view_pb_bg);
        progressColor = getResources().getColor(R.color.common_view_pb_progress);
        padding = Math.round(getResources().getDisplayMetrics().density);
    }

    /**
     * @param progress 0..100; values outside are kept at the ends
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * @param padding gap in px between the track and the progress part
     */
    public void setPadding(int padding) {
        this.padding = padding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        bgPaint.setColor(bgColor);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, bgPaint);

        float innerHeight = height - 2 * padding;
        float innerWidth = (width - 2 * padding) * progress / (float) MAX;
        if (progress == 0 || innerHeight <= 0 || innerWidth <= 0) {
            return;
        }
        progressPaint.setColor(progressColor);
        rect.set(padding, padding, padding + innerWidth, padding + innerHeight);
        canvas.drawRoundRect(rect, innerHeight / 2f, innerHeight / 2f, progressPaint);
    }
}
