/*
 * Lets a parent give a teacher a star rating and a written comment, then submits it. init binds
 * the views, then parses the "infoJson" extra into an EvaluateInfo. That fills the teacher header
 * and keeps the class number and teacher phone for the request. A text filter and watcher cap the
 * comment at 200 characters and keep a live counter. On submit, onClick rejects empty text or a
 * zero star mark, and httpCommit posts the form. On state "200" it broadcasts a BusInfo on
 * EventBus and closes the screen.
 */
package com.velmelio.gsk_parents.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MaxTextLengthFilter;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.StarClickBar;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.EvaluateInfo;
import com.velmelio.gsk_parents.bean.ResultInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ParentsAddNewEvaluateActiivty extends BaseActivity implements View.OnClickListener {

    private RoundedImageView ivHead;
    private TextView tvName;
    private TextView tvGender;
    private TextView tvTel;
    private EditText etInput;
    private TextView tvNum;
    private ImageView ivBack;
    private StarClickBar starBar;
    private Button btCommit;
    private StarClickBar bar;
    private String infoJson;//从上个页面传过来的json字符串


    /**
     * Class number taken from the passed EvaluateInfo, later sent unchanged as the "userclass"
     * form field.
     */
    private String userclass;
    /**
     * Holds the teacher's phone (te_tel), which is both displayed in tvTel and sent as the
     * "teacher" field that identifies who is rated.
     */
    private String teacher;
    private String name;
    /**
     * Gender code from the passed data: "2" shows female, "1" shows male, and any other value
     * leaves the layout's gender text untouched.
     */
    private String sex;

    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_add_new_evaluate;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void init() {
        // initView must run before initIntent, because initIntent writes into tvName, tvTel,
        // tvGender and ivHead and those fields are only assigned by findViewById in initView.
        showContent();
        initView();
        initIntent();
        initListener();
    }

    private void initIntent() {
        infoJson = this.getIntent().getStringExtra("infoJson");

        // getData() is dereferenced right away, so the caller must pass JSON that parses to an
        // EvaluateInfo whose data part is present.
        EvaluateInfo info = GsonUtil.jsonToBean(infoJson, EvaluateInfo.class);

        userclass = info.getData().getClass_num();
        teacher = info.getData().getTe_tel();
        name = info.getData().getTe_name();
        sex = info.getData().getTe_sex();

        tvName.setText(name);
        tvTel.setText(teacher);
        if ("2".equals(sex)) {
            tvGender.setText("性别：女");
        } else if ("1".equals(sex)) {
            tvGender.setText("性别：男");
        }
        // The icon URL goes to ImageUtil together with base_default_head as the fallback drawable
        // for the round head view.
        ImageUtil.displayImage(this, ivHead, info.getData().getTe_icon(), R.drawable.base_default_head);
    }

    private void initView() {
        starBar = (StarClickBar) findViewById(R.id.bar);
        // The rating starts at 0, which onClick treats as "no rating given". With integer marks
        // on, only whole stars can be chosen.
        starBar.setStarMark(0);
        starBar.setIntegerMark(true);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        ivHead = (RoundedImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        // This uses the same id as starBar, so bar and starBar point to one view; the setup above
        // and the read in onClick act on the same stars.
        bar = (StarClickBar) findViewById(R.id.bar);
        etInput = (EditText) findViewById(R.id.et_input);
        tvNum = (TextView) findViewById(R.id.tv_num);
        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
    }

    private void initListener() {
        //评价内容字数限制及字数显示
        etInput.setFilters(new InputFilter[]{new MaxTextLengthFilter(200)});

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    // The counter counts the trimmed text, so leading and trailing spaces are not
                    // counted. For example, "  abc " shows "3/200". The display never goes above
                    // "200/200".
                    String inputStr = etInput.getText()
                            .toString().trim();
                    if (!TextUtils.isEmpty(inputStr)) {

                        if (inputStr.length() > 200) {

                            tvNum.setText("200/200");
                        } else {
                            tvNum.setText(inputStr.length()
                                    + "/200");
                        }
                    } else {
                        tvNum.setText("0" + "/200");
                    }
                }

        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_commit) {
            String contentStr = etInput.getText().toString().trim();
            // The star mark becomes text for the form field, for example a 4-star mark gives "4",
            // which is also sent as "score".
            String starMarkStr = bar.getStarMark() + "";


            if (TextUtils.isEmpty(contentStr)) {
                UIHelper.showToast(this, "内容不能为空");
                return;
            }
            if (TextUtils.isEmpty(starMarkStr)) {
                UIHelper.showToast(this, "评分不能为空");
                return;
            }
            // A mark of 0 means no star was selected, so submission stops with the same "score
            // required" toast.
            if (bar.getStarMark() == 0) {
                UIHelper.showToast(this, "评分不能为空");
                return;
            }
            if ("0".equals(starMarkStr)) {
                UIHelper.showToast(this, "评分不能为空");
                return;
            }

            // Reached only with non-empty trimmed content and a non-zero mark.
            httpCommit( contentStr,starMarkStr);
        }
    }

    private void httpCommit(String contentStr, String starMarkStr) {
        // Account, role and token come from AccountUtils for the logged-in user. platform "8"
        // matches the value the homework list request sends.
        Map<String, String> map = new HashMap<>();

        map.put("type", "28");//发表评价
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("content", contentStr);
        map.put("userclass", userclass);
        map.put("teacher", teacher);
        map.put("score", starMarkStr);
        map.put("platform", "8");

        // The progress dialog opens before the post, and each callback dismisses it first, so it
        // closes on success, error or an empty body.
        CustomDialogManager.show(this, "提交中...");
        HttpUtils.post("https://api.service.example/msg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;

                    try {
                        // On a parse failure info stays null; it is logged and the user sees an
                        // error message.
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }

                    // A null info here means the parse failed and a toast was already shown in the
                    // catch, so nothing more is done.
                    if (info != null) {
                        // On "200" a BusInfo tagged ParentsEvaluateTeacherActivity.EVALUATEUPDATE
                        // goes to the default EventBus for its subscribers before this screen
                        // finishes.
                        if ("200".equals(info.state)) {
                            //返回数据无异常
                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(ParentsEvaluateTeacherActivity.EVALUATEUPDATE);
                            EventBus.getDefault().post(busInfo);
                            finish();
                            UiUtils.Toast("提交成功", false);
                        } else {
                            // Any other state is shown to the user together with its code and
                            // logged, and the screen stays open so the input is kept.
                            UiUtils.Toast("提交失败,返回错误码:" + info.state, false);
                            Log.i("test", "返回器返回异常,错误码是:" + info.state);
                        }
                    }
                } else {
                    // An empty response body is only logged and gives the user no toast, though
                    // the dialog was already dismissed above.
                    Log.i("test", "服务返回数据异常");
                }
            }
        });

    }

}
