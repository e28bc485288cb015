/*
 * Parent-side message tab: it hosts a RecentContactsFragment from the NIM UI kit inside the
 * ll_message container and opens ParentAddressBookActivity when the address-book icon is tapped.
 * initView adds the child fragment only when the container does not already hold one.
 */
package com.velmelio.gsk_parents.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.activity.ParentAddressBookActivity;

/**
 * @功能:家长端--消息
 */

public class ParentMessageFragment extends LazyBaseFragment implements View.OnClickListener{

    public static final String TAG = ParentMessageFragment.class.getName();
    private LinearLayout llMessage;
    private RecentContactsFragment fragment;
    private ImageView ivAddressBook;

    /**
     * Every call returns a new fragment object.
     */
    public static final ParentMessageFragment newInstance() {
        return new ParentMessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parent_fragment_message;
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
    protected void init(View rootView, Bundle savedInstanceState) {
        super.init(rootView, savedInstanceState);
        showContent();
        initView(rootView);
    }

    private void initView(View view){
        ivAddressBook = (ImageView) view.findViewById(R.id.iv_address_book);
        ivAddressBook.setOnClickListener(this);
        llMessage = (LinearLayout) view.findViewById(R.id.ll_message);
        // The child fragment manager restores child fragments after recreation, so the existing
        // one is looked up by container id first; a new one is added only when none is found,
        // which keeps two lists from stacking in the same container.
        fragment = (RecentContactsFragment) getChildFragmentManager().findFragmentById(R.id.ll_message);
        if (fragment == null) {
            fragment = new RecentContactsFragment();
            getChildFragmentManager().beginTransaction().add(R.id.ll_message, fragment).commit();
        }

    }
    /**
     * Only the address-book icon is registered with this listener, so any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_address_book) {
            UiUtils.startActivity(getContext(),ParentAddressBookActivity.class);
        }
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

    }


}
