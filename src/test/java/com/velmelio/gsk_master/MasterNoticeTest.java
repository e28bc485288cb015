/*
 * Covers the notice screens: a published notice reaching both the store and the list, the input
 * checks before publishing, and deletion by long press. The list activity stays alive while the
 * send activity runs, so the same RecyclerView is expected to show three rows with the new notice
 * first once publishing settles. Store lookups and backend.requests confirm what the backend
 * received.
 */
package com.velmelio.gsk_master;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velmelio.gsk_master.activity.MasterNoticeActivity;
import com.velmelio.gsk_master.activity.MasterNoticeDetailsActivity;
import com.velmelio.gsk_master.activity.MasterSendNoticeActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.velmelio.gsk_master.MasterTestViews.row;
import static com.velmelio.gsk_master.MasterTestViews.rows;
import static com.velmelio.gsk_master.MasterTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices: the headmaster publishes one, sees it listed and in its details, deletes one. */
@RunWith(RobolectricTestRunner.class)
public class MasterNoticeTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.signIn(app, backend.store(), "13800000003", 3);
    }

    @Test
    public void sentNoticeIsListedAndShownInDetails() {
        MasterNoticeActivity list = Robolectric.buildActivity(MasterNoticeActivity.class).setup().get();
        Net.settle();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Two notices come from the backend's starting data.
        assertEquals(2, rows(rv));

        list.findViewById(R.id.rl_add).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The send screen is built from the intent that rl_add started.
        MasterSendNoticeActivity send = Robolectric.buildActivity(MasterSendNoticeActivity.class, next).setup().get();
        ((EditText) send.findViewById(R.id.et_tag)).setText("Sports day");
        ((EditText) send.findViewById(R.id.et_content)).setText("Sports day is on Monday.");
        send.findViewById(R.id.tv_send).performClick();
        // Publishing sends the title and content, and settling lets the reply come back.
        Net.settle();

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A successful publish closes the send screen.
        assertTrue(send.isFinishing());
        // The stored notice is tied to the signed-in account through its "acc" field.
        assertEquals("13800000003", Store.text(backend.store().first("notices", "tag", "Sports day"), "acc"));
        // The list that is still open refreshes to three rows, with the new notice at position 0.
        assertEquals(3, rows(rv));
        assertEquals("Sports day", text(row(rv, 0), R.id.tv_name));

        // Details open from the row's rl_details view, and the title and content are read without
        // settling, right after setup.
        row(rv, 0).findViewById(R.id.rl_details).performClick();
        MasterNoticeDetailsActivity details = Robolectric.buildActivity(MasterNoticeDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Sports day", text(details.findViewById(android.R.id.content), R.id.tv_title));
        assertEquals("Sports day is on Monday.", text(details.findViewById(android.R.id.content), R.id.tv_content));
    }

    @Test
    public void noticeNeedsTitleAndContent() {
        MasterSendNoticeActivity send = Robolectric.buildActivity(MasterSendNoticeActivity.class).setup().get();
        send.findViewById(R.id.tv_send).performClick();
        // The title is checked before the content, so the content toast appears only once a title
        // is given.
        assertEquals("请输入公告标题", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.et_tag)).setText("Sports day");
        send.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入公告内容", ShadowToast.getTextOfLatestToast());
        Net.settle();
        // After settling, no HeadmasterMsg request numbered "1" has reached the backend, so
        // neither refused attempt sent anything.
        assertTrue(backend.requests("HeadmasterMsg", "1").isEmpty());
    }

    @Test
    public void longPressDeletesNotice() {
        MasterNoticeActivity list = Robolectric.buildActivity(MasterNoticeActivity.class).setup().get();
        Net.settle();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Long-presses the newest notice, then confirms with the positive dialog button.
        row(rv, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(rv));
        // The row with rowid 2 is gone from the store, and one notice remains listed.
        assertNull(backend.store().first("notices", "rowid", "2"));
    }
}
