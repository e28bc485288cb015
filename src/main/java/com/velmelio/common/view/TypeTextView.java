package com.velmelio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that types its text out one character at a time, like a typewriter.
 */
public class TypeTextView extends TextView {

    /** Time between two characters. */
    private static final long TYPE_TIME_DELAY = 150;

    private String mShowTextString;
    private int mTypedCount;
    private OnTypeViewListener mOnTypeViewListener;

    private final Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTypedCount < mShowTextString.length()) {
                mTypedCount++;
                setText(mShowTextString.substring(0, mTypedCount));
                postDelayed(this, TYPE_TIME_DELAY);
            } else if (mOnTypeViewListener != null) {
                mOnTypeViewListener.onTypeOver();
            }
        }
    };

    public TypeTextView(Context context) {
        super(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTypeViewListener(OnTypeViewListener onTypeViewListener) {
        mOnTypeViewListener = onTypeViewListener;
    }

    /**
     * Clears the view and types the given text; a typing already going on is replaced.
     */
    public void start(String textString) {
        removeCallbacks(typeRunnable);
        mShowTextString = textString == null ? "" : textString;
        mTypedCount = 0;
        setText("");
        if (mOnTypeViewListener != null) {
            mOnTypeViewListener.onTypeStart();
        }
        postDelayed(typeRunnable, TYPE_TIME_DELAY);
    }

    /**
     * Stops typing where it is; onTypeOver is not called.
     */
    public void stop() {
        removeCallbacks(typeRunnable);
    }

    public interface OnTypeViewListener {
        void onTypeStart();

        void onTypeOver();
    }
}
