package com.velmelio.gsk_teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velmelio.common.manager.PopUpManager;
import com.velmelio.testutil.Net;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Small view lookups for the teacher tests. */
final class TeacherViews {
    private TeacherViews() {
    }

    /** Whether a shown TextView under root has exactly this text. */
    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    static TextView find(View root, String text) {
        return find(root, text, true);
    }

    /** Whether a TextView under a (possibly detached) item view has exactly this text. */
    static boolean has(View root, String text) {
        return find(root, text, false) != null;
    }

    private static TextView find(View root, String text, boolean shownOnly) {
        if (root == null || (shownOnly ? !root.isShown() : root.getVisibility() != View.VISIBLE)) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Lays the list out at a phone's size and returns the item view at an adapter position. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The texts of all rows of a list, laid out. */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            TextView tv = row == null ? null : (TextView) row.findViewById(id);
            if (tv != null) {
                out.add(tv.getText().toString());
            }
        }
        return out;
    }

    /** The content of the popup PopUpManager shows. */
    static View popup() {
        return PopUpManager.popupWindow.getContentView();
    }

    /** Taps the entry with this text in a list popup (teacher_pop_item_common). */
    static void choose(View popup, int listId, String text) {
        ListView lv = (ListView) popup.findViewById(listId);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(lv.getAdapter().getItem(i))) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    static void itemClick(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Sets the wheels of the open date picker to year, month, day and confirms. */
    static void pickDate(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        find(dialog.getWindow().getDecorView(), "确定").performClick();
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Opens the one-field editor that the row starts for a result, types the text, saves, and hands
     * the editor's result back to the caller.
     */
    static <T extends Activity> T typeInEditor(Activity caller, Class<T> editor, View row, String text) {
        row.performClick();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        T screen = Robolectric.buildActivity(editor, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_edit)).setText(text);
        ((Button) screen.findViewById(R.id.bt_commit)).performClick();
        Net.settle();
        if (screen.isFinishing()) {
            shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        return screen;
    }

    /** The list (R.id.rv) of a page of the screen's view pager (R.id.vp). */
    static View pageList(Activity activity, int page) {
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp);
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentStatePagerAdapter) vp.getAdapter()).getItem(page);
        return f.getView().findViewById(R.id.rv);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
