/*
 * Shows the teacher's address book as two fragments, friends and groups, in a ViewPager that
 * cannot be swiped. Two icons above the pager switch the page, and syncVpState sets the current
 * page and swaps the icons so only the active tab shows its selected image.
 */
package com.velmelio.gsk_teacher.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.view.NoScrollViewPager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.fragment.TeacherFriendsFragment;
import com.velmelio.gsk_teacher.fragment.TeacherGroupFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师的查看通讯录界面
 */
public class TeacherAddressBookActivity extends BaseActivity implements View.OnClickListener {


    private ImageView ivBack;
    private ImageView lvFriends;
    private ImageView lvGroup;
    private NoScrollViewPager vp;
    private List<Fragment> mFragments;
    private VpCommonAdapter vpAdapter;

    /**
     * Index 0 is the friends tab and index 1 the groups tab, matching the order of the fragments
     * in initVp.
     */
    private int[] tabSelectIds = new int[]{R.drawable.common_friend_select, R.drawable.common_group_select};
    private int[] tabUnselectIds = new int[]{R.drawable.common_friend_normal, R.drawable.common_group_normal};


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_address_book;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initVp();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        lvFriends = (ImageView) findViewById(R.id.lv_friends);
        lvFriends.setOnClickListener(this);
        lvGroup = (ImageView) findViewById(R.id.lv_group);
        lvGroup.setOnClickListener(this);
        vp = (NoScrollViewPager) findViewById(R.id.vp);

    }

    /**
     * Fragment order sets the page indices used by syncVpState: friends is page 0 and groups is
     * page 1.
     */
    private void initVp() {
        mFragments = new ArrayList<>();
        mFragments.add(TeacherFriendsFragment.newInstance());
        mFragments.add(TeacherGroupFragment.newInstance());
        vpAdapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        // The limit equals the fragment count (2), so both pages are kept once created and
        // switching does not rebuild them.
        vp.setOffscreenPageLimit(mFragments.size());
        //设置ViewPager为不可滑动(自定义控件)
        vp.setPagerEnabled(false);
        // Swiping is turned off before the adapter is set, so the page changes only through the
        // tab icons.
        vp.setAdapter(vpAdapter);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.lv_friends) {
            // Each icon maps to a fixed page index passed to syncVpState.
            syncVpState(0);
        } else if (id == R.id.lv_group) {
            syncVpState(1);
        }
    }

    /**
     * 同步ViewPager状态
     *
     * @param state
     */
    private void syncVpState(int state) {
        // Any state other than 0 or 1 moves the pager but leaves both icons unchanged.
        vp.setCurrentItem(state);
        if (state == 0) {
            lvFriends.setImageResource(tabSelectIds[0]);
            lvGroup.setImageResource(tabUnselectIds[1]);
        } else if (state == 1) {
            lvFriends.setImageResource(tabUnselectIds[0]);
            lvGroup.setImageResource(tabSelectIds[1]);
        }
    }

}
