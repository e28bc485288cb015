/*
 * Lets a teacher record a score, a written comment and up to nine exam photos for one student, who
 * is passed in the launching intent. Photos are chosen through PickChooseManager and come back in
 * onActivityResult, where they are appended to a shared path list that backs the grid adapter.
 * Pressing commit validates the inputs, shows a progress dialog and compresses the photos with
 * Luban. It then posts the fields and the compressed files as a multipart request through
 * OkHttpUtils. On a success state it broadcasts the new score on EventBus and closes the screen.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.ShowPicGvAdapter;
import com.velmelio.gsk_teacher.bean.ScoreDetailsInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 老师的录入学生成绩界面
 */
public class TeacherAddStudentScoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etScore;
    private EditText etContent;
    private TextView tvShownum;
    private MyGridView mgv;
    private Button btCommit;
    private ShowPicGvAdapter adapter;
    /**
     * Selected photo paths in the order they were picked; the grid adapter is built on this same
     * list, so changes show up after notifyDataSetChanged.
     */
    private List<String> mPicPaths;
    /**
     * Student record from the intent; its ROW_ID is sent with the upload and is put into the
     * success event.
     */
    private ScoreDetailsInfo.DataBean info;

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
        return R.layout.teacher_activity_add_student_score;
    }

    @Override
    protected void init() {
        // initView must run first, because initIntent writes to tvTitle and initListener attaches
        // to etContent, both of which it looks up.
        showContent();
        initView();
        initIntent();
        initListener();
        initGv();

    }

    private void initIntent() {
        // The title shows the student's name only when the "student" extra is present.
        info = (ScoreDetailsInfo.DataBean) getIntent().getSerializableExtra("student");
        if (info != null) {
            tvTitle.setText(info.getNAME());
        }

    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_st_title);

        etScore = (EditText) findViewById(R.id.et_this_score);
        etContent = (EditText) findViewById(R.id.et_input);
        tvShownum = (TextView) findViewById(R.id.tv_shownum);
        mgv = (MyGridView) findViewById(R.id.mgv);
        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);

    }

    private void initListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the trimmed text; for example "  ab " shows "2/200".
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    tvShownum.setText("0/200");
                } else {
                    tvShownum.setText(content.length() + "/200");
                }
            }
        });
    }

    private void initGv() {
        // Starts with no photos; the list is filled only from picker results.
        mPicPaths = new ArrayList<>();
        adapter = new ShowPicGvAdapter(this, mPicPaths);
        mgv.setAdapter(adapter);
        mgv.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof ShowPicGvAdapter) {
            // With fewer than 9 photos, the last grid cell opens the picker and is limited to the
            // remaining slots, so 3 photos allow 6 more. Any other cell, and every cell once there
            // are 9 photos, opens the full-size viewer at that position.
            if (mPicPaths.size() != 9) {
                if (position == ((ShowPicGvAdapter) adapter).getCount() - 1) {
                    PickChooseManager.startPhotoPickActivity(this, (9 - mPicPaths.size()));
                } else {
                    PickChooseManager.startShowBigActivity(this, mPicPaths, position);
                }
            } else {
                PickChooseManager.startShowBigActivity(this, mPicPaths, position);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 233 is handled, and a null intent is ignored.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data == null) return;
            List<String> pickMultiPhoto = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // New paths are appended after the existing ones rather than replacing them.
            for (int i = 0; i < pickMultiPhoto.size(); i++) {
                mPicPaths.add(pickMultiPhoto.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传准备
     */
    private void doUploading() {
        // Checks run in order (score present, score in range, comment present, at least one
        // photo), and the first one that fails shows a snackbar and stops.
        String score = etScore.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(score)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请输入分数", 0).show();
            return;
        }
        // The range is inclusive, so 0 and 150 pass while 151 or -1 are rejected.
        if ((Integer.parseInt(score) > 150) || (Integer.parseInt(score) < 0)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请输入0-150范围内的分数", 0).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请输入评语", 0).show();
            return;
        }
        if (mPicPaths == null || mPicPaths.size() == 0) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请上传试卷", 0).show();
            return;
        }
        // The progress dialog is dismissed in the upload callbacks or when compression fails.
        CustomDialogManager.show(this, "上传中...");
        // Builds File objects from the stored paths for the compressor.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mPicPaths.size(); i++) {
            files.add(new File(mPicPaths.get(i)));
        }
        //压缩
        Luban.compress(this, files)
                .setMaxSize(150)                // limit the final image size（unit：Kb）
                .setMaxHeight(1280)             // limit image height
                .setMaxWidth(720)               // limit image width
                .putGear(Luban.CUSTOM_GEAR)
                .launch(new OnMultiCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        // Receives the compressed files, not the originals, and the progress
                        // dialog stays open until the request finishes.
                        doPostScoreAction(fileList, score, content);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failure closes the dialog and nothing is sent.
                        CustomDialogManager.dissmiss();
                        UiUtils.Toast("图片压缩失败,上传失败", false);
                    }
                });
    }

    /**
     * 上传成绩
     *
     * @param fileList
     * @param score
     * @param content
     */
    private void doPostScoreAction(List<File> fileList, final String score, String content) {
        // Form fields sent with every upload; the account and role come from AccountUtils and
        // rowId identifies the student record.
        Map<String, String> params = new HashMap<>();
        params.put("type", "40");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("role", AccountUtils.getRole(this));
        params.put("rowId", "" + info.getROW_ID());
        params.put("score", score);
        params.put("content", content);

        Map<String, File> files = new HashMap<>();
        if (fileList != null && fileList.size() != 0) {
            for (int i = 0; i < fileList.size(); i++) {
                // The key is numeric addition before string concatenation: with a millisecond
                // value of 1000 and i = 2 the name is "1004.jpg".
                files.put(System.currentTimeMillis() + i + i + ".jpg", fileList.get(i));
            }
        }

        // Sends a multipart POST with the photo map under the "picture" field name; the callbacks
        // receive the body as a string.
        OkHttpUtils
                .post()
                .url("https://api.example:8018/ycsj_platform_nce2/HengMsg")
                .params(params)
                .files("picture", files)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network or server error only shows a toast, and the screen stays open
                        // so the teacher can try again.
                        UiUtils.Toast("服务器异常,上传失败", false);
                        CustomDialogManager.dissmiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i("test", "返回值是:" + s);
                        // The dialog closes before parsing, so it is dismissed whatever the body
                        // contains.
                        CustomDialogManager.dissmiss();
                        if (!TextUtils.isEmpty(s)) {
                            ResultInfo resultInfo = null;
                            try {
                                // A parse failure is only logged and leaves resultInfo null, which
                                // ends up in the same branch as an empty reply.
                                resultInfo = GsonUtil.jsonToBean(s, ResultInfo.class);
                            } catch (Exception e) {
                                Log.i("test", "数据解析异常");
                            }
                            if (resultInfo != null) {
                                // Only the state string "200" counts as success; any other state
                                // is shown in a toast and the screen stays open.
                                if ("200".equals(resultInfo.getState())) {
                                    //成功
                                    UiUtils.Toast("上传成功", false);
                                    // The event carries the entered score and the student's ROW_ID
                                    // so subscribers can update that row, and the activity then
                                    // finishes.
                                    BusInfo busInfo = new BusInfo();
                                    busInfo.setType(816);
                                    busInfo.setAddScore(score);
                                    busInfo.setRowId(info.getROW_ID());
                                    EventBus.getDefault().post(busInfo);
                                    finish();
                                } else {
                                    UiUtils.Toast("批准失败,返回异常码是:" + resultInfo.getState(), false);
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


    @Override
    public void onClick(View v) {
        // The back icon closes the screen without saving; the commit button starts validation and
        // upload.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_commit) {
            doUploading();
        }

    }

}
