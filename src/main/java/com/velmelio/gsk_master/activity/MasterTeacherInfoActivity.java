/*
 * Reads the chosen teacher from the "data" extra, shows the name as the title, and builds two
 * pages in a ViewPager. Each page gets the teacher's user id as the account, plus TEACHER_ROLE.
 * Tabs and pager stay in step through selectTab, which the page listener calls after both swipes
 * and tab taps, since a tap only calls setCurrentItem.
 */
package com.velmelio.gsk_master.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.TeacherManagerInfo;
import com.velmelio.gsk_master.fragment.MasterBaseMessageFragment;
import com.velmelio.gsk_master.fragment.MasterClassMessageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师信息 (消息管理): one teacher's basic information (基础信息) and the figures of his classes
 * (班级信息); extra "data" is the teacher picked in 教师管理. 课程 opens the teacher's lessons.
 */
public class MasterTeacherInfoActivity extends BaseActivity implements View.OnClickListener {
    // The teacher's role, sent with the teacher's account to the statistics requests.
    private static final String TEACHER_ROLE = "2";
    private TeacherManagerInfo.ListBean info;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvBase;
    private TextView tvClass;
    private TextView tvLessons;
    private ViewPager vp;
    private List<Fragment> mFragments;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_teacher_info;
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
        // The extra must be a TeacherManagerInfo.ListBean passed as Serializable; info is used at
        // once for the title, so the screen expects it to be present.
        info = (TeacherManagerInfo.ListBean) getIntent().getSerializableExtra("data");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_st_title);
        tvTitle.setText(info.getName());
        tvBase = (TextView) findViewById(R.id.tv_base);
        tvBase.setOnClickListener(this);
        tvClass = (TextView) findViewById(R.id.tv_class);
        tvClass.setOnClickListener(this);
        tvLessons = (TextView) findViewById(R.id.tv_lessons);
        tvLessons.setOnClickListener(this);
        vp = (ViewPager) findViewById(R.id.vp);

        // getUserid() + "" turns the id into the account string, so id 1024 becomes "1024"; the
        // same string goes to both pages and to the lessons screen.
        String account = info.getUserid() + "";
        mFragments = new ArrayList<>();
        // Index 0 is the base page and 1 is the class page, matching selectTab and the tab ids in
        // onClick.
        mFragments.add(MasterBaseMessageFragment.newInstance(account, TEACHER_ROLE));
        mFragments.add(MasterClassMessageFragment.newInstance(account, TEACHER_ROLE));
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
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Highlights the base tab at start, since showing page 0 does not raise onPageSelected.
        selectTab(0);
    }

    private void selectTab(int position) {
        tvBase.setSelected(position == 0);
        tvClass.setSelected(position == 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_base) {
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_class) {
            vp.setCurrentItem(1);
        } else if (id == R.id.tv_lessons) {
            // The lessons screen gets only the account, under "teacheraccount"; it is started on
            // top of this screen, so back returns here.
            Intent intent = new Intent(this, MasterFansiActivity.class);
            intent.putExtra("teacheraccount", info.getUserid() + "");
            startActivity(intent);
        }
    }
}
