/*
 * Draws a mark as five star shapes side by side. setStarMark clamps and stores the mark and asks
 * for a redraw, and onMeasure sizes the view as five square cells. onDraw builds each star with
 * buildStar, paints it in the empty colour, then paints it again clipped to its filled fraction.
 * starSize is shared between drawing and subclasses.
 */
package com.velmelio.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.velmelio.common.R;

/**
 * A row of five stars showing a mark from 0 to 5; a fraction fills part of a star.
 */
public class StarBar extends View {

    protected static final int STAR_COUNT = 5;

    /**
     * The current mark, 0..5 when set through setStarMark; protected so that subclasses can read
     * it.
     */
    protected float starMark = 0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public StarBar(Context context) {
        super(context);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param mark stars to fill, kept within 0..5
     */
    public void setStarMark(float mark) {
        // For example, 7 becomes 5, -1 becomes 0, and 3.5 is kept.
        starMark = Math.max(0f, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    /** Width of one star cell: the height, or less when the width cannot hold five. */
    protected float starSize() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // A content area 100 px wide and 30 px tall gives min(30, 20) = 20.
        return Math.min(h, w / (float) STAR_COUNT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default content height is 20 dp; at density 2 that is 40 px.
        int defaultSize = (int) (20 * getResources().getDisplayMetrics().density);
        int height = resolveSize(defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // Asks for five square cells of the resolved content height, so a 40 px height with no
        // padding asks for 200 px.
        int width = resolveSize((height - getPaddingTop() - getPaddingBottom()) * STAR_COUNT
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        // The size is zero or less when the padding takes up the whole view, and nothing is drawn.
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * size;
            float top = getPaddingTop();
            buildStar(left, top, size);
            paint.setColor(getResources().getColor(R.color.common_view_star_empty));
            canvas.drawPath(starPath, paint);
            // The fraction of star i to fill: for mark 3.4, stars 0–2 get 1, star 3 gets 0.4 and
            // star 4 gets 0.
            float fill = Math.max(0f, Math.min(1f, starMark - i));
            if (fill > 0f) {
                canvas.save();
                // Clips to the left part of the cell so the filled colour covers only that
                // fraction; save and restore drop the clip before the next star.
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(getResources().getColor(R.color.common_view_star_filled));
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star inside the square at (left, top) with the given side. */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        // The outer radius is a little under half the cell, so the points stay inside it.
        float outer = size * 0.48f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten points, 36° apart and alternating between outer and inner radius, start at -90°,
            // so the first point is straight up (Canvas y grows downward).
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
