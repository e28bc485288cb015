/*
 * Robolectric tests of the teacher's score screens: adding a test topic, entering one student's
 * score with a comment and a photo of the paper, and reading a scored student's result and the
 * parent's reply. Each test runs against a fresh backend store with a signed-in teacher, drives
 * the screens by tapping views, and builds each next activity from the intent the previous one
 * started. Net.settle() follows every action that talks to the backend, and the refusal tests
 * check the backend's request log to show a bad input never left the device. The score sheet is
 * opened either through the manager or directly with the classnum, tagid and title extras.
 */
package com.velmelio.gsk_teacher;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.gsk_teacher.activity.TeacherAddStudentScoreActivity;
import com.velmelio.gsk_teacher.activity.TeacherScoreDetailsActivity;
import com.velmelio.gsk_teacher.activity.TeacherScoreManagerActivity;
import com.velmelio.gsk_teacher.activity.TeacherShowScoreDetailsActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.velmelio.gsk_teacher.TeacherJobsViews.pickedPhoto;
import static com.velmelio.gsk_teacher.TeacherJobsViews.row;
import static com.velmelio.gsk_teacher.TeacherJobsViews.rows;
import static com.velmelio.gsk_teacher.TeacherJobsViews.screen;
import static com.velmelio.gsk_teacher.TeacherJobsViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tests of a class, entering a student's score, and reading a score with the parent's reply. */
@RunWith(RobolectricTestRunner.class)
public class TeacherScoresTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Holds the image file that pickedPhoto writes, and is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void signIn() {
        // Signs in the same teacher before each test so every screen loads that teacher's class.
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000002", 2);
    }

    @Test
    public void newTestThenEnteredScoreShowsOnTheSheet() throws Exception {
        TeacherScoreManagerActivity manager = Robolectric.buildActivity(TeacherScoreManagerActivity.class).setup().get();
        Net.settle();
        RecyclerView tests = manager.findViewById(R.id.rv);
        // One test topic exists at the start, so two rows after adding shows exactly one was
        // added.
        assertEquals(1, rows(tests));
        manager.findViewById(R.id.iv_add).performClick();
        // The add dialog is reached through the static popup held by PopUpManager, not through the
        // activity's views.
        View pop = PopUpManager.popupWindow.getContentView();
        ((EditText) pop.findViewById(R.id.et_message)).setText("Unit 2 test");
        pop.findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertEquals("添加主题成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(tests));
        // The new topic is listed first, at row 0.
        View newTest = row(tests, 0);
        assertEquals("Unit 2 test", text(newTest, R.id.tv_name));

        newTest.findViewById(R.id.bt_details).performClick();
        TeacherScoreDetailsActivity sheet = Robolectric.buildActivity(TeacherScoreDetailsActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        Net.settle();
        RecyclerView students = sheet.findViewById(R.id.rv);
        // The new topic's sheet lists both students of the class, Lily first.
        assertEquals(2, rows(students));
        assertEquals("Lily Chen", text(row(students, 0), R.id.tv_name));
        // Tapping an unscored student opens the entry screen instead of the details screen.
        row(students, 0).findViewById(R.id.rl_inner).performClick();
        TeacherAddStudentScoreActivity add = Robolectric.buildActivity(TeacherAddStudentScoreActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_this_score)).setText("95");
        ((EditText) add.findViewById(R.id.et_input)).setText("Careful work.");
        GridView pictures = add.findViewById(R.id.mgv);
        // The last grid cell is the add-picture cell; tapping it starts a picker, whose started
        // intent is then answered with RESULT_OK and the photo from the temporary folder.
        pictures.performItemClick(null, pictures.getAdapter().getCount() - 1, 0);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, pickedPhoto(tmp.getRoot()));
        add.findViewById(R.id.bt_commit).performClick();
        Net.settle();

        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // Index 1 is Lily's second score row, the one just created; the first is her existing
        // score.
        JsonObject score = backend.store().where("scores", "STUDENT_ID", "13800000000").get(1);
        assertEquals("95", Store.text(score, "SCORE"));
        assertFalse(Store.text(score, "PICTURE1").isEmpty());
        // The sheet that started the entry screen shows the new score without being rebuilt.
        assertEquals("95分", text(row(students, 0), R.id.tv_score));
    }

    @Test
    public void scoredStudentShowsScoreCommentAndParentReply() {
        JsonObject lily = backend.store().first("scores", "ROW_ID", "1");
        // Adds a parent reply to Lily's existing score row before the sheet loads it.
        lily.addProperty("PARENT_CONTENT", "Thank you, we will practise.");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeacherScoreDetailsActivity.class)
                .putExtra("classnum", "11").putExtra("tagid", "1").putExtra("title", "Unit 1 test");
        TeacherScoreDetailsActivity sheet = Robolectric.buildActivity(TeacherScoreDetailsActivity.class, open).setup().get();
        Net.settle();
        RecyclerView students = sheet.findViewById(R.id.rv);
        // A scored student's row shows the score followed by "分".
        assertEquals("92分", text(row(students, 0), R.id.tv_score));
        row(students, 0).findViewById(R.id.rl_inner).performClick();
        Net.settle();
        // Tapping a scored row sets TEACHER_STATUS to "1" on that stored score.
        assertEquals("1", Store.text(lily, "TEACHER_STATUS"));

        TeacherShowScoreDetailsActivity details = Robolectric.buildActivity(TeacherShowScoreDetailsActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup().get();
        Net.settle();
        String shown = screen(details);
        // The details screen shows the score as "测试分数:92", the teacher's comment and the parent's
        // reply.
        assertTrue(shown, shown.contains("测试分数:92"));
        assertTrue(shown.contains("Well done, watch the spelling."));
        assertTrue(shown.contains("Thank you, we will practise."));

        // Raising the second student's score to 99 and rebuilding the sheet lets the sort option
        // at position 0 be checked: it puts 99 at the top.
        backend.store().first("scores", "ROW_ID", "2").addProperty("SCORE", "99");
        sheet = Robolectric.buildActivity(TeacherScoreDetailsActivity.class, open).setup().get();
        Net.settle();
        sheet.findViewById(R.id.tv_sort).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv))
                .performItemClick(null, 0, 0);
        assertEquals("99分", text(row((RecyclerView) sheet.findViewById(R.id.rv), 0), R.id.tv_score));
    }

    @Test
    public void lowToHighChosenTwiceStillShowsTheLowestFirst() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeacherScoreDetailsActivity.class)
                .putExtra("classnum", "11").putExtra("tagid", "1").putExtra("title", "Unit 1 test");
        TeacherScoreDetailsActivity sheet = Robolectric.buildActivity(TeacherScoreDetailsActivity.class, open).setup().get();
        Net.settle();
        // Choosing the sort option at position 1 twice must leave the same order as choosing it
        // once, so the lowest score, 85, is first.
        for (int i = 0; i < 2; i++) {
            sheet.findViewById(R.id.tv_sort).performClick();
            ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv))
                    .performItemClick(null, 1, 1);
        }
        assertEquals("85分", text(row((RecyclerView) sheet.findViewById(R.id.rv), 0), R.id.tv_score));
    }

    @Test
    public void scoreMustBeGivenWithinRangeWithCommentAndPaper() throws Exception {
        // Clearing the second student's score makes that row open the entry screen, which the
        // checks below need.
        backend.store().first("scores", "ROW_ID", "2").addProperty("SCORE", "");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeacherScoreDetailsActivity.class)
                .putExtra("classnum", "11").putExtra("tagid", "1").putExtra("title", "Unit 1 test");
        TeacherScoreDetailsActivity sheet = Robolectric.buildActivity(TeacherScoreDetailsActivity.class, open).setup().get();
        Net.settle();
        row((RecyclerView) sheet.findViewById(R.id.rv), 1).findViewById(R.id.rl_inner).performClick();
        TeacherAddStudentScoreActivity add = Robolectric.buildActivity(TeacherAddStudentScoreActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup().get();
        EditText score = add.findViewById(R.id.et_this_score);
        add.findViewById(R.id.bt_commit).performClick();
        Net.settle();
        // Each missing input is refused with a message on the screen, checked in order: score,
        // range, then paper.
        assertTrue(screen(add).contains("请输入分数"));
        // 151 is above the top of the allowed 0-150 range and is refused; 150 passes, so the top
        // of the range counts as valid.
        score.setText("151");
        add.findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertTrue(screen(add).contains("请输入0-150范围内的分数"));
        score.setText("150");
        ((EditText) add.findViewById(R.id.et_input)).setText("Full marks.");
        add.findViewById(R.id.bt_commit).performClick();
        Net.settle();
        // With score and comment given but no picture, the paper check is what refuses it.
        assertTrue(screen(add).contains("请上传试卷"));
        // The backend logged no HengMsg/40 request, so none of the three refusals reached the
        // network.
        assertTrue(backend.requests("HengMsg", "40").isEmpty());
    }

    @Test
    public void emptyTestNameIsRefused() {
        TeacherScoreManagerActivity manager = Robolectric.buildActivity(TeacherScoreManagerActivity.class).setup().get();
        Net.settle();
        manager.findViewById(R.id.iv_add).performClick();
        // Submitting the dialog with an empty name is refused with a toast asking for the new test
        // topic name first.
        PopUpManager.popupWindow.getContentView().findViewById(R.id.bt_commit).performClick();
        assertEquals("请先输入新的测试主题名称", ShadowToast.getTextOfLatestToast());
        // The backend logged no HengMsg/35 request for the empty name.
        assertTrue(backend.requests("HengMsg", "35").isEmpty());
    }
}
