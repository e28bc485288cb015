/*
 * Drives the circle screens end to end under Robolectric: each test signs in as ME, opens the feed
 * through UiUtils, taps views, then checks both the screen and the rows or requests held by the
 * BackendRule's store. Screens are followed through their started intents with follow(), and each
 * step that reaches the server is followed by Net.settle() so replies land before any assertion.
 * Helpers find rows by their visible text, drive the pop-up menu, comment box and confirm dialog,
 * and fake a pull-down gesture. The very tall window qualifier lets most feed rows be laid out at
 * once, so item() can find them without scrolling.
 */
package com.velmelio.common.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.Request;
import backend.Store;

import com.google.gson.JsonObject;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.velmelio.common.R;
import com.velmelio.common.activity.ShowBigImagePreviewActivity;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The circle jobs, from the circle tab's "my circle" (UiUtils.startActivity(ctx,
 * MyQuanziActivity.class)) as teacher Grace Zhou, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CircleJobsTest {
    /**
     * The signed-in account; assertions compare post owners and the shown phone number against it.
     */
    private static final String ME = "13800000002";

    /**
     * JUnit builds a new test instance for each test, so each test gets its own BackendRule and
     * its own store.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so any screen opened afterwards already sees this account signed
        // in.
        Accounts.signIn(app, backend.store(), ME, 2);
    }

    @Test
    public void postWrittenInSendCircleShowsInTheFeed() throws Exception {
        MyQuanziActivity feed = openFeed();
        feed.findViewById(R.id.rl_edit).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(SendCircleActivity.class.getName(), next.getComponent().getClassName());
        SendCircleActivity send = Robolectric.buildActivity(SendCircleActivity.class, next).setup().get();

        ((EditText) send.findViewById(R.id.et_input)).setText("Hello circle");
        GridView grid = send.findViewById(R.id.mgv);
        // The last cell is the add-picture cell: with no pictures yet, count - 1 points at it, and
        // the tap starts the picker for a result.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        // Three bytes are enough to give the upload a real file; only its path is passed back
        // through the picker result.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Hands the picker's reply back under SELECTED_PHOTOS so the grid gains the photo before
        // the next tap.
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        // Position 0 is now the picked photo, so this tap opens the preview instead of the picker.
        grid.performItemClick(null, 0, 0);
        assertEquals(ShowBigImagePreviewActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        send.findViewById(R.id.tv_send).performClick();
        // Lets the upload and the post request finish before the store is read.
        Net.settle();

        JsonObject post = backend.store().first("circle_posts", "content", "Hello circle");
        assertEquals(ME, Store.text(post, "user_id"));
        // Only the end of the stored picture path is fixed by this test, so the check is on the
        // file name suffix.
        assertTrue(Store.text(post, "user_picture1").endsWith(photo.getName()));
        assertTrue(send.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(item(feed, "Hello circle"));
    }

    @Test
    public void likeAddsMyNameAndUnlikeTakesItAway() {
        MyQuanziActivity feed = openFeed();
        View post = item(feed, "Class B sports day.");
        // The first tap of the like entry likes the post: the like list becomes just the signed-in
        // name and one like row exists for this post.
        popupAction(post, R.id.tv_zan);
        TextView likes = post.findViewById(R.id.tv_likelist);
        assertEquals("Grace Zhou", likes.getText().toString());
        assertEquals(1, backend.store().where("circle_likes", "cirle_row_id", "4").size());

        // The same entry toggles: a second tap removes the like, and with no likes left the whole
        // like group is hidden, not just its text.
        popupAction(post, R.id.tv_zan);
        assertEquals(View.GONE, post.findViewById(R.id.rl_likelist_group).getVisibility());
        assertTrue(backend.store().where("circle_likes", "cirle_row_id", "4").isEmpty());
    }

    @Test
    public void commentAndReplyShowAndADeletedCommentGoes() {
        MyQuanziActivity feed = openFeed();
        popupAction(item(feed, "Welcome to the new term."), R.id.tv_pinglun);
        // Choosing comment opens the bottom input bar before any text is typed.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.ll_content).getVisibility());
        typeAndSend(feed, "Nice start");
        assertEquals("6", backend.requests("Nce2CircleMsg", "6").get(0).type());
        assertNotNull(text(item(feed, "Welcome to the new term."), "Nice start"));

        // a tap on someone else's comment answers them
        parentRow(text(item(feed, "Our class read a new story today."), "Lovely!")).performClick();
        // The hint is the reply prefix followed by the name of the commenter being answered.
        assertEquals("回复Mei Chen", ((EditText) feed.findViewById(R.id.et_input)).getHint().toString());
        typeAndSend(feed, "See you soon");
        View reply = parentRow(text(item(feed, "Our class read a new story today."), "See you soon"));
        // The reply row names the answered commenter in its second name field.
        assertEquals("Mei Chen", ((TextView) reply.findViewById(R.id.tv_name_second)).getText().toString());

        // a tap on my own comment asks to delete it
        parentRow(text(item(feed, "Welcome to the new term."), "Nice start")).performClick();
        confirm();
        // Checked in the store and on screen, since the comment must leave both.
        assertNull(backend.store().first("circle_comments", "content", "Nice start"));
        assertNull(text(item(feed, "Welcome to the new term."), "Nice start"));
    }

    @Test
    public void deletedPostLeavesTheFeed() {
        MyQuanziActivity feed = openFeed();
        // In the prepared store this post has row id 2, which the store check below relies on.
        item(feed, "Spelling contest winners!").findViewById(R.id.tv_delete).performClick();
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store().first("circle_posts", "row_id", "2"));
        assertNull(item(feed, "Spelling contest winners!"));
    }

    @Test
    public void onlyMyOwnPostsAndCommentsOfferDelete() {
        MyQuanziActivity feed = openFeed();
        assertEquals(View.VISIBLE, item(feed, "Spelling contest winners!").findViewById(R.id.tv_delete).getVisibility());
        // On another teacher's post the delete control is gone entirely, not just disabled.
        assertEquals(View.GONE, item(feed, "Class B sports day.").findViewById(R.id.tv_delete).getVisibility());

        // someone else's comment: no confirm dialog, the reply box opens
        parentRow(text(item(feed, "Our class read a new story today."), "Lovely!")).performClick();
        // No dialog has been shown yet in this test, so a null latest dialog proves this tap
        // raised none; this check must come before the own-comment tap.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // my own comment: the delete dialog
        parentRow(text(item(feed, "Our class read a new story today."), "Thank you!")).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sendButtonsStayOffForBlankText() {
        MyQuanziActivity feed = openFeed();
        EditText input = feed.findViewById(R.id.et_input);
        View send = feed.findViewById(R.id.bt_send);
        assertFalse(send.isEnabled());
        // Whitespace alone still counts as blank; one visible character is enough to enable the
        // button.
        input.setText("   ");
        assertFalse(send.isEnabled());
        input.setText("hi");
        assertTrue(send.isEnabled());

        // Built without an intent to check the post screen's send button on its own.
        SendCircleActivity post = Robolectric.buildActivity(SendCircleActivity.class).setup().get();
        EditText text = post.findViewById(R.id.et_input);
        assertFalse(post.findViewById(R.id.tv_send).isEnabled());
        text.setText("  ");
        assertFalse(post.findViewById(R.id.tv_send).isEnabled());
        text.setText("a post");
        assertTrue(post.findViewById(R.id.tv_send).isEnabled());
    }

    @Test
    public void profileCardShowsThePostersDataWithTheNumberMasked() {
        // Set before the feed opens, so the preference is already in place when the screens read
        // it.
        SPUtil.put(app, "disablegroup", "1");
        MyQuanziActivity feed = openFeed();
        item(feed, "Class B sports day.").findViewById(R.id.lv_head).performClick();
        PersonInfoActivity card = follow(feed, PersonInfoActivity.class);
        assertEquals("Henry Sun", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // Another user's number is masked as the first three digits, four stars and the last four.
        assertEquals("138****0012", ((TextView) card.findViewById(R.id.tv_tel)).getText().toString());
        // The card's data is asked for with the poster's account in acc, not the viewer's.
        assertEquals("13800000012", backend.requests("YinMsg", "13").get(0).get("acc"));
        card.findViewById(R.id.ll_personinfo).performClick();
        PersonCircleActivity timeline = follow(card, PersonCircleActivity.class);
        // The timeline header leads back to the same person's card, closing the loop card,
        // timeline, card.
        timeline.findViewById(R.id.ivhead).performClick();
        card = follow(timeline, PersonInfoActivity.class);
        assertEquals("Henry Sun", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aProfileCardThatFailedToLoadStillOpensTheCircle() {
        MyQuanziActivity feed = openFeed();
        // Stopped after the feed has loaded, so only the card's own request fails.
        backend.stopServer();
        item(feed, "Class B sports day.").findViewById(R.id.lv_head).performClick();
        PersonInfoActivity card = follow(feed, PersonInfoActivity.class);
        card.findViewById(R.id.ll_personinfo).performClick();
        // Even with an empty card, the circle row starts the timeline with the poster's account in
        // acc2, so that value does not depend on the failed reply.
        assertEquals("13800000012", shadowOf(card).getNextStartedActivity().getStringExtra("acc2"));
    }

    @Test
    public void timelineGroupsPostsByDay() {
        MyQuanziActivity feed = openFeed();
        feed.findViewById(R.id.ivhead).performClick();
        PersonInfoActivity card = follow(feed, PersonInfoActivity.class);
        // The viewer's own card shows the number unmasked, unlike another user's.
        assertEquals(ME, ((TextView) card.findViewById(R.id.tv_tel)).getText().toString());
        assertEquals(3, ((RecyclerView) card.findViewById(R.id.rv)).getAdapter().getItemCount());
        card.findViewById(R.id.ll_personinfo).performClick();
        PersonCircleActivity timeline = follow(card, PersonCircleActivity.class);

        View first = item(timeline, "Spelling contest winners!");
        View sameDay = item(timeline, "Our class read a new story today.");
        View earlier = item(timeline, "Field trip to the museum.");
        // The first post of a day shows its day and month; a second post on the same day hides
        // that block, and the next earlier day shows it again.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_day_month).getVisibility());
        assertEquals("20", ((TextView) first.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("05月", ((TextView) first.findViewById(R.id.tv_month)).getText().toString());
        assertEquals(View.GONE, sameDay.findViewById(R.id.ll_day_month).getVisibility());
        assertEquals(View.VISIBLE, earlier.findViewById(R.id.ll_day_month).getVisibility());
        assertEquals("18", ((TextView) earlier.findViewById(R.id.tv_day)).getText().toString());
        // The picture count of the earlier post is shown with its own wording around the number,
        // here five.
        assertEquals("共5张", ((TextView) earlier.findViewById(R.id.tv_num)).getText().toString());
        timeline.findViewById(R.id.ivhead).performClick();
        card = follow(timeline, PersonInfoActivity.class);
        assertEquals(ME, ((TextView) card.findViewById(R.id.tv_tel)).getText().toString());
    }

    @Test
    public void postDetailShowsLikesAndTakesAComment() {
        PersonCircleDetailActivity detail = openDetail("Our class read a new story today.");

        // Likers are joined by a comma with no space between names.
        assertEquals("David Xu,Mei Chen", ((TextView) detail.findViewById(R.id.tv_like_name)).getText().toString());
        assertNotNull(text(detail.findViewById(R.id.rv), "Lovely!"));
        detail.findViewById(R.id.lv_comment).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pinglun).performClick();
        typeAndSend(detail, "Great story");
        // The comment is stored against row id 1, the post this detail screen shows.
        assertEquals("1", Store.text(backend.store().first("circle_comments", "content", "Great story"), "cirle_row_id"));
        assertNotNull(text(detail.findViewById(R.id.rv), "Great story"));
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp")
    public void feedPagesOnLoadMoreAndReloadsOnPull() {
        // The first load shows exactly one page of ten rows, though more posts exist.
        MyQuanziActivity feed = openFeedOfTwelvePosts();
        RecyclerView rv = feed.findViewById(R.id.rv);
        QuanZiRvAdapter adapter = (QuanZiRvAdapter) rv.getAdapter();
        assertEquals(10, adapter.getData().size());

        // Scrolling to the last row triggers load-more.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        Net.settle();
        // Paging by time: the second request sends the update_time of the last row shown. With the
        // twelve inserted posts first, newest first, ten rows end at i = 2, whose seconds are 10 +
        // 2 = 12.
        assertEquals("2024-06-01 10:00:12", backend.requests("Nce2CircleMsg", "10").get(1).get("update_time"));
        // The second page adds eight rows to the ten, so the list holds 18.
        assertEquals(18, adapter.getData().size());

        backend.store().insert("circle_posts", Store.obj("row_id", 200, "user_id", "13800000003", "role", "3",
                "content", "Just now", "update_time", "2024-07-01 08:00:00"));
        // Back to the top first, so the pull-down reaches the refresh layout.
        rv.scrollToPosition(0);
        Net.settle();
        pullDown(feed.findViewById(R.id.srl));
        assertEquals("Just now", adapter.getData().get(0).getContent());
        // A refresh starts over at one page: the new post comes first and the list is back to ten
        // rows, dropping the second page.
        assertEquals(10, adapter.getData().size());
    }

    /** A load-more the server refused is asked for again, with the same page, by a tap on its row. */
    @Test
    @Config(qualifiers = "w400dp-h700dp")
    public void aRefusedLoadMoreAsksForTheSamePageAgain() {
        MyQuanziActivity feed = openFeedOfTwelvePosts();
        RecyclerView rv = feed.findViewById(R.id.rv);
        QuanZiRvAdapter adapter = (QuanZiRvAdapter) rv.getAdapter();
        JsonObject me = backend.store().first("accounts", "acc", ME);
        // Changing the account in the store makes the server refuse the next request; it is
        // restored before the retry.
        me.addProperty("acc", "13800009999");
        rv.scrollToPosition(adapter.getItemCount() - 1);
        Net.settle();
        assertEquals("服务器返回异常,状态码是:101", ShadowToast.getTextOfLatestToast());
        me.addProperty("acc", ME);

        // The last child is the load-more row left after the refusal; tapping it retries.
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        Net.settle();
        List<Request> loads = backend.requests("Nce2CircleMsg", "10");
        // Three loads: the first page, the refused one and the retry.
        assertEquals(3, loads.size());
        // Both the refused request and the retry ask for page 1, so a refusal does not move the
        // page on.
        assertEquals("1", loads.get(1).get("page"));
        assertEquals("1", loads.get(2).get("page"));
        assertEquals(18, adapter.getData().size());
    }

    @Test
    public void aFailedDeleteKeepsThePost() {
        MyQuanziActivity feed = openFeed();
        backend.stopServer();
        item(feed, "Spelling contest winners!").findViewById(R.id.tv_delete).performClick();
        confirm();
        // Only the end of the toast is fixed; its start depends on the failure.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("删除失败"));
        assertNotNull(item(feed, "Spelling contest winners!"));
    }

    @Test
    public void forwardAddsMyCopyToTheFeed() {
        MyQuanziActivity feed = openFeed();
        popupAction(item(feed, "Class B sports day."), R.id.tv_zhuanfa);
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> copies = backend.store().where("circle_posts", "content", "Class B sports day.");
        assertEquals(2, copies.size());
        // Index 1 is the new copy, owned by the signed-in account, while the original stays.
        assertEquals(ME, Store.text(copies.get(1), "user_id"));
        View mine = item(feed, "Class B sports day.");
        assertEquals("Grace Zhou", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aPostsPicturesOpenFullSize() {
        MyQuanziActivity feed = openFeed();
        ViewGroup grid = item(feed, "Our class read a new story today.").findViewById(R.id.ninegv);
        // Two pictures give two grid cells; tapping the second opens the preview at index 1.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(feed).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(ImagePreviewActivity.CURRENT_ITEM, -1));
    }

    @Test
    public void deletingFromThePostDetailClosesIt() {
        PersonCircleDetailActivity detail = openDetail("Our class read a new story today.");
        detail.findViewById(R.id.tv_delete).performClick();
        confirm();
        assertNull(backend.store().first("circle_posts", "row_id", "1"));
        // Deleting a post from the detail screen also removes all its comments from the store.
        assertTrue(backend.store().where("circle_comments", "cirle_row_id", "1").isEmpty());
        assertTrue(detail.isFinishing());
    }

    // ---- helpers ----

    /** Opens "my circle" as the circle tabs do and waits for the first page. */
    private MyQuanziActivity openFeed() {
        // Started through UiUtils as the circle tabs do, then the started intent is used to build
        // the activity, so whatever UiUtils put into it is kept.
        UiUtils.startActivity(app, MyQuanziActivity.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MyQuanziActivity feed = Robolectric.buildActivity(MyQuanziActivity.class, intent).setup().get();
        Net.settle();
        return feed;
    }

    /** Twelve posts of another teacher, one page and two more, then "my circle" on its first page. */
    private MyQuanziActivity openFeedOfTwelvePosts() {
        // Seconds run from 10 to 21, so every post has a distinct update_time and their order is
        // fixed; with ten rows a page, twelve need two loads.
        for (int i = 0; i < 12; i++) {
            backend.store().insert("circle_posts", Store.obj("row_id", 100 + i, "user_id", "13800000012", "role", "2",
                    "content", "News " + i, "update_time", "2024-06-01 10:00:" + (10 + i)));
        }
        return openFeed();
    }

    /** My timeline (feed header, profile card, its circle row), then one of my posts. */
    private PersonCircleDetailActivity openDetail(String post) {
        MyQuanziActivity feed = openFeed();
        feed.findViewById(R.id.ivhead).performClick();
        PersonInfoActivity card = follow(feed, PersonInfoActivity.class);
        card.findViewById(R.id.ll_personinfo).performClick();
        PersonCircleActivity timeline = follow(card, PersonCircleActivity.class);
        item(timeline, post).performClick();
        return follow(timeline, PersonCircleDetailActivity.class);
    }

    /**
     * Asserts the next started activity is of the given type, builds it from that intent and lets
     * its first requests finish; throws if no activity was started.
     */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T shown = Robolectric.buildActivity(type, next).setup().get();
        Net.settle();
        return shown;
    }

    /** Taps a post's comment icon, then the given entry of its pop-up menu. */
    private void popupAction(View post, int entry) {
        post.findViewById(R.id.lv_comment).performClick();
        // The pop-up is the latest one shown on the application, so only one menu should be open
        // when this runs.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        Net.settle();
    }

    /** Drags the list down by a long way and lets go, as a pull-to-refresh. */
    private static void pullDown(View srl) {
        // Every event uses the same timestamp; the moves step 50 px from 150 to 1300, 24 moves,
        // well past the starting point before the release.
        long t = android.os.SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 1300; y += 50) {
            srl.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        srl.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 1300, 0));
        Net.settle();
    }

    private void typeAndSend(Activity screen, String words) {
        ((EditText) screen.findViewById(R.id.et_input)).setText(words);
        screen.findViewById(R.id.bt_send).performClick();
        Net.settle();
    }

    private void confirm() {
        // The most recent dialog; pressing its positive button throws if no dialog was shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();
    }

    /** The row of the screen's list (R.id.rv) that shows the text, or null. */
    private View item(Activity screen, String words) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        View found = text(rv, words);
        // Climbs from the matched text until its parent is the list itself, giving the whole row;
        // null when no laid-out row shows the text.
        while (found != null && found.getParent() != rv) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** The comment row (a child of the inner list) holding the view. */
    private static View parentRow(View view) {
        // Stops at the first RecyclerView above the view, so a comment inside a post row yields
        // the comment row, not the post row; throws if there is no RecyclerView above it.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown TextView under root with exactly this text, or null. */
    private static TextView text(View root, String words) {
        // Breadth-first over the tree: a view that is not visible is skipped with all its
        // children, and the first exact match in that order wins.
        List<View> views = new ArrayList<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof TextView && words.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }
}
