/*
 * Shows one circle post received through the launching intent, with its author, text, up to nine
 * pictures, likes and comments, and lets the user like, unlike, forward, comment, reply, and
 * delete the post or their own comments. init finds the views, reads the post into the info field,
 * then builds the header and comment list, so initIntent has to run before initRv. Every network
 * action posts a form map with a numeric "type" code and the post's row id to the same endpoint.
 * On a "200" state, each action posts two BusInfo UPDATE events so the two circle list screens can
 * refresh. It then updates local state instead of reloading: it finishes, removes or inserts a
 * comment, or rewrites the like text. The type and pos fields carry whether the next send is a
 * plain comment or a reply, and layout changes of the root view show or hide the input row.
 */
package com.velmelio.common.quanzi;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.R;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.NineImageLoader;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.KeyBoardUtils;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人圈子详情
 */
public class PersonCircleDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, TextWatcher {

    private RecyclerView rv;
    private SmartRefreshLayout srl;
    private RelativeLayout rl_loading;

    private LinearLayout ll_content;

    private EditText et_input;
    private Button bt_send;

    private CircleDetailsRvAdapter adapter;

    private RelativeLayout rl_content;
    private int screenHeight = 0;//屏幕高度
    /**
     * Used by onLayoutChange as the minimum change, in pixels, of the root view's bottom edge that
     * counts as the keyboard opening or closing.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度
    private View activityRootView;
    /**
     * The post being shown, taken from the "data" extra; every request reads its row id, and the
     * header and comment list are built from it.
     */
    private QuanZiInfo.CirclelistBean info;

    /**
     * The same list object the adapter displays, taken from info; adding to or removing from it
     * and then calling notifyDataSetChanged is how the comment list changes on screen.
     */
    private List<QuanZiInfo.CirclelistBean.CommentlistBean> oldDatas;

    //头部
    private View headView;
    /**
     * tvLike holds the likers' names joined by commas; showPopWindow reads it to decide whether
     * the current user has already liked, and the like and unlike handlers rewrite it.
     */
    private TextView tvName, tvContent, tvTime, tvDelete, tvLike;

    private NineGridView nineGridView;
    private ImageView ivHead;
    private ImageView lvComment;

    private LinearLayout llLike;

    /**
     * Replaced by a new PopupWindow on every showPopWindow call; the item handlers dismiss
     * whichever one is current.
     */
    private PopupWindow popupWindow;
    private View view;

    private TextView tvZan, tvPl, tvZf;

    private View emptyView;
    private RelativeLayout rlback;
    /**
     * sendCommentAction reads this field twice, once when building the request and again when the
     * response arrives.
     */
    private int type = 1; //(1代表是直接发布评论,2代表回复某人)

    /**
     * Index into oldDatas of the comment being replied to; used for the reply target's id, role
     * and name.
     */
    private int pos; //当前回复某一个人的position

    //toolbar
    @Override
    protected String setTitleText() {
        // No title text is supplied because isNeedShowTitle turns the base title bar off.
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.base_activity_person_circle_details;
    }

    @Override
    protected void init() {
        // The order matters: initView must find the views before anything touches them, and
        // initIntent must set info before initRv reads it for the header and list.
        showContent();

        initStateColor();
        initView();
        initIntent();
        initSrf();
        initRv();
    }

    public void initView() {
        rlback = findViewById(R.id.rlback);
        rlback.setOnClickListener(this);

        rv = findViewById(R.id.rv);

        srl = findViewById(R.id.srl);
        rl_loading = findViewById(R.id.rl_loading);
        rl_content = findViewById(R.id.rl_content);

        // The loading overlay is hidden straight away because the post data arrives complete in
        // the intent, with no initial fetch.
        rl_loading.setVisibility(View.GONE);

        et_input = findViewById(R.id.et_input);
        // The activity itself is the TextWatcher; afterTextChanged enables or disables the send
        // button as the text changes.
        et_input.addTextChangedListener(this);

        bt_send = findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);

        ll_content = findViewById(R.id.ll_content);
        // Registering a listener makes the input row consume taps instead of passing them to views
        // behind it; onClick has no branch for this id.
        ll_content.setOnClickListener(this);

