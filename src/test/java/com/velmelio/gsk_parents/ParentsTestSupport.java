package com.velmelio.gsk_parents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmelio.testutil.Net;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers shared by the parent-area tests: open screens, follow navigation, read texts. */
final class ParentsTestSupport {
    private ParentsTestSupport() {
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Net.settle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** Opens the activity that {@code from} started last, with the intent it sent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return open(expected, next);
    }

    /** Every shown text under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Empties a seeded table, for a test that lists only the rows it adds. */
    static void empty(Store store, String table) {
        for (JsonObject row : store.rows(table)) {
            store.remove(table, row);
        }
    }

    /** The row view at adapter position {@code position} of the RecyclerView {@code rvId}. */
    static View row(Activity activity, int rvId, int position) {
        RecyclerView rv = activity.findViewById(rvId);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in " + texts(rv));
        }
        return holder.itemView;
    }

    /** Clicks a view and waits for what it started. */
    static void click(View view) {
        view.performClick();
        Net.settle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Net.settle();
    }

    /** Presses the button with this text in the latest dialog (the date picker's 确定). */
    static void pressInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button " + text + " in " + texts(dialog.getWindow().getDecorView()));
        }
        button.performClick();
        Net.settle();
    }

    /** Sets the wheels of the latest date picker (year, month, ...) and confirms. */
    static void pick(int... values) {
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        pressInLatestDialog("确定");
    }

    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
