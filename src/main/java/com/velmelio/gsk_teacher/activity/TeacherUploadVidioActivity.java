/*
 * Collects a video title and link, an optional picture and a category choice, then sends them to
 * the TeacherMsg endpoint. init finds the views and sets up the picture grid. The submit button
 * calls doUploading, which checks the two text fields and then branches. With no pictures, http
 * posts a form with type "20". With pictures, the files are first compressed by Luban, and
 * UploadHttp then posts them as multipart with type "13". Both requests close the activity when
 * the response state is "200". onItemClick launches the photo picker, and onActivityResult fills
 * the picture list from what it returns.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.UploadShowPicGvAdapter;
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

public class TeacherUploadVidioActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ImageView iv_conmit;
    private EditText et_name;
    private EditText et_url;
    /**
     * Local paths of chosen pictures. The same list is handed to the grid adapter in initGv;
     * onActivityResult appends to it in place and then notifies that adapter.
     */
    private List<String> mPicPaths;
    private UploadShowPicGvAdapter adapter;
    private MyGridView mgv;
    /**
     * Value sent as type2. It starts as "0", the same value the shaike views set; the pingke views
     * set "1".
     */
    private String vidioType = "0";
    private ImageView iv_shaike, iv_pingke;
    private TextView tv_shaike, tv_pingke;
    /**
     * Copied from the text fields in doUploading. http or UploadHttp reads them later, and
     * UploadHttp runs from the compression callback after doUploading has already returned.
     */
    private String name, url;
    private ImageView ivBack;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_upload_vidio;
    }

    @Override
    protected void init() {
        // initView must run before initGv, because initGv uses mgv and iv_conmit, which initView
        // looks up.
        showContent();
        initView();
        initGv();

    }

    private void initGv() {
        mPicPaths = new ArrayList<>();
        adapter = new UploadShowPicGvAdapter(this, mPicPaths);
        mgv.setAdapter(adapter);
        mgv.setOnItemClickListener(this);

        iv_conmit.setOnClickListener(this);
    }

    public void initView() {
        ivBack= (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        mgv = (MyGridView) findViewById(R.id.mgv);
        iv_conmit = (ImageView) findView(R.id.iv_conmit);
        et_name = (EditText) findView(R.id.et_name);
        et_url = (EditText) findView(R.id.et_url);

        iv_shaike = (ImageView) findView(R.id.iv_shaike);
        iv_pingke = (ImageView) findView(R.id.iv_pingke);
        tv_shaike = (TextView) findView(R.id.tv_shaike);
        tv_pingke = (TextView) findView(R.id.tv_pingke);
        iv_pingke.setOnClickListener(this);
        iv_shaike.setOnClickListener(this);
        tv_shaike.setOnClickListener(this);
        tv_pingke.setOnClickListener(this);
    }

    private void doUploading() {
        name = et_name.getText().toString();
        url = et_url.getText().toString();
        // The name is checked before the link, so with both empty only the name prompt shows and
        // nothing is sent.
        if (TextUtils.isEmpty(name)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请输入视频名称", 0).show();
        } else if (TextUtils.isEmpty(url)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "请输入视频链接", 0).show();
        } else {
            // A null or empty list goes straight to the form-only request, without showing the
            // progress dialog.
            if (mPicPaths == null || mPicPaths.size() == 0) {  //没有图片
                http();

            } else {
                final List<File> files = new ArrayList<>();
                for (int i = 0; i < mPicPaths.size(); i++) {
                    files.add(new File(mPicPaths.get(i)));
                }

                // The dialog stays up through compression and upload. It is dismissed in the
                // compression onError below or in the response callbacks.
                UIHelper.showDialog(this, "上传中...");
                // Each picture is limited to 150 KB and to 720 px wide by 1280 px high. onSuccess
                // passes the compressed files, not the originals, on to UploadHttp.
                Luban.compress(this, files)
                        .setMaxSize(150)                // limit the final image size（unit：Kb）
                        .setMaxHeight(1280)             // limit image height
                        .setMaxWidth(720)               // limit image width
                        .putGear(4)                     // compress gear
                        .launch(new OnMultiCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<File> fileList) {
                                UploadHttp(fileList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                UIHelper.dismissDialog();
                                UiUtils.Toast("图片压缩失败,上传失败", false);
                            }
                        });
            }

        }


    }
    /**
     * Form-only request with type "20". Account and role come from AccountUtils; title, type2 and
     * url come from the fields set in doUploading.
     */
    private void http(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "20");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("role", AccountUtils.getRole(this));

        params.put("title", name);
        params.put("type2", vidioType);
        params.put("url", url);


        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/TeacherMsg", params, this, new HttpUtils.CallBack() {


            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("test", "错误信息是:" + e.toString());
                UiUtils.Toast("服务器异常,上传失败", false);
                CustomDialogManager.dissmiss();
            }

            @Override
            public void onResponse(String response, int id) {
                UIHelper.dismissDialog();
                ResultInfo resultInfo = null;
                // A parse exception is only logged and leaves resultInfo null, which the check
                // below treats as a failure with an empty code.
                try {
                    resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                // Only a state of exactly "200" counts as success and closes the activity. Any
                // other state is appended to the failure toast; for example, state "500" shows the
                // failure text followed by 500.
                if (resultInfo == null || !"200".equals(resultInfo.getState())) {
                    UiUtils.Toast("上传失败,返回异常码是:" + (resultInfo == null ? "" : resultInfo.getState()), false);
                    return;
                }
                UiUtils.Toast("上传成功", false);
                finish();
            }
        });


    }

    /**
     * Multipart counterpart of http with the same text fields but type "13". Every compressed file
     * is attached under the "picture" part.
     */
    private void UploadHttp(List<File> files) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "13");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("role", AccountUtils.getRole(this));

        params.put("title", name);
        params.put("type2", vidioType);
        params.put("url", url);

        Map<String, File> fileMap = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            // The sum is numeric before ".jpg" is appended, so the key is the timestamp plus 2*i.
            // For example, a timestamp of 1000 and i = 1 give "1002.jpg".
            fileMap.put(System.currentTimeMillis() + i + i + ".jpg", files.get(i));
        }

        OkHttpUtils.post()
                .url("https://www.app-server.example:8018/ycsj_platform_nce2/TeacherMsg")
                .params(params)
                .files("picture", fileMap)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("test", "错误信息是:" + e.toString());
                        UiUtils.Toast("服务器异常,上传失败", false);
                        CustomDialogManager.dissmiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UIHelper.dismissDialog();
                        ResultInfo resultInfo = null;
                        try {
                            resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                        } catch (Exception e) {
                            Log.i("test", "数据解析异常");
                        }
                        if (resultInfo == null || !"200".equals(resultInfo.getState())) {
                            UiUtils.Toast("上传失败,返回异常码是:" + (resultInfo == null ? "" : resultInfo.getState()), false);
                            return;
                        }
                        UiUtils.Toast("上传成功", false);
                        finish();
                    }
                });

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Adapter adapter1 = parent.getAdapter();
        if (adapter1 instanceof UploadShowPicGvAdapter) {
            // With exactly one picture, every cell opens the large-image viewer. Otherwise the
            // last cell is the add cell and opens the picker with a limit of 1 - size; for
            // example, an empty list gives a limit of 1.
            if (mPicPaths.size() != 1) {
                if (position == ((UploadShowPicGvAdapter) adapter1).getCount() - 1) {//表示展示的+号
                    PickChooseManager.startPhotoPickActivity(this, 1 - mPicPaths.size());
                } else {  //其他的跳转到查看大图页面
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
        // Only results with request code 233 and non-null data are used. The selected paths are
        // appended after the existing ones, and then the grid redraws.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            for (int i = 0; i < selectedPhotos.size(); i++) {
                mPicPaths.add(selectedPhotos.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Each category button sets vidioType and swaps the selected and normal images of the
        // pair, so after a tap only the tapped side shows as selected.
        int i = v.getId();
        if (i == R.id.iv_conmit) {

            doUploading();

        } else if (i == R.id.iv_pingke || i == R.id.tv_pingke) {
            vidioType = "1";
            iv_pingke.setImageResource(R.drawable.teacher_show_sel);
            iv_shaike.setImageResource(R.drawable.teacher_show_nor);

        } else if (i == R.id.iv_shaike || i == R.id.tv_shaike) {
            vidioType = "0";
            iv_shaike.setImageResource(R.drawable.teacher_show_sel);
            iv_pingke.setImageResource(R.drawable.teacher_show_nor);

        } else if (i == R.id.iv_back) {
            finish();
        }
    }
}
