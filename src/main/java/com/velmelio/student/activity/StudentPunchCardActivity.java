/*
 * Shows a student's punch-card (check-in) summary and lets a student share a lesson's preview or
 * review progress, then mark it checked in. On start, a type 25 request fills the summary counters
 * and a grid of per-lesson states, and hides the loading view. Tapping preview or review in a grid
 * cell triggers two requests. A type 26 request rewrites the per-lesson counters for that lesson.
 * For role "0", a type 34 request fetches figures for the share text. A completed share can send a
 * type 30 sync, which flips that cell's state to "2" and adds one to the displayed check-in count.
 * Everything runs on the shared `oldDatas` list, where grid position p stands for lesson number p
 * + 1.
 */
package com.velmelio.student.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.OneKeyShareCallback;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.manager.ShareManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StCardGvAdapter;
import com.velmelio.student.bean.LessonInfo;
import com.velmelio.student.bean.PunchCardInfo;
import com.velmelio.student.bean.ResultInfo;
import com.velmelio.student.bean.ShareLessonInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Screen reachable through the router path; it has no title bar and closes only through the back
 * icon.
 */
@Route(path = "/student/StudentPunchCardActivity")
public class StudentPunchCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Account whose records are shown: the "acc" intent extra when present, else the logged-in
     * account. The type 25 and 26 requests use it, while the study-info and sync requests always
     * use the logged-in account.
     */
    private String acc;
    private String apptoken;
    private ImageView ivBack;

    private TextView tvCardNum;

    private TextView tvZwdc;
    private TextView tvZwdcLesson;

    private TextView tvXxsc;
    private TextView tvXxscLesson;

    private TextView tvLjzw;
    private TextView tvLjxxsc;
    private GridView gv;

    private RelativeLayout rlLoadingView;
    private LinearLayout llContent;
    private RelativeLayout emptyView;
    private TextView tvMsg;

    /**
     * Per-lesson states from the type 25 response, in grid order; index p is lesson p + 1, and
     * preview/review values "1" or "2" decide what a tap does.
     */
    private List<PunchCardInfo.DataBean.LessonStateBean> oldDatas;

    /**
     * Created only once the summary returns a non-empty lesson list; the sync callback calls
     * notifyDataSetChanged on it after editing oldDatas.
     */
    private StCardGvAdapter adapter;

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_punch_card;
    }

    /**
     * Views must be bound and acc/apptoken set before http() runs, because its callbacks write to
     * those views and its request reads those fields.
     */
    @Override
    protected void init() {
        showContent();
        initView();
        initIntent();
        http();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvCardNum = (TextView) findViewById(R.id.tv_card_num);

        tvZwdc = (TextView) findViewById(R.id.tv_zwdc);
        tvZwdcLesson = (TextView) findViewById(R.id.tv_zwdc_lesson);

        tvXxsc = (TextView) findViewById(R.id.tv_xxsc);
        tvXxscLesson = (TextView) findViewById(R.id.tv_xxsc_lesson);

        tvLjzw = (TextView) findViewById(R.id.tv_ljzw);
        tvLjxxsc = (TextView) findViewById(R.id.tv_ljxxsc);

        gv = (GridView) findViewById(R.id.gv);

        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        // Starts with only the loading view showing; the summary response later reveals either the
        // content or the empty view.
        rlLoadingView.setVisibility(View.VISIBLE);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        llContent.setVisibility(View.GONE);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        tvMsg = (TextView) findViewById(R.id.tv_content);
        tvMsg.setText("暂无打卡记录");
        emptyView.setVisibility(View.GONE);
    }

    private void initIntent() {
        String accExtra = getIntent().getStringExtra("acc");
        // An empty or missing extra falls back to the stored account, so opening the screen
        // without extras shows the current user.
        if (TextUtils.isEmpty(accExtra)) {
            acc = AccountUtils.getAccount(this);
        } else {
            acc = accExtra;
        }
        apptoken = AccountUtils.getToken(this);

    }

    /**
     * Loads the summary. The loading view is hidden on both error and response. A failed request,
     * unparsable JSON or a null data object leaves content and empty views both hidden, so the
     * screen stays blank.
     */
    private void http() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "25");
        map.put("acc", acc);
        map.put("role", "0");
        map.put("apptoken", apptoken);
        map.put("platform", "8");
        Log.i("test", "platform=8");
        HttpUtils.post("https://www.app.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoadingView != null) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoadingView != null) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)) {
                    PunchCardInfo mInfo = null;
                    try {
                        // Parse failures are caught and logged, leaving mInfo null so the rest of
                        // the response is skipped.
                        mInfo = GsonUtil.jsonToBean(response, PunchCardInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }
                    if (mInfo != null) {
                        if ("200".equals(mInfo.getState())) {
                            PunchCardInfo.DataBean data = mInfo.getData();
                            if (data != null) {
                                String lessonWord = data.getLesson_word();
                                String lessonTime = data.getLesson_time();
                                String allWord = data.getAll_word();
                                String allTime = data.getAll_time();
                                String lessonLast = data.getLesson_last();
                                String frequency = data.getFrequency();
                                // isAll true also fills the totals and the check-in count, which
                                // the per-lesson request leaves untouched.
                                setWordsAndTimes(true, lessonWord, lessonTime, allWord, allTime, lessonLast, frequency);
                                oldDatas = data.getLesson_state();
                                // A null or empty lesson list shows the empty message instead of
                                // the grid, and the adapter is never built in that case.
                                if (oldDatas != null && oldDatas.size() != 0) {
                                    emptyView.setVisibility(View.GONE);
                                    llContent.setVisibility(View.VISIBLE);
                                    initGv();
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                    llContent.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Any state other than "200" is shown to the user as a toast carrying
                            // the returned code.
                            UiUtils.Toast("返回异常码是:" + mInfo.getState(), false);
                            Log.i("test", "返回异常码是:" + mInfo.getState());
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the counters, substituting "0" for empty strings. The first three fields always
     * change, while the totals and check-in count change only when isAll is true. Times are shown
     * after integer division by 60, so "150" displays as 2. Integer.parseInt requires a plain
     * decimal string; any other text throws NumberFormatException, which is not caught here.
     */
    private void setWordsAndTimes(boolean isAll, String lessonWord, String lessonTime, String allWord, String allTime, String lessonLast, String frequency) {
        if (TextUtils.isEmpty(lessonWord)) {
            tvZwdc.setText("0");
        } else {
            tvZwdc.setText(lessonWord);
        }
        // Lesson number "0" is shown as "Lesson1", and any other value such as "5" as "Lesson 5";
        // both lesson labels always show the same number.
        if ("0".equals(lessonLast)) {
            tvZwdcLesson.setText("Lesson" + 1);
            tvXxscLesson.setText("Lesson" + 1);
        } else {
            tvZwdcLesson.setText("Lesson " + lessonLast);
            tvXxscLesson.setText("Lesson " + lessonLast);
        }


        if (TextUtils.isEmpty(lessonTime)) {
            tvXxsc.setText("0");
        } else {
            // Truncating division: "59" shows 0 and "119" shows 1.
            tvXxsc.setText((Integer.parseInt(lessonTime) / 60) + "");
        }

        if (isAll) {
            if (TextUtils.isEmpty(allWord)) {
                tvLjzw.setText("0");
            } else {
                tvLjzw.setText(allWord);
            }

            if (TextUtils.isEmpty(allTime)) {
                tvLjxxsc.setText("0");
            } else {
                tvLjxxsc.setText((Integer.parseInt(allTime) / 60) + "");
            }
            if (TextUtils.isEmpty(frequency)) {
                tvCardNum.setText("0");
            } else {
                tvCardNum.setText(frequency);
            }
        }
    }


    private void initGv() {
        // Grid callbacks pass the tapped position; preview is forwarded as type 1 and review as
        // type 2, and doHttpLessonInfo keeps those codes.
        adapter = new StCardGvAdapter(StudentPunchCardActivity.this, oldDatas, R.layout.st_gv_item_lesson, new StCardGvAdapter.PrepareAndReviewClickListener() {
            @Override
            public void onPrepaerClick(int position) {
                doHttpLessonInfo(1, position);
            }

            @Override
            public void onReviewClick(int position) {
                doHttpLessonInfo(2, position);
            }
        });
        gv.setAdapter(adapter);
    }

    /**
     * Reads the tapped lesson's preview (type 1) or review (type 2) state. "1" reloads the lesson
     * and, for role "0", starts a share that will sync. "2" does the same but shares without
     * syncing. Any other state does nothing. Both paths run doGetLessonDetailsAction first because
     * it opens the loading popup that both responses dismiss.
     */
    private void doHttpLessonInfo(int type, int position) {
        if (type == 1) {
            String preview = oldDatas.get(position).getPreview();
            if ("1".equals(preview)) {
                // 学习过,没打卡,可以分享打卡
                doGetLessonDetailsAction(type, position);
                // Only accounts whose stored role is "0" reach the share flow; other roles just
                // see the lesson figures refresh.
                if ("0".equals(AccountUtils.getRole(StudentPunchCardActivity.this))) {
                    getStudyInfo(type, position, true);
                }
            } else if ("2".equals(preview)) {
                // 已打卡,只分享
                doGetLessonDetailsAction(type, position);
                if ("0".equals(AccountUtils.getRole(StudentPunchCardActivity.this))) {
                    getStudyInfo(type, position, false);
                }
            }
        } else if (type == 2) {
            String review = oldDatas.get(position).getReview();
            if ("1".equals(review)) {
                // 学习过,没打卡,可以分享打卡
                doGetLessonDetailsAction(type, position);
                if ("0".equals(AccountUtils.getRole(StudentPunchCardActivity.this))) {
                    getStudyInfo(type, position, true);
                }
            } else if ("2".equals(review)) {
                doGetLessonDetailsAction(type, position);
                if ("0".equals(AccountUtils.getRole(StudentPunchCardActivity.this))) {
                    getStudyInfo(type, position, false);
                }
            }
        }
    }

    /**
     * Requests the student's per-lesson study figures (type 34) and passes them to doShareAction.
     * The lesson id is position + 1 and the module is type - 1, so a review tap on position 4
     * sends lessonId 5 and module 1. isCanSync is carried through unchanged to decide whether a
     * finished share syncs.
     */
    private void getStudyInfo(final int type, final int position, final boolean isCanSync) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "34");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", "0");
        map.put("lessonId", position + 1 + "");
        map.put("module", (type - 1) + "");
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        HttpUtils.post("https://www.app.example:8018/ycsj_platform_nce2/HengMsg", map, StudentPunchCardActivity.this,
                new HttpUtils.CallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.Toast(BaseApplication.ERROR, false);
                        // The popup is dismissed on error as well, since doGetLessonDetailsAction
                        // opened it and may already have closed it.
                        PopUpManager.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Whichever of the two parallel lesson requests answers first closes the
                        // shared loading popup.
                        PopUpManager.dismiss();
                        if (!TextUtils.isEmpty(response)) {
                            ShareLessonInfo mInfo = null;
                            try {
                                mInfo = GsonUtil.jsonToBean(response, ShareLessonInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("test", "数据解析异常");
                            }
                            Log.i("test", "单元：" + response);
                            if (mInfo != null) {
                                if ("200".equals(mInfo.getState())) {
                                    ShareLessonInfo.DataBean data = mInfo.getData();
                                    if (data != null) {
                                        String stuWord = data.getStu_word();
                                        String stuText = data.getStu_text();
                                        String stuTime = data.getStu_time();
                                        // The share starts only on a "200" state with non-null
                                        // data, so a failed lookup silently cancels sharing.
                                        doShareAction(type, position, stuWord, stuText, stuTime,isCanSync);
                                    }
                                } else {
                                    UiUtils.Toast("返回异常码是:" + mInfo.getState(), false);
                                    Log.i("test", "返回异常码是:" + mInfo.getState());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 请求单元信息
     */
    private void doGetLessonDetailsAction(final int type, final int lessonIndex) {
        // Opens the loading popup that this callback and getStudyInfo's both dismiss.
        PopUpManager.showPop(this, R.layout.base_small_loading, 1.0f, this, null);
        Map<String, String> map = new HashMap<>();
        map.put("type", "26");
        map.put("acc", acc);
        map.put("role", "0");
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        // Grid position is zero-based while the server's lesson numbers start at 1, so position 0
        // is sent as lesson 1.
        map.put("lesson", (lessonIndex + 1) + "");
        HttpUtils.post("https://www.app.example:8018/ycsj_platform_nce2/HengMsg", map, StudentPunchCardActivity.this,
                new HttpUtils.CallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.Toast(BaseApplication.ERROR, false);
                        PopUpManager.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PopUpManager.dismiss();
                        if (!TextUtils.isEmpty(response)) {
                            LessonInfo mInfo = null;
                            try {
                                mInfo = GsonUtil.jsonToBean(response, LessonInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("test", "数据解析异常");
                            }
                            Log.i("test", "单元：" + response);
                            if (mInfo != null) {
                                if ("200".equals(mInfo.getState())) {
                                    LessonInfo.DataBean data = mInfo.getData();
                                    if (data != null) {
                                        String word_num = data.getWork_num();
                                        // Concatenating with "" turns the study time into a string
                                        // for setWordsAndTimes, which then divides it by 60.
                                        String studyTime = "" + data.getStudy_time();
                                        String lesson_id = data.getLesson_id();
                                        // isAll is false, so only the per-lesson counters and
                                        // lesson labels switch to this lesson; totals and the
                                        // check-in count keep their summary values.
                                        setWordsAndTimes(false, word_num, studyTime, word_num, studyTime, lesson_id, "");
                                    }
                                } else {
                                    UiUtils.Toast("返回异常码是:" + mInfo.getState(), false);
                                    Log.i("test", "返回异常码是:" + mInfo.getState());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds the share page link from the logged-in account, role, lesson id (position + 1) and
     * module (type - 1), plus a sentence quoting the fetched word, text and minute counts. It then
     * opens the share sheet. Only a completed share with isCanSync true leads to a server sync;
     * errors and cancels are just logged.
     */
    private void doShareAction(final int type, final int position, String stuWord, String stuText, String stuTime, final boolean isCanSync) {
        String account = AccountUtils.getAccount(StudentPunchCardActivity.this);
        String role = AccountUtils.getRole(StudentPunchCardActivity.this);
        String webUrl = "http://server3.app.example/JPXB/sharePage/pages/JPXB/new_2_sharing_interface/share_revise_preparation.html" +
                "?acc=" + account + "&role=" + role + "&lessonId=" + (position + 1) + "&module=" + (type - 1);
        // getType(type) supplies the activity word, so type 1 reads as preview, type 2 as review,
        // and anything else as study.
        String text = AccountUtils.getName(StudentPunchCardActivity.this) +
                "同学在金牌学霸lesson" + (position + 1) + getType(type) + "了" +
                stuWord + "个单词，" + stuText + "篇课文,该课学习了" + stuTime +
                "分钟";

        ShareManager.newInstance().showOneShare(StudentPunchCardActivity.this,
                text,
                webUrl, "分享内容",
                "http://203.0.113.10:8080/Appandroid/jpxblogo.png",
                webUrl, new OneKeyShareCallback() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
                        Log.i("test", "分享成功");
                        //是否需要同步服务器
                        if (isCanSync) {
                            httpSyncState(type, position);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        Log.i("test", "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Log.i("test", "取消分享");
                    }
                });
    }

    /**
     * 分享后同步打卡状态
     *
     * @param type
     * @param position
     */
    private void httpSyncState(final int type, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "30");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        if (type == 1) {
            map.put("module", 0 + "");
        } else if (type == 2) {
            map.put("module", 1 + "");
        }
        map.put("lessonId", (position + 1) + "");
        map.put("apptoken", AccountUtils.getToken(this));
        HttpUtils.post("https://www.app.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo mInfo = null;
                    try {
                        mInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }
                    if (mInfo != null) {
                        if ("200".equals(mInfo.state)) {
                            if (type == 1) {
                                // The local list is changed directly and the grid is refreshed,
                                // rather than reloading the summary from the server.
                                oldDatas.get(position).setPreview("2");
                            } else if (type == 2) {
                                oldDatas.get(position).setReview("2");
                            }
                            adapter.notifyDataSetChanged();
                            // The count is read back from the TextView, which setWordsAndTimes
                            // fills with a number or "0", and increased by one: "3" becomes "4".
                            int anInt = Integer.parseInt(tvCardNum.getText().toString());
                            String num = (anInt + 1) + "";
                            tvCardNum.setText(num);
                            UiUtils.Toast("打卡分享成功", false);
                        } else {
                            // Any state other than "200" leaves the cell and the count unchanged
                            // and shows the returned code in a toast.
                            UiUtils.Toast("删除失败,错误码是:" + mInfo.state, false);
                            Log.i("test", "错误码是:" + mInfo.state);
                        }
                    }
                }
            }
        });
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
    public void onClick(View v) {
        // The back icon is the only view registered with this listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    /**
     * Maps the share type to the word used in the share sentence, with a generic word for any
     * value other than 1 or 2.
     */
    private String getType(int type) {
        if (type == 1) {
            return "预习";
        } else if (type == 2) {
            return "复习";
        }
        return "学习";
    }
}
