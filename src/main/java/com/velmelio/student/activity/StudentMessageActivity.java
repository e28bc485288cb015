/*
 * Shows the student's recent conversations by putting the IM UI kit's RecentContactsFragment into
 * the ll_message container. It also has a back button and an address-book button. init shows the
 * content, binds the buttons and then adds the fragment.
 */
package com.velmelio.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;

//收消息的 界面
public class StudentMessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivAddressBook;
    private LinearLayout llMessage;
    /**
     * Holds whatever addFragment returns. It is cast back to RecentContactsFragment.
     */
    private RecentContactsFragment fragment;

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_message;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        addRecentContactsFragment();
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
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivAddressBook = (ImageView) findViewById(R.id.iv_address_book);
        ivAddressBook.setOnClickListener(this);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);

    }

    private void addRecentContactsFragment() {

        fragment = new RecentContactsFragment();
        // The container id must be set before addFragment, because it names the layout that will
        // hold the list.
        fragment.setContainerId(R.id.ll_message); // 设置fragment容器Id
        fragment = (RecentContactsFragment) addFragment(fragment);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_address_book) { // 通讯录按钮
            UiUtils.startActivity(this, StudentAddressBookActivity.class);
        }
    }

}
