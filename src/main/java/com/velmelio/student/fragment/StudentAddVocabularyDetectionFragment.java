/*
 * Shows one vocabulary multiple-choice question as a page and lets the student keep picking
 * options until the right one is chosen. Per-question results and choices go into static maps on
 * StudentAddVocabularyDetectionActivity, and EventBus messages drive paging and closing.
 * newInstance packs the arguments, and lazyInit unpacks them into views and option rows. A right
 * pick on any page but the last posts a scroll event to the next page. A right pick on the last
 * page opens a dialog whose button posts a study record over HTTP and, on a 200 state, posts
 * CLOSE.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.MediaPlayerManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentAddVocabularyDetectionActivity;
import com.velmelio.student.adapter.StLvVocabularyPrepareAdapter;
import com.velmelio.student.bean.AddVocabularyInfo;
import com.velmelio.student.bean.CommitInfo;
import com.velmelio.student.bean.ResultInfo;
import com.velmelio.student.bean.StAnswerInfo;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class StudentAddVocabularyDetectionFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView lv;
    private StLvVocabularyPrepareAdapter adapter;
    private TextView tvWrodName;
    private AnimationDrawable animationDrawable;
    private String energy;
    private Dialog dialog;
    /**
     * Event type posted after the server accepts the study record.
     */
    public static final int CLOSE = 0x220;
    private ImageView ivPlay;
    private ImageView iv;
    /**
     * Correct option text, taken from the question's wordpic and compared with spaces stripped on
     * both sides.
     */
    private String rightAnswer;
    /**
     * Stays -1 until the first click, and busEvent reopens the dialog only after a choice exists.
     */
    private int chooseAnserPos = -1;
    private List<StAnswerInfo> answerInfos;
    /**
     * This page's index, from the "pos" argument, used as the key into both activity maps.
     */
    private int currPos;
    private AddVocabularyInfo.DataBean.QuestionListBean info;
    /**
     * Option flags, indexed by option order, so a question must not have more options than this
     * array has entries.
     */
    private String[] letters;
    private String lessonId;
    private String gradeId;
    /**
     * The whole lesson's questions, read only by httpCommit; stays null if the JSON argument is
     * empty or fails to parse.
     */
    private List<AddVocabularyInfo.DataBean.QuestionListBean> question_list;
    private String voiceUrl;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_add_vocabulary_detection;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        // Order matters: initData needs the views and letters set up by initView, and initLv needs
        // the answerInfos and rightAnswer built by initData.
        showContent();
        initView(rootView);
        initData();
        initLv();
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    public void initView(View rootView) {
        ivPlay = (ImageView) rootView.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        lv = (ListView) rootView.findViewById(R.id.lv);
        letters = getResources().getStringArray(R.array.base_letters);
        iv = (ImageView) rootView.findViewById(R.id.iv);
        tvWrodName = (TextView) rootView.findViewById(R.id.tv_name);
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Keys must match the ones written in newInstance.
        lessonId = arguments.getString("lessonid");
        gradeId = getArguments().getString("gradeid");
        energy = getArguments().getString("energy");

        currPos = getArguments().getInt("pos");

        String mQuestionjson = getArguments().getString("questionjson");
        // A parse failure is only logged, leaving question_list null, and httpCommit dereferences
        // it.
        if (!TextUtils.isEmpty(mQuestionjson)) {
            try {
                question_list = GsonUtil.jsonToList(mQuestionjson, AddVocabularyInfo.DataBean.QuestionListBean[].class);
            } catch (Exception e) {
                Log.i("test", "解析异常");
            }
        }
        // The question bean is required; the following lines dereference it without a null check.
        info = (AddVocabularyInfo.DataBean.QuestionListBean) arguments.getSerializable("data");
        if (!TextUtils.isEmpty(info.getPicture())) {
            iv.setVisibility(View.VISIBLE);
            tvWrodName.setVisibility(View.GONE);
            ImageUtil.displayImage(getContext(), iv, info.getPicture());
        }
        // Runs after the picture check, so when a question has both a picture and a word name, the
        // text wins and the image is hidden again.
        if (!TextUtils.isEmpty(info.getWordname())) {
            iv.setVisibility(View.GONE);
            tvWrodName.setVisibility(View.VISIBLE);
            // The blank marker in the stem is shown as four underscores.
            tvWrodName.setText(info.getWordname().replace("填空","____"));
            Log.i("test", "题干：" + info.getWordname().replace("填空","____"));
        }
        rightAnswer = info.getWordpic();

        List<AddVocabularyInfo.DataBean.QuestionListBean.JpglistBean> jpglistBeans = info.getJpglist();

        // With no options answerInfos stays null, and the adapter and click handler receive that
        // null.
        if (jpglistBeans != null && jpglistBeans.size() != 0) {
            answerInfos = new ArrayList<>();
            for (int i = 0; i < jpglistBeans.size(); i++) {
                StAnswerInfo answerInfo = new StAnswerInfo();
                // Option i gets letters[i] as its flag; for example, the third option gets
                // letters[2].
                answerInfo.setAnswerFlag(letters[i]);
                answerInfo.setAnswerContent(jpglistBeans.get(i).getText());
                answerInfos.add(answerInfo);
            }
        } else {
            Log.i("test", "返回的Question数据为空");
        }
    }

    private void initLv() {
        // The adapter also receives rightAnswer along with the option rows.
        adapter = new StLvVocabularyPrepareAdapter(getContext(), answerInfos, R.layout.st_lv_vocabulary_detection,rightAnswer);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An option already marked (a wrong pick, or any option after a right pick) can't be
        // chosen again; a toast explains this.
        if (answerInfos.get(position).isSelect) {
            UiUtils.Toast("该答案已经选择,不能再次选择", false);
            return;
        }

        chooseAnserPos = position;
        // The page counts as the last question when currPos equals the activity's choose-answer
        // map size minus one.
        if (currPos == StudentAddVocabularyDetectionActivity.getChooseAnswerMap().size() - 1) {
            //最后一题
            if (answerInfos.get(position).getAnswerContent().replaceAll(" ", "").equals(rightAnswer.replaceAll(" ", ""))) {
                // A right answer marks every option selected and disables the list, so no further
                // pick is possible on this page.
                for (int i = 0; i < answerInfos.size(); i++) {
                    if (!answerInfos.get(i).isSelect) {
                        answerInfos.get(i).isSelect = true;
                    }
                }
                adapter.notifyDataSetChanged();
                lv.setEnabled(false);
                // Records this question as answered correctly.
                StudentAddVocabularyDetectionActivity.getAnswerMap().put(currPos, true);
                //回答正确,播放铃声
                doPlayVoiceAction(R.raw.rightmp3, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                }, null);
                // The commit dialog opens right after the right answer on the last page, while the
                // sound is still playing.
                showCommitPop();

            } else {
                // Only the wrong option is locked, so the student can go on trying the others.
                answerInfos.get(position).isSelect = true;
                adapter.notifyDataSetChanged();
                //回答错误,播放铃声
                doPlayVoiceAction(R.raw.errormp3, null, null);
                StudentAddVocabularyDetectionActivity.getAnswerMap().put(currPos, false);
            }
            // Each pick overwrites the stored flag, so after picking B (wrong) then C (right) the
            // map holds C's flag.
            StudentAddVocabularyDetectionActivity.getChooseAnswerMap().put(currPos, answerInfos.get(position).answerFlag);

        } else {
            if (answerInfos.get(position).getAnswerContent().replaceAll(" ", "").equals(rightAnswer.replaceAll(" ", ""))) {
                for (int i = 0; i < answerInfos.size(); i++) {
                    if (!answerInfos.get(i).isSelect) {
                        answerInfos.get(i).isSelect = true;
                    }
                }
                adapter.notifyDataSetChanged();
                lv.setEnabled(false);
                //回答正确,播放铃声
                doPlayVoiceAction(R.raw.rightmp3, null, null);

                //翻到下一题
                BusInfo info = new BusInfo();
                // The local BusInfo hides the question field of the same name inside this block;
                // the event asks the activity to scroll to page currPos + 1.
                info.vpScoll = StudentAddVocabularyDetectionActivity.VPSCOLL;
                info.pos = currPos + 1;
                EventBus.getDefault().post(info);

                StudentAddVocabularyDetectionActivity.getAnswerMap().put(currPos, true);

            } else {
                //回答错误,播放铃声
                doPlayVoiceAction(R.raw.errormp3, null, null);
                answerInfos.get(position).isSelect = true;
                adapter.notifyDataSetChanged();
                // A later right pick on this page overwrites this false with true, so the map ends
                // up holding the last outcome.
                StudentAddVocabularyDetectionActivity.getAnswerMap().put(currPos, false);
            }
            StudentAddVocabularyDetectionActivity.getChooseAnswerMap().put(currPos, answerInfos.get(position).answerFlag);

        }
    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info == null) return;
        int type = info.getType();

        if (StudentAddVocabularyDetectionActivity.SHOWPOPWINDOW == type) {
            Map<Integer, String> chooseAnswerMap = StudentAddVocabularyDetectionActivity.getChooseAnswerMap();

            //最后一题
            if (currPos == chooseAnswerMap.size() - 1 && !TextUtils.isEmpty(chooseAnswerMap.get(currPos))) {
                // Guards answerInfos.get against the initial -1 when no option was clicked on this
                // page.
                if (chooseAnserPos != -1) {
                    if (answerInfos.get(chooseAnserPos).getAnswerContent().replaceAll(" ", "").equals(rightAnswer.replaceAll(" ", ""))) {
                        showCommitPop();
                    }
                }
            }
        }
    }

    private void showCommitPop() {
        // A new non-cancelable dialog replaces the field on each call; with the close icon hidden,
        // the commit button is its only control.
        dialog = new Dialog(getContext(), R.style.Common_Dialog_theme);
        View view = View.inflate(getContext(), R.layout.st_pop_clean_cach, null);
        ImageView lvClose = (ImageView) view.findViewById(R.id.lv_close);
        lvClose.setVisibility(View.GONE);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_message);
        tvClose.setText("提交学习记录");
        Button btConfirm = (Button) view.findViewById(R.id.bt_commit);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpCommit();
            }
        });
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.show();
    }

    private void httpCommit() {
        // The dialog is dismissed before sending and shown again by the error paths below, so the
        // student can retry.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        CommitInfo commitInfo = new CommitInfo();
        commitInfo.setGrade_id(gradeId);
        commitInfo.setLesson_id(lessonId);
        // The module id, the score fields and each subject's result are fixed values, not derived
        // from the answers.
        commitInfo.setModule_id("18");
        // Both amount fields are the size of the whole question list.
        commitInfo.setAmount("" + question_list.size());
        commitInfo.setAmount_t("" + question_list.size());
        commitInfo.setScore("0");
        commitInfo.setScore_t("0");
        // Elapsed seconds are the stored total plus the time since the last mark, divided by 1000
        // as integers; a total of 90000 ms plus 30500 ms gives 120500 / 1000 = 120.
        long totalTime = TimeCount.newInstance().getTotalTime();
        long lastTime = System.currentTimeMillis() - TimeCount.newInstance().getLastTime();
        commitInfo.setSeconds((totalTime + lastTime) / 1000 + "");
        List<CommitInfo.SubjectBean> subjectBeans = new ArrayList<>();
        for (int i = 0; i < question_list.size(); i++) {
            CommitInfo.SubjectBean subjectBean = new CommitInfo.SubjectBean();
            // One subject per question, built from its title, title type and wordpic.
            subjectBean.setQuestion_id("" + question_list.get(i).getTitle());
            subjectBean.setType_id(""+question_list.get(i).getTitletype());
            subjectBean.setResult("1");
            subjectBean.setContent(question_list.get(i).getWordpic());
            subjectBean.setScore("0");
            subjectBeans.add(subjectBean);
        }
        commitInfo.setSubject(subjectBeans);

        String commitJson = GsonUtil.objectToJson(commitInfo);

        CustomDialogManager.show(getContext(), "提交中...");
        Map<String, String> params = new HashMap<>();
        // The study record travels as JSON in the "studys" field, next to account, role and token.
        params.put("type", 24 + "");
        params.put("acc", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("studys", commitJson);
        params.put("apptoken", AccountUtils.getToken(getContext()));
        params.put("platform", "8");
        // An empty energy argument sends "1"; otherwise the value sent is RecordTimeUtil.energy,
        // not the argument itself, though the log line prints the argument.
        if (TextUtils.isEmpty(energy)) {
            params.put("energy", "1");
        } else {
            params.put("energy", RecordTimeUtil.energy);
        }


        // The token is masked in this log line.
        Log.i("test", "type=" + 24 + "&acc=" + AccountUtils.getAccount(getContext()) + "&role=" + AccountUtils.getRole(getContext()) +
                "&studys=" + commitJson + "&apptoken=***" + "&platform=8&energy=" + energy);

        HttpUtils.post("https://api.platform.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR, false);
                // The dialog is reshown only while the fragment is still attached to its activity.
                if (dialog != null && isAdded()) {
                    dialog.show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo resultInfo = null;

                    try {
                        resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }

                    // If parsing fails, resultInfo stays null: the loading dialog is already
                    // dismissed, and no toast or retry dialog appears.
                    if (resultInfo != null) {
                        if ("200".equals(resultInfo.state)) {
                            BusInfo info = new BusInfo();
                            // The activity is expected to react to CLOSE; this fragment only posts
                            // it.
                            info.setType(CLOSE);
                            EventBus.getDefault().post(info);
                            UiUtils.Toast("提交成功", false);
                        } else {
                            UiUtils.Toast("提交失败,错误码是:" + resultInfo.state, false);
                            if (dialog != null && isAdded()) {
                                dialog.show();
                            }
                            Log.i("test", "错误码是:" + resultInfo.state);
                        }
                    }
                }
            }
        });

    }


    /**
     * Stops the word-sound animation before the shared MediaPlayerManager plays a raw feedback
     * sound.
     */
    private void doPlayVoiceAction(int source, MediaPlayer.OnCompletionListener listener, MediaPlayer.OnErrorListener errorListener) {
        resetIvPlayState();
        MediaPlayerManager.getInstance().playLocalFile(source, listener, errorListener);
    }

    /**
     * Toggles the speaker animation: a tap while it runs stops it and restores the icon, otherwise
     * it starts. Either way the word's sound is then played, and completion or error resets the
     * icon.
     */
    private void doPlayAction() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
            ivPlay.setImageResource(R.drawable.st_voice_big_anim);
        } else {
            // The cast requires the ivPlay drawable to be an AnimationDrawable, which the
            // st_voice_big_anim resource set below provides.
            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
            animationDrawable.start();
        }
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
     * Acts only while the animation runs; setting the resource again gives ivPlay a fresh drawable
     * for the next getDrawable.
     */
    private void resetIvPlayState() {
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                animationDrawable = null;
                ivPlay.setImageResource(R.drawable.st_voice_big_anim);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page stops being visible, its animation and any playing sound are stopped, so
        // audio doesn't carry over to other pages.
        if (!isVisibleToUser) {
            resetIvPlayState();
            MediaPlayerManager.getInstance().stop();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            doPlayAction();
        }
    }

    /**
     * Bundle keys here must match those read in initData. pos is the page position and questionJson
     * is the whole question list as JSON.
     */
    public static StudentAddVocabularyDetectionFragment newInstance(AddVocabularyInfo.DataBean.QuestionListBean questionListBean, int pos, String lessonId, String gradeId, String questionJson, String energy) {
        StudentAddVocabularyDetectionFragment fragment = new StudentAddVocabularyDetectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", questionListBean);
        bundle.putInt("pos", pos);
        bundle.putString("lessonid", lessonId);
        bundle.putString("gradeid", gradeId);
        bundle.putString("questionjson", questionJson);
        // initData only checks whether this value is empty before choosing what to send as energy.
        bundle.putString("energy",energy);
        fragment.setArguments(bundle);
        return fragment;
    }
}
