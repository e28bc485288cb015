/*
 * Plays a live lesson video and shows its comments, with a box for posting new ones. The lesson
 * arrives as a serializable intent extra, and its row id keys both the comment request and each
 * posted comment. The first load fetches the lesson data, starts the player from it and fills the
 * shared comment list. After a successful post, the same request runs in refresh mode and only
 * updates the list. The player, input box, counter and send button sit in a header view added to
 * the comment adapter, so list position 0 is that header. Lifecycle hooks restart, release and set
 * the orientation of the player, and a layout listener scrolls the list when the soft keyboard
 * opens or closes.
 */
package com.velmelio.gsk_teacher.activity;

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
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.CommentRvAdapter;
import com.velmelio.gsk_teacher.bean.CommentInfo;
import com.velmelio.gsk_teacher.bean.LivingInfo;
import com.velmelio.gsk_teacher.bean.UpdateResInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherLivingActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {


    private RecyclerView rv;
    private JZVideoPlayerStandard player;
    private EditText etInput;
    private Button btSend;
    private CommentRvAdapter adapter;
    /**
     * Backs the comment adapter. A first load refills it in place, and refreshes go through
     * BqaManager.updateRvBySmf.
     */
    private List<CommentInfo.DataBean.CommentBean> oldDatas;
    /**
     * The lesson passed in the "data" extra. Its ROW_ID is read by the comment request, by posting
     * and by sharing, and its title and start time are read by sharing.
     */
    private LivingInfo.DataBean info;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;
    private View headView;
    private View emptyView;
    private TextView tvNum;
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivShare;
    private View activityRootView;
    /**
     * Screen height measured in initView. A third of it, keyHeight, is how far the root layout's
     * bottom must move before the keyboard is treated as opened or closed.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    /**
     * Set only after initPlayer has configured the player, so onResume does not start a player
     * that has no video source yet.
     */
    private boolean playerReady = false;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_living;
    }

    @Override
    protected void init() {
        // init builds the header and adapter in initRv before calling http, because the response
        // callback fills oldDatas and starts the player found in the header.
        showContent();
        initView();
        initIntent();
        initRv();
        http(BqaManager.NORML);
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlLoading.setVisibility(View.VISIBLE);
        // Content stays hidden behind the loading view until the first successful response swaps
        // them.
        rlContent.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_st_title);
        //监听软键盘的显示和隐藏
        activityRootView = findViewById(R.id.rl_main);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // Example: with a screen height of 1920, keyHeight is 640, so the root's bottom edge must
        // move by more than 640 pixels before onLayoutChange reacts.
        keyHeight = screenHeight / 3; //阀值设置为屏幕高度的1/3
    }

    private void initIntent() {
        // When the extra is missing, only the title falls back to a fixed caption. Later steps
        // still read ROW_ID from info.
        info = (LivingInfo.DataBean) getIntent().getSerializableExtra("data");
        if (info != null) {
            tvTitle.setText(info.getTITLE());
        } else {
            tvTitle.setText("直 播 课");
        }
    }

    private void initPlayer(CommentInfo.DataBean data) {
        //将视频解码的方式设置为IJK
        JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());
        //封面图铺满
        player.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置封面图
        ImageUtil.displayImage(this, player.thumbImageView, data.getIMG_URL2(), R.drawable.defaultimage);
        //隐藏返回键和电池
        player.backButton.setVisibility(View.GONE);
        player.batteryLevel.setVisibility(View.GONE);
        // The stream address and title come from the comment response, not from the intent extra,
        // so the player can only start after the first load succeeds.
        player.setUp(data.getPROTOCOL_URL1()
                , JZVideoPlayer.SCREEN_WINDOW_NORMAL, data.getTITLE());
        player.startVideo();
        //设置视频画面的显示方式
        JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        //设置横屏竖屏
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        playerReady = true;
    }

    private void initRv() {
        headView = View.inflate(this, R.layout.teacher_headview_comment, null);
        etInput = (EditText) headView.findViewById(R.id.et_edit);
        tvNum = (TextView) headView.findViewById(R.id.tv_num);
        player = (JZVideoPlayerStandard) headView.findViewById(R.id.player);
        btSend = (Button) headView.findViewById(R.id.bt_send);
        // Only non-blank text is posted. Text made only of spaces counts as empty, because it is
        // trimmed before the check.
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    UiUtils.Toast("未输入评论内容", false);
                    return;
                }
                doSendCommentAction(input);
            }
        });

        // The filter caps the raw text at 101 characters, and the counter below shows the trimmed
        // length over 100.
        etInput.setFilters(new InputFilter[]{new MaxTextLengthFilter(101)});
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces at either end are trimmed before counting. Example: the input "  hello  "
                // shows "5/100".
                String input = etInput.getText().toString().trim();
                // With empty trimmed input the counter returns to "0/100".
                if (TextUtils.isEmpty(input)) {
                    tvNum.setText("0/100");
                    return;
                }
                if (input.length() > 101) {
                    tvNum.setText("100/100");
                } else {
                    tvNum.setText(input.length() + "/100");
                }
            }
        });

        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        adapter = new CommentRvAdapter(this, R.layout.teacher_comment, oldDatas);
        // The header with the player and the input becomes adapter position 0, which is why the
        // keyboard handling scrolls to 1 to reach the first comment.
        adapter.addHeaderView(headView);
    }

    private void doSendCommentAction(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "47");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("apptoken", AccountUtils.getToken(this));
        params.put("role", AccountUtils.getRole(this));
        params.put("platform", "8");
        params.put("userName", AccountUtils.getName(this));
        params.put("content", content);
        // videoId is the lesson's row id, the same key the comment list request sends as rowId.
        params.put("videoId", info.getROW_ID() + "");
        //发送请求
        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                rv.smoothScrollToPosition(0);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {

                if (!TextUtils.isEmpty(response)) {
                    UpdateResInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, UpdateResInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            UiUtils.Toast("评论成功", false);
                            //请求评论列表
                            http(BqaManager.PULLREFRESH);
                            etInput.setText("");
                            tvNum.setText("0/100");

                            rv.smoothScrollToPosition(0);
                        } else {
                            rv.smoothScrollToPosition(0);
                            UiUtils.Toast("评论成功,返回错误码:"+info.getState(), false);
                            //返回器返回异常
                            Log.i("test", "返回器返回异常,错误码是:"+info.getState());
                        }
                    }
                } else {
                    //服务返回数据异常
                    Log.i("test", "服务返回数据异常");
                }
            }
        });
    }

    /**
     * 272: 首次加载并初始化播放器, 288: 发表评论后刷新评论列表
     */
    private void http(final int requestType) {

        Map<String, String> params = new HashMap<>();
        params.put("type", "46");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("role", AccountUtils.getRole(this));
        params.put("apptoken", AccountUtils.getToken(this));
        params.put("platform", "8");
        params.put("rowId", info.getROW_ID() + "");
        //发送请求
        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is handed to BqaManager.setErrorNet together with the request
                // type, and the loading view is passed in.
                BqaManager.setErrorNet(rlLoading, null, requestType, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading view is swapped for the content on any response, even one that later
                // fails to parse, so the screen never stays stuck on loading.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) rlLoading.setVisibility(View.GONE);
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) rlContent.setVisibility(View.VISIBLE);
                CommentInfo info = null;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        info = GsonUtil.jsonToBean(response, CommentInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    //返回成功
                    if ((info != null && ("200".equals(info.getState())))) {
                        CommentInfo.DataBean data = info.getData();
                        if (data != null) {
                            // Only a first load starts the player. A refresh after posting leaves
                            // the running video alone.
                            if (requestType == BqaManager.NORML) {
                                //初始化直播播放
                                initPlayer(data);
                            }
                            List<CommentInfo.DataBean.CommentBean> comment = data.getComment();
                            if (comment != null) {
                                if (requestType == BqaManager.NORML) {
                                    oldDatas.clear();
                                    oldDatas.addAll(comment);
                                    BqaManager.setRv(emptyView, TeacherLivingActivity.this, adapter, rv);
                                } else {
                                    // No refresh layout exists on this screen, so null is passed
                                    // and BqaManager only updates the RecyclerView and the shared
                                    // list.
                                    BqaManager.updateRvBySmf(requestType, null, rv, oldDatas, comment, adapter);
                                    adapter.setEnableLoadMore(false);
                                }
                            } else if (requestType == BqaManager.NORML) {
                                BqaManager.setRv(emptyView, TeacherLivingActivity.this, adapter, rv);
                            }
                        }
                    } else {
                        //返回异常
                        String state = info != null ? info.getState() : null;
                        UiUtils.Toast("服务器返回异常,状态码是:"+state,false);
                        Log.i("test", "服务器返回异常,状态码是:"+state);
                    }
                } else {
                    //返回数据为空
                    Log.i("test", "服务器返回数据为空");
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //设置横屏竖屏
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The video restarts on return only if it was set up before, because onPause releases
        // every player.
        if (playerReady) {
            player.startVideo();
        }
        //添加layout大小发生改变监听器
        activityRootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // 现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            //软键盘处于弹起状态下
            if (oldDatas != null && oldDatas.size() > 0) {
                // Position 1 is the first comment, just below the header. It is used only when
                // comments exist, since otherwise no such position exists.
                rv.smoothScrollToPosition(1);
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            //软键盘处于关闭状态
            rv.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            Share();
        }
    }

    private void Share() {
        // The share link carries the lesson's row id as vid and a fixed appType value.
        String url = "http://server3.server.example/JPXB/sharePage/pages/JPXGN_JPXB/videoLive/videoLive.html?vid=" + info.getROW_ID()+"&appType=2";
        String title = info.getTITLE();
        String schoolName = AccountUtils.getSchoolName(this);
        String userName = AccountUtils.getName(this);
        String startTime = info.getBEGIN_TIME();
        String text = "";
        // The invitation names the school when the account has one, and the user otherwise,
        // followed by a line with the lesson's start time.
        if (TextUtils.isEmpty(schoolName)) {
            text = userName + "邀您收听直播" + "\n" +
                    "时间:" + startTime;
        } else {
            text = schoolName + "邀您收听直播" + "\n" +
                    "时间:" + startTime;
        }
        // The callbacks only log the outcome, so the user sees no message after sharing.
        ShareManager.newInstance().showOneShare(this, title, url, text, "http://203.0.113.10:8080/Appandroid/jpxblogo.png", url, new OneKeyShareCallback() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("test","分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("test","分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("test","取消分享");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the press, the activity stays open. Otherwise
        // the normal back behaviour finishes it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player is released when the screen leaves the foreground. The full-screen
        // orientation goes back to following the sensor, so other screens are not locked to
        // landscape.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onDestroy() {
        // Players are released before the base class tears the activity down.
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }
}
