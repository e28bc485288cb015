/*
 * Lets the teacher pick an exam set across six fixed tabs. `init` sets up the tab indicator over
 * the view pager with `mTitles`, then requests the teacher's exam data (type 1, keyed by the
 * teacher account). A "200" reply builds one `TkTeacherChooseTestFragment` per title, each given
 * the whole response and its tab index, and attaches them through `VpAdapter`. A
 * "cpupdatepagedata" bus message closes the screen.
 */
package com.velmelio.gsk_teacher_appraisal.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.IndicatorManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.bean.ChooseTestInfo;
import com.velmelio.gsk_teacher_appraisal.fragment.TkTeacherChooseTestFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import okhttp3.Call;

/**
 * 选择考试
 */
public class TkTeacherAppraisalChooseTestActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private SuperViewPager mVp;
    private MagicIndicator mMag;

    /**
     * Six tab labels; this length sets both the indicator tabs and how many fragments initVp
     * builds.
     */
    private String[] mTitles = {"2 - 1", "2 - 2", "2 - 3", "2 - 4", "2 - 5", "2 - 6"};

    private LinearLayout llContent;
    private List<List<ChooseTestInfo.ListBean>> oldDatas;
    private RelativeLayout rlLoadingView;
    private List<Fragment> mFragments;
    private VpAdapter adapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_tk_teacher_appraisal_choose;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initMag();
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        mVp = findViewById(R.id.vp);
        mMag = findViewById(R.id.mag);

        llContent = findViewById(R.id.ll_content);
        rlLoadingView = findViewById(R.id.rl_loading);
        // The loading view is hidden up front, so no progress indicator is shown while the request
        // runs.
        rlLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    private void initMag() {
        IndicatorManager.setIndicator(this, 18, mMag, mVp
                , mTitles
                , getResources().getColor(R.color.gary_text)
                , getResources().getColor(R.color.tv_app_choose_item_bg),
                null);
        // The request is sent only after the indicator is wired, so tabs appear before any page
        // exists; the pager has no adapter until a successful reply.
        httpPageData();
    }

    /**
     * 网络请求
     */
    private void httpPageData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("ttel", AccountUtils.getAccount(BaseApplication.context));

        HttpUtils.post("https://www.testbank.example:8018/testlibrary_primordial_nce2/CpExamMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On network failure only a toast is shown and the pager stays without pages.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                ChooseTestInfo info = null;
                try {
                    info = GsonUtil.jsonToBean(response, ChooseTestInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                // The raw reply is logged after the parse attempt, so it is recorded even when
                // parsing failed.
                Log.i("test", "选择套题json：" + response);
                if (info != null) {
                    if ("200".equals(info.getState())) {
                        // Fragments are built only for state "200"; other states toast the code
                        // and leave the pager empty.
                        initVp(info);
                    } else {
                        UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    /**
     * 初始化VP
     */
    private void initVp(ChooseTestInfo info) {
        mFragments = new ArrayList<>();
        // Both branches create the same fragment, so one page is built for every title whatever
        // the size of info's list; each fragment gets the full info plus index i, for example
        // index 3 for the "2 - 4" tab.
        for (int i = 0; i < mTitles.length; i++) {
            if (i < info.getList().size()) {
                mFragments.add(TkTeacherChooseTestFragment.newInstance(info, i));
            } else {
                mFragments.add(TkTeacherChooseTestFragment.newInstance(info, i));
            }
        }
        // The adapter is created after mFragments is filled because getItem and getCount read that
        // list directly.
        adapter = new VpAdapter(getSupportFragmentManager());
        mVp.setAdapter(adapter);
        // The offscreen limit equals the page count (six), so every page stays alive instead of
        // being destroyed when the user swipes away.
        mVp.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            this.finish();
        }
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        // On this message the whole screen closes rather than reloading.
        if (busInfo != null && "cpupdatepagedata".equals(busInfo.msg)) {
            finish();
        }
    }

    /**
     * Inner class so it can read the outer mFragments; it returns the prebuilt fragments by
     * position instead of creating new ones.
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
