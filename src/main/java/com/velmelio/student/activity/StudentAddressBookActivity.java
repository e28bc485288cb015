/*
 * Shows an address book screen as two fragment pages, friends and groups, in a pager whose swiping
 * is turned off, so the two tab icons are the only way to move between pages. init finds the
 * views, shows the content, then builds the pager, in that order, because initVp uses the pager
 * found in initView. A tab click calls syncVpState, which moves the pager and swaps both tab icons
 * between their selected and unselected drawables. The back icon finishes the activity.
 */
package com.velmelio.student.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.view.NoScrollViewPager;
import com.velmelio.student.R;
import com.velmelio.student.fragment.StudentFriendsFragment;
import com.velmelio.student.fragment.StudentGroupFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录页面
 */
public class StudentAddressBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Swiping is disabled in initVp, so the page changes only through syncVpState.
     */
    private NoScrollViewPager vp;
    private ImageView ivBack;// 返回
    private ImageView lvFriends;
    private ImageView lvGroup;
    private List<Fragment> mFragments;
    private VpCommonAdapter vpAdapter;
    //tab的选中状态的图标
    private int[] tabSelectIds = {
            R.drawable.st_friend_select,
            R.drawable.st_group_select,
    };
    //tab的未选中状态的图标
    private int[] tabUnselectIds = {
            R.drawable.st_friend_normal,
            R.drawable.st_group_normal,
    };

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_address_book;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {
        initView();
        showContent();
        // Must run after initView, since it calls methods on vp, which initView assigns.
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

    private void initVp() {
        mFragments = new ArrayList<>();
        mFragments.add(StudentFriendsFragment.newInstance());
        // Add order sets the page index: friends is 0 and groups is 1, matching the values passed
        // from onClick.
        mFragments.add(StudentGroupFragment.newInstance());

        vpAdapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        // The offscreen limit equals the fragment count (2), so both pages are kept alive while
        // the user switches between them.
        vp.setOffscreenPageLimit(mFragments.size());
        vp.setPagerEnabled(false);
        vp.setAdapter(vpAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.lv_friends) {
            syncVpState(0);
        } else if (id == R.id.lv_group) {
            syncVpState(1);
        }
    }

    /**
     * 同步选择的标签状态:两个标签的切换
     */
    private void syncVpState(int position) {
        // position indexes both the pages and the icon arrays; for example, 1 shows the groups
        // page, sets friends to unselected and groups to selected. Only 0 and 1 change the icons.
        vp.setCurrentItem(position);
        if (position == 0) {
            lvFriends.setImageResource(tabSelectIds[0]);
            lvGroup.setImageResource(tabUnselectIds[1]);
        } else if (position == 1) {
            lvFriends.setImageResource(tabUnselectIds[0]);
            lvGroup.setImageResource(tabSelectIds[1]);
        }
    }
}
