/*
 * Tests the parent's red packets and live lessons. Each test clears and fills backend tables,
 * opens a list and checks the rendered texts. The live test also checks what tapping a row leads
 * to, which depends on a row's status fields: a dialog, a replay in VideoWebActivity, or the live
 * screen with comments. Live rows use upper-case keys and numeric values, unlike the other tables.
 */
package com.velmelio.gsk_parents;

import android.content.Intent;
import android.widget.EditText;

import com.velmelio.common.activity.VideoWebActivity;

import com.velmelio.gsk_parents.activity.ParentLivingActivity;
import com.velmelio.gsk_parents.activity.ParentsLiveListActivity;
import com.velmelio.gsk_parents.activity.ParentsRedPackageListActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static com.velmelio.gsk_parents.ParentsTestSupport.click;
import static com.velmelio.gsk_parents.ParentsTestSupport.empty;
import static com.velmelio.gsk_parents.ParentsTestSupport.follow;
import static com.velmelio.gsk_parents.ParentsTestSupport.open;
import static com.velmelio.gsk_parents.ParentsTestSupport.row;
import static com.velmelio.gsk_parents.ParentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentsMediaTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000001", 1);
    }

    @Test
    public void seeMyRedPackets() {
        empty(backend.store(), "red_receipts");
        // With no receipts, the list shows its empty message.
        assertTrue(texts(open(ParentsRedPackageListActivity.class)).contains("暂无红包"));

        // Packet 5 supplies the expiry date and receipt 5 supplies the amount. The row shows the
        // amount with a ￥ prefix, the school's name, and the expiry with a suffix.
        backend.store().insert("red_packets", Store.obj("redId", "5", "schoolId", "1", "expiration", "2099-12-31", "money", "100"));
        backend.store().insert("red_receipts", Store.obj("redId", "5", "acc", "13800000001", "customer", "Mei Chen", "money", "12.5", "status", "0"));
        List<String> shown = texts(open(ParentsRedPackageListActivity.class));
        assertTrue(shown.toString(), shown.contains("￥12.5"));
        assertTrue(shown.contains("Riverside English School"));
        assertTrue(shown.contains("2099-12-31到期"));
    }

    @Test
    public void liveStatusDecidesWhatATapOpens() {
        empty(backend.store(), "lives");
        // STATUS 0 with a begin time gives a dialog instead of a new screen. STATUS 2 with STATUS2
        // 2 gives a replay.
        backend.store().insert("lives", Store.obj("ROW_ID", 4, "SCHOOL_ID", 1, "TITLE", "Grammar live", "STATUS", 0,
                "BEGIN_TIME", "2099-01-10 19:00"));
        backend.store().insert("lives", Store.obj("ROW_ID", 5, "SCHOOL_ID", 1, "TITLE", "Story replay", "STATUS", 2,
                "STATUS2", 2, "PROTOCOL_URL3", "http://video.example/replay5.mp4"));
        ParentsLiveListActivity list = open(ParentsLiveListActivity.class);

        click(row(list, R.id.rv, 0).findViewById(R.id.ll_item));
        // The dialog text is the title, then ",直播时间为", then BEGIN_TIME, then "，请稍后观看", joined with
        // no extra spaces.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Grammar live,直播时间为2099-01-10 19:00，请稍后观看"));
        click(row(list, R.id.rv, 1).findViewById(R.id.ll_item));
        Intent replay = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoWebActivity.class.getName(), replay.getComponent().getClassName());
        // The replay launch passes PROTOCOL_URL3 as the url extra and TITLE as the title extra.
        assertEquals("http://video.example/replay5.mp4", replay.getStringExtra("url"));
        assertEquals("Story replay", replay.getStringExtra("title"));
    }

    @Test
    public void watchALiveLessonAndComment() {
        empty(backend.store(), "lives");
        backend.store().insert("lives", Store.obj("ROW_ID", 3, "SCHOOL_ID", 1, "TITLE", "Phonics live", "SPEAKER", "Grace Zhou",
                "STATUS", 1, "STATUS2", 0, "BEGIN_TIME", "2026-12-16 08:00", "PROTOCOL_URL1", "http://video.example/live3.m3u8"));
        ParentsLiveListActivity list = open(ParentsLiveListActivity.class);
        // STATUS 1 is listed under the live label, and tapping the row opens ParentLivingActivity.
        assertTrue(texts(list).contains("直播中"));

        click(row(list, R.id.rv, 0).findViewById(R.id.ll_item));
        ParentLivingActivity live = follow(list, ParentLivingActivity.class);
        assertTrue(texts(live).contains("Phonics live"));
        // The comment views are looked up from the window's decor view rather than the activity.
        click(live.getWindow().getDecorView().findViewById(R.id.bt_send));
        // Sending with an empty box only warns by toast.
        assertEquals("未输入评论内容", ShadowToast.getTextOfLatestToast());

        ((EditText) live.getWindow().getDecorView().findViewById(R.id.et_edit)).setText("Great lesson!");
        click(live.getWindow().getDecorView().findViewById(R.id.bt_send));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The comment is stored with VIDEO_ID "3", matching the numeric ROW_ID 3, and with the
        // signed-in parent's name as USER_NAME. It then appears among the live screen's texts.
        assertEquals("Mei Chen", Store.text(backend.store().first("live_comments", "VIDEO_ID", "3"), "USER_NAME"));
        assertTrue(texts(live).contains("Great lesson!"));
    }
}
