/*
 * Robolectric tests for the appraisal flow, in which a teacher publishes a question set to a
 * class, students take it and hand it in, and the teacher reviews class statistics and a
 * per-student table; further tests cover refusals and error states. Each test seeds its state
 * either through the screens or by posting straight to the backend endpoints (CpExamMsg type 2 to
 * publish, MessageCenter type 33 to hand in). It then signs in the account whose view is checked
 * and asserts on toasts, shown texts, and rows of the store's cp_exams and cp_papers tables. The
 * helpers build on one another: publish, then handedIn, then openPublished, then openStudentTable.
 */
package com.velmelio.gsk_teacher_appraisal;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.velmelio.common.manager.TDialogManager;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_teacher_appraisal.activity.TkStudentTestPaperAnalyzeActivity;
import com.velmelio.gsk_teacher_appraisal.activity.TkStudentrAppraisalMainActivity;
import com.velmelio.gsk_teacher_appraisal.activity.TkTeacherAppStudentAnalyzeActivity;
import com.velmelio.gsk_teacher_appraisal.activity.TkTeacherAppraisalChooseTestActivity;
import com.velmelio.gsk_teacher_appraisal.activity.TkTeacherAppraisalMainActivity;
import com.velmelio.gsk_teacher_appraisal.activity.TkTeacherAppraisalQuestionActivity;
import com.velmelio.gsk_teacher_appraisal.activity.TkTeacherAppraisalTestPaperActivity;
import com.velmelio.gsk_teacher_appraisal.activity.TkTeacherAppraisalTestReleaseActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import backend.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.velmelio.gsk_teacher_appraisal.AppraisalTestSupport.alertButton;
import static com.velmelio.gsk_teacher_appraisal.AppraisalTestSupport.alertOk;
import static com.velmelio.gsk_teacher_appraisal.AppraisalTestSupport.click;
import static com.velmelio.gsk_teacher_appraisal.AppraisalTestSupport.clickInPopup;
import static com.velmelio.gsk_teacher_appraisal.AppraisalTestSupport.follow;
import static com.velmelio.gsk_teacher_appraisal.AppraisalTestSupport.open;
import static com.velmelio.gsk_teacher_appraisal.AppraisalTestSupport.pickYearsAhead;
import static com.velmelio.gsk_teacher_appraisal.AppraisalTestSupport.post;
import static com.velmelio.gsk_teacher_appraisal.AppraisalTestSupport.row;
import static com.velmelio.gsk_teacher_appraisal.AppraisalTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppraisalJobsTest {
    /**
     * The teacher account, signed in with type 2.
     */
    private static final String TEACHER = "13800000002";
    /**
     * The first student, signed in with type 0; with each set published to class 11 this student
     * and TOM get a paper.
     */
    private static final String LILY = "13800000000";
    private static final String TOM = "13800000010";

    @Rule
    public BackendRule backend = new BackendRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The release button ignores a tap within a second of the last one it took; the clock starts
        // anew in each test while that memory is static, so forget the last tap.
        java.lang.reflect.Field tapped = com.velmelio.common.utils.UiUtils.class.getDeclaredField("fastClicked");
        // The reflective write needs setAccessible to pass access checks; the null receiver works
        // because the field is static.
        tapped.setAccessible(true);
        tapped.setBoolean(null, false);
    }

    // ---- jobs

    @Test
    public void teacherPreviewsASetAndPublishesItToTheClass() {
        Accounts.signIn(app, backend.store(), TEACHER, 2);
        // fromRoute also asserts that the route resolves to this activity class.
        TkTeacherAppraisalMainActivity main = fromRoute("/teacherappraisal/TkTeacherAppraisalMainActivity", TkTeacherAppraisalMainActivity.class);
        assertTrue(texts(main).toString(), texts(main).contains("未添加试卷"));

        click(main, R.id.iv_add_test);
        TkTeacherAppraisalChooseTestActivity choose = follow(main, TkTeacherAppraisalChooseTestActivity.class);
        assertTrue(texts(choose).toString(), texts(choose).contains("Lesson 1-12 测评"));
        // Tapping the first set's details opens the teacher's preview of that set.
        click(row(choose.getWindow().getDecorView(), R.id.rv, 0).findViewById(R.id.ll_details));

        TkTeacherAppraisalQuestionActivity preview = follow(choose, TkTeacherAppraisalQuestionActivity.class);
        // Set 201 is shown as nine pages, starting at the first.
        assertTrue(texts(preview).toString(), texts(preview).contains("1/9"));
        assertTrue(texts(preview).contains("一、听力：听录音，选出你听到的单词"));
        // From the preview, lv_ts leads on to the release screen.
        click(preview, R.id.lv_ts);

        TkTeacherAppraisalTestReleaseActivity release = follow(preview, TkTeacherAppraisalTestReleaseActivity.class);
        assertTrue(texts(release).toString(), texts(release).contains("Class A"));
        click(release, R.id.rl_set_time);
        ListView durations = com.velmelio.common.manager.PopUpManager.popupWindow.getContentView().findViewById(R.id.lv);
        // Picking duration item 1 is what makes the stored examtime "15" below.
        durations.performItemClick(durations.getAdapter().getView(1, null, durations), 1, 1);
        click(release, R.id.iv_commit);

        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The single exam row records the set (201), the class (11) and the chosen duration (15).
        JsonObject exam = backend.store().rows("cp_exams").get(0);
        assertEquals("201", Store.text(exam, "row_id2"));
        assertEquals("11", Store.text(exam, "classnum"));
        assertEquals("15", Store.text(exam, "examtime"));
        // One paper per student of class 11, so two rows.
        assertEquals(2, backend.store().rows("cp_papers").size());
        // Publishing finishes the release, preview and choose screens in turn, which returns to
        // the main list; the list then shows the new test.
        assertTrue(release.isFinishing() && preview.isFinishing() && choose.isFinishing());
        assertTrue(texts(main).toString(), texts(main).contains("2 - 1 Lesson 1-12 测评"));
    }

    @Test
    public void studentTakesThePublishedTestAndHandsItIn() {
        // Publishes through the backend directly, skipping the teacher's screens.
        publish("203");
        Accounts.signIn(app, backend.store(), LILY, 0);
        TkStudentrAppraisalMainActivity list = fromRoute("/teacherappraisal/TkStudentrAppraisalMainActivity", TkStudentrAppraisalMainActivity.class);
        assertTrue(texts(list).toString(), texts(list).contains("2 - 1 Lesson 13-24 测评"));
        click(row(list.getWindow().getDecorView(), R.id.rv, 0).findViewById(R.id.ll_details));

        TkTeacherAppraisalQuestionActivity test = follow(list, TkTeacherAppraisalQuestionActivity.class);
        // Confirms the start prompt, after which the timer is shown.
        alertOk();
        assertEquals(View.VISIBLE, test.findViewById(R.id.ll_timer).getVisibility());
        // Option 1 is B, the right answer to set 203's one question (see handedIn), which leads to
        // score 5 and wrong_num 0.
        choose(test, 1);
        click(test, R.id.rl_choose_num);
        // The commit button in the answer-sheet popup hands the paper in.
        clickInPopup(R.id.bt_commit);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject paper = paperOf(LILY);
        assertEquals("1", Store.text(paper, "is_done"));
        assertEquals("5", Store.text(paper, "score"));
        assertEquals("0", Store.text(paper, "wrong_num"));
        // The recorded hand-in request carries the picked option inside its question_list JSON.
        assertTrue(backend.requests("MessageCenter", "33").get(0).get("question_list").contains("\"option_content\":\"B\""));
        assertTrue(test.isFinishing());
    }

    @Test
    public void teacherSeesTheClassStatisticsOfTheAnswers() {
        handedIn();
        Accounts.signIn(app, backend.store(), TEACHER, 2);
        TkTeacherAppraisalQuestionActivity review = openPublished();
        // One right answer out of two students gives 50.0%.
        assertTrue(texts(review).toString(), texts(review).contains("50.0%"));

        click(review, R.id.lv_more);
        // In the more-menu popup, tv_sjztqk opens the whole-paper analysis.
        clickInPopup(R.id.tv_sjztqk);
        TkTeacherAppraisalTestPaperActivity paper = follow(review, TkTeacherAppraisalTestPaperActivity.class);
        List<String> shown = texts(paper);
        assertTrue(shown.toString(), shown.contains("3 分"));
        assertTrue(shown.contains("困难"));
        // one vocabulary question, answered right by one of the two students
        assertTrue(shown.containsAll(java.util.Arrays.asList("词汇", "1", "50")));
    }

    @Test
    public void teacherOpensAStudentsPaperAndReportAndPushesTheTestAgain() {
        TkTeacherAppStudentAnalyzeActivity table = openStudentTable();
        // Row 1 belongs to the student who answered A, so the wrong count there is 1.
        assertEquals("Lily Chen", ((TextView) row(table.getWindow().getDecorView(), R.id.rv, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) row(table.getWindow().getDecorView(), R.id.rv, 1).findViewById(R.id.tv_cts)).getText().toString());

        // Row 0's tv_sjqk opens that student's paper, with the student's own answer shown.
        click(row(table.getWindow().getDecorView(), R.id.rv, 0).findViewById(R.id.tv_sjqk));
        TkTeacherAppraisalQuestionActivity lily = follow(table, TkTeacherAppraisalQuestionActivity.class);
        assertEquals("B", ((TextView) lily.findViewById(R.id.tv_own_answer)).getText().toString());
        // lv_cpbg opens the student's report, whose title carries the student's name.
        click(lily, R.id.lv_cpbg);
        TkStudentTestPaperAnalyzeActivity report = follow(lily, TkStudentTestPaperAnalyzeActivity.class);
        assertEquals("Lily Chen的测评报告", ((TextView) report.findViewById(R.id.tv_title)).getText().toString());

        // tv_cz on row 1 asks for confirmation; tv_commit pushes the test to that student again.
        click(row(table.getWindow().getDecorView(), R.id.rv, 1).findViewById(R.id.tv_cz));
        clickInPopup(R.id.tv_commit);
        assertEquals("推送成功", ShadowToast.getTextOfLatestToast());
        // Pushing again resets the paper to not done, and the score column shows "-" in place of a
        // score.
        assertEquals("0", Store.text(paperOf(TOM), "is_done"));
        assertEquals("-", ((TextView) row(table.getWindow().getDecorView(), R.id.rv, 1).findViewById(R.id.tv_fs)).getText().toString());
    }

    // ---- rules and error states

    @Test
    public void publishChecksTheDeadlineAndTheServersAnswer() {
        Accounts.signIn(app, backend.store(), TEACHER, 2);
        // The release screen reads the target class from SPUtil's "classnum".
        SPUtil.put(app, "classnum", "11");
        Intent intent = new Intent(app, TkTeacherAppraisalTestReleaseActivity.class).putExtra("rowId", "201").putExtra("testName", "Lesson 1-12 测评");
        TkTeacherAppraisalTestReleaseActivity release = open(TkTeacherAppraisalTestReleaseActivity.class, intent);
        click(release, R.id.rl_submit_calendar);
        // A deadline one year ahead breaks the seven-day limit, so the commit is refused before
        // any publish request is recorded.
        pickYearsAhead(1);
        click(release, R.id.iv_commit);
        assertEquals("截止日期需为7日内", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("CpExamMsg", "2").isEmpty());

        // a class that is not this teacher's
        SPUtil.put(app, "classnum", "12");
        release = open(TkTeacherAppraisalTestReleaseActivity.class, intent);
        click(release, R.id.iv_commit);
        assertEquals("上传失败，错误代码101", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().rows("cp_exams").isEmpty());
    }

    @Test
    public void teacherWithoutClassesCannotPublish() {
        // Removes every class of the teacher before signing in, so the main screen loads no class
        // data.
        for (JsonObject c : backend.store().where("classes", "teacher", TEACHER)) {
            backend.store().remove("classes", c);
        }
        Accounts.signIn(app, backend.store(), TEACHER, 2);
        TkTeacherAppraisalMainActivity main = open(TkTeacherAppraisalMainActivity.class, new Intent());
        assertEquals("没有班级数据", ShadowToast.getTextOfLatestToast());
        // With no class the add button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_add_test).getVisibility());
    }

    @Test
    public void unknownSetShowsNoSuchPaper() {
        Accounts.signIn(app, backend.store(), TEACHER, 2);
        // Opens the question screen with autherType 2, as on the preview path; openPublished
        // checks that its own path sets 1.
        SPUtil.put(app, "autherType", 2);
        // No set has row id 999, so the server's 102 code shows in the toast.
        open(TkTeacherAppraisalQuestionActivity.class, new Intent(app, TkTeacherAppraisalQuestionActivity.class).putExtra("rowId", "999"));
        assertEquals("无该试卷102", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentCannotOpenAnExpiredTestAndMayDeclineToStart() {
        publish("203");
        publish("202");
        // paperOf returns the first stored paper, the one from set 203 published first; its expiry
        // is set in the past.
        paperOf(LILY).addProperty("expiration_time", "2020-01-01 23:59:59");
        Accounts.signIn(app, backend.store(), LILY, 0);
        TkStudentrAppraisalMainActivity list = open(TkStudentrAppraisalMainActivity.class, new Intent());
        // newest first: the 202 test, then the expired 203 test
        click(row(list.getWindow().getDecorView(), R.id.rv, 1).findViewById(R.id.ll_details));
        assertEquals("测评卷已失效，请联系老师再次授权", ShadowToast.getTextOfLatestToast());
        // The expired row starts no screen.
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        click(row(list.getWindow().getDecorView(), R.id.rv, 0).findViewById(R.id.ll_details));
        TkTeacherAppraisalQuestionActivity test = follow(list, TkTeacherAppraisalQuestionActivity.class);
        // Declining the start prompt closes the test, and no MessageCenter type-32 request is
        // sent.
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(test.isFinishing());
        assertTrue(backend.requests("MessageCenter", "32").isEmpty());
    }

    @Test
    public void blanksAskBeforeHandingInAndAnEmptyWordIsRefused() {
        // Set 201: nine pages, whose last page is the word-filling article.
        TkTeacherAppraisalQuestionActivity test = startAsLily("201");

        // the word-filling page: tapping a blank asks for the word; an empty one is refused
        ((SuperViewPager) test.findViewById(R.id.vp)).setCurrentItem(8);
        Net.settle();
        TextView article = null;
        // Scans every fragment of the pager for the article page; if there were more than one, the
        // last match would be kept.
        for (android.support.v4.app.Fragment f : test.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.velmelio.gsk_teacher_appraisal.fragment.AppraisalChooseWordFillArticFragment) {
                article = f.getView().findViewById(R.id.tv_question);
            }
        }
        // Each blank in the article text is a ClickableSpan, and the article has two.
        ClickableSpan[] blanks = ((Spanned) article.getText()).getSpans(0, article.length(), ClickableSpan.class);
        assertEquals(2, blanks.length);
        blanks[0].onClick(article);
        Net.settle();
        // Confirming the word dialog with nothing typed shows a toast instead of filling the
        // blank.
        click(TDialogManager.tDialog.getView().findViewById(R.id.tv_ok));
        assertEquals("您还没有输入单词", ShadowToast.getTextOfLatestToast());

        // the answer sheet jumps to the tapped number
        click(test, R.id.rl_choose_num);
        android.widget.GridView sheet = com.velmelio.common.manager.PopUpManager.popupWindow.getContentView().findViewById(R.id.gv);
        // The third number (index 2) moves the pager to item 2, shown as "3/9".
        click(sheet.getAdapter().getView(2, null, sheet).findViewById(R.id.tv));
        assertEquals(2, ((SuperViewPager) test.findViewById(R.id.vp)).getCurrentItem());
        assertEquals("3/9", ((TextView) test.findViewById(R.id.tv_pb)).getText().toString());

        click(test, R.id.rl_choose_num);
        clickInPopup(R.id.bt_commit);
        // With blanks left, handing in first asks for confirmation, and no hand-in request is sent
        // yet.
        assertTrue(backend.requests("MessageCenter", "33").isEmpty());
        alertOk();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject paper = paperOf(LILY);
        // Nothing was answered, so the score is 0.
        assertEquals("0", Store.text(paper, "score"));
        assertEquals("13", Store.text(paper, "wrong_num"));
    }

    @Test
    public void timeUpOffersToHandIn() {
        TkTeacherAppraisalQuestionActivity test = startAsLily("203");
        choose(test, 0);
        // 20 * 60 * 1000 + 1000 = 1,201,000 ms, one second beyond the 20-minute examtime that
        // publish sends.
        Net.after(20 * 60 * 1000 + 1000);
        // The time-up prompt's positive button hands in the paper as it stands.
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Store.text(paperOf(LILY), "is_done"));
        // Option 0 is A, the wrong answer, so one question counts as wrong.
        assertEquals("1", Store.text(paperOf(LILY), "wrong_num"));
    }

    @Test
    public void aRightPickAmongWordedOptionsScores() {
        // Gives the set-203 question's first sub-question worded options in place of its default
        // list; picking index 1 must still score 5.
        backend.store().first("cp_sets", "row_id", "203").getAsJsonArray("questions").get(0).getAsJsonObject()
                .getAsJsonArray("sub_list").get(0).getAsJsonObject().add("list", new com.google.gson.JsonParser().parse("[\"book\",\"books\"]"));
        TkTeacherAppraisalQuestionActivity test = startAsLily("203");
        choose(test, 1);
        click(test, R.id.rl_choose_num);
        clickInPopup(R.id.bt_commit);
        assertEquals("5", Store.text(paperOf(LILY), "score"));
    }

    @Test
    public void aReadingWithOneExplanationForTwoQuestionsOpens() {
        // Puts an explanation on the sixth question of set 201, the reading question with two
        // sub-questions.
        backend.store().first("cp_sets", "row_id", "201").getAsJsonArray("questions").get(5).getAsJsonObject()
                .addProperty("analysis", "文中说 Tom 有一只狗。");
        Accounts.signIn(app, backend.store(), TEACHER, 2);
        SPUtil.put(app, "autherType", 2);
        TkTeacherAppraisalQuestionActivity preview = open(TkTeacherAppraisalQuestionActivity.class, new Intent(app, TkTeacherAppraisalQuestionActivity.class).putExtra("rowId", "201"));
        ((SuperViewPager) preview.findViewById(R.id.vp)).setCurrentItem(5);
        Net.settle();
        // The reading page shows "1/2", the first of its two questions.
        assertTrue(texts(preview).toString(), texts(preview).contains("1/2"));
    }

    @Test
    public void aPaperPushedAgainCannotBeOpenedFromTheTable() {
        TkTeacherAppStudentAnalyzeActivity table = openStudentTable();
        click(row(table.getWindow().getDecorView(), R.id.rv, 1).findViewById(R.id.tv_cz));
        clickInPopup(R.id.tv_commit);
        // Once the paper is pushed again, tapping its paper cell starts no screen.
        click(row(table.getWindow().getDecorView(), R.id.rv, 1).findViewById(R.id.tv_sjqk));
        assertEquals(null, shadowOf(table).getNextStartedActivity());
    }

    // ---- helpers

    /** Both students handed in; the teacher opens the published test's student table. */
    private TkTeacherAppStudentAnalyzeActivity openStudentTable() {
        handedIn();
        Accounts.signIn(app, backend.store(), TEACHER, 2);
        TkTeacherAppraisalQuestionActivity review = openPublished();
        click(review, R.id.lv_more);
        // tv_xsfx in the more-menu popup opens the per-student table.
        clickInPopup(R.id.tv_xsfx);
        return follow(review, TkTeacherAppStudentAnalyzeActivity.class);
    }

    private <T extends android.app.Activity> T fromRoute(String path, Class<T> type) {
        // navigation() without a context leaves the starting context to ARouter, and the start is
        // read back from the application's shadow.
        ARouter.getInstance().build(path).navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The teacher publishes a set to class 11, due in three days, as the release screen sends it. */
    private void publish(String set) {
        // Three days ahead keeps the deadline inside the seven-day limit that the release screen
        // enforces.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 3);
        Map<String, String> p = new HashMap<>();
        // Type 2 is the same CpExamMsg request that the deadline test checks is not sent.
        p.put("type", "2");
        p.put("ttel", TEACHER);
        p.put("classnum", "11");
        p.put("row_id", set);
        // Locale.US keeps the digits of the yyyy-MM-dd date in ASCII.
        p.put("lastdate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(due.getTime()));
        p.put("examtime", "20");
        // Success means the response text contains "200".
        assertTrue(post("CpExamMsg", p).contains("200"));
    }

    /** Set {@code set} published; Lily opens it from her list and starts it. */
    private TkTeacherAppraisalQuestionActivity startAsLily(String set) {
        publish(set);
        Accounts.signIn(app, backend.store(), LILY, 0);
        TkStudentrAppraisalMainActivity list = open(TkStudentrAppraisalMainActivity.class, new Intent());
        click(row(list.getWindow().getDecorView(), R.id.rv, 0).findViewById(R.id.ll_details));
        TkTeacherAppraisalQuestionActivity test = follow(list, TkTeacherAppraisalQuestionActivity.class);
        // Accepts the start prompt, so the test is running when it is returned.
        alertOk();
        return test;
    }

    /** Set 203 published; Lily answers its one question right (B), Tom wrong (A). */
    private void handedIn() {
        publish("203");
        // The first student answers right and the second wrong, which is what the statistics
        // (50.0%) and table (wrong count 1) tests rely on.
        handIn(LILY, "B", true);
        handIn(TOM, "A", false);
    }

    private void handIn(String student, String option, boolean right) {
        JsonObject paper = paperOf(student);
        // Builds the hand-in JSON by hand, using the paper's own ROW_ID and exam_id so the backend
        // updates that paper; a right answer sends score 5 and answer flags 1, a wrong one sends 0
        // for each.
        String list = "{\"row_id\":\"" + Store.text(paper, "ROW_ID") + "\",\"exam_id\":\"" + Store.text(paper, "exam_id")
                + "\",\"score\":\"" + (right ? 5 : 0) + "\",\"score_percen\":\"5\",\"time\":\"60\",\"work\":[{\"id_D\":\"20301\",\"typeid\":\"3\",\"number\":\"0\","
                + "\"score\":\"5\",\"r_word\":\"1\",\"qa_answer\":\"" + (right ? 1 : 0) + "\",\"sub_answer\":\"" + (right ? 1 : 0)
                + "\",\"option_content\":\"" + option + "\"}]}";
        Map<String, String> p = new HashMap<>();
        p.put("type", "33");
        p.put("tel", student);
        p.put("question_list", list);
        assertTrue(post("MessageCenter", p).contains("200"));
    }

    /** From the teacher's list: the published test that students have finished. */
    private TkTeacherAppraisalQuestionActivity openPublished() {
        TkTeacherAppraisalMainActivity main = open(TkTeacherAppraisalMainActivity.class, new Intent());
        // Tapping the first row of the teacher's list both sets autherType to 1 and starts the
        // review screen.
        click(row(main.getWindow().getDecorView(), R.id.rv, 0).findViewById(R.id.ll_details));
        assertEquals(1, SPUtil.getInt(app, "autherType"));
        return follow(main, TkTeacherAppraisalQuestionActivity.class);
    }

    private JsonObject paperOf(String student) {
        // Returns the first cp_papers row for the student; when several sets are published, that
        // is the first one stored.
        return backend.store().first("cp_papers", "student", student);
    }

    /** Taps option {@code index} of the question shown. */
    private static void choose(TkTeacherAppraisalQuestionActivity test, int index) {
        ListView options = test.findViewById(R.id.lv);
        // Taps the option with its own fresh item view, then settles so the screen's reaction is
        // complete before the caller checks.
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
        Net.settle();
    }
}
