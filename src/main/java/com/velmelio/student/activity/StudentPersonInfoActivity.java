/*
 * Shows a student's profile, either the signed-in student's or a friend's when a "userid" extra is
 * present, and lets the signed-in student edit their signature. init binds the views, then
 * initIntent picks the account to query and switches the screen to friend mode, then http posts a
 * type 6 request and fills names, sex, age, birthday, pet, experience bar, level and four
 * attribute values from the first data entry. Tapping the signature opens a full-screen popup
 * whose save button checks the text and posts it with type 34, updating the label once the server
 * answers with state "200". A loading overlay hides the content until the profile request answers.
 */
package com.velmelio.student.activity;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.student.R;
import com.velmelio.student.bean.PersonInfo;
import com.velmelio.student.bean.ResultInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class StudentPersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView lvBack;
    private TextView tvStTitle;
    private TextView tvChineseName;
    private TextView tvEnglishName;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvBirthday;
    private TextView tvPetNickname;
    private TextView tvPetBirthday;
    private TextView tv_pet_sex;
    private LinearLayout llTop;
    private ZzHorizontalProgressBar pbVigor;
    private TextView tvPbNum;
    private RoundedImageView lvPerson;
    private RoundedImageView lvPet;
    private LinearLayout llBottom;
    private TextView tvAi;
    private TextView tvHuan;
    private TextView tvYong;
    private TextView tvZhi;
    private TextView tvSignature;
    /**
     * view, etInput, tvNum and popupWindow are replaced each time showSignPop runs, and
     * doPostSignAction reads whichever popup was built last.
     */
    private View view;
    private RelativeLayout rlPopClose;
    private RelativeLayout rlPopOut;
    private EditText etInput;
    private TextView tvNum;
    private Button btSave;
    private PopupWindow popupWindow;
    private TextView tvTitle;
    private TextView tvLerver;
    private RelativeLayout rlLoadingView;
    private LinearLayout llContent;
    /**
     * userid is the friend's id from the intent, empty for the signed-in student; acc is the
     * account actually queried.
     */
    private String userid;
    private String acc;

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_person_info;
    }

    @Override
    protected void init() {
        showContent();
        // initView must run before initIntent, which writes to tvSignature and tvTitle, and
        // initIntent must run before http, which sends acc.
        initView();
        initIntent();
        //请求数据
        http();
    }

    private void initIntent() {
        userid = getIntent().getStringExtra("userid");
        if (TextUtils.isEmpty(userid)) {
            acc = AccountUtils.getAccount(this);
        } else {
            acc = userid; // 查看好友，配置查看好友接口
        }
        // setOnClickListener in initView made tvSignature clickable, so turning that off here,
        // after it, is what keeps a friend's signature from opening the edit popup.
        if (!TextUtils.isEmpty(userid)) {
            tvSignature.setClickable(false);
            tvSignature.setText("暂无签名");
            tvTitle.setText("好友资料");
        }
    }

    private void http() {
        Map<String, String> param = new HashMap<>();
        param.put("type", "6");
        param.put("platform", "8");
        param.put("acc", acc);
        // The role sent is always the signed-in user's, even when acc holds a friend's id.
        param.put("role", AccountUtils.getRole(this));
        Log.i("test", "role=" + AccountUtils.getRole(this) + "&acc=" + AccountUtils.getAccount(this));
        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/YinMsg", param, StudentPersonInfoActivity.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoadingView != null) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The overlay is hidden and the content shown before parsing, so on any early
                // return below the content stays visible with the layout's own texts.
                if (rlLoadingView != null) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (llContent != null) {
                    llContent.setVisibility(View.VISIBLE);
                }
                PersonInfo personInfo = null;
                try {
                    personInfo = GsonUtil.jsonToBean(response, PersonInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "解析服务器返回数据异常");
                }
                Log.i("test", "个人资料：" + response);
                // Each guard returns silently: an unparseable body, a state other than "200", or a
                // null or empty data list leaves the views unchanged. Only the first data entry is
                // ever used.
                if (personInfo == null) {
                    return;
                }
                if (!"200".equals(personInfo.getState())) {
                    return;
                }
                if (personInfo.getData() == null) {
                    return;
                }
                if (personInfo.getData().size() == 0) {
                    return;
                }
                // These keys are overwritten only when the response describes the signed-in
                // student, never a friend.
                if (TextUtils.isEmpty(userid)) {
                    SPUtil.put(StudentPersonInfoActivity.this, "name", personInfo.getData().get(0).getStudent_name());
                    SPUtil.put(StudentPersonInfoActivity.this, "icon", personInfo.getData().get(0).getStudent_icon());
                }
                //绑定数据进行显示
                ImageUtil.displayImage(getBaseContext(), lvPerson, personInfo.getData().get(0).getStudent_icon(), R.drawable.student_def_headimg);
                tvChineseName.setText(personInfo.getData().get(0).getStudent_name());
                tvEnglishName.setText(personInfo.getData().get(0).getStudent_english_name());
                // Student sex codes are "1" for male and "2" for female; any other value leaves
                // the label as it was.
                if ("1".equals(personInfo.getData().get(0).getStudent_sex())) {
                    tvSex.setText("男");
                } else if ("2".equals(personInfo.getData().get(0).getStudent_sex())) {
                    tvSex.setText("女");
                }
                tvAge.setText(personInfo.getData().get(0).getStudent_age());
                tvBirthday.setText(personInfo.getData().get(0).getStudent_birthday());
                // A null or empty signature keeps the current text, which in friend mode is the
                // placeholder set by initIntent.
                if (personInfo.getData().get(0).student_user_sign == null) {

                } else if ("".equals(personInfo.getData().get(0).student_user_sign)) {

                } else {
                    tvSignature.setText(personInfo.getData().get(0).student_user_sign);
                }
                tvPetNickname.setText(personInfo.getData().get(0).getNick_name());
                // The pet uses different codes from the student: "1" is male and "0" is female.
                if ("1".equals(personInfo.getData().get(0).getGender())) {
                    tv_pet_sex.setText("男");
                } else if ("0".equals(personInfo.getData().get(0).getGender())) {
                    tv_pet_sex.setText("女");
                }
                tvPetBirthday.setText(personInfo.getData().get(0).getPet_birthday());
                // Pet ids 1 to 4 pick one of four bundled drawables; any other id keeps the image
                // from the layout.
                if ("1".equals(personInfo.getData().get(0).getPet_id())) {
                    lvPet.setImageResource(R.drawable.base_pet_icon1);
                } else if ("2".equals(personInfo.getData().get(0).getPet_id())) {
                    lvPet.setImageResource(R.drawable.base_pet_icon2);
                } else if ("3".equals(personInfo.getData().get(0).getPet_id())) {
                    lvPet.setImageResource(R.drawable.base_pet_icon3);
                } else if ("4".equals(personInfo.getData().get(0).getPet_id())) {
                    lvPet.setImageResource(R.drawable.base_pet_icon4);
                }
                //进度条
                int exp = 0;
                if (!TextUtils.isEmpty(personInfo.getData().get(0).exp)) {
                    exp = Integer.parseInt(personInfo.getData().get(0).exp);
                }
                // Like exp_next, a missing or empty exp counts as 0.
                int expnext = 0;
                if (!TextUtils.isEmpty(personInfo.getData().get(0).getExp_next())) {
                    expnext = Integer.parseInt(personInfo.getData().get(0).getExp_next());
                }
                // The bar is a percentage: with exp_next 0 or exp above it the bar is full,
                // otherwise exp 30 and exp_next 120 give 30f / 120 * 100 = 25. The float cast
                // keeps the division from truncating to 0 before scaling.
                if (expnext == 0){
                    pbVigor.setProgress(100);
                }else {
                    if (exp > expnext) {
                        pbVigor.setProgress(100);
                    } else {
                        pbVigor.setProgress((int) ((float) exp / expnext * 100));
                    }
                }
                // The label uses the raw strings, not the parsed numbers, and shows "/0" when
                // exp_next is empty.
                if (TextUtils.isEmpty(personInfo.getData().get(0).getExp_next())) {
                    tvPbNum.setText(personInfo.getData().get(0).exp + "/0");
                } else {
                    tvPbNum.setText(personInfo.getData().get(0).exp + "/" + personInfo.getData().get(0).getExp_next());
                }
                tvLerver.setText("LV." + personInfo.getData().get(0).getLevel());
                tvZhi.setText(personInfo.getData().get(0).getWisdom());
                tvYong.setText(personInfo.getData().get(0).getBrave());
                tvHuan.setText(personInfo.getData().get(0).getJoy());
                tvAi.setText(personInfo.getData().get(0).getLove());
            }

        });
    }

    public void initView() {
        // tvTitle and tvStTitle are bound to the same view, tv_st_title.
        tvTitle = (TextView) findViewById(R.id.tv_st_title);
        lvBack = (ImageView) findViewById(R.id.iv_back);
        lvBack.setOnClickListener(this);
        tvStTitle = (TextView) findViewById(R.id.tv_st_title);
        tvChineseName = (TextView) findViewById(R.id.tv_chinese_name);
        tvEnglishName = (TextView) findViewById(R.id.tv_english_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        tvPetNickname = findView(R.id.tv_pet_nickname);
        tvPetBirthday = findView(R.id.tv_pet_birthday);
        tv_pet_sex = findView(R.id.tv_pet_sex);
        tvPbNum = findView(R.id.tv_pb_num);
        tvZhi = findView(R.id.tv_zhi);
        tvYong = findView(R.id.tv_yong);
        tvHuan = findView(R.id.tv_huan);
        tvAi = findView(R.id.tv_ai);
        //计算当前屏幕宽度
        int screenWidth = ScreenUtils.getScreenWidth(StudentPersonInfoActivity.this);
        //处理头像逻辑
        int width = (screenWidth - 12 * 2);
        llBottom = (LinearLayout) findViewById(R.id.ll_tottom);
        pbVigor = (ZzHorizontalProgressBar) findViewById(R.id.pb_vigor);
        pbVigor.setBgColor(getResources().getColor(R.color.pb_bg));
        pbVigor.setProgressColor(getResources().getColor(R.color.pb_progress_color));
        //操作头像
        lvPerson = (RoundedImageView) findViewById(R.id.lv_person);
        lvPet = (RoundedImageView) findViewById(R.id.lv_pet);

        // Image sizes are scaled from a 350-unit design width after removing 12 from each side;
        // multiplying before dividing keeps precision, and integer division truncates. With a
        // screen width of 1080, width is 1056, the person image becomes 356 by 325, and the pet
        // image 331 by 313 with margins of 6.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width * 118 / 350, width * 108 / 350);
        lvPerson.setLayoutParams(params1);


        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width * 110 / 350, width * 104 / 350);
        params2.leftMargin = params2.topMargin = width * 2 / 350;
        lvPet.setLayoutParams(params2);

        tvSignature = (TextView) findViewById(R.id.tv_signature);
        tvSignature.setOnClickListener(this);
        tvLerver = (TextView) findViewById(R.id.tv_lerver);

        //Animation
        RotateAnimation animation =
                new RotateAnimation(0f, -45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Tilts the level label 45 degrees counterclockwise about its centre; with a 10 ms
        // duration it appears almost at once, and setFillAfter keeps the final angle once the
        // animation ends.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(10);
        animation.setFillAfter(true);
        tvLerver.setAnimation(animation);

        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        // Content stays hidden until a profile response arrives; onError hides only the overlay,
        // so after a failed request the content stays hidden.
        rlLoadingView.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_signature) {
            //签名
            showSignPop();
        }
    }

    private void doPostSignAction() {
        // Input is checked after trimming; an empty entry shows a toast and leaves the popup open
        // for another try.
        if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
            UIHelper.showToast(this, "输入签名不能为空");
            return;
        }
        // The popup closes right after the request is sent, without waiting for its result; upload
        // reports the outcome by toast.
        upload(etInput.getText().toString().trim());
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void upload(final String content) {
        Map<String, String> param = new HashMap<>();
        // The signature is always saved under the signed-in account and role, whatever acc holds.
        param.put("type", "34");
        param.put("c", AccountUtils.getAccount(StudentPersonInfoActivity.this));
        param.put("role", AccountUtils.getRole(StudentPersonInfoActivity.this));
        param.put("sign", content);
        param.put("platform", "8");
        HttpUtils.post("https://www.app-server.example:8018/ycsj_count_nce2/Nce2CountMsg", param, StudentPersonInfoActivity.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast; the label keeps its old text.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    ResultInfo info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    Log.i("test", response);
                    // On success the label shows the submitted text, not anything echoed by the
                    // server. A null parse result throws here and shows the failure toast.
                    if ("200".equals(info.state)) {
                        tvSignature.setText(content);
                        UiUtils.Toast("签名编辑成功", false);
                    } else {
                        UiUtils.Toast("编辑失败，请稍后重试", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "解析服务器返回数据异常");
                    UiUtils.Toast("编辑失败，请稍后重试", false);
                }
            }
        });
    }

    /**
     * 显示编辑签名的PopupWindow
     */
    private void showSignPop() {
        // 获取自定义布局文件的视图
        view = View.inflate(this, R.layout.student_pop_sign, null);
        // 弹窗关闭
        rlPopClose = (RelativeLayout) view.findViewById(R.id.rl_close);
        // 点击弹窗外部退出
        rlPopOut = (RelativeLayout) view.findViewById(R.id.rl_pop_out);
        // Each call inflates a fresh layout and builds a new popup, replacing the fields set by
        // any earlier call, so nothing typed in an earlier popup carries over.
        etInput = (EditText) view.findViewById(R.id.et_input);
        // 计算字数
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        btSave = (Button) view.findViewById(R.id.bt_save);

        rlPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPostSignAction();
            }
        });
        // Both this view and the close view dismiss the popup directly; the save button dismisses
        // it only once the input passes doPostSignAction's check.
        rlPopOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter measures trimmed text, so "  hi  " shows 2/50. Past 50 characters,
                // each further edit shows a toast and the counter keeps its last value; this
                // watcher does not cut the text.
                String string = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    tvNum.setText("0/50");
                } else {
                    if (string.length() > 50) {
                        UIHelper.showToast(StudentPersonInfoActivity.this, "最多只能输入50字");
                        return;
                    } else {
                        tvNum.setText(string.length() + "/50");
                    }
                }
            }
        });
        // 创建PopupWindow
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出是焦点在PopupWindow上，这样返回键就只对PopupWindow起作用而不透过PopupWindow操作Activity
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The soft keyboard is allowed for the input field, and ADJUST_RESIZE lets the popup's
        // layout shrink to make room for it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.st_pop_second_menu);
        // 显示在中间
        popupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }
}
