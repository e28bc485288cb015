/*
 * Exercises sending red packets: the random page of the create screen, the custom plan editor that
 * hands a plan back to that screen, and the skin picker that sets a picture to upload. fillRandom
 * fills a create page's inputs directly, writing the expiry text into tv_sxxz as the date picker
 * would. Sends pass through a confirm dialog that is clicked by its text. Results are checked in
 * the store's red_packets rows, in backend.requests by message name and number, and on the record
 * list and details screens.
 */
package com.velmelio.gsk_master;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.gsk_master.activity.MasterCreatRedPackageActivity;
import com.velmelio.gsk_master.activity.MasterDiyRedPackageActivity;
import com.velmelio.gsk_master.activity.MasterRedPacageTemplateActivity;
import com.velmelio.gsk_master.activity.MasterRedPackageDetailsActivity;
import com.velmelio.gsk_master.activity.MasterRedPackageListActivity;
import com.velmelio.gsk_master.activity.MasterSkinListActivity;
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

import java.io.File;
import java.util.List;

import backend.Request;
import backend.Store;

import static com.velmelio.gsk_master.MasterTestViews.clickInLatestDialog;
import static com.velmelio.gsk_master.MasterTestViews.latestDialogText;
import static com.velmelio.gsk_master.MasterTestViews.row;
import static com.velmelio.gsk_master.MasterTestViews.rows;
import static com.velmelio.gsk_master.MasterTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red packets: send random, custom and skinned packets, then find them in the records. */
@RunWith(RobolectricTestRunner.class)
public class MasterRedPacketTest {
    /**
     * This expiry is written into tv_sxxz and expected back in the stored packet's expiration
     * field.
     */
    private static final String EXPIRY = "2099-06-30";

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.signIn(app, backend.store(), "13800000003", 3);
    }

    /**
     * Writes the amount into et_money, the packet count into et_hbgs and the expiry into tv_sxxz
     * of the given page.
     */
    private static void fillRandom(View page, String money, String count) {
        ((EditText) page.findViewById(R.id.et_money)).setText(money);
        ((EditText) page.findViewById(R.id.et_hbgs)).setText(count);
        // what the date picker writes on a valid choice
        ((TextView) page.findViewById(R.id.tv_sxxz)).setText(EXPIRY);
    }

    @Test
    public void randomPacketIsFoundInTheRecords() {
        MasterCreatRedPackageActivity create = Robolectric.buildActivity(MasterCreatRedPackageActivity.class).setup().get();
        View page = create.findViewById(R.id.fl_random);
        fillRandom(page, "30", "3");
        // bt_sjhb checks the inputs and, if they pass, asks for confirmation in a dialog.
        page.findViewById(R.id.bt_sjhb).performClick();
        clickInLatestDialog("确认发送");
        Net.settle();
        // The stored packet for 30 holds 3 persons and the chosen expiry.
        assertEquals("3", Store.text(backend.store().first("red_packets", "money", "30"), "persons"));
        assertEquals(EXPIRY, Store.text(backend.store().first("red_packets", "money", "30"), "expiration"));

        MasterRedPackageListActivity list = Robolectric.buildActivity(MasterRedPackageListActivity.class).setup().get();
        Net.settle();
        View root = list.findViewById(android.R.id.content);
        // The total sent reads ￥130: the new 30 plus 100 from the packet already in the store.
        assertEquals("￥130", text(root, R.id.tv_total_send));
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(2, rows(rv));
        // No message was typed, so row 0 shows the blessing text that the screen supplies.
        assertEquals("学有所成,前程似锦!", text(row(rv, 0), R.id.tv_content));
        assertEquals("30", text(row(rv, 0), R.id.tv_money));

        // Row 1 is the older packet, which two people have claimed.
        row(rv, 1).performClick();
        MasterRedPackageDetailsActivity details = Robolectric.buildActivity(MasterRedPackageDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Net.settle();
        RecyclerView persons = details.findViewById(R.id.rv);
        assertEquals(2, rows(persons));
        assertEquals("Mei Chen", text(row(persons, 0), R.id.tv_content));
        assertEquals("2人", text(details.findViewById(android.R.id.content), R.id.tv_total_people));
    }

    @Test
    public void noRecordsShowsTheEmptyView() {
        // Removes every packet, so the list request comes back empty.
        for (JsonObject packet : backend.store().rows("red_packets")) {
            backend.store().remove("red_packets", packet);
        }
        MasterRedPackageListActivity list = Robolectric.buildActivity(MasterRedPackageListActivity.class).setup().get();
        Net.settle();
        RecyclerView rv = list.findViewById(R.id.rv);
        // rows counts nothing, yet position 0 still holds the empty-view row carrying the
        // no-records text.
        assertEquals(0, rows(rv));
        assertEquals("暂无红包记录", text(row(rv, 0), R.id.tv_content));
    }

    @Test
    public void randomPacketInputChecks() {
        MasterCreatRedPackageActivity create = Robolectric.buildActivity(MasterCreatRedPackageActivity.class).setup().get();
        View page = create.findViewById(R.id.fl_random);
        // With the form empty, the amount is the first thing checked.
        page.findViewById(R.id.bt_sjhb).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_money)).setText("10");
        ((EditText) page.findViewById(R.id.et_hbgs)).setText("5");
        page.findViewById(R.id.bt_sjhb).performClick();
        // The amount and count are set, but no expiry has been chosen.
        assertEquals("请选择红包的截止时间", ShadowToast.getTextOfLatestToast());

        // 3 for 5 people is 0.6 each, which is under the minimum of 1 per person, so a warning
        // dialog appears instead of the confirmation.
        fillRandom(page, "3", "5");
        page.findViewById(R.id.bt_sjhb).performClick();
        assertTrue(latestDialogText().contains("您输入的红包金额必须保证每人最少可领取1元"));
        // Dismissing the warning sends nothing, so no RedPacketMsg request numbered "1" is
        // recorded.
        clickInLatestDialog("确认");
        Net.settle();
        assertTrue(backend.requests("RedPacketMsg", "1").isEmpty());
    }

    @Test
    public void customPlanIsEditedAndSent() {
        // A diyJson with an empty list starts the plan editor with no packets in it.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MasterDiyRedPackageActivity.class).putExtra("diyJson", "{\"list\":[]}");
        MasterDiyRedPackageActivity plan = Robolectric.buildActivity(MasterDiyRedPackageActivity.class, edit).setup().get();
        plan.findViewById(R.id.tv_addred).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The add dialog checks the money, then the count, before it adds a line to the plan.
        dialog.getWindow().findViewById(R.id.tv_creat).performClick();
        assertEquals("请输入红包金额", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getWindow().findViewById(R.id.et_money)).setText("5");
        dialog.getWindow().findViewById(R.id.tv_creat).performClick();
        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getWindow().findViewById(R.id.et_number)).setText("2");
        dialog.getWindow().findViewById(R.id.tv_creat).performClick();
        // One line of 2 packets at 5 each makes tv_count read "2 个".
        assertEquals("2 个", text(plan.findViewById(android.R.id.content), R.id.tv_count));

        // bt_creat starts the create screen carrying the plan, and the test builds that screen
        // from the intent.
        plan.findViewById(R.id.bt_creat).performClick();
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(MasterCreatRedPackageActivity.class.getName(), next.getComponent().getClassName());
        MasterCreatRedPackageActivity create = Robolectric.buildActivity(MasterCreatRedPackageActivity.class, next).setup().get();
        // The custom tab shows fl_diy filled from the plan: a total of 10 (5 × 2) and a count of
        // 2.
        create.findViewById(R.id.tv_diy_tab).performClick();
        View page = create.findViewById(R.id.fl_diy);
        assertEquals("10", text(page, R.id.tv_money));
        assertEquals("2", text(page, R.id.tv_hbgs));
        ((TextView) page.findViewById(R.id.tv_sxxz)).setText(EXPIRY);
        page.findViewById(R.id.bt_sjhb).performClick();
        clickInLatestDialog("确认发送");
        Net.settle();
        List<Request> sent = backend.requests("RedPacketMsg", "12");
        // The plan goes out in field "a" as money-count, here "5-2", with RedPacketMsg number 12,
        // and it is stored with rtype "2".
        assertEquals("5-2", sent.get(0).get("a"));
        assertEquals("2", Store.text(backend.store().first("red_packets", "plan", "5-2"), "rtype"));
    }

    @Test
    public void customPlanWithAnOversizedAmountIsRefused() {
        MasterDiyRedPackageActivity plan = Robolectric.buildActivity(MasterDiyRedPackageActivity.class).setup().get();
        plan.findViewById(R.id.tv_addred).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.et_money)).setText("10000000000");
        ((EditText) dialog.getWindow().findViewById(R.id.et_number)).setText("1");
        // 10,000,000,000 for a single packet is above the limit of 100,000,000 that the toast
        // names, so the line is refused.
        dialog.getWindow().findViewById(R.id.tv_creat).performClick();
        assertEquals("总金额不能超过1亿", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedSendScreenKeepsOnePairOfPages() {
        // recreate() destroys the activity and rebuilds it from saved state; the check expects the
        // restored pages and no added copies, so exactly two fragments.
        MasterCreatRedPackageActivity create = Robolectric.buildActivity(MasterCreatRedPackageActivity.class).setup().recreate().get();
        assertEquals(2, create.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void skinnedPacketUploadsTheSkinPicture() {
        MasterRedPacageTemplateActivity templates = Robolectric.buildActivity(MasterRedPacageTemplateActivity.class).setup().get();
        Net.settle();
        GridView gv = templates.findViewById(R.id.gv);
        // Two templates are listed; item 1 is clicked, and it passes themeId "2" on to the
        // preview.
        assertEquals(2, gv.getAdapter().getCount());
        gv.getAdapter().getView(1, null, gv).findViewById(R.id.ll_out).performClick();
        Intent skin = shadowOf(templates).getNextStartedActivity();
        assertEquals("2", skin.getStringExtra("themeId"));

        MasterSkinListActivity preview = Robolectric.buildActivity(MasterSkinListActivity.class, skin).setup().get();
        // Using the skin writes its picture to a file and saves that file's path under
        // "imagePath".
        preview.findViewById(R.id.bt_use).performClick();
        String imagePath = SPUtil.getString(preview, "imagePath");
        // The file at that path must be non-empty, since it is the picture that gets uploaded.
        assertTrue(new File(imagePath).length() > 0);
        // The create screen is built from the intent bt_use started, then sent as a random packet
        // of 20 for 4 people.
        Intent back = shadowOf(preview).getNextStartedActivity();
        MasterCreatRedPackageActivity create = Robolectric.buildActivity(MasterCreatRedPackageActivity.class, back).setup().get();
        fillRandom(create.findViewById(R.id.fl_random), "20", "4");
        create.findViewById(R.id.fl_random).findViewById(R.id.bt_sjhb).performClick();
        clickInLatestDialog("确认发送");
        Net.settle();
        // RedPacketMsg request 10 carries the picture as a file in field "picture", together with
        // skinId "2".
        Request upload = backend.requests("RedPacketMsg", "10").get(0);
        assertEquals("picture", upload.files.get(0).field);
        assertEquals("2", upload.get("skinId"));
        // The packet stored for 20 keeps a picture path that ends in ".jpg".
        assertTrue(Store.text(backend.store().first("red_packets", "money", "20"), "picture").endsWith(".jpg"));
    }
}
