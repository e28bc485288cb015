/*
 * Splits the view's height into one equal slot per entry of b: onDraw writes each letter at the
 * bottom of its slot and highlights the slot held in choose, while dispatchTouchEvent turns the
 * finger's Y into a slot index and updates choose. choose is the only state the two paths share,
 * and each change to it is followed by invalidate so the highlight follows the finger. The
 * listener and the TextView can be set at any time and are skipped while null.
 */
package com.velmelio.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.R;

/**
 * The A–Z index bar at the right of the friend and group lists. Touching or dragging over a
 * letter reports it to the listener and shows it big in the given TextView until the finger
 * lifts.
 */
public class SideBar extends View {

    /** "#" holds the names that do not start with a letter. */
    public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no letter is under the finger; 0..b.length-1 is the index of the highlighted
     * letter.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param mTextDialog shows the letter under the finger; hidden when not touching
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division, so with 270 px and 27 entries each slot is 10 px, and any leftover
        // pixels stay blank at the bottom.
        int singleHeight = height / b.length;
        paint.setAntiAlias(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        for (int i = 0; i < b.length; i++) {
            paint.setColor(getResources().getColor(i == choose ? R.color.common_view_sidebar_chosen : R.color.common_view_sidebar_text));
            paint.setFakeBoldText(i == choose);
            // Centres the letter horizontally by using its measured text width.
            float xPos = width / 2f - paint.measureText(b[i]) / 2;
            // The baseline sits at the bottom of slot i: with 10 px slots, "A" is drawn at y 10
            // and "#" at y 270.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(b[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Scales Y to a slot: Y 135 in a 270 px view gives 13.5, which truncates to 13, "N";
        // values outside 0..b.length-1 are filtered below.
        final int c = (int) (event.getY() / getHeight() * b.length);

        // Lifting or cancelling clears the highlight and hides the big letter without calling the
        // listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < b.length) {
            // Reached only when the slot changes, so dragging within one letter reports it once.
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(b[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Returning true for every event keeps this view receiving the whole gesture, including
        // its moves and the final up.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
