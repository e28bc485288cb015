/*
 * Robolectric tests that drive the teacher's live-lesson, showcase-video and red-packet screens
 * against a local backend and check both what the screens show and what the backend store holds
 * afterwards. Each test builds an activity, lets its requests finish with Net.settle(), taps views
 * by id, and then either builds the next activity from the intent the previous one started or
 * inspects toasts, dialogs and store rows. The backend rule and the sign-in before each test give
 * every test the same signed-in teacher and a fresh store, so tests share no state and may run in
 * any order.
 */
package com.velmelio.gsk_teacher;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmelio.common.activity.VideoWebActivity;
import com.velmelio.gsk_teacher.activity.TeacherLivingActivity;
import com.velmelio.gsk_teacher.activity.TeacherLivingListActivity;
import com.velmelio.gsk_teacher.activity.TeacherMineShowActivity;
import com.velmelio.gsk_teacher.activity.TeacherRedPackageListActivity;
import com.velmelio.gsk_teacher.activity.TeacherRedpackageVeriActivity;
import com.velmelio.gsk_teacher.activity.TeacherShowActivity;
import com.velmelio.gsk_teacher.activity.TeacherShowVideoWebActivity;
import com.velmelio.gsk_teacher.activity.TeacherUploadVidioActivity;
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

import backend.Store;

import static com.velmelio.gsk_teacher.TeacherJobsViews.latestDialogText;
import static com.velmelio.gsk_teacher.TeacherJobsViews.row;
import static com.velmelio.gsk_teacher.TeacherJobsViews.rows;
import static com.velmelio.gsk_teacher.TeacherJobsViews.screen;
import static com.velmelio.gsk_teacher.TeacherJobsViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live lessons with comments, showcase videos, and checking / redeeming a red packet. */
@RunWith(RobolectricTestRunner.class)
public class TeacherLiveShowRedPacketTest {
    /**
     * A fresh backend per test, so store rows changed by one test (comments, shows, receipts)
     * never leak into another.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs before every test so each screen finds a signed-in teacher account in the store the
     * rule just created.
     */
    @Before
    public void signIn() {
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000002", 2);
    }

