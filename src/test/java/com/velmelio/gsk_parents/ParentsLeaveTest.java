/*
 * Tests asking for leave on the child's behalf. A parent opens the form from the leave list, sets
 * start and end through date pickers, and types a reason. The form then submits, closes and adds
 * the entry to the still-open list. The second test walks the form's checks in order: missing
 * times, a blank reason and an end before the start. It confirms that no request was sent.
 */
package com.velmelio.gsk_parents;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velmelio.gsk_parents.activity.ParentsLeaveListActivity;
import com.velmelio.gsk_parents.activity.ParentsLeaveOnlineActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static com.velmelio.gsk_parents.ParentsTestSupport.click;
import static com.velmelio.gsk_parents.ParentsTestSupport.follow;
import static com.velmelio.gsk_parents.ParentsTestSupport.open;
import static com.velmelio.gsk_parents.ParentsTestSupport.pick;
import static com.velmelio.gsk_parents.ParentsTestSupport.pressInLatestDialog;
import static com.velmelio.gsk_parents.ParentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParentsLeaveTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        Accounts.signIn(RuntimeEnvironment.getApplication(), backend.store(), "13800000001", 1);
    }

    @Test
    public void askForLeaveAndSeeItListed() {
        ParentsLeaveListActivity list = open(ParentsLeaveListActivity.class);
        // The account has no leaves yet, so the list opens on its empty message.
        assertTrue(texts(list).contains("您还没有新的请假信息"));

        click(list, R.id.iv_edit);
        ParentsLeaveOnlineActivity form = follow(list, ParentsLeaveOnlineActivity.class);
        // The form header counts zero approved and zero pending leaves before anything is sent.
        assertTrue(texts(form).contains("已批准 0 次,待批准 0 次"));
        click(form, R.id.tv_start_time);
        // Each time is set by opening its picker and confirming the defaults it offers, which the
        // form accepts as a valid start and end.
        pressInLatestDialog("确定");
        click(form, R.id.tv_end_time);
        pressInLatestDialog("确定");
        ((EditText) form.findViewById(R.id.et_input)).setText("  Dentist  ");
        click(form, R.id.bt_commit);

        assertEquals("已完成请假，请耐心等待老师批假吧", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The leave is stored under student account 13800000000, not the signed-in parent's
        // account. The padded reason "  Dentist  " is saved trimmed to "Dentist", with status "0",
        // which the list shows as pending.
        List<JsonObject> leaves = backend.store().where("leaves", "student", "13800000000");
        assertEquals(1, leaves.size());
        assertEquals("Dentist", Store.text(leaves.get(0), "content"));
        assertEquals("0", Store.text(leaves.get(0), "status"));
        assertTrue(texts(list).contains("Dentist"));
        assertTrue(texts(list).contains("待批准"));
    }

    @Test
    public void incompleteLeaveIsNotSent() {
        // The form is opened directly here, without going through the list.
        ParentsLeaveOnlineActivity form = open(ParentsLeaveOnlineActivity.class);
        ((EditText) form.findViewById(R.id.et_input)).setText("Dentist");
        // No times have been chosen yet, so even with a reason the form is incomplete.
        click(form, R.id.bt_commit);
        assertEquals("请完善请假信息", ShadowToast.getTextOfLatestToast());

        click(form, R.id.tv_start_time);
        pressInLatestDialog("确定");
        click(form, R.id.tv_end_time);
        pressInLatestDialog("确定");
        ((EditText) form.findViewById(R.id.et_input)).setText("   ");
        // A reason of spaces only counts as missing, so the same incomplete toast appears even
        // with both times set.
        click(form, R.id.bt_commit);
        assertEquals("请完善请假信息", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_input)).setText("Dentist");
        click(form, R.id.tv_end_time);
        // Picking an end date earlier than the confirmed start switches the failure to the
        // time-order message.
        pick(2020, 1, 1);
        click(form, R.id.bt_commit);
        assertEquals("请假的结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        // None of the three attempts reached the backend, since no ParentsMsg/2 request was
        // recorded.
        assertTrue(backend.requests("ParentsMsg", "2").isEmpty());
    }
}
