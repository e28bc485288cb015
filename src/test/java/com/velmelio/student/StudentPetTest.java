/*
 * Robolectric tests that drive the student pet screens against the fake backend from BackendRule.
 * Each test signs in a seeded account, opens activities through StudyViews.open, and moves the
 * clock with Net.after or Net.settle. It then checks view text, toasts, SPUtil preferences and the
 * fields saved in the backend store. Activities started by a click are taken in order from the
 * shadow application with next(), and the returned Intent is passed to open so its extras reach
 * the new screen. Reading the store or a toast only reflects a request after Net.settle has run.
 */
package com.velmelio.student;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.student.activity.StudentAchievementActivity;
import com.velmelio.student.activity.StudentChooserPetActivity;
import com.velmelio.student.activity.StudentDepotActivity;
import com.velmelio.student.activity.StudentEditPetNameActivity;
import com.velmelio.student.activity.StudentFeedingActivity;
import com.velmelio.student.activity.StudentFriendsActivity;
import com.velmelio.student.activity.StudentGetpetLastActivity;
import com.velmelio.student.activity.StudentGetpetOneActivity;
import com.velmelio.student.activity.StudentMainActivity;
import com.velmelio.student.activity.StudentPersonInfoActivity;
import com.velmelio.student.activity.StudentPetGenderChooseActivity;
import com.velmelio.student.activity.StudentPetPkActivity;
import com.velmelio.student.activity.StudentTreasureChestActivity;
import com.velmelio.student.activity.StudentVisitFriendActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.google.gson.JsonObject;

import static com.velmelio.student.StudyViews.clickItem;
import static com.velmelio.student.StudyViews.open;
import static com.velmelio.student.StudyViews.popup;
import static com.velmelio.student.StudyViews.row;
import static com.velmelio.student.StudyViews.shows;
import static com.velmelio.student.StudyViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A student's pet: adoption, home, friends, feeding, PK, shop, treasure chest, achievements. */
@RunWith(RobolectricTestRunner.class)
public class StudentPetTest {
    /**
     * Phone-number account ids used both to sign in and to look up store records. The tests depend
     * on LILY already owning the pet Momo, TOM owning no pet and no food, and AMY being LILY's
     * first listed friend, with the pet Bobo.
     */
    static final String LILY = "13800000000";
    static final String TOM = "13800000010";
    static final String AMY = "13800000020";
    /** Long enough for any typed-out prompt and the adoption animation. */
    static final long TYPING = 20000;

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own
     * BackendRule. Its store() and requests() are read directly to check what the screens sent and
     * saved.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The single Robolectric application, used both as the Context for SPUtil and Intents and as
     * the target of shadowOf when reading started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() {
        // Tears down every activity that open created, so no screen or popup from one test is
        // still alive in the next.
        StudyViews.close();
    }

