// Stand-in for CalendarView (com.haibin.calendarview): draws one month as a 7-column grid
// (Sunday first) with the marked days filled in their scheme colour and labelled with their
// scheme text. scrollToPre/scrollToNext move a month within the range; every change of the shown
// month, and a tap on a day, selects a day and reports it to OnDateSelectedListener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends View {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final int ROWS = 6;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDateSelectedListener dateSelectedListener;
    private OnYearChangeListener yearChangeListener;
    private final List<Calendar> schemes = new ArrayList<>();
    private int minYear = 1971, minMonth = 1, maxYear = 2055, maxMonth = 12;
    private int curYear, curMonth, selectedDay;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        selectedDay = today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    /** Limits the months that can be shown; the shown month moves into the range. */
    public void setRange(int minYear, int minMonth, int maxYear, int maxMonth) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        int shown = index(curYear, curMonth);
        if (shown < index(minYear, minMonth)) {
            showMonth(minYear, minMonth, 1);
        } else if (shown > index(maxYear, maxMonth)) {
            showMonth(maxYear, maxMonth, 1);
        } else {
            showMonth(curYear, curMonth, selectedDay);
        }
    }

    public void setSchemeDate(List<Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.addAll(schemeDates);
        }
        invalidate();
    }

    /** The year of the month shown. */
    public int getCurYear() {
        return curYear;
    }

    /** The month (1-12) shown. */
    public int getCurMonth() {
        return curMonth;
    }

    public void scrollToPre() {
        if (index(curYear, curMonth) > index(minYear, minMonth)) {
            int i = index(curYear, curMonth) - 1;
            showMonth(i / 12, i % 12 + 1, 1);
        }
    }

    public void scrollToNext() {
        if (index(curYear, curMonth) < index(maxYear, maxMonth)) {
            int i = index(curYear, curMonth) + 1;
            showMonth(i / 12, i % 12 + 1, 1);
        }
    }

    private static int index(int year, int month) {
        return year * 12 + month - 1;
    }

    private void showMonth(int year, int month, int day) {
        boolean yearChanged = year != curYear;
        curYear = year;
        curMonth = month;
        selectedDay = Math.min(day, daysInMonth());
        invalidate();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        select(false);
    }

    private void select(boolean isClick) {
        if (dateSelectedListener != null) {
            Calendar c = new Calendar();
            c.setYear(curYear);
            c.setMonth(curMonth);
            c.setDay(selectedDay);
            Calendar marked = schemeOf(selectedDay);
            if (marked != null) {
                c.setScheme(marked.getScheme());
                c.setSchemeColor(marked.getSchemeColor());
            }
            dateSelectedListener.onDateSelected(c, isClick);
        }
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(curYear, curMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of the first day of the shown month. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(curYear, curMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private Calendar schemeOf(int day) {
        for (Calendar c : schemes) {
            if (c.getYear() == curYear && c.getMonth() == curMonth && c.getDay() == day) {
                return c;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wanted = (int) (getResources().getDisplayMetrics().density * 48 * (ROWS + 1));
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) (ROWS + 1);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH * 0.6f, paint);
        }
        int first = firstColumn();
        // Only the shown month's days are drawn, which leaves the rest of the grid empty. The
        // library's default month view also fills it with days of the neighbouring months.
        for (int day = 1; day <= daysInMonth(); day++) {
            int cell = first + day - 1;
            float cx = cellW * (cell % 7 + 0.5f);
            float top = cellH * (cell / 7 + 1);
            Calendar marked = schemeOf(day);
            if (marked != null) {
                paint.setColor(marked.getSchemeColor());
                canvas.drawCircle(cx, top + cellH / 2, Math.min(cellW, cellH) * 0.45f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(day == selectedDay ? Color.BLUE : Color.BLACK);
            }
            paint.setTextSize(14 * density);
            canvas.drawText(String.valueOf(day), cx, top + cellH * 0.45f, paint);
            if (marked != null && marked.getScheme() != null) {
                paint.setTextSize(10 * density);
                canvas.drawText(marked.getScheme(), cx, top + cellH * 0.8f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Only a tap is handled here, so a horizontal swipe does not change the month. The
        // library's CalendarView instead has a month pager that follows the finger.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int col = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / (float) (ROWS + 1))) - 1;
            int day = row * 7 + col - firstColumn() + 1;
            if (row >= 0 && col < 7 && day >= 1 && day <= daysInMonth()) {
                selectedDay = day;
                invalidate();
                select(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
