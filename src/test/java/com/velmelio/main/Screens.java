package com.velmelio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmelio.common.view.cleanedittext.CommonEditText;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the account tests look at on a screen, and the next screen it started. */
final class Screens {
    private Screens() {
    }

    /** The texts of the shown views of the screen (snackbars included). */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static void type(Activity activity, int id, String text) {
        ((CommonEditText) activity.findViewById(id)).getEdittext().setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The next activity the app started (from the screen or, by ARouter, from the app). */
    static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpened(Intent started, Class<?> cls) {
        assertNotNull("nothing started, expected " + cls.getSimpleName(), started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
    }

    /**
     * The role screens belong to other packages: where such a screen is in the build (its @Route
     * registered) ARouter must have started it; where it is not yet, ARouter starts nothing.
     */
    static void assertRouted(Intent started, String className) {
        boolean inBuild;
        try {
            Class.forName(className);
            inBuild = true;
        } catch (ClassNotFoundException e) {
            inBuild = false;
        }
        if (inBuild) {
            assertNotNull("nothing started, expected " + className, started);
            assertEquals(className, started.getComponent().getClassName());
        } else {
            assertNull(started);
        }
    }
}
