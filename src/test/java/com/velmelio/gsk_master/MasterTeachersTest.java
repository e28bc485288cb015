/*
 * Covers the teacher screens reached from MasterManagerTeachersActivity, whose "type" extra
 * selects where its rows lead: "3" to a teacher's parent evaluations and "1" to the teacher info
 * screen with class statistics and payments. teachers builds that list for a given type and
 * settles its request. Each later screen is built from the intent the previous one started, and
 * extras such as teacheraccount, c, classnum, lessonId and gradeId are checked along the way.
 * Further tests cover the lesson grid and class popup of MasterFansiActivity, and the error shown
 * when the backend is stopped.
 */
package com.velmelio.gsk_master;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.gsk_master.activity.MasterEvaluateRecordActivity;
import com.velmelio.gsk_master.activity.MasterFansDetailsActivity;
import com.velmelio.gsk_master.activity.MasterFansiActivity;
import com.velmelio.gsk_master.activity.MasterLookFansActivity;
import com.velmelio.gsk_master.activity.MasterManagerTeachersActivity;
import com.velmelio.gsk_master.activity.MasterPaystateDetailsActivity;
import com.velmelio.gsk_master.activity.MasterTeacherInfoActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.velmelio.gsk_master.MasterTestViews.row;
import static com.velmelio.gsk_master.MasterTestViews.rows;
import static com.velmelio.gsk_master.MasterTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Teachers: the school's teachers, a teacher's evaluations, class statistics and payments. */
@RunWith(RobolectricTestRunner.class)
public class MasterTeachersTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.signIn(app, backend.store(), "13800000003", 3);
    }

    /**
     * Builds the teachers list with the given type extra and waits for its data to arrive.
     */
    private MasterManagerTeachersActivity teachers(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterManagerTeachersActivity.class).putExtra("type", type);
        MasterManagerTeachersActivity activity = Robolectric.buildActivity(MasterManagerTeachersActivity.class, intent).setup().get();
        Net.settle();
        return activity;
    }

    @Test
    public void parentsEvaluationsOfATeacher() {
        MasterManagerTeachersActivity list = teachers("3");
        View root = list.findViewById(android.R.id.content);
        // Type "3" gives the page the evaluation title, and the school name comes from the backend
        // data.
        assertEquals("家长评价", text(root, R.id.tv_st_title));
        assertEquals("Riverside English School", text(root, R.id.tv_school_name));
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(2, rows(rv));

        row(rv, 0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // Row 0 is the teacher with account 13800000002, which is passed on as teacheraccount.
        assertEquals("13800000002", next.getStringExtra("teacheraccount"));
        MasterEvaluateRecordActivity record = Robolectric.buildActivity(MasterEvaluateRecordActivity.class, next).setup().get();
        Net.settle();
        RecyclerView reviews = record.findViewById(R.id.rv);
        // Position 0 is the summary head row (4.5, with 50% in tv_five), and the two reviews
        // follow it.
        assertEquals("4.5", text(row(reviews, 0), R.id.tv_show_score));
        assertEquals("50%", text(row(reviews, 0), R.id.tv_five));
        assertEquals(2, rows(reviews));
        // newest first, the parent's phone masked
        assertEquals("Homework is a little long.", text(row(reviews, 1), R.id.tv_content));
        assertEquals("138*****001", text(row(reviews, 1), R.id.tv_tel));
    }

    @Test
    public void classStatisticsAndPaymentsOfATeacher() {
        // With type "1", a row opens the teacher info screen.
        MasterManagerTeachersActivity list = teachers("1");
        row((RecyclerView) list.findViewById(R.id.rv), 0).performClick();
        // The controller is kept so the activity can be taken through pause, stop and destroy at
        // the end.
        ActivityController<MasterTeacherInfoActivity> controller = Robolectric.buildActivity(MasterTeacherInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        Net.settle();
        View root = controller.get().findViewById(android.R.id.content);
        assertEquals("Grace Zhou", text(root, R.id.tv_st_title));
        assertEquals("女", text(root, R.id.tv_sex));
        // "1/2" matches the payment details below, where one of the class's two students has paid.
        assertEquals("1/2", text(root, R.id.tv_pay_persent));
        assertEquals("85.0%", text(root, R.id.tv_turn));

        // tv_class moves the pager to page 1 and loads the class list.
        root.findViewById(R.id.tv_class).performClick();
        Net.settle();
        assertEquals(1, ((ViewPager) root.findViewById(R.id.vp)).getCurrentItem());
        RecyclerView classes = root.findViewById(R.id.rv);
        // Ten classes are listed, and the first one is Class A.
        assertEquals(10, rows(classes));
        View first = row(classes, 0);
        assertEquals("Class A", text(first, R.id.tv_class_name));
        assertEquals("1/2", text(first, R.id.tv_jfmx));
        assertEquals("81.5", text(first, R.id.tv_xspjcj));

        // The class's bt_jfmx opens the payment details, passing the teacher's account in "c" and
        // the class number in "classnum".
        first.findViewById(R.id.bt_jfmx).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("13800000002", next.getStringExtra("c"));
        assertEquals("1", next.getStringExtra("classnum"));
        MasterPaystateDetailsActivity pay = Robolectric.buildActivity(MasterPaystateDetailsActivity.class, next).setup().get();
        Net.settle();
        RecyclerView students = pay.findViewById(R.id.rv);
        assertEquals(2, rows(students));
        // The two students agree with the "1/2" shown earlier: one has paid and one has not.
        assertEquals("已缴", text(row(students, 0), R.id.tv_state));
        assertEquals("未缴", text(row(students, 1), R.id.tv_state));

        // tv_lessons opens the lesson screen for the same teacher.
        root.findViewById(R.id.tv_lessons).performClick();
        Intent lessons = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MasterFansiActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals("13800000002", lessons.getStringExtra("teacheraccount"));
        // Takes the info screen through the rest of its lifecycle, so its stop and destroy code
        // runs inside the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void lessonsOfATeacher() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterFansiActivity.class).putExtra("teacheraccount", "13800000002");
        MasterFansiActivity lessons = Robolectric.buildActivity(MasterFansiActivity.class, intent).setup().get();
        Net.settle();
        // The lessons request, Nce2KjMsg number 5, sends the teacher's account in "c".
        assertEquals("13800000002", backend.requests("Nce2KjMsg", "5").get(0).get("c"));
        RecyclerView units = lessons.findViewById(R.id.rv);
        // Two units are shown; the first is grouped as "2-1" and holds a grid of lessons.
        assertEquals(2, units.getAdapter().getItemCount());
        View unit = row(units, 0);
        assertEquals("2-1", text(unit, R.id.tv_group));
        GridView grid = unit.findViewById(R.id.mgv);
        // Clicking grid item 1 opens the lesson whose lessonId is "2".
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent next = shadowOf(lessons).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("lessonId"));
        MasterFansDetailsActivity lesson = Robolectric.buildActivity(MasterFansDetailsActivity.class, next).setup().get();
        // iv_mysikao opens MasterLookFansActivity with gradeId "1".
        lesson.findViewById(R.id.iv_mysikao).performClick();
        Intent thinking = shadowOf(lesson).getNextStartedActivity();
        assertEquals(MasterLookFansActivity.class.getName(), thinking.getComponent().getClassName());
        assertEquals("1", thinking.getStringExtra("gradeId"));

        lessons.findViewById(R.id.tv_choice_class).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content is measured at 1080 px wide with free height and then laid out, so
        // that its list builds the class row read below.
        pop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        pop.layout(0, 0, 1080, pop.getMeasuredHeight());
        assertEquals("Class A", text(pop, R.id.tv_class_name));
    }

    @Test
    public void failedRequestShowsTheNetworkError() {
        // With the server stopped, the list request fails.
        backend.stopServer();
        MasterManagerTeachersActivity list = teachers("1");
        // The failure shows BaseApplication.ERROR as a toast, and the loading view ends up hidden.
        assertEquals(BaseApplication.ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.findViewById(R.id.rl_loading).getVisibility());
    }
}
