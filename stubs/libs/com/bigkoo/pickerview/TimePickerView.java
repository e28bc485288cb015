// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview): a dialog with one
// NumberPicker per shown field (year, month, day, hour, minute, second); "确定" hands the chosen
// date, kept inside the allowed range, to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    private TimePickerView(final Builder b) {
        this.builder = b;
        Context context = b.context;
        // The wheels sit in a plain Dialog here, while Android-PickerView by default adds its own
        // view to the activity's decor view and slides it up from the bottom.
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(b.title == null ? "" : b.title);
        final Button submit = new Button(context);
        submit.setText("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        Calendar date = clamp(b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance());
        for (int i = 0; i < FIELDS.length; i++) {
            if (!b.type[i]) {
                continue;
            }
            NumberPicker p = new NumberPicker(context);
            p.setWrapSelectorWheel(false);
            pickers[i] = p;
            wheels.addView(p);
            TextView unit = new TextView(context);
            unit.setText(UNITS[i]);
            wheels.addView(unit);
        }
        setRanges(date);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                pickers[i].setValue(shown(i, date));
                pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        setRanges(selected());
                    }
                });
            }
        }
        root.addView(wheels);
        dialog.setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date chosen = clamp(selected()).getTime();
                // The dialog closes before the listener runs, the reverse of Android-PickerView,
                // which calls the listener and then dismisses.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onTimeSelect(chosen, v);
                }
            }
        });
    }

    private static int shown(int i, Calendar c) {
        return FIELDS[i] == Calendar.MONTH ? c.get(Calendar.MONTH) + 1 : c.get(FIELDS[i]);
    }

    /** The date the wheels show; hidden fields are zero below the last shown one (day 1). */
    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        Calendar base = builder.date != null ? builder.date : Calendar.getInstance();
        c.set(base.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int v = pickers[i].getValue();
            if (FIELDS[i] == Calendar.MONTH) {
                c.set(Calendar.MONTH, v - 1);
            } else if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                c.set(Calendar.DAY_OF_MONTH, Math.min(v, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else {
                c.set(FIELDS[i], v);
            }
        }
        return c;
    }

    /** Year limits come from the range; the day wheel follows the month's length. */
    private void setRanges(Calendar current) {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker p = pickers[i];
            if (p == null) {
                continue;
            }
            int min;
            int max;
            switch (FIELDS[i]) {
                case Calendar.YEAR:
                    // Only the year wheel follows the range in this stub. The month and day wheels
                    // always span their full values, and an out-of-range pick is pulled to the
                    // nearest end on submit. Android-PickerView instead narrows the month and day
                    // wheels in the first and last year of the range.
                    min = builder.start != null ? builder.start.get(Calendar.YEAR) : 1900;
                    max = builder.end != null ? builder.end.get(Calendar.YEAR) : 2100;
                    break;
                case Calendar.MONTH:
                    min = 1;
                    max = 12;
                    break;
                case Calendar.DAY_OF_MONTH:
                    min = 1;
                    max = current.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case Calendar.HOUR_OF_DAY:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            p.setMinValue(min);
            p.setMaxValue(max);
        }
    }

    private Calendar clamp(Calendar c) {
        if (builder.start != null && c.before(builder.start)) {
            return (Calendar) builder.start.clone();
        }
        if (builder.end != null && c.after(builder.end)) {
            return (Calendar) builder.end.clone();
        }
        return c;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private String title;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hours, minutes, seconds are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
