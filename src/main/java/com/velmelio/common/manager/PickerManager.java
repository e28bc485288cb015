/*
 * Opens date and time pickers that differ in the fields shown, the allowed range and the title,
 * and forwards the confirmed Date to a listener. Each public method picks one of the three field
 * masks and a start and end Calendar, then calls show, which builds the picker with the current
 * moment preselected. Ranges are measured from the moment of the call, so yearsFromNow(-10) is
 * today's date ten years back.
 */
package com.velmelio.common.manager;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器: each method opens a TimePickerView and passes the confirmed date to the listener.
 */
public class PickerManager {

    public interface onSelectedListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * The mask order is year, month, day, hour, minute, second, and true shows that field.
     */
    private static final boolean[] YEAR_MONTH = {true, true, false, false, false, false};
    private static final boolean[] YEAR_MONTH_DAY = {true, true, true, false, false, false};
    private static final boolean[] DATE_TIME = {true, true, true, true, true, false};

    /**
     * 年月, up to the current month.
     */
    public static void showPickerByYeaerAndMonth(Context context, onSelectedListener listener) {
        show(context, listener, YEAR_MONTH, yearsFromNow(-10), Calendar.getInstance(), null);
    }

    /**
     * 年月日, any date.
     */
    public static void showPickerByYeaerAndMonthAndDay(Context context, onSelectedListener listener) {
        show(context, listener, YEAR_MONTH_DAY, yearsFromNow(-10), yearsFromNow(10), null);
    }

    /**
     * 年月日, up to today.
     */
    public static void showPickerByYeaerAndMonthAndDayByLimit(Context context, onSelectedListener listener) {
        show(context, listener, YEAR_MONTH_DAY, yearsFromNow(-10), Calendar.getInstance(), null);
    }

    /**
     * 生日: 年月日, up to today.
     */
    public static void showPickerByYeaerAndMonthAndDayBithday(Context context, onSelectedListener listener) {
        show(context, listener, YEAR_MONTH_DAY, yearsFromNow(-100), Calendar.getInstance(), "生日");
    }

    /**
     * 年月日时分, from now on; type 0 picks a start time and 1 an end time.
     */
    public static void showPickerByLimit(int type, Context context, onSelectedListener listener) {
        // Any type other than 0 or 1 gives a null title.
        show(context, listener, DATE_TIME, Calendar.getInstance(), yearsFromNow(10),
                type == 0 ? "开始时间" : type == 1 ? "结束时间" : null);
    }

    private static Calendar yearsFromNow(int years) {
        Calendar c = Calendar.getInstance();
        // Calendar.add clamps the day to the target month, so a leap day moved ten years lands on
        // 28 February.
        c.add(Calendar.YEAR, years);
        return c;
    }

    private static void show(Context context, final onSelectedListener listener, boolean[] type,
                             Calendar start, Calendar end, String title) {
        new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (listener != null) {
                    listener.onTimeSelect(date, v);
                }
            }
        })
                .setType(type)
                .setRangDate(start, end)
                .setDate(Calendar.getInstance())
                .setTitleText(title)
                .build()
                .show();
    }
}
