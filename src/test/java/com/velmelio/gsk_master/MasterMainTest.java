/*
 * Opens the headmaster main screen through the ARouter path and checks what its home tiles,
 * bottom-bar tabs and buttons start. openMain must run first in each test: it turns the routed
 * intent into a running activity and settles its requests. tab switches pages by clicking inside a
 * BottomBar child and then settles. next reads the intent the main activity started and appends
 * its "type" extra, so the two uses of MasterManagerTeachersActivity can be told apart.
 */
package com.velmelio.gsk_master;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.gsk_master.activity.MasterAddressBookActivity;
import com.velmelio.gsk_master.activity.MasterCreatRedPackageActivity;
import com.velmelio.gsk_master.activity.MasterEventActivity;
import com.velmelio.gsk_master.activity.MasterLivingListActivity;
import com.velmelio.gsk_master.activity.MasterMainActivity;
import com.velmelio.gsk_master.activity.MasterManagerTeachersActivity;
import com.velmelio.gsk_master.activity.MasterNoticeActivity;
import com.velmelio.gsk_master.activity.MasterRedPackageListActivity;
import com.velmelio.gsk_master.view.BottomBar;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.velmelio.gsk_master.MasterTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The headmaster's main screen: reached by the login route, its tabs and the tiles they open. */
@RunWith(RobolectricTestRunner.class)
public class MasterMainTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Kept from signIn, because the routed intent and the about-us starts are read from the
     * application's shadow, and SPUtil and AccountUtils are queried with it.
     */
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        Accounts.signIn(app, backend.store(), "13800000003", 3);
    }

    private MasterMainActivity openMain() {
        // Navigating without a context starts the activity from the application, so its intent is
        // taken from the application's shadow rather than from an activity's.
        ARouter.getInstance().build("/master/MasterMainActivity").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MasterMainActivity.class.getName(), intent.getComponent().getClassName());
        MasterMainActivity main = Robolectric.buildActivity(MasterMainActivity.class, intent).setup().get();
        Net.settle();
        return main;
    }

    /**
     * Clicks the ll_out view inside the index-th child of the bottom bar; these tests use 1 for
     * the circle tab, 2 for messages and 3 for the me tab.
     */
    private static void tab(MasterMainActivity main, int index) {
        BottomBar bar = main.findViewById(R.id.bottombar);
        ((ViewGroup) bar.getChildAt(index)).findViewById(R.id.ll_out).performClick();
        Net.settle();
    }

    private String next(MasterMainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // For example, tile 0 gives MasterManagerTeachersActivity's class name plus ":1", while an
        // intent with no "type" extra gives the bare class name.
        return intent.getComponent().getClassName() + (intent.hasExtra("type") ? ":" + intent.getStringExtra("type") : "");
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MasterMainActivity main = openMain();
        GridView gv = main.findViewById(R.id.gv);
        assertEquals(5, gv.getAdapter().getCount());
        // Five tiles exist, but only tiles 0, 2, 3 and 4 are clicked, each paired with the entry
        // at the same index in opened.
        int[] tiles = {0, 2, 3, 4};
        String[] opened = {MasterManagerTeachersActivity.class.getName() + ":1", MasterManagerTeachersActivity.class.getName() + ":3",
                MasterLivingListActivity.class.getName(), MasterRedPackageListActivity.class.getName()};
        for (int i = 0; i < tiles.length; i++) {
            // performItemClick needs the view for the position, so the adapter is asked to make
            // one.
            gv.performItemClick(gv.getAdapter().getView(tiles[i], null, gv), tiles[i], tiles[i]);
            assertEquals(opened[i], next(main));
        }
        // The red-packet icon opens the create screen directly.
        main.findViewById(R.id.iv_redbag).performClick();
        assertEquals(MasterCreatRedPackageActivity.class.getName(), next(main));
    }

    @Test
    public void circleTabShowsTheLatestNoticeAndOpensNoticesAndEvents() {
        MasterMainActivity main = openMain();
        tab(main, 1);
        View root = main.findViewById(android.R.id.content);
        // The circle tab shows the title of the newest notice, with its unread flag visible.
        assertEquals("Winter holiday", text(root, R.id.tv_notice));
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_notice_flag).getVisibility());
        root.findViewById(R.id.ll_gg).performClick();
        // Opening the notices stores "2" under the "notice" key before the notice list starts.
        assertEquals("2", SPUtil.getString(app, "notice"));
        assertEquals(MasterNoticeActivity.class.getName(), next(main));
        root.findViewById(R.id.ll_hd).performClick();
        assertEquals(MasterEventActivity.class.getName(), next(main));
    }

    @Test
    public void messageAndMeTabs() {
        MasterMainActivity main = openMain();
        tab(main, 2);
        // The messages tab holds a single entry.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.ll_message)).getChildCount());
        main.findViewById(R.id.iv_address_book).performClick();
        assertEquals(MasterAddressBookActivity.class.getName(), next(main));
        tab(main, 3);
        View root = main.findViewById(android.R.id.content);
        assertEquals("David Xu", text(root, R.id.tv_name));
        assertEquals("13800000003", text(root, R.id.tv_acc));

        // This ll_out is the sign-out row on the me page; confirming it clears the stored account
        // and sets the role to "-1".
        root.findViewById(R.id.ll_out).performClick();
        // PopUpManager keeps the shown popup in a static field, and its tv_over view confirms the
        // sign-out.
        PopUpManager.popupWindow.getContentView().findViewById(R.id.tv_over).performClick();
        assertEquals("-1", AccountUtils.getRole(app));
        assertEquals("", AccountUtils.getAccount(app));
    }

    @Test
    public void aRepeatedTapWithinASecondIsIgnored() {
        MasterMainActivity main = openMain();
        tab(main, 3);
        View aboutUs = main.findViewById(R.id.rl_gywm);
        aboutUs.performClick();
        assertEquals("com.velmelio.main.activity.AboutUsActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second tap at the same clock time is swallowed, so nothing is started.
        aboutUs.performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // Once 1100 ms have passed, which is more than the one-second window, a tap opens the
        // screen again.
        Net.after(1100);
        aboutUs.performClick();
        assertEquals("com.velmelio.main.activity.AboutUsActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
