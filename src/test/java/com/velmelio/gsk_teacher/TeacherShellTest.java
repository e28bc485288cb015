/*
 * Robolectric tests that drive the teacher module's shell against the fake backend held by
 * BackendRule, with the teacher account signed in before each test. A route is resolved through
 * ARouter, the Intent it started is read back from the shadow application, and Screens builds the
 * activity from that Intent so route extras reach it. The me and message tabs are instead added on
 * their own into a bare FragmentActivity by host(). Net.settle() follows each step that loads
 * data, before any view is checked.
 */
package com.velmelio.gsk_teacher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.gsk_teacher.activity.TeacherAddressBookActivity;
import com.velmelio.gsk_teacher.activity.TeacherPracticeActivity;
import com.velmelio.gsk_teacher.activity.TeacherStrategyActivity;
import com.velmelio.gsk_teacher.fragment.TeacherMeFragment;
import com.velmelio.gsk_teacher.fragment.TeacherMessageFragment;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;
import com.velmelio.testutil.WebPages;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.velmelio.gsk_teacher.TeacherViews.popup;
import static com.velmelio.gsk_teacher.TeacherViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's main screen with its home tiles, the me and message tabs (hosted on their own) and
 * the usage guide.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherShellTest {
    /**
     * Holds the store that the sign-in below writes the account into, and that the screens read.
     */
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public Screens screens = new Screens();
    /**
     * Fetched anew in setUp, since each Robolectric test runs with its own application instance.
     */
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Uses the same number and type (2) that the appraisal tests use for the teacher; the
        // me-tab test later expects this number on screen.
        Accounts.signIn(app, backend.store(), "13800000002", 2);
    }

    /**
     * Opens a plain FragmentActivity and places the tab in android.R.id.content, so the tab can be
     * checked without the main screen around it; returns the host so its decor view can be
     * searched.
     */
    private FragmentActivity host(Fragment tab) {
        FragmentActivity host = screens.open(FragmentActivity.class);
        // commitNow runs the transaction at once, so the fragment's views exist when Net.settle
        // and the lookups that follow run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Net.settle();
        return host;
    }

    @Test
    public void mainScreenHomeTilesOpenTheirScreens() {
        // Navigating with the application context means the start is recorded on the application's
        // shadow, which is read next.
        ARouter.getInstance().build("/teacher/TeacherMainActivity").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(com.velmelio.gsk_teacher.activity.TeacherMainActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity main = screens.open(com.velmelio.gsk_teacher.activity.TeacherMainActivity.class, started);
        Net.settle();
        android.widget.GridView gv = main.findViewById(R.id.gv);
        // Tile names in adapter order: tile i must open opened[i], so reordering the grid means
        // reordering this array.
        String[] opened = {"TeacherSyllabusActivity", "TeacherShowActivity", "TeacherStudentFileActivity",
                "TeacherBirthdayActivity", "TeacherTakeLineListActivity", "TeacherRatifyLeaveListActivity",
                "TeacherAttendanceManagementActivity", "TeacherAssignHomeworkActivity", "NewConceptTwoActivity",
                "TeacherPracticeActivity", "TeacherScoreManagerActivity", "TeacherRedpackageVeriActivity",
                "TeacherEvaluateRecordActivity", "TeacherLivingListActivity", "TkTeacherAppraisalMainActivity"};
        // Checking the count first makes a missing or extra tile fail here rather than as a null
        // Intent in the loop.
        assertEquals(opened.length, gv.getAdapter().getCount());
        for (int i = 0; i < opened.length; i++) {
            // Each tile gets a fresh item view from the adapter, and its position doubles as the
            // row id.
            gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            // A tile may start its screen through the activity or through the application context,
            // so the activity's shadow is read first and the application's second.
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            // Matching on "." plus the simple name keeps one class name from matching another that
            // merely ends with it; the message names the failing tile.
            assertTrue(opened[i], next.getComponent().getClassName().endsWith("." + opened[i]));
        }
    }

    /** The practice page opens links to another host in the browser and hands the account only to its own pages. */
    @Test
    public void practicePageSendsOtherHostsToTheBrowser() {
        ARouter.getInstance().build("/teacher/TeacherMainActivity").navigation(app);
        FragmentActivity main = screens.open(com.velmelio.gsk_teacher.activity.TeacherMainActivity.class, shadowOf(app).getNextStartedActivity());
        Net.settle();
        android.widget.GridView gv = main.findViewById(R.id.gv);
        // Position 9 is TeacherPracticeActivity in the tile order checked by the test above.
        gv.performItemClick(gv.getAdapter().getView(9, null, gv), 9, 9);
        Activity practice = screens.open(TeacherPracticeActivity.class, shadowOf(main).getNextStartedActivity());
        WebView web = practice.findViewById(R.id.webView);
        // The helper returns the URL that is then reported as the page's own when it finishes
        // loading.
        String home = WebPages.otherSitesOpenInTheBrowser(web);
        // Calls the WebViewClient's onPageFinished directly, as the WebView would after loading
        // that URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, home);
        // Once its own page finishes, the client loads a javascript: call that passes the
        // account's phone number and name to the page.
        assertEquals("javascript:alertName('13800000002','Grace Zhou')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void usageGuideOpensByItsPath() {
        ARouter.getInstance().build("/teacher/TeacherStrategyActivity").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TeacherStrategyActivity.class.getName(), started.getComponent().getClassName());
        TeacherStrategyActivity guide = screens.open(TeacherStrategyActivity.class, started);
        // shows() needs the guide's TextView to be shown and to hold exactly the string resource's
        // text.
        assertTrue(shows(guide.findViewById(R.id.tv_strategy), guide.getString(R.string.teacher_strategy_text)));
    }

    @Test
    public void meTabShowsTheTeacherOpensTheGuideAndLogsOut() {
        FragmentActivity host = host(new TeacherMeFragment());
        // Name and phone come from the account that signIn stored.
        assertTrue(shows(host, "Grace Zhou"));
        assertTrue(shows(host, "13800000002"));

        host.findViewById(R.id.ll_strategy).performClick();
        // TeacherViews.next reads the host activity's shadow, so the guide is started from the
        // tab's activity.
        assertEquals(TeacherStrategyActivity.class.getName(), TeacherViews.next(host).getComponent().getClassName());

        // Logging out first opens a PopUpManager confirmation; only tapping tv_over in it signs
        // the account out.
        host.findViewById(R.id.ll_out).performClick();
        popup().findViewById(R.id.tv_over).performClick();
        Net.settle();
        // After logout the stored account reads as the empty string.
        assertEquals("", AccountUtils.getAccount(app));
    }

    @Test
    public void messageTabShowsRecentChatsAndOpensTheAddressBook() {
        FragmentActivity host = host(new TeacherMessageFragment());
        // The signed-in teacher has no recent chats, so the tab shows its empty-list text.
        assertTrue(shows(host, "还没有会话"));
        host.findViewById(R.id.iv_address_book).performClick();
        // The address book is started through the application context, so the application's shadow
        // is read here.
        assertEquals(TeacherAddressBookActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
