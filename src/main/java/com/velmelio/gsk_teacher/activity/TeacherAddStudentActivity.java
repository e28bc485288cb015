/*
 * Lets a teacher create a new student or edit an existing one, depending on whether a StudentInfo
 * arrived under the "studentinfo" extra. Each form row is filled through a popup list, a date or
 * address picker, a photo picker, or TeacherEditStudentActivity, and each result is written to a
 * String field and to its TextView. On submit, create mode requires every field plus a photo, then
 * compresses the photo with Luban and posts a multipart form. Edit mode first checks hasUpdate
 * against the snapshot taken from the intent, then posts with or without a new photo. The server's
 * JSON status decides the toast and whether the screen closes.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.AddressPickerManager;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.manager.PickerManager;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.PopLvAdapter;
import com.velmelio.gsk_teacher.adapter.TeamRvAdapter;
import com.velmelio.gsk_teacher.bean.CommitResultInfo;
import com.velmelio.gsk_teacher.bean.StudentInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建或修改学生
 */

public class TeacherAddStudentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for TeacherEditStudentActivity, each also sent as its "type" extra.
     * onActivityResult applies returned text only when the request code is one of these and the
     * result code equals the TeacherEditStudentActivity constant with the same name, so codes and
     * constants must stay paired.
     */
    public static final int CHINESERNAME = 0x110;
    public static final int ENGLISEHNAME = 0x120;
    public static final int PHONE = 0x130;
    public static final int SCHOOL = 0x140;
    public static final int LOVE = 0x160;
    public static final int STATE = 0x170;
    public static final int GRADE = 0x150;
    private TextView tvTitle;
    private CircleImageView ivUserHeadimg;
    private TextView etUserChineseName;
    private TextView etUserEnglishName;
    private TextView tvUserSex;
    private TextView tvUserBirthday;
    private TextView etUserTel;
    private TextView tvUserAddress;
    private TextView etUserSchool;
    private TextView etUserLove;
    private TextView tvUserState;
    private RelativeLayout rlUserIcon;
    private RelativeLayout rlUserChineseNmae;
    private RelativeLayout rlUserEnglishNmae;
    private RelativeLayout rlUserSex;
    private RelativeLayout rlUserBirthday;
    private RelativeLayout rlUseTel;
    private RelativeLayout rlUserAddress;
    private RelativeLayout rlUserSchool;
    private RelativeLayout rlUserLove;
    private RelativeLayout rlUserState;
    private Button btCommit;
    private PopLvAdapter popLvAdapter;
    /**
     * The student being edited, read once from the intent. Null means create mode, and both
     * onClick and the submit path branch on it.
     */
    private StudentInfo info;
    /**
     * Local path of the photo chosen in the picker, null until a photo is picked. A non-empty
     * value counts as a change in hasUpdate, is required when creating, and sends the update down
     * the compress-and-upload branch.
     */
    private String headPath;
    /**
     * Current form values. Validation, hasUpdate and the request builders read these, not the
     * TextViews, so every picker and editor callback must set the field as well as the view.
     */
    private String chineseName;
    private String englishName;
    private String sex;
    private String time;
    private String tel;
    private String address;
    private String school;
    private String grade;
    private String love;
    private String state;
    /**
     * Snapshot of the values received in edit mode. It is set once in initIntent and never
     * reassigned, so hasUpdate always compares against what the screen was opened with.
     */
    private String oldChineseName;
    private String oldEnglishName;
    private String oldSex;
    private String oldTime;
    private String oldTel;
    private String oldAddress;
    private String oldSchool;
    private String oldLove;
    private String oldGrade;
    private String oldState;
    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_add_student;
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
        // initView has to run before initIntent, because initIntent writes into the TextViews that
        // initView looks up; swapping them would dereference null views.
        showContent();
        initView();
        initIntent();
    }


    /**
     * Looks up every view and registers this activity as the click listener. The avatar image and
     * its row both route to the same photo action in onClick.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivUserHeadimg = (CircleImageView) findViewById(R.id.iv_user_headimg);
        ivUserHeadimg.setOnClickListener(this);
        etUserChineseName = (TextView) findViewById(R.id.et_user_chinese_name);
        etUserEnglishName = (TextView) findViewById(R.id.et_user_english_name);
        tvUserSex = (TextView) findViewById(R.id.tv_user_sex);
        tvUserBirthday = (TextView) findViewById(R.id.tv_user_birthday);
        etUserTel = (TextView) findViewById(R.id.et_user_tel);
        tvUserAddress = (TextView) findViewById(R.id.tv_user_address);
        etUserSchool = (TextView) findViewById(R.id.et_user_school);
        etUserLove = (TextView) findViewById(R.id.et_user_love);
        etUserGrade = (TextView) findViewById(R.id.et_user_grade);
        tvUserState = (TextView) findViewById(R.id.tv_user_state);
        iv6 = (ImageView) findViewById(R.id.iv6);
        rlUserIcon = (RelativeLayout) findViewById(R.id.rl_user_icon);
        rlUserIcon.setOnClickListener(this);
        rlUserChineseNmae = (RelativeLayout) findViewById(R.id.rl_user_chinese_name);
        rlUserChineseNmae.setOnClickListener(this);
        rlUserEnglishNmae = (RelativeLayout) findViewById(R.id.rl_user_english_name);
        rlUserEnglishNmae.setOnClickListener(this);
        rlUserSex = (RelativeLayout) findViewById(R.id.rl_user_sex);
        rlUserSex.setOnClickListener(this);
        rlUserBirthday = (RelativeLayout) findViewById(R.id.rl_user_birthday);
        rlUserBirthday.setOnClickListener(this);
        rlUseTel = (RelativeLayout) findViewById(R.id.rl_user_tel);
        rlUseTel.setOnClickListener(this);
        rlUserAddress = (RelativeLayout) findViewById(R.id.rl_user_address);
        rlUserAddress.setOnClickListener(this);
        rlUserSchool = (RelativeLayout) findViewById(R.id.rl_user_school);
        rlUserSchool.setOnClickListener(this);
        rlUserLove = (RelativeLayout) findViewById(R.id.rl_user_love);
        rlUserLove.setOnClickListener(this);
        rlUserGrade = (RelativeLayout) findViewById(R.id.rl_user_grade);
        rlUserGrade.setOnClickListener(this);
        rlUserState = (RelativeLayout) findViewById(R.id.rl_user_state);
        rlUserState.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
    }


    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra leaves info null, so no field is prefilled and the whole screen behaves
        // as a create form.
        info = (StudentInfo) intent.getSerializableExtra("studentinfo");
        if (info != null) {
            tvTitle.setText(info.getName());
            // The current avatar is loaded from a server image address built from the student's
            // icon name with a .jpg suffix. The same icon name is reused, unchanged or bumped,
            // when an update is sent.
            String url = "https://www.courseware-server.example:8018/ycsj_NCE2Courseware/img/" + info.getIcon() + ".jpg";
            ImageUtil.displayImage(this, ivUserHeadimg, url);
            // Each value is copied into both the current and the old field from the same getter,
            // so right after loading every compared pair is equal and hasUpdate reports false
            // until something is picked or edited.
            oldChineseName = info.getName();
            chineseName = info.getName();
            etUserChineseName.setText(oldChineseName);
            oldEnglishName = info.getNickname();
            englishName = info.getNickname();
            etUserEnglishName.setText(oldEnglishName);
            sex = info.getGender();
            oldSex = info.getGender();
            tvUserSex.setText(oldSex);
            time = info.getBirthday();
            oldTime = info.getBirthday();
            tvUserBirthday.setText(oldTime);
            tel = info.getTel();
            oldTel = info.getTel();
            etUserTel.setText(oldTel);
            // iv6 is hidden in edit mode. onClick likewise opens the phone editor only in create
            // mode, so tel keeps the received value throughout an edit.
            iv6.setVisibility(View.INVISIBLE);
            address = info.getAddress();
            oldAddress = info.getAddress();
            tvUserAddress.setText(oldAddress);
            school = info.getSchool();
            oldSchool = info.getSchool();
            etUserSchool.setText(oldSchool);

            grade = info.getGrade();
            oldGrade = info.getGrade();
            etUserGrade.setText(oldGrade);

            love = info.getFavorite();
            oldLove = info.getFavorite();
            etUserLove.setText(oldLove);
            state = info.getPayment();
            oldState = info.getPayment();
            tvUserState.setText(oldState);
        }

    }

    /**
     * 判断数据是否被修改
     * @return 是否有信息被修改
     */
    private boolean hasUpdate() {
        /**
         * 判断头像是否发生了变化
         */
        if(!TextUtils.isEmpty(headPath)) {
            // A picked photo is enough by itself to count as a change, even when every text field
            // still matches its snapshot.
            return true;
        }
        /**
         * 判断姓名是否发生了变化
         */
        if(!TextUtils.isEmpty(oldChineseName) && !TextUtils.isEmpty(chineseName)
                && !oldChineseName.equals(chineseName)) {
            // A text field counts as changed only when both the old and the new value are
            // non-empty and they differ. For example, an empty stored name followed by a typed
            // name "Li" is not counted, while "Li" changed to "Wang" is.
            return true;
        }
        /**
         * 判断英文名是否发生了变化
         */
        if(!TextUtils.isEmpty(englishName) && !TextUtils.isEmpty(oldEnglishName)
                && !englishName.equals(oldEnglishName)) {
            return true;
        }
        /**
         * 判断性别是否发生了变化
         */
        if(!TextUtils.isEmpty(oldSex) && !TextUtils.isEmpty(sex)
                && !oldSex.equals(sex)) {
            return true;
        }
        /**
         * 判断生日是否发生了变化
         */
        if(!TextUtils.isEmpty(time) && !TextUtils.isEmpty(oldTime)
                && !time.equals(oldTime)) {
            return true;
        }
        /**
         * 判断地址是否发生了变化
         */
        if(!TextUtils.isEmpty(address) && !TextUtils.isEmpty(oldAddress)
                && !address.equals(oldAddress)) {
            return true;
        }
        /**
         * 判断学校是否发生了变化
         */
        if(!TextUtils.isEmpty(school)
                && !TextUtils.isEmpty(oldSchool)
                && !school.equals(oldSchool)) {
            return true;
        }
        /**
         * 判断年级是否发生了变化
         */
        if(!TextUtils.isEmpty(grade)
                && !TextUtils.isEmpty(oldGrade)
                && !grade.equals(oldGrade)) {
            return true;
        }
        /**
         * 判断学费状态是否发生了变化
         */
        if(!TextUtils.isEmpty(state)
                && !TextUtils.isEmpty(oldState)
                && !state.equals(oldState)) {
            return true;
        }
        // Reached when no photo was picked and none of the compared pairs differ; the update
        // submit then stops with a snackbar and sends nothing.
        return false;
    }

    private TextView etUserGrade;
    private ImageView iv6;
    private RelativeLayout rlUserGrade;
    private ImageView ivBack;

    @Override
    public void onClick(View v) {
        // Text rows open TeacherEditStudentActivity with their request code, while sex, payment
        // state and grade open choosePop with types 0, 1 and 2 respectively.
        int id = v.getId();
        if (id == R.id.iv_user_headimg || id == R.id.rl_user_icon) {          //修改头像
            chooseHeadImgAction();
        } else if (id == R.id.rl_user_chinese_name) {  //修改中文名
            editStudentAction("姓名", CHINESERNAME);
        } else if (id == R.id.rl_user_english_name) {  //修改英文名
            editStudentAction("英文名", ENGLISEHNAME);
        } else if (id == R.id.rl_user_sex) {           //选择性别
            choosePop(0);
        } else if (id == R.id.rl_user_birthday) {     //选择生日
            chooseBirthdayPop();
        } else if (id == R.id.rl_user_tel) {         //修改电话
            // The phone row responds only in create mode. In edit mode the click does nothing,
            // which keeps tel fixed during an update.
            if(info == null) {
                editStudentAction("电话", PHONE);
            }
        } else if (id == R.id.rl_user_address) {    //修改地址
            chooseAddressPop();
        } else if (id == R.id.rl_user_school) {    //修改学校
            editStudentAction("学校",SCHOOL);
        } else if (id == R.id.rl_user_grade) {    //修改年级
            choosePop(2);
        } else if (id == R.id.rl_user_state) {    //修改学费状态
            choosePop(1);
        } else if (id == R.id.iv_back) {    //返回
            finish();
        } else if (id == R.id.bt_commit) {    //提交
            // Submit chooses the flow by whether a StudentInfo was received, not by which fields
            // are filled.
            if(info == null) {
                judgeAllByCreateNewStudent();
            }else {
                judgeAllByUpdateStudent();
            }
        }
    }

    /**
     * 选择地址
     */
    private void chooseAddressPop() {
        // The callback stores the chosen address in the field as well as the view. The field is
        // qualified with the outer class name because the callback parameter shadows it.
        AddressPickerManager.showAddressPicker(this, new AddressPickerManager.onAddressSelectedListener() {
            @Override
            public void onChooseAddress(String address) {
                TeacherAddStudentActivity.this.address = address;
                tvUserAddress.setText(address);
            }
        });
    }

    /**
     * 设置生日
     */
    private void chooseBirthdayPop() {
        PickerManager.showPickerByYeaerAndMonthAndDayBithday(this, new PickerManager.onSelectedListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The yyyy-MM-dd format matters because both submit flows split time on "-" into
                // year, month and day. For example, "2012-05-09" becomes "2012", "05" and "09".
                time = DateUtils.getTime(date, "yyyy-MM-dd");
                tvUserBirthday.setText(time);
            }
        });
    }

    /**
     * Builds the option list for one popup. Type 0 gives two sex options, and type 1 gives two
     * payment states plus a last custom entry. Type 2 gives grades "1" to "9": the loop stops
     * before 10, so there are nine entries.
     */
    private void choosePop(final int type) {
        final List<String> contents=new ArrayList<>();
        if(type == 0) {
            contents.add("男");
            contents.add("女");
        }else if(type == 1){
            contents.add("已缴");
            contents.add("未缴");
            contents.add("自定义");
        }else if(type == 2) {
            for(int i=1;i<10;i++) {
                contents.add(i+"");
            }
        }

        // PopUpManager hands the inflated shared layout back through getChildView. There the
        // title, list and cancel button are wired for the same type that chose the contents above.
        PopUpManager.showPop(this, R.layout.teacher_pop_item_common, 0.3f, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                TextView tvTitle=(TextView) view.findViewById(R.id.tv_title);
                ListView listView=(ListView) view.findViewById(R.id.lv);
                TextView tvCancel=(TextView) view.findViewById(R.id.tv_cancel);
                if(type == 0) {
                    tvTitle.setText("性别");
                }else if(type == 1) {
                    tvTitle.setText("缴费状态");
                }else if(type == 2) {
                    tvTitle.setText("年级");
                }
               // A new adapter is built for each popup and replaces the one held in the field, so
               // the field always refers to the most recently shown list.
               popLvAdapter=new PopLvAdapter(TeacherAddStudentActivity.this,contents,R.layout.teacher_lv_item_pop_common);
                listView.setAdapter(popLvAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each ordinary pick writes the field and its TextView, then closes the
                        // popup, so the value is ready for validation without another step.
                        if(type == 0) {
                            sex = contents.get(position);
                            tvUserSex.setText(contents.get(position));
                            PopUpManager.dismiss();
                        }else if(type == 1){
                            // 选择自定义时
                            if(position == contents.size() -1) {
                                // The last payment entry (position 2 of 3) does not set state
                                // here. It opens the editor with STATE, and the typed text arrives
                                // later in onActivityResult. The popup is dismissed in either
                                // case.
                                editStudentAction("缴费状态", STATE);
                            }else {
                                state = contents.get(position);
                                tvUserState.setText(contents.get(position));
                            }
                            PopUpManager.dismiss();
                        }else if(type == 2){
                          grade = contents.get(position);
                            etUserGrade.setText(contents.get(position));
                            PopUpManager.dismiss();
                        }
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });
            }
        });
    }
    /**
     * 编辑学生信息
     */
    private void editStudentAction(String title,int type) {
        // The row's type is passed both as an extra and as the request code, which is how
        // onActivityResult tells which field the returned text belongs to.
        Intent intent = new Intent(this, TeacherEditStudentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        startActivityForResult(intent, type);
    }

    /**
     * 修改头像
     */
    private void chooseHeadImgAction() {
        // The picked photo is read back in onActivityResult, which handles request code 233 and
        // its SELECTED_PHOTOS list.
        PickChooseManager.startPhotoPickActivity(this, 1);
    }


    private void judgeAllByCreateNewStudent() {

        // Create validation runs in form order, starting with the photo, and returns at the first
        // empty value with a single snackbar. The dialog and compression start only after every
        // check passes.
        if (TextUtils.isEmpty(headPath)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请选择头像", 0).show();
            return;
        }
        if (TextUtils.isEmpty(chineseName)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请填写中文名称", 0).show();
            return;
        }
        if (TextUtils.isEmpty(englishName)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请填写英文名称", 0).show();
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请选择性别", 0).show();
            return;
        }
        if (TextUtils.isEmpty(time)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请选择生日", 0).show();
            return;
        }
        if (TextUtils.isEmpty(tel)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请填写电话", 0).show();
            return;
        }
        if (TextUtils.isEmpty(address)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请选择地址", 0).show();
            return;
        }
        if (TextUtils.isEmpty(school)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请填写学校", 0).show();
            return;
        }

        if (TextUtils.isEmpty(grade)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请填写年级", 0).show();
            return;
        }
        if (TextUtils.isEmpty(state)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请选择或填写缴费状态", 0).show();
            return;
        }
        // This progress dialog is closed by the compression error callback or by either network
        // callback. No other path closes it.
        CustomDialogManager.show(this, "创建中...");
        Luban.compress(TeacherAddStudentActivity.this, new File(headPath))  //传入要压缩的图片
                .setMaxSize(150)                                       //设置图片大小（KB）
                .setMaxHeight(1280)                                    //设置图片高度（像素）
                .setMaxWidth(720)                                      //设置图片宽度（像素）
                .putGear(4)                                            //设置压缩模式
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        //压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {//压缩成功
                        try {
                            Map params = new HashMap();

                            // Type "3" marks a create request to the shared endpoint, whereas both
                            // update requests use "11". "c" carries the signed-in account from
                            // AccountUtils.
                            params.put("type", "3");
                            params.put("c", AccountUtils.getAccount(TeacherAddStudentActivity.this));
                            // The new student's icon name is the phone number with the suffix
                            // "_0". For example, tel "12345" gives "12345_0", which the update
                            // flow later increments when a new photo is uploaded.
                            params.put("icon", tel+"_0");   //头像地址
                            params.put("tel", tel);
                            params.put("grade", grade);
                            // Relies on time being in yyyy-MM-dd, as chooseBirthdayPop produces.
                            // Text values are URL-encoded as UTF-8 before being added, while tel,
                            // grade and the fixed codes are added as they are.
                            String[] times = time.split("-");
                            params.put("name", URLEncoder.encode(chineseName, "utf-8"));
                            params.put("nickname", URLEncoder.encode(englishName, "utf-8"));
                            params.put("year", URLEncoder.encode(times[0], "utf-8"));
                            params.put("month", URLEncoder.encode(times[1], "utf-8"));
                            params.put("day", URLEncoder.encode(times[2], "utf-8"));
                            params.put("address", URLEncoder.encode(address, "utf-8"));
                            params.put("payment", URLEncoder.encode(state, "utf-8"));
                            params.put("school", URLEncoder.encode(school, "utf-8"));
                            Log.i("test", URLEncoder.encode(sex, "utf-8") + "---");
                            params.put("gender", URLEncoder.encode(sex, "utf-8"));
                            params.put("user_type", "1");
                            params.put("platform", "8");


                            Map files = new HashMap();
                            // The compressed file is attached under the "picture" part, named from
                            // the current time in milliseconds; for example, 1700000000000 gives
                            // "1700000000000.jpg".
                            files.put(System.currentTimeMillis() + ".jpg", file);

                            OkHttpUtils.post()
                                    .url("https://www.courseware-server.example:8018/ycsj_count_nce2/Nce2KeJianMsg")
                                    .params(params)
                                    .files("picture", files)
                                    .params(params)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            //请求异常
                                            UiUtils.Toast("服务器异常,创建失败", false);
                                            CustomDialogManager.dissmiss();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            //请求成功
                                            CustomDialogManager.dissmiss();
                                            // An empty body is only logged. A body that Gson
                                            // cannot parse leaves resultInfo null, so nothing
                                            // beyond the log happens and the dialog is already
                                            // closed.
                                            if (!TextUtils.isEmpty(response)) {
                                                CommitResultInfo resultInfo = null;
                                                try {
                                                    resultInfo = GsonUtil.jsonToBean(response, CommitResultInfo.class);
                                                } catch (Exception e) {
                                                    Log.i("test", "数据解析异常");
                                                }
                                                if (resultInfo != null) {
                                                    // Only status "1" closes the screen. "-1", "2", "3"
                                                    // and "0" each show a toast and keep the form for
                                                    // correction, and any other status shows nothing.
                                                    if ("1".equals(resultInfo.getStatus())) {
                                                        UiUtils.Toast("创建学生成功", false);
                                                        TeacherAddStudentActivity.this.finish();
                                                    }else if("-1".equals(resultInfo.getStatus())) {
                                                        UiUtils.Toast("创建失败,服务器处理异常", false);
                                                    }else if("2".equals(resultInfo.getStatus())) {
                                                        UiUtils.Toast("创建失败,中文名重复", false);
                                                    }else if("3".equals(resultInfo.getStatus())) {
                                                        UiUtils.Toast("创建失败,英文名重复", false);
                                                    }else if("0".equals(resultInfo.getStatus())) {
                                                        UiUtils.Toast("创建失败,账号已经注册过了", false);
                                                    }
                                                }

                                            } else {
                                                Log.i("test", "服务返回数据异常");
                                            }

                                        }
                                    });


                        } catch (Exception e) {
                            // An exception while building the request, such as a birthday without
                            // two dashes, is only printed, and no request is sent.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //当压缩过程出现问题时调用
                        CustomDialogManager.dissmiss();
                        UiUtils.Toast("图片压缩失败,创建失败", false);
                    }
                });
    }

    /**
     * 提交修改
     */
    private void judgeAllByUpdateStudent() {

        // Update validation matches create except that no photo or phone number is required. After
        // these checks, hasUpdate must also report a change before anything is sent.
        if (TextUtils.isEmpty(chineseName)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请填写中文名称", 0).show();
            return;
        }
        if (TextUtils.isEmpty(englishName)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请填写英文名称", 0).show();
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请选择性别", 0).show();
            return;
        }
        if (TextUtils.isEmpty(time)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请选择生日", 0).show();
            return;
        }

        if (TextUtils.isEmpty(address)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请选择地址", 0).show();
            return;
        }
        if (TextUtils.isEmpty(school)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请填写学校", 0).show();
            return;
        }

        if (TextUtils.isEmpty(grade)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请填写年级", 0).show();
            return;
        }
        if (TextUtils.isEmpty(state)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请选择或填写缴费状态", 0).show();
            return;
        }
        /**
         *  判断是否发生了更改
         */
        if(!hasUpdate()) {
            // When nothing changed, the method returns before showing the dialog, so no request is
            // made.
            SnackbarUtil.ShortSnackbar(llBaseMain, "未修改任何信息,不需要上传", -1).show();
            return;
        }
        // The dialog is shown before either branch, and each branch closes it only from its own
        // callbacks.
        CustomDialogManager.show(this, "修改中...");
        /**
         * 判断头像是否发生了变化
         */
        if(!TextUtils.isEmpty(headPath)) {
            // With a new photo, the update compresses it like the create flow and sends the same
            // encoded fields, plus the student id and a bumped icon name.
            Luban.compress(TeacherAddStudentActivity.this, new File(headPath))  //传入要压缩的图片
                    .setMaxSize(150)                                       //设置图片大小（KB）
                    .setMaxHeight(1280)                                    //设置图片高度（像素）
                    .setMaxWidth(720)                                      //设置图片宽度（像素）
                    .putGear(4)                                            //设置压缩模式
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            //压缩开始前调用，可以在方法内启动 loading UI
                        }

                        @Override
                        public void onSuccess(File file) {//压缩成功
                            try {
                                Map params = new HashMap();

                                params.put("type", "11");
                                params.put("c", AccountUtils.getAccount(TeacherAddStudentActivity.this));
                                String icon = info.getIcon();
                                if(!TextUtils.isEmpty(icon)) {
                                    String[] split = icon.split("_");
                                    // Splits the stored icon name on "_" and adds one to the part
                                    // after it; for example, "12345_0" becomes "12345_1", giving
                                    // the new picture a new name. If that part is missing or not a
                                    // number, the exception reaches the surrounding catch.
                                    params.put("icon", split[0] + "_" + (Integer.parseInt(split[1]) + 1));    //修改图标地址加一
                                }
                                // The student id tells the server which record to overwrite.
                                params.put("id", info.getId()+"");
                                params.put("name", URLEncoder.encode(chineseName, "utf-8"));
                                params.put("nickname", URLEncoder.encode(englishName, "utf-8"));
                                params.put("grade", grade);
                                String[] times = time.split("-");
                                params.put("year", URLEncoder.encode(times[0], "utf-8"));
                                params.put("month", URLEncoder.encode(times[1], "utf-8"));
                                params.put("day", URLEncoder.encode(times[2], "utf-8"));
                                params.put("address", URLEncoder.encode(address, "utf-8"));
                                params.put("payment", URLEncoder.encode(state, "utf-8"));
                                params.put("school", URLEncoder.encode(school, "utf-8"));
                                Log.i("test", URLEncoder.encode(sex, "utf-8") + "---");
                                params.put("gender", URLEncoder.encode(sex, "utf-8"));
                                params.put("user_type", "1");
                                params.put("platform", "8");

                                Map files = new HashMap();
                                files.put(System.currentTimeMillis() + ".jpg", file);

                                OkHttpUtils.post()
                                        .url("https://www.courseware-server.example:8018/ycsj_count_nce2/Nce2KeJianMsg")
                                        .params(params)
                                        .files("picture", files)
                                        .params(params)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                //请求异常
                                                UiUtils.Toast("服务器异常,修改失败", false);
                                                CustomDialogManager.dissmiss();
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                //请求成功
                                                CustomDialogManager.dissmiss();
                                                if (!TextUtils.isEmpty(response)) {
                                                    CommitResultInfo resultInfo = null;
                                                    try {
                                                        resultInfo = GsonUtil.jsonToBean(response, CommitResultInfo.class);
                                                    } catch (Exception e) {
                                                        Log.i("test", "数据解析异常");
                                                    }
                                                    if (resultInfo != null) {
                                                        if ("1".equals(resultInfo.getStatus())) {
                                                            // On success, a BusInfo of type
                                                            // TeamRvAdapter.UPDATAPAGEDATA is posted on the
                                                            // default EventBus before finishing, so subscribers
                                                            // for that type learn the student changed. Here
                                                            // status "0" means the student was not found.
                                                            UiUtils.Toast("修改成功", false);
                                                            BusInfo busInfo = new BusInfo();
                                                            busInfo.setType(TeamRvAdapter.UPDATAPAGEDATA);
                                                            EventBus.getDefault().post(busInfo);
                                                            TeacherAddStudentActivity.this.finish();
                                                        }else if("-1".equals(resultInfo.getStatus())) {
                                                            UiUtils.Toast("修改失败,服务器处理异常", false);
                                                        }else if("2".equals(resultInfo.getStatus())) {
                                                            UiUtils.Toast("修改失败,中文名重复", false);
                                                        }else if("3".equals(resultInfo.getStatus())) {
                                                            UiUtils.Toast("修改失败,英文名重复", false);
                                                        }else if("0".equals(resultInfo.getStatus())) {
                                                            UiUtils.Toast("修改失败,该学生不存在", false);
                                                        }
                                                    }

                                                } else {
                                                    Log.i("test", "服务返回数据异常");
                                                }

                                            }
                                        });


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            //当压缩过程出现问题时调用
                            CustomDialogManager.dissmiss();
                            UiUtils.Toast("图片压缩失败,修改失败", false);
                        }
                    });
        }else {
            try {
                // Without a new photo, the update sends the current icon name unchanged and no
                // file part. The field values go into the map as plain text.
                Map params = new HashMap();

                params.put("type", "11");
                params.put("c", AccountUtils.getAccount(TeacherAddStudentActivity.this));
                params.put("id", info.getId()+"");
                // Appending "" turns a null icon into the text "null" instead of leaving the key
                // out.
                params.put("icon", info.getIcon()+"");
                params.put("name", chineseName);
                params.put("nickname", englishName);
                params.put("grade", grade);
                String[] times = time.split("-");
                params.put("year", times[0]);
                params.put("month", times[1]);
                params.put("day", times[2]);
                params.put("address", address);
                params.put("payment", state);
                params.put("school", school);
                params.put("gender", sex);
                params.put("user_type", "1");
                params.put("platform", "8");
                // Logs the same fields as a query-style string under the tag "test". The request
                // itself is built from the params map, not from this string.
                Log.i("test","type=11&c="+AccountUtils.getAccount(TeacherAddStudentActivity.this)+"&id="+info.getId()+"&icon="+info.getIcon()
                +"&name="+chineseName+"&nickname="+englishName+"&grade="+grade+"&year="+times[0]+"&month="+times[1]+"&day="+times[2]+
                        "&address="+address+"&payment="+state+"&school="+school +
                                "&gender="+sex+"&user_type=1&platform=8");
                // This request carries no files call, so only the form fields in params reach the
                // endpoint.
                OkHttpUtils.post()
                        .url("https://www.courseware-server.example:8018/ycsj_count_nce2/Nce2KeJianMsg")
                        .params(params)
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                //请求异常
                                UiUtils.Toast("服务器异常,修改失败", false);
                                CustomDialogManager.dissmiss();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                //请求成功
                                CustomDialogManager.dissmiss();
                                // Responses are handled exactly as in the photo branch: status "1"
                                // posts the refresh event and finishes, other known statuses toast
                                // and keep the form.
                                if (!TextUtils.isEmpty(response)) {
                                    CommitResultInfo resultInfo = null;
                                    try {
                                        resultInfo = GsonUtil.jsonToBean(response, CommitResultInfo.class);
                                    } catch (Exception e) {
                                        Log.i("test", "数据解析异常");
                                    }
                                    if (resultInfo != null) {
                                        if ("1".equals(resultInfo.getStatus())) {
                                            UiUtils.Toast("修改成功", false);
                                            BusInfo busInfo = new BusInfo();
                                            busInfo.setType(TeamRvAdapter.UPDATAPAGEDATA);
                                            EventBus.getDefault().post(busInfo);
                                            TeacherAddStudentActivity.this.finish();
                                        }else if("-1".equals(resultInfo.getStatus())) {
                                            UiUtils.Toast("修改失败,服务器处理异常", false);
                                        }else if("2".equals(resultInfo.getStatus())) {
                                            UiUtils.Toast("修改失败,中文名重复", false);
                                        }else if("3".equals(resultInfo.getStatus())) {
                                            UiUtils.Toast("修改失败,英文名重复", false);
                                        }else if("0".equals(resultInfo.getStatus())) {
                                            UiUtils.Toast("修改失败,该学生不存在", false);
                                        }
                                    }

                                } else {
                                    Log.i("test", "服务返回数据异常");
                                }

                            }
                        });


            } catch (Exception e) {
                // An exception here, such as a malformed birthday, is only printed, and no request
                // is sent.
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two independent checks run for every result: this one for the photo picker under request
        // code 233, and the one below for editor text.
        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {

            ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Only the first selected path is used. It replaces any earlier pick, and the preview
            // shows the local file before anything is uploaded.
            headPath = paths.get(0);
            ImageUtil.displayImage(TeacherAddStudentActivity.this, ivUserHeadimg, headPath);

        }
        if (data != null) {
            String str = data.getStringExtra("data");
            // Editor text is applied only when the "data" extra is non-empty and both codes match
            // the same field. A result with empty text or mismatched codes leaves the previous
            // value.
            if (!TextUtils.isEmpty(str)) {
                if (requestCode == CHINESERNAME && resultCode == TeacherEditStudentActivity.CHINESERNAME) {
                    chineseName = str;
                    etUserChineseName.setText(str);
                } else if (requestCode == ENGLISEHNAME && resultCode == TeacherEditStudentActivity.ENGLISEHNAME) {
                    englishName = str;
                    etUserEnglishName.setText(str);
                } else if (requestCode == PHONE && resultCode == TeacherEditStudentActivity.PHONE) {
                    tel = str;
                    etUserTel.setText(str);
                } else if (requestCode == SCHOOL && resultCode == TeacherEditStudentActivity.SCHOOL) {
                    school = str;
                    etUserSchool.setText(str);
                } else if (requestCode == LOVE && resultCode == TeacherEditStudentActivity.LOVE) {
                    love = str;
                    etUserLove.setText(str);
                } else if (requestCode == STATE && resultCode == TeacherEditStudentActivity.STATE) {
                    // This is where the custom payment text, opened from the last choosePop entry,
                    // finally becomes state.
                    state = str;
                    tvUserState.setText(str);
                }
            }
        }
    }
}
