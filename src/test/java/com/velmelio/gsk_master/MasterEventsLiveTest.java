/*
 * Drives the event, live-lesson and address-book screens under Robolectric against the backend
 * from BackendRule, signed in as account 13800000003 before each test. Each test builds an
 * activity, then calls Net.settle so the requests it started can finish before its rows are read
 * with the MasterTestViews helpers. A click is followed into the next screen by building that
 * screen from the intent the previous activity started. Deletions and posted comments are checked
 * both on screen and in the rule's store.
 */
package com.velmelio.gsk_master;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_master.activity.MasterAddressBookActivity;
import com.velmelio.gsk_master.activity.MasterEventActivity;
import com.velmelio.gsk_master.activity.MasterEventDetailsActivity;
import com.velmelio.gsk_master.activity.MasterLivingActivity;
import com.velmelio.gsk_master.activity.MasterLivingListActivity;
import com.velmelio.gsk_master.adapter.FriendsRvAdapter;
import com.velmelio.gsk_master.adapter.GroupRvAdapter;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Store;

import static com.velmelio.gsk_master.MasterTestViews.row;
import static com.velmelio.gsk_master.MasterTestViews.rows;
import static com.velmelio.gsk_master.MasterTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events of the school, live lessons with comments, and the address book. */
@RunWith(RobolectricTestRunner.class)
public class MasterEventsLiveTest {
    /**
     * JUnit builds a new test object for each method, so each test gets its own rule instance; its
     * store is where backend effects are looked up.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs before every test, so each screen starts with a signed-in account in the application.
     */
    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.signIn(app, backend.store(), "13800000003", 3);
    }

    @Test
    public void eventsByTeacherDetailsAndDeletingAnEndedOne() {
        MasterEventActivity events = Robolectric.buildActivity(MasterEventActivity.class).setup().get();
        // Lets the requests started during setup complete before the pager and its list are read.
        Net.settle();
        SuperViewPager vp = events.findViewById(R.id.vp);
        // The events are spread over three pager pages; findViewById returns the first rv inside
        // the pager, and only that list is checked below.
        assertEquals(3, vp.getAdapter().getCount());
        RecyclerView rv = vp.findViewById(R.id.rv);
        assertEquals(2, rows(rv));
        // Row 1 is the second event, already marked as ended, so it is used both for the details
        // and for the deletion.
        View ended = row(rv, 1);
        assertEquals("Spelling bee", text(ended, R.id.tv_name));
        assertEquals("已结束", text(ended, R.id.tv_state));

        ended.performClick();
        // The details screen is built from the intent the list started when the row was clicked.
        MasterEventDetailsActivity details = Robolectric.buildActivity(MasterEventDetailsActivity.class,
                shadowOf(events).getNextStartedActivity()).setup().get();
        Net.settle();
        View root = details.findViewById(android.R.id.content);
        assertEquals("1", text(root, R.id.tv_num));
        assertEquals("Class A", text(root, R.id.tv_target));

        // A long press only asks for confirmation; the delete request goes out after the positive
        // button is clicked.
        row(rv, 1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The store no longer holds the row with rowId 1, and the list drops from two rows to one.
        assertNull(backend.store().first("events", "rowId", "1"));
        assertEquals(1, rows(rv));
    }

    @Test
    public void liveLessonCommentsAreShownAndPosted() {
        MasterLivingListActivity lives = Robolectric.buildActivity(MasterLivingListActivity.class).setup().get();
        Net.settle();
        RecyclerView rv = lives.findViewById(R.id.rv);
        // Three live lessons are listed; row 0 is in progress, so clicking it opens the live
        // screen.
        assertEquals(3, rows(rv));
        assertEquals("直播中", text(row(rv, 0), R.id.tv_state));
        row(rv, 0).performClick();
        Intent next = shadowOf(lives).getNextStartedActivity();
        MasterLivingActivity live = Robolectric.buildActivity(MasterLivingActivity.class, next).setup().get();
        Net.settle();
        RecyclerView comments = live.findViewById(R.id.rv);
        // One comment is expected, yet it is read at position 1, because position 0 is the head
        // row holding the edit box and send button used below.
        assertEquals(1, rows(comments));
        // The commenter's name is masked, with only the first character kept.
        assertEquals("M*******", text(row(comments, 1), R.id.tv_name));

        View head = row(comments, 0);
        // Sending while the box is empty only shows the empty-comment toast.
        head.findViewById(R.id.bt_send).performClick();
        assertEquals("未输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) head.findViewById(R.id.et_edit)).setText("Great lesson");
        head.findViewById(R.id.bt_send).performClick();
        Net.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The stored comment, found by its content, carries the signed-in user's name.
        assertEquals("David Xu", Store.text(backend.store().first("live_comments", "CONTENT", "Great lesson"), "USER_NAME"));
        // The posted comment joins the list, which now has two comments.
        assertEquals(2, rows(comments));
    }

    @Test
    public void liveNotStartedOnlyTellsItsTime() {
        MasterLivingListActivity lives = Robolectric.buildActivity(MasterLivingListActivity.class).setup().get();
        Net.settle();
        // Row 1 is the lesson scheduled for 2099, so it has not started yet.
        row((RecyclerView) lives.findViewById(R.id.rv), 1).performClick();
        // No screen is started; a dialog states the scheduled start time instead.
        assertNull(shadowOf(lives).getNextStartedActivity());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("直播时间为2099-01-10 19:00"));
    }

    @Test
    public void addressBookListsFriendsAndGroups() {
        MasterAddressBookActivity book = Robolectric.buildActivity(MasterAddressBookActivity.class).setup().get();
        Net.settle();
        View root = book.findViewById(android.R.id.content);
        RecyclerView friends = root.findViewById(R.id.rv);
        // Six friends are listed; the first shows its index letter and a phone number with its
        // middle digits masked.
        assertEquals(6, rows(friends));
        assertEquals("Amy Li", text(row(friends, 0), R.id.tv_name));
        assertEquals("A", text(row(friends, 0), R.id.tv_letter));
        assertEquals("138*****020", text(row(friends, 0), R.id.tv_phone));
        // tv_groups switches to the groups page, whose list sits in the second fragment of the
        // activity's fragment manager.
        root.findViewById(R.id.tv_groups).performClick();
        Net.settle();
        RecyclerView groups = book.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv);
        assertEquals(3, rows(groups));
        assertEquals("Eagles", text(row(groups, 0), R.id.tv_name));
    }

    /** The address book's lists, handed a shorter list, show its rows and find letters in it only. */
    @Test
    public void addressBookListsFollowAShorterList() {
        MasterAddressBookActivity book = Robolectric.buildActivity(MasterAddressBookActivity.class).setup().get();
        Net.settle();
        // The test casts to the concrete adapter so it can call updateList and
        // getPositionForSection directly.
        FriendsRvAdapter friends = (FriendsRvAdapter) ((RecyclerView) book.findViewById(android.R.id.content).findViewById(R.id.rv)).getAdapter();
        // Passes a new list holding only the first friend, so no row remains for the later
        // letters.
        friends.updateList(new ArrayList<>(friends.getData().subList(0, 1)));
        assertEquals(1, friends.getData().size());
        // A letter that has no row in the shortened list gives -1.
        assertEquals(-1, friends.getPositionForSection('Z'));
        book.findViewById(R.id.tv_groups).performClick();
        Net.settle();
        GroupRvAdapter groups = (GroupRvAdapter) ((RecyclerView) book.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv)).getAdapter();
        // The same check is repeated on the groups adapter, cut down to its first group.
        groups.updateList(new ArrayList<>(groups.getData().subList(0, 1)));
        assertEquals(1, groups.getData().size());
        assertEquals(-1, groups.getPositionForSection('Z'));
    }
}
