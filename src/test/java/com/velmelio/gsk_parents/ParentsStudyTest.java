/*
 * Robolectric tests drive the parent screens against the in-process backend that BackendRule
 * provides, signing in as parent 13800000001 before each test. Each test seeds or edits rows in
 * backend.store(), opens a screen through the ParentsTestSupport helpers, which call Net.settle()
 * so requests have answered, and then checks shown texts, toasts, started intents, stored fields
 * or how many requests of a kind the backend received. The stored parent account points at child
 * 13800000000, whose homework, scores, lesson times and teaching targets the screens list.
 */
package com.velmelio.gsk_parents;

import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.gsk_parents.activity.ParentPracticeWorkActivity;
import com.velmelio.gsk_parents.activity.ParentsBabyHomeWorkActivity;
import com.velmelio.gsk_parents.activity.ParentsFillReceiptActivity;
import com.velmelio.gsk_parents.activity.ParentsLessonTimeRecordActivity;
import com.velmelio.gsk_parents.activity.ParentsScoreDetailsActivity;
import com.velmelio.gsk_parents.activity.ParentsScoreInquiryActivity;
import com.velmelio.gsk_parents.activity.ParentsTeachingTargetActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;
import com.velmelio.testutil.WebPages;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import backend.Store;

import static com.velmelio.gsk_parents.ParentsTestSupport.click;
import static com.velmelio.gsk_parents.ParentsTestSupport.empty;
import static com.velmelio.gsk_parents.ParentsTestSupport.follow;
import static com.velmelio.gsk_parents.ParentsTestSupport.open;
import static com.velmelio.gsk_parents.ParentsTestSupport.pick;
import static com.velmelio.gsk_parents.ParentsTestSupport.row;
import static com.velmelio.gsk_parents.ParentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentsStudyTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        // Runs before every test so each screen opened later sends the parent account; that
        // account's child field, edited in refreshAfterAFailedFirstLoadShowsTheLessonTime, decides
        // whose records load.
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000001", 1);
    }

    /**
     * Seeds one homework row for the child, dated in the current month so the list shows it
     * without a month change; done adds the child to the finished list. For example day "02" gives
     * created as today's "yyyy-MM" plus "-02 18:00:00", and rowId 5 gives unit 5 and exam id "E5".
     */
    private void homework(int rowId, String day, String content, boolean done) {
        JsonArray students = new JsonArray();
        students.add("13800000000");
        JsonArray finished = new JsonArray();
        if (done) {
            finished.add("13800000000");
        }
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        backend.store().insert("homework", Store.obj("ROW_ID", rowId, "USER_ID", "13800000002", "USER_CLASS", "11",
                "created", month + "-" + day + " 18:00:00", "CONTENT", content, "sname", "Unit test", "unit", rowId,
                "exam_id", "E" + rowId, "students", students, "done", finished));
    }

    @Test
    public void seeTheChildsHomeworkAndOpenAFinishedTest() {
        // Clears the seeded homework so list rows 0 and 1 below are just the two rows added here.
        for (JsonObject seeded : backend.store().rows("homework")) {
            backend.store().remove("homework", seeded);
        }
        homework(5, "02", "Learn the song.", true);
        homework(6, "03", "Read page 9.", false);
        ParentsBabyHomeWorkActivity page = open(ParentsBabyHomeWorkActivity.class);
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("Learn the song."));
        // Unit 5 is expected to show as "LESSON 5"; the two status texts show that a finished and
        // an unfinished row are both listed.
        assertTrue(shown.contains("LESSON 5"));
        assertTrue(shown.contains("已完成"));
        assertTrue(shown.contains("未完成"));

        // Row 0 is the day-03 unfinished row, so the later date comes first; tapping its test area
        // only toasts.
        click(row(page, R.id.rv, 0).findViewById(R.id.rl_tk));
        assertEquals("作业未完成，暂时无法查看", ShadowToast.getTextOfLatestToast());
        // Row 1 is the finished day-02 row; follow fails unless this tap started the practice
        // screen.
        click(row(page, R.id.rv, 1).findViewById(R.id.rl_tk));
        ParentPracticeWorkActivity test = follow(page, ParentPracticeWorkActivity.class);
        assertEquals("E5", test.getIntent().getStringExtra("examId"));
    }

    /** The finished test's page opens links to another host in the browser and hands the account only to its own pages. */
    @Test
    public void finishedTestPageSendsOtherHostsToTheBrowser() {
        empty(backend.store(), "homework");
        homework(5, "02", "Learn the song.", true);
        ParentsBabyHomeWorkActivity page = open(ParentsBabyHomeWorkActivity.class);
        click(row(page, R.id.rv, 0).findViewById(R.id.rl_tk));
        ParentPracticeWorkActivity test = follow(page, ParentPracticeWorkActivity.class);
        WebView web = test.findViewById(R.id.webView);
        String home = WebPages.otherSitesOpenInTheBrowser(web);
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand
        // with the URL WebPages returns; the screen must then load a javascript: URL passing the
        // signed-in account and its name to alertName.
        shadowOf(web).getWebViewClient().onPageFinished(web, home);
        assertEquals("javascript:alertName(\"13800000001\",\"Mei Chen\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pickAnotherMonth() {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        JsonArray students = new JsonArray();
        students.add("13800000000");
        // Dated the 5th of last month, outside the month the screen opens on, so it stays hidden
        // until that month is picked.
        backend.store().insert("homework", Store.obj("ROW_ID", 8, "USER_ID", "13800000002", "USER_CLASS", "11",
                "created", new SimpleDateFormat("yyyy-MM").format(last.getTime()) + "-05 18:00:00", "CONTENT", "Last month's reading.",
                "students", students));
        ParentsBabyHomeWorkActivity page = open(ParentsBabyHomeWorkActivity.class);
        assertFalse(texts(page).contains("Last month's reading."));

        click(page, R.id.iv_choose_date);
        // Calendar.add also rolls the year, and Calendar.MONTH is zero-based while the wheel takes
        // the shown month, hence the +1; in January the call is pick(previous year, 12).
        pick(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        assertTrue(texts(page).contains("Last month's reading."));
    }

    @Test
    public void seeScoresAndFillAReceipt() {
        // Relies on the seeded scores row with ROW_ID 1, which carries the test name and teacher
        // comment checked here.
        ParentsScoreInquiryActivity scores = open(ParentsScoreInquiryActivity.class);
        assertTrue(texts(scores).contains("Unit 1 test"));
        assertTrue(texts(scores).contains("Well done, watch the spelling."));

        // Opening details sends one HengMsg 52 request and sets that row's PARENT_STATUS to "1" in
        // the store.
        click(row(scores, R.id.rv, 0).findViewById(R.id.bt_details));
        assertEquals(1, backend.requests("HengMsg", "52").size());
        assertEquals("1", Store.text(backend.store().first("scores", "ROW_ID", "1"), "PARENT_STATUS"));
        ParentsScoreDetailsActivity details = follow(scores, ParentsScoreDetailsActivity.class);
        assertTrue(texts(details).contains("测试分数:92"));

        click(details, R.id.bt_fill_receipt);
        ParentsFillReceiptActivity receipt = follow(details, ParentsFillReceiptActivity.class);
        click(receipt, R.id.bt_save);
        assertEquals("请先填写内容", ShadowToast.getTextOfLatestToast());
        ((EditText) receipt.findViewById(R.id.et_input)).setText("Thanks, we will practise.");
        click(receipt, R.id.bt_save);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(receipt.isFinishing());
        assertEquals("Thanks, we will practise.", Store.text(backend.store().first("scores", "ROW_ID", "1"), "PARENT_CONTENT"));
        assertEquals(2, backend.requests("HengMsg", "41").size());
    }

    @Test
    public void seeTheChildsLessonTime() {
        // Two marks for the child in class 11, a type "0" mark and a type "3" mark a week later;
        // both count as lessons.
        backend.store().insert("attendance", Store.obj("student", "13800000000", "classnum", "11", "date", "2026-12-01", "type", "0"));
        backend.store().insert("attendance", Store.obj("student", "13800000000", "classnum", "11", "date", "2026-12-08", "type", "3"));
        List<String> shown = texts(open(ParentsLessonTimeRecordActivity.class));
        // Lessons are numbered by date and listed newest first, so the later mark is "第2次课" and
        // appears above "第1次课".
        assertTrue(shown.toString(), shown.indexOf("第2次课") >= 0 && shown.indexOf("第2次课") < shown.indexOf("第1次课"));
        // Each date directly follows its lesson label, since texts() keeps layout order.
        assertEquals(shown.indexOf("第2次课") + 1, shown.indexOf("2026-12-08"));
    }

    @Test
    public void refreshAfterAFailedFirstLoadShowsTheLessonTime() {
        // Blanking the parent's child field makes the first load find no child to ask for.
        JsonObject parent = backend.store().first("accounts", "acc", "13800000001");
        parent.addProperty("child", "");
        backend.store().insert("attendance", Store.obj("student", "13800000000", "classnum", "11", "date", "2026-12-08", "type", "0"));
        ParentsLessonTimeRecordActivity record = open(ParentsLessonTimeRecordActivity.class);
        parent.addProperty("child", "13800000000");
        // onRefresh is called directly with a null layout, and Net.settle lets the repeated
        // request answer before the check.
        record.onRefresh(null);
        Net.settle();
        assertTrue(texts(record).contains("2026-12-08"));
    }

    @Test
    public void failedRequestShowsTheNetworkError() {
        // With the server stopped every request fails, and the screen must toast
        // BaseApplication.ERROR.
        backend.stopServer();
        open(ParentsLessonTimeRecordActivity.class);
        assertEquals(BaseApplication.ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seeTeachingTargetsByUnit() {
        List<String> shown = texts(open(ParentsTeachingTargetActivity.class));
        assertTrue(shown.toString(), shown.contains("2-1"));
        assertTrue(shown.contains("Lesson1"));
    }
}
