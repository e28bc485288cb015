/*
 * Robolectric tests of the teacher's birthday wishes, class rankings and address book, each run
 * against a fresh local backend store that the tests edit directly to set up their cases. Tests
 * open screens through the Screens rule, wait with Net.settle() after anything that calls the
 * backend, follow started intents through TeacherViews.next, and read rows, tab pages and popups
 * through the TeacherViews helpers. Store edits (birthdays, pets, coins, punch cards) must happen
 * before the screen is opened, since the screens read them only when they load. The last test
 * calls the list adapters directly to check that they follow a list swapped in later.
 */
package com.velmelio.gsk_teacher;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.velmelio.gsk_teacher.activity.TeacherAddressBookActivity;
import com.velmelio.gsk_teacher.activity.TeacherBirthdayActivity;
import com.velmelio.gsk_teacher.activity.TeacherSendBirthdayWishActivity;
import com.velmelio.gsk_teacher.activity.TeacherStudentAcceptBirthdayActivity;
import com.velmelio.gsk_teacher.activity.TeacherTakeLineListActivity;
import com.velmelio.gsk_teacher.adapter.FriendsRvAdapter;
import com.velmelio.gsk_teacher.adapter.GroupRvAdapter;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.Store;

import static com.velmelio.gsk_teacher.TeacherViews.popup;
import static com.velmelio.gsk_teacher.TeacherViews.row;
import static com.velmelio.gsk_teacher.TeacherViews.shows;
import static com.velmelio.gsk_teacher.TeacherViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Birthdays, rankings and the address book. */
@RunWith(RobolectricTestRunner.class)
public class TeacherPeopleJobsTest {
    /**
     * A fresh backend store per test, so the edits each test makes to accounts and punch cards
     * stay within that test.
     */
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Opens activities for the tests through the rule's open method.
     */
    @Rule
    public Screens screens = new Screens();

    @Before
    public void signIn() {
        // Signs in the same teacher account before every test.
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000002", 2);
    }

    /**
     * Sets the account's birthday to the 5th of the current month, with a fixed year, so the
     * student always counts as having a birthday this month whatever day the test runs; e.g. run
     * in March it stores "2012-03-05".
     */
    private void birthdayThisMonth(String acc) {
        String month = new SimpleDateFormat("MM").format(new Date());
        backend.store().first("accounts", "acc", acc).addProperty("birthday", "2012-" + month + "-05");
    }

    /**
     * Opens the birthday list and waits for its load, so callers can read rows straight away.
     */
    private TeacherBirthdayActivity openBirthdays() {
        TeacherBirthdayActivity b = screens.open(TeacherBirthdayActivity.class);
        Net.settle();
        return b;
    }

    @Test
    public void sendABirthdayWish() {
        birthdayThisMonth("13800000000");
        birthdayThisMonth("13800000010");
        TeacherBirthdayActivity birthdays = openBirthdays();
        // Only the two accounts given a birthday this month are listed, in the order shown.
        assertEquals(Arrays.asList("Lily Chen", "Tom Wang"), texts((RecyclerView) birthdays.findViewById(R.id.rv), R.id.tv_name));

        birthdays.findViewById(R.id.bt_send).performClick();
        // The wish screen is built from the intent the birthday list started, so it receives the
        // students chosen there.
        TeacherSendBirthdayWishActivity wish = screens.open(TeacherSendBirthdayWishActivity.class, TeacherViews.next(birthdays));
        Net.settle();
        // The wish screen fills in this default text, and it is also the exact text expected in
        // the stored greetings.
        String first = "生日快乐，愿你天天开心，学习进步！";
        assertEquals(first, ((TextView) wish.findViewById(R.id.tv_msg)).getText().toString());
        wish.findViewById(R.id.bt_send).performClick();
        Net.settle();

        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> sent = backend.store().rows("birthday_greetings");
        // One greeting row per listed student: two birthdays give two rows, with no row clicked
        // first, so every listed student counts as chosen by default.
        assertEquals(2, sent.size());
        assertEquals("13800000000", Store.text(sent.get(0), "student"));
        assertEquals(first, Store.text(sent.get(0), "content"));
        assertTrue(wish.isFinishing());
        // Sending closes both the wish screen and the birthday list underneath it.
        assertTrue(birthdays.isFinishing());
    }

