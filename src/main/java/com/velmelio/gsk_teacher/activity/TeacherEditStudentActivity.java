/*
 * Edits one student field in a single text box and returns the trimmed text to the calling
 * activity. The caller supplies an int "type" and a "title" through the intent; initState uses
 * type to pick the length filter, input type and counter label, and the text watcher keeps the
 * counter in step as the user types. On save the input must be non-empty, and a phone number must
 * also pass RegularUtils.isPhoneNumber; the text is then put under "data" with a result code taken
 * from this class's own constants, and the screen finishes. type is compared with
 * TeacherAddStudentActivity's constants, so the caller's values must match those.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.utils.MaxTextLengthFilter;
import com.velmelio.common.utils.RegularUtils;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.gsk_teacher.R;

import java.util.regex.Pattern;

/**
 * Description:编辑学生信息
 */

public class TeacherEditStudentActivity extends BaseActivity implements View.OnClickListener {
    private EditText etInput;
    private TextView tvTitle;
    /**
     * Stays -1 until initState reads the intent; if the caller passes no "type", no save branch
     * matches and the commit button does nothing.
     */
    private int type = -1;
    private Button btSave;
    private TextView tvNum;
    private ImageView ivBack;

    //修改中文名
    public static final int CHINESERNAME = 0x210;
    //修改英文名
    public static final int ENGLISEHNAME = 0x220;
    //修改电话号码
    public static final int PHONE = 0x230;
    //修改学校名称
    public static final int SCHOOL = 0x240;
    //修改年级
    public static final int GRADE = 0x250;
    //修改兴趣爱好
    public static final int LOVE = 0x260;
    //修改学生缴费状态
    public static final int STATE = 0x270;


    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_edit_student;
    }

    @Override
    protected void init() {
        //设置内容显示、隐藏
        showContent();
        //初始化控件
        initView();
        //初始化监听
        initListener();
        //初始化状态
        initState();

    }


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    private void initView() {
        etInput = (EditText) findViewById(R.id.et_edit);
        tvBaseRight.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btSave = (Button) findViewById(R.id.bt_commit);
        btSave.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
    }

    private void initState() {

        // A missing type keeps -1, which falls to the final else below and gets the 12-character
        // setup.
        type = getIntent().getIntExtra("type", -1);
        String title = getIntent().getStringExtra("title");

        //初始化当前INput的属性
        tvTitle.setText(title);
        if(type==TeacherAddStudentActivity.PHONE){
            //电话号码最多11个字(包含空格)
            etInput.setFilters(new InputFilter[]{new MaxTextLengthFilter(12)});
            etInput.setInputType(InputType.TYPE_CLASS_PHONE);
            tvNum.setText("0/11");
        }else if(type==TeacherAddStudentActivity.STATE){
            //缴费状态最多8个字
            etInput.setFilters(new InputFilter[]{new MaxTextLengthFilter(9)});
            etInput.setInputType(InputType.TYPE_CLASS_TEXT);
            tvNum.setText("0/8");
        }else if(type==TeacherAddStudentActivity.CHINESERNAME){
            //中文名最多5个字
            etInput.setFilters(new InputFilter[]{new MaxTextLengthFilter(6)});
            etInput.setInputType(InputType.TYPE_CLASS_TEXT);
            tvNum.setText("0/5");
        }else if(type==TeacherAddStudentActivity.SCHOOL){
            //学校名称最多25个字
            etInput.setFilters(new InputFilter[]{new MaxTextLengthFilter(26)});
            etInput.setInputType(InputType.TYPE_CLASS_TEXT);
            tvNum.setText("0/25");
        }else if(type==TeacherAddStudentActivity.ENGLISEHNAME){
            //英文名字最多12个字母
            etInput.setFilters(new InputFilter[]{new MaxTextLengthFilter(13)});
            // English names get a caps-characters input type and a key listener that accepts only
            // ASCII letters and digits; the listener reports a password variation as its input
            // type so that letters and digits can be typed together.
            etInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            etInput.setHint("请输入英文字母");
            tvNum.setText("0/12");
            etInput.setKeyListener(new DigitsKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
                }

                @Override
                public int getInputType() {
                    //密码中英文混合输入
                    return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
            });
        }else{
            //除进入这些类型之外全部默认初始化为12
            etInput.setFilters(new InputFilter[]{new MaxTextLengthFilter(13)});
            etInput.setInputType(InputType.TYPE_CLASS_TEXT);
            tvNum.setText("0/12");
        }
    }


    private void initListener() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the trimmed text, so spaces at either end take up room in the
                // field without moving the counter.
                String updateStr = etInput.getText().toString().trim();

                if(type==TeacherAddStudentActivity.PHONE){
                    //电话号码最多11个字(包含空格)
                    if(!TextUtils.isEmpty(updateStr)){
                        // Lengths above 10 are clamped to the maximum: with the 12-character
                        // filter, typing 11 or 12 characters both show 11/11.
                        if(updateStr.length()>10){
                            tvNum.setText("11/11");
                        }else{
                            tvNum.setText(updateStr.length()+"/11");
                        }
                    }else{
                        tvNum.setText("0/11");
                    }
                }else if(type==TeacherAddStudentActivity.STATE){
                    //缴费状态最多8个字
                    if(!TextUtils.isEmpty(updateStr)){
                        // Payment state clamps the same way: the filter allows 9 characters, and
                        // lengths of 8 or 9 both show 8/8.
                        if(updateStr.length()>7){
                            tvNum.setText("8/8");
                        }else{
                            tvNum.setText(updateStr.length()+"/8");
                        }
                    }else{
                        tvNum.setText("0/8");
                    }
                }else if(type==TeacherAddStudentActivity.CHINESERNAME){
                    //中文名最多5个字
                    if(!TextUtils.isEmpty(updateStr)){
                        // Chinese names clamp at 5, so lengths 5 and 6 both display 5/5.
                        if(updateStr.length()>4){
                            tvNum.setText("5/5");
                        }else{
                            tvNum.setText(updateStr.length()+"/5");
                        }
                    }else{
                        tvNum.setText("0/5");
                    }
                }else if(type==TeacherAddStudentActivity.SCHOOL){
                    //学校名称最多25个字
                    if(!TextUtils.isEmpty(updateStr)){
                        if(updateStr.length()>24){
                            tvNum.setText("25/25");
                        }else{
                            tvNum.setText(updateStr.length()+"/25");
                        }
                    }else{
                        tvNum.setText("0/25");
                    }
                }else{
                    // English names, grades, hobbies and unknown types share the 12 limit,
                    // matching the filter set in initState.
                    if(!TextUtils.isEmpty(updateStr)){
                        if(updateStr.length()>11){
                            tvNum.setText("12/12");
                        }else{
                            tvNum.setText(updateStr.length()+"/12");
                        }
                    }else{
                        tvNum.setText("0/12");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_commit) {
            doSaveAction();
        } else if (id == R.id.iv_back) {
            finish();
        }

    }

    private void doSaveAction() {
        //整理输入值
        String input = etInput.getText().toString().trim();
        Intent intent = new Intent();
        // Each branch pairs a TeacherAddStudentActivity type with this class's constant as the
        // result code; a type that matches none of them leaves save without effect.
        if (type == TeacherAddStudentActivity.CHINESERNAME) {
            //中文名
            setResultIntent(input, "请输入中文名称", intent, CHINESERNAME);

        } else if (type == TeacherAddStudentActivity.ENGLISEHNAME) {
            //英文名
            setResultIntent(input, "请输入英文名称", intent, ENGLISEHNAME);


        } else if (type == TeacherAddStudentActivity.PHONE) {
            //手机号码
            if (TextUtils.isEmpty(input)) {
                SnackbarUtil.ShortSnackbar(llBaseMain, "请输入电话号码", -1).show();
            } else if (!RegularUtils.isPhoneNumber(input)) {
                // Phone numbers get a second check through RegularUtils.isPhoneNumber; either
                // failure shows a snackbar on llBaseMain and keeps the screen open.
                SnackbarUtil.ShortSnackbar(llBaseMain, "输入的电话号码非法", -1).show();
            } else {
                // Same result shape as setResultIntent: the input under "data" and PHONE as the
                // result code.
                intent.putExtra("data", input);
                setResult(PHONE, intent);
                finish();

            }
        } else if (type == TeacherAddStudentActivity.SCHOOL) {
            //学校
            setResultIntent(input, "请输入学校号码", intent, SCHOOL);

        } else if (type == TeacherAddStudentActivity.GRADE) {
            //年级
            setResultIntent(input, "请输入年级", intent, GRADE);

        } else if (type == TeacherAddStudentActivity.LOVE) {
            //兴趣爱好
            setResultIntent(input, "请输入兴趣爱好", intent, LOVE);

        } else if (type == TeacherAddStudentActivity.STATE) {
            //缴费状态
            setResultIntent(input, "请输入缴费状态", intent, STATE);

        }
    }


    private boolean englishName(String name) {
        Pattern pattern = Pattern.compile("^[A-Za-z]$");
        return pattern.matcher(name).matches();
    }


    private void setResultIntent(String input, String hint, Intent intent, int code) {
        // An empty input shows the given hint as a snackbar and leaves the screen open; otherwise
        // the input goes under "data", code becomes the result code, and the activity finishes.
        if (TextUtils.isEmpty(input)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, hint, -1).show();
        } else {
            intent.putExtra("data", input);
            setResult(code, intent);
            finish();
        }
    }
}
