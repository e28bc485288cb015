/*
 * Shows another student's pet page: it loads the friend's level, energy, background, avatar and
 * pet outfit from the server, then moves the pet group left and right on an endless loop. init()
 * reads the target's userid and toname from the Intent before http() sends them. The response
 * fills the views through setOtherPageData() and setPetInfo(), which starts the animation. The raw
 * response is kept in json and passed on to the PK screen after a PK check succeeds. The animator
 * is paused and resumed with the activity lifecycle and cancelled on destroy.
 */
package com.velmelio.student.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.student.R;
import com.velmelio.student.bean.HomeInfo;
import com.velmelio.student.bean.ResultInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 查看别人的宠物
 */
public class StudentVisitFriendActivity extends BaseActivity implements View.OnClickListener {

    private ImageView lvBg;
    private RelativeLayout rlLoading;
    private TextView tvLever;
    private TextView tvEnergy;
    private ZzHorizontalProgressBar pbVigor;
    private CircleImageView lvHead;
    private TextView tvGold;
    private TextView tvStar;
    private ImageView lvFeed;
    private ImageView lvPk;
    private ImageView lvHome;
    private ImageView lvFriends;
    private ImageView lvMessage;
    /**
     * Account id of the friend being visited, taken from the "userid" extra; it is sent as "toacc"
     * and "acc2" and passed on to the profile and feeding screens.
     */
    private String userid;
    private String toname;
    /**
     * Friend's pet name, taken from the first data entry of the response; it stays null until a
     * response with data arrives, so an early feed click passes null.
     */
    private String topetname;
    private boolean isleft = true;
    private boolean isWhile = true;
    private boolean isSend = true; //是否发送请求

