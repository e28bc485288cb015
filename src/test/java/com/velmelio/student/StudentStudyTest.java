/*
 * Robolectric tests that sign a seeded account in, open a student-study screen with
 * StudyViews.open, and then check two things: what the screen shows, and what reached the fake
 * backend. The backend side is read through the rule as requests logged per message type and code,
 * and as rows left in its store. Replies only arrive inside Net.settle or Net.after, so each list,
 * text or toast is checked after one of those calls. After every test, closeScreens destroys each
 * screen opened so far, so a screen cannot react to a later test.
 */
package com.velmelio.student;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmelio.common.activity.ShowBigImagePreviewActivity;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.gsk_tk.activity.TkMainActivity;
import com.velmelio.student.activity.NewConceptTwoActivity;
import com.velmelio.student.activity.StudentChooseQuestionTypeActivity;
import com.velmelio.student.activity.StudentHomeWorkActivity;
import com.velmelio.student.activity.StudentNewConceptTwoActivity;
import com.velmelio.student.activity.StudentNotifyActivity;
import com.velmelio.student.activity.StudentPunchCardActivity;
import com.velmelio.student.activity.StudentSettingActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import backend.Store;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;

import static com.velmelio.student.StudyViews.open;
import static com.velmelio.student.StudyViews.popup;
import static com.velmelio.student.StudyViews.row;
import static com.velmelio.student.StudyViews.shows;
import static com.velmelio.student.StudyViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A student's homework list, notices, punch card, settings and course list; the teacher's course list. */
@RunWith(RobolectricTestRunner.class)
public class StudentStudyTest {
    /**
     * Phone number of the seeded student account; tests sign it in with role 0, while the teacher
     * account is signed in with role 2.
     */
    static final String LILY = "13800000000";

    /**
     * Gives each test the backend store to seed and inspect, and the log of requests;
     * requests(type, code) lists them in the order sent, so index 0 is the request made when the
     * screen opened.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Used for signing in and, through shadowOf(app), for activities started on the application
     * context, such as ARouter navigation and the test screen opened from a homework row.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Must run after every test, because screens left alive keep receiving bus events from later
     * tests.
     */
    @After
    public void closeScreens() {
        StudyViews.close();
    }

