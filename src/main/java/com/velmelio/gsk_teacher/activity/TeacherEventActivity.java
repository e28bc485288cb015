/*
 * Shows school events in a swipeable pager, with one tab for all events followed by one tab per
 * class. init starts the class request through ClassUtil. Its onSuccess callback hides the loading
 * view, shows the content, stores the classes and sets the loaded flag, then builds the tab titles
 * and the matching fragments. Titles and fragments use the same indexing: position 0 is the
 * all-events page, and position i belongs to classInfos.get(i - 1). The edit button opens
 * TeacherSendEventActivity with the class list as JSON, but only after the classes have loaded.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.IndicatorManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.ClassInfo;
import com.velmelio.gsk_teacher.fragment.TeacherAllEventFragment;
import com.velmelio.gsk_teacher.fragment.TeacherEventFragment;
import com.velmelio.gsk_teacher.utils.ClassUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TeacherEventActivity extends BaseActivity implements View.OnClickListener {
    private SuperViewPager mVp;
    private MagicIndicator mMag;
    private String[] mTitles;
    private List<Fragment> mFragments;
    private VpAdapter adapter;
    private RelativeLayout rlBack;
    private LinearLayout llContent;
    private RelativeLayout rlEdit;//编辑按钮
    private List<ClassInfo.ListBean> classInfos;
    /**
     * Set only in onSuccess. onClick checks it before opening the send screen.
     */
    private boolean isLoadClassCompleted;
    public static final int UPDATE = 1104;
    private int popSelectedPos = 0;
    private RelativeLayout rlLoading;

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_event;
    }

    @Override
    protected void init() {
        showContent();
        initStateColor();
        initView();
        httpClass();
    }


    public void initView() {
        mMag = (MagicIndicator) findViewById(R.id.mag);
        mVp = (SuperViewPager) findViewById(R.id.vp);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
        rlEdit.setOnClickListener(this);

        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        llContent = (LinearLayout) findViewById(R.id.ll_conent);
        // The content stays hidden until the class list arrives.
        llContent.setVisibility(View.GONE);
    }

    //初始化标题栏颜色
    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    private void initMag() {
        // With a null or empty class list, a toast is shown and neither the indicator nor the
        // pager is built.
        if (classInfos == null || classInfos.size() == 0) {
            UiUtils.Toast("暂无班级信息", false);
            return;
        }

        // One slot more than there are classes, for the leading "全部" tab. For example, 3 classes
        // give 4 titles: "全部", class1, class2, class3.
        mTitles = new String[classInfos.size() + 1];
        for (int i = 0; i < mTitles.length; i++) {
            if (i == 0) {
                mTitles[0] = "全部";
            } else {
                mTitles[i] = classInfos.get(i - 1).getName();
            }
        }
        // Binds the titles to mVp and mMag, with two text colors given as hex strings.
        IndicatorManager.setDynamicIndicator(this, mTitles, mVp, mMag, "#999999", "#1ABC9C");
        // Must run after mTitles is filled, because initVp sizes its fragment list by
        // mTitles.length.
        initVp();
    }


    private void httpClass() {
        // ClassUtil also receives rlLoading, and onSuccess hides it again here in case it is still
        // showing.
        ClassUtil.httpClass(rlLoading, this, new ClassUtil.onSuccessListener() {
            @Override
            public void onSuccess(List<ClassInfo.ListBean> listBeans) {
                if (rlLoading != null && rlLoading.getVisibility() != View.GONE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (llContent != null && llContent.getVisibility() != View.VISIBLE) {
                    llContent.setVisibility(View.VISIBLE);
                }
                classInfos = listBeans;
                isLoadClassCompleted = true;
                initMag();
            }

            @Override
            public void hasNoData() {
                //暂无数据,隐藏编辑按钮
                rlEdit.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initVp() {
        mFragments = new ArrayList<>();
        // Mirrors the title indexing: index 0 is the all-events fragment, and every later index
        // gets the classnum of classInfos.get(i - 1).
        for (int i = 0; i < mTitles.length; i++) {
            if (i == 0) {
                mFragments.add(TeacherAllEventFragment.newInstance());
            } else {
                mFragments.add(TeacherEventFragment.newInstance(classInfos.get(i - 1).getClassnum()));
            }
        }
        adapter = new VpAdapter(getSupportFragmentManager());
        mVp.setAdapter(adapter);
        /*
         * 设置缓存页面 默认是1
         * */
        mVp.setOffscreenPageLimit(mFragments.size());
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_edit) {
            if (isLoadClassCompleted) {
                Intent intent = new Intent(this, TeacherSendEventActivity.class);
                // The whole class list is passed as a JSON string under the key "classinfos".
                intent.putExtra("classinfos", GsonUtil.listToJson(classInfos));
                startActivity(intent);
            } else {
                // The snackbar is anchored to llBaseMain, which is inherited from BaseActivity.
                SnackbarUtil.ShortSnackbar(llBaseMain, "正在加载数据,请稍候...", 0).show();
            }
        } else if (id == R.id.rl_back) {
            finish();
        }
    }


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }


    /**
     * A non-static inner class, so it reads the activity's mFragments directly. It only serves the
     * instances that initVp built.
     */
    class VpAdapter extends FragmentPagerAdapter {

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

}
