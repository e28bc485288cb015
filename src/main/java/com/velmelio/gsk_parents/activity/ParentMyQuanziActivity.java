/*
 * Shows a circle feed with a profile header, pull-to-refresh and load-more, plus a comment bar at
 * the bottom. The items are built locally in http, five blank QuanZiInfo objects per call, with no
 * server request. A bus event with message "showcontent" opens the comment bar for a chosen row,
 * scrolls to it and raises the keyboard. onLayoutChange then shows or hides the bar as the layout
 * height changes by more than a third of the screen. afterTextChanged enables the send button only
 * for text that is not blank.
 */
package com.velmelio.gsk_parents.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.KeyBoardUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.QuanZiRvAdapter;
import com.velmelio.gsk_parents.bean.QuanZiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子
 */
public class ParentMyQuanziActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, SrfManager.OnPullRefreshListener, TextWatcher, OnloadingMoreListener {


    private View headView;
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private List<QuanZiInfo> oldDatas;
    private QuanZiRvAdapter adapter;
    private RelativeLayout rlLoadingView;
    private View emptyView;
    private RelativeLayout rlBack;
    private RelativeLayout rlEdit;
    private View activityRootView;
    private EditText etInput;
    private LinearLayout llContent;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private ImageView lvTop;
    private Button btSend;
    private TextView tvName;
    private ImageView lvHead;
    /**
     * Holds the pos of the row whose comment bar was opened by the last "showcontent" event.
     */
    private int commentPos;//评论位置

    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_myquanzi;
    }

    @Override
    protected void init() {
        showContent();
        initStateColor();
        // The order matters. initView finds srl, etInput and headView; initSrf needs srl and
        // etInput; initRv needs headView; and http needs the adapter.
        initView();
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }

    /**
     * 设置状态栏颜色
     */
    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    private void initView() {
        rlLoadingView = findView(R.id.rl_loading);
        // http hides it again on its first call, before any items are added.
        rlLoadingView.setVisibility(View.VISIBLE);//默认显示loading界面
        rv = (RecyclerView) findViewById(R.id.rv);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        etInput = (EditText) findViewById(R.id.et_input);
        btSend = (Button) findViewById(R.id.bt_send);
        btSend.setOnClickListener(this);
        btSend.setOnClickListener(this);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        llContent.setOnClickListener(this);
        activityRootView = findViewById(R.id.rl_main);
        // The header is inflated separately from the activity layout and added to the adapter in
        // initRv.
        headView = View.inflate(this, R.layout.parent_rv_head_myquanzi, null);
        lvTop = (ImageView) headView.findViewById(R.id.lv_top);
        lvHead = (ImageView) headView.findViewById(R.id.lv_head);
        tvName = (TextView) headView.findViewById(R.id.tv_name);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
        rlEdit.setOnClickListener(this);
    }

    /**
     * 初始化下拉上拉
     */
    private void initSrf() {
        // This activity is the pull listener, and its onRefresh calls http with PULLREFRESH.
        SrfManager.setSmartByPullListener(srl, this);
        etInput.addTextChangedListener(this);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // Worked example: a screen 1920 pixels high gives a threshold of 640 pixels for
        // onLayoutChange.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
    }

    /**
     * 初始化列表相关
     */
    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);//空布局
        // oldDatas is handed to the adapter here, and http later edits this list in place rather
        // than replacing it.
        adapter = new QuanZiRvAdapter(rv, this, this, R.layout.parent_item_rv_myquanzi, oldDatas);
        adapter.addHeaderView(headView);
    }


    /**
     * 网络请求(测试用,使用假数据)
     */
    private void http(final int method) {
        // The loading view is hidden on every call, so it disappears on the first load.
        if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE)
            rlLoadingView.setVisibility(View.GONE);
        //loading隐藏后,开始演示假数据

        List<QuanZiInfo> comments = new ArrayList<>();
        // Each call builds five new blank items, whichever method is passed.
        for (int i = 0; i < 5; i++) {
            comments.add(new QuanZiInfo());
        }
        // The first load replaces the list and attaches it through setRv, passing this activity as
        // the load-more listener. Its onLoadMore calls http with LOADINDGMORE. Refresh and
        // load-more both go through updateRvBySmf together with srl.
        if (method == BqaManager.NORML) {
            oldDatas.clear();
            oldDatas.addAll(comments);
            BqaManager.setRv(emptyView, this, adapter, rv, this);
        } else {
            BqaManager.updateRvBySmf(method, srl, rv, oldDatas, comments, adapter);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        //更新请求数据
        http(BqaManager.PULLREFRESH);
    }


    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        http(BqaManager.LOADINDGMORE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.rl_edit) {//打开发布圈子界面
            UiUtils.startActivity(ParentMyQuanziActivity.this, ParentSendCircleActivity.class);
        } else if (id == R.id.bt_send) {//发送评论
            sendCommentAction();
        }
    }

    /**
     * 发送评论按钮
     */
    private void sendCommentAction() {
        String text = etInput.getText().toString().trim(); //拿到输入框中的文本，转化为String类型

        KeyBoardUtils.closeKeyboard(etInput);//关闭虚拟键盘

        // Clearing the box fires afterTextChanged, which turns the send button back to its
        // disabled look.
        etInput.setText("");//清空输入框中的文本

        // Closing the keyboard would also hide the bar through onLayoutChange, but only once the
        // height grows by more than keyHeight.
        llContent.setVisibility(View.GONE); //隐藏xml中的整个LinearLayout布局，里面包含输入文字的长文本框和发送按钮
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity's onLayoutChange on the root view on every resume.
        activityRootView.addOnLayoutChangeListener(this);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    public void busEvent(BusInfo info) {
        // Only the "showcontent" message acts here; any other bus message is ignored.
        if (info != null && "showcontent".equals(info.msg)) {
            llContent.setVisibility(View.VISIBLE);
            etInput.requestFocus();//得到焦点
            commentPos = info.pos;
            // The +1 skips the header added in initRv; for example, pos 0 scrolls to position 1.
            rv.smoothScrollToPosition(info.pos + 1);//移动到对应位置
            KeyBoardUtils.openKeybord(etInput);//打开键盘
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The bar appears whenever the keyboard opens, even if no bus event asked for it.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {//软件盘弹起
            if (llContent != null && llContent.getVisibility() == View.GONE)
                llContent.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) { //软件盘关闭
            if (llContent != null && llContent.getVisibility() == View.VISIBLE)
                llContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text made only of spaces trims to empty, so the send button stays disabled.
        String s = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            btSend.setBackgroundResource(R.drawable.parent_bt_no_send);
            btSend.setTextColor(getResources().getColor(R.color.unsend));
            btSend.setEnabled(false);
        } else {
            btSend.setBackgroundResource(R.drawable.parent_bt_send);
            btSend.setTextColor(getResources().getColor(R.color.white));
            btSend.setEnabled(true);
        }
    }
}