    @Test
    public void commentOnARunningLiveLesson() {
        // Building the list fires its load request; every screen build or tap that talks to the
        // backend is followed by Net.settle() so assertions see the finished reply.
        TeacherLivingListActivity list = Robolectric.buildActivity(TeacherLivingListActivity.class).setup().get();
        Net.settle();
        RecyclerView lives = list.findViewById(R.id.rv);
        // The expected backend data gives three lessons, and the tests use their positions: row 0
        // is running, row 1 is not yet started, row 2 has ended.
        assertEquals(3, rows(lives));
        // Tapping a running lesson starts the live screen, whose intent is read back from the list
        // and handed to the next build so the live screen gets the same extras the app would pass.
        row(lives, 0).findViewById(R.id.ll_item).performClick();
        TeacherLivingActivity live = Robolectric.buildActivity(TeacherLivingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Net.settle();
        RecyclerView comments = live.findViewById(R.id.rv);
        // One comment already exists before sending, so the count checks below show growth by
        // exactly one.
        assertEquals(1, rows(comments));
        ((EditText) live.findViewById(R.id.et_edit)).setText("Great phonics tips");
        live.findViewById(R.id.bt_send).performClick();
        Net.settle();
        // "评论成功" means the comment succeeded; the text is then checked in three places: the toast,
        // the stored CONTENT of the teacher's comment row, and the refreshed comment list.
        assertTrue(ShadowToast.showedToast("评论成功"));
        assertEquals("Great phonics tips", Store.text(backend.store().first("live_comments", "USER_ID", "13800000002"), "CONTENT"));
        assertEquals(2, rows(comments));
        assertEquals("Great phonics tips", text(row(comments, 2), R.id.tv_comment));
    }

    @Test
    public void liveLessonsNotYetStartedOrEndedExplainThemselves() {
        TeacherLivingListActivity list = Robolectric.buildActivity(TeacherLivingListActivity.class).setup().get();
        Net.settle();
        RecyclerView lives = list.findViewById(R.id.rv);
        row(lives, 1).findViewById(R.id.ll_item).performClick();
        // A not-yet-started lesson only explains itself in a dialog, with its title and start
        // time, and starts no screen.
        assertTrue(latestDialogText().contains("Grammar live class,直播时间为2099-01-10 19:00"));
        row(lives, 2).findViewById(R.id.ll_item).performClick();
        // An ended lesson instead starts the generic web video screen, with the replay address
        // passed in the "url" extra.
        Intent replay = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoWebActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("http://127.0.0.1/replay/3.mp4", replay.getStringExtra("url"));
    }

    @Test
    public void emptyCommentIsNotSent() {
        TeacherLivingListActivity list = Robolectric.buildActivity(TeacherLivingListActivity.class).setup().get();
        Net.settle();
        row((RecyclerView) list.findViewById(R.id.rv), 0).findViewById(R.id.ll_item).performClick();
        TeacherLivingActivity live = Robolectric.buildActivity(TeacherLivingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Net.settle();
        // No text is typed; the refusal is a local check, so no settle is needed before reading
        // the toast.
        live.findViewById(R.id.bt_send).performClick();
        assertTrue(ShadowToast.showedToast("未输入评论内容"));
        // The backend logged no HengMsg/47 request, which shows the empty comment never left the
        // device.
        assertTrue(backend.requests("HengMsg", "47").isEmpty());
    }

    @Test
    public void uploadedShowcaseVideoIsInMyVideos() {
        TeacherMineShowActivity mine = Robolectric.buildActivity(TeacherMineShowActivity.class).setup().get();
        Net.settle();
        // One video is already listed, so the later count of two proves the upload added a row.
        assertEquals(1, rows((RecyclerView) mine.findViewById(R.id.rv)));
        mine.findViewById(R.id.tv_upload).performClick();
        TeacherUploadVidioActivity upload = Robolectric.buildActivity(TeacherUploadVidioActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ((EditText) upload.findViewById(R.id.et_name)).setText("Lesson 5 story");
        ((EditText) upload.findViewById(R.id.et_url)).setText("https://video.example/lesson5.mp4");
        // This tap comes before submitting, and the stored type2 of "1" checked below is how the
        // test confirms it reached the backend.
        upload.findViewById(R.id.iv_pingke).performClick();
        upload.findViewById(R.id.iv_conmit).performClick();
        Net.settle();
        // A successful upload closes the upload screen.
        assertTrue(upload.isFinishing());
        assertEquals("1", Store.text(backend.store().first("teacher_shows", "title", "Lesson 5 story"), "type2"));

        // A newly built screen reloads the list from the backend, and the new video must come
        // first at row 0.
        TeacherMineShowActivity again = Robolectric.buildActivity(TeacherMineShowActivity.class).setup().get();
        Net.settle();
        RecyclerView rv = again.findViewById(R.id.rv);
        assertEquals(2, rows(rv));
        assertEquals("Lesson 5 story", text(row(rv, 0), R.id.tv_vidio_name));
    }

    @Test
    public void editAndDeleteAfterMyVideosFailedToLoadDoNotCrash() {
        // With the server stopped, the list load fails and the screen holds no videos.
        backend.stopServer();
        TeacherMineShowActivity mine = Robolectric.buildActivity(TeacherMineShowActivity.class).setup().get();
        Net.settle();
        // Edit and delete are tapped on the empty screen, and the test passes only if neither
        // throws; the toast checked after is the network-failure message from the failed load.
        mine.findViewById(R.id.iv_edit).performClick();
        mine.findViewById(R.id.iv_del).performClick();
        assertTrue(ShadowToast.showedToast("网络连接失败,请稍后重试"));
    }

    @Test
    public void videoNeedsNameAndLink() {
        TeacherUploadVidioActivity upload = Robolectric.buildActivity(TeacherUploadVidioActivity.class).setup().get();
        // Empty name: the message shows on the screen itself, so screen() is searched instead of
        // the toast.
        upload.findViewById(R.id.iv_conmit).performClick();
        Net.settle();
        assertTrue(screen(upload).contains("请输入视频名称"));
        ((EditText) upload.findViewById(R.id.et_name)).setText("Lesson 5 story");
        upload.findViewById(R.id.iv_conmit).performClick();
        Net.settle();
        assertTrue(screen(upload).contains("请输入视频链接"));
        // After both refusals the backend has logged no TeacherMsg/20 request, so the name and
        // link checks run before any network call.
        assertTrue(backend.requests("TeacherMsg", "20").isEmpty());

        ((EditText) upload.findViewById(R.id.et_url)).setText("video.example/lesson5.mp4");
        upload.findViewById(R.id.iv_conmit).performClick();
        Net.settle();
        assertEquals("上传失败,返回异常码是:101", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
    }

    @Test
    public void showcaseOpensByRouteAndPlaysAVideo() {
        TeacherMineShowActivity host = Robolectric.buildActivity(TeacherMineShowActivity.class).setup().get();
        // Opens the showcase by its route path from an existing activity, then checks the route
        // resolved to the showcase class before building it from that intent.
        ARouter.getInstance().build("/teacher/TeacherShowActivity").navigation(host);
        Intent routed = shadowOf(host).getNextStartedActivity();
        assertEquals(TeacherShowActivity.class.getName(), routed.getComponent().getClassName());
        TeacherShowActivity show = Robolectric.buildActivity(TeacherShowActivity.class, routed).setup().get();
        Net.settle();
        RecyclerView rv = show.findViewById(R.id.rv);
        assertEquals(1, rows(rv));
        assertEquals("Phonics warm-up", text(row(rv, 0), R.id.tv_title));
        // Tapping the row starts the player, and building the player is what causes the stored
        // playTimes of row 1 to read 13.
        row(rv, 0).findViewById(R.id.rl_out).performClick();
        TeacherShowVideoWebActivity play = Robolectric.buildActivity(TeacherShowVideoWebActivity.class,
                shadowOf(show).getNextStartedActivity()).setup().get();
        Net.settle();
        assertEquals("13", Store.text(backend.store().first("teacher_shows", "rowId", "1"), "playTimes"));
        // The player's title is searched from the window's decor view, not a content id.
        assertEquals("Phonics warm-up", text(play.getWindow().getDecorView(), R.id.tv_st_title));
    }

    @Test
    public void redPacketOfAPhoneIsRedeemedOnce() {
        // The query screen only checks the phone and starts the list, so no settle is needed until
        // the list is built.
        TeacherRedpackageVeriActivity veri = Robolectric.buildActivity(TeacherRedpackageVeriActivity.class).setup().get();
        ((EditText) veri.findViewById(R.id.et_tel)).setText("13800000000");
        veri.findViewById(R.id.iv_query).performClick();
        TeacherRedPackageListActivity list = Robolectric.buildActivity(TeacherRedPackageListActivity.class,
                shadowOf(veri).getNextStartedActivity()).setup().get();
        Net.settle();
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(1, rows(rv));
        View packet = row(rv, 0);
        assertEquals("领取人手机号:13800000000", text(packet, R.id.tv_tel));
        // Tapping a packet asks for confirmation first, naming packet 2; only the positive button
        // goes on to redeem it.
        packet.findViewById(R.id.ll_out).performClick();
        assertTrue(latestDialogText().contains("确认使用编号为2的红包吗？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();
        assertTrue(ShadowToast.showedToast("使用成功"));
        // Redeeming sets status "2" on receipt 2 in the store, and the same row then shows its
        // used flag, so the list is updated in place without reopening.
        assertEquals("2", Store.text(backend.store().first("red_receipts", "id", "2"), "status"));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.lv_flag).getVisibility());
    }

    @Test
    public void redPacketPhoneIsCheckedAndUnknownPhoneShowsEmptyList() {
        TeacherRedpackageVeriActivity veri = Robolectric.buildActivity(TeacherRedpackageVeriActivity.class).setup().get();
        // Empty phone: a local toast, no screen started.
        veri.findViewById(R.id.iv_query).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) veri.findViewById(R.id.et_tel)).setText("12345");
        veri.findViewById(R.id.iv_query).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) veri.findViewById(R.id.et_tel)).setText("13900000000");
        veri.findViewById(R.id.iv_query).performClick();
        TeacherRedPackageListActivity list = Robolectric.buildActivity(TeacherRedPackageListActivity.class,
                shadowOf(veri).getNextStartedActivity()).setup().get();
        Net.settle();
        // A well-formed phone with no packets still opens the list, which is then empty rather
        // than showing an error.
        assertEquals(0, rows((RecyclerView) list.findViewById(R.id.rv)));
    }
}
