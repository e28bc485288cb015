/*
 * Shows an address book screen with two pages, friends and groups, held in a view pager whose page
 * is changed by two tab images. init finds the views first and only then builds the pager, since
 * initVp uses the vp field that initView sets. Clicking a tab image moves the pager and swaps both
 * images to their selected or normal drawables; the back image closes the screen.
 */
package com.velmelio.gsk_parents.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.view.NoScrollViewPager;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.fragment.ParentFriendsFragment;
import com.velmelio.gsk_parents.fragment.ParentGroupFragment;

import java.util.ArrayList;
import java.util.List;

public class ParentAddressBookActivity extends BaseActivity implements View.OnClickListener {


    private ImageView ivBack;

    private ImageView lvFriends;

    private ImageView lvGroup;

    private NoScrollViewPager vp;

    private List<Fragment> mFragments;

    private VpCommonAdapter vpAdapter;

    /**
     * Drawables by tab index: 0 is friends and 1 is group, matching the page order set in initVp.
     */
    private int[] tabSelectIds = { R.drawable.parent_friend_select,
            R.drawable.parent_group_select };

    private int[] tabUnselectIds = { R.drawable.parent_friend_normal,
            R.drawable.parent_group_normal };


    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_address_book;
    }

    //不需要标题栏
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
        initView();
        initVp();
    }


    public void initView(){
        //返回
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        //好友
        lvFriends = (ImageView) findViewById(R.id.lv_friends);
        lvFriends.setOnClickListener(this);
        //群
        lvGroup = (ImageView) findViewById(R.id.lv_group);
        lvGroup.setOnClickListener(this);
        //加载容器
        vp = (NoScrollViewPager) findViewById(R.id.vp);
    }

    private void initVp() {
        //创建好友和群聊的Fragment
        mFragments = new ArrayList<>();
        // The order added here fixes the page indexes, 0 for friends and 1 for groups, which
        // onClick and syncVpState rely on. The offscreen limit set below to the list size (2)
        // keeps both fragments alive when switching.
        mFragments.add(ParentFriendsFragment.newInstance());
        mFragments.add(ParentGroupFragment.newInstance());

        //vp适配器
        vpAdapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        //设置预加载的页数
        vp.setOffscreenPageLimit(mFragments.size());

        vp.setPagerEnabled(false);
        //加载
        vp.setAdapter(vpAdapter);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.lv_friends) {
            //好友
            syncVpState(0);
        } else if (id == R.id.lv_group) {
            //群
            syncVpState(1);
        }
    }
    /**
     * 同步Vp的状态
     *
     * @param index 对应的Vp的index
     */
    private void syncVpState(int index) {
        //同步Vp状态
        vp.setCurrentItem(index);

        // Only indexes 0 and 1 change the images; any other index still moves the pager but leaves
        // both images as they are.
        if (index == 0) {
            lvFriends.setImageResource(tabSelectIds[0]);
            lvGroup.setImageResource(tabUnselectIds[1]);

        } else if (index == 1) {
            lvFriends.setImageResource(tabUnselectIds[0]);
            lvGroup.setImageResource(tabSelectIds[1]);
        }
    }
}
