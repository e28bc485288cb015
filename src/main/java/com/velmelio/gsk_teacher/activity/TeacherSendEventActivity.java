/*
 * Lets a teacher compose an activity with a subject, start and end times, an address, target
 * classes, content and up to nine pictures, then posts it to the server. init reads a class list
 * from the intent, builds a selectable target list from it and sets up the picture grid. The send
 * button runs doUploading, which checks the fields in a fixed order and shows a waiting dialog. It
 * then compresses any pictures with Luban and passes the result to doPostAction, which sends a
 * form post or a multipart post. The shared state is beginTime and endTime (set by chooseTime),
 * the selection flags in targetInfos, and mPicPaths (filled by onActivityResult). When the server
 * returns state "200", the screen posts a BusInfo on EventBus and finishes.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.manager.PickerManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MaxTextLengthFilter;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.ShowPicGvAdapter;
import com.velmelio.gsk_teacher.adapter.TargetGvAdapter;
import com.velmelio.gsk_teacher.bean.ClassInfo;
import com.velmelio.gsk_teacher.bean.TargetInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:老师发活动的界面
 */

public class TeacherSendEventActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private EditText etAction;
    private TextView tvStarttime;
    private LinearLayout llChooseStarttime;
    private TextView tvEndtime;
    private LinearLayout llChooseEndtime;
    private EditText etAddress;
    private MyGridView mgvShowclass;
    private EditText etContent;
    private MyGridView gvShowpic;
    private LinearLayout llMain;
    private TextView tvSend;
    /**
     * Set only when the "classinfos" extra is non-empty; initTargetGv reads its size without a
     * null check, so this screen expects that extra to be present.
     */
    private List<ClassInfo.ListBean> classInfos;
    private ShowPicGvAdapter adapter;
    private TextView tvShowNum;
    private RelativeLayout rlBack;
    /**
     * Local file paths shown in the picture grid; onActivityResult appends to it, onItemClick
     * keeps it at nine at most, and doUploading uses its size to decide whether pictures are
     * compressed and sent.
     */
    List<String> mPicPaths;//图片的地址
    private Date beginDate;//开始的时间 是date类型的
    private Date endDate;//结束时间是date类型的
    /**
     * One entry per class in classInfos, in the same order; doPostAction sends the 1-based
     * position of each selected entry as the target list.
     */
    private List<TargetInfo> targetInfos;//目标的集合
    /**
     * beginTime and endTime hold "yyyy-M-dd HH:mm" strings written by chooseTime; doUploading
     * parses them with the same pattern, and doPostAction sends them unchanged.
     */
    private String beginTime;
    private String endTime;


    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_send_event;
    }


    @Override
    protected void init() {
        // The order matters: initIntent must fill classInfos before initTargetGv reads it, and
        // initView must find etContent before initListener attaches to it.
        showContent();
        initStateColor();
        initIntent();
        initView();
        initListener();
        initTargetGv();
        initPicGv();
    }

    public void initView() {
        etAction = (EditText) findViewById(R.id.et_action);
        tvStarttime = (TextView) findViewById(R.id.tv_starttime);
        llChooseStarttime = (LinearLayout) findViewById(R.id.ll_choose_starttime);
        llChooseStarttime.setOnClickListener(this);
        tvEndtime = (TextView) findViewById(R.id.tv_endtime);
        llChooseEndtime = (LinearLayout) findViewById(R.id.ll_choose_endtime);
        llChooseEndtime.setOnClickListener(this);
        etAddress = (EditText) findViewById(R.id.et_address);
        mgvShowclass = (MyGridView) findViewById(R.id.mgv_showclass);
        etContent = (EditText) findViewById(R.id.et_content);
        tvShowNum = (TextView) findViewById(R.id.tv_show_num);
        // setFilters replaces the whole filter array, so the 501 filter that initListener sets
        // later is the one left on etContent.
        etContent.setFilters(new InputFilter[]{new MaxTextLengthFilter(101)});
        gvShowpic = (MyGridView) findViewById(R.id.gv_showpic);
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
    }


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    //初始化状态栏的颜色
    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    private void initIntent() {
        String classInfoJson = getIntent().getStringExtra("classinfos");
        if (!TextUtils.isEmpty(classInfoJson)) {
            // Parsed as an array of ClassInfo.ListBean; when the extra is missing or empty,
            // classInfos stays null.
            classInfos = GsonUtil.jsonToList(classInfoJson, ClassInfo.ListBean[].class);
        }
    }

    private void initListener() {
        etContent.setFilters(new InputFilter[]{new MaxTextLengthFilter(501)});
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so leading and trailing spaces are not
                // counted; for example, "  abc  " shows "3/500", and any trimmed length over 501
                // shows "500/500".
                String text = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    tvShowNum.setText("0/500");
                } else {
                    if (text.length() > 501) {
                        tvShowNum.setText("500/500");
                    } else {
                        tvShowNum.setText(text.length() + "/500");
                    }
                }
            }
        });
    }

    //初始化目标的GridView及其点击事件
    private void initTargetGv() {
        // Every class starts unselected, so the teacher has to tap at least one class before
        // hasChoostTarget lets a send through.
        targetInfos = new ArrayList<>();
        for (int i = 0; i < classInfos.size(); i++) {
            TargetInfo targetInfo = new TargetInfo();
            targetInfo.className = classInfos.get(i).getName();
            targetInfo.isSelected = false;
            targetInfos.add(targetInfo);
        }

        final TargetGvAdapter gvAdapter = new TargetGvAdapter(TeacherSendEventActivity.this, targetInfos, R.layout.teacher_gv_target);
        mgvShowclass.setAdapter(gvAdapter);
        mgvShowclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips that class's flag, so tapping it twice deselects it again; the
                // adapter is refreshed to show the new state.
                targetInfos.get(position).isSelected = !targetInfos.get(position).isSelected;
                gvAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initPicGv() {
        mPicPaths = new ArrayList<>();
        adapter = new ShowPicGvAdapter(TeacherSendEventActivity.this, mPicPaths);
        gvShowpic.setAdapter(adapter);
        // Clicks on the picture grid go to this activity's onItemClick, which decides between
        // adding pictures and viewing them.
        gvShowpic.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_choose_starttime) {//选择开始时间
            chooseTime(0);
        } else if (id == R.id.ll_choose_endtime) {//选择结束时间
            chooseTime(1);
        } else if (id == R.id.tv_send) {//点击发送
            //执行上传
            if (UiUtils.isNotFastClick()) {
                // doUploading only runs when UiUtils.isNotFastClick returns true.
                doUploading();
            }
        } else if (id == R.id.rl_back) {//返回的点击事件
            finish();
        }

    }

    /**
     * Checks the fields one at a time and stops at the first failure, showing a snackbar; no
     * dialog or network call has started at that point.
     */
    private void doUploading() {
        //获取填写的数据 然后进行验证
        //1 验证活动主题是否为空
        final String action = etAction.getText().toString().trim();
        if (TextUtils.isEmpty(action)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请输入活动主题", 0).show();
            return;
        }
        //2 验证开始时间是否为空
        if (TextUtils.isEmpty(beginTime)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请选择活动开始时间", 0).show();
            return;
        }
        //3 验证结束时间是否为空
        if (TextUtils.isEmpty(endTime)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请选择活动结束时间", 0).show();
            return;
        }
        //4 结束时间是否小于开始时间
        long startDateTime = DateUtils.getTime(beginTime, "yyyy-M-dd HH:mm");
        long endDateTime = DateUtils.getTime(endTime, "yyyy-M-dd HH:mm");
        if (endDateTime < startDateTime) {
            //结束时间小于开始时间
            SnackbarUtil.ShortSnackbar(llBaseMain, "活动的结束时间不能小于开始时间", 0).show();
            return;
        }

        //5 结束时间是否大于开始一个小时

        if (endDateTime - startDateTime < 60 * 60 * 1000) {
            //结束时间小于开始一个小时
            SnackbarUtil.ShortSnackbar(llBaseMain, "活动的结束时间必须大于开始时间1个小时", 0).show();
            return;
        }

        //6 验证地点不能为空
        final String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请输入活动地点", 0).show();
            return;
        }
        //7 验证对象不能为空
        if (!hasChoostTarget()) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "未选择活动对象", 0).show();
            return;
        }
        //8 验证内容不能为空
        final String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请输入活动内容", 0).show();
            return;
        }

        //开始执行上传 先显示等待框
        CustomDialogManager.show(this, "上传中...");


        //先判断是否有图片 如果有图片则执行图片上传任务 如果没有图片就直接上传文字
        if (mPicPaths == null || mPicPaths.size() == 0) {
            //不需要上传图片
            doPostAction(null, action, address, content);
        } else {

            //1 先压缩图片
            List<File> fileList = new ArrayList<>();
            for (int i = 0; i < mPicPaths.size(); i++) {
                fileList.add(new File(mPicPaths.get(i)));
            }
            //图片作压缩
            Luban.compress(TeacherSendEventActivity.this, fileList)
                    .setMaxSize(150)//最大大小 150KB
                    .setMaxHeight(1280) //最大高度
                    .setMaxWidth(720) // 最大宽度
                    .putGear(4)//设置算法模式
                    .launch(new OnMultiCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<File> fileList1) {
                            //图片压缩成功,执行上传
                            doPostAction(fileList1, action, address, content);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            CustomDialogManager.dissmiss();
                            UiUtils.Toast("图片压缩失败,上传失败", false);
                        }
                    });
        }

    }


    //真正去执行上传
    private void doPostAction(List<File> filePics, String action, String address, String content) {
        // Builds the form fields shared by both the plain post and the multipart post; the
        // account, role and token are read from AccountUtils for the stored login.
        Map<String, String> params = new HashMap<>();
        params.put("acc", AccountUtils.getAccount(BaseApplication.context));
        params.put("role", AccountUtils.getRole(BaseApplication.context));
        params.put("apptoken", AccountUtils.getToken(BaseApplication.context));
        params.put("platform", "8");
        params.put("tag", action);

        params.put("begintime", beginTime);
        params.put("endtime", endTime);
        //拼装一下目标
        StringBuffer stringBuffer = new StringBuffer();
        // Example: if the classes at positions 0 and 2 are selected, the buffer becomes "1,3," and
        // the substring drops the trailing comma to give "1,3". doUploading only reaches this
        // point after hasChoostTarget found a selection, so the buffer is never empty here.
        for (int i = 0; i < targetInfos.size(); i++) {
            if (targetInfos.get(i).isSelected) {
                stringBuffer.append((i + 1) + ",");
            }
        }
        String targets = stringBuffer.toString();
        String target = targets.substring(0, targets.length() - 1);
        params.put("target", target);
        params.put("address", address);
        params.put("content", content);

        // Without pictures, the request carries type "19" and goes through HttpUtils.post; with
        // pictures, it carries type "9" and goes out as an OkHttp multipart request.
        if (filePics == null || filePics.size() == 0) {
            //没有图片
            params.put("type", "19");//没有图片的type类型
            HttpUtils.post("https://server.example:8018/ycsj_platform_nce2/TeacherMsg", params, TeacherSendEventActivity.this, new HttpUtils.CallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CustomDialogManager.dissmiss();
                    UiUtils.Toast("服务器异常,上传失败", false);
                }

                @Override
                public void onResponse(String response, int id) {
                    CustomDialogManager.dissmiss();
                    // An empty or unparseable response is only logged: no toast is shown and the
                    // screen stays open, so the teacher can send again.
                    if (!TextUtils.isEmpty(response)) {
                        //去解析数据
                        ResultInfo resultInfo = null;
                        try {
                            resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                        } catch (Exception e) {
                            Log.i("test", "数据解析异常");
                        }
                        //判断数据是否解析成功
                        if (resultInfo != null) {
                            //解析成功
                            if ("200".equals(resultInfo.getState())) {
                                UiUtils.Toast("上传成功", false);
                                //发送刷新通知
                                BusInfo busInfo = new BusInfo();
                                busInfo.setType(TeacherEventActivity.UPDATE);
                                EventBus.getDefault().post(busInfo);
                                finish();
                            } else {
                                UiUtils.Toast("上传失败,返回异常码是:" + resultInfo.getState(), false);
                                Log.i("test", "服务器返回异常,状态码是:" + resultInfo.getState());
                            }
                        } else {
                            Log.i("test", "服务器返回数据为空");
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                }
            });
        } else {
            params.put("type", "9");
            Map<String, File> files = new HashMap<>();
            // Each file is keyed by name in a map, so the keys must differ or a later picture
            // would replace an earlier one.
            for (int i = 0; i < filePics.size(); i++) {
                // times + i + ".jpg" is evaluated left to right, so it adds the numbers first and
                // then appends the suffix. With a clock of 1000 and three files, the keys are
                // "1000.jpg", "1002.jpg" and "1004.jpg". Because the clock never moves backwards,
                // the keys always increase within one loop.
                long times = System.currentTimeMillis() + i;
                files.put(times + i + ".jpg", filePics.get(i));
            }


            // Every compressed picture is sent under the multipart field "picture", together with
            // the same form params as the plain post.
            OkHttpUtils.post().
                    url("https://server.example:8018/ycsj_platform_nce2/TeacherMsg")
                    .params(params)
                    .files("picture", files)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            UiUtils.Toast("服务器异常,上传失败", false);
                            CustomDialogManager.dissmiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The handling below matches the plain post: the dialog is dismissed
                            // first, and only state "200" closes the screen.
                            Log.i("test", "返回的json是:" + response);
                            CustomDialogManager.dissmiss();
                            if (!TextUtils.isEmpty(response)) {
                                //去解析数据
                                ResultInfo resultInfo = null;
                                try {
                                    resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                                } catch (Exception e) {
                                    Log.i("test", "数据解析异常");
                                }
                                //判断数据是否解析成功
                                if (resultInfo != null) {
                                    //解析成功
                                    if ("200".equals(resultInfo.getState())) {
                                        UiUtils.Toast("上传成功", false);
                                        //发送刷新通知
                                        BusInfo busInfo = new BusInfo();
                                        busInfo.setType(TeacherEventActivity.UPDATE);
                                        EventBus.getDefault().post(busInfo);
                                        finish();
                                    } else {
                                        UiUtils.Toast("上传失败,返回异常码是:" + resultInfo.getState(), false);
                                        Log.i("test", "服务器返回异常,状态码是:" + resultInfo.getState());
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


    }

    //验证是否选择了活动对象
    private boolean hasChoostTarget() {
        // Returns false for a null or empty list and true at the first selected entry, so a single
        // selected class is enough.
        if (targetInfos == null || targetInfos.size() == 0) {
            return false;
        } else {
            for (int i = 0; i < targetInfos.size(); i++) {
                if (targetInfos.get(i).isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    //跳转到时间选择器
    private void chooseTime(final int type) {
        // A type of 0 sets the start time and 1 sets the end time; the same type is passed to
        // PickerManager.showPickerByLimit. The chosen date is formatted with the pattern that
        // doUploading later parses.
        PickerManager.showPickerByLimit(type, TeacherSendEventActivity.this, new PickerManager.onSelectedListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type == 0) {
                    //开始时间
                    beginDate = date;
                    //修改下开始时间的格式
                    beginTime = DateUtils.getTime(date, "yyyy-M-dd HH:mm");
                    tvStarttime.setText(beginTime);

                } else if (type == 1) {
                    //结束的时间
                    endDate = date;
                    //修改时间的格式
                    endTime = DateUtils.getTime(date, "yyyy-M-dd HH:mm");
                    tvEndtime.setText(endTime);
                }
            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the picture grid are handled here. While there are fewer than nine
        // pictures, the last position is treated as the add cell; for example, with 3 pictures the
        // picker is asked for 9 - 3 = 6 more. Any other position, or any position once nine are
        // present, opens the enlarged view of mPicPaths at that index.
        Adapter adapter1 = parent.getAdapter();
        if (adapter1 instanceof ShowPicGvAdapter) {
            if (mPicPaths.size() != 9) {
                if (position == ((ShowPicGvAdapter) adapter1).getCount() - 1) {
                    //选择了加号去选择图片
                    PickChooseManager.startPhotoPickActivity(TeacherSendEventActivity.this, 9 - mPicPaths.size());
                } else {
                    //跳转到放大图片的界面进行图片的放大 进行图片逻辑的管理
                    PickChooseManager.startShowBigActivity(TeacherSendEventActivity.this, mPicPaths, position);
                }
            } else {
                //跳转到放大图片的界面进行图片的放大 进行图片逻辑的管理
                PickChooseManager.startShowBigActivity(TeacherSendEventActivity.this, mPicPaths, position);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 233 and non-null data is used; the
        // "SELECTED_PHOTOS" paths are appended to the existing ones rather than replacing them,
        // and the picture grid is then refreshed.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            for (int i = 0; i < selectedPhotos.size(); i++) {
                mPicPaths.add(selectedPhotos.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
