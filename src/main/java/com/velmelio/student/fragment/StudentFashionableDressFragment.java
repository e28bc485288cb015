/*
 * Shows a pet-dressing screen. After the lazy start, it binds the views, creates empty item lists
 * and sets the pet's base image, then posts one request for the treasure-box items. The reply
 * fills four outfit lists (clothes, hat, glasses, jingshi) and a background list. The five tab
 * icons switch a single RecyclerView between those lists by rebuilding its adapter. The clothes
 * adapter is given MyHandler, whose messages draw or clear one layer of the pet preview and reset
 * the ischeck flags of the layers that cannot be worn with it. Save gathers every item whose
 * ischeck is true across all five lists into a JSON array and posts it back.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StTreasuerBackgroundAdapter;
import com.velmelio.student.adapter.StTreasuerClothesAdapter;
import com.velmelio.student.bean.SavePetItemJson;
import com.velmelio.student.bean.TreasureChestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentFashionableDressFragment extends LazyBaseFragment implements View.OnClickListener {
    /**
     * Created in initData, which lazyInit runs before http, so it already exists when the response
     * callback passes it to initRv.
     */
    public MyHandler mHandler;//工作Handler

    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private View emptyView;

    private ImageView mClothes;
    private ImageView mHat;
    private ImageView mGlasses;
    private ImageView mJingshi;
    private ImageView mBackground;
    private ImageView ivClothing;
    private ImageView ivHat;
    private ImageView ivGlass;
    private ImageView ivJingshi;

    private TextView tv_save;

    /**
     * Item lists per tab: 0 is the clothes tab, 1 hat, 2 glasses and 3 jingshi, as chosen in
     * onClick. Each starts empty in initData and is replaced by the server list when that field is
     * present. The ischeck flag on these shared items is what savePetHttp reads.
     */
    private List<TreasureChestInfo.DataFashionBean> DatasList0;
    private List<TreasureChestInfo.DataFashionBean> DatasList1;
    private List<TreasureChestInfo.DataFashionBean> DatasList2;
    private List<TreasureChestInfo.DataFashionBean> DatasList3;
    /**
     * Background items, shown through initBgRv and also scanned by savePetHttp, but MyHandler
     * never resets their ischeck flags.
     */
    private List<TreasureChestInfo.DataBackgroundBean> DataBackgroundsList;

    //    select选中标签  unselect非选中标签
    private int[] tabSelectIds = {R.drawable.student_clothes_select, R.drawable.student_hat_select, R.drawable.student_glasses_select, R.drawable.student_jingshi_select, R.drawable.student_background_select};
    /**
     * Both arrays use the same order: 0 clothes, 1 hat, 2 glasses, 3 jingshi, 4 background.
     * onClick takes index n from tabSelectIds for the tapped tab and the matching indexes from
     * tabUnselectIds for the other four.
     */
    private int[] tabUnselectIds = {R.drawable.student_clothes_normal, R.drawable.student_hat_normal, R.drawable.student_glasses_normal, R.drawable.student_jingshi_normal, R.drawable.student_background_normal};

    private StTreasuerClothesAdapter adapter;

    private StTreasuerBackgroundAdapter bgAdapter;//背景适配器

    /**
     * JSON array built from the checked items in savePetHttp and sent as the jsitem parameter.
     */
    private String saveJson;//上传服务器json
    private String fromname;
    private String frompetname;

    private static volatile StudentFashionableDressFragment studentFootFragment;

    /**
     * Each call builds a new fragment and stores it in the static field, so the field holds only
     * the most recently created instance.
     */
    public static StudentFashionableDressFragment newInstance() {
        studentFootFragment = new StudentFashionableDressFragment();
        return studentFootFragment;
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
    protected int getLayoutId() {
        return R.layout.fragment_student_fashionable_dress;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        initView(view);
        initData();
        http();
    }

    /**
     * Lists start empty rather than null, so a tab click or a save made before the response
     * arrives works on empty lists.
     */
    private void initData() {
        DataBackgroundsList = new ArrayList<>();

        DatasList0 = new ArrayList<>();
        DatasList1 = new ArrayList<>();
        DatasList2 = new ArrayList<>();
        DatasList3 = new ArrayList<>();

        mHandler = new MyHandler();

        //设置宠物图标
        if ("1".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_dog));
        } else if ("2".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_cat));
        } else if ("3".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_monster));
        } else if ("4".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_panda));
        }

    }

    /**
     * Type 4 request with allboxitem set to 1, carrying the account, role and token from
     * AccountUtils. The reply is read for all five categories at once, so this one call fills
     * every list.
     */
    private void http() {
        String url = "https://api.server.example:8018/ycsj_platform_nce2/YinMsg";
        Map<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("platform", "8");
        params.put("acc", AccountUtils.getAccount(getActivity()));
        params.put("role", AccountUtils.getRole(getActivity()));
        params.put("apptoken", AccountUtils.getToken(getActivity()));
        params.put("allboxitem", "1");
        HttpUtils.post(url, params, StudentFashionableDressFragment.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call request, Exception e, int i) {
                showError();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    showContent();
                    TreasureChestInfo info = GsonUtil.jsonToBean(response, TreasureChestInfo.class);
                    Log.i("test", "百宝箱服装：" + response);
                    // Any state other than 200 leaves the lists as they were and binds no adapter.
                    if ("200".equals(info.getState())) {
                        if (info != null) {
                            //如果信息不为空
                            if (info.dataFashion_0 != null) {
                                DatasList0 = info.dataFashion_0;
                            }
                            if (info.dataFashion_1 != null) {
                                DatasList1 = info.dataFashion_1;
                            }
                            if (info.dataFashion_2 != null) {
                                DatasList2 = info.dataFashion_2;
                            }
                            if (info.dataFashion_3 != null) {
                                DatasList3 = info.dataFashion_3;
                            }
                            if (info.dataBackground != null) {
                                DataBackgroundsList = info.dataBackground;
                            }
                            // Only the clothes list is bound here; the other lists wait until
                            // their tab is tapped.
                            initRv(DatasList0);
                            initSrl();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "解析服务器返回数据异常");
                }
            }
        });
    }

    private void initSrl() {
        // Called after each successful load; the refresh layout is set up with no pull listener
        // passed in.
        SrfManager.setSmartByPullListener(srf, null);
    }

    private void initView(View view) {
        srf = (SmartRefreshLayout) view.findViewById(R.id.srf);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        mClothes = (ImageView) view.findViewById(R.id.iv_fashion_clothes);
        mHat = (ImageView) view.findViewById(R.id.iv_fashion_hat);
        mGlasses = (ImageView) view.findViewById(R.id.iv_fashion_glasses);
        mJingshi = (ImageView) view.findViewById(R.id.iv_fashion_jingshi);
        mBackground = (ImageView) view.findViewById(R.id.iv_fashion_background);
        ivClothing = (ImageView) view.findViewById(R.id.iv_clothing);
        ivHat = (ImageView) view.findViewById(R.id.iv_hat);
        ivGlass = (ImageView) view.findViewById(R.id.iv_glass);
        ivJingshi = (ImageView) view.findViewById(R.id.iv_jingshi);

        tv_save = (TextView) view.findViewById(R.id.tv_save);

        mClothes.setOnClickListener(this);
        mHat.setOnClickListener(this);
        mGlasses.setOnClickListener(this);
        mJingshi.setOnClickListener(this);
        mBackground.setOnClickListener(this);
        tv_save.setOnClickListener(this);

    }

    /**
     * Builds a fresh adapter and empty view on every call and hands them to BqaManager with a
     * one-column grid. The list object itself is shared, so ischeck flags set on one visit are
     * still there when the user returns to the tab.
     */
    private void initRv(List<TreasureChestInfo.DataFashionBean> list) {
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);

        adapter = new StTreasuerClothesAdapter(getContext(), R.layout.student_rv_common_treasure_fashionable, list, mHandler);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        BqaManager.setRv(emptyView, layoutManager, getContext(), adapter, rv, null);
    }

    /**
     * Unlike initRv, the background adapter is not given mHandler, so this path does not pass a
     * handler on to the adapter.
     */
    private void initBgRv() {
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);

        bgAdapter = new StTreasuerBackgroundAdapter(getContext(), R.layout.student_rv_common_treasure_fashionable, DataBackgroundsList);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        BqaManager.setRv(emptyView, layoutManager, getContext(), bgAdapter, rv, null);
    }


    @Override
    public void onClick(View v) {
        // Each tab branch marks its own icon selected and the other four unselected, then rebinds
        // the shared RecyclerView. For example, tapping glasses sets index 2 from tabSelectIds and
        // rebuilds the list from DatasList2.
        int viewId = v.getId();
        if (viewId == R.id.iv_fashion_clothes) {
            mClothes.setImageResource(tabSelectIds[0]);
            mHat.setImageResource(tabUnselectIds[1]);
            mGlasses.setImageResource(tabUnselectIds[2]);
            mJingshi.setImageResource(tabUnselectIds[3]);
            mBackground.setImageResource(tabUnselectIds[4]);

            initRv(DatasList0);
        } else if (viewId == R.id.iv_fashion_hat) {
            mHat.setImageResource(tabSelectIds[1]);
            mClothes.setImageResource(tabUnselectIds[0]);
            mGlasses.setImageResource(tabUnselectIds[2]);
            mJingshi.setImageResource(tabUnselectIds[3]);
            mBackground.setImageResource(tabUnselectIds[4]);
            initRv(DatasList1);
        } else if (viewId == R.id.iv_fashion_glasses) {
            mHat.setImageResource(tabUnselectIds[1]);
            mClothes.setImageResource(tabUnselectIds[0]);
            mGlasses.setImageResource(tabSelectIds[2]);
            mJingshi.setImageResource(tabUnselectIds[3]);
            mBackground.setImageResource(tabUnselectIds[4]);
            initRv(DatasList2);
        } else if (viewId == R.id.iv_fashion_jingshi) {
            mHat.setImageResource(tabUnselectIds[1]);
            mClothes.setImageResource(tabUnselectIds[0]);
            mGlasses.setImageResource(tabUnselectIds[2]);
            mJingshi.setImageResource(tabSelectIds[3]);
            mBackground.setImageResource(tabUnselectIds[4]);
            initRv(DatasList3);
        } else if (viewId == R.id.iv_fashion_background) {
            mHat.setImageResource(tabUnselectIds[1]);
            mClothes.setImageResource(tabUnselectIds[0]);
            mGlasses.setImageResource(tabUnselectIds[2]);
            mJingshi.setImageResource(tabUnselectIds[3]);
            mBackground.setImageResource(tabSelectIds[4]);
            initBgRv();
        } else if (viewId == R.id.tv_save) {//保存
            // Saving does not depend on which tab is showing, because savePetHttp scans all five
            // lists.
            savePetHttp();
        }
    }


    /**
     * Builds one SavePetItemJson per checked item across the five lists, in the order clothes,
     * hat, glasses, jingshi, background, with boxnum always 1. Numeric fields become strings by
     * concatenation, so an item with goods_type 2 and goods_id 15 becomes boxtype "2" and boxitem
     * "15".
     */
    private void savePetHttp() {
        List<SavePetItemJson> json = new ArrayList<>();
        for (int i = 0; i < DatasList0.size(); i++) {
            if (DatasList0.get(i).ischeck == true) {
                SavePetItemJson bean = new SavePetItemJson();
                bean.setBoxtype("" + DatasList0.get(i).getGoods_type());
                bean.setBoxitem("" + DatasList0.get(i).getGoods_id());
                bean.setBoxnum("1");
                bean.setName(DatasList0.get(i).getName());
                json.add(bean);
            }
        }
        for (int i = 0; i < DatasList1.size(); i++) {
            if (DatasList1.get(i).ischeck == true) {
                SavePetItemJson bean = new SavePetItemJson();
                bean.setBoxtype("" + DatasList1.get(i).getGoods_type());
                bean.setBoxitem("" + DatasList1.get(i).getGoods_id());
                bean.setBoxnum("1");
                bean.setName(DatasList1.get(i).getName());
                json.add(bean);
            }
        }
        for (int i = 0; i < DatasList2.size(); i++) {
            if (DatasList2.get(i).ischeck == true) {
                SavePetItemJson bean = new SavePetItemJson();
                bean.setBoxtype("" + DatasList2.get(i).getGoods_type());
                bean.setBoxitem("" + DatasList2.get(i).getGoods_id());
                bean.setBoxnum("1");
                bean.setName(DatasList2.get(i).getName());
                json.add(bean);
            }
        }
        for (int i = 0; i < DatasList3.size(); i++) {
            if (DatasList3.get(i).ischeck == true) {
                SavePetItemJson bean = new SavePetItemJson();
                bean.setBoxtype("" + DatasList3.get(i).getGoods_type());
                bean.setBoxitem("" + DatasList3.get(i).getGoods_id());
                bean.setBoxnum("1");
                bean.setName(DatasList3.get(i).getName());
                json.add(bean);
            }
        }

        for (int i = 0; i < DataBackgroundsList.size(); i++) {
            if (DataBackgroundsList.get(i).ischeck == true) {
                SavePetItemJson bean = new SavePetItemJson();
                bean.setBoxtype("" + DataBackgroundsList.get(i).getGoods_type());
                bean.setBoxitem("" + DataBackgroundsList.get(i).getGoods_id());
                bean.setBoxnum("1");
                bean.setName(DataBackgroundsList.get(i).getName());
                json.add(bean);
            }
        }

        //如果未选择服装，则提示
        if (json.size() == 0) {
            UiUtils.Toast("请选择服装道具后再保存", false);
            return;
        }
        saveJson = GsonUtil.listToJson(json);
        Log.i("test", "保存宠物形象" + saveJson);
        //http请求
        String url = "https://api.server.example:8018/ycsj_platform_nce2/YinMsg";
        // These values are read straight from stored preferences under their own keys, not from
        // AccountUtils as in http. The role and torole values are fixed at 0.
        String account = SPUtil.getString(getActivity(), "account");
        String token = SPUtil.getString(getActivity(), "token1");
        String name = SPUtil.getString(getActivity(), "name");
        String petName = SPUtil.getString(getActivity(), "petname");

        Map<String, String> params = new HashMap<>();
        params.put("type", "5");
        params.put("platform", "8");
        params.put("acc", account);
        params.put("role", "0");
        params.put("apptoken", token);
        // The target account, name and pet name repeat the sender's, so the outfit is saved to the
        // user's own pet.
        params.put("toacc", account);
        params.put("torole", "0");
        params.put("fromname", name);
        params.put("frompetname", petName);
        params.put("toname", name);
        params.put("topetname", petName);
        params.put("jsitem", saveJson);

        // Type 5 request. Only state 200 gives the success toast; any other state is logged with
        // the response and otherwise ignored.
        HttpUtils.post(url, params, StudentFashionableDressFragment.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call request, Exception e, int i) {
                showError();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    showContent();
                    // The reply is parsed with the same bean as the load call, and only its state
                    // is read here.
                    TreasureChestInfo info = GsonUtil.jsonToBean(response, TreasureChestInfo.class);
                    Log.i("test", "保存宠物形象" + response);
                    String state = info.getState();
                    if ("200".equals(state)) {
                        //保存成功，提示信息
                        UiUtils.Toast("形象保存成功", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "解析服务器返回数据异常");
                }
            }
        });
    }

    //    Handler处理信息
    public class MyHandler extends Handler {
        /**
         * Replaced by the data of each message handled, so it holds the extras of the last
         * message.
         */
        public Bundle bundle = new Bundle();

        /**
         * Each what code names one preview layer: 0 is clothing on ivClothing, 1 hat, 2 glasses, 3
         * jingshi. The url extra either gives an image to load into that layer or the value -1 to
         * clear it. Any other what code matches no case and does nothing.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 0:
                    bundle = msg.getData();
                    String clothUrl = bundle.getString("url");
                    // A value of -1 clears the clothing by putting back the base pet image, chosen
                    // by the same stored pet type as in initData.
                    if ("-1".equals(clothUrl)) {
                        //恢复宠物原始形象
                        if ("1".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_dog));
                        } else if ("2".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_cat));
                        } else if ("3".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_monster));
                        } else if ("4".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_panda));
                        }
                    } else {
                        // A clothing image replaces the pet picture and blanks the three accessory
                        // layers, so a clothing pick and the accessories are not shown together.
                        Glide.with(getActivity())
                                .load(clothUrl)
                                .into(ivClothing);
                        //服装衣服一经选择，帽子围巾合眼镜隐藏
                        ivHat.setImageDrawable(getResources().getDrawable(R.color.transparent));
                        ivGlass.setImageDrawable(getResources().getDrawable(R.color.transparent));
                        ivJingshi.setImageDrawable(getResources().getDrawable(R.color.transparent));
                        //                        将isCheck全部置为false
                        for (int i = 0; i < DatasList1.size(); i++) {
                            // Clearing these flags keeps the save payload in step with the
                            // preview: after a clothing pick, savePetHttp sends no hat, glasses or
                            // jingshi items unless one is checked again.
                            DatasList1.get(i).ischeck = false;
                        }
                        for (int i = 0; i < DatasList2.size(); i++) {
                            DatasList2.get(i).ischeck = false;
                        }
                        for (int i = 0; i < DatasList3.size(); i++) {
                            DatasList3.get(i).ischeck = false;
                        }
                    }
                    break;
                case 1:
                    bundle = msg.getData();
                    String hatUrl = bundle.getString("url");
                    if ("-1".equals(hatUrl)) {
                        // Clearing the hat only blanks its layer; no ischeck flag is touched on
                        // this path.
                        ivHat.setImageDrawable(getResources().getDrawable(R.color.transparent));
                    } else {
                        // Loading a hat puts back the base pet image in place of any clothing, the
                        // reverse of case 0.
                        Glide.with(getActivity())
                                .load(hatUrl)
                                .into(ivHat);
                        //服装衣服时选择，将衣服隐藏掉
                        if ("1".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_dog));
                        } else if ("2".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_cat));
                        } else if ("3".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_monster));
                        } else if ("4".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_panda));
                        }
                        //                        将衣服的isCheck初始化
                        for (int i = 0; i < DatasList0.size(); i++) {
                            // Unchecking every clothes item keeps the replaced outfit out of the
                            // save payload.
                            DatasList0.get(i).ischeck = false;
                        }

                    }
                    break;
                case 2:
                    bundle = msg.getData();
                    String eyesUrl = bundle.getString("url");
                    if ("-1".equals(eyesUrl)) {
                        // Same rule as the hat: -1 blanks only the glasses layer.
                        ivGlass.setImageDrawable(getResources().getDrawable(R.color.transparent));
                    } else {
                        // Glasses follow the hat path: load the layer, restore the base pet, then
                        // uncheck all clothes.
                        Glide.with(getActivity())
                                .load(eyesUrl)
                                .into(ivGlass);
                        //服装衣服时选择，将衣服隐藏掉
                        if ("1".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_dog));
                        } else if ("2".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_cat));
                        } else if ("3".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_monster));
                        } else if ("4".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_panda));
                        }
                        //                        将衣服的isCheck初始化
                        for (int i = 0; i < DatasList0.size(); i++) {
                            DatasList0.get(i).ischeck = false;
                        }

                    }
                    break;
                case 3:
                    bundle = msg.getData();
                    String necklaceUrl = bundle.getString("url");
                    if ("-1".equals(necklaceUrl)) {
                        // A value of -1 blanks only the jingshi layer and leaves every flag alone.
                        ivJingshi.setImageDrawable(getResources().getDrawable(R.color.transparent));
                    } else {
                        // Same swap as cases 1 and 2, applied to the jingshi layer.
                        Glide.with(getActivity())
                                .load(necklaceUrl)
                                .into(ivJingshi);
                        //服装衣服时选择，将衣服隐藏掉
                        if ("1".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_dog));
                        } else if ("2".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_cat));
                        } else if ("3".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_monster));
                        } else if ("4".equals(SPUtil.getString(getActivity(), "servicepettype"))) {
                            ivClothing.setImageDrawable(getResources().getDrawable(R.drawable.stu_pet_panda));
                        }
                        //                        将衣服的isCheck初始化
                        for (int i = 0; i < DatasList0.size(); i++) {
                            // As in cases 1 and 2, this reset means a save made right after this
                            // pick carries no clothes item.
                            DatasList0.get(i).ischeck = false;
                        }
                    }
                    break;
            }
        }

    }
}
