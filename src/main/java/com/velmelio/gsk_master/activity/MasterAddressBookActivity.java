/*
 * Shows two fragment pages in a ViewPager, with a text tab for each. Tapping a tab moves the
 * pager, and every page change, whether by swipe or by tap, runs selectTab so that only the
 * matching tab is drawn selected. The back image closes the screen.
 */
package com.velmelio.gsk_master.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.fragment.MasterFriendsFragment;
import com.velmelio.gsk_master.fragment.MasterGroupFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录: friends (好友) and groups (群组) of the headmaster, one page each.
 */
public class MasterAddressBookActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvFriends;
    private TextView tvGroups;
    private ViewPager vp;
    /**
     * Page order is tab order: index 0 is friends and 1 is groups, and both selectTab and onClick
     * rely on it.
     */
    private List<Fragment> mFragments;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_address_book;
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
        showContent();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvFriends = (TextView) findViewById(R.id.tv_friends);
        tvFriends.setOnClickListener(this);
        tvGroups = (TextView) findViewById(R.id.tv_groups);
        tvGroups.setOnClickListener(this);
        vp = (ViewPager) findViewById(R.id.vp);

        mFragments = new ArrayList<>();
        mFragments.add(MasterFriendsFragment.newInstance());
        mFragments.add(MasterGroupFragment.newInstance());
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // Keeps the tab highlight in step with swipes as well as tab taps, since a tap only calls
        // setCurrentItem and leaves the highlight to this listener.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the first tab at start, because the pager shows page 0 without raising
        // onPageSelected.
        selectTab(0);
    }

    /**
     * A position other than 0 or 1 leaves both tabs unselected.
     */
    private void selectTab(int position) {
        tvFriends.setSelected(position == 0);
        tvGroups.setSelected(position == 1);
    }

    @Override
    public void onClick(View v) {
        // Branches on the view id, so these three ids must be the ones bound in init.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_friends) {
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_groups) {
            vp.setCurrentItem(1);
        }
    }
}
