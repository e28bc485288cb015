/*
 * Teacher message tab: hosts a RecentContactsFragment in ll_message, and an icon that opens the
 * address book screen. newInstance hands out one shared instance that LazyHolder creates on first
 * use. initView reuses a child fragment already attached to the container and adds a new one only
 * when none is found.
 */
package com.velmelio.gsk_teacher.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherAddressBookActivity;

/**
 * 功能：消息
 */
public class TeacherMessageFragment extends LazyBaseFragment implements View.OnClickListener {

    private RecentContactsFragment fragment;
    public static final String TAG = TeacherMessageFragment.class.getName();
    private ImageView ivAddressBook;
    private LinearLayout llMessage;

    public static final TeacherMessageFragment newInstance() {
        // Returns the same object on every call. The JVM builds it when LazyHolder is first
        // loaded, and class initialization is thread-safe.
        return LazyHolder.INSTANCE;
    }

    // 静态内部类单例
    private static class LazyHolder {
        private static final TeacherMessageFragment INSTANCE = new TeacherMessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_fragment_message;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initView(view);
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    private void initView(View view) {
        ivAddressBook = (ImageView) view.findViewById(R.id.iv_address_book);
        ivAddressBook.setOnClickListener(this);
        llMessage = (LinearLayout)view.findViewById(R.id.ll_message);
        // The lookup by container id finds the child that survives in the child FragmentManager
        // after a view rebuild, so no second copy is added.
        fragment = (RecentContactsFragment) getChildFragmentManager().findFragmentById(R.id.ll_message);
        if (fragment == null) {
            fragment = new RecentContactsFragment();
            // commit() is asynchronous, so the child is attached when the transaction runs, not
            // right after this line.
            getChildFragmentManager().beginTransaction().add(R.id.ll_message, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //通讯录
        if (id == R.id.iv_address_book) {
            //跳转到通讯录
            UiUtils.startActivity(getContext(),TeacherAddressBookActivity.class);
        }
    }
}
