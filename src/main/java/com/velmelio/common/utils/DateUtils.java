/*
 * Turns timestamps and date strings into display text, mostly relative phrases for how long ago a
 * moment was, plus plain formatting, parsing and month-difference helpers. Each relative method
 * takes a gap from the current clock and walks a ladder of thresholds from smallest to largest,
 * returning at the first one that fits, so the order of the checks decides the result. Three unit
 * families sit side by side: ONE_MINUTE and up count seconds, while the _NEW constants and the
 * lowercase ones count milliseconds, and a method must compare against the family matching its
 * gap. Most methods build a fresh SimpleDateFormat per call, but formatDate and formatDateTime are
 * static instances shared by every caller.
 */
package com.velmelio.common.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class DateUtils
{
	/**
	 * Suffixes appended after a count by the relative-time methods, so the number always comes
	 * first.
	 */
	private static final String ONE_SECOND_AGO = "秒前";
	private static final String ONE_MINUTE_AGO = "分钟前";
	private static final String ONE_HOUR_AGO = "小时前";
	private static final String ONE_DAY_AGO = "天前";
	private static final String ONE_MONTH_AGO = "月前";
	private static final String ONE_YEAR_AGO = "年前";
	/**
	 * Millisecond units, compared against a raw millisecond difference in format(String) and
	 * format(long).
	 */
	private static final long ONE_MINUTE_NEW = 60 * 1000;
	private static final long ONE_HOUR_NEW = 60 * ONE_MINUTE_NEW;
	private static final long ONE_DAY_NEW = 24 * ONE_HOUR_NEW;
	private static final long ONE_WEEK = 7 * ONE_DAY_NEW;
	/**
	 * Second-based units for fromToday and lastDate, which divide epoch milliseconds by 1000
	 * before comparing; a month is taken as 30 days and a year as 360 days, so ONE_YEAR /
	 * ONE_MONTH is exactly 12.
	 */
	private static final long ONE_MINUTE = 60;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;
	private static final long ONE_MONTH = 30 * ONE_DAY;
	private static final long ONE_YEAR = 12 * 30 * ONE_DAY;
	/**
	 * Millisecond units used only by getTimeFormatText; here a month is 31 days and a year twelve
	 * such months, 372 days, unlike the 30-day month of the second-based constants.
	 */
	private static final long minute = 60 * 1000L;
	private static final long hour = 60 * minute;
	private static final long day = 24 * hour;
	private static final long month = 31 * day;
	private static final long year = 12 * month;

	/**
	 * 判断时间发送 几天前 几个月前,几年前
	 * @param dateStr 格式 yyyy-MM-dd HH:mm:ss
	 * @return 描述文字
	 */
	public static String fromToday(final String dateStr) {
		// A string that fails to parse ends the call early with the unknown-time text, so date is
		// non-null from here on.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = df.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return "未知时间";
		}

		final Calendar c = Calendar.getInstance();
		c.setTime(date);

		// Both instants are cut to whole seconds so the gap can be compared with the second-based
		// constants; a date in the future gives a negative gap, which falls into the first branch.
		final long time = date.getTime() / 1000;
		final long now = new Date().getTime() / 1000;
		final long ago = now - time;

		// Thresholds are inclusive: a gap of exactly 60 seconds still counts as just now, and 3600
		// seconds gives 60 minutes rather than one hour.
		if (ago <= ONE_MINUTE)
			return "刚刚";

		if (ago <= ONE_HOUR)
			return (ago / ONE_MINUTE) + ONE_MINUTE_AGO;

		if (ago <= ONE_DAY) {
			return (ago / ONE_HOUR) + ONE_HOUR_AGO;
		}

		// 此处以2天前做标准
		if (ago <= (ONE_DAY * 2)) {
			// From 1 to 2 days back, this shows the target's own clock time.
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			return "昨天 " + hour + ":" + (minute < 10 ? "0" : "") + minute;
		}

		// Between two and three days back, the target's own clock time is shown with the
		// day-before-yesterday prefix; minutes under 10 get a leading zero, so 9:05 does not
		// become 9:5.
		if (ago <= (ONE_DAY * 3)) {
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			return "前天 " + hour + ":" + (minute < 10 ? "0" : "") + minute;
		}

		// 天前 3天 4天
		if (ago <= ONE_MONTH) {
			// Whole days of the gap pick the label: below 7 gives the day count, each further 7
			// days adds one week, and 28 to 30 days stays at four weeks. Counts under 3 cannot
			// reach here, because the earlier branches have already returned.
			final long day = (ago / ONE_DAY);
			if (day < 7) {
				return day + ONE_DAY_AGO;
			} else if (day >= 7 && day < 14) {
				return 1 + "周前";
			} else if (day >= 14 && day < 21) {
				return 2 + "周前";
			} else if (day >= 21 && day < 28) {
				return 3 + "周前";
			} else {
				return 4 + "周前";
			}
		}

		// 月前
		if (ago <= ONE_YEAR) {
			// Months are whole 30-day blocks of the gap, so 95 days gives 3 and 360 days gives 12.
			final long month = ago / ONE_MONTH;
			final long day = (ago % ONE_MONTH) / ONE_DAY;
			return month + "个月前";
		}

		// Past 360 days the year count comes from the gap, but month and day come from the
		// target's calendar: a 400-day gap on a target of 5 March yields 1, the year suffix, then
		// 3 and 5 with month and day markers.
		final long year = ago / ONE_YEAR;
		final int month = c.get(Calendar.MONTH) + 1;
		final int day = c.get(Calendar.DATE);

		return year + ONE_YEAR_AGO + month + "月" + day + "日";
	}

	/**
	 * 时间点离现在时间的距离
	 * @param dateStr 格式 yyyy-MM-dd HH:mm:ss
	 * @return 描述文字，超过一个月返回空字符串
	 */
	public static String lastDate(final String dateStr) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = df.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return "未知时间";
		}

		final Calendar c = Calendar.getInstance();
		c.setTime(date);

		final long time = date.getTime() / 1000;
		final long now = new Date().getTime() / 1000;
		// The gap runs forward from now to the target, so any past date gives a negative value and
		// lands in the first branch.
		final long ago = time - now;

		// Same inclusive ladder as fromToday but without an ago suffix; gaps beyond ONE_MONTH fall
		// through to the empty string at the end.
		if (ago <= ONE_MINUTE)
			return "1分钟";

		if (ago <= ONE_HOUR)
			return (ago / ONE_MINUTE) + "分钟";

		if (ago <= ONE_DAY)
			return (ago / ONE_HOUR) + "小时";

		// 此处以2天前做标准
		if (ago <= (ONE_DAY * 2))
			return "1天 ";

		if (ago <= (ONE_DAY * 3))
			return 2 + "天 ";

		// 天前 3天 4天
		if (ago <= ONE_MONTH)
			return (ago / ONE_DAY) + "天";

		final long year = ago / ONE_YEAR;
		final int month = c.get(Calendar.MONTH) + 1;

		return "";
	}

	/** 
	 * 时间戳转换成几天前，几个月前。。
	 * @param time 毫秒时间戳
	 * @return 描述文字
	 */
	public static String fromToday(final long time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date date = new Date(time);

		final Calendar c = Calendar.getInstance();
		c.setTime(date);

		// time is epoch milliseconds; the gap is again taken in whole seconds against the
		// second-based constants.
		final long nowTime = date.getTime() / 1000;
		final long now = new Date().getTime() / 1000;
		final long ago = now - nowTime;

		if (ago <= ONE_MINUTE)
			return "刚刚";

		if (ago <= ONE_HOUR)
			return (ago / ONE_MINUTE) + ONE_MINUTE_AGO;

		if (ago <= ONE_DAY) {
			// Unlike the string overload, a gap under a day also carries its leftover minutes:
			// 5000 seconds gives 1 hour, then 23 with the minute suffix.
			return (ago / ONE_HOUR) + "小时" + (ago % ONE_HOUR) / ONE_MINUTE + ONE_MINUTE_AGO;
		}

		// 此处以2天前做标准
		if (ago <= (ONE_DAY * 2)) {
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			return "昨天 " + hour + ":" + (minute < 10 ? "0" : "") + minute;
		}

		if (ago <= (ONE_DAY * 3)) {
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			return "前天 " + hour + ":" + (minute < 10 ? "0" : "") + minute;
		}

		// 天前 3天 4天
		if (ago <= ONE_MONTH) {
			final long day = (ago / ONE_DAY);
			if (day < 7) {
				return day + ONE_DAY_AGO;
			} else if (day >= 7 && day < 14) {
				return 1 + "周前";
			} else if (day >= 14 && day < 21) {
				return 2 + "周前";
			} else if (day >= 21 && day < 28) {
				return 3 + "周前";
			} else {
				return 4 + "周前";
			}
		}

		// 月前
		if (ago <= ONE_YEAR) {
			// The month branch also keeps the leftover days: a 95-day gap gives 3 months and 5
			// days.
			return ago / ONE_MONTH + "个月" + (ago % ONE_MONTH) / ONE_DAY + "天前";
		}

		final long year = ago / ONE_YEAR;
		final int month = c.get(Calendar.MONTH) + 1;
		final int day = c.get(Calendar.DATE);

		return year + ONE_YEAR_AGO + month + "月" + day + "日";
	}

	// 显示时间转换
	public static String format(String date) {

		// date must match yyyy-MM-dd HH:mm:ss. Otherwise "未知时间" is returned, as in
		// fromToday(String).
		DateFormat dateEn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = null;
		try {
			date1 = dateEn.parse(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return "未知时间";
		}
		// The gap stays in milliseconds for the _NEW units; a future date gives a negative gap,
		// hits the first branch and is raised to 1 second by the floor.
		final long timeDiff = new Date().getTime() - date1.getTime();

		if (timeDiff < ONE_MINUTE_NEW) {
			final long sec = toSeconds(timeDiff);
			return (sec <= 0 ? 1 : sec) + ONE_SECOND_AGO;
		}
		// Minute counts are shown only below 45 minutes; from 45 minutes up to a day the hour
		// count is used, so 50 minutes gives 0 hours, which the floor turns into 1.
		if (timeDiff < ONE_MINUTE_NEW * 45) {
			final long min = toMinutes(timeDiff);
			return (min <= 0 ? 1 : min) + ONE_MINUTE_AGO;
		}
		if (timeDiff < ONE_DAY_NEW) {
			final long hour = toHours(timeDiff);
			return (hour <= 0 ? 1 : hour) + ONE_HOUR_AGO;
		}
		// Any gap from 24 up to 48 hours gives the yesterday label, with no clock time.
		if (timeDiff < ONE_DAY_NEW * 2) {
			return "昨天";
		}
		if (timeDiff < ONE_DAY_NEW * 30) {
			final long day = toDays(timeDiff);
			return (day <= 0 ? 1 : day) + ONE_DAY_AGO;
		}

		// From 30 to 336 days toMonths divides the days by 30, so 335 days gives 11; from 336 days
		// on, toYears divides by 365, so 340 days gives 0, shown as 1 year.
		if (timeDiff < ONE_DAY_NEW * 336) {
			final long mouth = toMonths(timeDiff);
			return (mouth <= 0 ? 1 : mouth) + ONE_MONTH_AGO;
		}
		final long year = toYears(timeDiff);
		return (year <= 0 ? 1 : year) + ONE_YEAR_AGO;
	}

	// 显示时间转换

	public static String format(long date) {

		// Same ladder as format(String), applied to an epoch-millisecond value, with the floor
		// written as count > 0 ? count : 1; both overloads need the same change if a threshold
		// moves.
		final long timeDiff = new Date().getTime() - date;

		if (timeDiff < ONE_MINUTE_NEW) {
			final long sec = toSeconds(timeDiff);
			return (sec > 0 ? sec : 1) + ONE_SECOND_AGO;
		}
		if (timeDiff < ONE_MINUTE_NEW * 45) {
			final long min = toMinutes(timeDiff);
			return (min > 0 ? min : 1) + ONE_MINUTE_AGO;
		}
		if (timeDiff < ONE_DAY_NEW) {
			final long hour = toHours(timeDiff);
			return (hour > 0 ? hour : 1) + ONE_HOUR_AGO;
		}
		if (timeDiff < ONE_DAY_NEW * 2) {
			return "昨天";
		}
		if (timeDiff < ONE_DAY_NEW * 30) {
			final long day = toDays(timeDiff);
			return (day > 0 ? day : 1) + ONE_DAY_AGO;
		}

		if (timeDiff < ONE_DAY_NEW * 336) {
			final long mouth = toMonths(timeDiff);
			return (mouth > 0 ? mouth : 1) + ONE_MONTH_AGO;
		}
		final long year = toYears(timeDiff);
		return (year > 0 ? year : 1) + ONE_YEAR_AGO;
	}

	/**
	 * Each conversion truncates toward zero at every step, so 119999 ms gives 119 seconds and then
	 * 1 minute; toMonths assumes 30-day months and toYears 365-day years.
	 */
	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toDays(date) / 365L;
	}

	/**
	 * 
	 * 日期格式字符串（yyyy-MM-dd）转换成时间戳
	 * @param user_time 字符串日期
	 * @return 毫秒时间戳，解析失败返回-1
	 */
	public static long getTime(String user_time) {

		long l = -1;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		Calendar cal = Calendar.getInstance();

		// The date is parsed at local midnight of the given day in the default time zone, so the
		// millisecond result depends on the device zone.
		try {
			cal.setTime(format.parse(user_time));
			l = cal.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * 
	 * 日期格式字符串转换成时间戳
	 * @param user_time 字符串日期
	 * @param temp 格式 如：yyyy-MM-dd
	 * @return 毫秒时间戳，解析失败返回-1
	 */
	public static long getTime(String user_time, String temp) {

		long l = -1;

		// temp can be any SimpleDateFormat pattern; an invalid pattern throws
		// IllegalArgumentException out of this method, because only ParseException is caught.
		SimpleDateFormat format = new SimpleDateFormat(temp);

		Calendar cal = Calendar.getInstance();

		try {
			cal.setTime(format.parse(user_time));
			l = cal.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * 
	 * Date格式化成字符串（yyyy-MM-dd HH:mm:ss）
	 * 
	 * @param d
	 * @return
	 */
	public static String getTime(Date d) {
		// A null date gives an empty string instead of throwing.
		if (d != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return format.format(d);
		}
		return "";
	}

	/**
	 * 
	 * Date格式化成字符串
	 * 
	 * @param d
	 * @param s
	 * 样式 如"yyyy-MM-dd"
	 * @return
	 */
	public static String getTime(Date d, String s) {
		if (d != null) {
			SimpleDateFormat format = new SimpleDateFormat(s);
			return format.format(d);
		}
		return "";
	}

	/**
	 * Built once in the static block with the default locale; formatDate, formatDateTime, both
	 * parseDate and parseDateTime overloads, and friendlyTime all reuse these same instances.
	 */
	public static SimpleDateFormat formatDate;
	public static SimpleDateFormat formatDateTime;
	static
	{
		formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()); // 仅日期
		formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	}

	public static String formatDate(Date date)
	{
		return formatDate.format(date);
	}

	public static String formatDateTime(Date date)
	{
		return formatDateTime.format(date);
	}

	public static boolean isToday(Date date)
	{
		// Today's year, month and day are read before cal is moved to the argument, because the
		// same Calendar serves both sides of the comparison.
		Calendar cal = Calendar.getInstance(); // 获取当前日期
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);

		cal.setTime(date);

		return year == cal.get(Calendar.YEAR) && month == cal.get(Calendar.MONTH) && day == cal.get(Calendar.DATE);
	}

	/**
	 * Epoch milliseconds become a yyyy-MM-dd string through the shared formatDate instance.
	 */
	public static String parseDate(long milliseconds)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(milliseconds);
		return formatDate(cal.getTime());
	}

	public static String parseDateTime(long milliseconds)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(milliseconds);
		return formatDateTime(cal.getTime());
	}

	/**
	 * 将时间毫秒转换为时分秒格式（根据小时/分钟/秒动态变化）
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String timeFormat(long milliseconds) {
		StringBuilder mFormatBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		// Whole seconds are split into parts: 3725000 ms is 3725 s, giving 1:02:05; below an hour
		// the hours are dropped, so 65000 ms gives 01:05.
		long timeMs = milliseconds / 1000;
		long seconds = timeMs % 60;
		long minutes = (timeMs / 60) % 60;
		long hours = timeMs / 3600;
		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format(
				"%02d:%02d", minutes, seconds).toString();
	}

	/**
	 *通过时间戳，得到时间
	 * */
	public static String timeFormat(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
		// time must be a seconds timestamp as decimal text; both parses throw
		// NumberFormatException on non-numeric text, and parseInt also on values outside int
		// range, while 1000L keeps the millisecond product in long.
		long lcc = Long.valueOf(time);
		int i = Integer.parseInt(time);
		String times = sdr.format(new Date(i * 1000L));
		return times;
	}

	/**
	 *将日期转换成时间戳(取秒数格式的时间戳)
	 * */
	public static String data(String date) {
		// The pattern separates the time parts with hyphens, as in 2020-01-02 03-04-05; for a
		// 13-digit millisecond value the first ten digits are the whole seconds, and any failure
		// returns null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.CHINA);
		Date d;
		try {
			d = sdf.parse(date);
			long l = d.getTime();
			String str = String.valueOf(l);
			String timeStamp = str.substring(0, 10);
			return timeStamp;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 * @return String
	 */
	public static String currentTime() {
		long time = System.currentTimeMillis();
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String times = sdr.format(new Date(time));
		return times;
	}

	public static Date parseDate(String dateStr)
	{
		// Returns null when the text does not match yyyy-MM-dd, so callers must check the result;
		// parseDateTime below behaves the same for yyyy-MM-dd HH:mm:ss.
		Date date = null;
		try
		{
			date = formatDate.parse(dateStr);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}

	public static Date parseDateTime(String dateStr)
	{
		Date date = null;
		try
		{
			date = formatDateTime.parse(dateStr);

		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}

	public static String friendlyTime(String dateStr)
	{
		Date date = parseDateTime(dateStr);

		// A null from parseDateTime means the text did not parse.
		if (date == null)
		{
			return "Unknown";
		}

		String ftime = "";
		Calendar cal = Calendar.getInstance();

		// 判断是否是同一天
		String curDate = formatDate.format(cal.getTime());
		String paramDate = formatDate.format(date);
		if (curDate.equals(paramDate))
		{
			int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / (1000 * 60 * 60));
			if (hour == 0)
				ftime = Math.max((cal.getTimeInMillis() - date.getTime()) / (1000 * 60), 1) + "分钟前"; //1分钟之内算1分钟前
			else
				ftime = hour + "小时前";
			return ftime;
		}

		// Day counts come from dividing epoch milliseconds by 86400000, which splits days at UTC
		// midnight, so days can be 0 even when the local dates differ; a date after now gives a
		// negative count, matches no branch and returns the empty string.
		long lt = date.getTime() / 86400000;
		long ct = cal.getTimeInMillis() / 86400000;
		int days = (int) (ct - lt);
		if (days == 0)
		{
			int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / (1000 * 60 * 60));
			if (hour == 0)
				ftime = Math.max((cal.getTimeInMillis() - date.getTime()) / (1000 * 60), 1) + "分钟前"; //1分钟之内算1分钟前
			else
				ftime = hour + "小时前";
		} else if (days == 1)
		{
			// Day labels: 1 and 2 have their own words, 3 to 10 show a count, and anything over 10
			// shows the plain yyyy-MM-dd date.
			ftime = "昨天";
		} else if (days == 2)
		{
			ftime = "前天";
		} else if (days > 2 && days <= 10)
		{
			ftime = days + "天前";
		} else if (days > 10)
		{
			ftime = formatDate.format(date);
		}
		return ftime;
	}

	public static String getTimeFormatText(String date)
	{
		DateFormat dateEn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = null;
		try
		{
			date1 = dateEn.parse(date);
		} catch (ParseException e1)
		{
			e1.printStackTrace();
		}
		// Unlike format(String), an unparsable string yields null here, not text.
		if (date1 == null)
			return null;
		long diff = new Date().getTime() - date1.getTime();
		// Checks run from the largest unit down with a strict greater-than and the 31-day month:
		// 40 days gives 1 month, and exactly one day still gives 24 hours.
		if (diff > year)
		{
			return diff / year + "年前";
		}
		if (diff > month)
		{
			return diff / month + "个月前";
		}
		if (diff > day)
		{
			return diff / day + "天前";
		}
		if (diff > hour)
		{
			return diff / hour + "个小时前";
		}
		if (diff > minute)
		{
			return diff / minute + "分钟前";
		}
		return "刚刚";
	}

	//计算两个日期之间到底有几个月
	public static int getMonth(Date aDate, Date bDate) {
		//计算aDate bDate相隔多少个月    策略：相邻两个月一号之间月数为1个月
		int result = 0;
		// Swapping makes aDate the earlier date, so the order of the arguments does not matter.
		if (aDate.after(bDate)) {
			Date mDate = aDate;
			aDate = bDate;
			bDate = mDate;
		}
		Calendar cal_s = Calendar.getInstance();
		cal_s.setTime(aDate);

		Calendar cal_e = Calendar.getInstance();
		cal_e.setTime(bDate);

		Calendar cal_e_tmp = Calendar.getInstance();
		cal_e_tmp.setTime(bDate);
		// Adding a day to the end date tests whether it is the last day of its month, since only
		// then is the next day a 1st.
		cal_e_tmp.add(Calendar.DAY_OF_MONTH, 1);

		int year_s = cal_s.get(Calendar.YEAR);
		int year_e = cal_e.get(Calendar.YEAR);

		int month_s = cal_s.get(Calendar.MONTH) + 1;
		// cal_s.get(Calendar.MONTH)返回的是月份数-1
		int month_e = cal_e.get(Calendar.MONTH) + 1;

		int day_s = cal_s.get(Calendar.DAY_OF_MONTH);
		int day_e_tmp = cal_e_tmp.get(Calendar.DAY_OF_MONTH);

		// The result is the difference in month index, plus one only when the start is a 1st and
		// the end is the last day of a month: 1 Jan to 31 Mar gives 3, while 2 Jan to 31 Mar gives
		// 2.
		if (day_s == 1 && day_e_tmp == 1) {
			result = (year_e * 12 + month_e) - (year_s * 12 + month_s) + 1;
		} else if (day_s != 1 && day_e_tmp == 1) {
			result = (year_e * 12 + month_e) - (year_s * 12 + month_s);
		} else if (day_s == 1 && day_e_tmp != 1) {
			result = (year_e * 12 + month_e) - (year_s * 12 + month_s);
		} else {
			result = (year_e * 12 + month_e) - (year_s * 12 + month_s);
		}
		if (result < 0) {
			result = 0;
		}

		return result;
	}
	//计算两个日期之间到底有几个月
		public static int getDiffMonth(Date arg0,Date arg1){  
	        int abs =0;  
	        Calendar cal=Calendar.getInstance();//获取一个Calendar的实例  
	        Calendar cal1=Calendar.getInstance();  
	        cal.setTime(arg1);//将其时间设置为arg1是  
	        cal1.setTime(arg0);//同上  
	        //如果和传递过来的arg1时间比较
	        if(cal.getTimeInMillis()<cal1.getTimeInMillis()){  
	            // arg1 must be the later date; if it falls before arg0, the result is 0.
	            return 0;  
	        }  
	        // Counts whole months from arg0 to arg1: the year difference drops by one when arg1's
	        // month-day comes first, and the month difference drops by one when arg1's day is
	        // smaller. For example, 15 Jan to 14 Mar gives y=0 and m=(2+12-0)-1=13, and 13%12
	        // gives 1.
	        int y = cal.get(Calendar.YEAR)-cal1.get(Calendar.YEAR);//获取年度差值  
	        int m1 = cal.get(Calendar.MONTH);  
	        int m2 = cal1.get(Calendar.MONTH);  
	        int d1 = cal.get(Calendar.DAY_OF_MONTH);  
	        int d2 = cal1.get(Calendar.DAY_OF_MONTH);  
	        if((m1<m2)||(m1==m2)&&(d1<d2)){  
	            y= (y-1);  
	        }  
	        int m = (m1+12)-m2;  
	        if(d1<d2) m = (m-1);  
	        abs = (y*12)+m%12;//获取最终的月度差异  
	        return abs;  
	    }

	/** 
	 * 
	 * 得到未来的日期 
	 * 
	 * @param past 
	 * @return 
	 */

	public static String getFetureDate(int past) {

		Calendar calendar = Calendar.getInstance();

		// Under the default lenient Calendar, a DAY_OF_YEAR past the year's length rolls into the
		// next year, so 10 days from 28 December lands in January; a negative past gives an
		// earlier date.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);

		Date today = calendar.getTime();

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		String result = format.format(today);

		Log.e(null, result);

		return result;

	}

	/**
	 * 
	 * 得到未来的时间
	 * 
	 * @param past
	 * @return
	 */

	public static String getFetureTime(int past) {

		Calendar calendar = Calendar.getInstance();

		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);

		Date today = calendar.getTime();

		// Same day shift as getFetureDate, formatted with year, month and day markers instead of
		// hyphens.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");

		String result = format.format(today);

		Log.e(null, result);

		return result;

	}

	/**
	 * 判断时间是否在一星期内
	 * */
	public static Boolean isDateOneWeek(String date) {
		Boolean result = false;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = null;
		try {
			date1 = df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return result;
		}

		Calendar c = Calendar.getInstance();
		c.setTime(date1);
		// The gap runs from now to the target's local midnight, so only dates from now up to
		// 604800 seconds (seven days) ahead return true; today's date already lies before now and
		// gives false, as does any past date.
		long time = date1.getTime() / 1000;
		long now = new Date().getTime() / 1000;
		long ago = time - now;
		Log.i("test", "" + ago);
		if (ago >= 0 && ago <= 604800) {
			result = true;
		}
		return result;
	}

}
