/*
 * Builds the launcher activity under Robolectric, then, for at most eight hops, lets pending
 * requests and half a second of delayed posts run and builds whichever activity was started next.
 * The last activity's decor view is drawn into a bitmap and saved, and its shown texts are printed
 * depth-first. The backend rule is in place, and any sign-in is written, before the first activity
 * is built.
 */
package com.velmelio.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Not a test: the program's start under Robolectric (README: mvn test -Dtest=StartApp), left out
 * of the normal test run. It starts the backend stand-in, opens the launcher entry, follows each
 * screen the app starts, then leaves what the last screen shows in target/start-screen.png and
 * prints its visible texts. -Dstart.login=ACCOUNT:ROLE starts as a later run with that seeded
 * account signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty or colon-free value skips sign-in. demo:2 signs in account demo with role 2,
        // and a role that is not a number throws NumberFormatException.
        String login = System.getProperty("start.login", "");
        if (login.contains(":")) {
            String[] parts = login.split(":");
            Accounts.signIn(app, backend.store(), parts[0], Integer.parseInt(parts[1]));
            com.velmelio.common.utils.SPUtil.put(app, "isfirst", true);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Takes the first launcher match; with no match, get(0) throws IndexOutOfBoundsException.
        ResolveInfo entry = entries.get(0);
        // For an activity alias, targetActivity names the class behind it, which Class.forName
        // needs.
        String target = entry.activityInfo.targetActivity != null ? entry.activityInfo.targetActivity : entry.activityInfo.name;
        System.out.println("launcher entry: " + entry.activityInfo.name + " -> " + target);
        Intent intent = new Intent(launcher).setClassName(app, target);
        Activity shown = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup().get();
        for (int hop = 0; hop < 8; hop++) {
            Net.after(500);
            // getNextStartedActivity removes the intent it returns. Starts made through the
            // application context are recorded on the application and others on the activity, so
            // both are checked.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(shown).getNextStartedActivity();
            }
            // An implicit intent has no component and ends the walk, since there is no class to
            // build.
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("started: " + next.getComponent().getClassName());
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        Net.after(500);
        View root = shown.getWindow().getDecorView();
        // A view that was never laid out has zero size, and createBitmap rejects a zero width or
        // height, hence the minimum of one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder does not exist, the
        // stream fails with FileNotFoundException.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + shown.getClass().getName() + " -> " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
