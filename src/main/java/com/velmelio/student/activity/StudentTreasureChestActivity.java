/*
 * Shows a two-page treasure chest, food and clothing, in a pager that cannot be swiped, so only
 * clicks on the two tab images switch pages. Each tab click moves the pager, swaps the tab images
 * between their selected and normal drawables, and sets a fixed background for that tab. Bus
 * events can replace the background with an image loaded from a URL or reset it to the default
 * treasure background.
 */
package com.velmelio.student.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.view.NoScrollViewPager;
import com.velmelio.student.R;
import com.velmelio.student.fragment.StudentFashionableDressFragment;
import com.velmelio.student.fragment.StudentFoodFragment;

import java.util.ArrayList;
import java.util.List;

public class StudentTreasureChestActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_close, lvFood, lvClothing, ib_background;
    private VpCommonAdapter adapter;
    private NoScrollViewPager vp;
    private List<Fragment> mFragments;

    /**
     * Both arrays are indexed by page position: 0 is the food tab and 1 is the clothing tab.
     */
    private int[] tabSelectIds = {R.drawable.student_food_select, R.drawable.student_clothing_select};
    private int[] tabUnselectIds = {R.drawable.student_food_normal, R.drawable.student_clothing_normal};

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_treasure_chest;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initVp();
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    public void initView() {
        iv_close = (ImageView) findViewById(R.id.rl_close);
        iv_close.setOnClickListener(this);
        lvFood = (ImageView) findViewById(R.id.lv_food);
        lvFood.setOnClickListener(this);
        lvClothing = (ImageView) findViewById(R.id.lv_clothingandprop);
        lvClothing.setOnClickListener(this);
        vp = (NoScrollViewPager) findViewById(R.id.vp);
        ib_background = (ImageView) findViewById(R.id.ib_background);


    }

    private void initVp() {
        mFragments = new ArrayList<>();
        mFragments.add(StudentFoodFragment.newInstance());

        mFragments.add(StudentFashionableDressFragment.newInstance());

        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        vp.setOffscreenPageLimit(mFragments.size());
        vp.setAdapter(adapter);
        // With swiping off, onClick is the only path that changes the page.
        vp.setPagerEnabled(false);//禁止滑动
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_close) {//关闭按钮
            finish();
        } else if (id == R.id.lv_food) {//角色食物标签
            syncVpState(0);
            // Each tab also sets its own background: the food tab uses student_bg and the clothing
            // tab the treasure background.
            ib_background.setImageDrawable(getResources().getDrawable(R.drawable.student_bg));
        } else if (id == R.id.lv_clothingandprop) {//服装标签
            syncVpState(1);
            ib_background.setImageDrawable(getResources().getDrawable(R.drawable.student_treasure_background));
        }
    }

    /**
     * 同步vp状态和选项卡状态
     *
     * @param position
     */
    private void syncVpState(int position) {
        // Only positions 0 and 1 update the tab images; any other value just moves the pager.
        vp.setCurrentItem(position);
        if (position == 0) {
            lvFood.setImageResource(tabSelectIds[0]);
            lvClothing.setImageResource(tabUnselectIds[1]);
        } else if (position == 1) {
            lvFood.setImageResource(tabUnselectIds[0]);
            lvClothing.setImageResource(tabSelectIds[1]);
        }

    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        // A null msg leaves the background as it is. The value "-1" resets it to the treasure
        // background, and any other value is loaded by Glide as an image address.
        String bgUrl = busInfo.msg;
        int id = busInfo.pos;
        String isCheck = busInfo.answerFlag;
        if (bgUrl != null) {
            if ("-1".equals(bgUrl)) {
                ib_background.setImageDrawable(getResources().getDrawable(R.drawable.student_treasure_background));
            } else {
                Glide.with(this).load(bgUrl).into(ib_background);
            }
        }

    }
}
