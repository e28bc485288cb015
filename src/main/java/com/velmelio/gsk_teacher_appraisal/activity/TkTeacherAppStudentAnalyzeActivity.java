/*
 * Shows a table of per-student analysis rows for one exam, opened through startActivity with a
 * teacher phone and an exam id. `init` reads those extras first, shows the content area at once,
 * builds the adapter over `oldDatas`, and then posts a type 4 request to the exam-message
 * endpoint. A reply with state "200" and a non-null list replaces `oldDatas` and binds the adapter
 * to the RecyclerView through `BqaManager.setRv`. Only the NORML method is acted on.
 */
package com.velmelio.gsk_teacher_appraisal.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.adapter.TableRvAdapter;
import com.velmelio.gsk_teacher_appraisal.bean.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TkTeacherAppStudentAnalyzeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rv;
    private List<TableInfo.ListBean> oldDatas;
    private LinearLayout llContent;
    private RelativeLayout rlLoading;
    private TableRvAdapter adapter;
    private String tel;
    private String exam_id;

    /**
     * The extra keys "ttel" and "exam_id" must match the ones initIntent reads back.
     */
    public static void startActivity(Context context, String tel, String examId) {
        Intent intent = new Intent(context, TkTeacherAppStudentAnalyzeActivity.class);
        intent.putExtra("ttel", tel);
        intent.putExtra("exam_id", examId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_teacher_app_student_analyze;
    }

    @Override
    protected void init() {
        showContent();
        // Must run before http, since the request parameters are taken from tel and exam_id.
        initIntent();
        initView();
        initRv();
        http(BqaManager.NORML);
    }

    private void initIntent() {
        tel = getIntent().getStringExtra("ttel");
        exam_id = getIntent().getStringExtra("exam_id");
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        llContent = findViewById(R.id.ll_content);
        rlLoading = findViewById(R.id.rl_loading);
        // Unlike the student list screen, content is shown and the loading view hidden
        // immediately, so nothing waits on the response to become visible.
        llContent.setVisibility(View.VISIBLE);

        rlLoading.setVisibility(View.GONE);
    }

    private void http(final int method) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("ttel", tel);
        params.put("exam_id", exam_id);
        HttpUtils.post("https://www.testbank.example:8018/testlibrary_primordial_nce2/CpExamMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Error display is delegated to BqaManager.setErrorNet with the loading view, the
                // request mode and the adapter, passing null for its second argument.
                BqaManager.setErrorNet(rlLoading, null, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null) {
                    if (rlLoading.getVisibility() == View.VISIBLE) {
                        rlLoading.setVisibility(View.GONE);
                    }
                }
                if (llContent != null) {
                    if (llContent.getVisibility() != View.VISIBLE) {
                        llContent.setVisibility(View.VISIBLE);
                    }
                }

                // An empty body is logged and never parsed, so the existing rows stay as they are.
                if (TextUtils.isEmpty(response)) {
                    Log.i("test", "服务器返回数据为空");
                } else {
                    TableInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, TableInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            List<TableInfo.ListBean> list = info.getList();
                            // A missing list leaves the previous rows untouched rather than
                            // clearing the table.
                            if (list != null) {
                                if (method == BqaManager.NORML) {
                                    // Clearing before adding makes a repeated NORML load replace
                                    // rows instead of duplicating them; the list is changed in
                                    // place because it is the instance handed to the adapter in
                                    // initRv.
                                    oldDatas.clear();
                                    oldDatas.addAll(list);
                                    // No empty view is supplied, so an empty list just shows an
                                    // empty table.
                                    BqaManager.setRv(null, TkTeacherAppStudentAnalyzeActivity.this, adapter, rv);
                                }
                            }
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                }

            }
        });
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        // The adapter is created before any data arrives and is bound to rv only once the first
        // successful response has filled oldDatas.
        adapter = new TableRvAdapter(this, this, R.layout.teacher_app_rv_tiem_student_analyze, oldDatas);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            this.finish();
        }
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
