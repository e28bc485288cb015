package com.velmelio.student;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmelio.student.activity.*;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Smoke9Test {
    @Rule
    public BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        StudyViews.close();
    }

    static void dump(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void smoke() {
        Accounts.signIn(app, backend.store(), "13800000000", 0);
        Class<?>[] all = {StudentVocabularyPreviewActivity.class, StudentTextPrepareActivity.class, StudentPrepareDetectionActivity.class,
                StudentVocabularyDetectionActivity.class, StudentAddVocabularyDetectionActivity.class, StudentGrammarDetectionActivity.class,
                StudentReadActivity.class, StudentWriteActivity.class, StudentNewPracticeActivity.class, StudentPracticeActivity.class,
                StudentErrorQuestionsActivity.class};
        for (Class<?> c : all) {
            try {
                Intent i = new Intent(app, c).putExtra("lessonid", "1").putExtra("gradeid", "1");
                Activity a = StudyViews.open(c.asSubclass(Activity.class), i);
                StringBuilder sb = new StringBuilder();
                dump(a.getWindow().getDecorView(), sb);
                System.out.println("SMOKE " + c.getSimpleName() + " OK " + sb + " toast=" + ShadowToast.getTextOfLatestToast());
            } catch (Throwable t) {
                System.out.println("SMOKE " + c.getSimpleName() + " FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
