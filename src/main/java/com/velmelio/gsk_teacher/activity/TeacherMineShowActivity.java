/*
 * Lists the signed-in teacher's personal videos and lets them delete some or open the upload
 * screen. init finds the views and requests the list; a successful reply refills oldDatas and
 * builds a fresh adapter and empty view through initRv. The edit button toggles selection mode on
 * the adapter, with the edit flag and the select-all and delete buttons following it. Delete takes
 * the adapter's selection as JSON, leaves edit mode and posts it with delHttp. On a 200 reply it
 * reloads the whole list with http.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.TeacherShowMineAdapter;
import com.velmelio.gsk_teacher.bean.TeacherShowMineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherMineShowActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_edit;
    private ImageView iv_allsel;
    private ImageView iv_del;
    private RelativeLayout tv_upload;
    private TeacherShowMineAdapter adapter;
    private ImageView ivBack;
    private RecyclerView rv;
    private RelativeLayout rlLoadingView;
    /**
     * Refilled in place from each list response and passed to every new adapter built in initRv.
     */
    private List<TeacherShowMineInfo.ListBean> oldDatas;
    private View emptyView;
    /**
     * Mirrors the adapter's edit mode; the edit and delete branches keep it in step with
     * adapter.Edit and with the select-all and delete buttons.
     */
    private boolean edit = false;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_show_mine;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        http();
    }

    public void initView() {
        oldDatas = new ArrayList<>();
        ivBack = ((ImageView) findViewById(R.id.iv_back));
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading_view);
        // Stays visible until the list request returns, whether it succeeds or fails.
        rlLoadingView.setVisibility(View.VISIBLE);

        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_allsel = (ImageView) findViewById(R.id.iv_allsel);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        tv_upload = (RelativeLayout) findViewById(R.id.tv_upload);

        iv_edit.setOnClickListener(this);
        iv_allsel.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        tv_upload.setOnClickListener(this);

        //角色不是2时隐藏编辑按钮
        if (!"2".equals(AccountUtils.getRole(this))) {
            iv_edit.setVisibility(View.GONE);
        }
    }

    //数据请求
    private void http() {
        Map<String, String> map = new HashMap<>();
        // delHttp posts to the same endpoint with type 15 and an extra rowIds field; the other
        // fields match this request.
        map.put("type", "14");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("platform", "8");
        map.put("apptoken", AccountUtils.getToken(this));

        HttpUtils.post("https://www.school-platform.example:8018/ycsj_platform_nce2/TeacherMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                // On failure only the generic error toast is shown; oldDatas and any existing
                // adapter are left as they were.
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)) {
                    TeacherShowMineInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, TeacherShowMineInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        // Non-200 states and empty or unparseable replies are only logged, with no
                        // message on screen, so the list keeps what it showed before.
                        if ("200".equals(info.getState())) {
                            List<TeacherShowMineInfo.ListBean> newDatas = info.getList();
                            Log.i("test", "个人视频数据是：" + newDatas.size());
                            Log.i("test", "个人视频数据是：" + response);
                            oldDatas.clear();
                            oldDatas.addAll(newDatas);
                            // Runs on every successful fetch, including the reload after a delete,
                            // so each reload gets a new adapter and empty view.
                            initRv();
                        } else {
                            Log.i("test", "错误,状态码是:" + info.getState());
                        }
                    } else {
                        Log.i("test", "返回数据为空");
                    }
                } else {
                    Log.i("test", "返回数据为空");
                }
            }
        });

    }

    private void initRv() {
        //设置空页面
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        adapter = new TeacherShowMineAdapter(this, R.layout.teacher_rv_show_mine, oldDatas);
        BqaManager.setRv(emptyView, this, adapter, rv, null);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {//返回上个页面
            finish();
        } else if (id == R.id.iv_edit) {//进入编辑状态
            // adapter stays null until the first successful fetch, so edit, select-all and delete
            // do nothing before then.
            if (adapter == null) {
                return;
            }
            if (edit) {
                adapter.Edit(false);
                edit = false;
                iv_allsel.setVisibility(View.GONE);
                iv_del.setVisibility(View.GONE);
            } else {
                adapter.Edit(true);
                edit = true;

                iv_allsel.setVisibility(View.VISIBLE);
                iv_del.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.iv_allsel) {//全选
            if (adapter == null) {
                return;
            }
            adapter.selectALL(true);
        } else if (id == R.id.iv_del) {//删除
            if (adapter == null) {
                return;
            }
            // The selection is read first; edit mode is then left whether or not anything was
            // selected.
            String json = adapter.getJson();
            adapter.Edit(false);
            edit = false;
            iv_allsel.setVisibility(View.GONE);
            iv_del.setVisibility(View.GONE);
            // A selection serialized as "[]" sends no request, though edit mode has already ended
            // and the buttons are hidden.
            if (!"[]".equals(json)) {
                delHttp(json);
            }
        } else if (id == R.id.tv_upload) {//进入上传视频界面
            // Nothing in this class refreshes the list when the user comes back from the upload
            // screen.
            startActivity(new Intent(TeacherMineShowActivity.this, TeacherUploadVidioActivity.class));
        }

    }

    private void delHttp(String rowids) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "15");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));

        map.put("platform", "8");
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("rowIds", rowids);

        HttpUtils.post("https://www.school-platform.example:8018/ycsj_platform_nce2/TeacherMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {

                // The first fetch has normally hidden the loading view already; this makes sure it
                // is gone before the error toast.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {//200为成功
                            UIHelper.showToast(TeacherMineShowActivity.this, "删除成功");
                            // A successful delete reloads the full list from the server instead of
                            // removing rows locally.
                            http();
                        } else {
                            Log.i("test", "错误,状态码是:" + info.getState());
                        }
                    } else {
                        Log.i("test", "返回数据为空");
                    }
                } else {
                    Log.i("test", "返回数据为空");
                }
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
}
