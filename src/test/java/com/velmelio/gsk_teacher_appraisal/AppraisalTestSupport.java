/*
 * Static helpers that drive Robolectric activities for the appraisal tests. Every action that can
 * start network work (opening a screen, clicking, pressing an alert button, posting) ends with
 * Net.settle(), so callbacks have run before the test asserts. Views are found by recursive
 * depth-first walks from a root or decor view. Navigation is followed by reading the intent the
 * activity's shadow recorded and building the next activity from it. post sends one direct form
 * request through OkHttpUtils to seed backend data and returns the body its callback captured.
 */
package com.velmelio.gsk_teacher_appraisal;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velmelio.common.manager.PopUpManager;
import com.velmelio.testutil.Net;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the appraisal tests: open screens, follow navigation, read texts, send backend calls. */
final class AppraisalTestSupport {
    private AppraisalTestSupport() {
    }

    /**
     * setup() takes the activity through create, start and resume with the given intent; settling
     * afterwards lets its first load finish before the caller sees it.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Net.settle();
        return activity;
    }

    /** Opens the activity that {@code from} started last, with the intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the recorded intent, so calling follow twice for one
        // start finds nothing the second time.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing intent, or one aimed at another class, fails the test and puts the intent in
        // the message.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return open(expected, next);
    }

    /**
     * Returns the non-empty texts of visible views in depth-first order, for contains checks and
     * readable failure messages.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible hides its whole subtree, so its children are not walked
        // either.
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

    static View row(View root, int rvId, int position) {
        RecyclerView rv = root.findViewById(rvId);
        // Only rows the RecyclerView has laid out have a holder, so a position it has not bound
        // gives null; the error then lists what the list shows.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in " + texts(rv));
        }
        return holder.itemView;
    }

    static void click(View view) {
        view.performClick();
        Net.settle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks the view with this id in the popup shown last (PopUpManager). */
    static void clickInPopup(int id) {
        // PopUpManager.popupWindow is a static field, so this reaches whichever popup was stored
        // there last, whatever activity showed it.
        click(PopUpManager.popupWindow.getContentView().findViewById(id));
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE, applied to the latest
     * alert dialog.
     */
    static void alertButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        Net.settle();
    }

    static void alertOk() {
        alertButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Moves the latest date picker's year wheel by {@code years} and confirms. */
    static void pickYearsAhead(int years) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first NumberPicker in the walk is taken as the year wheel; with years = 2 its value
        // rises by two.
        NumberPicker year = find(dialog.getWindow().getDecorView(), NumberPicker.class, null);
        year.setValue(year.getValue() + years);
        // The confirm button is matched by its exact label text.
        click(find(dialog.getWindow().getDecorView(), Button.class, "确定"));
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> type, String text) {
        // A null text matches any view of the type; a non-null text casts the view to TextView, so
        // the type must then be a TextView subclass, as Button is.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V v = find(((ViewGroup) view).getChildAt(i), type, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Sends one form POST to a servlet of the stand-in (to set up what other users did). */
    static String post(String servlet, Map<String, String> params) {
        // A one-slot array lets the anonymous callback hand back the body; it is read only after
        // Net.settle(), and a network error fails the test through onError.
        final String[] reply = new String[1];
        OkHttpUtils.post().url("https://setup.example/" + servlet).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                reply[0] = response;
            }
        });
        Net.settle();
        return reply[0];
    }
}
