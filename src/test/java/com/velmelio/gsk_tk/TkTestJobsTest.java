/*
 * Robolectric tests of the question-bank test that a student opens from the homework list. Each
 * case seeds a month of homework, signs in a student and opens the homework screen, then taps a
 * row's test tile and builds TkMainActivity from the recorded intent. Pages of the test's
 * ViewPager are made current and their fragments taken from the adapter; reading, cloze and gap
 * pages have inner pagers reached the same way. Answers go in through list clicks, span clicks and
 * the shared input popup, and results are checked on screen and in the store and request log of
 * the BackendRule. One case registers the test object on the EventBus to collect BusInfo posts,
 * and the @After step unregisters it again.
 */
package com.velmelio.gsk_tk;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.gsk_tk.activity.TkMainActivity;
import com.velmelio.gsk_tk.bean.OverQuestion;
import com.velmelio.gsk_tk.bean.QuestionInfo;
import com.velmelio.gsk_tk.fragment.TkSingleChoiceFragment;
import com.velmelio.student.StudyViews;
import com.velmelio.student.activity.StudentHomeWorkActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Request;
import backend.Store;

import static com.velmelio.student.StudyViews.clickItem;
import static com.velmelio.student.StudyViews.clickSpan;
import static com.velmelio.student.StudyViews.open;
import static com.velmelio.student.StudyViews.popup;
import static com.velmelio.student.StudyViews.row;
import static com.velmelio.student.StudyViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question-bank test of a homework: answering every question type, the answer sheet, submitting, reviewing. */
@RunWith(RobolectricTestRunner.class)
public class TkTestJobsTest {
    /**
     * Supplies the store, the request log and the server that each case reads; stopServer makes
     * later loads fail.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private StudentHomeWorkActivity homework;
    /**
     * Filled only by onAnswer, and only while this object is registered on the default EventBus.
     */
    private final List<BusInfo> answers = new ArrayList<>();

    @Before
    public void openHomework() {
        // The homework rows are seeded before the screen opens, so its first load finds them.
        StudyViews.homeworkThisMonth(backend.store());
        Accounts.signIn(app, backend.store(), "13800000000", 0);
        homework = open(StudentHomeWorkActivity.class, null);
    }

    @After
    public void closeScreens() {
        // isRegistered guards the unregister, since only one case registers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        StudyViews.close();
    }

    /** Answers the pages post on the bus, while a case listens. */
    @Subscribe
    public void onAnswer(BusInfo answer) {
        answers.add(answer);
    }

