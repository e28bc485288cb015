/*
 * Exercises the homework screens under Robolectric against the BackendRule backend. One test
 * assigns text, a picked picture and a changed student choice, then follows the history list into
 * the screen of who got the homework. Other tests cover the save being refused locally, refused by
 * the server, and a class with no students. Each picture comes from pickedPhoto writing a small
 * JPEG into a TemporaryFolder and feeding it back as the picker's result. Counts are compared with
 * the rows in the backend store, and the history count is limited to the current month by
 * thisMonth().
 */
package com.velmelio.gsk_teacher;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.velmelio.gsk_teacher.activity.TeacherAssignHomeworkActivity;
import com.velmelio.gsk_teacher.activity.TeacherHistoryHomeWorkActivity;
import com.velmelio.gsk_teacher.activity.TeacherQueryHomeWorkActivity;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.Store;

import static com.velmelio.gsk_teacher.TeacherJobsViews.cell;
import static com.velmelio.gsk_teacher.TeacherJobsViews.pickedPhoto;
import static com.velmelio.gsk_teacher.TeacherJobsViews.row;
import static com.velmelio.gsk_teacher.TeacherJobsViews.rows;
import static com.velmelio.gsk_teacher.TeacherJobsViews.screen;
import static com.velmelio.gsk_teacher.TeacherJobsViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Assigning homework (text, picture, chosen students), its history and who it went to. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Holds the JPEG files pickedPhoto writes; the folder is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void signIn() {
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000002", 2);
    }

    @Test
    public void assignedHomeworkWithPictureShowsInHistory() throws Exception {
        TeacherAssignHomeworkActivity assign = Robolectric.buildActivity(TeacherAssignHomeworkActivity.class).setup().get();
        Net.settle();
        GridView roster = assign.findViewById(R.id.mgv);
        // The signed-in teacher's class has two students in the seeded backend.
        assertEquals(2, roster.getAdapter().getCount());
        // cell() builds a fresh cell through the adapter's getView, so the click goes through the
        // listener that getView attaches.
        cell(roster, 1).findViewById(R.id.ll_out).performClick();
        ((EditText) assign.findViewById(R.id.et_new_work)).setText("Write Lesson 5 twice.");
        ((EditText) assign.findViewById(R.id.et_last_work)).setText("Good reading.");
        GridView pictures = assign.findViewById(R.id.mgvShowWork);
        // The last cell of the picture grid opens the picker.
        pictures.performItemClick(null, pictures.getAdapter().getCount() - 1, 0);
        Intent picker = shadowOf(assign).getNextStartedActivity();
        // The picked file comes back through the picker's result intent.
        shadowOf(assign).receiveResult(picker, Activity.RESULT_OK, pickedPhoto(tmp.getRoot()));
        // After one picture is picked the grid holds two cells, the picture and the last cell.
        assertEquals(2, pictures.getAdapter().getCount());

        assign.findViewById(R.id.lv_record).performClick();
        // The history intent is taken before saving, since a successful save finishes the form.
        Intent toHistory = shadowOf(assign).getNextStartedActivity();
        assign.findViewById(R.id.tv_save).performClick();
        Net.settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(assign.isFinishing());
        assertEquals("9", backend.requests("HengMsg", "9").get(0).type());
        JsonObject saved = newest(backend.store().rows("homework"));
        assertEquals("Write Lesson 5 twice.", Store.text(saved, "CONTENT"));
        // Only account 13800000000 is stored as a recipient after the tap on cell 1.
        assertEquals("[\"13800000000\"]", Store.text(saved, "students"));
        // The picked picture was uploaded and is stored under USER_PICTURE1.
        assertFalse(Store.text(saved.getAsJsonObject("images"), "USER_PICTURE1").isEmpty());

        TeacherHistoryHomeWorkActivity history = Robolectric.buildActivity(TeacherHistoryHomeWorkActivity.class, toHistory).setup().get();
        Net.settle();
        RecyclerView rv = history.findViewById(R.id.rv);
        // The history list only covers homework created in the current month, so the expected
        // count is filtered the same way.
        assertEquals(thisMonth(backend.store().rows("homework")), rows(rv));
        View item = row(rv, 0);
        assertEquals("Write Lesson 5 twice.", text(item, R.id.tv_this_homework));
        assertEquals("Good reading.", text(item, R.id.tv_last_homework));
        // The inner list of the history item holds the one uploaded picture.
        assertEquals(1, rows((RecyclerView) item.findViewById(R.id.rv)));

        item.findViewById(R.id.ll_app_homework).performClick();
        TeacherQueryHomeWorkActivity query = Robolectric.buildActivity(TeacherQueryHomeWorkActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        Net.settle();
        GridView who = query.findViewById(R.id.mgv);
        assertEquals(2, who.getAdapter().getCount());
        // lv_gary is shown on cell 1 and hidden on cell 0, matching which student was chosen.
        assertEquals(View.VISIBLE, cell(who, 1).findViewById(R.id.lv_gary).getVisibility());
        assertEquals(View.GONE, cell(who, 0).findViewById(R.id.lv_gary).getVisibility());
    }

    @Test
    public void homeworkNeedsStudentsAndTextOrPicture() {
        TeacherAssignHomeworkActivity assign = Robolectric.buildActivity(TeacherAssignHomeworkActivity.class).setup().get();
        Net.settle();
        assign.findViewById(R.id.tv_save).performClick();
        Net.settle();
        // A save with neither text nor picture is refused before any student check.
        assertTrue(screen(assign).contains("请布置本次作业或上传图片"));

        GridView roster = assign.findViewById(R.id.mgv);
        for (int i = 0; i < 2; i++) {
            // Tapping both cells leaves no student chosen, which is why the next save is refused.
            cell(roster, i).findViewById(R.id.ll_out).performClick();
        }
        ((EditText) assign.findViewById(R.id.et_new_work)).setText("Read aloud.");
        assign.findViewById(R.id.tv_save).performClick();
        Net.settle();
        assertTrue(screen(assign).contains("请至少选择一个学生"));
        // No HengMsg request of type 91 may reach the backend.
        assertTrue(backend.requests("HengMsg", "91").isEmpty());
    }

    @Test
    public void aRefusedHomeworkKeepsTheFormOpen() {
        TeacherAssignHomeworkActivity assign = Robolectric.buildActivity(TeacherAssignHomeworkActivity.class).setup().get();
        Net.settle();
        cell((GridView) assign.findViewById(R.id.mgv), 1).findViewById(R.id.ll_out).performClick();
        ((EditText) assign.findViewById(R.id.et_new_work)).setText("Read aloud.");
        // Class 11 is handed to another teacher in the store, so the backend refuses the save with
        // code 101.
        backend.store().first("classes", "id", "11").addProperty("teacher", "13800000012");
        assign.findViewById(R.id.tv_save).performClick();
        Net.settle();
        assertEquals("上传失败,返回异常码是:101", ShadowToast.getTextOfLatestToast());
        // A refused save keeps the form open and the typed text in place.
        assertFalse(assign.isFinishing());
        assertEquals("Read aloud.", ((EditText) assign.findViewById(R.id.et_new_work)).getText().toString());
    }

    @Test
    public void aClassWithoutStudentsHidesTheForm() {
        // Every account in class 11 is moved to class 12, which leaves the teacher's class empty.
        for (JsonObject a : backend.store().where("accounts", "classid", "11")) {
            a.addProperty("classid", "12");
        }
        TeacherAssignHomeworkActivity assign = Robolectric.buildActivity(TeacherAssignHomeworkActivity.class).setup().get();
        Net.settle();
        // With no students, tv_msg is shown and the form content is hidden.
        assertEquals(View.VISIBLE, assign.findViewById(R.id.tv_msg).getVisibility());
        assertEquals(View.GONE, assign.findViewById(R.id.sl_content).getVisibility());
    }

    private static int thisMonth(List<JsonObject> homework) {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        int n = 0;
        for (JsonObject h : homework) {
            // A row counts when its created value starts with the current year and month,
            // formatted as yyyy-MM.
            n += Store.text(h, "created").startsWith(month) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject newest(List<JsonObject> rows) {
        // Rows are assumed to be kept in insertion order; an empty list throws
        // IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }
}
