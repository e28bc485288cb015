// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.util.sys): date helpers.
package com.netease.nim.uikit.common.util.sys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** True when today is after the given "yyyy-MM-dd" day, i.e. the day lies in the past. */
    public static boolean isTodayAfter(String day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = format.parse(day);
            Date today = format.parse(format.format(new Date()));
            return today.after(date);
        } catch (ParseException e) {
            return false;
        }
    }
}
