/*
 * Runs a listening question: the student plays a recording, then taps pictures in a grid until the
 * correct one is found. The question, its index, the full question list as JSON and lesson, grade
 * and energy strings arrive as arguments. initView loads the letters before initData builds the
 * rows, and initGv then wires the taps. A correct tap reveals every picture, then either posts a
 * bus event that moves to the next question or, on the last question, opens a dialog that sends a
 * study record to the server. Playback and its animation stop when the page is hidden.
 */
package com.velmelio.student.fragment;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.MediaPlayerManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentAddVocabularyDetectionActivity;
import com.velmelio.student.adapter.StGvWordPrepareAdapter;
import com.velmelio.student.bean.AddVocabularyInfo;
import com.velmelio.student.bean.CommitInfo;
import com.velmelio.student.bean.ResultInfo;
import com.velmelio.student.bean.StAnswerInfo;
import com.velmelio.student.bean.StImgPrpareInfo;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 听音选择图选择
 */
public class StudentChooseImgByListenerFragment extends LazyBaseFragment implements View.OnClickListener {
    /**
     * Bus type posted after the server accepts the study record.
     */
    public static final int CLOSE = 544;
    /**
     * -1 means no choice is recorded; busEvent goes on to the commit check only when it is not -1.
     */
    private int chooseAnserPos = -1;
    private ImageView ivPlay;
    private GridView gv;
    private AnimationDrawable animationDrawable;
    private StGvWordPrepareAdapter adapter;
    private List<StImgPrpareInfo> stImgPrpareInfos;
    private AddVocabularyInfo.DataBean.QuestionListBean info;
    /**
     * The question's wordpic; the correct picture is the one whose url ends with this text.
     */
    private String rightAnswer;
    /**
     * Parsed from the JSON argument; stays null when that string is empty or fails to parse.
     */
    private List<AddVocabularyInfo.DataBean.QuestionListBean> question_list;
    private String[] letters;
    /**
     * Index of this question in question_list, used to detect the last question and to address the
     * next page.
     */
    private int currPos;
    private List<StAnswerInfo> answerInfos;
    private String voiceUrl;
    /**
     * Kept as a field so the error paths can show the same commit dialog again.
     */
    private Dialog dialog;
    private String lessonId;
    private String gradeId;
    private String energy;

