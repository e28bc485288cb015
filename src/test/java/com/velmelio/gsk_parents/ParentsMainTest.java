/*
 * Tests the parent main screen: opening it by its router path, the home grid tiles, and the
 * circle, message and Me tabs chosen through the bottom bar. The helper tab clicks a bar child by
 * position. The helper started reads the next launched activity, so each assertion checks one
 * launch. The last test recreates the activity to check that the tabs rebuild without duplicates.
 */
package com.velmelio.gsk_parents;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.quanzi.MyQuanziActivity;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.gsk_parents.activity.ParentAddressBookActivity;
import com.velmelio.gsk_parents.activity.ParentEventActivity;
import com.velmelio.gsk_parents.activity.ParentNoticeActivity;
import com.velmelio.gsk_parents.activity.ParentsBabyHomeWorkActivity;
import com.velmelio.gsk_parents.activity.ParentsEvaluateTeacherActivity;
import com.velmelio.gsk_parents.activity.ParentsLeaveListActivity;
import com.velmelio.gsk_parents.activity.ParentsLessonTimeRecordActivity;
import com.velmelio.gsk_parents.activity.ParentsLiveListActivity;
import com.velmelio.gsk_parents.activity.ParentsMainActivity;
import com.velmelio.gsk_parents.activity.ParentsRedPackageListActivity;
import com.velmelio.gsk_parents.activity.ParentsScoreInquiryActivity;
import com.velmelio.gsk_parents.view.BottomBar;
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
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import backend.Store;

import static com.velmelio.gsk_parents.ParentsTestSupport.click;
import static com.velmelio.gsk_parents.ParentsTestSupport.empty;
import static com.velmelio.gsk_parents.ParentsTestSupport.open;
import static com.velmelio.gsk_parents.ParentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentsMainTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000001", 1);
    }

    /** Opens the parent's main screen the way the login screen does: by its ARouter path. */
    private ParentsMainActivity openMain() {
        // The screen is opened by path, the started intent's target is checked, and that same
        // intent is then used to build the activity under test.
        ARouter.getInstance().build("/parents/ParentsMainActivity").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ParentsMainActivity.class.getName(), started.getComponent().getClassName());
        return open(ParentsMainActivity.class, started);
    }

    /**
     * The bar's children are taken as tabs in order. The tests use position 1 for circle, 2 for
     * messages and 3 for Me, and click each tab's ll_out view.
     */
    private static void tab(ParentsMainActivity main, int position) {
        BottomBar bar = main.findViewById(R.id.bottombar);
        click(((ViewGroup) bar.getChildAt(position)).findViewById(R.id.ll_out));
    }

    private static String started(android.app.Activity from) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call sees a
        // launch once. A null intent gives a null name.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeTilesOpenTheChildsStudyScreens() {
        ParentsMainActivity main = openMain();
        GridView grid = main.findViewById(R.id.gv);
        Class<?>[] targets = {ParentsLessonTimeRecordActivity.class, ParentsBabyHomeWorkActivity.class,
                ParentsScoreInquiryActivity.class, ParentsLeaveListActivity.class, ParentsRedPackageListActivity.class,
                ParentsEvaluateTeacherActivity.class, ParentsLiveListActivity.class};
        // Tile i must launch targets[i], so the array follows the grid's order. performItemClick
        // receives the child view with i as both position and id.
        for (int i = 0; i < targets.length; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(targets[i].getName(), started(main));
        }
        assertTrue(texts(main).contains("收听直播"));
    }

    @Test
    public void circleTabFlagsTheNewNoticeAndOpensItsScreens() {
        // With notices emptied, the one inserted notice, rowid 4, is the one the circle tab shows
        // and flags as new.
        empty(backend.store(), "notices");
        backend.store().insert("notices", Store.obj("rowid", "4", "schoolid", "1", "tag", "Sports day", "content", "Friday",
                "date", "2026-12-01", "time", "09:30"));
        ParentsMainActivity main = openMain();
        tab(main, 1);
        assertTrue(texts(main).toString(), texts(main).contains("Sports day"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_notice_flag).getVisibility());
        assertTrue(texts(main).contains("English drama"));

        click(main, R.id.ll_gg);
        // Opening notices saves "4" under the preference key "notice" and starts the notice list.
        assertEquals("4", SPUtil.getString(main, "notice"));
        assertEquals(ParentNoticeActivity.class.getName(), started(main));
        click(main, R.id.ll_hd);
        assertEquals(ParentEventActivity.class.getName(), started(main));
        click(main, R.id.ll_qz);
        assertEquals(MyQuanziActivity.class.getName(), started(main));
    }

    @Test
    public void messageAndMeTabs() {
        ParentsMainActivity main = openMain();
        tab(main, 2);
        // A fresh account has no conversations, so the messages tab shows its empty text. Its
        // address-book icon starts the address book.
        assertTrue(texts(main).contains("还没有会话"));
        click(main, R.id.iv_address_book);
        assertEquals(ParentAddressBookActivity.class.getName(), started(main));

        tab(main, 3);
        assertTrue(texts(main).contains("Mei Chen"));
        assertTrue(texts(main).contains("13800000001"));
        // Logging out takes two clicks: ll_out on the Me tab opens a popup, and its tv_over view
        // confirms. Afterwards the saved account is the empty string.
        click(main, R.id.ll_out);
        click(PopUpManager.popupWindow.getContentView().findViewById(R.id.tv_over));
        assertEquals("", SPUtil.getString(main, "account"));
    }

    @Test
    public void recreatedMainShowsOnlyTheHomeTabAndOneConversationList() {
        // A controller is used instead of open so that the same activity can be recreated.
        // Net.settle follows each lifecycle step.
        ActivityController<ParentsMainActivity> controller = Robolectric.buildActivity(ParentsMainActivity.class).setup();
        Net.settle();
        tab(controller.get(), 2);
        controller.recreate();
        Net.settle();
        ParentsMainActivity main = controller.get();
        // After recreation the home tab is current, so the empty-conversation text is absent.
        // Choosing messages again must show it exactly once, not once for each restored and new
        // fragment.
        assertFalse(texts(main).contains("还没有会话"));
        tab(main, 2);
        assertEquals(1, Collections.frequency(texts(main), "还没有会话"));
    }
}