    @Test
    public void anEditedWishIsSentAsEdited() {
        birthdayThisMonth("13800000000");
        TeacherBirthdayActivity birthdays = openBirthdays();
        birthdays.findViewById(R.id.bt_send).performClick();
        TeacherSendBirthdayWishActivity wish = screens.open(TeacherSendBirthdayWishActivity.class, TeacherViews.next(birthdays));
        Net.settle();
        ((TextView) wish.findViewById(R.id.tv_msg)).setText("Happy birthday, Lily!");
        wish.findViewById(R.id.bt_send).performClick();
        Net.settle();
        assertEquals("Happy birthday, Lily!", Store.text(backend.store().rows("birthday_greetings").get(0), "content"));
    }

    @Test
    public void aWishNeedsBirthdaysAndChosenStudents() {
        TeacherBirthdayActivity none = openBirthdays();
        // With no birthday set this month the list is empty, and send refuses with a toast saying
        // no student has a birthday this month.
        none.findViewById(R.id.bt_send).performClick();
        assertEquals("该月没有学生过生,不需要送祝福", ShadowToast.getTextOfLatestToast());

        birthdayThisMonth("13800000000");
        TeacherBirthdayActivity one = openBirthdays();
        // Clicking the only student's row turns its choice off, so the send below has nobody to
        // send to.
        row((RecyclerView) one.findViewById(R.id.rv), 0).findViewById(R.id.rl_conent).performClick();
        Net.settle();
        one.findViewById(R.id.bt_send).performClick();
        assertEquals("请先选择接收祝福的学生", ShadowToast.getTextOfLatestToast());
        // The same helper that supplied the wish screen's intent in the other tests gives null
        // here, so the refusal started no screen.
        assertTrue(TeacherViews.next(one) == null);
    }

    @Test
    public void acceptedWishShowsItsText() {
        TeacherStudentAcceptBirthdayActivity accept = screens.open(TeacherStudentAcceptBirthdayActivity.class,
                new Intent().putExtra("birthady", "Happy birthday!"));
        assertTrue(shows(accept, "Happy birthday!"));
    }

    @Test
    public void rankingsShowTheClassByPetLevelExperienceCoinsAndPunchCards() {
        // Two punch cards for 13800000010 and one for 13800000000, so the punch-card page ranks
        // Tom Wang (2) above Lily Chen (1) while the other pages rank Lily first.
        for (String acc : new String[]{"13800000010", "13800000010", "13800000000"}) {
            backend.store().insert("punchcards", Store.obj("acc", acc, "date", "2026-12-01"));
        }
        JsonObject lily = backend.store().first("accounts", "acc", "13800000000");
        // Lily gets pet level 3, experience 260 and 40 coins; Tom only gets 15 coins, so he shows
        // LV1 on the level page.
        lily.addProperty("petlevel", "3");
        lily.addProperty("petexp", "260");
        lily.addProperty("coin", "40");
        backend.store().first("accounts", "acc", "13800000010").addProperty("coin", "15");
        TeacherTakeLineListActivity ranks = screens.open(TeacherTakeLineListActivity.class);
        Net.settle();
        // The ranking screen has four pages, in this order: pet level, experience, coins, punch
        // cards.
        List<RecyclerView> pages = Arrays.asList(
                (RecyclerView) TeacherViews.pageList(ranks, 0), (RecyclerView) TeacherViews.pageList(ranks, 1),
                (RecyclerView) TeacherViews.pageList(ranks, 2), (RecyclerView) TeacherViews.pageList(ranks, 3));

        assertEquals(Arrays.asList("Lily Chen", "Tom Wang"), texts(pages.get(0), R.id.tv_name));
        assertEquals(Arrays.asList("LV3", "LV1"), texts(pages.get(0), R.id.tv_size));
        assertEquals(Arrays.asList("480", "260"), texts(pages.get(1), R.id.tv_size));
        assertEquals(Arrays.asList("40", "15"), texts(pages.get(2), R.id.tv_size));
        assertEquals(Arrays.asList("Tom Wang", "Lily Chen"), texts(pages.get(3), R.id.tv_name));
        assertEquals(Arrays.asList("2", "1"), texts(pages.get(3), R.id.tv_size));

        row(pages.get(0), 0).findViewById(R.id.bt_details).performClick();
        Net.settle();
        // Lily's pet card shows her pet name and her experience 260 against 300 for the level.
        assertEquals("Momo", ((TextView) popup().findViewById(R.id.tv_pet_name)).getText().toString());
        assertEquals("260/300", ((TextView) popup().findViewById(R.id.tv_pb_num)).getText().toString());
    }

