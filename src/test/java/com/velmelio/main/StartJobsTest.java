/*
 * Runs WelcomeActivity under Robolectric against the backend of BackendRule and checks which
 * screen it starts next and which of two launcher components it enables. The state carried between
 * launches is in SPUtil preferences ("isfirst", "lasticon", "servicepettype") and in the backend
 * store, which tests edit before calling welcome(). A first launch goes to GuideActivity, whose go
 * button leads to ChooseRoleActivity; later launches go to role choice or, for a signed-in
 * account, to that role's screen by ARouter. A missing or failed version reply, and leaving before
 * the reply, are covered too.
 */
package com.velmelio.main;

import static com.velmelio.main.Screens.assertOpened;
import static com.velmelio.main.Screens.assertRouted;
import static com.velmelio.main.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velmelio.common.utils.SPUtil;
import com.velmelio.main.activity.ChooseRoleActivity;
import com.velmelio.main.activity.GuideActivity;
import com.velmelio.main.activity.WelcomeActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: WelcomeActivity (launcher icon switch, next screen) and the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * backend.store() holds the rows the app's requests are answered from; tests change them
     * before launching, and stopServer() makes the requests fail.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The two launcher entries the icon switch toggles: an app_icon of "1" is expected to enable
     * "year" and disable "def", and "0" the reverse.
     */
    private final ComponentName def = new ComponentName(app, "com.velmelio.jpxb.def");
    private final ComponentName year = new ComponentName(app, "com.velmelio.jpxb.year");

    /** Opens the launcher entry and waits for the version reply and the 200 ms delay. */
    private Activity welcome() {
        // setup() takes the screen through create, start and resume, so the version request is
        // sent before the wait starts.
        Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Net.after(200);
        // Every caller relies on this: the welcome screen finishes itself once it has started the
        // next screen.
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void firstRunShowsTheGuideThenRoleChoice() {
        // "isfirst" is not set in this test, so the first launch goes to the guide and not to role
        // choice.
        assertOpened(next(welcome()), GuideActivity.class);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View go = guide.findViewById(R.id.bt_go_main);
        // The go button stays hidden until the guide's pager reaches page index 4.
        assertEquals(View.GONE, go.getVisibility());
        ((ViewPager) guide.findViewById(R.id.vp_glide)).setCurrentItem(4);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertOpened(next(guide), ChooseRoleActivity.class);

        // No preference is set by the test between the two launches, so the guide run itself is
        // what makes this second launch skip it.
        assertOpened(next(welcome()), ChooseRoleActivity.class);
    }

    @Test
    public void storedAccountOpensItsRoleScreen() {
        // "isfirst" true makes every launch in the loop skip the guide.
        SPUtil.put(app, "isfirst", true);
        // Each case is phone, role number for Accounts.signIn, and the class ARouter should start;
        // the two role-0 accounts expect different screens, so the choice depends on the account
        // as well as the role.
        String[][] cases = {
                {"13800000000", "0", "com.velmelio.student.activity.StudentMainActivity"},
                {"13800000010", "0", "com.velmelio.student.activity.StudentGetpetOneActivity"},
                {"13800000001", "1", "com.velmelio.gsk_parents.activity.ParentsMainActivity"},
                {"13800000002", "2", "com.velmelio.gsk_teacher.activity.TeacherMainActivity"},
                {"13800000003", "3", "com.velmelio.gsk_master.activity.MasterMainActivity"}};
        for (String[] c : cases) {
            // Cleared on each pass so a value left by the previous case's launch does not carry
            // into the next one.
            SPUtil.put(app, "servicepettype", "");
            Accounts.signIn(app, backend.store(), c[0], Integer.parseInt(c[1]));
            // If a role's class is not in this build, assertRouted expects nothing to be started
            // instead.
            assertRouted(next(welcome()), c[2]);
        }
    }

    @Test
    public void iconSwitchFollowsTheServer() {
        SPUtil.put(app, "isfirst", true);
        PackageManager pm = app.getPackageManager();
        // The first appver row is what the version reply carries; "1" should flip both components
        // and be remembered as "lasticon".
        backend.store().rows("appver").get(0).addProperty("app_icon", "1");
        welcome();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(year));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(def));
        assertEquals("1", SPUtil.getString(app, "lasticon"));

        // Setting "0" on the same row must reverse both components and store "0", so the switch
        // works in both directions.
        backend.store().rows("appver").get(0).addProperty("app_icon", "0");
        welcome();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(year));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(def));
        assertEquals("0", SPUtil.getString(app, "lasticon"));
    }

    @Test
    public void unchangedIconTouchesNothing() {
        SPUtil.put(app, "isfirst", true);
        // "lasticon" already matches the server's value, so neither component may be changed: both
        // keep COMPONENT_ENABLED_STATE_DEFAULT.
        SPUtil.put(app, "lasticon", "1");
        backend.store().rows("appver").get(0).addProperty("app_icon", "1");
        assertOpened(next(welcome()), ChooseRoleActivity.class);
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(year));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(def));
    }

    @Test
    public void leavingBeforeTheVersionReplyDoesNotCrash() {
        // The screen is destroyed right after create, before the version reply; the test passes as
        // long as the late reply and the delay run without throwing.
        Robolectric.buildActivity(WelcomeActivity.class).create().destroy();
        Net.after(200);
    }

    @Test
    public void failedOrUnparsableVersionReplyStillMovesOn() {
        SPUtil.put(app, "isfirst", true);
        // no version row: the reply has no serverjson
        backend.store().remove("appver", backend.store().rows("appver").get(0));
        assertOpened(next(welcome()), ChooseRoleActivity.class);
        // With the server stopped the version request fails, and the launch must still reach role
        // choice.
        backend.stopServer();
        assertOpened(next(welcome()), ChooseRoleActivity.class);
    }
}
