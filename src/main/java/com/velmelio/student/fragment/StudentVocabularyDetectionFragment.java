/*
 * Runs one page of a listen-and-pick vocabulary check. lazyInit reads the question from the
 * arguments, turns its picture list into lettered answer rows and binds them to the list. A tap
 * compares the row text with the correct word, plays a right or wrong sound, and writes the result
 * and chosen letter into maps returned by StudentVocabularyDetectionActivity. A right answer on
 * any page but the last posts an EventBus message so the pager moves on. On the last page it opens
 * a prompt that uploads the study record, and a success posts CLOSE.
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
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.MediaPlayerManager;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentVocabularyDetectionActivity;
import com.velmelio.student.adapter.StLvVocabularyPrepareAdapter;
import com.velmelio.student.bean.CommitInfo;
import com.velmelio.student.bean.ResultInfo;
import com.velmelio.student.bean.StAnswerInfo;
import com.velmelio.student.bean.VocabularyInfo;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class StudentVocabularyDetectionFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {

    private ImageView ivPlay;
    private ListView lv;
    private AnimationDrawable animationDrawable;

    private String voiceUrl;
    private String rightAnswer;
    /**
     * Question passed in under "data"; its wordpic is the correct answer and its sound is what the
     * speaker button plays.
     */
    private VocabularyInfo.DataBean.QuestionListBean info;
    private List<StAnswerInfo> answerInfos; //答案列表
    private StLvVocabularyPrepareAdapter adapter;
    private String lessonId;
    private String gradeId;
    /**
     * Whole question list parsed from "questionjson". Only httpCommit reads it, to build the
     * record; it stays null if the string is empty or fails to parse.
     */
    private List<VocabularyInfo.DataBean.QuestionListBean> question_list;
    private Dialog dialog;
    /**
     * Labels from base_letters; answer row i gets letters[i], so a question must have no more
     * pictures than this array has entries.
     */
    private String[] letters;
    //记住当期选择的答案索引
    private int chooseAnserPos = -1;
    /**
     * This page's index in the pager, compared with the choose-answer map's size minus one to tell
     * whether this is the last question.
     */
    private int currPos;
    /**
     * Type of the BusInfo posted after a successful upload.
     */
    public static final int CLOSE = 0x0220;

    /**
     * dataJsonstr carries the full question list as JSON, and data carries only this page's
     * question.
     */
    public static StudentVocabularyDetectionFragment newInstance(VocabularyInfo.DataBean.QuestionListBean data, int pos, String lessonId, String gradeId, String dataJsonstr) {

        StudentVocabularyDetectionFragment fragment = new StudentVocabularyDetectionFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data",data);
        bundle.putInt("pos",pos);
        bundle.putString("lessonid",lessonId);
        bundle.putString("gradeid",gradeId);
        bundle.putString("questionjson",dataJsonstr);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_vocabulary_detection;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    /**
     * Order matters: initView loads letters before initData indexes them, and initData builds
     * answerInfos and rightAnswer before initLv hands both to the adapter.
     */
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        showContent();
        initView(view);
        initData();
        initLv();
    }

    /**
     * 初始化listview
     */
    private void initLv() {
        adapter = new StLvVocabularyPrepareAdapter(getContext(), answerInfos,R.layout.st_lv_vocabulary_detection,rightAnswer);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    /**
     * 初始化布局
     */
    public void initView(View view) {
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);

        lv = (ListView) view.findViewById(R.id.lv);

        letters = getResources().getStringArray(R.array.base_letters);
    }

    /**
     * 试题诊断(听音识别图片)
     */
    private void initData() {
        lessonId = getArguments().getString("lessonid");
        gradeId = getArguments().getString("gradeid");
        currPos = getArguments().getInt("pos");

        String questionStr = getArguments().getString("questionjson");

        // A parse failure is only logged, leaving question_list null.
        if(!TextUtils.isEmpty(questionStr)){
            try {
                question_list = GsonUtil.jsonToList(questionStr, VocabularyInfo.DataBean.QuestionListBean[].class);
            }catch(Exception e){
                Log.i("test","解析异常");
            }

        }

        info = (VocabularyInfo.DataBean.QuestionListBean) getArguments().getSerializable("data");
        //答案
        rightAnswer = info.getWordpic();

        List<VocabularyInfo.DataBean.QuestionListBean.JpglistBean> jpgs = info.getJpglist();
        // With no pictures, answerInfos is never created and stays null.
        if (jpgs != null && jpgs.size() != 0) {

            answerInfos = new ArrayList<>();

            for (int i = 0; i < jpgs.size(); i++) {
                StAnswerInfo answer = new StAnswerInfo();
                // For example, the third picture gets letters[2] as its flag and its text as the
                // content to match.
                answer.setAnswerFlag(letters[i]);
                answer.setAnswerContent(jpgs.get(i).getText());
                answerInfos.add(answer);
            }
        } else {
            Log.i("test", "返回的Question数据为空");
        }

    }

    /**
     * 点击答案listview的效果
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //已经选择了，则不再响应
        if (answerInfos.get(position).isSelect) {
            UiUtils.Toast("该答案已经选择,不能再次选择",false);
            return;
        }

        //记住当前选择的答案索引
        chooseAnserPos = position;

        //最后一个题
        if (currPos == StudentVocabularyDetectionActivity.getChooseAnswerMap().size()-1){
            // Spaces are stripped from both sides, so "ice cream" matches "icecream". A right pick
            // marks every row selected, so later taps only show the toast; it also locks the list
            // and the speaker, and the submit prompt opens when the right sound finishes.
            if (answerInfos.get(position).getAnswerContent().replaceAll(" ", "").equals(rightAnswer.replaceAll(" ", ""))) {
                for (int i = 0; i < answerInfos.size(); i++) {
                    if (!answerInfos.get(i).isSelect) {
                        answerInfos.get(i).isSelect = true;
                    }
                }
                adapter.notifyDataSetChanged();
                lv.setEnabled(false);
                ivPlay.setClickable(false);
                // Records correctness per question index; a wrong tap writes false, which a later
                // right tap on the same page overwrites with true.
                StudentVocabularyDetectionActivity.getAnswerMap().put(currPos,true);

                //如果正确,播放音频并弹出提交对话框
                doPlayVoiceAction(R.raw.rightmp3, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        showCommitPop();
                    }
                }, null);

            } else {//否则,播放错误音频
                // Only the tapped row is marked on a wrong pick, so the student can keep trying
                // the other rows.
                answerInfos.get(position).isSelect = true;
                adapter.notifyDataSetChanged();

                doPlayVoiceAction(R.raw.errormp3, null, null);

                StudentVocabularyDetectionActivity.getAnswerMap().put(currPos,false);

            }

            //记录当前题选择的答案
            StudentVocabularyDetectionActivity.getChooseAnswerMap().put(currPos,answerInfos.get(position).getAnswerFlag());
        } else {

            // Same space-insensitive check as the last page, but a right pick here locks only the
            // list, not the speaker, and opens no prompt.
            if (answerInfos.get(position).getAnswerContent().replaceAll(" ", "").equals(rightAnswer.replaceAll(" ", ""))) {
                for (int i = 0; i < answerInfos.size(); i++) {
                    if (!answerInfos.get(i).isSelect) {
                        answerInfos.get(i).isSelect = true;
                    }
                }
                adapter.notifyDataSetChanged();

                lv.setEnabled(false);
                doPlayVoiceAction(R.raw.rightmp3, null, null);

                // Asks the activity to scroll the pager to the next page; for example, page 0
                // posts pos 1.
                BusInfo busInfo = new BusInfo();
                busInfo.vpScoll = StudentVocabularyDetectionActivity.VPSCOLL;
                busInfo.pos = currPos + 1;
                EventBus.getDefault().post(busInfo);

                StudentVocabularyDetectionActivity.getAnswerMap().put(currPos,true);

            } else {
                // A wrong pick plays the error sound, marks only this row and records false for
                // this page.
                doPlayVoiceAction(R.raw.errormp3, null, null);
                answerInfos.get(position).isSelect = true;
                adapter.notifyDataSetChanged();
                StudentVocabularyDetectionActivity.getAnswerMap().put(currPos,false);
            }

            //记录当前题选择的答案
            StudentVocabularyDetectionActivity.getChooseAnswerMap().put(currPos,answerInfos.get(position).getAnswerFlag());
        }
    }

    /**
     * 处理切换最后一个界面的事件,需要判断当前选择的是不是正确的答案
     * @param busInfo
     */
    @Override
    public void busEvent(BusInfo busInfo) {
        // On SHOWPOPWINDOW the prompt reopens only if this is the last page, a letter is recorded
        // for it, and the last tapped row is the right one; chooseAnserPos of -1 means nothing was
        // tapped.
        super.busEvent(busInfo);
        if(busInfo != null){

            switch(busInfo.getType()){

                case StudentVocabularyDetectionActivity.SHOWPOPWINDOW:
                    Map<Integer, String> map = StudentVocabularyDetectionActivity.getChooseAnswerMap();
                    //如果是切换到最后一个,判断是不是有选择,且是正确的答案
                    if(currPos == map.size()-1 && !TextUtils.isEmpty(map.get(currPos))){
                        //已经选择答案,且是正确答案,则提交
                        if(chooseAnserPos!=-1 && answerInfos.get(chooseAnserPos).getAnswerContent().replaceAll(" ", "").equals(rightAnswer.replaceAll(" ", ""))){
                            showCommitPop();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 显示提交的对话框
     */
    private void showCommitPop() {

        // Each call builds a new Dialog held in the dialog field, which the upload's success
        // branch dismisses.
        dialog = new Dialog(getContext(), R.style.Common_Dialog_theme);
        View view2 = View.inflate(getContext(), R.layout.st_pop_clean_cach, null);

        //取消按钮隐藏
        ImageView ivClose = (ImageView) view2.findViewById(R.id.lv_close);
        // With the close icon hidden and the dialog not cancelable, a successful upload is the
        // only path that dismisses this prompt.
        ivClose.setVisibility(View.GONE);

        TextView tvTiTle = (TextView) view2.findViewById(R.id.tv_message);
        tvTiTle.setText("提交学习记录");
        Button btsumbit = (Button) view2.findViewById(R.id.bt_commit);
        btsumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpCommit();
            }
        });

        dialog.addContentView(view2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 提交数据
     */
    private void httpCommit() {

        PopUpManager.dismiss();
        CommitInfo info = new CommitInfo();
        info.setGrade_id(gradeId);
        info.setLesson_id(lessonId);

        info.setModule_id("13");
        // amount and amount_t are both the question count, and both score fields are sent as "0".
        info.setAmount(question_list.size() + "");
        //应做题数
        info.setAmount_t(question_list.size() + "");

        info.setScore("0");
        info.setScore_t("0");
        // Elapsed seconds is the accumulated total plus the time since the last stamp, in ms,
        // divided by 1000; for example, 50000 + 10000 gives "60".
        info.setSeconds((TimeCount.newInstance().getTotalTime()+(System.currentTimeMillis()-TimeCount.newInstance().getLastTime()))/1000 + "");

        List<CommitInfo.SubjectBean> list = new ArrayList<>();
        CommitInfo.SubjectBean subjectBean = null;
        // Every question is sent with result "1", its title as the id and its wordpic as the
        // content, whatever the answer map holds.
        for (int i = 0; i < question_list.size(); i++) {
            subjectBean = new CommitInfo.SubjectBean();
            subjectBean.setQuestion_id(question_list.get(i).getTitle() + "");
            subjectBean.setType_id(question_list.get(i).getTitletype() + "");
            //正确还是错误
            subjectBean.setResult("1");
            //答题内容
            subjectBean.setContent(question_list.get(i).getWordpic());
            subjectBean.setScore("0");
            list.add(subjectBean);
        }

        info.setSubject(list);

        // The serialized record travels as the "studys" form field.
        String jsonStr = GsonUtil.objectToJson(info);

        CustomDialogManager.show(getContext(),"上传中...");

        Map<String, String> map = new HashMap<>();
        map.put("type", "24");
        map.put("acc", AccountUtils.getAccount(getContext()));
        map.put("role", AccountUtils.getRole(getContext()));
        map.put("studys", jsonStr);
        map.put("apptoken", AccountUtils.getToken(getContext()));
        map.put("platform", "8");
        // When RecordTimeUtil.energy is empty, energy falls back to "1".
        if(TextUtils.isEmpty(RecordTimeUtil.energy)){
            map.put("energy","1");
        }else{
            map.put("energy",RecordTimeUtil.energy);
        }


        // The token is masked in this log line while the other fields are printed.
        Log.i("test", "type=24&acc=" + AccountUtils.getAccount(getContext()) + "&role=" + AccountUtils.getRole(getContext()) + "&studys=" + jsonStr + "&apptoken=***" + "&platform=8");

        HttpUtils.post("https://edu.example:8018/platform/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The prompt stays up, so the record can be submitted again.
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int id) {

                CustomDialogManager.dissmiss();

                // An empty or unparsable response shows nothing to the user and leaves the prompt
                // up.
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo resultInfo = null;
                    try {
                        resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }

                    if (resultInfo != null) {
                        // Only state "200" counts as success; it closes the prompt, posts CLOSE
                        // and shows a toast.
                        if ("200".equals(resultInfo.state)) {
                            // Guarded because the dialog may already be closed.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            //提交成功后,需要关闭当前页面
                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(CLOSE);
                            EventBus.getDefault().post(busInfo);
                            UiUtils.Toast("提交成功",false);
                        } else {
                            // Any other state is shown to the student, and the prompt stays up so
                            // the upload can be retried.
                            UiUtils.Toast("提交失败,错误码是:"+resultInfo.state,false);
                            Log.i("test", "错误码是:" + resultInfo.state);
                        }
                    }
                }
            }
        });
    }

    /**
     * 播放本地音频
     */
    private void doPlayVoiceAction(int resid, MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnErrorListener errorListener) {


        //如果在播放,则关闭动画
        resetIvPlayState();

        // The speaker animation is reset first so it does not keep running while a feedback sound
        // plays.
        MediaPlayerManager.getInstance().playLocalFile(resid, completionListener, errorListener);
    }

    private void doPlayAction() {

        // Tapping while animating stops the animation and restores the icon; otherwise it starts
        // the icon's drawable, which must be an AnimationDrawable for the cast to work. In both
        // cases the question sound is then played.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
            ivPlay.setImageResource(R.drawable.st_voice_big_anim);
        } else {
            // After setImageResource the view holds a fresh drawable, so it is read again here.
            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
            animationDrawable.start();
        }


        // Both completion and error reset the icon; returning false from onError makes MediaPlayer
        // also call the completion listener.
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
     * 如果动画在播放,则停止动画并恢复图片
     */
    private void resetIvPlayState() {
        // Clearing animationDrawable makes the next speaker tap start the animation again instead
        // of stopping it.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
            ivPlay.setImageResource(R.drawable.st_voice_big_anim);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the page is swiped away, the animation and playback stop. Before initView runs,
        // animationDrawable is null, so ivPlay is never touched.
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
}