    private ImageView ivClothing;
    private ImageView ivHat;
    private ImageView ivGrass;
    private ImageView ivJingshi;
    /**
     * Raw response body of the page request, kept as received so isPk() can forward it to
     * StudentPetPkActivity under the "json" extra.
     */
    private String json;
    private RelativeLayout rlAllPet;
    /**
     * Created anew by each startAnim() call; pause, resume and cancel in the lifecycle methods act
     * on the latest one.
     */
    private ObjectAnimator animator;
    /**
     * Cleared by the first onPause(), so onResume() resumes the animator only after a pause and
     * does nothing on the first resume.
     */
    private boolean isFirst = true;


    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_visit_friend;
    }


    @Override
    protected String setTitleText() {
        return null;
    }

    /**
     * initIntent() must run before http(), because the request reads userid and toname; initView()
     * needs neither of them.
     */
    @Override
    protected void init() {
        showContent();
        initView();
        initIntent();
        http();
    }

    private void initIntent() {
        userid = getIntent().getStringExtra("userid");
        toname = getIntent().getStringExtra("toname");
    }

    private void initView() {
        lvBg = (ImageView) findViewById(R.id.lv_bg);
        tvLever = (TextView) findViewById(R.id.tv_lever); //等级
        tvEnergy = (TextView) findViewById(R.id.tv_energy); //学习能量
        //设置宠物的宽高 (左右内间距 ,中间间距)
        int width = ((ScreenUtils.getScreenWidth(this) - 16) / 5) - 24;
        RelativeLayout.LayoutParams petParams = new RelativeLayout.LayoutParams(width, width);
        petParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        pbVigor = (ZzHorizontalProgressBar) findViewById(R.id.pb_vigor);
        pbVigor.setProgress(33);
        pbVigor.setBgColor(getResources().getColor(R.color.pb_bg));
        pbVigor.setProgressColor(getResources().getColor(R.color.pb_progress_color));

        lvHead = (CircleImageView) findViewById(R.id.lv_head);
        lvHead.setOnClickListener(this);
        tvGold = (TextView) findViewById(R.id.tv_gold);
        tvStar = (TextView) findViewById(R.id.tv_star);
        lvFeed = (ImageView) findViewById(R.id.lv_feed);
        lvFeed.setOnClickListener(this);
        lvPk = (ImageView) findViewById(R.id.lv_pk);
        lvPk.setOnClickListener(this);
        lvHome = (ImageView) findViewById(R.id.lv_home);
        lvHome.setOnClickListener(this);
        lvFriends = (ImageView) findViewById(R.id.lv_friends);
        lvFriends.setOnClickListener(this);
        lvMessage = (ImageView) findViewById(R.id.lv_message);
        lvMessage.setOnClickListener(this);

        ivClothing = (ImageView) findViewById(R.id.iv_clothing);
        ivHat = (ImageView) findViewById(R.id.iv_hat);
        ivGrass = (ImageView) findViewById(R.id.iv_glass);
        ivJingshi = (ImageView) findViewById(R.id.iv_jingshi);

        // Button sizes come from a fifth of the screen width. On a 1080 px screen the base width
        // is (1080 - 16) / 5 - 24 = 188, so petWidth = 188 * 56 / 62 = 169 and petHeight = 169 *
        // 110 / 94 = 197 (integer division).
        int petWidth = width * 56 / 62;
        int petHeight = petWidth * 110 / 94;
        LinearLayout.LayoutParams feedPara = new LinearLayout.LayoutParams(petWidth, petHeight);
        feedPara.bottomMargin = 12;
        lvFeed.setLayoutParams(feedPara);
        lvPk.setLayoutParams(feedPara);
        lvHome.setLayoutParams(feedPara);
        lvFriends.setLayoutParams(feedPara);
        lvMessage.setLayoutParams(feedPara);

        LinearLayout.LayoutParams jingshiPara = new LinearLayout.LayoutParams(petWidth * 40 / 56, petWidth * 40 / 56);
        jingshiPara.bottomMargin = 24;

        rlAllPet = (RelativeLayout) findViewById(R.id.rl_all_pet);
        RelativeLayout.LayoutParams allPetPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        allPetPara.addRule(RelativeLayout.CENTER_HORIZONTAL);
        allPetPara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The pet group's bottom margin scales with screen height, e.g. 1920 * 100 / 668 = 287 px.
        allPetPara.bottomMargin = ScreenUtils.getScreenHeight(this) * 100 / 668;
        rlAllPet.setLayoutParams(allPetPara);
        rlLoading = (RelativeLayout) findViewById(R.id.loading);
        // The loading overlay is hidden again in setOtherPageData(), in the request's onError, or
        // when the response yields no data to show.
        rlLoading.setVisibility(View.VISIBLE);
    }


    /**
     * 网络请求
     */
    private void http() {
        // Page request of type 8, sent from the logged-in account to the visited account; the
        // "from" names come from SharedPreferences and the "to" name from the Intent.
        Map<String, String> pmap = new HashMap<String, String>();
        pmap.put("type", "8");
        pmap.put("platform", "8");
        pmap.put("role", AccountUtils.getRole(this));
        pmap.put("acc", AccountUtils.getAccount(this));  //本人的用户id
        pmap.put("apptoken", AccountUtils.getToken(this));
        pmap.put("toacc", userid);
        pmap.put("fromname", SPUtil.getString(this, "name"));
        pmap.put("frompetname", SPUtil.getString(this, "petname"));
        pmap.put("toname", toname); //对方的名字
        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/YinMsg", pmap, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any parse or binding exception is only logged. If no data was shown, the overlay
                // is hidden and an error message is shown.
                try {
                    if (!TextUtils.isEmpty(response)) {
                        // Stored before parsing, so json holds the body even when parsing then
                        // fails.
                        json = response;
                        HomeInfo homeInfo = null;
                        homeInfo = GsonUtil.jsonToBean(json, HomeInfo.class);
                        Log.i("test", "正确");
                        if (homeInfo != null) {
                            List<HomeInfo.DataBean> data = homeInfo.getData();
                            if (data != null && data.size() > 0) {
                                HomeInfo.DataBean dataBean = data.get(0);
                                // Only the first data entry is used; setOtherPageData() hides the
                                // overlay, so the check after the try block does not fire for a
                                // response that had data.
                                setOtherPageData(dataBean);
                                setPetInfo(homeInfo);
                                // Read after setPetInfo(), so an exception thrown while the outfit
                                // is set up leaves topetname unset even though the header is
                                // already filled.
                                topetname = data.get(0).getPet_name();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                    UiUtils.Toast(BaseApplication.ERROR, false);
                }
            }
        });
    }


    /**
     * 数据赋值
     * 有变化时在此处添加
     *
     * @param dataBean
     */
    private void setOtherPageData(HomeInfo.DataBean dataBean) {
        ImageUtil.displayImage(this, lvBg, dataBean.getBackground_url(), R.drawable.student_main_bg);
        ImageUtil.displayImage(this, lvHead, dataBean.getStudent_icon());
        tvLever.setText("LV" + dataBean.getLevel());
        tvEnergy.setText(dataBean.getEnergy() + "/" + dataBean.getMax_energy());
        if (rlLoading != null) {
            rlLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 根据Pet id 设置 宠物动画
     */
    private void setPetInfo(HomeInfo info) {
        // Chooses the pet image from four fashion lists and then starts the animation; it reads
        // info.getData().get(0) and depends on the caller having checked that data is non-empty.
        List<HomeInfo.DataFashion0Bean> dataFashion0 = info.getDataFashion_0();
        List<HomeInfo.DataFashion1Bean> dataFashion1 = info.getDataFashion_1();
        List<HomeInfo.DataFashion2Bean> dataFashion2 = info.getDataFashion_2();
        List<HomeInfo.DataFashion3Bean> dataFashion3 = info.getDataFashion_3();
        // With no entry in list 0, the base drawable comes from pet_id: "1" to "4" map to dog,
        // cat, monster and panda, and any other id leaves ivClothing unchanged. The first entry of
        // lists 1, 2 and 3 then loads into ivHat, ivGrass and ivJingshi, and each empty or null
        // list is skipped.
        if (dataFashion0 == null || dataFashion0.size() == 0) {
            String petId = info.getData().get(0).getPet_id();
            if ("1".equals(petId)) {
                ivClothing.setImageResource(R.drawable.stu_pet_dog);
            } else if ("2".equals(petId)) {
                ivClothing.setImageResource(R.drawable.stu_pet_cat);
            } else if ("3".equals(petId)) {
                ivClothing.setImageResource(R.drawable.stu_pet_monster);
            } else if ("4".equals(petId)) {
                ivClothing.setImageResource(R.drawable.stu_pet_panda);
            }

            if (dataFashion1 != null && dataFashion1.size() > 0) {
                HomeInfo.DataFashion1Bean dataFashion1Bean = dataFashion1.get(0);
                ImageUtil.displayImage(this, ivHat, dataFashion1Bean.getUrl());
            }
            if (dataFashion2 != null && dataFashion2.size() > 0) {
                HomeInfo.DataFashion2Bean dataFashion2Bean = dataFashion2.get(0);
                ImageUtil.displayImage(this, ivGrass, dataFashion2Bean.getUrl());
            }
            if (dataFashion3 != null && dataFashion3.size() > 0) {
                HomeInfo.DataFashion3Bean dataFashion3Bean = dataFashion3.get(0);
                ImageUtil.displayImage(this, ivJingshi, dataFashion3Bean.getUrl());
            }
        } else {
            // When list 0 has entries, its first URL replaces the base pet image, and lists 1 to 3
            // are not loaded.
            if (dataFashion0.size() > 0) {
                HomeInfo.DataFashion0Bean dataFashion0Bean = dataFashion0.get(0);
                ImageUtil.displayImage(this, ivClothing, dataFashion0Bean.getUrl());
            }
        }

        // 设置宠物动画
        startAnim();
    }

    /**
     * Moves rlAllPet in a loop from its start to the right, over to the left by the same distance
     * and back to the start, with a linear interpolator, 4000 ms per cycle, repeating forever.
     */
    private void startAnim() {
        final int width = ScreenUtils.getScreenWidth(this);
        // The offset is half the screen width minus 80 dp. At 1080 px and a density of 3, that is
        // 540 - 240 = 300, so translationX runs 0 → 300 → -300 → 0.
        int translateValue = (width / 2) - UiUtils.dp2px(80);
        animator = ObjectAnimator.ofFloat(rlAllPet, "translationX", 0f, translateValue, -translateValue, 0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(4000);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Friends and home call finish() after starting their screen, so this page leaves the back
        // stack; message, profile and feed keep it.
        int id = v.getId();
        if (id == R.id.lv_head) {
            Intent intent = new Intent(this, StudentPersonInfoActivity.class);
            intent.putExtra("userid", userid);
            startActivity(intent);
        } else if (id == R.id.lv_feed) {
            Intent feedIntent = new Intent(this, StudentFeedingActivity.class);
            feedIntent.putExtra("userid", userid);
            feedIntent.putExtra("toname", toname);
            feedIntent.putExtra("topetname", topetname);
            startActivity(feedIntent);
        } else if (id == R.id.lv_pk) {
            //判断能否pk
            isPk(json);
        } else if (id == R.id.lv_friends) {  //好友
            UiUtils.startActivity(this, StudentFriendsActivity.class);
            finish();
        } else if (id == R.id.lv_message) { //信息
            UiUtils.startActivity(this, StudentMessageActivity.class);
        } else if (id == R.id.lv_home) { //主页
            UiUtils.startActivity(this, StudentMainActivity.class);
            finish();
        }
    }

    /**
     * pk前先判断pk两方的pk次数及精神值
     */
    private void isPk(final String json) {
        // Account and token come from SharedPreferences keys, not from AccountUtils, and role is
        // fixed to "0". A type 11 request checks both sides' PK counts and energy.
        String account = SPUtil.getString(this, "account");
        String token1 = SPUtil.getString(this, "token1");

        Map<String, String> pmap = new HashMap<String, String>();
        pmap.put("type", "11");
        pmap.put("acc", account);
        pmap.put("acc2", userid);
        pmap.put("role", "0");
        pmap.put("platform", "8");
        pmap.put("apptoken", token1);
        Log.i("test", "userid:" + userid);
        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/HengMsg", pmap, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("test", "错误");
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // This callback opens the PK screen only on state "200". Each known failure code
                // shows its own toast, and any other state, or a body that failed to parse, shows
                // nothing.
                showContent();
                ResultInfo resultInfo = null;
                try {
                    resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
                Log.i("test", "jSON" + response);
                if (resultInfo != null) {
                    if ("200".equals(resultInfo.state)) {
                        Intent intent = new Intent(StudentVisitFriendActivity.this, StudentPetPkActivity.class);
                        intent.putExtra("json",json);
                        startActivity(intent);
                    } else if ("-1".equals(resultInfo.state)) {
                        UiUtils.Toast("操作失败", false);
                    } else if ("10086".equals(resultInfo.state)) {
                        UiUtils.Toast("本人PK次数超限", false);
                    } else if ("10087".equals(resultInfo.state)) {
                        UiUtils.Toast("对方PK次数超限", false);
                    } else if ("10088".equals(resultInfo.state)) {
                        UiUtils.Toast("本人精力值过低", false);
                    } else if ("10089".equals(resultInfo.state)) {
                        UiUtils.Toast("对方精力值过低", false);
                    } else if ("10090".equals(resultInfo.state)) {
                        UiUtils.Toast("对方今日已被本人PK", false);
                    }
                }
            }
        });
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFirst is false only after onPause() has run, so the animator is resumed only after a
        // pause.
        if (!isFirst) {
            if (animator != null) {
                animator.resume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭动画
        stopAnim();
    }

    /**
     * 关闭动画
     */
    private void stopAnim() {
        // pause() keeps the current position, so a later resume() continues the loop from there.
        if (animator != null) {
            animator.pause();
        }
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        // The animator is cancelled only while it is running and then set to null, so any later
        // lifecycle call finds no animator and skips it.
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator=null;
        }
        super.onDestroy();
    }
}
