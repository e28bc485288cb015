/*
 * Checks a signed-in student's profile and contact screens against the backend store, opening them
 * with StudyViews.open and reading texts with StudyViews.text. The signature is edited in a popup
 * whose save refuses a blank text and otherwise updates the screen and the account row's "sign".
 * The address book's pager holds contacts on page 0 and groups on page 1; tapping a row opens a
 * chat, read back from NimUIKit's last P2P account or team id. The adapters' updateList, the group
 * member list and a person's card are checked as well.
 */
package com.velmelio.student;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.api.NimUIKit;
import com.velmelio.student.activity.StudentAddressBookActivity;
import com.velmelio.student.activity.StudentMessageActivity;
import com.velmelio.student.activity.StudentPersonDetailsActivity;
import com.velmelio.student.activity.StudentPersonInfoActivity;
import com.velmelio.student.activity.StudentTeamInfoActivity;
import com.velmelio.student.adapter.StFriendsRvAdapter;
import com.velmelio.student.adapter.StGroupRvAdapter;
import com.velmelio.student.bean.StFriendsInfo;
import com.velmelio.student.bean.StGroupInfo;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static com.velmelio.student.StudyViews.open;
import static com.velmelio.student.StudyViews.row;
import static com.velmelio.student.StudyViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A student's profile and contacts: signature, address book, chats, a group, a person's card. */
@RunWith(RobolectricTestRunner.class)
public class StudentContactsTest {
    /**
     * The student account of every test; its name, signature, contacts and groups are those in the
     * backend store.
     */
    static final String LILY = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() {
        // Closes what StudyViews opened so no screen of one test is still live in the next.
        StudyViews.close();
    }

    /**
     * Counts the adapter's data items, not laid-out children, so the count does not depend on how
     * many rows fit on screen.
     */
    private static int rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void ownSignatureIsEditedAndABlankOneRefused() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentPersonInfoActivity profile = open(StudentPersonInfoActivity.class, null);
        View root = profile.getWindow().getDecorView();
        assertEquals("Lily Chen", text(root, R.id.tv_chinese_name));
        assertEquals("I love English!", text(root, R.id.tv_signature));
        assertEquals("30/200", text(root, R.id.tv_pb_num));

        profile.findViewById(R.id.tv_signature).performClick();
        ((EditText) popupView().findViewById(R.id.et_input)).setText("   ");
        popupView().findViewById(R.id.bt_save).performClick();
        assertEquals("输入签名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) popupView().findViewById(R.id.et_input)).setText("Reading every day");
        // The counter is the typed length over a 50 limit: "Reading every day" is 17 characters,
        // so "17/50".
        assertEquals("17/50", text(popupView(), R.id.tv_num));
        popupView().findViewById(R.id.bt_save).performClick();
        // After the save request is answered, the toast, the profile's text and the store's "sign"
        // all carry the new signature.
        Net.settle();
        assertEquals("签名编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Reading every day", text(root, R.id.tv_signature));
        assertEquals("Reading every day", Store.text(backend.store().first("accounts", "acc", LILY), "sign"));
    }

    /** The signature editor is a plain PopupWindow of the profile screen. */
    private static View popupView() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void addressBookListsContactsAndGroupsAndOpensChats() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentMessageActivity messages = open(StudentMessageActivity.class, null);
        // The icon starts StudentAddressBookActivity; the intent is taken from the application's
        // shadow and the screen is opened with it.
        messages.findViewById(R.id.iv_address_book).performClick();
        StudentAddressBookActivity book = open(StudentAddressBookActivity.class,
                shadowOf(app).getNextStartedActivity());
        ViewPager vp = book.findViewById(R.id.vp);
        RecyclerView people = vp.getChildAt(0).findViewById(R.id.rv);
        assertEquals(3, rows(people));
        assertEquals("Grace Zhou", text(row(people, 0), R.id.tv_name));
        // The phone is masked to its first and last three digits: 13800000002 shows as
        // "138*****002".
        assertEquals("138*****002", text(row(people, 0), R.id.tv_phone));
        assertEquals("teacher", text(row(people, 0), R.id.tv_type));
        row(people, 0).findViewById(R.id.ll_out).performClick();
        // The chat is opened with the contact's chat account "138000000022", which differs from
        // the phone number shown.
        assertEquals("138000000022", NimUIKit.lastP2PAccount);

