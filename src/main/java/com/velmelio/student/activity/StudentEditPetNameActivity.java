/*
 * Lets the student name the pet chosen earlier and then claim it from the server. A
 * typewriter-style prompt plays on start. The OK button is enabled only once that prompt has
 * finished and the trimmed name is non-empty, checked both when typing ends and on each text
 * change. Tapping OK stores the name in preferences under "petname" and posts a claim request. On
 * state "200" it records the claimed pet type, opens the next pet screen, posts PETFINISH on the
 * EventBus and finishes.
 */
package com.velmelio.student.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.TypeTextView;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.student.R;
import com.velmelio.student.bean.StateInfo;
import com.velmelio.student.util.PetUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入宠物名字
 */
public class StudentEditPetNameActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llMain;
    private EditText etName;
    private TextView tvNum;
    private Button btOK;
    private ImageView lvPet;

    /**
     * Set only when the prompt finishes typing. afterTextChanged reads it, so text entered during
     * the animation cannot enable the button early.
     */
    private boolean isPrintFinished;

    /**
     * Pet images indexed by the stored "pettype" minus one, so types 1 to 4 map to dog, cat,
     * monster and panda in that order.
     */
    private int[] pets = new int[]{R.drawable.student_flicker_dog,R.drawable.student_flicker_cat,R.drawable.student_flicker_monster,R.drawable.student_flicker_panda};
    private TypeTextView tvChoosePet;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_edit_pet_name;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initListener();
    }

    public void initView(){

        etName =(EditText)findViewById(R.id.et_name);
        tvNum = (TextView)findViewById(R.id.tv_num);
        btOK = (Button)findViewById(R.id.bt_OK);
        btOK.setOnClickListener(this);
        llMain = (LinearLayout)findViewById(R.id.ll_main);

        tvChoosePet = (TypeTextView)findViewById(R.id.tv_choose_pet);
        String s1 =getResources().getString(R.string.st_pet_edit_name);
        tvChoosePet.start(s1);
        tvChoosePet.setOnTypeViewListener(new TypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeOver() {
                isPrintFinished = true;
                // The button state is re-evaluated here because any text typed while the prompt
                // was running left the button disabled.
                String s = etName.getText().toString().trim();
                if(TextUtils.isEmpty(s)){
                    btOK.setBackgroundResource(R.drawable.student_bt_ok_unselect);
                    btOK.setEnabled(false);
                }else{
                    btOK.setBackgroundResource(R.drawable.student_bt_ok_select);
                    btOK.setEnabled(true);
                }
            }

            @Override
            public void onTypeStart() {

            }
        });

        lvPet = (ImageView)findViewById(R.id.lv_pet);
        // Precondition: "pettype" must already hold 1 to 4. For example, 2 gives index 1, the cat
        // image. Any other stored value, including a missing one, falls outside the array.
        lvPet.setImageResource(pets[SPUtil.getInt(this,"pettype")-1]);

    }

    private void initListener(){

        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The counter and button follow the trimmed text, so a name made only of spaces
                // counts as empty and shows 0/10.
                String s1 = etName.getText().toString().trim();
                if(TextUtils.isEmpty(s1)){
                    tvNum.setText("0/10");
                    btOK.setBackgroundResource(R.drawable.student_bt_ok_unselect);
                    btOK.setEnabled(false);
                }else {

                    if(isPrintFinished){
                        btOK.setBackgroundResource(R.drawable.student_bt_ok_select);
                        btOK.setEnabled(true);
                    }else{
                        btOK.setBackgroundResource(R.drawable.student_bt_ok_unselect);
                        btOK.setEnabled(false);
                    }

                    // The field is not cut here. Above 10 characters the counter stays at 10/10
                    // and a snackbar warns, so 12 characters still show 10/10.
                    if(s1.length()>10){
                        tvNum.setText("10/10");
                        SnackbarUtil.ShortSnackbar(llMain, "最多只能输入10个字", 0).show();
                    }else {
                        tvNum.setText(s1.length()+"/10");
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_OK:
                String name = etName.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    SnackbarUtil.ShortSnackbar(llMain, "您还没有给宠物取名字哦", 0).show();
                }else{
                    // The name is stored before the request, so it stays in preferences even if
                    // the claim later fails.
                    SPUtil.put(StudentEditPetNameActivity.this, "petname", name);
                    doGetPetHttp();
                }
                break;
        }
    }

    //是否匹配数字或中文或英文字母
    private boolean isRegCheck(String str){
        // Accepts one or more ASCII letters, digits or CJK ideographs from U+4E00 to U+9FA5. An
        // empty string does not match because of the + quantifier.
        String reg="^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";
        return str.matches(reg);
    }

    /**
     * 领取宠物
     */
    private void doGetPetHttp(){
        String account = SPUtil.getString(this, "account");
        String token1 = SPUtil.getString(this, "token1");
        // The loading dialog is dismissed in both onResponse and onError.
        CustomDialogManager.show(this,"上传中...");
        Map<String,String> params = new HashMap<>();
        params.put("type","2");
        params.put("acc",account);
        params.put("role","0");
        params.put("apptoken",token1);
        // Pet type, sex and name are taken from PetUtils, not from the fields of this screen.
        params.put("pettype", PetUtils.getPetType());
        params.put("petsex", PetUtils.getPetSex());
        params.put("petname", PetUtils.getPetName());

        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                Log.i("test", response);
                StateInfo info = GsonUtil.jsonToBean(response,StateInfo.class);
                // When parsing yields null, the dialog closes without any message and the screen
                // stays open.
                if (info != null) {
                    if ("200".equals(info.getState())) {
                        //领取成功
                        SPUtil.put(StudentEditPetNameActivity.this,"servicepettype",PetUtils.getPetType());
                        Intent intent = new Intent(StudentEditPetNameActivity.this, StudentGetpetLastActivity.class);
                        startActivity(intent);
                        // Subscribers on the default EventBus receive PETFINISH after the next
                        // screen has been started. This activity then finishes.
                        EventBus.getDefault().post(new BusInfo(PETFINISH));
                        finish();
                    } else {
                        UiUtils.Toast("错误码是:" + info.getState(), false);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("网络错误", false);
            }
        });
    }

    //宠物领取成功的广播
    public static String PETFINISH = "StudentPetFinish";

    @Override
    protected void onDestroy() {
        // The typing view is stopped before the activity is torn down. The null check covers
        // destruction before initView has run.
        if (tvChoosePet != null) {
            tvChoosePet.stop();
        }
        super.onDestroy();
    }
}
