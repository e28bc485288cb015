package com.velmelio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A StarBar the user rates on: a tap or drag sets the mark to the star under the finger.
 */
public class StarClickBar extends StarBar {

    private boolean integerMark = false;

    public StarClickBar(Context context) {
        super(context);
    }

    public StarClickBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param integerMark true keeps every mark a whole number of stars (rounded up)
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
        setStarMark(starMark);
    }

    @Override
    public void setStarMark(float mark) {
        super.setStarMark(integerMark ? (float) Math.ceil(mark) : mark);
    }

    /**
     * @return the mark in whole stars (a part-filled star counts as one), as the rating is sent
     */
    public int getStarMark() {
        return (int) Math.ceil(starMark);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float size = starSize();
        if (size <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                setStarMark(x / size);
                return true;
            default:
                return true;
        }
    }
}
