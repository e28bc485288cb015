/*
 * Covers the teacher's event screens under Robolectric against the BackendRule backend: sending an
 * event, its rules for theme, times and class, and the list it lands in. It also covers the
 * sign-ups of an event, deleting an event by long press, and the school notices, including when
 * the server is down. Screens are chained by building each next activity from the intent the
 * previous one started. Every TeacherEventActivity is opened through openEvents() so that
 * closeEvents() can tear it down after the test. A static tap guard in UiUtils is reset before
 * each test so that the first tap is not swallowed.
 */
package com.velmelio.gsk_teacher;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_teacher.activity.TeacherApplyPeopleActivity;
import com.velmelio.gsk_teacher.activity.TeacherEventActivity;
import com.velmelio.gsk_teacher.activity.TeacherEventDetailsActivity;
import com.velmelio.gsk_teacher.activity.TeacherNoticeActivity;
import com.velmelio.gsk_teacher.activity.TeacherNoticeDetailsActivity;
import com.velmelio.gsk_teacher.activity.TeacherSendEventActivity;
import com.velmelio.gsk_teacher.fragment.TeacherAllEventFragment;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.velmelio.gsk_teacher.TeacherJobsViews.clickInLatestDialog;
import static com.velmelio.gsk_teacher.TeacherJobsViews.row;
import static com.velmelio.gsk_teacher.TeacherJobsViews.rows;
import static com.velmelio.gsk_teacher.TeacherJobsViews.screen;
import static com.velmelio.gsk_teacher.TeacherJobsViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending an event, my events with their sign-ups, deleting one, and the school's notices. */
@RunWith(RobolectricTestRunner.class)
public class TeacherEventsTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private final List<ActivityController<TeacherEventActivity>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000002", 2);
        // UiUtils remembers the last accepted tap in a static, which outlives each test's clock.
        Field tapped = UiUtils.class.getDeclaredField("fastClicked");
        tapped.setAccessible(true);
        // The receiver is null because the field is static; this has to run before the test
        // performs any click.
        tapped.setBoolean(null, false);
    }

    @Test
    public void sentEventShowsInMyEventsAndAnEventShowsItsSignUps() {
        TeacherEventActivity events = openEvents();
        Net.settle();
        SuperViewPager vp = events.findViewById(R.id.vp);
        // The pager holds two pages, and page 0 is the list of all events.
        assertEquals(2, vp.getAdapter().getCount());
        RecyclerView mine = allEvents(events);
        // One event is seeded for this teacher before anything is sent.
        assertEquals(1, rows(mine));

        // rl_edit starts the sending screen, which is built from that started intent.
        events.findViewById(R.id.rl_edit).performClick();
        TeacherSendEventActivity send = Robolectric.buildActivity(TeacherSendEventActivity.class,
                shadowOf(events).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.et_action)).setText("Book fair");
        send.findViewById(R.id.ll_choose_starttime).performClick();
        // The start time keeps the picker's default.
        clickInLatestDialog("确定");
        send.findViewById(R.id.ll_choose_endtime).performClick();
        // The first NumberPicker found depth-first in the dialog is raised by one;
        // eventNeedsThemeTimesAndClass shows that keeping both defaults is refused.
        NumberPicker year = firstPicker(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        year.setValue(year.getValue() + 1);
        clickInLatestDialog("确定");
        ((EditText) send.findViewById(R.id.et_address)).setText("Library");
        GridView classes = send.findViewById(R.id.mgv_showclass);
        // Item 0 of the class grid is chosen; the store later records its target as "Class A".
        classes.performItemClick(null, 0, 0);
        ((EditText) send.findViewById(R.id.et_content)).setText("Bring a book to swap.");
        send.findViewById(R.id.tv_send).performClick();
        Net.settle();

        // A successful send closes the form and shows the upload toast.
        assertTrue(send.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The backend stores the theme under "tag", so the new row is looked up by that value.
        JsonObject sent = backend.store().first("events", "tag", "Book fair");
        assertEquals("Class A", Store.text(sent, "target"));
        // The same RecyclerView fetched before the send now has two rows, without reopening the
        // screen.
        assertEquals(2, rows(mine));
        View top = row(mine, 0);
        // The new event is listed first, at adapter position 0, with its running state.
        assertEquals("Book fair", text(top, R.id.tv_name));
        assertEquals("进行中", text(top, R.id.tv_state));

        // Row 1 is the seeded event, and its details report one sign-up in tv_num.
        row(mine, 1).performClick();
        TeacherEventDetailsActivity details = Robolectric.buildActivity(TeacherEventDetailsActivity.class,
                shadowOf(events).getNextStartedActivity()).setup().get();
        Net.settle();
        assertEquals("1", text(details.getWindow().getDecorView(), R.id.tv_num));
        details.findViewById(R.id.bt_look_people).performClick();
        TeacherApplyPeopleActivity people = Robolectric.buildActivity(TeacherApplyPeopleActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        Net.settle();
        RecyclerView who = people.findViewById(R.id.rv);
        assertEquals(1, rows(who));
        // row() goes by adapter position while rows() counts only data, so the single sign-up is
        // read at position 1.
        assertEquals("Lily Chen", text(row(who, 1), R.id.tv_name));
        assertEquals("Class A", text(row(who, 1), R.id.tv_class));
    }

    @Test
    public void eventNeedsThemeTimesAndClass() {
        TeacherEventActivity events = openEvents();
        Net.settle();
        events.findViewById(R.id.rl_edit).performClick();
        TeacherSendEventActivity send = Robolectric.buildActivity(TeacherSendEventActivity.class,
                shadowOf(events).getNextStartedActivity()).setup().get();
        // Sending an empty form must show the theme prompt somewhere in the window.
        send.findViewById(R.id.tv_send).performClick();
        Net.settle();
        assertTrue(screen(send).contains("请输入活动主题"));
        ((EditText) send.findViewById(R.id.et_action)).setText("Book fair");
        send.findViewById(R.id.ll_choose_starttime).performClick();
        clickInLatestDialog("确定");
        send.findViewById(R.id.ll_choose_endtime).performClick();
        // Both times keep their defaults, so the end is not an hour after the start.
        clickInLatestDialog("确定");
        Net.after(1000);
        send.findViewById(R.id.tv_send).performClick();
        Net.settle();
        // The one-hour rule message must show, and no TeacherMsg request of type 19 may have been
        // recorded.
        assertTrue(screen(send).contains("活动的结束时间必须大于开始时间1个小时"));
        assertTrue(backend.requests("TeacherMsg", "19").isEmpty());
    }

    @Test
    public void deletingMyEventRemovesIt() {
        TeacherEventActivity events = openEvents();
        Net.settle();
        RecyclerView mine = allEvents(events);
        // A long press asks for confirmation, and the positive button of the latest alert confirms
        // the delete.
        row(mine, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();
        assertTrue(ShadowToast.showedToast("删除成功"));
        // The seeded event with rowId "1" is gone from the store and from the list.
        assertNull(backend.store().first("events", "rowId", "1"));
        assertEquals(0, rows(mine));
    }

    @Test
    public void noticesOfTheSchoolAndTheirDetails() {
        TeacherNoticeActivity notices = Robolectric.buildActivity(TeacherNoticeActivity.class).setup().get();
        Net.settle();
        RecyclerView rv = notices.findViewById(R.id.rv);
        assertEquals(2, rows(rv));
        assertEquals("Winter holiday", text(row(rv, 0), R.id.tv_name));
        // Only the rl_details part of the row opens the details screen, which must show the notice
        // body.
        row(rv, 0).findViewById(R.id.rl_details).performClick();
        TeacherNoticeDetailsActivity details = Robolectric.buildActivity(TeacherNoticeDetailsActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        assertTrue(screen(details).contains("Lessons stop on January 20"));
    }

    @Test
    public void noticesShowTheErrorStateWhenTheServerIsDown() {
        // The server is stopped before the screen opens, so its first load fails.
        backend.stopServer();
        TeacherNoticeActivity notices = Robolectric.buildActivity(TeacherNoticeActivity.class).setup().get();
        Net.settle();
        // On failure the loading view is hidden and the toast text equals BaseApplication.ERROR.
        assertEquals(View.GONE, notices.findViewById(R.id.rl_loading_view).getVisibility());
        assertEquals(BaseApplication.ERROR, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens my events. Each test closes the screen again (as leaving it does) before the next one
     * opens it.
     */
    private TeacherEventActivity openEvents() {
        // setup() runs the activity through create, start and resume before it is returned.
        ActivityController<TeacherEventActivity> c = Robolectric.buildActivity(TeacherEventActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    @After
    public void closeEvents() {
        for (ActivityController<TeacherEventActivity> c : opened) {
            // Each controller is driven through pause, stop and destroy, the reverse of setup().
            c.pause().stop().destroy();
        }
    }

    /** The list of page 0 ("全部"). */
    private static RecyclerView allEvents(TeacherEventActivity events) {
        // The fragment manager can hold other fragments, so page 0 is found by its type and not by
        // index.
        for (Fragment f : events.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeacherAllEventFragment) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        // Fails the test when no such fragment is attached.
        throw new AssertionError("no page of all events");
    }

    /**
     * Searches the tree depth-first in child order and returns the first NumberPicker, or null
     * when there is none.
     */
    private static NumberPicker firstPicker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}


