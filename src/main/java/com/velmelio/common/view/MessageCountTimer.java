package com.velmelio.common.view;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Countdown on the "get verification code" button: while it runs the button is disabled and
 * shows the seconds left; at the end it gets back its text, its text colour and its background.
 */
public class MessageCountTimer extends CountDownTimer {

    /** One code every 60 seconds. */
    private static final long TOTAL_TIME = 60 * 1000;
    private static final long INTERVAL = 1000;

    private Button button;
    private int countingColor;
    private int normalColor;
    private Drawable normalBackground;
    private CharSequence normalText;

    /**
     * @param button           the button that asks for the code
     * @param countingColor    text colour while counting down
     * @param normalColor      text colour once the countdown is over
     * @param normalBackground background once the countdown is over
     */
    public MessageCountTimer(Button button, int countingColor, int normalColor, Drawable normalBackground) {
        super(TOTAL_TIME, INTERVAL);
        this.button = button;
        this.countingColor = countingColor;
        this.normalColor = normalColor;
        this.normalBackground = normalBackground;
        this.normalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setTextColor(countingColor);
        button.setText((millisUntilFinished + INTERVAL / 2) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(normalText);
        button.setTextColor(normalColor);
        button.setBackground(normalBackground);
        button.setEnabled(true);
    }
}
