/*
 * Takes a signed-in student through the lesson exercises under Robolectric, from the course list
 * to each question type, its commit and its answer screens. sounds() runs before each test: every
 * MediaPlayer is given a one-second length, raw resources are named by their start offset, and
 * each created player is recorded so lastSound() can be compared with a media URL or with raw(id).
 * Exercises open with lesson(gradeId, lessonId) intents, are answered by clicks on lists, grids
 * and tags, and committed from a dialog or a button. lastCommit() parses the last HengMsg type 24
 * request and record() reads the stored result row of a module, so each test can check both what
 * was sent and what the backend kept.
 */
package com.velmelio.student;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import android.webkit.WebView;
import android.widget.EditText;

import com.velmelio.student.activity.StudentAddVocabularyDetectionActivity;
import com.velmelio.student.activity.StudentNewPracticeActivity;
import com.velmelio.student.activity.StudentPracticeActivity;
import com.velmelio.student.activity.StudentPracticeWorkActivity;
import com.velmelio.student.activity.StudentReadActivity;
import com.velmelio.student.activity.StudentShowReadAnswerActivity;
import com.velmelio.student.activity.StudentVocabularyDetectionActivity;
import com.velmelio.student.activity.StudentWriteActivity;
import com.velmelio.student.activity.StudentWriteTwoActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.student.activity.ErrorQuestionsListActivity;
import com.velmelio.student.activity.StudentErrorQuestionsActivity;
import com.velmelio.student.activity.StudentGrammarDetectionActivity;
import com.velmelio.student.activity.StudentPrepareDetectionActivity;
import com.velmelio.student.activity.StudentShowGrammarAnswerActivity;
import com.velmelio.student.activity.StudentShowPrepareDetectionAnswerActivity;
import com.velmelio.student.activity.NewConceptTwoActivity;
import com.velmelio.student.activity.StudentChooseQuestionTypeActivity;
import com.velmelio.student.activity.StudentNewConceptTwoActivity;
import com.velmelio.student.activity.StudentShowTextAnswerActivity;
import com.velmelio.student.activity.StudentTextPrepareActivity;
import com.velmelio.student.activity.StudentVocabularyPrepareSecondActivity;
import com.velmelio.student.activity.StudentVocabularyPrepareThirdActivity;
import com.velmelio.student.activity.StudentVocabularyPreviewActivity;
import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;
import com.velmelio.testutil.WebPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Request;
import backend.Store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static com.velmelio.student.StudyViews.clickItem;
import static com.velmelio.student.StudyViews.open;
import static com.velmelio.student.StudyViews.row;
import static com.velmelio.student.StudyViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson exercises: from a lesson of the course list to each question type, its commit and its answers. */
@RunWith(RobolectricTestRunner.class)
public class StudentLessonsTest {
    /**
     * The account sounds() signs in before each test; some tests sign in a teacher or another
     * student on top of it.
     */
    static final String LILY = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /** Every player the app creates, oldest first. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void sounds() {
        // every sound "plays" for a second; a raw sound is told by where it starts in the resources
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The transform turns a raw resource's descriptor into "raw@" plus its offset, the same
        // string raw(id) builds, so a played raw sound and raw(id) give equal DataSources.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // Players are appended as they are created, so the list's last entry is the sound started
        // most recently.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Signing in here, after the sound setup, means every test begins as this student unless
        // it signs in again.
        Accounts.signIn(app, backend.store(), LILY, 0);
    }

    @After
    public void closeScreens() {
        StudyViews.close();
    }

    private DataSource lastSound() {
        // Assumes at least one player exists; with none, get(-1) throws.
        return players.get(players.size() - 1).getDataSource();
    }

    private DataSource raw(int id) throws IOException {
        // The descriptor is only needed for its start offset and is closed by the
        // try-with-resources.
        try (AssetFileDescriptor fd = app.getResources().openRawResourceFd(id)) {
            return DataSource.toDataSource("raw@" + fd.getStartOffset());
        }
    }

    /** Opens the screen the app started last, with the app's intent. */
    private <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so successive follow() calls take
        // the started screens in order.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        // The started class is checked first, so a wrong screen fails here rather than inside
        // open().
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private Intent lesson(String gradeId, String lessonId) {
        // Every exercise reads the two extras; the tests reuse this intent for other exercise
        // classes, passing the wanted class to open().
        Intent intent = new Intent(app, StudentVocabularyPreviewActivity.class);
        return intent.putExtra("lessonid", lessonId).putExtra("gradeid", gradeId);
    }

    /** The study record of the last HengMsg type 24. */
    private JsonObject lastCommit() {
        // The last type 24 request is used, so after a retried commit it is the successful one;
        // with no commit at all this throws.
        List<Request> commits = backend.requests("HengMsg", "24");
        // The "studys" parameter carries the commit as a JSON string, parsed here into an object.
        return new JsonParser().parse(commits.get(commits.size() - 1).get("studys")).getAsJsonObject();
    }

    private JsonObject record(String module) {
        // The first of the student's stored records with a matching "module" wins; null if there
        // is none.
        for (JsonObject r : backend.store().where("st_records", "acc", LILY)) {
            if (module.equals(Store.text(r, "module"))) {
                return r;
            }
        }
        return null;
    }

