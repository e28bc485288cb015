/*
 * Shows one vocabulary question in which the learner hears a word and picks its picture from a
 * grid, as one step in a chain of screens that hand the whole question list along. The question
 * list, its current index, the lesson and the grade arrive as intent extras; the list is rebuilt
 * from JSON, and the current question's pictures become grid cells, each with a chosen flag. A
 * wrong tap marks only that cell. A right tap marks every cell, locks the grid, and then either
 * opens the next screen with the index advanced or, on the last question, asks the learner to
 * submit. Submission posts a study record built from the whole list and, when the state is "200",
 * posts two EventBus events and closes.
 */
package com.velmelio.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.MediaPlayerManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MathUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StGvWordPrepareAdapter;
import com.velmelio.student.bean.CloneWordPrepareInfo;
import com.velmelio.student.bean.CommitInfo;
import com.velmelio.student.bean.ResultInfo;
import com.velmelio.student.bean.StImgPrpareInfo;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class StudentVocabularyPrepareSecondActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Event type posted on EventBus after a successful submit.
     */
    public static final int CLOSE = 336;
    /**
     * Intent extra key for the lesson id, read on entry and passed unchanged to the next screen.
     */
    public static final String LESSONID = "lessonid";
    private Dialog dialog;

    private ImageView ivPlay;
    private GridView gv;
    private ImageView ivBack;
    /**
     * One entry per picture of the current question; isChoosed both drives the adapter's display
     * and blocks repeat taps.
     */
    private List<StImgPrpareInfo> stImgPrpareInfos;
    private StGvWordPrepareAdapter adapter;
    private String lessonId;
    private ZzHorizontalProgressBar pb;
    private TextView tvPb;
    /**
     * Full question list for the session, decoded from the "questioninfos" extra and re-encoded
     * for the next screen.
     */
    private List<CloneWordPrepareInfo.DataBean.QuestionListBean> data;
    private CloneWordPrepareInfo.DataBean.QuestionListBean info;
    /**
     * Zero-based index of the current question within data.
     */
    private int currPos;
    public static final String GRADEID = "gradeid";
    private String gradeId;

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
        return R.layout.student_activity_vocabulary_prepare_two;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initData();
        initPbData();
        initGv();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        pb = (ZzHorizontalProgressBar) findViewById(R.id.pb);
        tvPb = (TextView) findViewById(R.id.tv_pb);

        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);

        gv = (GridView) findViewById(R.id.gv);

    }

    /**
     * Reads the extras and turns the current question's picture list into unchosen grid entries.
     */
    private void initData() {
        lessonId = getIntent().getStringExtra(LESSONID);
        gradeId = getIntent().getStringExtra(GRADEID);
        data = GsonUtil.jsonToList(getIntent().getStringExtra("questioninfos"), CloneWordPrepareInfo.DataBean.QuestionListBean[].class);
        currPos = getIntent().getIntExtra("currpos", -1);
        info = data.get(currPos);
        stImgPrpareInfos = new ArrayList<>();
        // With no pictures the list stays empty, so the grid shows no cells.
        if (info == null || info.getJpglist() == null || info.getJpglist().size() == 0) {
            return; 
        }
        for (int i = 0; i < info.getJpglist().size(); i++) {
            StImgPrpareInfo imgInfo = new StImgPrpareInfo();
            imgInfo.isChoosed = false;
            imgInfo.url = info.getJpglist().get(i).getPicture();
            stImgPrpareInfos.add(imgInfo);
        }
    }

    private void initPbData() {
        // Progress is the one-based position over the list size, from MathUtil.deciMal, scaled by
        // 100 and truncated to int; the label shows the same pair, so currPos 2 of 5 questions
        // gives "3/5".
        pb.setProgress((int) (MathUtil.deciMal(currPos + 1, data.size()) * 100));
        tvPb.setText((currPos + 1) + "/" + data.size());
    }
    private void initGv() {
        adapter = new StGvWordPrepareAdapter(info.getWordpic(), this, stImgPrpareInfos, R.layout.st_gv_item_word_prepare);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cell that is already marked, either as a wrong guess or after the answer was
                // shown, only shows a toast.
                if (stImgPrpareInfos.get(position).isChoosed) {
                    UiUtils.Toast("已经展示答案,不能再次选择", false);
                    return;
                }
                // A picture is right when its URL ends with a slash plus the question's wordpic,
                // so "cat.jpg" matches ".../img/cat.jpg" but not ".../img/bobcat.jpg".
                if (stImgPrpareInfos.get(position).url.endsWith("/" + info.getWordpic())) {
                    // Marking every cell shows the answer and makes any later tap hit the check
                    // above; the grid is also disabled.
                    for (int i = 0; i < stImgPrpareInfos.size(); i++) {
                        if (!stImgPrpareInfos.get(i).isChoosed) {
                            stImgPrpareInfos.get(i).isChoosed = true;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    gv.setEnabled(false);
                    // The right-answer sound has an empty completion listener, so moving on below
                    // does not wait for the sound to finish.
                    MediaPlayerManager.getInstance().playLocalFile(R.raw.rightmp3, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        }
                    }, null);

                    // The last index ends the session with the submit dialog; any other index
                    // moves on to the next question.
                    if (currPos == data.size() - 1) {//说明已经答完了所有题目
                        showCommitPop();
                    } else {
                        doNextQuestionAction();
                    }
                } else {
                    // Only the tapped cell is marked, so the learner may keep guessing among the
                    // rest.
                    MediaPlayerManager.getInstance().playLocalFile(R.raw.errormp3, null, null);
                    stImgPrpareInfos.get(position).isChoosed = true;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Hands the same list to the next screen with the index advanced by one, then finishes this
     * one so the back stack does not grow with each question.
     */
    private void doNextQuestionAction() {
        Intent intent = new Intent(this, StudentVocabularyPrepareThirdActivity.class);
        intent.putExtra("questioninfos", GsonUtil.listToJson(data));
        intent.putExtra("currpos", currPos + 1);
        intent.putExtra(LESSONID, lessonId);
        intent.putExtra(GRADEID, gradeId);
        startActivity(intent);
        finish();
    }

    private void showCommitPop() {
        // The close icon is hidden and the dialog cannot be cancelled, so the commit button is the
        // only way out.
        dialog = new Dialog(this, R.style.Common_Dialog_theme);
        View view = View.inflate(this, R.layout.st_pop_clean_cach, null);
        ImageView lvClose = (ImageView) view.findViewById(R.id.lv_close);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        lvClose.setVisibility(View.GONE);
        tvMessage.setText("提交学习记录");
        Button btCommit = (Button) view.findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCommitAction();
            }
        });
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds the study record from every question in data, not only the ones answered on this
     * screen.
     */
    private void doCommitAction() {
        CommitInfo info = new CommitInfo();
        info.setGrade_id(gradeId);
        info.setLesson_id(lessonId);
        info.setModule_id("10");
        // Both counts are the question count, and each subject below is recorded with result "1"
        // and score "0".
        info.setAmount(data.size() + "");
        info.setAmount_t(data.size() + "");
        info.setScore("0");
        info.setScore_t("0");
        // Elapsed seconds are the timer's stored total plus the time since its last mark, in
        // milliseconds, divided by 1000; a 30000 ms total with the last mark 5000 ms ago gives
        // "35".
        info.setSeconds((TimeCount.newInstance().getTotalTime() + (System.currentTimeMillis() - TimeCount.newInstance().getLastTime())) / 1000 + "");
        List<CommitInfo.SubjectBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CommitInfo.SubjectBean bean = new CommitInfo.SubjectBean();
            bean.setQuestion_id(data.get(i).getTitle() + "");
            bean.setType_id(data.get(i).getTitletype() + "");
            bean.setResult("1");
            bean.setContent(data.get(i).getWordpic());
            bean.setScore("0");
            list.add(bean);
        }
        info.setSubject(list);
        String studyJson = GsonUtil.objectToJson(info);
        CustomDialogManager.show(this, "上传中...");
        String role = AccountUtils.getRole(this);
        String energy = StudentVocabularyPreviewActivity.ENERGY;
        // Role "2" always sends energy "1"; other roles send the value held by
        // StudentVocabularyPreviewActivity.
        if ("2".equals(role)) {
            energy = "1";
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", 24 + "");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("studys", studyJson);
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        map.put("energy", energy);
        // Form fields carry the account, role and token from AccountUtils, with the study record
        // as JSON under "studys".
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR, false);

            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                // An empty response only dismisses the loading dialog; a parse failure leaves info
                // null, so only the error toast shows.
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                    if (info != null) {
                        // Success posts CLOSE and then type 544 on EventBus before finishing; any
                        // other state shows the returned code in a toast and stays on this screen.
                        if ("200".equals(info.state)) {
                            UiUtils.Toast("提交成功", false);
                            BusInfo bus = new BusInfo();
                            bus.setType(CLOSE);
                            EventBus.getDefault().post(bus);
                            BusInfo bus2 = new BusInfo();
                            bus2.setType(544);
                            EventBus.getDefault().post(bus2);
                            finish();
                        } else {
                            UiUtils.Toast("提交失败,错误码是:" + info.state, false);
                            Log.i("test", "错误码是:" + info.state);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_play) {
            playVoiceAndAnim();
        }
    }

    private void playVoiceAndAnim() {
        // The play icon's drawable must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
        animationDrawable.start();
        // Plays the current question's sound; both the completion and error listeners stop the
        // animation and reset the icon to st_voice_big_anim.
        MediaPlayerManager.getInstance().play(info.getSound(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                animationDrawable.stop();
                ivPlay.setImageResource(R.drawable.st_voice_big_anim);
            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                animationDrawable.stop();
                ivPlay.setImageResource(R.drawable.st_voice_big_anim);
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player so a word or feedback sound does not keep playing after the
        // screen closes.
        MediaPlayerManager.getInstance().stop();
    }
}
