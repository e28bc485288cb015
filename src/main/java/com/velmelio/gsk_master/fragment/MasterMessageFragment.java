/*
 * Hosts the NIM UIKit recent-contacts list as a child fragment inside the ll_message container and
 * opens the address book from its icon. init calls initView, which finds or creates that child.
 */
package com.velmelio.gsk_master.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.activity.MasterAddressBookActivity;

/**
 * 撑放聊天条目
 */
public class MasterMessageFragment extends LazyBaseFragment implements View.OnClickListener {

    public static final String TAG = MasterMessageFragment.class.getName();
    private ImageView ivAddressBook;
    private LinearLayout llMessage;

    private RecentContactsFragment fragment;

    /**
     * Returns a new instance on each call.
     */
    public static final MasterMessageFragment newInstance() {
        return new MasterMessageFragment();
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.master_fragment_message;
    }

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        super.init(rootView, savedInstanceState);
        showContent();
        initView(rootView);
    }

    private void initView(View rootView) {
        ivAddressBook = rootView.findViewById(R.id.iv_address_book);
        ivAddressBook.setOnClickListener(this);
        llMessage = rootView.findViewById(R.id.ll_message);
        // Looks for a child already in the container before adding one. After recreation, the
        // child fragment manager restores the earlier RecentContactsFragment, and adding a new one
        // each time would stack two lists.
        fragment = (RecentContactsFragment) getChildFragmentManager().findFragmentById(R.id.ll_message);
        if (fragment == null) {
            fragment = new RecentContactsFragment();
            // commit is asynchronous, so the child is attached on a later main-thread pass rather
            // than before initView returns.
            getChildFragmentManager().beginTransaction().add(R.id.ll_message, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the address-book icon registers this listener, so any other id is ignored.
        if (v.getId() == R.id.iv_address_book) {
            UiUtils.startActivity(getContext(), MasterAddressBookActivity.class);
        }
    }


    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {


    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