    private static int background(View v) {
        // The drawable resource a view's background was made from: how the tests tell right, wrong
        // and selected marks apart.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The view of page i of a screen's pager. */
    private static View page(ViewPager vp, int i) {
        // The page is read through the adapter's fragment at index i, so its order follows the
        // adapter, not the pager's child order, and pages other than the current one can be read.
        return ((VpCommonAdapter) vp.getAdapter()).getItem(i).getView();
    }

    private static void pick(View page, int listId, int position) {
        clickItem((AbsListView) page.findViewById(listId), position);
        // Each answer is followed by a 500 ms wait, so a page turn or sound that follows an answer
        // has happened before the next check.
        Net.after(500);
    }

    private static View item(AbsListView lv, int position) {
        // A fresh item view from the adapter, so it shows the adapter's current state without a
        // layout pass.
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void aLessonOfTheCourseOpensEachQuestionType() {
        StudentNewConceptTwoActivity course = open(StudentNewConceptTwoActivity.class, null);
        // The first row of the course list; item 0 of its lesson grid is Lesson 1.
        GridView lessons = row((RecyclerView) course.findViewById(R.id.rv), 0).findViewById(R.id.mgv);
        clickItem(lessons, 0);
        StudentChooseQuestionTypeActivity types = follow(StudentChooseQuestionTypeActivity.class);
        assertEquals("Lesson 1", text(types.getWindow().getDecorView(), R.id.tv_lesson));

        // ids and screens run in parallel: the button at index i must start the screen named at
        // index i.
        int[] ids = {R.id.tv_type_preview, R.id.tv_type_text, R.id.tv_type_prepare_detection, R.id.tv_type_vocabulary_detection,
                R.id.tv_type_add_vocabulary, R.id.tv_type_grammar, R.id.tv_type_read, R.id.tv_type_write, R.id.tv_type_practice,
                R.id.tv_type_question_bank, R.id.tv_type_error};
        String[] screens = {"StudentVocabularyPreviewActivity", "StudentTextPrepareActivity", "StudentPrepareDetectionActivity",
                "StudentVocabularyDetectionActivity", "StudentAddVocabularyDetectionActivity", "StudentGrammarDetectionActivity",
                "StudentReadActivity", "StudentWriteActivity", "StudentNewPracticeActivity", "StudentPracticeActivity",
                "StudentErrorQuestionsActivity"};
        for (int i = 0; i < ids.length; i++) {
            types.findViewById(ids[i]).performClick();
            // Each click's intent is taken here, so the next pass reads only the next click's
            // intent.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals("com.velmelio.student.activity." + screens[i], next.getComponent().getClassName());
            // Both extras are "1", passed on from the lesson clicked in the course grid.
            assertEquals("1", next.getStringExtra("lessonid"));
            assertEquals("1", next.getStringExtra("gradeid"));
        }
    }

    @Test
    public void wordStudyGoesWordCardThenPictureTestAndCommits() throws IOException {
        StudentVocabularyPreviewActivity preview = open(StudentVocabularyPreviewActivity.class, lesson("1", "1"));
        // Opening the preview asks HengMsg type 20 with examtype "10"; "10" is also the module of
        // the record saved at the end.
        assertEquals("10", backend.requests("HengMsg", "20").get(0).get("examtype"));
        RecyclerView rv = preview.findViewById(R.id.rv);
        View apple = row(rv, 0);
        assertEquals("apple", text(apple, R.id.tv_word_name));
        // the word's sound, then into the word book
        apple.findViewById(R.id.iv_play_voice).performClick();
        // The speaker icon plays the word's own media URL, not a raw sound.
        assertEquals(DataSource.toDataSource("http://media.example/nce2/lesson1/apple.mp3"), lastSound());
        apple.findViewById(R.id.rl_collection).performClick();
        Net.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Collecting adds exactly one st_collections row for the student, and the row's icon is
        // re-read to show the selected drawable.
        assertEquals(1, backend.store().where("st_collections", "acc", LILY).size());
        assertEquals(R.drawable.st_collection_has_select, shadowOf(((android.widget.ImageView) row(rv, 0).findViewById(R.id.iv_collection)).getDrawable()).getCreatedFromResId());

        // Starts the card-then-picture cycle over the lesson's two words, apple then cat, each
        // with a card screen then a picture test.
        apple.findViewById(R.id.rl_word).performClick();
        for (int word = 0; word < 2; word++) {
            StudentVocabularyPrepareThirdActivity card = follow(StudentVocabularyPrepareThirdActivity.class);
            assertEquals(word == 0 ? "apple" : "cat", text(card.getWindow().getDecorView(), R.id.tv_word));
            assertEquals((word + 1) + "/2", text(card.getWindow().getDecorView(), R.id.tv_pb));
            card.findViewById(R.id.bt_next).performClick();
            StudentVocabularyPrepareSecondActivity test = follow(StudentVocabularyPrepareSecondActivity.class);
            GridView pictures = test.findViewById(R.id.gv);
            // The right picture is index 1 for apple and 0 for cat; the other index is tapped
            // first, so the error sound and the error mark are checked before the right tap.
            int right = word == 0 ? 1 : 0;
            clickItem(pictures, right == 0 ? 1 : 0);
            assertEquals(raw(R.raw.errormp3), lastSound());
            assertEquals(R.drawable.st_choose_img_error, background(item(pictures, right == 0 ? 1 : 0).findViewById(R.id.view_state)));
            clickItem(pictures, right);
            assertEquals(raw(R.raw.rightmp3), lastSound());
        }
        // After the second word's right tap the test shows the commit prompt.
        Dialog commit = ShadowDialog.getLatestDialog();
        assertEquals("提交学习记录", ((TextView) commit.findViewById(R.id.tv_message)).getText().toString());
        commit.findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful commit finishes the preview that started the cycle.
        assertTrue(preview.isFinishing());
        JsonObject record = record("10");
        // The wrong first taps are not counted against the words: both are right, so "right" is
        // "2".
        assertEquals("2", Store.text(record, "right"));
        // Subject index 1 is the second word, sent with question_id "2".
        assertEquals("2", Store.text(lastCommit().getAsJsonArray("subject").get(1).getAsJsonObject(), "question_id"));
    }

    @Test
    public void textExerciseIsCommittedAndItsAnswersShown() {
        StudentTextPrepareActivity screen = open(StudentTextPrepareActivity.class, lesson("1", "1"));
        // The text exercise asks HengMsg type 16 with moduleId "11", the module its record is
        // later stored under.
        assertEquals("11", backend.requests("HengMsg", "16").get(0).get("moduleId"));
        ViewPager vp = screen.findViewById(R.id.vp);
        View page1 = vp.getChildAt(0);
        // question 1: "cinema" is wrong; question 2: "play" is right
        clickItem((AbsListView) page1.findViewById(R.id.lv_answer), 0);
        Net.after(500);
        StudyViews.layout(screen);
        // Each answer turns the pager one page after the wait and a layout pass: 0 to 1, then 1 to
        // 2.
        assertEquals(1, vp.getCurrentItem());
        clickItem((AbsListView) vp.getChildAt(1).findViewById(R.id.lv_answer), 0);
        Net.after(500);
        StudyViews.layout(screen);
        assertEquals(2, vp.getCurrentItem());
        // Page 2 is the commit page, reached after both questions are answered.
        vp.getChildAt(2).findViewById(R.id.bt_commit).performClick();
        Net.settle();
        JsonObject sent = lastCommit();
        assertEquals("11", Store.text(sent, "module_id"));
        // The wrong answer is sent as chosen; with one of two right, record 11 holds "1".
        assertEquals("cinema", Store.text(sent.getAsJsonArray("subject").get(0).getAsJsonObject(), "content"));
        assertEquals("1", Store.text(record("11"), "right"));

        StudentShowTextAnswerActivity answers = follow(StudentShowTextAnswerActivity.class);
        GridView gv = answers.findViewById(R.id.gv);
        // The answer grid marks each question: item 0 error for "cinema", item 1 correct for
        // "play".
        assertEquals(R.drawable.st_tv_answer_error, background(item(gv, 0).findViewById(R.id.tv)));
        assertEquals(R.drawable.st_tv_answer_correct, background(item(gv, 1).findViewById(R.id.tv)));
        answers.findViewById(R.id.bt_look_answer).performClick();
        StudyViews.layout(screen);
        // back on question 1: the right option "theatre" and the text's example are shown
        assertEquals(0, vp.getCurrentItem());
        View q1 = vp.getChildAt(0);
        assertEquals(View.VISIBLE, q1.findViewById(R.id.ll_show_answer).getVisibility());
        AbsListView options = q1.findViewById(R.id.lv_answer);
        // In answer view, option 1 ("theatre") carries the selected mark as the right one.
        assertEquals(R.drawable.st_answer_select_bg, background(item(options, 1).findViewById(R.id.tv_answer_flag)));
    }

    @Test
    public void blanksOfAnArticleAreFilledCommittedAndChecked() {
        StudentPrepareDetectionActivity screen = open(StudentPrepareDetectionActivity.class, lesson("1", "1"));
        ViewPager vp = screen.findViewById(R.id.vp);
        View options = page(vp, 0);
        // options A play, B theatre, C boring, D happy; the blanks want theatre, play, boring
        pick(options, R.id.lv_choose_answer, 1);
        // Picking B again is refused by a toast, since one option can fill only one blank.
        pick(options, R.id.lv_choose_answer, 1);
        assertEquals("该答案已经被选择", ShadowToast.getTextOfLatestToast());
        // Committing with only one blank filled is refused.
        page(vp, 1).findViewById(R.id.bt_commit).performClick();
        assertEquals("请完成题目后在提交", ShadowToast.getTextOfLatestToast());
        // D then C fill blanks 2 and 3, so the article holds B, D, C.
        pick(options, R.id.lv_choose_answer, 3);
        pick(options, R.id.lv_choose_answer, 2);
        // Filling the last blank turns the pager to page 1, the commit page.
        assertEquals(1, vp.getCurrentItem());
        // The article text shows the chosen letters in its blanks.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_article_content).contains("B"));
        page(vp, 1).findViewById(R.id.bt_commit).performClick();
        Net.settle();
        // B, D, C against theatre, play, boring: blank 2 is sent as "happy" (D), and two of three
        // are right, so record 12 holds "2".
        assertEquals("happy", Store.text(lastCommit().getAsJsonArray("subject").get(1).getAsJsonObject(), "content"));
        assertEquals("2", Store.text(record("12"), "right"));

        StudentShowPrepareDetectionAnswerActivity answers = follow(StudentShowPrepareDetectionAnswerActivity.class);
        GridView gv = answers.findViewById(R.id.gv);
        // Grid item 1 is blank 2: it shows the chosen "D" with the error background.
        assertEquals("D", text(item(gv, 1), R.id.tv_answer));
        assertEquals(R.drawable.st_tv_answer_error, background(item(gv, 1).findViewById(R.id.tv_answer)));
        answers.findViewById(R.id.bt_look_answer).performClick();
        // Viewing answers returns to the options page and swaps in the answer list.
        Net.settle();
        // the answer list: blank 2 was D, the right one is A
        AbsListView shown = page(vp, 0).findViewById(R.id.lv_show_answer);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("D", text(item(shown, 1), R.id.tv_choose_answer));
        assertEquals("A", text(item(shown, 1), R.id.tv_right_answer));
        // In answer view, picking an option is refused by a toast.
        pick(page(vp, 0), R.id.lv_choose_answer, 0);
        assertEquals("查看答案模式下不可选择", ShadowToast.getTextOfLatestToast());
    }

    /** Answers the grammar test of lesson 1: the sentence, the translation and the single choice (option 0 "were" or 1 "was"). */
    private StudentGrammarDetectionActivity grammar(int radio) {
        StudentGrammarDetectionActivity screen = open(StudentGrammarDetectionActivity.class, lesson("1", "1"));
        ViewPager vp = screen.findViewById(R.id.vp);
        ViewGroup tags = page(vp, 0).findViewById(R.id.id_flowlayout);
        // The tags are clicked in this order, not layout order, because the click order builds the
        // sentence.
        for (int tag : new int[]{1, 0, 3, 2}) {
            tags.getChildAt(tag).performClick();
        }
        assertEquals("I went to the theatre", text(page(vp, 0), R.id.tv_content));
        // tv_sure confirms the sentence; the wait lets the pager move to page 1.
        page(vp, 0).findViewById(R.id.tv_sure).performClick();
        Net.after(500);
        // Page 1's translation takes option 0; page 2 takes the single choice given as radio.
        pick(page(vp, 1), R.id.lv_answer, 0);
        pick(page(vp, 2), R.id.lv_answer, radio);
        // After three answers the pager sits on the commit page 3.
        assertEquals(3, vp.getCurrentItem());
        page(vp, 3).findViewById(R.id.bt_commit).performClick();
        Net.settle();
        return screen;
    }

    @Test
    public void aWrongGrammarAnswerIsInTheBookUntilAnsweredRight() {
        // Option 0 "were" is wrong, so two of three are right and record 14 holds "2".
        StudentGrammarDetectionActivity test = grammar(0);
        assertEquals("2", Store.text(record("14"), "right"));
        StudentShowGrammarAnswerActivity answers = follow(StudentShowGrammarAnswerActivity.class);
        GridView gv = answers.findViewById(R.id.gv);
        assertEquals(R.drawable.st_tv_answer_correct, background(item(gv, 0).findViewById(R.id.tv)));
        // Grid item 0 (sentence) is correct and item 2 (single choice) an error.
        assertEquals(R.drawable.st_tv_answer_error, background(item(gv, 2).findViewById(R.id.tv)));
        // back on the test, each page shows its right answer
        ViewPager vp = test.findViewById(R.id.vp);
        StudyViews.layout(test);
        // Page 2 is brought back to show its right answer "was".
        vp.setCurrentItem(2);
        Net.settle();
        assertEquals(View.VISIBLE, page(vp, 2).findViewById(R.id.ll_show_answer).getVisibility());
        assertEquals("was", text(page(vp, 2), R.id.tv_show_content));
        // Each part closes its screens before the next opens a fresh one.
        StudyViews.close();

        StudentErrorQuestionsActivity book = open(StudentErrorQuestionsActivity.class, lesson("1", "1"));
        View mistake = page((ViewPager) book.findViewById(R.id.vp), 0);
        // The wrong single choice is now in the student's book with chosen A and right B.
        assertEquals("The young man ___ very angry.", text(mistake, R.id.tv_topic));
        assertEquals("A", text(mistake, R.id.tv_false_flag));
        assertEquals("B", text(mistake, R.id.tv_true_flag));
        // Lily and Tom of class 11 are wrong, Amy of class 12 is right
        assertEquals("班级正确率：0%", text(mistake, R.id.tv_class_accuracy));
        // One of three students right is 33% school-wide; in class 11 none of two, so 0%.
        assertEquals("全校正确率：33%", text(mistake, R.id.tv_school_accuracy));
        StudyViews.close();

        // Answering "was" this time makes all three right and removes the stored mistake.
        grammar(1);
        assertEquals("3", Store.text(lastCommit(), "amount_t"));
        assertTrue(backend.store().where("st_mistakes", "acc", LILY).isEmpty());
        StudyViews.close();
        open(StudentErrorQuestionsActivity.class, lesson("1", "1"));
        // With no mistakes left, opening the book only shows a toast.
        assertEquals("目前没有产生错题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMistakeIsRemovedFromTheBookAndTheTeacherSeesTheClass() {
        // the teacher: course list of class 11, lesson 1, the wrong-answer book of the class
        Accounts.signIn(app, backend.store(), "13800000002", 2);
        NewConceptTwoActivity course = open(NewConceptTwoActivity.class, null);
        clickItem((GridView) row((RecyclerView) course.findViewById(R.id.rv), 0).findViewById(R.id.mgv), 0);
        follow(StudentChooseQuestionTypeActivity.class).findViewById(R.id.tv_type_error).performClick();
        ErrorQuestionsListActivity classBook = follow(ErrorQuestionsListActivity.class);
        // The teacher's book asks HengMsg type 32 for classNum "11", the class of the course list.
        assertEquals("11", backend.requests("HengMsg", "32").get(0).get("classNum"));
        View page = page((ViewPager) classBook.findViewById(R.id.vp), 0);
        assertTrue(text(page, R.id.tv_notright_stu).contains("Tom Wang"));
        // The delete icon is hidden in the teacher's view of the class.
        assertEquals(View.GONE, page.findViewById(R.id.iv_del).getVisibility());
        StudyViews.close();

        // A second student of the store, with a stored mistake on question 103.
        Accounts.signIn(app, backend.store(), "13800000010", 0);
        StudentErrorQuestionsActivity book = open(StudentErrorQuestionsActivity.class, lesson("1", "1"));
        page((ViewPager) book.findViewById(R.id.vp), 0).findViewById(R.id.iv_del).performClick();
        // Deleting asks for confirmation in a popup before the request is sent.
        StudyViews.popup().findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertEquals("已移除所有错题", ShadowToast.getTextOfLatestToast());
        // The delete sends HengMsg type 33 with questionId "103", and the student's mistakes are
        // then gone from the store.
        assertEquals("103", backend.requests("HengMsg", "33").get(0).get("questionId"));
        assertTrue(backend.store().where("st_mistakes", "acc", "13800000010").isEmpty());
    }

    @Test
    public void aClassWhoseLessonsAreRefusedShowsNoLessonsOfTheOtherClass() {
        Accounts.signIn(app, backend.store(), "13800000002", 2);
        // A third class for the same teacher, so the class picker offers class 13.
        backend.store().insert("classes", Store.obj("id", "13", "schoolid", "1", "name", "Class C", "teacher", "13800000002", "icon", "3"));
        NewConceptTwoActivity course = open(NewConceptTwoActivity.class, null);
        RecyclerView rv = course.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        // class C goes to another teacher before Grace picks it: its lessons are refused
        backend.store().first("classes", "id", "13").addProperty("teacher", "13800000012");
        course.findViewById(R.id.tv_choice_class).performClick();
        clickItem((GridView) StudyViews.popup().findViewById(R.id.gv), 1);
        Net.after(500);
        // The second LessonMsg type 2 request is the one for class 13; after its refusal the list
        // is empty rather than still holding the first class's lessons.
        assertEquals("13", backend.requests("LessonMsg", "2").get(1).get("classnum"));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void turningTheGrammarTestKeepsItsAnswers() {
        // Built through its own controller so a configuration change can be applied to the live
        // screen.
        ActivityController<StudentGrammarDetectionActivity> controller =
                Robolectric.buildActivity(StudentGrammarDetectionActivity.class, lesson("1", "1")).setup();
        Net.settle();
        StudyViews.layout(controller.get());
        StudentGrammarDetectionActivity test = controller.get();
        View first = page((ViewPager) test.findViewById(R.id.vp), 0);
        ViewGroup tags = first.findViewById(R.id.id_flowlayout);
        for (int tag : new int[]{1, 0, 3, 2}) {
            tags.getChildAt(tag).performClick();
        }
        first.findViewById(R.id.tv_sure).performClick();
        Net.after(500);
        // getChooseAnswerMap is static on the activity; entry 0 holds the built sentence.
        assertEquals("I went to the theatre", StudentGrammarDetectionActivity.getChooseAnswerMap().get(0));
        Configuration landscape = new Configuration(test.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        Net.settle();
        assertEquals("I went to the theatre", StudentGrammarDetectionActivity.getChooseAnswerMap().get(0));
        // The same instance after the change means the screen was not recreated, and the sentence
        // is still in entry 0.
        assertSame(test, controller.get());
        // Torn down by hand, since this screen was built directly and not through open().
        controller.pause().stop().destroy();
    }

    @Test
    public void aWrongTranslationInTheBookShowsItsOptions() {
        // A stored mistake of typeId "30" for question 102, with its chosen content.
        backend.store().insert("st_mistakes", Store.obj("acc", LILY, "classid", "11", "lesson", "1", "module", "14",
                "typeId", "30", "questionId", "102", "content", "I enjoyed the play."));
        StudentErrorQuestionsActivity book = open(StudentErrorQuestionsActivity.class, lesson("1", "1"));
        AbsListView options = page((ViewPager) book.findViewById(R.id.vp), 0).findViewById(R.id.lv_answer);
        // The book shows the translation's two options, the chosen one at index 1.
        assertEquals(2, options.getAdapter().getCount());
        assertEquals("I enjoyed the play.", text(item(options, 1), R.id.tv_answer_content));
    }

    /** Answers a word test's pages (a wrong option first where one is given) until the last right sound ends. */
    private void answer(ViewPager vp, int[][] picks) {
        // picks[q] lists the options tapped on page q in order; the pager must already be on page
        // q.
        for (int q = 0; q < picks.length; q++) {
            assertEquals(q, vp.getCurrentItem());
            for (int option : picks[q]) {
                View page = page(vp, q);
                // Word tests use a list (lv) on some pages and a grid (gv) on others, whichever
                // the page has.
                pick(page, page.findViewById(R.id.lv) != null ? R.id.lv : R.id.gv, option);
            }
        }
        // 1500 ms is longer than the 1000 ms every sound is given in sounds(), so the last right
        // sound has ended and the commit prompt is up.
        Net.after(1500);
    }

    /** Answers a word test's pages, then submits. */
    private void wordTest(ViewPager vp, int[][] picks) {
        answer(vp, picks);
        // The commit prompt is the latest dialog once the answers are done.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wordTestsAreAnsweredByEarAndCommitted() throws IOException {
        StudentVocabularyDetectionActivity test = open(StudentVocabularyDetectionActivity.class, lesson("1", "1"));
        ViewPager vp = test.findViewById(R.id.vp);
        page(vp, 0).findViewById(R.id.iv_play).performClick();
        assertEquals(DataSource.toDataSource("http://media.example/nce2/lesson1/apple.mp3"), lastSound());
        // banana is wrong (crossed out), apple right; then cat
        pick(page(vp, 0), R.id.lv, 0);
        assertEquals(raw(R.raw.errormp3), lastSound());
        // The wrong option 0 (banana) gets the crossed-out error mark.
        assertEquals(R.drawable.st_img_error, background(item((AbsListView) page(vp, 0).findViewById(R.id.lv), 0).findViewById(R.id.view_state)));
        // The rest: option 1 (apple) on page 0, then option 0 on page 1.
        wordTest(vp, new int[][]{{1}, {0}});
        assertTrue(test.isFinishing());
        assertEquals("2", Store.text(record("13"), "right"));
        // the test's two questions are worth 2 energy to the pet (60 before)
        assertEquals("2", backend.requests("HengMsg", "24").get(0).get("energy"));
        // 60 energy before plus 2 for the commit gives "62" on the account row.
        assertEquals("62", Store.text(backend.store().first("accounts", "acc", LILY), "petenergy"));
        StudyViews.close();

        StudentAddVocabularyDetectionActivity more = open(StudentAddVocabularyDetectionActivity.class, lesson("1", "1"));
        // The second HengMsg type 20 request, from this screen, carries lesson "lesson1".
        assertEquals("lesson1", backend.requests("HengMsg", "20").get(1).get("lesson"));
        vp = more.findViewById(R.id.vp);
        // listen and pick the dog's picture (the cat first), the banana's word, then "apples"
        wordTest(vp, new int[][]{{0, 1}, {1}, {0}});
        // Page 2 is the fill-in sentence whose blank "apples" completes.
        assertEquals("I like ____ very much.", text(page(vp, 2), R.id.tv_name));
        assertEquals("3", Store.text(record("18"), "right"));
        // Page 0 is sent with its last, right pick, not the cat tapped first.
        assertEquals("st9_word_dog", Store.text(lastCommit().getAsJsonArray("subject").get(0).getAsJsonObject(), "content"));
    }

    @Test
    public void readingIsCommittedAndExplained() {
        StudentReadActivity read = open(StudentReadActivity.class, lesson("1", "1"));
        ViewPager vp = read.findViewById(R.id.vp);
        pick(page(vp, 0), R.id.lv_answer, 1);
        // Answering does not turn pages here, so the pager is moved by hand.
        vp.setCurrentItem(1);
        pick(page(vp, 1), R.id.lv_answer, 1);
        vp.setCurrentItem(2);
        page(vp, 2).findViewById(R.id.bt_commit).performClick();
        Net.settle();
        // Question 2's chosen option 1 is sent as "two old men"; one of two is right.
        assertEquals("two old men", Store.text(lastCommit().getAsJsonArray("subject").get(1).getAsJsonObject(), "content"));
        assertEquals("1", Store.text(record("15"), "right"));
        page(vp, 2).findViewById(R.id.bt_commit).performClick();
        // The second tap sends nothing: there is still only one type 24 request.
        assertEquals(1, backend.requests("HengMsg", "24").size());

        StudentShowReadAnswerActivity answers = follow(StudentShowReadAnswerActivity.class);
        // The answer screen's time label starts with "总用时：".
        assertTrue(text(answers.getWindow().getDecorView(), R.id.tv_time).startsWith("总用时："));
        assertEquals(R.drawable.st_tv_answer_error, background(item((GridView) answers.findViewById(R.id.gv), 1).findViewById(R.id.tv)));
        answers.findViewById(R.id.bt_look_answer).performClick();
        Net.settle();
        // Viewing answers returns to page 0, and page 1 shows its right answer "A".
        assertEquals(0, vp.getCurrentItem());
        assertEquals(View.VISIBLE, page(vp, 1).findViewById(R.id.ll_show_answer).getVisibility());
        assertEquals("A", text(page(vp, 1), R.id.tv_correct_answer));
    }

    @Test
    public void writingAnswersThenFillsThePassageAndCommits() {
        StudentWriteActivity write = open(StudentWriteActivity.class, lesson("1", "1"));
        ViewPager vp = write.findViewById(R.id.vp);
        page(vp, 0).findViewById(R.id.tv_sure).performClick();
        // Confirming an empty answer is refused with a toast.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            // Each page is turned to and settled before its text is typed and confirmed.
            vp.setCurrentItem(i);
            Net.settle();
            ((EditText) page(vp, i).findViewById(R.id.et_text)).setText(i == 0 ? "I went to the park." : "My dog.");
            page(vp, i).findViewById(R.id.tv_sure).performClick();
        }
        // After confirming, page 1 shows its model answer.
        assertEquals("My dog went with me.", text(page(vp, 1), R.id.tv_real_answer));
        vp.setCurrentItem(2);
        Net.settle();
        // Turning to page 2 starts the passage screen.
        StudentWriteTwoActivity passage = follow(StudentWriteTwoActivity.class);
        passage.findViewById(R.id.iv_sure).performClick();
        // Confirming with empty blanks is refused.
        assertEquals("请完成所有填空", ShadowToast.getTextOfLatestToast());
        ViewGroup tags = passage.findViewById(R.id.id_flowlayout);
        // Tags 0 and 2 fill the two blanks; blank 2 is sent as "school".
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        passage.findViewById(R.id.iv_sure).performClick();
        Net.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = lastCommit();
        assertEquals("16", Store.text(sent, "module_id"));
        assertEquals("school", Store.text(sent.getAsJsonArray("subject").get(1).getAsJsonObject(), "content"));
        // The passage commit is module 16 and its record has one right.
        assertEquals("1", Store.text(record("16"), "right"));
        // the answer key is listed
        assertEquals(2, ((AbsListView) passage.findViewById(R.id.lv_answer)).getAdapter().getCount());
    }

    @Test
    public void aClearedBlankOfThePassageIsNotCommitted() {
        StudentWriteActivity write = open(StudentWriteActivity.class, lesson("1", "1"));
        ViewPager vp = write.findViewById(R.id.vp);
        for (int i = 0; i < 2; i++) {
            vp.setCurrentItem(i);
            Net.settle();
            ((EditText) page(vp, i).findViewById(R.id.et_text)).setText("I went to the park.");
            page(vp, i).findViewById(R.id.tv_sure).performClick();
        }
        vp.setCurrentItem(2);
        Net.settle();
        StudentWriteTwoActivity passage = follow(StudentWriteTwoActivity.class);
        ViewGroup tags = passage.findViewById(R.id.id_flowlayout);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        // clear blank 1, then tap the option still in blank 2
        StudyViews.clickSpan((TextView) passage.findViewById(R.id.tv_article_content), 0);
        // Tapping the tag still in blank 2 empties it, so a blank stays empty.
        tags.getChildAt(2).performClick();
        passage.findViewById(R.id.iv_sure).performClick();
        assertEquals("请完成所有填空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void practiceKeepsTheAnswersOfLessonOne() {
        StudentNewPracticeActivity practice = open(StudentNewPracticeActivity.class, null);
        // Practice asks HengMsg type 21 with lesson "Lesson1", capitalised unlike the word test's
        // "lesson1".
        assertEquals("Lesson1", backend.requests("HengMsg", "21").get(0).get("lesson"));
        ViewPager vp = practice.findViewById(R.id.vp);
        pick(page(vp, 0), R.id.lv_answer, 1);
        // getAnswerMap is static on the activity; option 1 on page 0 sets entry 2 to TRUE.
        assertEquals(Boolean.TRUE, StudentNewPracticeActivity.getAnswerMap().get(2));
    }

    @Test
    public void practiceCountsEveryQuestionPage() {
        StudentNewPracticeActivity practice = open(StudentNewPracticeActivity.class, null);
        int pages = ((ViewPager) practice.findViewById(R.id.vp)).getAdapter().getCount();
        // The counter reads "1/N", N being the pager adapter's page count.
        assertEquals("1/" + pages, text(practice.getWindow().getDecorView(), R.id.tv_vp_pos));
    }

    @Test
    public void questionBankPagesGetTheAddressAndTheirBridgeWorks() {
        StudentPracticeActivity bank = open(StudentPracticeActivity.class, null);
        WebView web = bank.findViewById(R.id.webView);
        assertEquals("https://learning-host.example:36357/tkNewPageDemo/student-index.html", shadowOf(web).getLastLoadedUrl());
        // The page-finished callback is called by hand; it loads a javascript: URL passing the
        // account and name.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:alertName('13800000000','Lily Chen')", shadowOf(web).getLastLoadedUrl());
        // The bridge registered under "Android" gives the page the account and type "1".
        StudentPracticeActivity.WebAppInterface bridge = (StudentPracticeActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
        assertEquals(LILY, bridge.getParam());
        assertEquals("1", bridge.getType());
        // The shared query string is turned into a chooser whose wrapped send intent carries the
        // subject and link.
        bridge.shareResults("acc=13800000000&name=Lily&time=95&mark=80&id=7");
        Intent share = shadowOf(app).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Lily Chen在题库环节花费95秒正确率为80%", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link keeps the query and appends exam_type=3 and appType=2.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("shareMark.html?acc=13800000000&name=Lily&time=95&mark=80&id=7&exam_type=3&appType=2"));
        bridge.finishActivity();
        assertTrue(bank.isFinishing());

        StudentPracticeWorkActivity exam = open(StudentPracticeWorkActivity.class, new Intent().putExtra("examId", "4001"));
        WebView examWeb = exam.findViewById(R.id.webView);
        // The exam URL carries the examId extra with appType=2 and role=0.
        assertEquals("https://learning-host.example:36357/tkNewPageTest/test4.html?appType=2&role=0&examId=4001", shadowOf(examWeb).getLastLoadedUrl());
        ((StudentPracticeWorkActivity.WebAppInterface) shadowOf(examWeb).getJavascriptInterface("Android")).ExitLogin();
        assertTrue(exam.isFinishing());
    }

    /** A link to another host opens in the browser and gets no account; a practice-host link stays in the page. */
    private void otherHostsOpenInTheBrowser(WebView web, String practicePage) {
        // The helper checks other hosts; then a practice-host link is loaded in the same WebView.
        WebPages.otherSitesOpenInTheBrowser(web);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, practicePage);
        assertEquals(practicePage, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void linksToAnotherHostOpenInTheBrowserWithoutTheAccount() {
        StudentPracticeActivity bank = open(StudentPracticeActivity.class, null);
        otherHostsOpenInTheBrowser((WebView) bank.findViewById(R.id.webView), "https://learning-host.example:36357/tkNewPageDemo/student-list.html");
        StudentPracticeWorkActivity exam = open(StudentPracticeWorkActivity.class, new Intent().putExtra("examId", "4001"));
        otherHostsOpenInTheBrowser((WebView) exam.findViewById(R.id.webView), "https://learning-host.example:36357/tkNewPageTest/test5.html");
    }

    /** The last word of the picture test is answered: its commit prompt shows. */
    private StudentVocabularyPrepareSecondActivity pictureTestAnswered() {
        StudentVocabularyPreviewActivity preview = open(StudentVocabularyPreviewActivity.class, lesson("1", "1"));
        row((RecyclerView) preview.findViewById(R.id.rv), 0).findViewById(R.id.rl_word).performClick();
        StudentVocabularyPrepareSecondActivity test = null;
        for (int word = 0; word < 2; word++) {
            follow(StudentVocabularyPrepareThirdActivity.class).findViewById(R.id.bt_next).performClick();
            test = follow(StudentVocabularyPrepareSecondActivity.class);
            // The right picture straight away: index 1 for word 0, 0 for word 1.
            clickItem((GridView) test.findViewById(R.id.gv), word == 0 ? 1 : 0);
        }
        assertEquals("提交学习记录", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message));
        return test;
    }

    @Test
    public void aRefusedPictureTestCommitIsSentAgainFromItsPrompt() {
        refusedOnceThenCommitted(pictureTestAnswered());
    }

    /** The server refuses the commit once: the spinner goes, the prompt stays and sends it again. */
    private void refusedOnceThenCommitted(Activity screen) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        JsonObject lily = backend.store().first("accounts", "acc", LILY);
        // Changing the stored account's "acc" makes the server refuse the commit with code 102.
        lily.addProperty("acc", "13800009999");
        prompt.findViewById(R.id.bt_commit).performClick();
        // The latest dialog after the tap is the loading spinner.
        Dialog spinner = ShadowDialog.getLatestDialog();
        Net.settle();
        assertEquals("提交失败,错误码是:102", ShadowToast.getTextOfLatestToast());
        // After the refusal the spinner is gone but the prompt stays up for a retry.
        assertTrue(!spinner.isShowing() && prompt.isShowing());
        // Restoring "acc" lets a second tap on the same prompt succeed and finish the screen.
        lily.addProperty("acc", LILY);
        prompt.findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedWordTestCommitIsSentAgainFromItsPrompt() {
        StudentVocabularyDetectionActivity test = open(StudentVocabularyDetectionActivity.class, lesson("1", "1"));
        // Answers without committing, leaving the prompt up for refusedOnceThenCommitted.
        answer((ViewPager) test.findViewById(R.id.vp), new int[][]{{1}, {0}});
        refusedOnceThenCommitted(test);
        StudyViews.close();
        StudentAddVocabularyDetectionActivity more = open(StudentAddVocabularyDetectionActivity.class, lesson("1", "1"));
        answer((ViewPager) more.findViewById(R.id.vp), new int[][]{{1}, {1}, {0}});
        refusedOnceThenCommitted(more);
    }

    @Test
    public void aFailedCommitKeepsTheWordTestOpen() {
        StudentVocabularyDetectionActivity test = open(StudentVocabularyDetectionActivity.class, lesson("1", "1"));
        ViewPager vp = test.findViewById(R.id.vp);
        pick(page(vp, 0), R.id.lv, 1);
        pick(page(vp, 1), R.id.lv, 0);
        Net.after(1500);
        // The server stops after the answers, so the commit request fails.
        backend.stopServer();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertEquals(BaseApplication.ERROR, ShadowToast.getTextOfLatestToast());
        // The failure shows BaseApplication.ERROR and leaves the test open.
        assertTrue(!test.isFinishing());
    }
}
