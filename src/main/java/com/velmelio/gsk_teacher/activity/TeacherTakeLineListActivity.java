/*
 * Shows a teacher's per-class rankings in four tabs on one pager, for a class picked from a popup.
 * init hides the content behind a loading view, then ClassUtil fetches the class list. Its success
 * callback swaps the two views, stores the list, sets the loaded flag and builds the four
 * fragments for the class at popSelectedPos. After that, the tab text views change the page and
 * background by index. Picking another class posts its class number on the default EventBus
 * instead of rebuilding the pages.
 */
package com.velmelio.gsk_teacher.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.view.NoScrollViewPager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.ClassInfo;
import com.velmelio.gsk_teacher.fragment.TeacherEmpiricalValueFragment;
import com.velmelio.gsk_teacher.fragment.TeacherGoldFragment;
import com.velmelio.gsk_teacher.fragment.TeacherPetLevelFragment;
import com.velmelio.gsk_teacher.fragment.TeacherPushCardFragment;
import com.velmelio.gsk_teacher.utils.ClassPoputil;
import com.velmelio.gsk_teacher.utils.ClassUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeacherTakeLineListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvStTitle;
    private ImageView ivChooseClass;
    private LinearLayout llTitle;
    private TextView tvCwdj;
    private TextView tvJyz;
    private TextView tvJb;
    private TextView tvDk;
    private NoScrollViewPager vp;
    /**
     * Pages in the order TeacherPetLevelFragment, TeacherEmpiricalValueFragment,
     * TeacherGoldFragment, TeacherPushCardFragment, which the indices 0 to 3 in onClick depend on.
     */
    private List<Fragment> fragments;
    private LinearLayout llContent;
    private RelativeLayout rlLoading; //加载中的界面
    /**
     * Null until the class request succeeds; popSelectedPos indexes into it.
     */
    private List<ClassInfo.ListBean> classInfos;
    /**
     * Set only in the success callback; it guards the class popup, which reads classInfos.
     */
    private boolean isLoadClassCompleted;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_take_line_list;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }


    /**
     * Order matters: views must be found before httpClass, whose callback touches rlLoading,
     * llContent and the pager.
     */
    @Override
    protected void init() {
        //显示内容
        showContent();
        initView();
        httpClass();
    }


    /**
     * 初始化控件
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvStTitle = (TextView) findViewById(R.id.tv_st_title);
        ivChooseClass = (ImageView) findViewById(R.id.iv_choose_class);
        ivChooseClass.setOnClickListener(this);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        tvCwdj = (TextView) findViewById(R.id.tv_cwdj);
        tvCwdj.setOnClickListener(this);
        tvJyz = (TextView) findViewById(R.id.tv_jyz);
        tvJyz.setOnClickListener(this);
        tvJb = (TextView) findViewById(R.id.tv_jb);
        tvJb.setOnClickListener(this);
        tvDk = (TextView) findViewById(R.id.tv_dk);
        tvDk.setOnClickListener(this);
        vp = (NoScrollViewPager) findViewById(R.id.vp);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        // Content starts hidden and the loading view shown; the success callback reverses both.
        llContent.setVisibility(View.GONE);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
    }

    //班级数据
    private void httpClass() {
        ClassUtil.httpClass(rlLoading, this, new ClassUtil.onSuccessListener() {
            @Override
            public void onSuccess(List<ClassInfo.ListBean> infos) {
                if (rlLoading != null && rlLoading.getVisibility() != View.GONE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (llContent != null && llContent.getVisibility() != View.VISIBLE) {
                    llContent.setVisibility(View.VISIBLE);
                }
                classInfos = infos;
                isLoadClassCompleted = true;
                //加载碎片
                initVp();
            }

            @Override
            public void hasNoData() {
                // With no classes the picker icon is hidden, so the popup can't be opened; the
                // loaded flag stays false and no pages are built.
                ivChooseClass.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Index of the chosen class in classInfos; it starts at 0, so the first class is shown after
     * loading, and it is passed to the popup as the current selection.
     */
    private int popSelectedPos = 0;


    /**
     * 加载碎片
     */
    private void initVp() {
        fragments = new ArrayList<Fragment>();
        // Each fragment gets the class number of the selected class; with an empty list get(0)
        // would throw, so success is expected to deliver at least one class.
        fragments.add(TeacherPetLevelFragment.newInstance(classInfos.get(popSelectedPos).getClassnum()));
        fragments.add(TeacherEmpiricalValueFragment.newInstance(classInfos.get(popSelectedPos).getClassnum()));
        fragments.add(TeacherGoldFragment.newInstance(classInfos.get(popSelectedPos).getClassnum()));
        fragments.add(TeacherPushCardFragment.newInstance(classInfos.get(popSelectedPos).getClassnum()));
        VpCommonAdapter adapter = new VpCommonAdapter(getSupportFragmentManager(), fragments);
        // A limit equal to the page count (4) keeps every page alive, so switching tabs does not
        // recreate fragments.
        vp.setOffscreenPageLimit(fragments.size());
        // Swiping is off; pages change only through the tab clicks in onClick.
        vp.setPagerEnabled(false);
        vp.setAdapter(adapter);
    }


    /**
     * 显示班级弹窗
     */
    private void showClassPop() {
        ClassPoputil.showClassPop(this, classInfos, popSelectedPos, llTitle, new ClassPoputil.onPopItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The new index is kept so the next popup opens on this class; the pages are not
                // rebuilt here.
                popSelectedPos = pos;
                //发送班级信息，切换班级
                BusInfo busInfo = new BusInfo();
                busInfo.setType(UPDATE_REFRESH);
                busInfo.setClassNum(classInfos.get(popSelectedPos).getClassnum());
                // The fragments built in initVp are not replaced; the switch is carried only by
                // this event, typed UPDATE_REFRESH, with the new class number.
                EventBus.getDefault().post(busInfo);

            }
        });
    }

    //宠物等级->点击选择班级事件总线传递数据
    public static final int UPDATE_REFRESH = 1088;


    @Override
    public void onClick(View view) {
        int i1 = view.getId();
        if (i1 == R.id.iv_back) {
            finish();
        } else if (i1 == R.id.iv_choose_class) {
            // Before the list arrives, a snackbar asks the user to wait instead of opening a popup
            // over null data.
            if (isLoadClassCompleted) {
                showClassPop();
            } else {
                SnackbarUtil.ShortSnackbar(llBaseMain, "正在加载数据,请稍候...", 0).show();
            }
        } else if (i1 == R.id.tv_cwdj) {
            // Each tab sets its own background on the content area and jumps to the matching page
            // index.
            llContent.setBackgroundResource(R.drawable.teacher_pet_level_bg);
            vp.setCurrentItem(0);
        } else if (i1 == R.id.tv_jyz) {
            llContent.setBackgroundResource(R.drawable.teacher_jyz_bg);
            vp.setCurrentItem(1);
        } else if (i1 == R.id.tv_jb) {
            llContent.setBackgroundResource(R.drawable.teacher_gold_bg);
            vp.setCurrentItem(2);
        } else if (i1 == R.id.tv_dk) {
            llContent.setBackgroundResource(R.drawable.teacher_push_card_bg);
            vp.setCurrentItem(3);
        }
    }
}