        book.findViewById(R.id.lv_group).performClick();
        // lv_group moves the pager to the groups page; the book is laid out again before row()
        // reads that page's list.
        StudyViews.layout(book);
        RecyclerView groups = vp.getChildAt(1).findViewById(R.id.rv);
        assertEquals("Class A 家长群", text(row(groups, 0), R.id.tv_name));
        row(groups, 0).findViewById(R.id.ll_out).performClick();
        Net.settle();
        assertEquals("t-class-11", NimUIKit.lastTeamId);
        // Opening the group also sends Nce2CountMsg type 24 with its team id as "tid".
        assertEquals("t-class-11", backend.requests("Nce2CountMsg", "24").get(0).get("tid"));
    }

    @Test
    public void aShorterContactOrGroupListIsWhatTheListShows() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        // A second group reuses group 1's members (copied), so the groups list has two entries to
        // cut down to one.
        backend.store().insert("groups", Store.obj("id", "2", "tid", "t-english-club", "name", "English Club", "icon", "",
                "members", backend.store().first("groups", "id", "1").get("members").deepCopy()));
        open(StudentMessageActivity.class, null).findViewById(R.id.iv_address_book).performClick();
        StudentAddressBookActivity book = open(StudentAddressBookActivity.class, shadowOf(app).getNextStartedActivity());
        ViewPager vp = book.findViewById(R.id.vp);
        StFriendsRvAdapter people = (StFriendsRvAdapter) ((RecyclerView) vp.getChildAt(0).findViewById(R.id.rv)).getAdapter();
        // A new list of the first row, not the subList view, so the list handed to updateList does
        // not share storage with the adapter's current data.
        List<StFriendsInfo> onePerson = new ArrayList<>(people.getData().subList(0, 1));
        people.updateList(onePerson);
        assertEquals(1, people.getItemCount());
        assertEquals(onePerson, people.getData());
        // The one remaining row is not filed under 'Q', so the section lookup returns -1.
        assertEquals(-1, people.getPositionForSection('Q'));

        book.findViewById(R.id.lv_group).performClick();
        StudyViews.layout(book);
        StGroupRvAdapter groups = (StGroupRvAdapter) ((RecyclerView) vp.getChildAt(1).findViewById(R.id.rv)).getAdapter();
        assertEquals(2, groups.getData().size());
        List<StGroupInfo> oneGroup = new ArrayList<>(groups.getData().subList(0, 1));
        groups.updateList(oneGroup);
        assertEquals(1, groups.getItemCount());
        assertEquals(oneGroup, groups.getData());
        // Same checks for the groups adapter, which started with the two groups.
        assertEquals(-1, groups.getPositionForSection('Q'));
    }

    @Test
    public void groupMembersAndAPersonsCardAreShown() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        // The team screen is given the group's team id under "accid".
        StudentTeamInfoActivity team = open(StudentTeamInfoActivity.class,
                new Intent(app, StudentTeamInfoActivity.class).putExtra("accid", "t-class-11"));
        RecyclerView rv = team.findViewById(R.id.rv);
        // Four rows for this group, with the header first.
        assertEquals(4, rows(rv));
        // the header shows the teacher's name
        assertEquals("Grace Zhou", text(row(rv, 0), R.id.tv_name));
        assertEquals("Mei Chen", text(row(rv, 2), R.id.tv_name));
        row(rv, 2).findViewById(R.id.ll_out).performClick();
        // Tapping a member row opens a P2P chat with that member's chat account.
        assertEquals("138000000011", NimUIKit.lastP2PAccount);

        StudentPersonDetailsActivity card = open(StudentPersonDetailsActivity.class,
                new Intent(app, StudentPersonDetailsActivity.class).putExtra("accid", "138000000022"));
        assertEquals("Grace Zhou", text(card.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("138*****002", text(card.getWindow().getDecorView(), R.id.tv_phone));
        // The person card asks Nce2CountMsg type 7 with role "2" for this teacher's account.
        assertTrue(backend.requests("Nce2CountMsg", "7").get(0).get("role").equals("2"));
    }
}
