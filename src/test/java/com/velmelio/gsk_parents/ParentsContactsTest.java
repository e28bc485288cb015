/*
 * Exercises the parent's address book and circle screens against the test backend while one parent
 * account is signed in. Each test opens a screen and clicks through it. It then checks the texts
 * on screen, the requests the backend rule recorded, or the state of the list adapters. The
 * address book holds a friends page and a groups page as fragments. The private list helper
 * returns the RecyclerView of whichever page is asked for.
 */
package com.velmelio.gsk_parents;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.velmelio.gsk_parents.activity.ParentAddressBookActivity;
import com.velmelio.gsk_parents.activity.ParentMyQuanziActivity;
import com.velmelio.gsk_parents.activity.ParentSendCircleActivity;
import com.velmelio.gsk_parents.adapter.FriendsRvAdapter;
import com.velmelio.gsk_parents.adapter.GroupRvAdapter;
import com.velmelio.gsk_parents.fragment.ParentFriendsFragment;
import com.velmelio.gsk_parents.fragment.ParentGroupFragment;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.velmelio.gsk_parents.ParentsTestSupport.click;
import static com.velmelio.gsk_parents.ParentsTestSupport.follow;
import static com.velmelio.gsk_parents.ParentsTestSupport.open;
import static com.velmelio.gsk_parents.ParentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParentsContactsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        // Runs before every test, so every screen below is opened as this same parent account.
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000001", 1);
    }

    @Test
    public void seeFriendsThenGroups() {
        ParentAddressBookActivity book = open(ParentAddressBookActivity.class);
        List<String> shown = texts(book);
        // The friends page is on screen first. It shows a friend's name, a masked number and a
        // role, but not the name that the Me tab in the main-screen test shows for the signed-in
        // parent.
        assertTrue(shown.toString(), shown.contains("Grace Zhou"));
        assertTrue(shown.contains("138*****000"));
        assertTrue(shown.contains("teacher"));
        assertFalse(shown.contains("Mei Chen"));

        click(book, R.id.lv_group);
        assertTrue(texts(book).toString(), texts(book).contains("Lions"));
        RecyclerView groups = null;
        // This does the same search as the list helper, but inline. If no group fragment is
        // attached, groups stays null and the click below fails with a NullPointerException rather
        // than an assertion.
        for (Fragment page : book.getSupportFragmentManager().getFragments()) {
            if (page instanceof ParentGroupFragment) {
                groups = page.getView().findViewById(R.id.rv);
            }
        }
        click(groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_out));
        // Tapping the first group must record exactly one request under Nce2CountMsg with 24. Its
        // tid value must equal the team id that NimUIKit recorded last.
        assertEquals(1, backend.requests("Nce2CountMsg", "24").size());
        assertEquals(NimUIKit.lastTeamId, backend.requests("Nce2CountMsg", "24").get(0).get("tid"));
    }

    @Test
    public void myCircleOpensTheComposer() {
        ParentMyQuanziActivity circle = open(ParentMyQuanziActivity.class);
        click(circle, R.id.rl_edit);
        ParentSendCircleActivity send = follow(circle, ParentSendCircleActivity.class);
        click(send, R.id.rl_aply);
        // Tapping rl_aply with nothing typed leaves the composer still showing its content prompt
        // among its texts.
        assertTrue(texts(send).toString(), texts(send).contains("请输入内容..."));
    }

    /** The address book's lists, handed a shorter list, show its rows and find letters in it only. */
    @Test
    public void addressBookListsFollowAShorterList() {
        ParentAddressBookActivity book = open(ParentAddressBookActivity.class);
        click(book, R.id.lv_group);
        FriendsRvAdapter friends = (FriendsRvAdapter) list(book, ParentFriendsFragment.class).getAdapter();
        // The one-row slice is copied into a new list because subList is a view backed by the
        // adapter's current data. Handing over the view would tie the new list to the one it
        // replaces.
        friends.updateList(new ArrayList<>(friends.getData().subList(0, 1)));
        assertEquals(1, friends.getData().size());
        // The adapter answers -1 for a section letter that the single remaining row lacks, so
        // section lookups follow the new list.
        assertEquals(-1, friends.getPositionForSection('Z'));
        GroupRvAdapter groups = (GroupRvAdapter) list(book, ParentGroupFragment.class).getAdapter();
        groups.updateList(new ArrayList<>(groups.getData().subList(0, 1)));
        assertEquals(1, groups.getData().size());
        assertEquals(-1, groups.getPositionForSection('Z'));
    }

    private static RecyclerView list(ParentAddressBookActivity book, Class<? extends Fragment> page) {
        for (Fragment shown : book.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(shown)) {
                return shown.getView().findViewById(R.id.rv);
            }
        }
        // Reached when no attached fragment is an instance of the requested page class; the error
        // names that class.
        throw new AssertionError("no " + page.getSimpleName());
    }
}