    /**
     * Pops the oldest activity start the shadow application recorded and checks its class. Each
     * call consumes one start, so calls must follow the order the screens launched them. If
     * nothing was started, getNextStartedActivity returns null and this throws before the assert.
     */
    private Intent next(Class<?> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Returns the first record in the store's "accounts" collection whose acc field equals the
     * given id. Tests use it after Net.settle to see what the server saved.
     */
    private JsonObject account(String acc) {
        return backend.store().first("accounts", "acc", acc);
    }

    /**
     * Counts the adapter's data list, not the laid-out child views, so it reports every item even
     * if few rows are attached. It assumes the adapter is a BaseQuickAdapter.
     */
    private static int rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void studentWithoutPetAdoptsOneAndReachesHomeWithIt() {
        Accounts.signIn(app, backend.store(), TOM, 0);
        ARouter.getInstance().build("/student/studentgetpetone").navigation();
        StudentGetpetOneActivity intro = open(StudentGetpetOneActivity.class, next(StudentGetpetOneActivity.class));
        // Advances the clock by TYPING so the intro's typed-out prompt finishes before the commit
        // button is pressed.
        Net.after(TYPING);
        intro.findViewById(R.id.tv_commit).performClick();

        StudentChooserPetActivity chooser = open(StudentChooserPetActivity.class, next(StudentChooserPetActivity.class));
        Net.after(TYPING);
        // The grid is zero-based, but the saved pettype is asserted as "3" below, so item 2 is
        // stored as type 3.
        clickItem((GridView) chooser.findViewById(R.id.mgv), 2);
        chooser.findViewById(R.id.bt_OK).performClick();
        // The clock runs again after confirming, giving the adoption animation time to finish and
        // launch the gender screen.
        Net.after(TYPING);

        StudentPetGenderChooseActivity gender = open(StudentPetGenderChooseActivity.class, next(StudentPetGenderChooseActivity.class));
        // Picking lv_boy is what later shows as petsex "1" in the store.
        gender.findViewById(R.id.lv_boy).performClick();
        gender.findViewById(R.id.bt_OK).performClick();

        StudentEditPetNameActivity name = open(StudentEditPetNameActivity.class, next(StudentEditPetNameActivity.class));
        Net.after(TYPING);
        ((EditText) name.findViewById(R.id.et_name)).setText("Gugu");
        name.findViewById(R.id.bt_OK).performClick();
        // Lets the save-pet request complete, so the account fields checked next are the server's
        // stored values.
        Net.settle();
        JsonObject tom = account(TOM);
        assertEquals("1", Store.text(tom, "haspet"));
        assertEquals("Gugu", Store.text(tom, "petname"));
        assertEquals("3", Store.text(tom, "pettype"));
        assertEquals("1", Store.text(tom, "petsex"));
        // Saving the name closes all three adoption screens, so Back cannot return into the flow.
        assertTrue(chooser.isFinishing() && gender.isFinishing() && name.isFinishing());

        StudentGetpetLastActivity last = open(StudentGetpetLastActivity.class, next(StudentGetpetLastActivity.class));
        last.findViewById(R.id.iv_go).performClick();
        StudentMainActivity home = open(StudentMainActivity.class, next(StudentMainActivity.class));
        // A newly adopted pet starts at level 1 with 50 of 100 energy.
        assertEquals("LV1", text(home.getWindow().getDecorView(), R.id.tv_lever));
        assertEquals("50/100", text(home.getWindow().getDecorView(), R.id.tv_energy));
        assertEquals(R.drawable.stu_pet_monster,
                shadowOf(((ImageView) home.findViewById(R.id.iv_clothing)).getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.lv_head).performClick();
        StudentPersonInfoActivity profile = open(StudentPersonInfoActivity.class, next(StudentPersonInfoActivity.class));
        assertEquals("Gugu", text(profile.getWindow().getDecorView(), R.id.tv_pet_nickname));
    }

    @Test
    public void adoptionButtonsWaitForTheirInputAndTheNameIsLimitedToTenCharacters() {
        Accounts.signIn(app, backend.store(), TOM, 0);
        // A null Intent opens the screen directly, skipping the intro, to test its own enable
        // rules.
        StudentChooserPetActivity chooser = open(StudentChooserPetActivity.class, null);
        Button ok = chooser.findViewById(R.id.bt_OK);
        Net.after(TYPING);
        // Even after the prompt finishes, OK stays disabled until a grid item is picked.
        assertFalse(ok.isEnabled());
        clickItem((GridView) chooser.findViewById(R.id.mgv), 0);
        assertTrue(ok.isEnabled());

        // The gender screen reads the chosen pet type from preferences, so it is stored before the
        // screen opens.
        SPUtil.put(app, "pettype", 1);
        StudentPetGenderChooseActivity gender = open(StudentPetGenderChooseActivity.class, null);
        assertFalse(gender.findViewById(R.id.bt_OK).isEnabled());
        gender.findViewById(R.id.lv_girl).performClick();
        assertTrue(gender.findViewById(R.id.bt_OK).isEnabled());

        StudentEditPetNameActivity name = open(StudentEditPetNameActivity.class, null);
        EditText et = name.findViewById(R.id.et_name);
        TextView num = name.findViewById(R.id.tv_num);
        et.setText("Max");
        // The name is typed, but OK stays disabled until the typed-out prompt has finished.
        assertFalse(name.findViewById(R.id.bt_OK).isEnabled());
        Net.after(TYPING);
        assertTrue(name.findViewById(R.id.bt_OK).isEnabled());
        assertEquals("3/10", num.getText().toString());
        // A 12-character name still reads 10/10, so the counter never goes past the limit.
        et.setText("Maximilianus");
        assertEquals("10/10", num.getText().toString());
        // Whitespace-only input counts as 0 characters and disables OK again.
        et.setText("  ");
        assertEquals("0/10", num.getText().toString());
        assertFalse(name.findViewById(R.id.bt_OK).isEnabled());
    }

    @Test
    public void claimingASecondPetIsRefused() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        SPUtil.put(app, "pettype", 2);
        // LILY already has Momo, so this save goes to the server as a second claim.
        StudentEditPetNameActivity name = open(StudentEditPetNameActivity.class, null);
        Net.after(TYPING);
        ((EditText) name.findViewById(R.id.et_name)).setText("Kiki");
        name.findViewById(R.id.bt_OK).performClick();
        Net.settle();
        // The server's refusal appears as a toast carrying its error code. The screen stays open,
        // and the stored name is still Momo.
        assertEquals("错误码是:201005", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        assertEquals("Momo", Store.text(account(LILY), "petname"));
    }

    @Test
    public void homeShowsThePetAndOpensEveryArea() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentMainActivity home = open(StudentMainActivity.class, null);
        View root = home.getWindow().getDecorView();
        // Opening home as LILY shows a level-up toast, and the level and energy labels show the
        // stored values.
        assertEquals("恭喜你的宠物升到2级啦", ShadowToast.getTextOfLatestToast());
        assertEquals("LV2", text(root, R.id.tv_lever));
        assertEquals("60/100", text(root, R.id.tv_energy));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_hat).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_glass).getVisibility());
        // Home writes the pet's wisdom into preferences as a side effect of loading.
        assertEquals("40", SPUtil.getString(app, "wisdom"));

        // entries and screens are parallel arrays: the click on entries[i] must start screens[i].
        // The two must keep the same length and order.
        int[] entries = {R.id.lv_head, R.id.lv_gold_new_concept, R.id.lv_homework, R.id.lv_achievement,
                R.id.lv_notification, R.id.lv_top_memu, R.id.lv_treasure, R.id.lv_depot, R.id.lv_friends,
                R.id.lv_message, R.id.lv_record};
        String[] screens = {"StudentPersonInfoActivity", "StudentNewConceptTwoActivity", "StudentHomeWorkActivity",
                "StudentAchievementActivity", "StudentNotifyActivity", "StudentSettingActivity",
                "StudentTreasureChestActivity", "StudentDepotActivity", "StudentFriendsActivity",
                "StudentMessageActivity", "StudentPunchCardActivity"};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // Each click is checked right away, so each loop pass consumes exactly the one start
            // its click made.
            assertEquals("com.velmelio.student.activity." + screens[i],
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void feedingAFriendsPetRaisesItsEnergy() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentFriendsActivity friends = open(StudentFriendsActivity.class, null);
        RecyclerView rv = friends.findViewById(R.id.rv);
        // LILY has three friends. Row 1's feed button is hidden, and only row 0, Amy, is used to
        // visit.
        assertEquals(3, rows(rv));
        assertEquals("Amy Li", text(row(rv, 0), R.id.tv_name));
        assertEquals("Lv.3", text(row(rv, 0), R.id.tv_lerver));
        assertEquals(View.INVISIBLE, row(rv, 1).findViewById(R.id.bt_pay).getVisibility());
        row(rv, 0).findViewById(R.id.bt_pay).performClick();

        // The visit Intent carries Amy's id as "userid". It is kept so the same visit can be
        // reopened at the end to reread her energy.
        Intent visitIntent = next(StudentVisitFriendActivity.class);
        assertEquals(AMY, visitIntent.getStringExtra("userid"));
        StudentVisitFriendActivity visit = open(StudentVisitFriendActivity.class, visitIntent);
        assertEquals("40/100", text(visit.getWindow().getDecorView(), R.id.tv_energy));
        visit.findViewById(R.id.lv_feed).performClick();

        StudentFeedingActivity feeding = open(StudentFeedingActivity.class, next(StudentFeedingActivity.class));
        RecyclerView food = feeding.findViewById(R.id.rv);
        assertEquals("Apple", text(row(food, 0), R.id.tv_name));
        // Amy's visit showed 40 energy, and LILY holds 3 Apples at the top of the food list.
        assertEquals("3", text(row(food, 0), R.id.tv_amount));
        row(food, 0).findViewById(R.id.iv_use).performClick();
        // One tap on add raises the feed count in the popup from 1 to 2.
        popup().findViewById(R.id.iv_food_add).performClick();
        assertEquals("2", text(popup(), R.id.tv_food_count));
        popup().findViewById(R.id.bt_buy).performClick();
        Net.settle();
        assertEquals("好友宠物增加10点精力值", ShadowToast.getTextOfLatestToast());
        // Feeding two Apples leaves 3 − 2 = 1 in the list. Amy's stored energy goes from the 40
        // shown to 60.
        assertEquals("1", text(row((RecyclerView) feeding.findViewById(R.id.rv), 0), R.id.tv_amount));
        assertEquals("60", Store.text(account(AMY), "petenergy"));

        StudentVisitFriendActivity again = open(StudentVisitFriendActivity.class, visitIntent);
        assertEquals("60/100", text(again.getWindow().getDecorView(), R.id.tv_energy));
    }

    @Test
    public void aFriendsProfileIsShownReadOnly() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        // Opening the visit directly needs both extras: "userid" picks whose pet is shown and
        // "toname" labels the friend.
        Intent intent = new Intent(app, StudentVisitFriendActivity.class).putExtra("userid", AMY).putExtra("toname", "Amy Li");
        StudentVisitFriendActivity visit = open(StudentVisitFriendActivity.class, intent);
        visit.findViewById(R.id.lv_head).performClick();
        StudentPersonInfoActivity profile = open(StudentPersonInfoActivity.class, next(StudentPersonInfoActivity.class));
        View root = profile.getWindow().getDecorView();
        assertEquals("好友资料", text(root, R.id.tv_st_title));
        assertEquals("Amy Li", text(root, R.id.tv_chinese_name));
        assertEquals("女", text(root, R.id.tv_sex));
        assertEquals("Bobo", text(root, R.id.tv_pet_nickname));
        assertEquals("暂无签名", text(root, R.id.tv_signature));
        // The friend's profile shows a placeholder signature that cannot be clicked, so it cannot
        // be edited.
        assertFalse(profile.findViewById(R.id.tv_signature).isClickable());

        // The same Intent is reused with TOM's extras to check that a friend at level 1 shows
        // "LV.1".
        intent.putExtra("userid", TOM).putExtra("toname", "Tom Wang");
        open(StudentVisitFriendActivity.class, intent).findViewById(R.id.lv_head).performClick();
        profile = open(StudentPersonInfoActivity.class, next(StudentPersonInfoActivity.class));
        assertEquals("LV.1", text(profile.getWindow().getDecorView(), R.id.tv_lerver));
    }

    @Test
    public void aFriendsProfileKeepsTheSignedInName() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        open(StudentPersonInfoActivity.class, new Intent(app, StudentPersonInfoActivity.class).putExtra("userid", AMY));
        // Opening a friend's profile must leave the "name" preference equal to the signed-in
        // account's stored name.
        assertEquals(Store.text(account(LILY), "name"), SPUtil.getString(app, "name"));
    }

    @Test
    public void petPkIsFoughtOncePerFriendADay() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        // Home is opened first so its startup requests and preference writes happen before the
        // visit, as in normal use.
        open(StudentMainActivity.class, null);
        Intent intent = new Intent(app, StudentVisitFriendActivity.class).putExtra("userid", AMY).putExtra("toname", "Amy Li");
        StudentVisitFriendActivity visit = open(StudentVisitFriendActivity.class, intent);
        visit.findViewById(R.id.lv_pk).performClick();
        // Starting a PK sends a request first, and the PK screen opens only once it settles.
        Net.settle();
        StudentPetPkActivity pk = open(StudentPetPkActivity.class, next(StudentPetPkActivity.class));
        assertEquals("Amy Li", text(pk.getWindow().getDecorView(), R.id.tv_pk_name));
        // The PK progress bar stays hidden until the fight has run.
        assertEquals(View.INVISIBLE, pk.findViewById(R.id.pb_pk_zhi).getVisibility());
        pk.findViewById(R.id.iv_pk).performClick();
        Net.settle();
        // Momo's stats add up to 170, Bobo's to 185: Momo loses
        assertTrue(shows(popup(), "失败"));
        assertEquals(View.VISIBLE, pk.findViewById(R.id.pb_pk_zhi).getVisibility());
        // After the loss, LILY's stored energy is 50, which is 10 below the 60 the home screen
        // showed.
        assertEquals("50", Store.text(account(LILY), "petenergy"));

        visit.findViewById(R.id.lv_pk).performClick();
        Net.settle();
        // A second PK against Amy on the same day is refused with a toast, and no new screen is
        // expected.
        assertEquals("对方今日已被本人PK", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anItemBoughtInTheDepotIsInTheTreasureChest() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentDepotActivity depot = open(StudentDepotActivity.class, null);
        // LILY starts with 120 gold, and the third of the three goods cannot be bought.
        assertEquals("120", text(depot.getWindow().getDecorView(), R.id.tv_gold));
        RecyclerView goods = (RecyclerView) depot.findViewById(R.id.vp).findViewById(R.id.rv);
        assertEquals(3, rows(goods));
        assertFalse(row(goods, 2).findViewById(R.id.bt_buy).isEnabled());
        row(goods, 1).findViewById(R.id.bt_buy).performClick();
        assertEquals("确认购买Fish?", text(popup(), R.id.tv_title));
        // The first click only opens a confirm popup titled with the item's name. The popup's own
        // buy button sends the purchase.
        popup().findViewById(R.id.bt_buy).performClick();
        Net.settle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals("95", text(depot.getWindow().getDecorView(), R.id.tv_gold));
        // The purchase lowers both the label and the stored coin from 120 to 95, so Fish costs 25.
        assertEquals("95", Store.text(account(LILY), "coin"));

        StudentTreasureChestActivity chest = open(StudentTreasureChestActivity.class, null);
        RecyclerView food = (RecyclerView) chest.findViewById(R.id.vp).findViewById(R.id.rv);
        // The chest now lists two foods, and the bought Fish is second with amount 1.
        assertEquals(2, rows(food));
        assertEquals("Fish", text(row(food, 1), R.id.tv_name));
        assertEquals("1", text(row(food, 1), R.id.tv_amount));
    }

    @Test
    public void aChestWithoutFoodShowsItsEmptyView() {
        Accounts.signIn(app, backend.store(), TOM, 0);
        StudentTreasureChestActivity chest = open(StudentTreasureChestActivity.class, null);
        // The chest's first ViewPager page holds the food list.
        RecyclerView food = (RecyclerView) chest.findViewById(R.id.vp).findViewById(R.id.rv);
        assertEquals(0, rows(food));
        // With no food, the adapter data is empty and the list shows its empty-view text instead
        // of rows.
        assertTrue(shows(food, "百宝箱里还没有食物"));
    }

    @Test
    public void achievementsAreListedAndAnEarnedRewardIsClaimed() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        StudentAchievementActivity screen = open(StudentAchievementActivity.class, null);
        RecyclerView running = (RecyclerView) screen.findViewById(R.id.vp).findViewById(R.id.rv);
        // The first tab lists five achievements still in progress, each with a percentage label.
        assertEquals(5, rows(running));
        assertEquals("赢得5次宠物PK", text(row(running, 0), R.id.tv_num));
        assertEquals("20%", text(row(running, 0), R.id.tv_pb_num));

        screen.findViewById(R.id.tv_hasget).performClick();
        // The tab click alone does not lay out the second ViewPager page, so a layout pass runs
        // before getChildAt(1) is read.
        StudyViews.layout(screen);
        android.support.v4.view.ViewPager vp = screen.findViewById(R.id.vp);
        RecyclerView got = vp.getChildAt(1).findViewById(R.id.rv);
        assertEquals(2, rows(got));
        View buy = row(got, 1);
        assertEquals("在补给站购买1件物品", text(buy, R.id.tv_num));
        // A finished but unclaimed reward shows ll_no_gold. After claiming, iv_has_gold is shown
        // instead.
        assertEquals(View.VISIBLE, buy.findViewById(R.id.ll_no_gold).getVisibility());
        buy.findViewById(R.id.bt_state).performClick();
        assertEquals("成功获得10金币", text(popup(), R.id.tv_gold));
        popup().findViewById(R.id.bt_ok).performClick();
        Net.settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(got, 1).findViewById(R.id.iv_has_gold).getVisibility());
        // Claiming the 10-gold reward takes LILY's stored coin from 120 to 130.
        assertEquals("130", Store.text(account(LILY), "coin"));
    }

    @Test
    public void thePetsLookIsSavedFromTheTreasureChest() {
        Accounts.signIn(app, backend.store(), LILY, 0);
        // Every item in LILY's bag is marked not worn, so the dress page starts with nothing
        // selected.
        for (JsonObject item : backend.store().where("st_bag", "acc", LILY)) {
            item.addProperty("worn", "0");
        }
        StudentTreasureChestActivity chest = open(StudentTreasureChestActivity.class, null);
        chest.findViewById(R.id.lv_clothingandprop).performClick();
        StudyViews.layout(chest);
        View dress = ((android.support.v4.view.ViewPager) chest.findViewById(R.id.vp)).getChildAt(1);
        dress.findViewById(R.id.tv_save).performClick();
        // Saving with nothing selected only shows a toast, and no request is expected from it.
        assertEquals("请选择服装道具后再保存", ShadowToast.getTextOfLatestToast());

        dress.findViewById(R.id.iv_fashion_hat).performClick();
        RecyclerView hats = dress.findViewById(R.id.rv);
        assertEquals("Straw hat", text(row(hats, 0), R.id.tv_name));
        // Tapping the row selects the hat for the look without sending anything yet.
        row(hats, 0).findViewById(R.id.ll_item).performClick();
        dress.findViewById(R.id.tv_save).performClick();
        Net.settle();
        assertEquals("形象保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one request of this kind, the look save, was sent, which confirms the empty save
        // above sent none.
        assertEquals(1, backend.requests("YinMsg", "5").size());
        for (JsonObject item : backend.store().where("st_bag", "acc", LILY)) {
            // After saving, only the bag item with goods_id 12 is marked worn, and all the others
            // stay at "0".
            assertEquals("12".equals(Store.text(item, "goods_id")) ? "1" : "0", Store.text(item, "worn"));
        }
    }
}
