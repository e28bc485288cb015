/*
 * Shows the signed-in account's circle feed in a RecyclerView under a profile header, and lets the
 * user comment on posts or reply to comments from an input bar at the bottom. init wires the views
 * and then calls http for page 0. Pull-to-refresh and load-more call http again with a mode
 * constant. That mode decides the page number, the update_time cursor and how the response is
 * merged into oldDatas, the list the adapter was built on. busEvent opens the input bar in comment
 * mode (type 1) or reply mode (type 2), and sendCommentAction posts to the same endpoint with the
 * matching request type. A successful send posts an UPDATE BusInfo, and root layout changes reveal
 * the soft keyboard so the input bar can be shown or hidden.
 */
package com.velmelio.common.quanzi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.velmelio.common.R;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.KeyBoardUtils;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click, layout-change, refresh, text-watcher and load-more listener, so
 * all these callbacks share the fields declared below.
 */
public class MyQuanziActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, SrfManager.OnPullRefreshListener, TextWatcher, OnloadingMoreListener {
    @Override
    protected String setTitleText() {
        return "";
    }


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }


    @Override
    protected int getContentLayout() {
        return R.layout.base_activity_myquanzi;
    }

    private ImageView lvHead;
    private ImageView lvTop;
    private TextView tvName;
    private RecyclerView rv;

    /**
     * Created once in initRv and passed to the adapter; http clears and refills this same list
     * rather than replacing it, and reads its last item as the load-more cursor.
     */
    private List<QuanZiInfo.CirclelistBean> oldDatas;

    /**
     * Holds the avatar, name and top background image; it is inflated without a parent in initView
     * and attached as the adapter header in initRv.
     */
    private View headView;
    private View emptyView;
    private QuanZiRvAdapter adapter;
    private SmartRefreshLayout srl;
    private RelativeLayout rlLoadingView;
    private RelativeLayout rlContent;
    private EditText etInput;
    private Button btSend;
    private LinearLayout llContent;
    private RelativeLayout rlBack;

    @Override
    protected void init() {
        // Order matters: initView finds etInput and builds headView, which initSrf and initRv then
        // use, and http runs last because its callbacks touch the adapter and the loading and
        // content layouts.
        showContent();
        initStateColor();
        initView();
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }


    /**
     * 初始化状态栏颜色
     */
    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(R.color.titlebg), getResources().getColor(R.color.nav_color));
    }

    private RelativeLayout rlEdit;


    private void initView() {
        //初始化加载布局
        rlLoadingView = (RelativeLayout) findView(R.id.rl_loading);
        // The loading layout stays visible and the content hidden until the first response, when
        // onResponse swaps them.
        rlLoadingView.setVisibility(View.VISIBLE);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);
        rv = (RecyclerView) findViewById(R.id.rv);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        etInput = (EditText) findViewById(R.id.et_input);
        etInput.addTextChangedListener(this);
        btSend = (Button) findViewById(R.id.bt_send);
        btSend.setOnClickListener(this);
        // Setting a listener makes the bar clickable, but onClick has no branch for ll_content, so
        // taps on the bar stop there without doing anything.
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        llContent.setOnClickListener(this);
        // Root view whose layout changes, watched from onResume, reveal the soft keyboard opening
        // or closing.
        activityRootView = findViewById(R.id.rl_main);
        headView = View.inflate(this, R.layout.base_rv_head_myquanzi, null);
        lvTop = (ImageView) headView.findViewById(R.id.lv_top);
        lvHead = (ImageView) headView.findViewById(R.id.ivhead);
        lvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去个人资料界面
                SPUtil.put(MyQuanziActivity.this, "circletype", 1);
                Intent intent = new Intent(MyQuanziActivity.this, PersonInfoActivity.class);
                startActivity(intent);
            }
        });
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
        rlEdit.setOnClickListener(this);
        // Name and avatar come from the stored account, not from the feed response.
        tvName.setText(AccountUtils.getName(this));
        //获取头像，显示
        ImageUtil.displayImage(this, lvHead, AccountUtils.getIcon(this), R.drawable.base_default_head);
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srl, this);
        etInput.addTextChangedListener(this);
        // keyHeight is a third of the screen height, e.g. 1920 px gives 640. onLayoutChange treats
        // any root bottom change larger than that as the keyboard opening or closing.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        adapter = new QuanZiRvAdapter(rv, this, this, R.layout.base_item_rv_myquanzi, oldDatas);
        // The header is added before any data, so it sits ahead of the first post; busEvent
        // scrolls to pos + 1 to allow for it.
        adapter.addHeaderView(headView);
    }

    /**
     * 272 首次加载，288 下拉刷新，304 上拉加载
     */
    private void http(int method) {
        // First load and refresh restart from page 0. Each load-more adds one, so the first
        // load-more sends page 1; a failed one takes it back.
        if (method == BqaManager.NORML || method == BqaManager.PULLREFRESH) {
            page = 0;
        } else {
            page++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "10");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("role", AccountUtils.getRole(this));
        // Both account pairs carry the current account and role.
        params.put("acc2", AccountUtils.getAccount(this));
        params.put("role2", AccountUtils.getRole(this));
        if (method == BqaManager.NORML || method == BqaManager.PULLREFRESH) {
            params.put("update_time", "0");
        } else {
            // Load-more sends the update_time of the last loaded item as its cursor, so it needs
            // at least one item in oldDatas.
            params.put("update_time", oldDatas.get(oldDatas.size() - 1).getUpdate_time());
        }
        params.put("page", page + "");
        params.put("friendlist", friendlist);
        params.put("platform", "8");//平台区分

        HttpUtils.post("https://www.circle-platform.example:8018/platform_nce2/Nce2CircleMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only load-more undoes its page increment here; first load and refresh already
                // reset page to 0. The error display for every mode is left to setErrorNet.
                if (method == BqaManager.LOADINDGMORE) {
                    page--;
                }
                BqaManager.setErrorNet(rlLoadingView, srl, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response, even a failed one, hides the loading layout and shows the content
                // area.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    QuanZiInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, QuanZiInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        {
                            // Both 200 and 101106 count as success; 101106 also marks the no-data
                            // case handled below.
                            if ("200".equals(info.getState()) || "101106".equals(info.getState())) {//成功
                                List<QuanZiInfo.CirclelistBean> circlelist = info.getCirclelist();
                                if (circlelist != null) {
                                    // A first load replaces the whole list and sets the header
                                    // background from circle_bgimg. Refresh and load-more leave
                                    // merging and ending the refresh state to updateRvBySmf.
                                    if (method == BqaManager.NORML) {
                                        oldDatas.clear();
                                        oldDatas.addAll(circlelist);
                                        BqaManager.setRv(null, MyQuanziActivity.this, adapter, rv, MyQuanziActivity.this);
                                        ImageUtil.displayImage(MyQuanziActivity.this, lvTop, info.getCircle_bgimg(), R.drawable.base_common_timg);
                                    } else {
                                        //刷新，加载
                                        BqaManager.updateRvBySmf(method, srl, rv, oldDatas, circlelist, adapter);
                                    }
                                } else {//数据为空
                                    // A null circlelist with state 200 keeps the list and ends
                                    // the refresh or load-more as failed.
                                    if ("101106".equals(info.getState())) {//数据为空
                                        // With 101106 and no list, each mode ends differently.
                                        // Load-more passes the null list through. A first load
                                        // shows an empty list through setRv and never loads the
                                        // header background. Refresh passes a new empty list.
                                        if (method == BqaManager.LOADINDGMORE) {//加载更多，无数据
                                            BqaManager.updateRvBySmf(method, srl, rv, oldDatas, circlelist, adapter);
                                        } else if (method == BqaManager.NORML) {//第一次进来，服务器返回无数据
                                            //清空原来的集合，加上一个空集合，显示空布局
                                            List<QuanZiInfo.CirclelistBean> clb = new ArrayList<>();
                                            oldDatas.clear();
                                            oldDatas.addAll(clb);
                                            BqaManager.setRv(null, MyQuanziActivity.this, adapter, rv, MyQuanziActivity.this);
                                        } else if (method == BqaManager.PULLREFRESH) {//刷新，服务器返回无数据，则用空集合刷新
                                            BqaManager.updateRvBySmf(method, srl, rv, oldDatas, new ArrayList<QuanZiInfo.CirclelistBean>(), adapter);
                                        }
                                    } else {
                                        finishPullOrLoad(method);
                                    }

                                }
                            } else {
                                // Any other state is shown in a toast and ended like a failed
                                // refresh or load-more, so a load-more rolls its page back.
                                UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                                Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                                finishPullOrLoad(method);
                            }
                        }
                    } else {
                        // An unparseable body and an empty body both end through finishPullOrLoad.
                        Log.i("test", "服务器返回数据为空");
                        finishPullOrLoad(method);
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                    finishPullOrLoad(method);
                }
            }
        });
    }

    /**
     * 结束下拉刷新或加载更多的状态
     */
    private void finishPullOrLoad(int method) {
        // A first load needs nothing here because onResponse already hid the loading layout.
        // Load-more undoes the increment made in http: page 3 goes back to 2, so the next attempt
        // asks for the same page.
        if (method == BqaManager.PULLREFRESH) {
            srl.finishRefresh();
        } else if (method == BqaManager.LOADINDGMORE) {
            page--;
            adapter.loadMoreFail();
        }
    }


    /**
     * 下拉刷新
     *
     * @param refreshlayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Called through the listener registered in initSrf; http resets page to 0 and sends
        // update_time "0".
        http(BqaManager.PULLREFRESH);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // http moves to the next page and sends the last item's update_time.
        http(BqaManager.LOADINDGMORE);
    }


    @Override
    public void onClick(View v) {
        // Only back, edit and send are handled here.
        int viewId = v.getId();
        if (viewId == R.id.rl_back) {
            this.finish();
        } else if (viewId == R.id.rl_edit) {
            UiUtils.startActivity(MyQuanziActivity.this, SendCircleActivity.class);
        } else if (viewId == R.id.bt_send) {
            sendCommentAction();
        }
    }

    /**
     * Row id that the next comment or reply is sent for, set by busEvent.
     */
    private String rowid;
    /**
     * sendCommentAction reads this to choose request type 6 or 7; busEvent sets 1 for showcontent
     * and 2 for huifucomment.
     */
    private int type = 1;//默认type为1 表示评论动态 2表示回复评论
    /**
     * Account and role of the comment author being replied to; sent only when type is 2.
     */
    private String c2;
    private String role2;

    private void sendCommentAction() {
        // The trimmed text is read before the field is cleared; clearing it runs afterTextChanged,
        // which disables the send button again.
        final String s = etInput.getText().toString().trim();
        KeyBoardUtils.closeKeyboard(etInput);
        etInput.setText("");
        llContent.setVisibility(View.GONE);
        // Whitespace-only input stops here with a toast, after the bar is already hidden and the
        // text discarded.
        if (TextUtils.isEmpty(s)) {
            UiUtils.Toast("未输入评论内容", false);
            return;
        }
        KeyBoardUtils.closeKeyboard(etInput);
        etInput.setText("");
        llContent.setVisibility(View.GONE);
        if (type == 1) {
            // Type 1 comments on the post in rowid and sends no acc2 or role2.
            CustomDialogManager.show(MyQuanziActivity.this, "发布中...");
            //发布评论
            Map<String, String> params = new HashMap<>();
            params.put("type", "6");
            params.put("acc", AccountUtils.getAccount(this));
            params.put("role", AccountUtils.getRole(this));
            params.put("circlerowid", rowid);
            params.put("platform", "8");//平台区分
            params.put("content", s);
            HttpUtils.post("https://www.circle-platform.example:8018/platform_nce2/Nce2CircleMsg", params, this, new HttpUtils.CallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CustomDialogManager.dissmiss();
                    UiUtils.Toast(BaseApplication.ERROR + ",发布失败", false);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("test", response + "---评论的返回值");
                    // The progress dialog is dismissed before parsing, so it closes even when the
                    // body is empty or cannot be parsed.
                    CustomDialogManager.dissmiss();
                    if (!TextUtils.isEmpty(response)) {
                        CommentInfo info = null;
                        try {
                            info = GsonUtil.jsonToBean(response, CommentInfo.class);
                        } catch (Exception e) {
                            Log.i("test", "数据解析异常");
                        }
                        if (info != null) {
                            if ("200".equals(info.getState())) {//成功
                                UiUtils.Toast("发布成功", false);
                                BusInfo busInfo = new BusInfo();
                                // busEvent answers this type with a pull-refresh, so the new
                                // comment shows once the list reloads.
                                busInfo.setType(UPDATE);
                                //发布操作刷新数据集合
                                EventBus.getDefault().post(busInfo);
                            } else {
                                UiUtils.Toast("发布失败" + "服务器返回异常,状态码是:" + info.getState(), false);
                                Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                            }
                        } else {
                            Log.i("test", "服务器返回数据为空");
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                }
            });
        } else if (type == 2) {
            // Type 2 replies to a comment and adds the author's acc2 and role2 chosen in busEvent;
            // its callbacks match the comment branch.
            CustomDialogManager.show(MyQuanziActivity.this, "发布中...");
            //回复评论
            Map<String, String> params = new HashMap<>();
            params.put("type", "7");
            params.put("acc", AccountUtils.getAccount(this));
            params.put("role", AccountUtils.getRole(this));
            params.put("acc2", c2);
            params.put("role2", role2);
            params.put("circlerowid", rowid);
            params.put("platform", "8");//平台区分
            params.put("content", s);
            HttpUtils.post("https://www.circle-platform.example:8018/platform_nce2/Nce2CircleMsg", params, this, new HttpUtils.CallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CustomDialogManager.dissmiss();
                    UiUtils.Toast(BaseApplication.ERROR + ",发布失败", false);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("test", response + "---评论的返回值");
                    CustomDialogManager.dissmiss();
                    if (!TextUtils.isEmpty(response)) {
                        CommentInfo info = null;
                        try {
                            info = GsonUtil.jsonToBean(response, CommentInfo.class);
                        } catch (Exception e) {
                            Log.i("test", "数据解析异常");
                        }
                        if (info != null) {
                            if ("200".equals(info.getState())) {//成功
                                UiUtils.Toast("发布成功", false);
                                BusInfo busInfo = new BusInfo();
                                busInfo.setType(UPDATE);
                                //发布操作刷新数据集合
                                EventBus.getDefault().post(busInfo);
                            } else {
                                UiUtils.Toast("发布失败" + "服务器返回异常,状态码是:" + info.getState(), false);
                                Log.i("test", "服务器返回异常,状态码是:" + info.getState());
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

    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard detection starts once the activity resumes; onLayoutChange then compares old
        // and new root bottoms.
        activityRootView.addOnLayoutChangeListener(this);
    }

    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    private View activityRootView;

    /**
     * Last page requested: first load and refresh reset it to 0, load-more raises it, and failures
     * roll it back.
     */
    private int page = 0;//页码
    private String time = "0";//时间
    private String friendlist = "";

    /**
     * Position taken from the latest showcontent or huifucomment event.
     */
    private int commentPos;

    @Override
    public void busEvent(BusInfo info) {
        // showcontent opens the bar to comment on the post whose row id is in answerFlag. The hint
        // is cleared and the list scrolls to pos + 1 to step past the header row.
        if (info != null && "showcontent".equals(info.msg)) {
            llContent.setVisibility(View.VISIBLE);
            etInput.requestFocus();
            commentPos = info.pos;
            rowid = info.answerFlag;
            etInput.setHint("");
            rv.smoothScrollToPosition(info.pos + 1);
            KeyBoardUtils.openKeybord(etInput);
            type = 1;
        }
        if (info != null && "huifucomment".equals(info.msg)) {
            llContent.setVisibility(View.VISIBLE);
            etInput.requestFocus();
            commentPos = info.pos;
            // For huifucomment, answerFlag carries the post as JSON and pos indexes its comment
            // list, so pos must be a valid index there. The chosen comment supplies the row id,
            // the author, the role and the name for the hint.
            QuanZiInfo.CirclelistBean circlelistBean = GsonUtil.jsonToBean(info.answerFlag, QuanZiInfo.CirclelistBean.class);
            List<QuanZiInfo.CirclelistBean.CommentlistBean> commentlist = circlelistBean.getCommentlist();
            rowid = commentlist.get(commentPos).getCirle_row_id() + "";
            c2 = commentlist.get(commentPos).getUser_id();
            role2 = commentlist.get(commentPos).getRole() + "";
            etInput.setHint("回复" + commentlist.get(commentPos).getUser_name());//回复@
            KeyBoardUtils.openKeybord(etInput);
            type = 2;
        }
        // Checked apart from msg: an UPDATE event, such as the one posted after a successful
        // comment or reply, triggers a pull-refresh.
        if (info != null) {
            if (info.getType() == UPDATE) {
                http(BqaManager.PULLREFRESH);
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom that shrinks by more than keyHeight means the keyboard opened, so the bar is
        // shown; one that grows by more means it closed, so the bar is hidden. Example: with
        // keyHeight 640, a bottom going from 1920 to 1100 shrinks by 820 and shows the bar. Zero
        // bottoms are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {

            if (llContent != null && llContent.getVisibility() == View.GONE) {
                llContent.setVisibility(View.VISIBLE);
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            if (llContent != null && llContent.getVisibility() == View.VISIBLE) {
                llContent.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Send stays disabled while the trimmed text is empty, so input of only spaces cannot be
        // sent from the button.
        if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
            btSend.setBackgroundResource(R.drawable.quanzi_bt_no_send);
            btSend.setTextColor(getResources().getColor(R.color.unsend));
            btSend.setEnabled(false);
        } else {
            btSend.setBackgroundResource(R.drawable.quanzi_bt_send);
            btSend.setTextColor(getResources().getColor(R.color.white));
            btSend.setEnabled(true);
        }
    }

    /**
     * BusInfo type that busEvent answers with a pull-refresh; sendCommentAction posts it after a
     * successful send.
     */
    public static final int UPDATE = 1088;
}
