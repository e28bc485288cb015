/*
 * Drives three teacher screens under Robolectric with the BackendRule backend, signing in the same
 * account before each test. Each test builds an activity through setup() and calls Net.settle()
 * after any step that starts a request. It then checks both the requests the backend recorded and
 * what the screen shows. The reflection test carries the intent from the lesson hub into the
 * writing screen instead of building that screen on its own.
 */
package com.velmelio.gsk_teacher;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velmelio.gsk_teacher.activity.TeacherEvaluateRecordActivity;
import com.velmelio.gsk_teacher.activity.TeacherFansiMainActivity;
import com.velmelio.gsk_teacher.activity.TeacherMyFansiActivity;
import com.velmelio.gsk_teacher.activity.TeacherSyllabusActivity;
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
import org.robolectric.shadows.ShadowToast;

import static com.velmelio.gsk_teacher.TeacherJobsViews.rows;
import static com.velmelio.gsk_teacher.TeacherJobsViews.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course progress of a class, parents' evaluations, and writing a lesson reflection. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCoursesTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000002", 2);
    }

    @Test
    public void syllabusShowsTheUnitsForTheFirstClassProgress() {
        TeacherSyllabusActivity syllabus = Robolectric.buildActivity(TeacherSyllabusActivity.class).setup().get();
        Net.settle();
        // The first recorded CoursewareMessage request of type 25 must ask for class 11, which is
        // the first class's progress in the seeded backend.
        assertEquals("11", backend.requests("CoursewareMessage", "25").get(0).get("classnum"));
        // rows() counts the adapter's data and not laid-out views, so six means six units were
        // bound.
        assertEquals(6, rows((RecyclerView) syllabus.findViewById(R.id.rv)));
    }

    @Test
    public void parentsEvaluationsShowAverageAndComments() {
        TeacherEvaluateRecordActivity record = Robolectric.buildActivity(TeacherEvaluateRecordActivity.class).setup().get();
        Net.settle();
        assertEquals(2, rows((RecyclerView) record.findViewById(R.id.rv)));
        String shown = screen(record);
        // The screen text is passed as the message, so a failure prints everything shown when 4.5
        // is missing.
        assertTrue(shown, shown.contains("4.5"));
    }

    @Test
    public void reflectionOpensFromTheLessonHubAndEmptyTextIsRefused() {
        // The hub reads these ids from its intent; lessonId "3" is the value the next screen must
        // receive.
        Intent lesson = new Intent(RuntimeEnvironment.getApplication(), TeacherFansiMainActivity.class)
                .putExtra("gradeId", "1").putExtra("lessonId", "3").putExtra("classId", "1");
        TeacherFansiMainActivity hub = Robolectric.buildActivity(TeacherFansiMainActivity.class, lesson).setup().get();
        hub.findViewById(R.id.iv_mysikao).performClick();
        // getNextStartedActivity returns the intent the click started, and the writing screen is
        // built from it so it gets the same extras.
        Intent mine = shadowOf(hub).getNextStartedActivity();
        assertEquals("3", mine.getStringExtra("lessonId"));
        TeacherMyFansiActivity write = Robolectric.buildActivity(TeacherMyFansiActivity.class, mine).setup().get();
        write.findViewById(R.id.iv_save).performClick();
        // Saving before any text is entered must be refused with a toast.
        assertTrue(ShadowToast.showedToast("输入内容为空"));
        ((EditText) write.findViewById(R.id.et_content)).setText("Pair work helped.");
        write.findViewById(R.id.iv_save).performClick();
        // Once there is text, the toast echoes the saved text back.
        assertTrue(ShadowToast.showedToast("Pair work helped."));
    }
}
