/*
 * Robolectric tests of the teacher's attendance screens: taking marks and saving them, viewing
 * another day, the per-student and class analyses, one student's attendance calendar and approving
 * leave. Each test signs in as teacher 13800000002, seeds attendance or leave rows for class "11"
 * in the backend store, opens screens through the Screens rule so they are destroyed after the
 * test, and calls Net.settle() after each open or click so requests have answered before any
 * check. A screen started by a click is opened by hand from the intent TeacherViews.next reads.
 * Checks read toasts, shown texts, chart data, calendar schemes, stored rows and request counts.
 */
package com.velmelio.gsk_teacher;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.velmelio.gsk_teacher.activity.TeacherAttendanceDetailsActivity;
import com.velmelio.gsk_teacher.activity.TeacherAttendanceManagementActivity;
import com.velmelio.gsk_teacher.activity.TeacherRatifyLeaveListActivity;
import com.velmelio.gsk_teacher.activity.TeacherStudAnalyzeActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.Store;

import static com.velmelio.gsk_teacher.TeacherViews.row;
import static com.velmelio.gsk_teacher.TeacherViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Attendance and leave: marks, the calendar, the analyses and leave approval. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAttendanceJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Destroys every screen opened through it after each test, the last opened first.
     */
    @Rule
    public Screens screens = new Screens();

    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.signIn(app, backend.store(), "13800000002", 2);
    }

    /**
     * The long literal keeps the product in long arithmetic; with int, 25 days would be
     * 2,160,000,000 ms and overflow past Integer.MAX_VALUE. Negative days give future dates, so
     * daysAgo(-3) is three days ahead, formatted like the stored date field.
     */
    private static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /**
     * Adds one mark in class "11". The codes the tests rely on: "0" counts as present and shows as
     * 签到, "1" counts as late, "2" as leave and shows as 请假, and "3" counts under 旷到.
     */
    private void mark(String acc, String date, String type) {
        backend.store().insert("attendance", Store.obj("student", acc, "classnum", "11", "date", date, "type", type));
    }

    /**
     * The class list comes from a request, so its rows exist only after Net.settle.
     */
    private TeacherAttendanceManagementActivity openAttendance() {
        TeacherAttendanceManagementActivity a = screens.open(TeacherAttendanceManagementActivity.class);
        Net.settle();
        return a;
    }

    /** Taps one of the four marks (ll_yd, ll_cd, ll_qj, ll_kk) of a student row (the header is row 0). */
    private static void tap(TeacherAttendanceManagementActivity a, int student, int markId) {
        row((RecyclerView) a.findViewById(R.id.rv), student + 1).findViewById(markId).performClick();
        Net.settle();
    }

    /**
     * Returns the type of this student's first stored mark on the date, or null when there is
     * none; it reads the store, not the screen.
     */
    private String typeOn(String acc, String date) {
        for (com.google.gson.JsonObject m : backend.store().where("attendance", "student", acc)) {
            if (date.equals(Store.text(m, "date"))) {
                return Store.text(m, "type");
            }
        }
        return null;
    }

    @Test
    public void markAttendanceAndSeeTheSummary() {
        // Student 0 (13800000000) gets leave and student 1 (13800000010) late; saving stores "2"
        // and "1" for today.
        TeacherAttendanceManagementActivity a = openAttendance();
        assertTrue(shows(a, "今日考勤汇总"));
        tap(a, 0, R.id.ll_qj);
        tap(a, 1, R.id.ll_cd);
        a.findViewById(R.id.bt_save).performClick();
        Net.settle();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        String today = daysAgo(0);
        assertEquals("2", typeOn("13800000000", today));
        assertEquals("1", typeOn("13800000010", today));

        TeacherAttendanceManagementActivity again = openAttendance();
        // Reopening shows today's saved marks: of 2 students the late one counts as present, so 实到
        // 1, 迟到 1, 请假 1 and no absence.
        assertTrue(shows(again, "应到 2 人,实到 1 人,迟到 1 人,请假 1 人,旷到 0 人"));
    }

    @Test
    public void aRefusedClassListHidesTheLoadingView() {
        // Changing the acc of the signed-in teacher's stored account leaves the class request
        // without a matching account, so the backend refuses it; the screen must still hide its
        // loading view after the status-0 toast.
        backend.store().first("accounts", "acc", "13800000002").addProperty("acc", "13800009999");
        TeacherAttendanceManagementActivity a = openAttendance();
        assertEquals("服务器返回异常,状态码是:0", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.rl_loading).getVisibility());
    }

    @Test
    public void attendanceIsSavedOnlyWhenChangedAndComplete() {
        TeacherAttendanceManagementActivity a = openAttendance();
        // With no mark changed the save is refused with a message.
        a.findViewById(R.id.bt_save).performClick();
        Net.settle();
        assertTrue(shows(a, "未做任何修改,不需要上传"));

        // Marking only the first student leaves the second unmarked, so the save is refused as
        // incomplete.
        tap(a, 0, R.id.ll_yd);
        a.findViewById(R.id.bt_save).performClick();
        Net.settle();
        assertTrue(shows(a, "考勤记录未填写完整,请检查"));
        // Neither refused save reached the backend as a TeacherMsg 4 request, and the screen stays
        // open.
        assertTrue(backend.requests("TeacherMsg", "4").isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void anotherDayShowsItsMarks() {
        String day = daysAgo(3);
        // Three days back, one present ("0") and one absent ("3") mark.
        mark("13800000000", day, "0");
        mark("13800000010", day, "3");
        TeacherAttendanceManagementActivity a = openAttendance();
        // The date picker sits in header row 0; pickDate takes the 1-based month, as parsed from
        // the yyyy-MM-dd string.
        row((RecyclerView) a.findViewById(R.id.rv), 0).findViewById(R.id.iv_choose_date).performClick();
        String[] ymd = day.split("-");
        TeacherViews.pickDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        Net.settle();

        // The summary switches to the picked day: 1 present, 1 absent, none late or on leave.
        assertTrue(shows(a, "应到 2 人,实到 1 人,迟到 0 人,请假 0 人,旷到 1 人"));
    }

    @Test
    public void analysisRanksStudentsAndTheCalendarMarksTheirDays() throws Exception {
        // 13800000000 is present two days ago and on leave yesterday; 13800000010 has only a
        // present mark yesterday.
        mark("13800000000", daysAgo(2), "0");
        mark("13800000000", daysAgo(1), "2");
        mark("13800000010", daysAgo(1), "0");
        TeacherAttendanceManagementActivity a = openAttendance();
        a.findViewById(R.id.iv_details).performClick();
        Intent toAnalysis = TeacherViews.next(a);
        assertEquals("11", toAnalysis.getStringExtra("classnum"));
        // The analysis screen is opened by hand from the intent the details icon started, which
        // carries classnum "11".
        TeacherStudAnalyzeActivity analysis = screens.open(TeacherStudAnalyzeActivity.class, toAnalysis);
        Net.settle();

        RecyclerView students = (RecyclerView) analysis.findViewById(R.id.rv);
        // Row 0 is a header, so ranks start at row 1: 13800000010, present 1 of 1 = 100%, ranks
        // above 13800000000 at 1 of 2 = 50%.
        View first = row(students, 1);
        assertEquals("Tom Wang", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("100%", ((TextView) first.findViewById(R.id.tv_present)).getText().toString());
        View second = row(students, 2);
        assertEquals("Lily Chen", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("50%", ((TextView) second.findViewById(R.id.tv_present)).getText().toString());

        ((Button) second.findViewById(R.id.bt_details)).performClick();
        TeacherAttendanceDetailsActivity details = screens.open(TeacherAttendanceDetailsActivity.class, TeacherViews.next(analysis));
        Net.settle();
        assertTrue(shows(details, "Lily Chen出勤详情"));
        List<String> marked = new ArrayList<>();
        // Formatting each scheme like daysAgo requires getMonth to be 1-based, as the MM of
        // yyyy-MM-dd is.
        for (Calendar c : schemes((CalendarView) details.findViewById(R.id.calendarView))) {
            marked.add(String.format("%d-%02d-%02d %s", c.getYear(), c.getMonth(), c.getDay(), c.getScheme()));
        }
        // Only the two days this student has marks for are marked, each labelled by its type.
        assertEquals(2, marked.size());
        assertTrue(marked.contains(daysAgo(2) + " 签到"));
        assertTrue(marked.contains(daysAgo(1) + " 请假"));

        // Switching to the class view sends one TeacherMsg 8 request and fills the bar chart.
        analysis.findViewById(R.id.iv_class).performClick();
        Net.settle();
        BarChart bar = (BarChart) analysis.findViewById(R.id.barChart);
        assertTrue(bar.getData() != null);
        assertEquals(1, backend.requests("TeacherMsg", "8").size());
    }

    @Test
    public void analysisRanksTheFourthStudentFourth() {
        // Two more class-11 students join the two seeded ones, so the list reaches rank 4.
        for (String acc : new String[]{"13800000020", "13800000021"}) {
            backend.store().insert("accounts", Store.obj("acc", acc, "role", "0", "name", "Student " + acc, "icon", "", "classid", "11"));
        }
        TeacherStudAnalyzeActivity analysis = screens.open(TeacherStudAnalyzeActivity.class,
                new Intent().putExtra("classnum", "11"));
        Net.settle();
        // Adapter row 4 is the fourth student, behind the header at row 0.
        View fourth = row((RecyclerView) analysis.findViewById(R.id.rv), 4);
        assertEquals("4", ((TextView) fourth.findViewById(R.id.tv_show_pos)).getText().toString());
    }

    @Test
    public void classAnalysisDrawsLateBarsInTheLateColour() {
        TeacherStudAnalyzeActivity analysis = screens.open(TeacherStudAnalyzeActivity.class,
                new Intent().putExtra("classnum", "11"));
        Net.settle();
        analysis.findViewById(R.id.iv_class).performClick();
        Net.settle();
        // The first data set of the class chart is the late series, coloured from
        // R.color.teacher_late.
        BarDataSet late = ((BarChart) analysis.findViewById(R.id.barChart)).getData().getDataSets().get(0);
        assertEquals("迟到", late.getLabel());
        assertEquals(analysis.getResources().getColor(R.color.teacher_late), late.getColor());
    }

    @Test
    public void analysisRangeMustSpanAtLeastAMonth() {
        TeacherStudAnalyzeActivity analysis = screens.open(TeacherStudAnalyzeActivity.class,
                new Intent().putExtra("classnum", "11"));
        Net.settle();
        // A begin time ten days back gives a range shorter than a month, so the screen toasts and
        // the TeacherMsg 6 count stays at one.
        row((RecyclerView) analysis.findViewById(R.id.rv), 0).findViewById(R.id.tv_begin_time).performClick();
        String[] ymd = daysAgo(10).split("-");
        TeacherViews.pickDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        Net.settle();
        assertEquals("选择的时间间隔不能小于1个月", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.requests("TeacherMsg", "6").size());
    }

    /** Lily's parent asks for two days off (as the parents' screen files it). */
    private void leaveRequest() {
        // A pending leave (status "0") filed by the child's parent, beginning three days ahead and
        // ending four days ahead.
        backend.store().insert("leaves", Store.obj("student", "13800000000", "parent", "13800000001", "begindate", daysAgo(-3),
                "enddate", daysAgo(-4), "content", "Family trip", "createtime", daysAgo(0) + " 09:30:00", "status", "0"));
    }

    @Test
    public void approveALeaveRequest() {
        leaveRequest();
        TeacherRatifyLeaveListActivity leave = screens.open(TeacherRatifyLeaveListActivity.class);
        Net.settle();
        RecyclerView rv = (RecyclerView) leave.findViewById(R.id.rv);
        assertEquals("Lily Chen", ((TextView) row(rv, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Family trip", ((TextView) row(rv, 0).findViewById(R.id.tv_reason)).getText().toString());

        // Approving sets the stored status to "1" for the leave with id "1", the only leave
        // inserted, and disables the row's button.
        row(rv, 0).findViewById(R.id.bt_pz).performClick();
        Net.settle();

        assertEquals("批准成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Store.text(backend.store().first("leaves", "id", "1"), "status"));
        assertFalse(row(rv, 0).findViewById(R.id.bt_pz).isEnabled());
    }

    @Test
    public void approvingAWithdrawnRequestFails() {
        leaveRequest();
        TeacherRatifyLeaveListActivity leave = screens.open(TeacherRatifyLeaveListActivity.class);
        Net.settle();
        // Deleting the leave after the list loaded makes the approval target a row the backend no
        // longer has; it answers with code 101 and the button stays enabled.
        backend.store().remove("leaves", backend.store().first("leaves", "id", "1"));
        RecyclerView rv = (RecyclerView) leave.findViewById(R.id.rv);
        row(rv, 0).findViewById(R.id.bt_pz).performClick();
        Net.settle();

        assertEquals("批准失败,返回异常码是:101", ShadowToast.getTextOfLatestToast());
        assertTrue(row(rv, 0).findViewById(R.id.bt_pz).isEnabled());
    }

    /**
     * Reads the calendar library's private schemes field by reflection; getDeclaredField throws
     * NoSuchFieldException if it is absent, failing the test.
     */
    @SuppressWarnings("unchecked")
    private static List<Calendar> schemes(CalendarView view) throws Exception {
        Field f = CalendarView.class.getDeclaredField("schemes");
        f.setAccessible(true);
        return (List<Calendar>) f.get(view);
    }
}
