/*
 * Robolectric tests of the role-choice screen and of screens opened by ARouter path. The agreement
 * dialog is found through ShadowDialog; its two clickable spans open the agreement and privacy
 * screen with different titles, and the hasAgree preference decides whether the dialog shows on
 * the next launch. Role rows write roletype to SPUtil, and the confirm button opens login. The
 * ARouter case navigates by path and reads each started intent with next() from a built activity.
 */
package com.velmelio.main;

import static com.velmelio.main.Screens.assertOpened;
import static com.velmelio.main.Screens.click;
import static com.velmelio.main.Screens.next;
import static com.velmelio.main.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.main.activity.AboutUsActivity;
import com.velmelio.main.activity.AgreementAndPrivacyActivity;
import com.velmelio.main.activity.ChooseRoleActivity;
import com.velmelio.main.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Role choice with its privacy/agreement dialog, and the main screens opened by ARouter path. */
@RunWith(RobolectricTestRunner.class)
public class RoleChoiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void agreementDialogShowsUntilAccepted() {
        ChooseRoleActivity choose = Robolectric.buildActivity(ChooseRoleActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The dialog text has two clickable spans: the first opens the privacy policy, the second
        // the user agreement.
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent privacy = next(choose);
        assertOpened(privacy, AgreementAndPrivacyActivity.class);
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // A click inside the guard would start nothing, and next(choose) would then find no
        // intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        links[1].onClick(content);
        assertEquals("用户协议", next(choose).getStringExtra("title"));

        // Cancel closes the dialog but leaves hasAgree unset, so the dialog returns on the next
        // launch.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SPUtil.getBoolean(app, "hasAgree"));

        Robolectric.buildActivity(ChooseRoleActivity.class).setup();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Agreeing sets hasAgree, so the dialog does not show again.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(SPUtil.getBoolean(app, "hasAgree"));

        // reset clears the latest dialog, so a null afterwards shows the third launch showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(ChooseRoleActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void chooseARoleThenLogIn() {
        SPUtil.put(app, "hasAgree", true);
        ChooseRoleActivity choose = Robolectric.buildActivity(ChooseRoleActivity.class).setup().get();
        choose.findViewById(R.id.bt_OK).setEnabled(true); // disabled until a role is tapped
        click(choose, R.id.bt_OK);
        // Idling runs the posted work so the no-role message is on screen; nothing has been
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(choose).contains("您还没有选择角色"));
        assertNull(next(choose));

        int[][] rows = {{R.id.ll_student, 0}, {R.id.ll_parent, 1}, {R.id.ll_teacher, 2}, {R.id.ll_master, 3}};
        // Each row tap writes its role, 0 to 3, so the master role is the one left chosen.
        for (int[] row : rows) {
            click(choose, row[0]);
            assertEquals(row[1], SPUtil.getInt(app, "roletype"));
        }
        // With a role chosen, confirm opens login and finishes the role screen.
        click(choose, R.id.bt_OK);
        assertOpened(next(choose), LoginActivity.class);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void screensOpenedByPath() {
        ARouter.getInstance().build("/main/AgreementAndPrivacyActivity").withString("title", "用户协议").navigation();
        // A plain Activity is built only to read the intent the route started.
        Intent agreement = next(Robolectric.buildActivity(Activity.class).get());
        assertOpened(agreement, AgreementAndPrivacyActivity.class);
        Activity shown = Robolectric.buildActivity(AgreementAndPrivacyActivity.class, agreement).setup().get();
        assertTrue(texts(shown).contains("用户协议"));
        // The agreement body comes from a string resource.
        assertTrue(texts(shown).contains(app.getString(R.string.main_agreement_text)));

        ARouter.getInstance().build("/main/AboutUsActivity").navigation();
        Intent about = next(shown);
        assertOpened(about, AboutUsActivity.class);
        Activity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertTrue(texts(aboutUs).contains(app.getString(R.string.main_about_text)));
        // The back view finishes the about screen.
        click(aboutUs, R.id.iv_back);
        assertTrue(aboutUs.isFinishing());

        // The role-choice route opens the role screen from a path alone.
        ARouter.getInstance().build("/main/ChooseRoleActivity").navigation();
        assertOpened(next(aboutUs), ChooseRoleActivity.class);
    }
}
