/*
 * Covers the teacher-review flow for a signed-in parent: the review page, the edit icon that leads
 * to a new-review form, and what that form sends. The tests set the star bar and text box directly
 * and then submit. They check the toast, the row stored in the evaluations table, and what the
 * review page shows afterwards. openForm is the shared path from the page's edit icon to the form.
 */
package com.velmelio.gsk_parents;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velmelio.common.view.StarClickBar;
import com.velmelio.gsk_parents.activity.ParentsAddNewEvaluateActiivty;
import com.velmelio.gsk_parents.activity.ParentsEvaluateTeacherActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static com.velmelio.gsk_parents.ParentsTestSupport.click;
import static com.velmelio.gsk_parents.ParentsTestSupport.empty;
import static com.velmelio.gsk_parents.ParentsTestSupport.follow;
import static com.velmelio.gsk_parents.ParentsTestSupport.open;
import static com.velmelio.gsk_parents.ParentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParentsEvaluateTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000001", 1);
    }

    private ParentsAddNewEvaluateActiivty openForm(ParentsEvaluateTeacherActivity page) {
        click(page, R.id.iv_edit);
        return follow(page, ParentsAddNewEvaluateActiivty.class);
    }

    @Test
    public void rateTheTeacherAndSeeTheReview() {
        // Evaluations are cleared first, so the single review found below can only be the one this
        // test submits.
        empty(backend.store(), "evaluations");
        ParentsEvaluateTeacherActivity page = open(ParentsEvaluateTeacherActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_edit).getVisibility());
        // The form header shows the child's teacher with a gender line, which confirms that the
        // form was opened for that teacher.
        ParentsAddNewEvaluateActiivty form = openForm(page);
        assertTrue(texts(form).contains("Grace Zhou"));
        assertTrue(texts(form).contains("性别：女"));

        ((StarClickBar) form.findViewById(R.id.bar)).setStarMark(4);
        ((EditText) form.findViewById(R.id.et_input)).setText("Patient and clear.");
        click(form, R.id.bt_commit);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        List<JsonObject> reviews = backend.store().where("evaluations", "teacher", "13800000002");
        assertEquals(1, reviews.size());
        // Four stars become grade "4" in the stored row and "4.0" on the page. classnum "11" is
        // the child's class, the same class row that the last test edits.
        assertEquals("4", Store.text(reviews.get(0), "grade"));
        assertEquals("11", Store.text(reviews.get(0), "classnum"));
        // The review page is read again after the form finishes, so it must have reloaded to show
        // the new text and the reviewer's masked number.
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("Patient and clear."));
        assertTrue(shown.contains("138*****001"));
        assertTrue(shown.contains("4.0"));
    }

    @Test
    public void reviewNeedsTextAndStars() {
        ParentsAddNewEvaluateActiivty form = openForm(open(ParentsEvaluateTeacherActivity.class));
        ((StarClickBar) form.findViewById(R.id.bar)).setStarMark(5);
        // Stars are set but the text is empty, so the toast reports the missing content.
        click(form, R.id.bt_commit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((StarClickBar) form.findViewById(R.id.bar)).setStarMark(0);
        ((EditText) form.findViewById(R.id.et_input)).setText("Good");
        click(form, R.id.bt_commit);
        // The text is set but there are zero stars, so the toast reports the missing rating.
        // Neither attempt reached the backend, since no msg/28 request was recorded.
        assertEquals("评分不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("msg", "28").isEmpty());
    }

    @Test
    public void childWithoutTeacherShowsDefaultsAndNoEditButton() {
        // Blanking the teacher of class 11 leaves the child without a teacher. The page warns by
        // toast, hides its edit icon and falls back to the default rating of 5.00.
        backend.store().first("classes", "id", "11").addProperty("teacher", "");
        ParentsEvaluateTeacherActivity page = open(ParentsEvaluateTeacherActivity.class);
        assertEquals("账号无对应的教师信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.iv_edit).getVisibility());
        assertTrue(texts(page).contains("5.00"));
    }
}
