/*
 * Plays one live class video and lists its comments in a RecyclerView, with a header row for
 * posting a new comment. init wires the views, reads the LivingInfo.DataBean passed under the
 * "data" extra, and builds the header with the player, input box, counter and send button. It then
 * requests the comments with BqaManager.NORML. That first response sets up the player, refills
 * oldDatas (the list the adapter was built on) and attaches the adapter. A posted comment repeats
 * the request with BqaManager.PULLREFRESH, which merges the new list through BqaManager instead.
 * Without the extra, info stays null: the request, posting and sharing all return early and the
 * loading view stays up. The lifecycle callbacks set JZVideoPlayer's static orientation fields and
 * release or restart playback.
 */
package com.velmelio.gsk_master.activity;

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
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.CommentRvAdapter;
import com.velmelio.gsk_master.bean.CommentInfo;
import com.velmelio.gsk_master.bean.LivingInfo;
import com.velmelio.gsk_master.bean.UpdateResInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MasterLivingActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Live entry handed in by the caller. When the "data" extra is missing it is null, and http,
     * doSendCommentAction and Share return without doing anything.
     */
    private LivingInfo.DataBean info;
    private ImageView ivBack;
    private ImageView ivShare;
    private RecyclerView rv;
    /**
     * Backing list given to the adapter in initRv. The first load clears and refills it in place,
     * so the adapter keeps working on this same list object.
     */
    private List<CommentInfo.DataBean.CommentBean> oldDatas;
    private CommentRvAdapter adapter;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;
    private Button btSend;
    private EditText etInput;
    private TextView tvNum;
    private View emptyView;
    /**
     * Header inflated in initRv and added to the adapter. The player, input box, counter and send
     * button all live inside it rather than in the activity layout.
     */
    private View headView;
    private TextView tvTitle;
    private JZVideoPlayerStandard player;
    private View activityRootView;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    /**
     * Set only at the end of initPlayer. onResume can run before the first response has called
     * setUp on the player, so it checks this flag before calling startVideo.
     */
    private boolean playerReady = false;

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
        return R.layout.master_activity_living;
    }

    @Override
    protected void init() {
        // Order matters: initIntent writes tvTitle, so initView must run first. The http callback
        // uses adapter, oldDatas and player, so initRv must run before http.
        showContent();
        initView();
        initIntent();
        initRv();
        //请求数据
        http(BqaManager.NORML);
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
        rlContent.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_st_title);


        //获取屏幕高度
        activityRootView = findViewById(R.id.rl_main);
        // The threshold comes from the display height in pixels. For example, a height of 1920
        // gives a keyHeight of 640, which onLayoutChange compares against.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;
    }

    private void initIntent() {
        info = (LivingInfo.DataBean) getIntent().getSerializableExtra("data");
        // With no entry passed in, a fixed default title is shown instead.
        if (info != null) {
            tvTitle.setText(info.getTITLE());
        } else {
            tvTitle.setText("直 播 课");
        }
    }

    /**
     * Called only from the first (NORML) comment response. It installs the ijkplayer-backed media
     * interface before setUp, uses IMG_URL2 for the thumbnail, plays PROTOCOL_URL1 in normal
     * window mode titled with TITLE, and starts at once.
     */
    private void initPlayer(CommentInfo.DataBean data) {
        JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());
        player.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtil.displayImage(this, player.thumbImageView, data.getIMG_URL2());
        player.backButton.setVisibility(View.GONE);
        player.batteryLevel.setVisibility(View.GONE);
        player.setUp(data.getPROTOCOL_URL1(),
                JZVideoPlayer.SCREEN_WINDOW_NORMAL,
                data.getTITLE());
        player.startVideo();
        //全屏铺满
        JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);

        // These are static fields shared by every JZVideoPlayer: full screen turns landscape and
        // the normal view stays portrait. onPause changes the full-screen value to sensor, and
        // onResume sets both again.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Marks setUp as done, so later onResume calls may restart playback.
        playerReady = true;
    }

    private void initRv() {
        headView = View.inflate(this, R.layout.master_headview_comment, null);
        //输入框
        etInput = (EditText) headView.findViewById(R.id.et_edit);
        //文字数量
        tvNum = (TextView) headView.findViewById(R.id.tv_num);
        //视频播放器
        player = (JZVideoPlayerStandard) headView.findViewById(R.id.player);
        //发送按钮
        btSend = (Button) headView.findViewById(R.id.bt_send);
        // The text is trimmed before the check, so input of only spaces shows the toast and sends
        // nothing.
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentText = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(commentText)) {
                    UiUtils.Toast("未输入评论内容", false);
                    return;
                }
                doSendCommentAction(commentText);
            }
        });

        //限制字符
        etInput.setFilters(new InputFilter[]{new MaxTextLengthFilter(101)});

        // The input filter caps the text at 100 characters, while the counter shows the trimmed
        // length out of 100. For example, 50 characters shows "50/100", and a trimmed length over
        // 101 shows "100/100". Empty trimmed text shows "0/100".
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count reads the field's trimmed text, so surrounding spaces are not counted.
                // For example, "  ab " shows "2/100".
                String trim = etInput.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    if (trim.length() > 101) {
                        tvNum.setText(100 + "/" + 100);
                    } else {
                        tvNum.setText(trim.length() + "/100");
                    }
                } else {
                    tvNum.setText("0" + "/100");
                }
            }
        });


        // The adapter is created over oldDatas with the header already attached. It is handed to
        // rv only later, by BqaManager.setRv in the first response.
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        adapter = new CommentRvAdapter(this, R.layout.master_comment, oldDatas);
        adapter.addHeaderView(headView);
    }

    /**
     * 执行发送评论
     */
    private void doSendCommentAction(String commentText) {
        // The comment needs info's ROW_ID as videoId, so without info nothing is sent.
        if (info == null) {
            return;
        }
        // Account, token, role and user name come from AccountUtils. type and platform are fixed
        // values, and content is the trimmed text from the send button.
        Map<String, String> params = new HashMap<>();
        params.put("type", "47");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("apptoken", AccountUtils.getToken(this));
        params.put("role", AccountUtils.getRole(this));
        params.put("platform", "8");
        params.put("userName", AccountUtils.getName(this));
        params.put("content", commentText);
        params.put("videoId", info.getROW_ID() + "");

        HttpUtils.post("https://www.app.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                // On a network failure the list scrolls back to position 0 and shows
                // BaseApplication.ERROR as a toast.
                rv.smoothScrollToPosition(0);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String json, int requestCode) {
                // A parse exception is only logged and leaves updateResInfo null, so nothing is
                // shown to the user. Empty JSON is likewise only logged.
                UpdateResInfo updateResInfo = null;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        updateResInfo = GsonUtil.jsonToBean(json, UpdateResInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (updateResInfo != null) {
                        // On state "200" the comments are reloaded with PULLREFRESH, so initPlayer
                        // is not called again. The input is cleared and the counter reset.
                        if ("200".equals(updateResInfo.getState())) {
                            UiUtils.Toast("评论成功", false);
                            //重新刷新评论数据
                            http(BqaManager.PULLREFRESH);
                            etInput.setText("");
                            tvNum.setText("0" + "/100");
                            rv.smoothScrollToPosition(0);
                        } else {
                            rv.smoothScrollToPosition(0);
                            UiUtils.Toast("评论成功,返回错误码:" + updateResInfo.getState(), false);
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
     * method is BqaManager.NORML for the first load or PULLREFRESH after a posted comment. It
     * decides whether the player is set up and whether the list is replaced or merged.
     */
    private void http(final int method) {
        if (info == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "46");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        map.put("rowId", info.getROW_ID() + "");


        HttpUtils.post("https://www.app.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                //跟加载更多无关,直接网络异常方法显示
                BqaManager.setErrorNet(rlLoading, null, method, adapter);
            }

            @Override
            public void onResponse(String json, int requestCode) {
                //将加载的界面至少隐藏
                if (rlLoading != null) {
                    // The loading view is hidden and the content shown on any server reply, even
                    // one that later fails to parse or has a non-200 state.
                    if (rlLoading.getVisibility() == View.VISIBLE) {
                        rlLoading.setVisibility(View.GONE);
                    }
                }
                if (rlContent != null) {
                    if (rlContent.getVisibility() != View.VISIBLE) {
                        rlContent.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(json)) {
                    CommentInfo commentInfo = null;
                    try {
                        commentInfo = GsonUtil.jsonToBean(json, CommentInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    // Any state other than "200", or a failed parse, falls to the else branch.
                    // There the toast shows the state, or "null" when parsing failed.
                    if (commentInfo != null && "200".equals(commentInfo.getState())) {
                        CommentInfo.DataBean data = commentInfo.getData();
                        if (data != null) {
                            // Only the first load sets up the player, so a reload after posting
                            // does not restart the video.
                            if (method == BqaManager.NORML) {
                                //填充播放器
                                initPlayer(data);
                            }

                            List<CommentInfo.DataBean.CommentBean> comment = data.getComment();
                            // A null comment list leaves the current list as it is, though the
                            // first load still attaches the adapter.
                            if (comment != null) {
                                if (method == BqaManager.NORML) {
                                    //首次加载
                                    oldDatas.clear();
                                    oldDatas.addAll(comment);
                                    BqaManager.setRv(emptyView, MasterLivingActivity.this, adapter, rv);
                                } else {
                                    //重新刷新数据
                                    BqaManager.updateRvBySmf(method, null, rv, oldDatas, comment, adapter);
                                    // Load-more stays off because the request has no paging
                                    // parameter and each reply holds the full comment list.
                                    adapter.setEnableLoadMore(false);
                                }
                            } else if (method == BqaManager.NORML) {
                                BqaManager.setRv(emptyView, MasterLivingActivity.this, adapter, rv);
                            }
                        }
                    } else {
                        // commentInfo is null when parsing threw an exception, so the state is
                        // read only when there is something to read it from.
                        String state = commentInfo != null ? commentInfo.getState() : null;
                        UiUtils.Toast("服务器返回异常,状态码是:" + state, false);
                        Log.i("test", "服务器返回异常,状态码是:" + state);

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
        // Registering here lets onLayoutChange watch the root view's bottom edge for keyboard show
        // and hide.
        activityRootView.addOnLayoutChangeListener(this);
        // The orientations reset in onPause are set again for this screen's player.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // onPause released every video, so playback starts again here, but only once initPlayer
        // has run.
        if (playerReady) {
            player.startVideo();
        }
    }

    /**
     * A drop in the root's bottom larger than keyHeight means the keyboard opened, and a rise
     * larger than keyHeight means it closed. With keyHeight 640, a bottom going from 1920 to 1100
     * (a drop of 820) scrolls to position 1 if there are comments. Going back to 1920 scrolls to
     * 0. Bottoms of 0 are ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //process keyboard is open or not
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            if (oldDatas != null && oldDatas.size() > 0)//软键盘弹起时滚动到第一条评论
                rv.smoothScrollToPosition(1);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            rv.smoothScrollToPosition(0);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the back and share icons registered this listener. The send button has its own
        // anonymous listener.
        int id = view.getId();
        if (id == R.id.iv_back) {
            //返回
            finish();
        } else if (id == R.id.iv_share) {
            Share();
        }
    }

    /**
     * 执行分享
     */
    private void Share() {
        // Both the share link and the title come from info, so without it nothing is shared.
        if (info == null) {
            return;
        }
        String shareUrl = "http://server3.app.example/JPXB/sharePage/pages/JPXGN_JPXB/videoLive/videoLive.html" + "?vid=" + info.getROW_ID() + "&appType=2";
        String imagePath = "http://203.0.113.10:8080/Appandroid/jpxblogo.png";
        String title = info.getTITLE();
        String content;
        // The school name is used when it is set; otherwise the user's name is used. Either is
        // followed by the live entry's BEGIN_TIME on a new line.
        if (TextUtils.isEmpty(AccountUtils.getSchoolName(this))) {
            content = AccountUtils.getName(this) + "邀您收听直播" + "\n时间:" + info.getBEGIN_TIME();
        } else {
            content = AccountUtils.getSchoolName(this) + "邀您收听直播" + "\n时间:" + info.getBEGIN_TIME();
        }
        // The same URL is passed twice to showOneShare. Every callback outcome is only logged.
        ShareManager.newInstance().showOneShare(this, title, shareUrl, content, imagePath, shareUrl, new OneKeyShareCallback() {
            @Override
            public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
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
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here is why onResume must call startVideo again. The full-screen orientation
        // goes back to following the sensor for other screens.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onDestroy() {
        //释放所有视频
        JZVideoPlayer.releaseAllVideos();
        // Videos are released before super.onDestroy runs.
        super.onDestroy();
    }
}
