/*
 * Shows the logged-in master's events in a tabbed pager: a first tab "全部" followed by one tab for
 * each entry in the list the server returns. init sets the status bar colours, binds the views
 * with the content hidden, and then posts the request. The response builds mTitles, sets up the
 * indicator through IndicatorManager, and then calls initVp, which creates one fragment per title:
 * MasterAllEventFragment first, then a MasterEventFragment for each entry, keyed by its userid.
 * mTitles, teacherInfos and mFragments are shared by the callback, initVp and VpAdapter, so they
 * must be filled before the adapter is set.
 */
package com.velmelio.gsk_master.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.utils.TextUtils;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.IndicatorManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.TeacherInfo;
import com.velmelio.gsk_master.fragment.MasterAllEventFragment;
import com.velmelio.gsk_master.fragment.MasterEventFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import okhttp3.Call;

//我的事件（师傅版）
public class MasterEventActivity extends BaseActivity implements View.OnClickListener {

    public static final int UPDATE = 1104;
    private MagicIndicator mMag;
    private SuperViewPager mVp;
    private String[] mTitles;
    private VpAdapter adapter;
    private List<Fragment> mFragments;
    private RelativeLayout rlBack;
    private RelativeLayout rlEdit;
    private RelativeLayout rlLoading;
    /**
     * Entries from the response; the entry at index m - 1 belongs to tab m, because tab 0 is the
     * "全部" tab.
     */
    private List<TeacherInfo.ListBean> teacherInfos;
    private LinearLayout llContent;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_event;
    }

    @Override
    protected void init() {
        showContent();
        initStateColor();
        initView();
        http();
    }

    @Override
    protected String setTitleText() {
        return null;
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
        // The content stays hidden until a response arrives; onError never reveals it, so after a
        // failed request only the toast appears.
        llContent.setVisibility(View.GONE);


    }


    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }


    private void http() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "15");
        String account = AccountUtils.getAccount(this);
        map.put("c", account);
        map.put("role", AccountUtils.getRole(this));
        map.put("platform", "8");
        HttpUtils.post("https://www.server.example:8018/ycsj_count_nce2/Nce2CountMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response, even an empty or unparseable one, hides the loading view and
                // reveals the content area, which then has no tabs if the later checks fail.
                if (rlLoading != null && rlLoading.getVisibility() != View.GONE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (llContent != null && llContent.getVisibility() != View.VISIBLE) {
                    llContent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    TeacherInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, TeacherInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        // This endpoint signals success with the state string "1".
                        if ("1".equals(info.getState())) {
                            teacherInfos = info.getList();
                            // A null or empty list returns before any titles or fragments are
                            // built, so the pager never gets an adapter.
                            if (teacherInfos == null || teacherInfos.size() == 0) {
                                return;
                            }
                            // There is one more title than entries. For example, 3 entries give 4
                            // titles: "全部" followed by the names of entries 0, 1 and 2.
                            mTitles = new String[teacherInfos.size() + 1];
                            for (int m = 0; m < mTitles.length; m++) {
                                if (m == 0) {
                                    mTitles[0] = "全部";
                                } else {
                                    mTitles[m] = teacherInfos.get(m - 1).getName();
                                }

                            }
                            IndicatorManager.setDynamicIndicator(MasterEventActivity.this, mTitles, mVp, mMag, "#999999", "#1ABC9C");
                            // Called only after mTitles and teacherInfos are set, because initVp
                            // reads both.
                            initVp();
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }

            }
        });
    }


    private void initVp() {
        //初始化fragment{全部和子项的fragment}
        mFragments = new ArrayList<>();
        // This loop mirrors the title loop, so fragment m lines up with tab m. Each entry's userid
        // is turned into a string with + "" before it is passed to the fragment.
        for (int m = 0; m < mTitles.length; m++) {
            if (m == 0) {
                mFragments.add(MasterAllEventFragment.newInstance());
            } else {
                mFragments.add(MasterEventFragment.newInstance(teacherInfos.get(m - 1).getUserid() + ""));
            }
        }
        adapter = new VpAdapter(getSupportFragmentManager());
        mVp.setAdapter(adapter);
        // The limit is set to the fragment count, so with a standard ViewPager every tab's
        // fragment stays alive while switching tabs.
        mVp.setOffscreenPageLimit(mFragments.size());
    }


    /**
     * The adapter hands out the fragment instances already built in mFragments and creates none
     * itself; its count tracks the size of that list.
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

    @Override
    public void onClick(View v) {
        // The only click handled is the back button, which closes the screen.
        if (v.getId() == R.id.rl_back){
            finish();
        }
    }
}
