/*
 * Shows the exam score records of one of the teacher's classes and lets the teacher add a new test
 * topic to that class. init binds the views and hooks up pull refresh, then loads the class list
 * through ClassUtil. Only that success callback sets classInfos, builds the adapter and makes the
 * first score request, so every later load depends on it. Each reload goes through httpPageData
 * with the class index popSelectedPos, chosen in the class popup, and a mode flag: NORML replaces
 * the list and redraws it, while PULLREFRESH goes through BqaManager's refresh handling. Adding a
 * topic, a pull gesture and a REFRESHDATA bus event all reload in PULLREFRESH mode.
 */
package com.velmelio.gsk_teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.ScoreRvAdapter;
import com.velmelio.gsk_teacher.bean.ClassInfo;
import com.velmelio.gsk_teacher.bean.ScoreInfo;
import com.velmelio.gsk_teacher.bean.UpdateResInfo;
import com.velmelio.gsk_teacher.utils.ClassPoputil;
import com.velmelio.gsk_teacher.utils.ClassUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherScoreManagerActivity extends BaseActivity implements
        View.OnClickListener, SrfManager.OnPullRefreshListener {

    /**
     * When busEvent receives a BusInfo with this type, it reloads the current class's scores in
     * PULLREFRESH mode.
     */
    public static final int REFRESHDATA = 816;
    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private RelativeLayout rlLoadingView;
    private RelativeLayout rlContent;
    private ImageView ivEdit;
    /**
     * Classes returned by ClassUtil. The field stays null until the success callback in httpClass
     * runs, and popSelectedPos indexes into it.
     */
    private List<ClassInfo.ListBean> classInfos;
    /**
     * Index of the selected class in classInfos. Starting at 0 makes the first load use the first
     * class, and doUpdateTagAction posts the new topic for this same class.
     */
    private int popSelectedPos=0;
    private LinearLayout llTitle;
    private ImageView ivAddTest;
    private ScoreRvAdapter adapter;
    /**
     * Created in initRv and handed to the adapter. NORML loads clear and refill this same list
     * instead of assigning a new one.
     */
    private List<ScoreInfo.DataBean> oldDatas;
    private View emptyView;
    /**
     * Set true only after the class list has arrived. The choose-class and add buttons check it so
     * they never read classInfos before it is loaded.
     */
    private boolean isLoadClassCompleted;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_score_manager;
    }

    @Override
    protected void init() {
        showContent();
        // initView must run before initSrf and httpClass, because both use the views it looks up,
        // such as srf and rlLoadingView.
        initView();
        initSrf();
        //通过访问服务器加载班级数据
        httpClass();
    }
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        // The loading layer stays visible until the first score response, or BqaManager's error
        // handling, hides it.
        rlLoadingView.setVisibility(View.VISIBLE);
        ivEdit = (ImageView) findViewById(R.id.iv_choose_class);
        ivEdit.setOnClickListener(this);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        ivAddTest = (ImageView) findViewById(R.id.iv_add);
        ivAddTest.setOnClickListener(this);
    }

    private void httpClass() {
        // The hasNoData path leaves isLoadClassCompleted false and hides both action icons, so no
        // score request is made for an empty class list.
        ClassUtil.httpClass(rlLoadingView, this,
                new ClassUtil.onSuccessListener() {
                    @Override
                    public void onSuccess(List<ClassInfo.ListBean> classInfos) {
                        TeacherScoreManagerActivity.this.classInfos = classInfos;
                        ivEdit.setVisibility(View.VISIBLE);
                        ivAddTest.setVisibility(View.VISIBLE);
                        isLoadClassCompleted=true;
                        // initRv must come before the request, because onResponse fills oldDatas
                        // and uses adapter, and both are created there.
                        initRv();
                        // http get List Data
                        httpPageData(popSelectedPos,BqaManager.NORML);
                    }

                    @Override
                    public void hasNoData() {
                        ivEdit.setVisibility(View.INVISIBLE);
                        ivAddTest.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Loads the scores of classInfos at pos and applies them according to mHeader.
     * BqaManager.NORML replaces the whole list; any other value (here PULLREFRESH) goes to
     * BqaManager.updateRvBySmf along with the old and new lists. classInfos, oldDatas and adapter
     * must already exist.
     */
    private void httpPageData(int pos, final int mHeader) {
        Map<String, String> map = new HashMap<>();
        map.put("type",
                "36");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("userClass",classInfos.get(pos).getClassnum());
        map.put("platform",
                "8");
        HttpUtils.post("https://www.edu-platform.example:8018/ycsj_platform_nce2/HengMsg", map, this,
                new HttpUtils.CallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Error display is left to BqaManager, which receives mHeader together
                        // with the loading view, the refresh layout and the adapter.
                        BqaManager.setErrorNet(rlLoadingView, srf, mHeader, adapter);
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        // Loading is hidden and content shown on any response before the body is
                        // checked, so an empty or unparsable body still leaves the content area
                        // visible.
                        if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                            rlLoadingView.setVisibility(View.GONE);
                        }
                        if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                            rlContent.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(s)) {
                            ScoreInfo info = null;
                            try {
                                // A parse failure leaves info null, is logged and ends any pull
                                // refresh as failed.
                                info = GsonUtil.jsonToBean(s, ScoreInfo.class);
                            } catch (Exception e) {
                                Log.i( "test","数据解析异常");
                                srf.finishRefresh(false);
                            }
                            // Calling equals on the "200" literal keeps a null state from
                            // throwing. A non-200 state, including null, is shown in a toast and
                            // logged.
                            if (info != null && "200".equals(info.getState())) {
                                List<ScoreInfo.DataBean> newDatas = info.getData();
                                if (newDatas != null) {
                                    if (mHeader == BqaManager.NORML) {
                                        // Clearing and refilling keeps the same list object that
                                        // initRv gave to the adapter; setRv then attaches the
                                        // adapter and empty view to rv.
                                        oldDatas.clear();
                                        oldDatas.addAll(newDatas);
                                        BqaManager.setRv(emptyView, TeacherScoreManagerActivity.this, adapter, rv);
                                    } else {
                                        BqaManager.updateRvBySmf(mHeader, srf, rv, oldDatas, newDatas, adapter);
                                        // After a merge, load-more is switched off; the request
                                        // carries no paging parameter, so each load fetches the
                                        // class's full list.
                                        adapter.setEnableLoadMore(false);
                                    }
                                }
                            } else if (info != null) {
                                UiUtils.Toast( "返回器返回异常,错误码是:"+info.getState(),false);
                                Log.i( "test","返回器返回异常,错误码是:"+info.getState());
                            }
                        }else{
                            Log.i( "test","服务器返回数据为空");
                        }

                    }
                });
    }

    /**
     * Called from the class-load success callback. It builds the backing list, the empty view
     * (whose text says no exam scores have been uploaded yet) and the adapter over that list.
     */
    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        TextView tvEmptyTitle = (TextView) emptyView.findViewById(R.id.tv_content);
        tvEmptyTitle.setText("您还未上传考试成绩");
        adapter = new ScoreRvAdapter(TeacherScoreManagerActivity.this, R.layout.teacher_rv_score_manager, oldDatas);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_choose_class) {
            // Until the class list has loaded, both the choose-class and add buttons only show a
            // "loading, please wait" snackbar.
            if (isLoadClassCompleted){
                showClassPop();
            }else{
                SnackbarUtil.ShortSnackbar(llBaseMain,"正在加载数据,请稍候...",0).show();
            }
        } else if (id == R.id.iv_add) {
            if (isLoadClassCompleted){
                addTestTagAction();
            }else{
                SnackbarUtil.ShortSnackbar(llBaseMain,"正在加载数据,请稍候...",0).show();
            }
        }
    }
    /**
     * 显示班级选择的PopupWindow
     */
    private void showClassPop() {
        // The popup gets the class list and the current index. Picking an item stores the new
        // index and reloads in NORML mode, replacing the shown list with that class's scores.
        ClassPoputil.showClassPop(this, classInfos, popSelectedPos,llTitle,
                new ClassPoputil.onPopItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        popSelectedPos=pos;
                        // 重新访问服务器  刷新页面
                        httpPageData(popSelectedPos,BqaManager.NORML);
                    }
                });
    }

    /**
     * 添加测试主题标签的Action
     */
    private void addTestTagAction() {
        // Opens the topic-entry popup. Its close button, title, text field and commit button are
        // wired in getChildView.
        PopUpManager.showPop(this, R.layout.teacher_pop_updatetag, 0.3f, this, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                ImageView ivClose= (ImageView) view.findViewById(R.id.lv_close);
                Button btCommit = (Button) view.findViewById(R.id.bt_commit);
                final EditText et = (EditText) view.findViewById(R.id.et_message);
                TextView tv= (TextView) view.findViewById(R.id.tv_title);
                tv.setText("添加测试主题");
                //关闭Pop
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });
                btCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The input is trimmed, so a topic made only of spaces counts as empty and
                        // is rejected with a toast before any request is sent.
                        String content = et.getText().toString().trim();
                        if(TextUtils.isEmpty(content)){
                            UiUtils.Toast("请先输入新的测试主题名称", false);
                            return;
                        }
                        doUpdateTagAction(content);
                    }
                });
            }
        });
    }

    /**
     * Posts the new topic for the currently selected class, then reloads that class's scores in
     * PULLREFRESH mode on success. The input popup is dismissed first, and a progress dialog stays
     * up for the request.
     */
    private void doUpdateTagAction(String content) {
        PopUpManager.dismiss();
        CustomDialogManager.show(this,"修改中...");
        Map<String, String> map = new HashMap<>();
        map.put("type",
                "35");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform",
                "8");
        map.put("userClass",classInfos.get(popSelectedPos).getClassnum());
        map.put("tag",content);
        HttpUtils.post("https://www.edu-platform.example:8018/ycsj_platform_nce2/HengMsg", map, this,
                new HttpUtils.CallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The progress dialog is dismissed first on both the error and response
                        // paths, before any parsing, so no outcome leaves it showing.
                        CustomDialogManager.dissmiss();
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        CustomDialogManager.dissmiss();
                        if (!TextUtils.isEmpty(s)) {
                            UpdateResInfo info = null;
                            try {
                                info = GsonUtil.jsonToBean(s, UpdateResInfo.class);
                            } catch (Exception e) {
                                Log.i( "test","数据解析异常");
                            }
                            if (info != null) {
                                        // A parse failure leaves info null, so it only logs and
                                        // shows no toast, and no reload follows.
                                        if ("200".equals(info.getState())) {
                                            UiUtils.Toast("添加主题成功", false);
                                            //重新加载页面数据
                                            httpPageData(popSelectedPos, BqaManager.PULLREFRESH);
                                        } else {
                                            UiUtils.Toast("添加失败,返回错误码:"+info.getState(), false);
                                            Log.i( "test","返回器返回异常,错误码是:"+info.getState());
                                        }
                                    }
                            }else{
                            Log.i( "test","服务返回数据异常");
                        }
                    }
                });
    }

    /**
     * The pull gesture reloads the current class in PULLREFRESH mode, so the result goes through
     * BqaManager.updateRvBySmf, which also receives srf.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // http get List Data
        httpPageData(popSelectedPos,BqaManager.PULLREFRESH);
    }

    @Override
    public void busEvent(BusInfo event) {
        super.busEvent(event);
        // The base class handles the event first. Null events are ignored here, and only the
        // REFRESHDATA type triggers a reload.
        if (event!=null&&event.getType()==REFRESHDATA){
            // http get List Data
            httpPageData(popSelectedPos,BqaManager.PULLREFRESH);
        }
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        // The base title bar is turned off. The header with the back, choose-class and add icons
        // comes from this activity's own layout.
        return false;
    }
}