        // The root layout whose bounds changes onLayoutChange uses to detect the soft keyboard;
        // the listener is attached in onResume.
        activityRootView = findViewById(R.id.rl_main);
    }

    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(R.color.titlebg), getResources().getColor(R.color.nav_color));
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srl, null);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // The extra must be a serialized CirclelistBean; everything after this reads info.
        info = (QuanZiInfo.CirclelistBean) intent.getSerializableExtra("data");
    }

    private void initRv() {
        //头部
        headView = View.inflate(this, R.layout.base_rv_head_circle_details, null);

        //头像
        ivHead = headView.findViewById(R.id.lv_head);

        //姓名
        tvName = headView.findViewById(R.id.tv_name);

        //内容
        tvContent = headView.findViewById(R.id.tv_content);

        //九宫格
        nineGridView = headView.findViewById(R.id.ninegv);

        //时间
        tvTime = headView.findViewById(R.id.tv_time);


        //删除
        tvDelete = headView.findViewById(R.id.tv_delete);
        // The "circletype" preference decides whether the delete action is offered: 1 shows it and
        // 2 hides it, and any other value leaves the layout's own visibility.
        if (1 == SPUtil.getInt(this, "circletype")) {
            //是自己发的
            tvDelete.setVisibility(View.VISIBLE);
        } else if (2 == SPUtil.getInt(this, "circletype")) {
            //不是自己发的
            tvDelete.setVisibility(View.GONE);
        }
        // Deleting the post needs confirmation; only the dialog's OK button starts the delete
        // request.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtil.showAlertDialog(PersonCircleDetailActivity.this, "确定删除吗?", new AlertDialogUtil.onClickListener() {
                    @Override
                    public void onClickOk() {
                        doDeleteCircleAction();
                    }
                });
            }
        });

        // 评论按钮
        lvComment = headView.findViewById(R.id.lv_comment);
        // The comment icon opens the like, comment and forward popup anchored beside it.
        lvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });

        //点赞
        llLike = headView.findViewById(R.id.ll_like);
        tvLike = headView.findViewById(R.id.tv_like_name);

        // Must run after all header views are found, since it fills them from info.
        setHeadViewData();

        // Keeps a reference to the post's own comment list rather than a copy, so the adapter and
        // this activity change the same list.
        oldDatas = info.getCommentlist();
        //数据适配器
        emptyView = View.inflate(this, R.layout.base_rv_common_empty, null);
        adapter = new CircleDetailsRvAdapter(this, R.layout.base_item_rv_comment, oldDatas);
        adapter.addHeaderView(headView);
        // Connects the adapter, the empty view and the RecyclerView; the header was added first so
        // it sits above the comments.
        BqaManager.setRv(emptyView, this, adapter, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // A comment whose author name equals the stored "name" preference is treated as
                // the user's own and offered for deletion; any other comment starts a reply to its
                // author.
                if (oldDatas.get(position).getUser_name().equals(SPUtil.getString(PersonCircleDetailActivity.this, "name"))) {
                    String content = "确定删除该条评论内容吗?";
                    AlertDialogUtil.showAlertDialog(PersonCircleDetailActivity.this, content, new AlertDialogUtil.onClickListener() {
                        @Override
                        public void onClickOk() {
                            doDeletCommentAction(position);
                        }
                    });
                } else {
                    // Switching to reply mode here tells sendCommentAction to send request type 7
                    // addressed to the author of oldDatas.get(pos).
                    type = 2;
                    pos = position;
                    //回复点击后
                    ll_content.setVisibility(View.VISIBLE);
                    et_input.requestFocus();
                    et_input.setHint("回复" + oldDatas.get(position).getUser_name());
                    if (oldDatas != null && oldDatas.size() != 0) {
                        // Scrolls to the last comment so the list stays in view while the keyboard
                        // rises.
                        rv.smoothScrollToPosition(oldDatas.size() - 1);
                    }
                    KeyBoardUtils.openKeybord(et_input);
                }

            }
        });


    }

    /**
     * 删除某一个朋友圈
     */
    private void doDeleteCircleAction() {
        // The progress dialog is closed in both onError and onResponse, so it never stays up after
        // the request finishes.
        CustomDialogManager.show(this, "删除中...");
        Map<String, String> map = new HashMap<>();
        // Request type 13 deletes the whole post identified by circlerowid.
        map.put("type", "13");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("circlerowid", info.getRow_id() + "");
        map.put("platform", "8");
        HttpUtils.post("https://www.circle-service.example:8018/ycsj_platform_nce2/Nce2CircleMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR + ",删除失败", false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();

                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    // A parse failure is only logged; info then stays null and the null branch
                    // below logs that the data was empty.
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        // The state is compared as a string, and calling equals on the literal
                        // also covers a null state.
                        if ("200".equals(info.getState())) {
                            BusInfo busInfo = new BusInfo();
                            // Two separate events are posted, one per list screen type, so each
                            // screen can react to its own UPDATE value.
                            busInfo.setType(MyQuanziActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);

                            busInfo = new BusInfo();
                            busInfo.setType(PersonCircleActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);

                            // Once the post is gone, this screen has nothing to show, so it closes
                            // instead of updating its views.
                            finish();
                        } else {
                            UiUtils.Toast("删除失败服务器返回异常,状态码是:" + info.getState(), false);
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

    /**
     * 删除一条评论
     *
     * @param position
     */
    private void doDeletCommentAction(final int position) {
        CustomDialogManager.show(this, "删除中...");
        Map<String, String> map = new HashMap<>();
        // Request type 8 deletes a single comment, identified by comment_id together with the
        // post's row id.
        map.put("type", "8");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("circlerowid", info.getRow_id() + "");
        map.put("platform", "8");
        // The comment id is read from the list when the request is built; the removal below uses
        // the same captured position.
        map.put("comment_id", oldDatas.get(position).getComment_id() + "");
        HttpUtils.post("https://www.circle-service.example:8018/ycsj_platform_nce2/Nce2CircleMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR + ",删除失败", false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();

                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(MyQuanziActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);

                            busInfo = new BusInfo();
                            busInfo.setType(PersonCircleActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);


                            // Only the local list entry is removed on success; the header and
                            // likes stay as they are.
                            oldDatas.remove(position);
                            adapter.notifyDataSetChanged();

                        } else {
                            UiUtils.Toast("删除失败服务器返回异常,状态码是:" + info.getState(), false);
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

    /**
     * 展示弹窗
     */
    private void showPopWindow() {
        // The popup's view is inflated again on each call, so the like label is always worked out
        // from the current like text.
        view = View.inflate(this, R.layout.common_pop_comment, null);

        tvZan = view.findViewById(R.id.tv_zan);
        String zanContent = tvLike.getText().toString().trim();
        // If the stored name appears anywhere in the joined like text, the first item offers
        // cancel ("取消"), otherwise like ("赞").
        if (zanContent.contains(SPUtil.getString(this, "name"))) {
            tvZan.setText("取消");
        } else {
            tvZan.setText("赞");
        }

        tvPl = view.findViewById(R.id.tv_pinglun);
        tvZf = view.findViewById(R.id.tv_zhuanfa);

        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // The handler picks the action by reading the label back, so the label text set
                // above decides which request is sent.
                if ("赞".equals(tvZan.getText().toString().trim())) {
                    doDzAction();
                } else if ("取消".equals(tvZan.getText().toString().trim())) {
                    doCancelDzAction();

                }

            }
        });
        tvPl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the input row opens so it does not cover the
                // keyboard or the input.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // Resets to plain comment mode, undoing any earlier reply selection.
                type = 1;
                //评论按钮点击后
                ll_content.setVisibility(View.VISIBLE);
                et_input.requestFocus();
                KeyBoardUtils.openKeybord(et_input);
                if (oldDatas != null && oldDatas.size() != 0) {
                    rv.smoothScrollToPosition(oldDatas.size() - 1);
                } else {
                    rv.smoothScrollToPosition(1);
                }

            }
        });
        tvZf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                doZfAction();
            }
        });

        // The popup wraps its content; its size is measured explicitly below because it has not
        // been laid out yet.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable plus a background drawable lets a touch outside the popup or the back key
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // An unspecified measure gives the content's natural size, which the offset calculation
        // needs before the popup is shown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWindow_width = view.getMeasuredWidth();
        int popupWindow_height = view.getMeasuredHeight();

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int btHeight = lvComment.getHeight();
            // The x offset puts the popup's right edge 20 px left of the button's left edge. The y
            // offset centres it vertically on the button: with a 40 px button and a 60 px popup, y
            // is -(60+40)/2 = -50. The popup's top then sits 50 px above the button's bottom, so
            // both centres are 20 px above that bottom.
            popupWindow.showAsDropDown(lvComment, -popupWindow_width - 20, -(popupWindow_height + btHeight) / 2);
        }
    }

    /**
     * 点赞
     */
    private void doDzAction() {
        CustomDialogManager.show(this, "点赞中...");
        Map<String, String> map = new HashMap<>();
        // Request type 3 adds the current user's like to the post.
        map.put("type", "3");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("circlerowid", info.getRow_id() + "");
        map.put("platform", "8");
        HttpUtils.post("https://www.circle-service.example:8018/ycsj_platform_nce2/Nce2CircleMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR + ",点赞失败", false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();

                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            // The header is updated before the events are posted, so this screen
                            // shows the new like without a reload.
                            UpdateHeadViewByZan();

                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(MyQuanziActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);

                            busInfo = new BusInfo();
                            busInfo.setType(PersonCircleActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);
                        } else {
                            UiUtils.Toast("点赞失败服务器返回异常,状态码是:" + info.getState(), false);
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

    /**
     * 取消赞
     */
    private void doCancelDzAction() {
        CustomDialogManager.show(this, "点赞中...");
        Map<String, String> map = new HashMap<>();
        // Request type 4 removes the current user's like from the post.
        map.put("type", "4");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("circlerowid", info.getRow_id() + "");
        map.put("platform", "8");
        HttpUtils.post("https://www.circle-service.example:8018/ycsj_platform_nce2/Nce2CircleMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR + ",取消赞失败", false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();

                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            UiUtils.Toast("取消赞成功", false);
                            // Strips the user's name from the like text and hides the like row if
                            // no names are left.
                            UpdateHeadViewByCancelZan();

                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(MyQuanziActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);

                            busInfo = new BusInfo();
                            busInfo.setType(PersonCircleActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);

                        } else {
                            UiUtils.Toast("取消赞失败服务器返回异常,状态码是:" + info.getState(), false);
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


    /**
     * 转发
     */
    private void doZfAction() {
        CustomDialogManager.show(this, "转发中...");
        Map<String, String> map = new HashMap<>();
        // Request type 14 forwards the post; acc2, role2 and usernickname2 identify the post's
        // original author.
        map.put("type", "14");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("circlerowid", info.getRow_id() + "");
        map.put("platform", "8");
        map.put("acc2", info.getUser_id() + "");
        map.put("role2", info.getRole() + "");
        map.put("usernickname2", info.getUser_name());
        HttpUtils.post("https://www.circle-service.example:8018/ycsj_platform_nce2/Nce2CircleMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR + ",转发失败", false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();

                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            UiUtils.Toast("转发成功", false);

                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(MyQuanziActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);

                            busInfo = new BusInfo();
                            busInfo.setType(PersonCircleActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);
                        } else {
                            UiUtils.Toast("转发失败服务器返回异常,状态码是:" + info.getState(), false);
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

    //发送评论
    private void sendCommentAction() {
        // Input is trimmed, so whitespace alone counts as empty and nothing is sent.
        final String inputText = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            UiUtils.Toast("未输入评论内容", false);
            return;
        }

        // The keyboard is closed and the input cleared and hidden before the request goes out, so
        // the row is already gone while the progress dialog shows.
        KeyBoardUtils.closeKeyboard(et_input);
        et_input.setText("");
        ll_content.setVisibility(View.GONE);
        CustomDialogManager.show(this, "发布中...");

        Map<String, String> map = new HashMap<>();
        // Type 1 sends request type 6, a comment on the post. Type 2 sends request type 7, which
        // adds the id and role of the comment being replied to.
        if (type == 1) {
            map.put("type", "6");
            map.put("acc", AccountUtils.getAccount(this));
            map.put("role", AccountUtils.getRole(this));
            map.put("circlerowid", info.getRow_id() + "");
            map.put("platform", "8");
            map.put("content", inputText);
        } else if (type == 2) {
            map.put("type", "7");
            map.put("acc", AccountUtils.getAccount(this));
            map.put("role", AccountUtils.getRole(this));
            map.put("circlerowid", info.getRow_id() + "");
            map.put("platform", "8");
            map.put("content", inputText);
            map.put("acc2", oldDatas.get(pos).getUser_id());
            map.put("role2", oldDatas.get(pos).getRole() + "");
        }

        HttpUtils.post("https://www.circle-service.example:8018/ycsj_platform_nce2/Nce2CircleMsg", map, this, new HttpUtils.CallBack() {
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
                    // A comment response is parsed as CommentInfo rather than ResultInfo because
                    // it carries the new comment's id.
                    CommentInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, CommentInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(MyQuanziActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);

                            busInfo = new BusInfo();
                            busInfo.setType(PersonCircleActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);

                            QuanZiInfo.CirclelistBean.CommentlistBean bean = new QuanZiInfo.CirclelistBean.CommentlistBean();
                            // The new comment is built from local values rather than fetched
                            // again. Only the id comes from the response and must parse as an int.
                            if (type == 1) {
                                bean.setUser_name(SPUtil.getString(PersonCircleDetailActivity.this, "name"));
                                bean.setContent(inputText);
                                bean.setComment_id(Integer.parseInt(info.getComment_id()));
                            } else if (type == 2) {
                                bean.setUser_name(SPUtil.getString(PersonCircleDetailActivity.this, "name"));
                                // user_name2 records who is being replied to, using the entry at
                                // pos when the response arrives.
                                bean.setUser_name2(oldDatas.get(pos).getUser_name());
                                bean.setContent(inputText);
                                bean.setComment_id(Integer.parseInt(info.getComment_id()));
                            }
                            // Inserted at index 0, so the new comment shows first, directly under
                            // the header.
                            oldDatas.add(0, bean);
                            adapter.notifyDataSetChanged();

                        } else {
                            UiUtils.Toast("发布失败服务器返回异常,状态码是:" + info.getState(), false);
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

    /**
     * 头部点赞获取到数据
     */
    private void UpdateHeadViewByZan() {
        // If the like row is hidden, there were no likes, so the text becomes just the user's
        // name. Otherwise the name is appended after a comma: "A,B" becomes "A,B,me".
        if (llLike.getVisibility() == View.GONE) {
            llLike.setVisibility(View.VISIBLE);
            tvLike.setText(SPUtil.getString(this, "name"));
        } else {
            String oldText = tvLike.getText().toString().trim();
            tvLike.setText(oldText + "," + SPUtil.getString(this, "name"));
        }

    }

    /**
     * 取消赞后刷新头部
     */
    private void UpdateHeadViewByCancelZan() {
        // Uses the same stored name that showPopWindow searched for when it offered cancel.
        String oldText = tvLike.getText().toString().trim();
        String name = SPUtil.getString(this, "name");

        // Removes the current user's name from the comma-joined like text: the first entry equal
        // to the name is dropped, so "A,B,me" becomes "A,B", "me,B" becomes "B", "A,me,B" becomes
        // "A,B" and "me" becomes "", which hides the like row below.
        List<String> names = new ArrayList<>(Arrays.asList(oldText.split(",")));
        names.remove(name);
        String newText = TextUtils.join(",", names);
        if (TextUtils.isEmpty(newText)) {
            tvLike.setText("");
            llLike.setVisibility(View.GONE);
        } else {
            llLike.setVisibility(View.VISIBLE);
            tvLike.setText(newText);
        }
    }

    /**
     * 设置头部数据
     */
    private void setHeadViewData() {
        // When info is null, the header keeps whatever the layout shows.
        if (info != null) {

            ImageUtil.displayImage(this, ivHead, info.getUser_pic());
            tvName.setText(info.getUser_name());
            tvContent.setText(info.getContent());

            // Each of the nine picture slots is added only when its thumbnail getter returns
            // non-empty text, paired with the matching full-size picture. Slots keep their order,
            // so filled slots 2 and 5 give a two-item list.
            ArrayList<ImageInfo> picList = new ArrayList<>();
            if (!TextUtils.isEmpty(info.getS_user_picture1())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(info.getS_user_picture1());
                imageInfo.setBigImageUrl(info.getUser_picture1());
                picList.add(imageInfo);
            }
            if (!TextUtils.isEmpty(info.getS_user_picture2())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(info.getS_user_picture2());
                imageInfo.setBigImageUrl(info.getUser_picture2());
                picList.add(imageInfo);
            }
            if (!TextUtils.isEmpty(info.getS_user_picture3())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(info.getS_user_picture3());
                imageInfo.setBigImageUrl(info.getUser_picture3());
                picList.add(imageInfo);
            }
            if (!TextUtils.isEmpty(info.getS_user_picture4())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(info.getS_user_picture4());
                imageInfo.setBigImageUrl(info.getUser_picture4());
                picList.add(imageInfo);
            }
            if (!TextUtils.isEmpty(info.getS_user_picture5())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(info.getS_user_picture5());
                imageInfo.setBigImageUrl(info.getUser_picture5());
                picList.add(imageInfo);
            }
            if (!TextUtils.isEmpty(info.getS_user_picture6())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(info.getS_user_picture6());
                imageInfo.setBigImageUrl(info.getUser_picture6());
                picList.add(imageInfo);
            }
            if (!TextUtils.isEmpty(info.getS_user_picture7())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(info.getS_user_picture7());
                imageInfo.setBigImageUrl(info.getUser_picture7());
                picList.add(imageInfo);
            }
            if (!TextUtils.isEmpty(info.getS_user_picture8())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(info.getS_user_picture8());
                imageInfo.setBigImageUrl(info.getUser_picture8());
                picList.add(imageInfo);
            }
            if (!TextUtils.isEmpty(info.getS_user_picture9())) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(info.getS_user_picture9());
                imageInfo.setBigImageUrl(info.getUser_picture9());
                picList.add(imageInfo);
            }
            // With no pictures the grid is hidden so it takes no space in the header.
            if (picList.size() == 0) {
                nineGridView.setVisibility(View.GONE);
            } else {
                nineGridView.setVisibility(View.VISIBLE);
                // setImageLoader is called on the NineGridView class, so the loader it sets is
                // shared by all grids, not only this one.
                NineGridView.setImageLoader(new NineImageLoader());
                nineGridView.setAdapter(new NineGridViewClickAdapter(this, picList));
            }

            // A null or empty like list hides the like row, which UpdateHeadViewByZan later relies
            // on to tell whether any names are present.
            if (info.getLikelist() == null || info.getLikelist().size() == 0) {
                llLike.setVisibility(View.GONE);
            } else {
                llLike.setVisibility(View.VISIBLE);
                // Each name is followed by a comma and the last character is then cut off:
                // ["A","B"] gives "A,B," and then "A,B". The list is non-empty in this branch, so
                // the text is never empty before the cut.
                StringBuffer buffer = new StringBuffer();
                List<QuanZiInfo.CirclelistBean.LikelistBean> likelist = info.getLikelist();
                for (int i = 0; i < likelist.size(); i++) {
                    buffer.append(likelist.get(i).getUser_name()).append(",");

                }
                String result = buffer.toString();
                tvLike.setText(result.substring(0, result.length() - 1));
            }

        }

    }


    //----------------第一组:软键盘弹起放下监听--------------------------
    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard detector is attached whenever the activity resumes.
        activityRootView.addOnLayoutChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back area closes the screen; the send button starts sendCommentAction, which does
        // its own empty-input check.
        if (id == R.id.rlback) {
            finish();
        } else if (id == R.id.bt_send) {
            sendCommentAction();
        }
    }

    //根据布局高度变化判断软键盘弹起或关闭
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // A bottom edge that moves up by more than keyHeight is read as the keyboard opening and
        // shows the input row. One that moves down by more than keyHeight is read as it closing
        // and hides the row. For example, a bottom going from 1920 to 1100 is a rise of 820. A
        // zero old or new bottom, as on the first layout pass, is ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            if (ll_content != null && ll_content.getVisibility() == View.GONE) {
                ll_content.setVisibility(View.VISIBLE);
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            if (ll_content != null && ll_content.getVisibility() == View.VISIBLE) {
                ll_content.setVisibility(View.GONE);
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
        // The trimmed text decides the button state, so whitespace-only input leaves send disabled
        // and greyed, matching the check in sendCommentAction.
        if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
            bt_send.setBackgroundResource(R.drawable.base_bt_no_send);
            bt_send.setTextColor(getResources().getColor(R.color.unsend));
            bt_send.setEnabled(false);
        } else {
            bt_send.setBackgroundResource(R.drawable.base_bt_send);
            bt_send.setTextColor(getResources().getColor(R.color.white));
            bt_send.setEnabled(true);
        }
    }
}
