/*
 * Loads the user's storage items and coin balance from the server and shows them on three pages,
 * food, clothing and prop, in a pager that cannot be swiped. init shows a loading overlay through
 * initView, then http posts a type 6 request built from the account, token and pet values saved in
 * preferences. A reply whose state is "200" sets the balance, shows it, and builds the pager from
 * the three item lists, each passed to its fragment as JSON. The tab icons switch pages through
 * syncVpState, and bus events carrying useMoney lower the balance, never below zero.
 */
package com.velmelio.student.activity;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.NoScrollViewPager;
import com.velmelio.student.R;
import com.velmelio.student.bean.DepotInfo;
import com.velmelio.student.fragment.StudentDepotClothingFragment;
import com.velmelio.student.fragment.StudentDepotFoodFragment;
import com.velmelio.student.fragment.StudentDepotPropFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 仓库界面  获取用户仓库物品
 */
public class StudentDepotActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;// 返回
    private TextView tvGold;//总的金币
    private ImageView lvFood;
    private ImageView lvClothing;
    private ImageView lvProp;
    private NoScrollViewPager vp;
    private VpCommonAdapter vpAdapter;
    private List<Fragment> mFragments;
    private RelativeLayout rlLoading;
    /**
     * Coin balance, first set from the reply's COIN and then reduced in busEvent. The label tvGold
     * is refreshed after each change.
     */
    public int totalMoney;

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    //tab的选中状态的图标
    private int[] tabSelectIds = {
            R.drawable.st_food_select,
            R.drawable.st_clothing_select,
            R.drawable.st_prop_select
    };
    //tab的未选中状态的图标
    private int[] tabUnselectIds = {
            R.drawable.st_food_normal,
            R.drawable.st_clothing_normal,
            R.drawable.st_prop_normal
    };

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_depot;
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
        initView();
        // Runs after initView, because its callbacks use rlLoading, tvGold and vp.
        http();
    }

    private void http() {
        String account = SPUtil.getString(this, "account");
        String apptoken = SPUtil.getString(this, "token1");
        // The base map comes from HttpUtils.getStudentMap; this request adds type "6", role "0",
        // the pet sex and type, the account and the token.
        Map<String, String> paramsMap = HttpUtils.getStudentMap();
        paramsMap.put("type", "6");
        paramsMap.put("petsex", SPUtil.getString(this, "petgendar"));
        paramsMap.put("pettype", SPUtil.getString(this, "servicepettype"));
        paramsMap.put("acc", account);
        paramsMap.put("role", "0");
        paramsMap.put("apptoken", apptoken);
        Log.i("test", "https://www.server.example:8018/ycsj_platform_nce2/HengMsg?type=6&petsex=" + SPUtil.getString(this, "petgendar")
                + "&pettype=" + SPUtil.getString(this, "servicepettype")
                + "&acc=13800000000&role=0&apptoken=***");
        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/HengMsg", paramsMap, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The overlay is hidden on both the error and the response path, so it never stays
                // up after a reply.
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                // On failure, only a toast is shown. The pager keeps no adapter and the balance
                // stays 0.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                DepotInfo depotInfo = null;
                // A parse failure leaves depotInfo null, so nothing past hiding the overlay
                // happens.
                try {
                    depotInfo = GsonUtil.jsonToBean(response, DepotInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "解析服务器返回数据异常");
                }
                if (depotInfo != null) {
                    String state = depotInfo.getState();
                    // Only state "200" fills the screen; any other state is just logged.
                    if ("200".equals(state)) {
                        DepotInfo.DataBean data = depotInfo.getData();
                        if (data != null) {
                            // For example, COIN 120 sets totalMoney to 120 and shows "120".
                            setTotalMoney(data.getCOIN());
                            tvGold.setText(getTotalMoney() + "");
                            initVp(data);
                        }
                    } else {
                        Log.i("test", "错误信息是:" + depotInfo.getState());
                    }
                }
            }
        });
    }

    /**
     * The fragments are added as food, clothing and prop, so the pages are indexed 0, 1 and 2,
     * matching the values passed from onClick.
     */
    private void initVp(DepotInfo.DataBean data) {
        mFragments = new ArrayList<>();
        mFragments.add(StudentDepotFoodFragment.newInstance(GsonUtil.listToJson(data.getType_1())));
        mFragments.add(StudentDepotClothingFragment.newInstance(GsonUtil.listToJson(data.getType_2())));
        mFragments.add(StudentDepotPropFragment.newInstance(GsonUtil.listToJson(data.getType_3())));

        vpAdapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        // The limit equals the page count (3), so all pages stay alive.
        vp.setOffscreenPageLimit(mFragments.size());
        vp.setAdapter(vpAdapter);
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        lvFood = (ImageView) findViewById(R.id.lv_food);
        lvFood.setOnClickListener(this);
        tvGold = (TextView) findViewById(R.id.tv_gold);
        lvClothing = (ImageView) findViewById(R.id.lv_clothing);
        lvClothing.setOnClickListener(this);
        lvProp = (ImageView) findViewById(R.id.lv_prop);
        lvProp.setOnClickListener(this);
        vp = (NoScrollViewPager) findViewById(R.id.vp);
        //设置不能滑动切换
        vp.setPagerEnabled(false);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // Visible until either HTTP callback hides it.
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.lv_food) {
            syncVpState(0);
        } else if (id == R.id.lv_clothing) {
            syncVpState(1);
        } else if (id == R.id.lv_prop) {
            syncVpState(2);
        }
    }

    /**
     * 同步选择的标签状态:三个标签的切换
     */
    private void syncVpState(int position) {
        vp.setCurrentItem(position);
        // For example, position 2 shows the prop page, with only the prop icon selected. Other
        // positions leave the icons unchanged.
        if (position == 0) {
            lvFood.setImageResource(tabSelectIds[0]);
            lvClothing.setImageResource(tabUnselectIds[1]);
            lvProp.setImageResource(tabUnselectIds[2]);
        } else if (position == 1) {
            lvFood.setImageResource(tabUnselectIds[0]);
            lvClothing.setImageResource(tabSelectIds[1]);
            lvProp.setImageResource(tabUnselectIds[2]);
        } else if (position == 2) {
            lvFood.setImageResource(tabUnselectIds[0]);
            lvClothing.setImageResource(tabUnselectIds[1]);
            lvProp.setImageResource(tabSelectIds[2]);
        }
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if (busInfo != null) {
            int useMoney = busInfo.useMoney;
            // A zero useMoney leaves the balance and the label untouched.
            if (useMoney != 0) {
                // For example, a balance of 120 minus 50 gives 70. Minus 150 gives -30, which the
                // else branch turns into 0.
                int cur = getTotalMoney() - useMoney;
                if (cur > 0) {
                    setTotalMoney(cur);
                } else {
                    setTotalMoney(0);
                }
                tvGold.setText(getTotalMoney() + "");
            }
        }
    }

}
