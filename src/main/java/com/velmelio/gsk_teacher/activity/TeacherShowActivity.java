/*
 * Shows a two-column grid of entries fetched from the server, with two tab images that switch the
 * type2 filter and a popup that switches the sort order. init binds the views, reads three intent
 * extras, registers pull-to-refresh and sends the first request. Each tab switch, sort choice or
 * pull sends the same request again with the current type2. Each successful response replaces the
 * contents of oldDatas, ordered by SORT. It then either builds a new adapter around oldDatas
 * (initial-mode request) or hands the lists to BqaManager to update the existing adapter (pull
 * refresh).
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.TeacherShowAdapter;
import com.velmelio.gsk_teacher.bean.TeacherShowInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 晒课列表页
 */

@Route(path = "/teacher/TeacherShowActivity")
public class TeacherShowActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener {
    private ImageView ivBack;
    private ImageView lvTeach;
    private ImageView lvHard;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private RelativeLayout rlLoadingView;
    /**
     * The list given to the adapter in initRv. It is cleared and refilled on every successful
     * response, so it only ever holds the latest server list.
     */
    private List<TeacherShowInfo.ListBean> oldDatas;
    private TeacherShowAdapter adapter;
    private String gradeId;
    private String lessonId;
    private String classId;
    private ImageView iv_upload;
    /**
     * Index 0 is the lvTeach image and index 1 is the lvHard image. onClick gives the tapped tab
     * its selected image and the other tab its unselected one.
     */
    private int[] tabSelectIds = {R.drawable.teacher_show_shaike_select, R.drawable.teacher_show_pingke_select};
    private int[] tabUnselectIds = {R.drawable.teacher_shaike_normal, R.drawable.teacher_pingke_normal};
    private View emptyView;
    /**
     * Sent as the type2 request parameter: "0" while the lvTeach tab is active, "1" while lvHard
     * is active. It starts at "0", matching the first tab.
     */
    private String type2 ="0";
    private TextView tv_sort;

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
        return R.layout.teacher_activity_show;
    }

    @Override
    protected void init() {
        // initView has to run before initSrf and http: it finds srf and creates oldDatas, which
        // the response handler clears and refills.
        showContent();
        initView();
        InitIntent();
        initSrf();
        http(BqaManager.NORML);
    }

    private void InitIntent() {
        Intent intent = getIntent();

        gradeId = intent.getStringExtra("gradeId");
        lessonId = intent.getStringExtra("lessonId");
        classId = intent.getStringExtra("classId");
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        lvTeach = (ImageView) findViewById(R.id.lv_teach);
        lvTeach.setOnClickListener(this);
        lvHard = (ImageView) findViewById(R.id.lv_hard);
        lvHard.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = findViewById(R.id.srf);
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading_view);
        rlLoadingView.setVisibility(View.VISIBLE);
        oldDatas = new ArrayList<>();
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        iv_upload.setOnClickListener(this);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_sort.setOnClickListener(this);
        // The upload button stays visible only when the role string is exactly "2". Any other
        // value, including null, hides it.
        if(!"2".equals(AccountUtils.getRole(this))){
            iv_upload.setVisibility(View.GONE);
        }
    }


    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    /**
     * @param i 请求标识符
     *          i为272 表示首次请求,其余交给 BqaManager 更新列表
     */
    private void http(final int i) {
        // The request is rebuilt on every call, so it always carries the current type2 and the
        // stored account and role.
        Map<String, String> map = new HashMap<>();
        map.put("type", "17");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("type2", type2);
        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/TeacherMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //隐藏加载动画
                if (rlLoadingView != null) {
                    // The loading view is hidden on both the error and the success path, so a
                    // failed request does not leave it showing.
                    if (rlLoadingView.getVisibility() == View.VISIBLE) {
                        rlLoadingView.setVisibility(View.GONE);
                    }
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                //隐藏加载动画
                if (rlLoadingView != null) {
                    if (rlLoadingView.getVisibility() == View.VISIBLE) {
                        rlLoadingView.setVisibility(View.GONE);
                    }
                }

                // An empty body, a parse failure (info stays null) or a state other than "200"
                // only logs. In those cases oldDatas and the adapter keep their previous contents.
                if (!TextUtils.isEmpty(response)) {
                    TeacherShowInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, TeacherShowInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    Log.i("test", "个人视频数据是：" + response);
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            List<TeacherShowInfo.ListBean> list = info.getList();
                            // oldDatas is cleared first so each response replaces the list rather
                            // than adding to it. The popup only ever sets SORT to 0, 1 or 2; any
                            // other value would leave oldDatas empty.
                            oldDatas.clear();
                            if (SORT == 0) {   //默认排序
                                oldDatas.addAll(list);
                            } else if (SORT == 1) {   //人气指数
                                scoreSort(list);
                            } else if (SORT == 2) {    //播放量
                                playSort(list);
                            }

                            // An initial-mode request (first load, tab switch or sort choice)
                            // builds a fresh adapter through initRv. A pull refresh instead passes
                            // oldDatas, the raw list and the current adapter to BqaManager,
                            // together with srf and rv.
                            if (i == BqaManager.NORML) {
                                initRv();
                            } else {
                                BqaManager.updateRvBySmf(i, srf, rv, oldDatas, list, adapter);
                            }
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

    /**
     * Sorts the given list in place, descending by score, with ties ordered by play count
     * descending, then appends it to oldDatas. For example, (score, plays) pairs (3,2), (5,10),
     * (3,7) become (5,10), (3,7), (3,2).
     */
    private void scoreSort(List<TeacherShowInfo.ListBean> list) {
        Collections.sort(list, new Comparator<TeacherShowInfo.ListBean>() {
            @Override
            public int compare(TeacherShowInfo.ListBean o1, TeacherShowInfo.ListBean o2) {
                int i = o2.getScore()-o1.getScore();
                if(i==0){
                    return o2.getPlayTimes()-o1.getPlayTimes();
                }
                return i;
            }
        });
        // The response list is sorted in place before it is copied, so the raw list later passed
        // to BqaManager is in the same order as oldDatas.
        oldDatas.addAll(list);
    }

    /**
     * Mirror of scoreSort: descending by play count, with ties ordered by score descending. For
     * example, (plays, score) pairs (2,3), (4,1), (2,9) become (4,1), (2,9), (2,3).
     */
    private void playSort(List<TeacherShowInfo.ListBean> list) {
        Collections.sort(list, new Comparator<TeacherShowInfo.ListBean>() {
            @Override
            public int compare(TeacherShowInfo.ListBean o1, TeacherShowInfo.ListBean o2) {
                int i = o2.getPlayTimes()-o1.getPlayTimes();
                if(i==0){
                    return o2.getScore()-o1.getScore();
                }
                return i;
            }
        });
        // As in scoreSort, the caller's list itself is reordered and then appended to the
        // just-cleared oldDatas.
        oldDatas.addAll(list);
    }

    private void initRv() {
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        adapter = new TeacherShowAdapter(this, R.layout.teacher_rv_show, oldDatas);
        // The empty view, grid layout and adapter are all passed to BqaManager, which attaches
        // them to rv. A new empty view and adapter are created on each initial-mode response.
        BqaManager.setRv(emptyView, layoutManager, this, adapter, rv, null);
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull refresh uses the PULLREFRESH identifier, so its response takes the BqaManager
        // update branch instead of rebuilding the adapter.
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.lv_teach) {
            // Switching tabs updates both tab images, sets type2 and reloads in initial mode. SORT
            // is left unchanged, so the new list keeps the chosen ordering.
            lvTeach.setImageResource(tabSelectIds[0]);
            lvHard.setImageResource(tabUnselectIds[1]);
            type2="0";
            http(BqaManager.NORML);
        } else if (id == R.id.lv_hard) {
            lvTeach.setImageResource(tabUnselectIds[0]);
            lvHard.setImageResource(tabSelectIds[1]);
            type2="1";
            http(BqaManager.NORML);
        } else if (id == R.id.iv_upload) {
            startActivity(new Intent(this, TeacherMineShowActivity.class));
        } else if (id == R.id.tv_sort) {
            sort();
        }
    }

    /**
     * The popup is anchored to tv_sort. Each option relabels tv_sort, closes the popup, sets SORT
     * and asks the server again, rather than reordering oldDatas locally. Mapping: tv_max sets 2
     * (play count), tv_hot sets 1 (score), tv_def sets 0 (server order).
     */
    private void sort() {
        PopUpManager.showPopsort(this, R.layout.teacher_pop_video_sort, 1.0f, tv_sort, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                TextView tvMax = view.findViewById(R.id.tv_max);
                TextView tvHot = view.findViewById(R.id.tv_hot);
                TextView tvDef = view.findViewById(R.id.tv_def);
                tvMax.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_sort.setText("播放最多");
                        PopUpManager.dismiss();
                        SORT = 2;
                        http(BqaManager.NORML);
                    }
                });
                tvHot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_sort.setText("人气指数");
                        PopUpManager.dismiss();
                        SORT = 1;
                        http(BqaManager.NORML);
                    }
                });
                tvDef.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_sort.setText("默认排序");
                        PopUpManager.dismiss();
                        SORT = 0;
                        http(BqaManager.NORML);
                    }
                });
            }
        });
    }

    /**
     * Read by each response handler: 0 keeps the server order, 1 uses scoreSort and 2 uses
     * playSort. Only the popup options change it.
     */
    public int SORT =0;
}
