/*
 * Plays a live-lesson video and shows its comment list on one screen. init runs initView,
 * initIntent and initRv in that order. This makes sure the title view, the lesson passed in the
 * "data" extra, and the adapter with its header all exist before http loads comments. The header
 * holds the player, the comment box and the send button. The first load also sets up the player,
 * and a successful send reloads the list as a pull refresh. onResume, onPause and onLayoutChange
 * keep playback and the list scroll in step with lifecycle and keyboard changes.
 */
package com.velmelio.gsk_parents.activity;

import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.sharesdk.framework.Platform;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OneKeyShareCallback;
import com.velmelio.common.manager.ShareManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MaxTextLengthFilter;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.video.JZMediaIjkplayer;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.CommentRvAdapter;
import com.velmelio.gsk_parents.bean.CommentInfo;
import com.velmelio.gsk_parents.bean.LivingInfo;
import com.velmelio.gsk_parents.bean.UpdateResInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 直播界面
 */
public class ParentLivingActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {

    private RecyclerView rv;
    private ImageView lvBack;
    private ImageView lvShare;
    private JZVideoPlayerStandard player;
    private View headView;
    private EditText etInput;
    private Button btSend;
    private RelativeLayout rlContent;
    private TextView tvNum;
    private List<CommentInfo.DataBean.CommentBean> oldDatas;
    private CommentRvAdapter adapter;
    private LivingInfo.DataBean info;
    private RelativeLayout rlLoading;
    private View emptyView;
    private View activityRootView;
    private TextView tvTitle;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private boolean playerReady = false;

    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_living;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initIntent();
        initRv();
        http(BqaManager.NORML);
    }

    public void initView() {
        lvBack = (ImageView) findViewById(R.id.iv_back);
        lvBack.setOnClickListener(this);
        lvShare = (ImageView) findViewById(R.id.iv_share);
        lvShare.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlLoading.setVisibility(View.VISIBLE);
        // The loading view shows and the content stays hidden until the first server answer in
        // http swaps them.
        rlContent.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_st_title);
        activityRootView = findViewById(R.id.rl_main);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // Worked example: a display 1920 pixels high gives keyHeight 640. Only a layout change of
        // more than 640 pixels in height then counts as the keyboard opening or closing in
        // onLayoutChange.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
    }

    private void initIntent() {
        // The extra may be absent. In that case the title falls back to the fixed text, Share
        // returns early, and http sends an empty rowId.
        info = (LivingInfo.DataBean) getIntent().getSerializableExtra("data");
        if (info != null) {
            tvTitle.setText(info.getTITLE());
        } else {
            tvTitle.setText("直 播 课");
        }
    }

    /**
     * 初始化列表头布局中的播放器
     */
    private void initPlayer(CommentInfo.DataBean data) {
        // The media engine is a static JZVideoPlayer setting, so it is set before setUp and
        // startVideo act on this player.
        JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());
        player.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtil.displayImage(this, player.thumbImageView, data.getIMG_URL2(), R.drawable.defaultimage);
        //加载播放器需要的参数
        player.backButton.setVisibility(View.GONE);//隐藏播放器左上角的返回键
        player.batteryLevel.setVisibility(View.GONE);//隐藏电池电量显示
        // The video URL and title come from the comment response, not from the intent extra, which
        // is why the player can only be set up after the first load.
        player.setUp(data.getPROTOCOL_URL1(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, data.getTITLE());
        player.startVideo();//开始播放
        JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//全屏时横屏
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//非全屏时竖屏
        // onResume restarts playback only once this flag is set; before the first successful load
        // the player has no source.
        playerReady = true;
    }

    /**
     * 初始化列表相关
     */
    private void initRv() {
        headView = View.inflate(this, R.layout.parent_headview_comment, null);
        etInput = (EditText) headView.findViewById(R.id.et_edit);
        tvNum = (TextView) headView.findViewById(R.id.tv_num);
        // The player lives inside the header view, so initPlayer depends on initRv having found it
        // first.
        player = (JZVideoPlayerStandard) headView.findViewById(R.id.player);
        btSend = (Button) headView.findViewById(R.id.bt_send);//发送按钮
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces is rejected with a toast instead of
                // being sent.
                String commentText = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(commentText)) {
                    UiUtils.Toast("未输入评论内容", false);
                    return;
                }
                doSendCommentAction(commentText);
            }
        });//点击发送
        etInput.setFilters(new InputFilter[]{new MaxTextLengthFilter(101)});//设置最大字符长度为101
        //edittext輸入监听
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter uses the trimmed length. Blank text resets the counter to zero.
                String comment = etInput.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    if (comment.length() > 101) {
                        tvNum.setText("100/100");
                    } else {
                        tvNum.setText(comment.length() + "/100");
                    }
                } else {
                    tvNum.setText("0/100");
                }
            }
        });
        // This list is handed to the adapter below, and http later edits it in place with clear
        // and addAll rather than assigning a new list.
        oldDatas = new ArrayList<>();
        // The empty view is passed to BqaManager.setRv on the first load.
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);//空布局
        adapter = new CommentRvAdapter(this, R.layout.parent_comment, oldDatas);
        adapter.addHeaderView(headView);//将头布局添加到rv中去
    }

    /**
     * 发送评论
     */
    private void doSendCommentAction(String comment) {
        // The request goes to the same endpoint as http, but with type "47" plus the user's name,
        // the comment text and the lesson's ROW_ID as videoId.
        Map<String, String> params = new HashMap<>();
        params.put("type", "47");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("apptoken", AccountUtils.getToken(this));
        params.put("role", AccountUtils.getRole(this));
        params.put("platform", "8");//服务器规定的android平台
        params.put("userName", AccountUtils.getName(this));
        params.put("content", comment);
        params.put("videoId", "" + info.getROW_ID());//课程的rowId
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the list returns to the top and the typed text stays in the
                // box.
                rv.smoothScrollToPosition(0);//滚动回列表顶部
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty response is only logged; the user sees no toast.
                if (!TextUtils.isEmpty(response)) {
                    UpdateResInfo updateResInfo = null;
                    try {
                        updateResInfo = GsonUtil.jsonToBean(response, UpdateResInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    // If parsing failed, updateResInfo is still null and nothing happens beyond
                    // the log line.
                    if (updateResInfo != null) {
                        if ("200".equals(updateResInfo.getState())) {
                            UiUtils.Toast("评论成功", false);
                            // The reload uses PULLREFRESH, so initPlayer is not called again and
                            // the new comment arrives through updateRvBySmf.
                            http(BqaManager.PULLREFRESH);//刷新
                            // Clearing the text fires afterTextChanged, which resets the counter.
                            // The counter is reset on the next line.
                            etInput.setText("");//清空输入框
                            tvNum.setText("0/100");
                            rv.smoothScrollToPosition(0);//滚动回列表顶部
                        } else {
                            // A non-200 state keeps the typed text in the box and shows the
                            // returned code in a toast.
                            rv.smoothScrollToPosition(0);//滚动回列表顶部
                            UiUtils.Toast("评论失败,返回错误码:" + updateResInfo.getState(), false);
                            Log.i("test", "返回器返回异常,错误码是:" + updateResInfo.getState());
                        }
                    }
                } else {
                    Log.i("test", "服务返回数据异常");
                }
            }
        });
    }

    /**
     * 网络接口
     */
    private void http(final int method) {
        // Loads the lesson's comments with type "46". The method argument picks the path: NORML,
        // used once from init, also sets up the player and attaches the list. Other values, such
        // as PULLREFRESH, merge the new comments through updateRvBySmf.
        Map<String, String> params = new HashMap<>();
        params.put("type", "46");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("role", AccountUtils.getRole(this));
        params.put("apptoken", AccountUtils.getToken(this));
        params.put("platform", "8");//服务器规定的android平台
        // When no lesson was passed in, rowId is sent as an empty string.
        params.put("rowId", "" + (info != null ? info.getROW_ID() : ""));
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // This screen has no refresh layout, so null fills that slot. The loading view,
                // the method and the adapter go to BqaManager for the error state.
                BqaManager.setErrorNet(rlLoading, null, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading view gives way to the content on any answer, even an empty or failed
                // one, so the screen never stays on the spinner once the server replies.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE)
                    rlContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(response)) {
                    CommentInfo commentInfo = null;
                    try {
                        commentInfo = GsonUtil.jsonToBean(response, CommentInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    // A non-200 state shows a toast. A parse failure leaves commentInfo null and
                    // is only logged.
                    if (commentInfo != null && "200".equals(commentInfo.getState())) {
                        CommentInfo.DataBean data = commentInfo.getData();
                        if (data != null) {
                            if (method == BqaManager.NORML) {//如果是初始化,要添加视频播放器需要的数据
                                initPlayer(data);
                            }
                            List<CommentInfo.DataBean.CommentBean> comment = data.getComment();
                            // A null comment list leaves the current list as it is, though the first
                            // load still attaches the adapter. The player can still be set up above.
                            if (comment != null) {
                                if (method == BqaManager.NORML) {
                                    oldDatas.clear();
                                    oldDatas.addAll(comment);
                                    BqaManager.setRv(emptyView, ParentLivingActivity.this, adapter, rv);
                                } else {
                                    BqaManager.updateRvBySmf(method, null, rv, oldDatas, comment, adapter);
                                    // Load-more is turned off after each refresh; this request
                                    // sends no paging parameter.
                                    adapter.setEnableLoadMore(false);
                                }
                            } else if (method == BqaManager.NORML) {
                                BqaManager.setRv(emptyView, ParentLivingActivity.this, adapter, rv);
                            }
                        }
                    } else if (commentInfo != null) {
                        UiUtils.Toast("服务器返回异常,状态码是:" + commentInfo.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + commentInfo.getState());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and registers this activity's onLayoutChange on the root view.
        activityRootView.addOnLayoutChangeListener(this);
        // onPause releases all videos and resets the static orientation settings, so both playback
        // and landscape full screen are restored here.
        if (playerReady) {
            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            player.startVideo();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Worked example with keyHeight 640: bottom falling from 1920 to 1100 (a drop of 820)
        // counts as the keyboard opening. The list then scrolls to position 1, just past the
        // header at 0, but only when there are comments.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {//软件盘弹起
            if (oldDatas != null && oldDatas.size() > 0) {
                rv.smoothScrollToPosition(1);
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) { //软件盘关闭
            // When the layout grows back by more than keyHeight, the list returns to the header
            // with the player and the input box.
            rv.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.iv_share) {//分享
            // Share does nothing unless a lesson came in the intent extra.
            Share();
        }
    }

    /**
     * 分享
     */
    private void Share() {
        if (info == null) {
            return;
        }
        String url = "http://share.platform.example/JPXB/sharePage/pages/JPXGN_JPXB/videoLive/videoLive.html?vid=" + info.getROW_ID() + "&appType=2";
        String title = info.getTITLE();
        // The school name is used when it is not empty; otherwise the user's name is used. Either
        // one is followed by the lesson's begin time.
        String content = TextUtils.isEmpty(AccountUtils.getSchoolName(ParentLivingActivity.this)) ? AccountUtils.getName(ParentLivingActivity.this) + "邀您收听直播\n时间:" + info.getBEGIN_TIME() : AccountUtils.getSchoolName(ParentLivingActivity.this) + "邀您收听直播\n时间:" + info.getBEGIN_TIME();
        // All three share callbacks only write a log line.
        ShareManager.newInstance().showOneShare(ParentLivingActivity.this, title, url, content, "http://203.0.113.10:8080/Appandroid/jpxblogo.png", url, new OneKeyShareCallback() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("test", "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("test", "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("test", "取消分享");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the press, for example by leaving full
        // screen. In that case the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // FULLSCREEN_ORIENTATION and NORMAL_ORIENTATION are static and shared by every
        // JZVideoPlayer. They are set back while this screen is not in front, and onResume
        // reapplies landscape full screen.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onDestroy() {
        // Videos are released before the base class tears the activity down.
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    protected boolean isNeedShowTitle() {
        // The layout has its own title text and back button, so the base title is not needed and
        // setTitleText returns null.
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
