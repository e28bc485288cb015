package com.velmelio.student;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.testutil.Net;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import backend.Store;

/** View helpers of the student-study and question-bank tests; screens opened here are closed in close(). */
public final class StudyViews {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private StudyViews() {
    }

    /** Opens a screen with this intent (null: none) and waits for its requests. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        Net.settle();
        layout(c.get());
        return c.get();
    }

    /** Destroys the screens opened by open(), so they stop receiving bus events. */
    public static void close() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        OPEN.clear();
    }

    /** Moves the seeded homework into this month (the homework list asks for the current month). */
    public static void homeworkThisMonth(Store store) {
        String month = DateUtils.getTime(new Date(), "yyyy-MM");
        for (JsonObject hw : store.rows("homework")) {
            hw.addProperty("created", month + Store.text(hw, "created").substring(7));
        }
    }

    /** Measures and lays the screen out (pagers create their pages here), then settles. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Net.settle();
        }
    }

    /** The view of one adapter position of a list. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps one row of a ListView/GridView. */
    public static void clickItem(AbsListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** Taps the n-th tappable span (in text order) of a TextView. */
    public static void clickSpan(TextView tv, int n) {
        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        spans[n].onClick(tv);
    }

    /** The content of the pop-up shown last. */
    public static View popup() {
        return PopUpManager.popupWindow.getContentView();
    }

    /** Types into the input pop-up shown last and confirms. */
    public static void typeInPopup(String text, int inputId, int okId) {
        ((EditText) popup().findViewById(inputId)).setText(text);
        popup().findViewById(okId).performClick();
    }

    /** The first view of this class under root (depth first), or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a shown TextView under root has exactly this text. */
    public static boolean shows(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
