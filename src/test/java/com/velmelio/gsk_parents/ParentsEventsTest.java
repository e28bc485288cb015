/*
 * Tests the parent's school events and notices. Each test inserts rows into the backend store,
 * opens a list screen, and clicks a row into the details screen. It then checks the texts shown,
 * the button state, and what the store holds after a sign-up. The event helper fixes everything
 * about an event except its id, title and times, and the times decide whether sign-up is possible.
 */
package com.velmelio.gsk_parents;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.velmelio.gsk_parents.activity.ParentEventActivity;
import com.velmelio.gsk_parents.activity.ParentNoticeActivity;
import com.velmelio.gsk_parents.activity.ParentNoticeDetailsActivity;
import com.velmelio.gsk_parents.activity.ParentsEventDetailsActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.velmelio.gsk_parents.ParentsTestSupport.click;
import static com.velmelio.gsk_parents.ParentsTestSupport.empty;
import static com.velmelio.gsk_parents.ParentsTestSupport.follow;
import static com.velmelio.gsk_parents.ParentsTestSupport.open;
import static com.velmelio.gsk_parents.ParentsTestSupport.row;
import static com.velmelio.gsk_parents.ParentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParentsEventsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000001", 1);
    }

    /**
     * Inserts an event for school 1, posted by a fixed account, aimed at Class A at the Library.
     * Only the id, title, begin and end vary between tests.
     */
    private void event(String rowId, String tag, String begin, String end) {
        backend.store().insert("events", Store.obj("rowId", rowId, "schoolid", "1", "acc", "13800000002", "tag", tag,
                "target", "Class A", "begintime", begin, "endtime", end, "address", "Library", "content", "Bring a book."));
    }

    @Test
    public void signUpForAnEvent() {
        // Begin and end lie far in the future, so the list shows the event in its open-for-sign-up
        // state.
        event("7", "Book fair", "2099-06-01 09:00", "2099-06-01 12:00");
        ParentEventActivity list = open(ParentEventActivity.class);
        assertTrue(texts(list).contains("Book fair"));
        assertTrue(texts(list).contains("报名中"));

        // Clicking the first row of the rv list opens that event's details.
        click(row(list, R.id.rv, 0));
        ParentsEventDetailsActivity details = follow(list, ParentsEventDetailsActivity.class);
        assertTrue(texts(details).contains("Library"));
        assertEquals("我要报名", ((Button) details.findViewById(R.id.bt_look_people)).getText().toString());
        click(details, R.id.bt_look_people);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Sign-up goes through a confirmation dialog. Its positive button sends the request, and
        // Net.settle runs before any result is checked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();

        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        // The sign-up row for event 7 carries the signed-in parent's account. The list, still open
        // underneath, now marks the event as signed up.
        assertEquals("13800000001", Store.text(backend.store().first("event_signups", "rowId", "7"), "acc"));
        assertTrue(texts(list).contains("已报名"));
    }

    @Test
    public void endedEventCannotBeJoined() {
        // Events are emptied first so that the ended event is the only row and sits at position 0.
        empty(backend.store(), "events");
        event("8", "Spelling bee", "2020-01-01 09:00", "2020-01-01 11:00");
        ParentEventActivity list = open(ParentEventActivity.class);
        click(row(list, R.id.rv, 0));
        ParentsEventDetailsActivity details = follow(list, ParentsEventDetailsActivity.class);
        Button button = details.findViewById(R.id.bt_look_people);
        // With an end time in the past, the button shows the ended label and is disabled instead
        // of offering sign-up.
        assertEquals("已结束", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void readSchoolNotices() {
        // Notices are emptied first so that the inserted notice is row 0.
        empty(backend.store(), "notices");
        backend.store().insert("notices", Store.obj("rowid", "3", "schoolid", "1", "acc", "13800000003", "tag", "Sports day",
                "content", "Wear trainers on Friday.", "date", "2026-12-01", "time", "09:30"));
        ParentNoticeActivity list = open(ParentNoticeActivity.class);
        assertTrue(texts(list).contains("Sports day"));

        // The click goes to the row's rl_details child, not the row view itself, to open the
        // notice.
        click(row(list, R.id.rv, 0).findViewById(R.id.rl_details));
        ParentNoticeDetailsActivity details = follow(list, ParentNoticeDetailsActivity.class);
        assertTrue(texts(details).contains("Wear trainers on Friday."));
    }
}