    /**
     * The bundle keys written here are the ones initData reads back.
     */
    public static StudentChooseImgByListenerFragment newInstance(AddVocabularyInfo.DataBean.QuestionListBean question, int pos, String lessonId, String gradeId, String question_json, String energy) {
        StudentChooseImgByListenerFragment fragment = new StudentChooseImgByListenerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", question);
        bundle.putInt("pos", pos);
        bundle.putString("lessonid", lessonId);
        bundle.putString("gradeid", gradeId);
        bundle.putString("questionjson", question_json);
        bundle.putString("energy", energy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_choose_img_by_listener;
    }

    @Override
    public void lazyInit(View view, Bundle bundle) {
        showContent();
        initView(view);
        initData();
        initGv();
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    public void initView(View view) {
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);

        gv = (GridView) view.findViewById(R.id.gv);

        letters = getResources().getStringArray(R.array.base_letters);
    }

    private void initData() {
        lessonId = getArguments().getString("lessonid");
        gradeId = getArguments().getString("gradeid");
        energy = getArguments().getString("energy");
        currPos = getArguments().getInt("pos");
        String question_json = getArguments().getString("questionjson");
        if (!TextUtils.isEmpty(question_json)) {
            try {
                // A parse failure is only logged, and question_list keeps its previous value.
                question_list = GsonUtil.jsonToList(question_json, AddVocabularyInfo.DataBean.QuestionListBean[].class);
            } catch (Exception e) {
                Log.i("test", "解析异常");
            }
        }
        info = (AddVocabularyInfo.DataBean.QuestionListBean) getArguments().getSerializable("data");
        rightAnswer = info.getWordpic();

        // Each jpglist entry yields one answer row, labelled letters[i], and one picture row; both
        // take the entry's text, which also serves as the picture url.
        List<AddVocabularyInfo.DataBean.QuestionListBean.JpglistBean> jpglist = info.getJpglist();
        if (jpglist == null || jpglist.size() == 0) {
            Log.i("test", "返回的Question数据为空");
        } else {
            answerInfos = new ArrayList<>();
            for (int i = 0; i < jpglist.size(); i++) {
                StAnswerInfo info = new StAnswerInfo();
                info.setAnswerFlag(letters[i]);
                info.setAnswerContent(jpglist.get(i).getText());
                answerInfos.add(info);
            }

            stImgPrpareInfos = new ArrayList<>();
            for (int i = 0; i < jpglist.size(); i++) {
                StImgPrpareInfo info = new StImgPrpareInfo();

                String url = jpglist.get(i).getText();

                info.url = url;
                stImgPrpareInfos.add(info);
            }

        }
    }

    /**
     * 初始化gv
     */
    private void initGv() {
        // rightAnswer is handed to the adapter together with the picture rows it displays.
        adapter = new StGvWordPrepareAdapter(rightAnswer, getContext(), stImgPrpareInfos, R.layout.st_gv_item_word_prepare);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // isChoosed marks a picture that is already revealed, so tapping it again only
                // shows a toast.
                if (stImgPrpareInfos.get(position).isChoosed) {
                    UiUtils.Toast("已经展示答案,不能再次选择", false);
                } else {
                    // A tap is correct when the url ends with wordpic; for example, a url ending
                    // "/apple.png" matches a wordpic of "apple.png". All pictures are then
                    // revealed and the grid is disabled.
                    if (stImgPrpareInfos.get(position).url.endsWith(info.getWordpic())) {

                        for (int i = 0; i < stImgPrpareInfos.size(); i++) {

                            if (!stImgPrpareInfos.get(i).isChoosed) {
                                stImgPrpareInfos.get(i).isChoosed = true;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        gv.setEnabled(false);

                        // The sound cue plays; its completion listener does nothing.
                        MediaPlayerManager.getInstance().playLocalFile(R.raw.rightmp3, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        }, null);

                        //判断是否是最后一题
                        if (currPos == question_list.size() - 1) {
                            // This is the last question, because currPos equals size-1, so the
                            // commit dialog appears instead of a scroll event.
                            showCommitPop();
                        } else {
                            // On any other question, the vpScoll marker and the next index are
                            // posted so the pager can move to currPos+1.
                            BusInfo busInfo = new BusInfo();
                            busInfo.vpScoll = StudentAddVocabularyDetectionActivity.VPSCOLL;
                            busInfo.pos = currPos + 1;
                            EventBus.getDefault().post(busInfo);
                        }
                    } else {
                        // On a wrong tap only that picture is revealed; the grid stays enabled so
                        // the student can try again.
                        MediaPlayerManager.getInstance().playLocalFile(R.raw.errormp3, null, null);
                        stImgPrpareInfos.get(position).isChoosed = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void busEvent(BusInfo bus) {
        super.busEvent(bus);
        // On SHOWPOPWINDOW the commit dialog opens only when this is the last entry of the
        // choose-answer map, that entry is filled, and the recorded choice's text equals
        // rightAnswer once spaces are removed.
        if (bus != null && StudentAddVocabularyDetectionActivity.SHOWPOPWINDOW == bus.getType()) {
            Map<Integer, String> chooseAnswerMap = StudentAddVocabularyDetectionActivity.getChooseAnswerMap();
            if (currPos == chooseAnswerMap.size() - 1 && !TextUtils.isEmpty(chooseAnswerMap.get(currPos))) { //判断是否是最后一项
                if (chooseAnserPos != -1) {//chooseAnserPos如果不为-1提交数据
                    if (answerInfos.get(chooseAnserPos).getAnswerContent().replaceAll(" ", "")
                            .equals(rightAnswer.replaceAll(" ", ""))) {//去除空格
                        showCommitPop();
                    }
                }
            }
        }
    }

    /**
     * 提交小节学习记录弹窗
     */
    private void showCommitPop() {
        // The dialog is built again on each call. Its close icon is hidden and the back key cannot
        // dismiss it, so the commit button is the only way to leave it.
        dialog = new Dialog(getContext(), R.style.Common_Dialog_theme);
        View view = View.inflate(getContext(), R.layout.st_pop_clean_cach, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.lv_close);
        ivClose.setVisibility(View.GONE);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setText("提交学习记录");
        Button bt = (Button) view.findViewById(R.id.bt_commit);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpCommit();
            }
        });
        dialog.addContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);//按返回键不消失
        dialog.show();
    }

    /**
     * 提交学习记录
     */

    private void httpCommit() {
        // The dialog is dismissed before the request; on an error or a non-200 state it is shown
        // again so the student can retry.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        CommitInfo info = new CommitInfo();
        info.setGrade_id(gradeId);
        info.setLesson_id(lessonId);
        info.setModule_id("18");
        // Both amount fields hold the question count, and both scores are zero.
        info.setAmount("" + question_list.size());
        info.setAmount_t("" + question_list.size());
        info.setScore("" + 0);
        info.setScore_t("" + 0);

        // Elapsed time is now minus TimeCount's last time, plus its running total, in
        // milliseconds. Integer division turns it into seconds: 30000 ms since the last time plus
        // a total of 95500 ms gives 125500 ms, sent as "125".
        long currTime = System.currentTimeMillis();
        long lastTime = TimeCount.newInstance().getLastTime();
        long currTotalTime = (currTime - lastTime) + TimeCount.newInstance().getTotalTime();//总共耗时
        info.setSeconds((currTotalTime / 1000) + "");//秒为单位

        List<CommitInfo.SubjectBean> subjects = new ArrayList<>();

        // Every question is reported with result "1" and its wordpic as the content.
        for (int i = 0; i < question_list.size(); i++) {
            CommitInfo.SubjectBean bean = new CommitInfo.SubjectBean();
            bean.setQuestion_id("" + question_list.get(i).getTitle());
            bean.setType_id("" + question_list.get(i).getTitletype());
            bean.setResult("" + 1);
            bean.setContent(question_list.get(i).getWordpic());
            bean.setScore("" + 0);
            subjects.add(bean);
        }

        info.setSubject(subjects);

        String json = GsonUtil.objectToJson(info);

        CustomDialogManager.show(getContext(), "提交中...");
        Map<String, String> params = new HashMap<>();
        params.put("type", "24");
        params.put("acc", AccountUtils.getAccount(getContext()));
        params.put("role", "0");
        params.put("studys", json);
        params.put("apptoken", AccountUtils.getToken(getContext()));
        params.put("platform", "8");
        // An empty energy argument sends "1"; otherwise the value sent comes from
        // RecordTimeUtil.energy, not from the argument itself.
        if (TextUtils.isEmpty(energy)) {
            params.put("energy", "1");
        } else {
            params.put("energy", RecordTimeUtil.energy);
        }
        // The log masks the app token.
        Log.i("test", "type=24&acc=" + AccountUtils.getAccount(getContext()) + "&role=" + AccountUtils.getRole(getContext())
                + "&studys=" + json + "&apptoken=***" + "&platform=8" + "&energy=" + energy);
        HttpUtils.post("https://learning-platform.example:8018/platform/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR, false);
                // isAdded prevents the dialog from being shown again after the fragment has left
                // its activity.
                if (dialog != null && isAdded()) {
                    dialog.show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    // An empty body or a parse failure leaves info null; the progress dialog is
                    // already dismissed, and nothing else happens.
                    ResultInfo info = null;

                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }

                    if (info != null) {
                        if ("200".equals(info.state)) {

                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(CLOSE);
                            EventBus.getDefault().post(busInfo);


                            UiUtils.Toast("提交成功", false);
                        } else {
                            UiUtils.Toast("提交失败,错误码是:" + info.state, false);
                            if (dialog != null && isAdded()) {
                                dialog.show();
                            }
                            Log.i("test", "错误码是:" + info.state);
                        }
                    }


                }
            }
        });
    }

    /**
     * 对IvPlay的动画和mp3文件的控制
     */

    private void doPlayAction() {

        // Toggles the icon: a running animation is stopped and the icon reset. Otherwise the
        // ImageView's current drawable is cast to AnimationDrawable and started. Playback is
        // requested in both cases.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
            ivPlay.setImageResource(R.drawable.st_voice_big_anim);
        } else {
            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
            animationDrawable.start();
        }


        // Both completion and error reset the icon. Because onError returns false, MediaPlayer
        // also calls the completion listener after an error.
        MediaPlayerManager.getInstance().play(info.getSound(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetIvPlayState();

            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                resetIvPlayState();

                return false;
            }
        });
    }

    /**
     * Acts only while the animation is running, so a second call does nothing.
     */
    private void resetIvPlayState() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
            ivPlay.setImageResource(R.drawable.st_voice_big_anim);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Leaving the page stops the audio and its animation.
        if (!isVisibleToUser) { //停止mp3播放和音频动画
            resetIvPlayState();
            MediaPlayerManager.getInstance().stop();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the play icon registers this listener.
        if (v.getId() == R.id.iv_play) {
            doPlayAction();
        }
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
