/*
 * Student home screen. It loads profile and pet data, sizes the buttons from the screen width, and
 * moves the pet group from side to side. http posts a type 3 request. On success it caches the
 * first DataBean's fields in SPUtil, fills the header (background, avatar, level, energy) and
 * dresses the pet in setPetInfo, which starts the animator only while none exists. isFirst and
 * animator are shared lifecycle state: onPause pauses the animation and clears isFirst, so
 * onResume reloads and resumes only after the first pause. onDestroy cancels the animation and
 * reports the exit time. Buttons open other screens. A bus event carrying
 * StudentSettingActivity.FINISH opens the role chooser and closes this screen.
 */
package com.velmelio.student.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.velmelio.common.appupdate.AppUpdateUtil;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.IMUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.bean.HomeInfo;
import com.velmelio.student.util.RecordTimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 学生首页界面
 */

@Route(path = "/student/StudentMainActivity")
public class StudentMainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView lvBg;
    private CircleImageView lvHead;
    private ImageView lvQuestionBank, lvAchievement, lvNotification, lvTopMemu,
            lvTreasure, lvDepot, lvFriends,
            lvMessage,lvGoldNewConcept,lvHomework,lvRecord;
    private ImageView lvFeed;
    /**
     * Pet layers. ivClothing shows either the bare pet or its outfit. Hat, grass and jingshi are
     * extra layers, shown only when there is no outfit.
     */
    private ImageView ivClothing, ivJingshi, ivGrass, ivHat;
    private TextView tvLever, tvEnergy;
    /**
     * Created in startAnim while it is null, paused in onPause, resumed in onResume, and cancelled
     * and set back to null in onDestroy.
     */
    private ObjectAnimator animator;
    /**
     * Holds the pet and its layers. The animator moves it along translationX.
     */
    private RelativeLayout rlAllPet;
    /**
     * Stays true until the first onPause. It makes onResume skip the reload on first show,
     * because init has already requested the data.
     */
    private boolean isFirst=true;
    private RelativeLayout rlLoading;

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_main;
    }

    @Override
    protected void init() {
        // initView runs before http because the response callback writes into the views found
        // there.
        showContent();
        AppUpdateUtil.updateVersion(this);
        initView();
        http();
        //注册服务器在线信息监听
        IMUtils.registerObservers(true);

    }


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    private void initView() {
        lvBg = (ImageView) findViewById(R.id.lv_bg);
        lvGoldNewConcept = (ImageView) findViewById(R.id.lv_gold_new_concept);
        tvLever = (TextView) findViewById(R.id.tv_lever);

        lvGoldNewConcept.setOnClickListener(this);

        lvHomework = (ImageView) findViewById(R.id.lv_homework);
        lvHomework.setOnClickListener(this);

        lvQuestionBank = (ImageView) findViewById(R.id.lv_question_bank);
        lvQuestionBank.setOnClickListener(this);

        lvAchievement = (ImageView) findViewById(R.id.lv_achievement);
        lvAchievement.setOnClickListener(this);

        lvNotification = (ImageView) findViewById(R.id.lv_notification);
        lvNotification.setOnClickListener(this);

        tvEnergy = (TextView) findViewById(R.id.tv_energy);

        // Worked example for a 1080 px wide screen: leftPadding = 1080 - 16 = 1064, and itemWidth
        // = 1064 / 5 - 24 = 212 - 24 = 188 px, used for both sides of each square button.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int gap=16;
        int leftPadding=screenWidth - gap;
        int itemWidth= (leftPadding / 5)-24;
        // One params object, centred in its parent, is set on all five main buttons, so they all
        // get the same square size.
        RelativeLayout.LayoutParams mainParams=new RelativeLayout.LayoutParams(itemWidth,itemWidth);
        mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lvGoldNewConcept.setLayoutParams(mainParams);
        lvHomework.setLayoutParams(mainParams);
        lvQuestionBank.setLayoutParams(mainParams);
        lvAchievement.setLayoutParams(mainParams);
        lvNotification.setLayoutParams(mainParams);

        lvHead = (CircleImageView) findViewById(R.id.lv_head);
        lvHead.setOnClickListener(this);
        lvTopMemu = (ImageView) findViewById(R.id.lv_top_memu);
        lvTopMemu.setOnClickListener(this);
        lvFeed = (ImageView) findViewById(R.id.lv_feed);
        lvFeed.setOnClickListener(this);
        lvTreasure = (ImageView) findViewById(R.id.lv_treasure);
        lvTreasure.setOnClickListener(this);
        lvDepot = (ImageView) findViewById(R.id.lv_depot);
        lvDepot.setOnClickListener(this);
        lvFriends = (ImageView) findViewById(R.id.lv_friends);
        lvFriends.setOnClickListener(this);
        lvMessage = (ImageView) findViewById(R.id.lv_message);
        lvMessage.setOnClickListener(this);

        ivClothing = (ImageView) findViewById(R.id.iv_clothing);
        ivHat = (ImageView) findViewById(R.id.iv_hat);
        ivGrass = (ImageView) findViewById(R.id.iv_glass);
        ivJingshi = (ImageView) findViewById(R.id.iv_jingshi);

        //底侧模块
        //喂食
        int width=itemWidth*56/62;
        // width is itemWidth scaled by 56/62, and the height is width scaled by 110/94. With
        // itemWidth 188: width = 188 * 56 / 62 = 169 and height = 169 * 110 / 94 = 197.
        // Multiplying before the integer division keeps the fraction from being cut off early.
        LinearLayout.LayoutParams feedParam=new LinearLayout.LayoutParams
                (width,width*110/94);
        feedParam.bottomMargin=12;
        lvFeed.setLayoutParams(feedParam);
        // The same params object is shared by the five bottom buttons, so they all get the same
        // size and the same 12 px bottom margin.
        lvTreasure.setLayoutParams(feedParam);
        lvDepot.setLayoutParams(feedParam);
        lvFriends.setLayoutParams(feedParam);
        lvMessage.setLayoutParams(feedParam);
        //菜单
        int topMemuWidth=width*40/56;
        // With width 169 the menu button is 169 * 40 / 56 = 120 px square.
        LinearLayout.LayoutParams topMemuParams=new LinearLayout.LayoutParams
                (topMemuWidth,topMemuWidth);
        topMemuParams.bottomMargin=24;
        lvTopMemu.setLayoutParams(topMemuParams);

        rlAllPet= (RelativeLayout) findViewById(R.id.rl_all_pet);
        RelativeLayout.LayoutParams rlParams
                =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The margin scales with the screen height. For a 1920 px tall screen: 1920 * 100 / 668 =
        // 287 px above the bottom.
        rlParams.bottomMargin= ScreenUtils.getScreenHeight(this)*100/668;
        rlAllPet.setLayoutParams(rlParams);

//        打卡记录
        lvRecord = (ImageView) findViewById(R.id.lv_record);
        lvRecord.setOnClickListener(this);
        // With width 169 the record button is 169 * 42 / 56 = 126 px square.
        int sideWidth=width*42/56;
        LinearLayout.LayoutParams recordParams=new LinearLayout.LayoutParams
                (sideWidth,sideWidth);
        recordParams.leftMargin=12;
        lvRecord.setLayoutParams(recordParams);

        rlLoading = (RelativeLayout) findViewById(R.id.loading);
        // Stays visible until the first home request succeeds or fails.
        rlLoading.setVisibility(View.VISIBLE);
    }

    private void http() {

        Map<String, String> map = new HashMap<>();

        map.put("type", "3");
        map.put("role", AccountUtils.getRole(this));
        map.put("acc", AccountUtils.getAccount(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        LogUtils.iTag("test", "请求参数是:");
        // The token is written as asterisks, so the log line never shows the real value.
        LogUtils.iTag("test","type=3&role=" + AccountUtils.getRole(this)
                + "&acc=" + AccountUtils.getAccount(this) + "apptoken=***"
                + "&platform=8");
        String url = "https://www.platform.example:8018/ycsj_platform_nce2/YinMsg";
        HttpUtils.post(url, map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
                LogUtils.iTag("test","&&&&&&&&&&&&&&&&&&&&&&&&&7");
            }

            @Override
            public void onResponse(String response, int id) {

                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)) {

                    Log.i("test", "首页：" + response);
                    HomeInfo info =null;
                    try {
                        info = GsonUtil.jsonToBean(response, HomeInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }

                    if (info != null) {

                        // Any non-zero level in the reply shows a level-up toast. A level of 0
                        // shows nothing.
                        if (info.getLevel() != 0) {
                            UiUtils.Toast("恭喜你的宠物升到" + info.getLevel() + "级啦", false);
                        }
                        List<HomeInfo.DataBean> data = info.getData();
                        // Only the first DataBean is used. If data is null or empty, the header,
                        // pet layers and cache stay as they were, and no animation is started.
                        if (data!=null&&data.size()>0){
                            HomeInfo.DataBean bean = data.get(0);
                            // The home values are cached under these keys in SPUtil on every
                            // successful load.
                            SPUtil.put(StudentMainActivity.this,"headimg",bean.getStudent_icon());
                            SPUtil.put(StudentMainActivity.this,"wisdom",bean.getWisdom());
                            SPUtil.put(StudentMainActivity.this,"brave",bean.getBrave());
                            SPUtil.put(StudentMainActivity.this,"joy",bean.getJoy());
                            SPUtil.put(StudentMainActivity.this,"love",bean.getLove());
                            setOtherPageData(bean);
                            setPetInfo(info);
                        }

                    }

                }
            }
        });
    }

    private void setOtherPageData(HomeInfo.DataBean bean) {
        //设置背景
        ImageUtil.displayImage(this, lvBg, bean.getBackground_url(), R
                .drawable.student_main_bg);
        //设置头像
        ImageUtil.displayImage(this, lvHead, bean.getStudent_icon());
        //设置等级
        tvLever.setText("LV" + bean.getLevel());
        //设置能量值
        tvEnergy.setText(bean.getEnergy() + "/" + bean.getMax_energy());

    }

    /**
     * The first entry of each fashion list sets one pet layer. An outfit (fashion 0) takes
     * priority and hides the other three layers.
     */
    private void setPetInfo(HomeInfo info) {
        //宠物装扮
        List<HomeInfo.DataFashion0Bean> dataFashion0 = info.getDataFashion_0();
        List<HomeInfo.DataFashion1Bean> dataFashion1 = info.getDataFashion_1();
        List<HomeInfo.DataFashion2Bean> dataFashion2 = info.getDataFashion_2();
        List<HomeInfo.DataFashion3Bean> dataFashion3 = info.getDataFashion_3();
        // With no outfit, the clothing view shows the default pet chosen by the cached
        // "servicepettype" value "1" to "4". Any other value leaves the image as it was.
        if (dataFashion0==null||dataFashion0.size()==0){
            //设置衣服，默认的
            String pet = SPUtil.getString(this, "servicepettype");
            if ("1".equals(pet)) {
                ivClothing.setImageResource(R.drawable.stu_pet_dog);
            } else if ("2".equals(pet)) {
                ivClothing.setImageResource(R.drawable.stu_pet_cat);
            } else if ("3".equals(pet)) {
                ivClothing.setImageResource(R.drawable.stu_pet_monster);
            } else if ("4".equals(pet)) {
                ivClothing.setImageResource(R.drawable.stu_pet_panda);
            }
            //衣服是空的，
            //帽子
            if (dataFashion1!=null&&dataFashion1.size()>0) {
              HomeInfo.DataFashion1Bean  fashion1 = dataFashion1.get(0);
                ivHat.setVisibility(View.VISIBLE);
                ImageUtil.displayImage(this, ivHat, fashion1.getUrl());
            }else {
                ivHat.setVisibility(View.GONE);
            }
            //草丛
            if (dataFashion2!=null&&dataFashion2.size()>0){
                HomeInfo.DataFashion2Bean fashion2 = dataFashion2.get(0);
                ivGrass.setVisibility(View.VISIBLE);
                ImageUtil.displayImage(this, ivGrass, fashion2.getUrl());
            }else {
                ivGrass.setVisibility(View.GONE);
            }
            //镜石
            if (dataFashion3!=null&&dataFashion3.size()>0){
                HomeInfo.DataFashion3Bean bean = dataFashion3.get(0);
                ivJingshi.setVisibility(View.VISIBLE);
                ImageUtil.displayImage(this, ivJingshi, bean.getUrl());
            }else {
                ivJingshi.setVisibility(View.GONE);
            }

        }else {
            if (dataFashion0.size()>0){
                HomeInfo.DataFashion0Bean bean = dataFashion0.get(0);
                ImageUtil.displayImage(this, ivClothing, bean.getUrl());
            }
            // An outfit replaces the separate hat, grass and jingshi layers, so all three are
            // hidden.
            ivHat.setVisibility(View.GONE);
            ivGrass.setVisibility(View.GONE);
            ivJingshi.setVisibility(View.GONE);
        }

        // Once the animator exists, later reloads skip this step, and the existing animator is
        // resumed in onResume instead. A response after onDestroy starts nothing.
        if (animator == null && !isDestroyed()){
            startAnim();
        }

    }

    private void startAnim() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int px = UiUtils.dp2px(80);
        // The swing reaches half the screen width minus 80 dp each way. For a 1080 px screen where
        // dp2px(80) is 240, i = 540 - 240 = 300, and the group moves 0 → 300 → -300 → 0 every 4000
        // ms, at a steady speed, without end.
        int i = screenWidth / 2 - px;
        animator = ObjectAnimator.ofFloat(rlAllPet, "translationX", 0, i,-i,0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(4000);
        //使用软件绘制层
        rlAllPet.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        animator.start();
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.lv_head) {
            UiUtils.startActivity(this, StudentPersonInfoActivity
                    .class);
        } else if (id == R.id.lv_gold_new_concept) {
            UiUtils.startActivity(this,StudentNewConceptTwoActivity.class);
        } else if (id == R.id.lv_homework) {
            UiUtils.startActivity(this,StudentHomeWorkActivity.class);
        } else if (id == R.id.lv_question_bank) {
            // This screen is opened by route path instead of by class.
            ARouter.getInstance().build("/teacherappraisal/TkStudentrAppraisalMainActivity").navigation();
        } else if (id == R.id.lv_achievement) {
            UiUtils.startActivity(this, StudentAchievementActivity.class);
        } else if (id == R.id.lv_notification) {
            UiUtils.startActivity(this, StudentNotifyActivity.class);
        } else if (id == R.id.lv_top_memu) {
            UiUtils.startActivity(this, StudentSettingActivity.class);
        } else if (id == R.id.lv_treasure) {
            UiUtils.startActivity(this, StudentTreasureChestActivity.class);
        } else if (id == R.id.lv_depot) {
            UiUtils.startActivity(this, StudentDepotActivity.class);
        } else if (id == R.id.lv_friends) {
            UiUtils.startActivity(this, StudentFriendsActivity.class);
        } else if (id == R.id.lv_message) {
            UiUtils.startActivity(this, StudentMessageActivity.class);
        } else if (id == R.id.lv_record) {
            UiUtils.startActivity(this, StudentPunchCardActivity.class);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst){
            http();
            // The animator is still null if no successful response has dressed the pet yet, so
            // there is nothing to resume.
            if (animator!=null) {
               animator.resume();
            }
            //监听页面可见
            RecordTimeUtil.httpEnterAppTime(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopAnim();
    }

    private void stopAnim() {
        if (animator!=null){
            animator.pause();
        }
        // Clearing isFirst here is what lets every later onResume reload the data and resume the
        // animation.
        isFirst=false;
    }

    @Override
    protected void onDestroy() {

        if (animator!=null){
            // The animator is cancelled only while it is running. Setting it to null drops the
            // reference to rlAllPet.
            if (animator.isRunning()){
                animator.cancel();
            }
            animator=null;
        }

        // The exit time is reported with the cached "timerecord" value before the base class
        // finishes destroying the screen.
        RecordTimeUtil.httpExitAppTime(SPUtil.getString(this, "timerecord"), this);

        super.onDestroy();

    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info != null) {
            String vpScoll = info.vpScoll;
            // The constant is on the left of equals, so a null vpScoll does not match and nothing
            // happens.
            if(StudentSettingActivity.FINISH.equals(vpScoll)){
                ARouter.getInstance()
                        .build("/main/ChooseRoleActivity")
                        .navigation();
                finish();
            }

        }
    }
}