    /** Taps the test of homework row n (1: lesson 5, to do; 2: lesson 4, done) and opens it. */
    private TkMainActivity openTest(int n) {
        // Row n is found by adapter position; the started intent is then read from the
        // application's shadow and used to build the test screen.
        row((RecyclerView) homework.findViewById(R.id.rv), n).findViewById(R.id.rl_tk).performClick();
        return open(TkMainActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** Makes page k current and returns its fragment. */
    private static Fragment page(TkMainActivity tk, int k) {
        ViewPager vp = tk.findViewById(R.id.vp);
        // Switching without animation makes page k current at once, and the layout pass follows
        // before the fragment is read.
        vp.setCurrentItem(k, false);
        StudyViews.layout(tk);
        return ((android.support.v4.app.FragmentStatePagerAdapter) vp.getAdapter()).getItem(k);
    }

    /** Sub-page j of a page with its own pager (reading, cloze, gap filling). */
    private static View sub(Fragment page, int j) {
        ViewPager vp = page.getView().findViewById(R.id.vp);
        // Same adapter lookup as page, one pager deeper, returning the inner page's view.
        return ((android.support.v4.app.FragmentStatePagerAdapter) vp.getAdapter()).getItem(j).getView();
    }

    private static void type(String word) {
        // Types the word into the popup's input field, then taps its OK view.
        StudyViews.typeInPopup(word, R.id.et_input, R.id.tv_ok);
    }

    /** The number cell of question i on the answer sheet. */
    private static View cell(GridView sheet, int i) {
        // getView with a null convertView builds a fresh cell, so its background reflects the
        // answer state at the time of the call.
        return sheet.getAdapter().getView(i, null, sheet).findViewById(R.id.tv);
    }

    private static void openSheet(TkMainActivity tk) {
        tk.findViewById(R.id.rl_choose_num).performClick();
    }

    @Test
    public void answeringEveryTypeSubmitsAndTheReviewShowsTheAnswersSent() {
        TkMainActivity tk = openTest(1);
        // Row 1 is the test still to do; the progress label starts at question 1 of 7 pages.
        assertEquals("1/7", text(tk.getWindow().getDecorView(), R.id.tv_pb));
        // reading (B right, A wrong), cloze (A, B right)
        Fragment read = page(tk, 0);
        // Option index 1 (B) on the first reading question and index 0 (A) on the second give the
        // reading answer later stored as B￠A.
        clickItem((ListView) sub(read, 0).findViewById(R.id.lv), 1);
        clickItem((ListView) sub(read, 1).findViewById(R.id.lv), 0);
        Fragment cloze = page(tk, 1);
        clickItem((ListView) sub(cloze, 0).findViewById(R.id.lv), 0);
        clickItem((ListView) sub(cloze, 1).findViewById(R.id.lv), 1);
        // word forms into the two blanks
        ListView blanks = page(tk, 2).getView().findViewById(R.id.lv);
        clickItem(blanks, 0);
        type("goes");
        clickItem(blanks, 1);
        type("boxes");
        // correct "go" to "goes"
        View sentence = page(tk, 3).getView();
        clickSpan((TextView) sentence.findViewById(R.id.tv_content), 0);
        sentence.findViewById(R.id.tv_input_word).performClick();
        assertEquals("正在修改单词 go", text(popup(), R.id.tv_pop_content));
        type("goes");
        assertEquals("He goes to school by bus every day.", text(sentence, R.id.tv_own_answer));
        // single choice: A (wrong)
        clickItem((ListView) page(tk, 4).getView().findViewById(R.id.lv), 0);
        // sentences from the word bank
        Fragment gaps = page(tk, 5);
        clickSpan((TextView) sub(gaps, 0).findViewById(R.id.tv_article), 0);
        type("milk");
        clickSpan((TextView) sub(gaps, 1).findViewById(R.id.tv_article), 0);
        type("apple");
        // words into the article
        TextView article = page(tk, 6).getView().findViewById(R.id.tv_article);
        clickSpan(article, 0);
        assertEquals("请输入第1空答案", text(popup(), R.id.tv_pop_content));
        type("am");
        clickSpan(article, 1);
        type("English");

        // Every page now has an answer, so the sheet's commit button submits.
        openSheet(tk);
        popup().findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(tk.isFinishing());
        // The first MessageCenter kind-10 request is the submit; its score field holds what the
        // server received for these answers.
        Request sent = backend.requests("MessageCenter", "10").get(0);
        assertEquals("81", sent.get("score"));
        // Exam 5003 in the store is marked submitted, and its answers array keeps page order: 0
        // reading, 3 the corrected word as original and replacement, 4 the single choice.
        JsonObject exam = backend.store().first("tk_exams", "exam_id", "5003");
        assertEquals("1", Store.text(exam, "submitted"));
        JsonArray answers = exam.getAsJsonArray("answers");
        assertEquals("B￠A", Store.text(answers.get(0).getAsJsonObject(), "option_content"));
        assertEquals("go€goes", Store.text(answers.get(3).getAsJsonObject(), "option_content"));
        assertEquals("A", Store.text(answers.get(4).getAsJsonObject(), "option_content"));
        // The homework's done list now contains the student's phone.
        assertTrue(backend.store().first("homework", "exam_id", "4002").getAsJsonArray("done").toString().contains("13800000000"));

        // the list was refreshed by the submit; the test now opens for review with the answers sent
        assertEquals("已完成", text(row((RecyclerView) homework.findViewById(R.id.rv), 1), R.id.tv_tk_state));
        // Reopening the now finished row makes a kind-12 request for exam 5003, which loads the
        // answers sent.
        TkMainActivity review = openTest(1);
        assertEquals("5003", backend.requests("MessageCenter", "12").get(0).get("exam_id"));
        // A finished test shows no timer.
        assertEquals(View.GONE, review.findViewById(R.id.ll_timer).getVisibility());
        View single = page(review, 4).getView();
        assertEquals("A", text(single, R.id.tv_own_answer));
        assertEquals("B", text(single, R.id.tv_right_answer));
        assertEquals("A", text(sub(page(review, 0), 1), R.id.tv_own_answer));
        assertEquals("goes", text(page(review, 3).getView(), R.id.tv_input_word));
    }

    @Test
    public void submitIsRefusedWhileAQuestionIsUnanswered() {
        TkMainActivity tk = openTest(1);
        // Only page 4 gets an answer, option index 1.
        clickItem((ListView) page(tk, 4).getView().findViewById(R.id.lv), 1);
        openSheet(tk);
        GridView sheet = popup().findViewById(R.id.gv);
        // getCreatedFromResId names the drawable each cell's background was built from: completed
        // for cell 4, not completed for cell 0.
        assertEquals(R.drawable.tk_tv_competed, shadowOf(cell(sheet, 4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tk_tv_no_competed, shadowOf(cell(sheet, 0).getBackground()).getCreatedFromResId());
        popup().findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertEquals("未完成答题,不能进行提交", ShadowToast.getTextOfLatestToast());
        // The refused submit sends no kind-10 request and leaves the exam's submitted flag at 0.
        assertTrue(backend.requests("MessageCenter", "10").isEmpty());
        assertEquals("0", Store.text(backend.store().first("tk_exams", "exam_id", "5003"), "submitted"));
    }

    @Test
    public void aTestThatCannotLoadSaysSoAndKeepsTheSheetClosed() {
        // The tap happens while the server is up so the intent is recorded; the server stops
        // before the test screen is built, so only the test's own load fails.
        row((RecyclerView) homework.findViewById(R.id.rv), 1).findViewById(R.id.rl_tk).performClick();
        backend.stopServer();
        TkMainActivity tk = open(TkMainActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(BaseApplication.ERROR, ShadowToast.getTextOfLatestToast());
        // After the failed load the loading view is hidden, and the sheet only answers with a
        // waiting toast instead of opening.
        assertEquals(View.GONE, tk.findViewById(R.id.rl_loading).getVisibility());
        openSheet(tk);
        assertEquals("正在加载数据,请稍候...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerSheetOfAFinishedTestJumpsToAQuestion() {
        // Row 2 is the finished test, so page 4 shows the answer that was given.
        TkMainActivity tk = openTest(2);
        assertEquals("B", text(page(tk, 4).getView(), R.id.tv_own_answer));
        // Page 0 is made current first, so the move to page 5 is a real change.
        page(tk, 0);
        openSheet(tk);
        // A finished test hides the commit button, and the sheet has one cell per page, 7.
        assertEquals(View.GONE, popup().findViewById(R.id.bt_commit).getVisibility());
        GridView sheet = popup().findViewById(R.id.gv);
        assertEquals(7, sheet.getAdapter().getCount());
        cell(sheet, 5).performClick();
        assertEquals(5, ((ViewPager) tk.findViewById(R.id.vp)).getCurrentItem());
        // The pager index is zero-based and the label one-based, so item 5 reads 6/7.
        assertEquals("6/7", text(tk.getWindow().getDecorView(), R.id.tv_pb));
    }

    /** A single-choice page given both the question and its finished item asks the question. */
    @Test
    public void singleChoiceGivenBothItemsAsksTheQuestion() {
        // The question bean comes from the arguments of page 4 of the to-do test, and the
        // finished-question bean from the same page of the finished test.
        QuestionInfo.ListBean.ItemBean item = (QuestionInfo.ListBean.ItemBean) page(openTest(1), 4).getArguments().getSerializable("data");
        OverQuestion.ListBean.ItemBean overItem = (OverQuestion.ListBean.ItemBean) page(openTest(2), 4).getArguments().getSerializable("overdata");
        StudyViews.close();
        Fragment single = TkSingleChoiceFragment.newInstance(item, overItem);
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        open(FragmentActivity.class, null).getSupportFragmentManager().beginTransaction().add(android.R.id.content, single).commitNow();
        // Given both beans, the fragment keeps its answer area hidden, as for a question still to
        // answer.
        assertEquals(View.GONE, single.getView().findViewById(R.id.ll_show_answer).getVisibility());
        // Registering only now means the list holds just the post made by the click below.
        EventBus.getDefault().register(this);
        clickItem((ListView) single.getView().findViewById(R.id.lv), 1);
        // The click on option index 1 posts exactly one BusInfo, with answer B marked right.
        assertEquals(1, answers.size());
        assertEquals("B", answers.get(0).tkChooseAnswer);
        assertTrue(answers.get(0).tkChooseResult);
    }
}
