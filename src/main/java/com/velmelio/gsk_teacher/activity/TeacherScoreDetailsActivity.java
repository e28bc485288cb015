/*
 * Shows one test's score entries for a class as a three-column grid, and lets the teacher reorder
 * them or rename the test. init wires the views, reads the class number, title and tag id from the
 * intent, builds the adapter, then posts request type 37 to load the entries. The server's list is
 * kept twice: oldDatas feeds the adapter and cloneDatas keeps the server order, so both sort
 * choices rebuild oldDatas from cloneDatas. Renaming posts request type 38, updates the title, and
 * broadcasts a BusInfo whose arrival in busEvent triggers a reload.
 */
package com.velmelio.gsk_teacher.activity;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MaxTextLengthFilter;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.ScortDetailsGvAapter;
import com.velmelio.gsk_teacher.adapter.SortLvAdapter;
import com.velmelio.gsk_teacher.bean.ScoreDetailsInfo;
import com.velmelio.gsk_teacher.bean.SortInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class TeacherScoreDetailsActivity extends BaseActivity implements View.OnClickListener {


    private ImageView ivBack;
    private TextView tvStTitle;
    private ImageView ivEdit;
    private TextView tvSort;
    private LinearLayout llTitle;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private View emptyView;
    private RelativeLayout rlLoading;
    private String userClass;
    /**
     * The list handed to the adapter; sorting and loading change it in place and then call
     * notifyDataSetChanged, so it must not be replaced by a new list.
     */
    private List<ScoreDetailsInfo.DataBean> oldDatas;
    private RelativeLayout rlContent;
    private ScortDetailsGvAapter adapter;
    /**
     * Copy of the entries in the order the server sent them, the source both sort actions rebuild
     * from.
     */
    private List<ScoreDetailsInfo.DataBean> cloneDatas;
    /**
     * Row id of the test, read from the intent and sent as tagId when loading and as rowId when
     * renaming.
     */
    private String tagid;
    private String title;
    private List<SortInfo> sortInfos;
    private ListView lv;
    private SortLvAdapter sortLvAdapter;
    private PopupWindow popupWindow;
    /**
     * Event type posted after a successful rename and matched in busEvent to reload the scores.
     */
    public static final int UPDATASCORE=816;


    @Override
    protected boolean isNeedShowTitle() {
        // The base title bar is hidden because the layout supplies its own bar with back, title,
        // edit and sort controls.
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_score_details;
    }

    @Override
    protected void init() {
        // The order of the calls matters: initIntent writes to tvStTitle, so initView must run
        // first. The http callback fills oldDatas and uses adapter and emptyView, so initRv must
        // run before the request.
        showContent();
        initView();
        initSfr();
        initIntent();
        initRv();
        http(BqaManager.NORML);
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvStTitle = (TextView) findViewById(R.id.tv_st_title);
        tvStTitle.setOnClickListener(this);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);
        tvSort = (TextView) findViewById(R.id.tv_sort);
        tvSort.setOnClickListener(this);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        // The loading overlay stays visible until either http callback hides it.
        rlLoading.setVisibility(View.VISIBLE);
        sortInfos = new ArrayList<>();
        // Positions matter: onItemClick sends position 0 to doDescAction and position 1 to
        // deAescAction.
        sortInfos.add(new SortInfo("由高到低",false));
        sortInfos.add(new SortInfo("由低到高",false));
    }

    private void initSfr() {
        SrfManager.setSmartByPullListener(srf, null);
    }

    private void initIntent() {
        userClass = getIntent().getStringExtra("classnum");
        title = getIntent().getStringExtra("title");
        tagid = getIntent().getStringExtra("tagid");
        tvStTitle.setText(title);
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        cloneDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        TextView viewById = emptyView.findViewById(R.id.tv_content);
        // The empty view is only attached later, by BqaManager.setRv, once a successful response
        // arrives.
        viewById.setText("您还未上传考试成绩");
        adapter = new ScortDetailsGvAapter(this, R.layout.teacher_rv_score_details, oldDatas);
    }

    /**
     * type only gates the list update. With BqaManager.NORML, the entries replace the contents of
     * both lists; any other value parses the response but leaves the grid alone.
     */
    private void http(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "37");
        String account = AccountUtils.getAccount(this);
        map.put("acc", account);
        String role = AccountUtils.getRole(this);
        map.put("role", role);
        String apptoken = AccountUtils.getToken(this);
        map.put("apptoken", apptoken);
        // String concatenation turns a missing extra into the text "null" rather than omitting the
        // parameter.
        map.put("userClass", "" + userClass);
        map.put("tagId", "" + tagid);
        map.put("platform", 8 + "");
        HttpUtils.post("https://edu-platform.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                // Only the loading overlay is hidden on failure, so rlContent stays in whatever
                // state it was in before.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);

            }

            @Override
            public void onResponse(String json, int requestCode) {
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                // Content is revealed on any response, even an empty or failed one, so the grid
                // area can show without data.
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                Log.i("test", "成绩详情数据：" + json);
                if (!TextUtils.isEmpty(json)) {
                    ScoreDetailsInfo info = null;
                    try {
                        // A parse failure leaves info null, which skips both branches below; only
                        // the log records it and no toast is shown.
                        info = GsonUtil.jsonToBean(json, ScoreDetailsInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null && "200".equals(info.getState())) {
                        List<ScoreDetailsInfo.DataBean> data = info.getData();
                        // Both lists get the same entries, so server order can be restored later.
                        // The grid and layout manager are set again on every successful load.
                        if (data != null && data != null && type == BqaManager.NORML) {
                            oldDatas.clear();
                            oldDatas.addAll(data);
                            cloneDatas.clear();
                            cloneDatas.addAll(data);
                            BqaManager.setRv(emptyView, new GridLayoutManager(TeacherScoreDetailsActivity.this,3), TeacherScoreDetailsActivity.this, adapter, rv, null);
                        }

                    } else if (info != null) {
                        // A parsed reply with a non-200 state shows that state in a toast and
                        // leaves the current list unchanged.
                        UiUtils.Toast("返回器返回异常,错误码是:" + info.getState(), false);
                        Log.i("test", "返回器返回异常,错误码是:" + info.getState());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }

            }
        });
    }

    /**
     * A new popup and adapter are built on every tap; the shared sortInfos list carries whatever
     * selection flags SortLvAdapter keeps between opens.
     */
    private void showSortPop() {
        View pop = View.inflate(getApplicationContext(), R.layout.teacher_pop_sort, null);
        lv = (ListView) pop.findViewById(R.id.lv);
        sortLvAdapter = new SortLvAdapter(this, sortInfos, R.layout.teacher_lv_sort);
        lv.setAdapter(sortLvAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(i==0){
                    doDescAction();
                }else if(i==1){
                    deAescAction();
                }
                // The popup is dismissed after any item tap, including positions other than 0 and
                // 1.
                popupWindow.dismiss();
            }
        });


        popupWindow = new PopupWindow(pop,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Giving the focusable popup a background lets it close when touched outside or on back
        // press.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.common_popwindow_anim_style);
        popupWindow.showAsDropDown(tvSort);
    }

    /**
     * Restores the server order from cloneDatas without sorting, so the result depends on the
     * order the server returned.
     */
    private void doDescAction() {

        oldDatas.clear();
        oldDatas.addAll(cloneDatas);
        adapter.notifyDataSetChanged();
    }
    /**
     * Shows the reverse of the server's order from cloneDatas, so choosing this again keeps the
     * same order.
     */
    private void deAescAction() {

       oldDatas.clear();
       oldDatas.addAll(cloneDatas);
       Collections.reverse(oldDatas);
       adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if(id==R.id.iv_back){
            finish();
        }else if(id==R.id.tv_sort){
            showSortPop();
        }else if(id==R.id.iv_edit){
            showUpdatePop();
        }

    }

    private void showUpdatePop() {
        // PopUpManager inflates the rename layout, applies the 0.3 value, and passes the view to
        // getChildView for wiring.
        PopUpManager.showPop(this, R.layout.teacher_pop_updatetag,0.3f, this, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View childView, int layout) {
                ImageView lvClose = (ImageView) childView.findViewById(R.id.lv_close);
                Button btCommit = (Button) childView.findViewById(R.id.bt_commit);
                EditText etMsg = (EditText) childView.findViewById(R.id.et_message);
                etMsg.setHint("输入新的测试主题");
                // Caps the new test name at 21 in whatever units MaxTextLengthFilter counts.
                etMsg.setFilters(new InputFilter[]{new MaxTextLengthFilter(21)});
                lvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopUpManager.dismiss();
                    }
                });
                btCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                                // Whitespace-only input trims to empty, which is refused; the
                                // popup then stays open for another try.
                                String trim = etMsg.getText().toString().trim();
                                if(TextUtils.isEmpty(trim)){
                                    UiUtils.Toast("请先输入新的测试主题名称",false);
                                    return;
                                }
                                doUpdateTagAction(trim);
                    }
                });
            }
        });

    }

    private void doUpdateTagAction(String trim) {
        // The input popup closes before the request, so a failed rename means retyping the name.
        PopUpManager.dismiss();
        CustomDialogManager.show(this,"修改中...");
        Map<String, String> map = new HashMap<>();
        map.put("type","38");
        String account = AccountUtils.getAccount(this);
        map.put("acc",account);
        String role = AccountUtils.getRole(this);
        map.put("role", role);
        String token = AccountUtils.getToken(this);
        map.put("apptoken", token);
        map.put("platform",8+"");
        // tagid is sent unchanged; the name shown in tvStTitle is not sent, only the new one.
        map.put("rowId",tagid);
        map.put("tag",trim);
        HttpUtils.post("https://edu-platform.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
           // Each callback dismisses the progress dialog first, so it closes whatever the outcome.
           CustomDialogManager.dissmiss();
             UiUtils.Toast(BaseApplication.ERROR,false);

            }

            @Override
            public void onResponse(String json, int requestCode) {
             CustomDialogManager.dissmiss();
             if(!TextUtils.isEmpty(json)){
                 ResultInfo resultInfo=null;
                 try {
                     resultInfo=GsonUtil.jsonToBean(json,ResultInfo.class);
                 } catch (Exception e){
                     Log.i("test", "数据解析异常");
                 }
                 if(resultInfo!=null){
                     if("200".equals(resultInfo.getState())){
                         UiUtils.Toast("修改成功",false);
                         // The title changes only after the server confirms with state 200. The
                         // trimmed text is reused rather than reloaded from the server.
                         tvStTitle.setText(trim);
                         //通知刷新成绩数据
                         BusInfo info = new BusInfo();
                         info.setType(UPDATASCORE);
                         // The rename can change the score data shown, so a reload is requested
                         // through the bus rather than calling http directly.
                         EventBus.getDefault().post(info);
                     }else{
                         UiUtils.Toast("修改失败,返回错误码:"+resultInfo.getState(),false);
                         // Non-200 replies leave the title as it was; unparseable or empty replies
                         // are only logged and show no toast.
                         Log.i("test", "返回器返回异常,错误码是:"+resultInfo.getState());
                     }
                 }

             }else{
                 Log.i("test", "服务返回数据异常");
             }
            }
        });
    }

    @Override
    public void busEvent(BusInfo info) {
        // The base class handles the event first. Only UPDATASCORE is acted on here, by running a
        // fresh NORML load that replaces both lists and so drops any reversed order.
        super.busEvent(info);
        if(info!=null){
            if(info.getType()==UPDATASCORE){
                http(BqaManager.NORML);
            }
        }
    }
}