    /**
     * Counts the adapter's data, not the laid-out views, so an empty list gives 0 even while
     * row(rv, 0) still returns the empty view; the cast assumes every checked list uses a
     * BaseQuickAdapter.
     */
    static int rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void homeworkOfTheMonthIsListedAndOpensItsTest() {
        // Must run before the screen opens, because the homework list asks for the current month
        // as soon as it starts.
        StudyViews.homeworkThisMonth(backend.store());
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentHomeWorkActivity screen = open(StudentHomeWorkActivity.class, null);
        RecyclerView rv = screen.findViewById(R.id.rv);
        // The first HengMsg 13 request carries the current month in yyyy-MM form, which the seeded
        // homework was just moved into.
        assertEquals(DateUtils.getTime(new Date(), "yyyy-MM"), backend.requests("HengMsg", "13").get(0).get("time"));
        assertEquals(3, rows(rv));
        // newest first: a plain homework, then the tests of lesson 5 (to do) and lesson 4 (done)
        assertEquals("Read Lesson 3 aloud twice.", text(row(rv, 0), R.id.tv_this_homework));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.rl_tk).getVisibility());
        assertEquals("LESSON 5", text(row(rv, 1), R.id.tv_lesson_name));
        assertEquals("未完成", text(row(rv, 1), R.id.tv_tk_state));
        assertEquals("LESSON 4", text(row(rv, 2), R.id.tv_lesson_name));
        assertEquals("已完成", text(row(rv, 2), R.id.tv_tk_state));
        // its pictures open full-screen
        row((RecyclerView) row(rv, 2).findViewById(R.id.rv), 1).findViewById(R.id.iv).performClick();
        Intent big = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowBigImagePreviewActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("CURRENT_ITEM", -1));

        // Row 1 is the to-do test of lesson 5, and its exam id must reach the test screen inside
        // the infoJson extra.
        row(rv, 1).findViewById(R.id.rl_tk).performClick();
        // This start is read from the application rather than the screen, because the test screen
        // is launched through the application context.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TkMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("infoJson").contains("\"exam_id\":\"5003\""));
    }

    @Test
    public void pickingAMonthWithoutHomeworkShowsTheEmptyText() {
        StudyViews.homeworkThisMonth(backend.store());
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentHomeWorkActivity screen = open(StudentHomeWorkActivity.class, null);
        RecyclerView rv = screen.findViewById(R.id.rv);
        assertEquals(3, rows(rv));

        // Opens the month picker dialog; its year wheel is the first NumberPicker in the dialog's
        // view tree.
        screen.findViewById(R.id.iv_choose_date).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker year = StudyViews.first(picker, NumberPicker.class);
        year.setValue(year.getValue() - 1);
        // The last child of the button bar is the button that confirms the choice, so the parent
        // of the first Button found is used to reach it.
        ViewGroup bar = (ViewGroup) StudyViews.first(picker, Button.class).getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Net.settle();
        // Expected month is last year joined with the current month, for example year Y and month
        // MM give "(Y-1)-MM".
        String lastYear = (Integer.parseInt(DateUtils.getTime(new Date(), "yyyy")) - 1) + DateUtils.getTime(new Date(), "-MM");
        // Index 1 is the reload caused by the confirmed choice, after the request made on opening.
        assertEquals(lastYear, backend.requests("HengMsg", "13").get(1).get("time"));
        // No rows of data remain, yet position 0 is still the adapter's empty view, which carries
        // the empty-month text.
        assertEquals(0, rows(rv));
        assertTrue(shows(row(rv, 0), "该月份没有收到作业"));
    }

    @Test
    public void noticesShowAndAreMarkedRead() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentNotifyActivity screen = open(StudentNotifyActivity.class, null);
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Lily has four seeded notices, and they are listed in that order.
        assertEquals(4, rows(rv));
        assertEquals("Tom Wang的宠物Bobo与你的宠物Momo进行PK,你赢了。", text(row(rv, 0), R.id.tv_content));
        assertEquals("好友Amy Li拜访了你。", text(row(rv, 1), R.id.tv_content));
        // Opening the list marks each of Lily's notices as read ("1"), while every other account's
        // notices stay "0".
        for (JsonObject n : backend.store().rows("st_notices")) {
            assertEquals(LILY.equals(Store.text(n, "acc")) ? "1" : "0", Store.text(n, "read"));
        }
    }

    @Test
    public void moreNoticesLoadPageByPage() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        // Ten extra notices make 14 for Lily together with the 4 seeded ones; the day cycles
        // through i % 9 + 1, so i = 8 gives day 9 and i = 9 gives day 1 again.
        for (int i = 0; i < 10; i++) {
            backend.store().insert("st_notices", Store.obj("acc", LILY, "sub_type", "2", "name", "Friend " + i,
                    "create_time", "2026-11-0" + (i % 9 + 1) + " 10:00:00", "read", "0"));
        }
        // the first page (10) does not end the list, so showing its end asks for the next one
        StudentNotifyActivity screen = open(StudentNotifyActivity.class, null);
        // Lays out adapter position 10, one past the first page of 10 rows, so the load-more
        // footer is bound and asks for page 1.
        row((RecyclerView) screen.findViewById(R.id.rv), 10);
        Net.settle();
        assertEquals("0", backend.requests("NewsInfoMsg", "2").get(0).get("page"));
        assertEquals("1", backend.requests("NewsInfoMsg", "2").get(1).get("page"));
        // All 14 notices are listed once both pages have arrived.
        assertEquals(14, rows((RecyclerView) screen.findViewById(R.id.rv)));
    }

    @Test
    public void deletingNoticesEmptiesTheList() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentNotifyActivity screen = open(StudentNotifyActivity.class, null);
        // The first tap only asks for confirmation; nothing is deleted until bt_commit is pressed.
        screen.findViewById(R.id.iv_delete).performClick();
        assertEquals("确定删除所有通知吗?", text(popup(), R.id.tv_message));
        popup().findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows((RecyclerView) screen.findViewById(R.id.rv)));
        // The store must hold no notice for Lily, not just the screen showing none.
        assertTrue(backend.store().where("st_notices", "acc", LILY).isEmpty());

        // With the list already empty, a second tap only shows a toast.
        screen.findViewById(R.id.iv_delete).performClick();
        assertEquals("没有通知消息需要删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void punchCardShowsRecordsAndSharingPunchesALesson() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentPunchCardActivity screen = open(StudentPunchCardActivity.class, null);
        // Figures come from Lily's seeded punch records: one punched lesson, and lesson 2 shown in
        // the detail panel.
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.tv_card_num));
        assertEquals("Lesson 2", text(screen.getWindow().getDecorView(), R.id.tv_zwdc_lesson));
        assertEquals("15", text(screen.getWindow().getDecorView(), R.id.tv_zwdc));
        assertEquals("21", text(screen.getWindow().getDecorView(), R.id.tv_xxsc));
        assertEquals("35", text(screen.getWindow().getDecorView(), R.id.tv_ljzw));
        assertEquals("46", text(screen.getWindow().getDecorView(), R.id.tv_ljxxsc));
        GridView gv = screen.findViewById(R.id.gv);
        // The grid holds one cell for each of eight lessons.
        assertEquals(8, gv.getAdapter().getCount());

        // lesson 2 was previewed but not punched: sharing it punches it
        View lesson2 = gv.getAdapter().getView(1, null, gv);
        // The cell is built straight from the adapter (getView(1)), so its share button can be
        // tapped without laying out the grid.
        lesson2.findViewById(R.id.tv_prepare).performClick();
        Net.settle();
        assertEquals("打卡分享成功", ShadowToast.getTextOfLatestToast());
        // The punch count rises from 1 to 2, and the store's preview field for lesson 2 becomes
        // "2".
        assertEquals("2", text(screen.getWindow().getDecorView(), R.id.tv_card_num));
        assertEquals("2", Store.text(backend.store().where("st_punch", "lesson", "2").get(0), "preview"));
    }

    @Test
    public void teacherSeesAStudentsPunchCardWithoutSharing() {
        Accounts.signIn(app, backend.store(), "13800000002", 2);
        // Navigation carries Lily's account as the acc extra; the started intent is taken from the
        // application and handed to open so the screen sees that extra.
        ARouter.getInstance().build("/student/StudentPunchCardActivity").withString("acc", LILY).navigation();
        StudentPunchCardActivity screen = open(StudentPunchCardActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("35", text(screen.getWindow().getDecorView(), R.id.tv_ljzw));
        GridView gv = screen.findViewById(R.id.gv);
        // Tapping lesson 1's review button switches the detail panel to lesson 1 and its figure of
        // 20.
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.tv_review).performClick();
        Net.settle();
        assertEquals("Lesson 1", text(screen.getWindow().getDecorView(), R.id.tv_zwdc_lesson));
        assertEquals("20", text(screen.getWindow().getDecorView(), R.id.tv_zwdc));
        // Viewing as a teacher must send no HengMsg 34 request at all.
        assertTrue(backend.requests("HengMsg", "34").isEmpty());
    }

    @Test
    public void punchCardWithoutStudyShowsTheEmptyText() {
        // This seeded student has no punch records, so only the empty text is shown and the
        // content block stays hidden.
        Accounts.signIn(app, backend.store(), "13800000010", 0);
        StudentPunchCardActivity screen = open(StudentPunchCardActivity.class, null);
        assertTrue(shows(screen.getWindow().getDecorView(), "暂无打卡记录"));
        assertFalse(screen.findViewById(R.id.ll_content).isShown());
    }

    @Test
    public void loggingOutReturnsToRoleChoice() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        // The main screen is opened first so the test can check that logging out finishes it as
        // well.
        com.velmelio.student.activity.StudentMainActivity home = open(com.velmelio.student.activity.StudentMainActivity.class, null);
        StudentSettingActivity screen = open(StudentSettingActivity.class, null);
        assertEquals("Lily Chen", text(screen.getWindow().getDecorView(), R.id.tv_name));
        // Drains every activity started so far, so the next read after logging out sees only the
        // role-choice screen.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was started before the log-out
        }
        screen.findViewById(R.id.ll_out).performClick();
        // tv_over is the pop-up's confirm button.
        popup().findViewById(R.id.tv_over).performClick();
        // Logging out leaves the stored account as an empty string.
        assertEquals("", AccountUtils.getAccount(app));
        assertTrue(screen.isFinishing());
        assertTrue(home.isFinishing());
        // The role-choice screen is matched by its class name as a string.
        assertEquals("com.velmelio.main.activity.ChooseRoleActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningNotificationsOffOpensTheSystemSettings() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentSettingActivity screen = open(StudentSettingActivity.class, null);
        SwitchButton notices = screen.findViewById(R.id.switch_notice_button);
        // The switch starts checked, and opening the screen alone starts nothing.
        assertTrue(notices.isChecked());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        notices.toggle(false);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        Accounts.signIn(app, backend.store(), LILY, 0);
        // 300 * 1024 = 307200 bytes, which the screen shows as "(300.00K)", i.e. the size divided
        // by 1024 with two decimals.
        File cached = new File(app.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        StudentSettingActivity screen = open(StudentSettingActivity.class, null);
        assertEquals("(300.00K)", text(screen.getWindow().getDecorView(), R.id.tv_cach_size));
        screen.findViewById(R.id.ll_clean).performClick();
        popup().findViewById(R.id.tv_over).performClick();
        // The result toast appears asynchronously, so this polls up to 100 times at 50 ms each,
        // about 5 seconds, running the main looper each round so anything posted to it is
        // processed.
        for (int i = 0; i < 100 && !"清除缓存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // Once the cache is cleared the size is shown in the M unit as "(0.00M)", and the file
        // itself is gone.
        assertEquals("(0.00M)", text(screen.getWindow().getDecorView(), R.id.tv_cach_size));
        assertFalse(cached.exists());
    }

    @Test
    public void courseUnitsOpenALesson() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentNewConceptTwoActivity screen = open(StudentNewConceptTwoActivity.class, null);
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Two unit rows are listed, the first headed "2-1"; the second row's lesson grid holds
        // Lesson6 at index 1.
        assertEquals(2, rows(rv));
        assertEquals("2-1", text(row(rv, 0), R.id.tv_group));
        GridView lessons = row(rv, 1).findViewById(R.id.mgv);
        assertEquals("Lesson6", text(lessons.getAdapter().getView(1, null, lessons), R.id.tv_children));

        // Tapping Lesson6 must start the question-type screen with the extra under that key.
        StudyViews.clickItem(lessons, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudentChooseQuestionTypeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("StudentChooseQuestionTypeActivity.this"));
    }

    @Test
    public void teacherCourseShowsTheChosenClassesWrongAnswers() {
        Accounts.signIn(app, backend.store(), "13800000002", 2);
        // Adds a second class for this teacher and one wrong answer on lesson 2 in it, so that
        // choosing the class changes the counts shown.
        backend.store().insert("classes", Store.obj("id", "13", "schoolid", "1", "name", "Class C", "teacher", "13800000002"));
        backend.store().insert("st_lesson_errors", Store.obj("classid", "13", "lesson", "2", "student", "13800000020"));
        ARouter.getInstance().build("/student/NewConceptTwoActivity").navigation();
        NewConceptTwoActivity screen = open(NewConceptTwoActivity.class, shadowOf(app).getNextStartedActivity());
        // Before any choice is made, the first lesson request names class 11.
        assertEquals("11", backend.requests("LessonMsg", "2").get(0).get("classnum"));
        RecyclerView rv = screen.findViewById(R.id.rv);
        GridView lessons = row(rv, 0).findViewById(R.id.mgv);
        // Lesson 2 shows a count of "2" for class 11, and a lesson with no count hides the field.
        assertEquals("2", text(lessons.getAdapter().getView(0, null, lessons), R.id.tv_lesson_num));
        assertEquals(View.GONE, lessons.getAdapter().getView(1, null, lessons).findViewById(R.id.tv_lesson_num).getVisibility());

        screen.findViewById(R.id.tv_choice_class).performClick();
        GridView classes = popup().findViewById(R.id.gv);
        // Index 1 of the class grid in the pop-up is the Class C just inserted.
        assertEquals("Class C", text(classes.getAdapter().getView(1, null, classes), R.id.tv_class_name));
        StudyViews.clickItem(classes, 1);
        Net.after(200);
        // The second request names the chosen class 13.
        assertEquals("13", backend.requests("LessonMsg", "2").get(1).get("classnum"));
        // The grid is looked up again after the reload instead of reusing the earlier reference.
        lessons = row(rv, 0).findViewById(R.id.mgv);
        // Index 1 now shows "1", the single wrong answer inserted for class 13.
        assertEquals("1", text(lessons.getAdapter().getView(1, null, lessons), R.id.tv_lesson_num));

        StudyViews.clickItem(lessons, 1);
        // Tapping a lesson passes the chosen class as the num extra.
        assertEquals("13", shadowOf(screen).getNextStartedActivity().getStringExtra("num"));

        // With every class removed, a newly opened screen has no classes to offer, and tapping the
        // class choice shows the still-loading text.
        for (JsonObject c : backend.store().rows("classes")) {
            backend.store().remove("classes", c);
        }
        screen = open(NewConceptTwoActivity.class, null);
        screen.findViewById(R.id.tv_choice_class).performClick();
        Net.settle();
        assertTrue(shows(screen.getWindow().getDecorView(), "正在加载,不能选择班级"));
    }
}