    @Test
    public void aStudentWithoutAPetHasNoPetCard() {
        TeacherTakeLineListActivity ranks = screens.open(TeacherTakeLineListActivity.class);
        Net.settle();
        // Without any added pet data, the second row's details request fails, and the backend's
        // status code 101 is shown in a toast.
        row((RecyclerView) TeacherViews.pageList(ranks, 0), 1).findViewById(R.id.bt_details).performClick();
        Net.settle();
        assertEquals("服务器返回异常,状态码是:101", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressBookListsContactsAndGroupChats() {
        TeacherAddressBookActivity book = screens.open(TeacherAddressBookActivity.class);
        Net.settle();
        RecyclerView friends = (RecyclerView) TeacherViews.pageList(book, 0);
        List<String> names = texts(friends, R.id.tv_name);
        assertTrue(names.containsAll(Arrays.asList("Lily Chen", "Mei Chen", "Tom Wang", "Henry Sun", "David Xu")));
        // Phone numbers are masked, keeping the first three and the last three digits.
        assertTrue(texts(friends, R.id.tv_phone).contains("138*****000"));

        row(friends, names.indexOf("Mei Chen")).findViewById(R.id.ll_out).performClick();
        // Tapping a contact starts a one-to-one chat with that contact's account, which the test
        // reads back from NimUIKit.
        assertEquals("138000000011", NimUIKit.lastP2PAccount);

        // The group page loads only when its tab is tapped, so a settle follows before reading it.
        book.findViewById(R.id.lv_group).performClick();
        Net.settle();
        RecyclerView groups = (RecyclerView) TeacherViews.pageList(book, 1);
        // Groups are listed in name order, and tapping the second opens the team chat for team
        // 101.
        assertEquals(Arrays.asList("Eagles", "Lions", "Tigers"), texts(groups, R.id.tv_name));
        row(groups, 1).findViewById(R.id.ll_out).performClick();
        Net.settle();
        assertEquals("101", NimUIKit.lastTeamId);
    }

    /** The address book's lists, handed a shorter list, show its rows and find letters in it only. */
    @Test
    public void addressBookListsFollowAShorterList() {
        TeacherAddressBookActivity book = screens.open(TeacherAddressBookActivity.class);
        Net.settle();
        // The adapter is taken from the loaded friends page so the swap below replaces real data.
        FriendsRvAdapter friends = (FriendsRvAdapter) ((RecyclerView) TeacherViews.pageList(book, 0)).getAdapter();
        // The one-item sublist is copied into a new list before it is handed to the adapter.
        friends.updateList(new ArrayList<>(friends.getData().subList(0, 1)));
        assertEquals(1, friends.getData().size());
        // After the swap, looking up a letter not in the remaining row gives -1.
        assertEquals(-1, friends.getPositionForSection('Z'));
        book.findViewById(R.id.lv_group).performClick();
        Net.settle();
        GroupRvAdapter groups = (GroupRvAdapter) ((RecyclerView) TeacherViews.pageList(book, 1)).getAdapter();
        groups.updateList(new ArrayList<>(groups.getData().subList(0, 1)));
        assertEquals(1, groups.getData().size());
        assertEquals(-1, groups.getPositionForSection('Z'));
    }
}
