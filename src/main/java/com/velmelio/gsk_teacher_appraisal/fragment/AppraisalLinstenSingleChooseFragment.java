/*
 * Shows one listening question with a single-choice option list, an audio play button and an
 * answer panel below. Which parts appear depends on an integer role read from SharedPreferences
 * under "autherType". lazyInit first binds the views. It then turns the QuestionDetailsInfo
 * argument into an AnswerInfo and one ReadLvInfo row per option, holding the letter, the student's
 * choice, the right answer and that option's percentage. Next it hides panels for the role, builds
 * the option adapter and fills the answer panel. Only in role 4 can options be tapped, and each
 * tap posts a BusInfo on EventBus. Playback animates the play button's background until
 * completion, error, a pager-scroll bus event or destroy stops it.
 */
package com.velmelio.gsk_teacher_appraisal.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.manager.MediaPlayerManager;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.view.MyListView;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.adapter.ReadChooseAnswerAdapter;
import com.velmelio.gsk_teacher_appraisal.adapter.ReadShowAnswerAdapter;
import com.velmelio.gsk_teacher_appraisal.base.BaseLazyFragment;
import com.velmelio.gsk_teacher_appraisal.bean.AnswerInfo;
import com.velmelio.gsk_teacher_appraisal.bean.QuestionDetailsInfo;
import com.velmelio.gsk_teacher_appraisal.bean.ReadLvInfo;
import com.velmelio.gsk_teacher_appraisal.constant.TeacherAppKeys;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppraisalLinstenSingleChooseFragment extends BaseLazyFragment implements View.OnClickListener{
    private TextView tvTitleType;
    private ImageView ivPlay;
    private LinearLayout llTop;
    private LinearLayout llBottom;
    private TextView tvContent;
    private TextView tvQuestion;
    private MyListView lv;
    /**
     * Stays -1 until initIntent reads it; sycViewState and initQuestionLv only act on values 1 to
     * 4, so any other value leaves every panel visible and builds no option adapter.
     */
    private int autherType=-1;
    private QuestionDetailsInfo info;
    private AnswerInfo answerInfo;
    /**
     * Path and content joined in initIntent; while empty, doPlayVoiceAnim returns without playing.
     */
    private String audioUrl="";
    private ReadChooseAnswerAdapter answerAdapter;
    /**
     * Same list object as answerInfo.readLvInfos, shared by the option adapter, the answer adapter
     * and the click handler, so a row marked selected is seen by all of them.
     */
    private List<ReadLvInfo> oldDatas;
    /**
     * Option index i is labelled letters[i], so the first option row gets "A" and the fourth gets
     * "D".
     */
    private String[] letters={"A","B","C","D","E","F"};
    private MyListView lvShowAnswer;
    private TextView tvOwnAnswer;
    private LinearLayout llZd;
    private TextView tvRightAnswer;
    private TextView tvParseAnswer;
    private LinearLayout llShowAnswer;
    private LinearLayout llZqda;
    private TextView tvQxzql;
    private LinearLayout llQxzql;
    /**
     * Non-null only between a started playback animation and the stopVoiceAnim that ends it.
     */
    private AnimationDrawable animationDrawable;

    /**
     * The question travels as a Serializable under "data" in the arguments bundle, which the
     * framework keeps when it re-creates the fragment.
     */
    public static final AppraisalLinstenSingleChooseFragment newInstance(QuestionDetailsInfo infos){
        AppraisalLinstenSingleChooseFragment f=new AppraisalLinstenSingleChooseFragment();
        Bundle b=new Bundle();
        b.putSerializable("data",infos);
        f.setArguments(b);
        return f;
    }
    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        initView(rootView);
        initIntent();
        sycViewState();
        initQuestionLv();
        initBottomData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_class_listen_single_choose;
    }
    private void initIntent() {
        autherType=SPUtil.getInt(getContext(),"autherType");
        info = (QuestionDetailsInfo) getArguments().getSerializable("data");
        if(info==null)return;
        String titleType = info.getTitle_type();
        tvTitleType.setText(titleType);
        String path = info.getPath();
        String content = info.getContent();
        // E.g. path "dir/" and content "q.mp3" give "dir/q.mp3".
        audioUrl=path+content;
        Log.i("test","PATH:"+audioUrl);

        // If the question has no sub-questions the method returns here, leaving answerInfo's
        // fields and oldDatas unset.
        answerInfo = new AnswerInfo();
        List<QuestionDetailsInfo.SubListBean> subList = info.getSub_list();
        if(subList==null||subList.size()==0)return;
        // Only the first sub-question is used, which is why the posted event always names position
        // 0.
        QuestionDetailsInfo.SubListBean sub = subList.get(0);
        answerInfo.qustionContent="";
        // A null or empty student option becomes "", which initBottomData treats as not answered.
        String chooseAnswer = TextUtils.isEmpty(sub.getStudent_option())?"":sub.getStudent_option();
        answerInfo.chooseAnswer=chooseAnswer;
        String rightAnswer = sub.getOption();
        answerInfo.rightAnswer=rightAnswer;
        answerInfo.proba=sub.getYes_pro();
        answerInfo.explain=info.getAnalysis();

        List<ReadLvInfo> datas = new ArrayList<>();
        if(subList==null||subList.size()==0)return;
        List<String> list = sub.getList();
        // One row per option string of the sub-question, each carrying the same chosen and right
        // answer so the adapters can mark both.
        for (int i = 0; i < list.size(); i++) {
            ReadLvInfo r = new ReadLvInfo();
            r.questionIndex=letters[i];
            r.chooseAnswer=chooseAnswer;
            r.rightAnswer=rightAnswer;
            // The percentage is picked by index: 0 reads A, 1 reads B, up to 5 reading F. An empty
            // value becomes "0.0%", so i=2 with an empty C shows "0.0%". With no pro object,
            // probability stays unset.
            QuestionDetailsInfo.SubListBean.ProBean pro = sub.getPro();
            if(pro!=null){
                if(i==0){
                    if(TextUtils.isEmpty(pro.getA())){
                        r.probability="0.0%";
                    }else{
                        r.probability=pro.getA();
                    }
                }else if(i==1){
                    if(TextUtils.isEmpty(pro.getB())){
                        r.probability="0.0%";
                    }else{
                        r.probability=pro.getB();
                    }
                }else if(i==2){
                    if(TextUtils.isEmpty(pro.getC())){
                        r.probability="0.0%";
                    }else{
                        r.probability=pro.getC();
                    }
                }else if(i==3){
                    if(TextUtils.isEmpty(pro.getD())){
                        r.probability="0.0%";
                    }else{
                        r.probability=pro.getD();
                    }
                }else if(i==4){
                    if(TextUtils.isEmpty(pro.getE())){
                        r.probability="0.0%";
                    }else{
                        r.probability=pro.getE();
                    }
                }
                else if(i==5){
                    if(TextUtils.isEmpty(pro.getF())){
                        r.probability="0.0%";
                    }else{
                        r.probability=pro.getF();
                    }
                }

            }
            r.questionContent=list.get(i);
            datas.add(r);


        }
        answerInfo.readLvInfos=datas;
        // Aliases the list instead of copying it.
        oldDatas =  answerInfo.readLvInfos;

    }

    private void initView(View view) {
        tvTitleType = (TextView)view. findViewById(R.id.tv_title_type);
        ivPlay = (ImageView)view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        llTop = (LinearLayout)view. findViewById(R.id.ll_top);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        tvContent = (TextView)view. findViewById(R.id.tv_content);
        tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        lv = (MyListView)view. findViewById(R.id.lv);
        tvOwnAnswer = (TextView)view.findViewById(R.id.tv_own_answer);
        llZd = (LinearLayout) view.findViewById(R.id.ll_zd);
        tvRightAnswer = (TextView)view.findViewById(R.id.tv_right_answer);
        llZqda = (LinearLayout) view.findViewById(R.id.ll_zqda);
        tvQxzql = (TextView) view.findViewById(R.id.tv_qxzql);
        llQxzql = (LinearLayout) view.findViewById(R.id.ll_qxzql);
        lvShowAnswer = (MyListView) view.findViewById(R.id.lv_show_answer);
        tvParseAnswer = (TextView)view.findViewById(R.id.tv_parse_answer);
        llShowAnswer = (LinearLayout) view.findViewById(R.id.ll_show_answer);

        // Both the top and bottom sections are forced visible whatever the layout declares.
        llTop.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);


    }

    /**
     * 根据权限类型，初始化布局视图
     */
    private void sycViewState() {
        // Role 1 hides the own-answer row. Role 2 also hides the correct-rate row and the
        // per-option list. Role 3 keeps the own-answer row but hides those two. Role 4 hides the
        // whole answer panel.
        if(autherType==1){
            llZd.setVisibility(View.GONE);
        }else if(autherType==2){
            llZd.setVisibility(View.GONE);
            llQxzql.setVisibility(View.GONE);
            lvShowAnswer.setVisibility(View.GONE);
        }else if (autherType==3){
            llQxzql.setVisibility(View.GONE);
            lvShowAnswer.setVisibility(View.GONE);
        }else if(autherType==4){
            llShowAnswer.setVisibility(View.GONE);
        }

    }
    /**
     * Restarts from the beginning: any running animation and playback are stopped first, so the
     * media player and the button never run twice at once.
     */
    private void doPlayVoiceAnim(String audioUrl) {

        if(TextUtils.isEmpty(audioUrl))  return;

        if(animationDrawable!=null&&animationDrawable.isRunning()){//播放动画且正在播放
            stopVoiceAnim();
        }
        // The cast requires the button background to be an AnimationDrawable; stopVoiceAnim resets
        // it to the animation resource for the next tap.
        animationDrawable = (AnimationDrawable) ivPlay.getBackground();
        if(animationDrawable==null)return;
        animationDrawable.start();

        // Both callbacks check the field because stopVoiceAnim may already have cleared it,
        // through a scroll event, destroy or a fresh tap.
        MediaPlayerManager.getInstance().play(audioUrl, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(animationDrawable!=null){
                    stopVoiceAnim();
                }

            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(animationDrawable!=null){
                    stopVoiceAnim();
                }
                return false;
            }
        });

    }

    /**
     * Requires animationDrawable to be non-null. It stops the animation and the shared player
     * together, and clears the field so later checks see nothing running.
     */
    private void stopVoiceAnim() {
        animationDrawable.stop();
        animationDrawable=null;
        // Setting the background again gives a fresh drawable, so the icon returns to its resting
        // frame.
        ivPlay.setBackgroundResource(R.drawable.teacher_class_voice_big_anim);
        MediaPlayerManager.getInstance().stop();

    }

    /**
     * Roles 1 and 2 and role 3 build the read-only list with a different second constructor value.
     * Role 4 uses another constructor and is the only role that takes taps.
     */
    private void initQuestionLv() {
        if(autherType==1||autherType==2){
            answerAdapter = new ReadChooseAnswerAdapter(1,0,getContext(),oldDatas,R.layout.teacher_class_lv_read_choose_answer);

        }else if(autherType==3){
            answerAdapter = new ReadChooseAnswerAdapter(1,1,getContext(),oldDatas,R.layout.teacher_class_lv_read_choose_answer);

        }else if(autherType==4){
            answerAdapter = new ReadChooseAnswerAdapter(0, getContext(),oldDatas,R.layout.teacher_class_lv_read_choose_answer);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A row already selected is ignored, so repeated taps post no further events.
                    if(oldDatas.get(position).isSelected)return;
                    // The adapter updates the row state before the event is built from the same
                    // rows.
                    answerAdapter.upDateStete(position);
                    // Correctness compares the right answer against the option letter, the same
                    // value that gets posted.
                    boolean equals = oldDatas.get(position).rightAnswer.equals(oldDatas.get(position).questionIndex);
                    BusInfo busInfo = new BusInfo();
                    busInfo.tkMsg=TeacherAppKeys.TKMsg;
                    // Position 0, because this fragment only shows the first sub-question.
                    busInfo.tkChoosePos=0;
                    busInfo.tkChooseAnswer = oldDatas.get(position).questionIndex;
                    busInfo.tkChooseResult = equals;
                    // Posted on the default EventBus, so any registered subscriber gets the chosen
                    // letter and whether it was right.
                    EventBus.getDefault().post(busInfo);
                }
            });

        }
        lv.setAdapter(answerAdapter);


    }

    /**
     * Does nothing in role 4, where the panel is hidden. Otherwise it fills only the parts
     * sycViewState left visible, e.g. in role 3 the own answer, right answer and explanation but
     * not the correct rate or per-option list.
     */
    private void initBottomData() {
        if(llShowAnswer.getVisibility()==View.VISIBLE){
            if(lvShowAnswer.getVisibility()==View.VISIBLE){
                ReadShowAnswerAdapter adapter = new ReadShowAnswerAdapter( getContext(), oldDatas, R.layout.teacher_class_lv_read_show_answer);
                lvShowAnswer.setAdapter(adapter);
            }
            if(llZd.getVisibility()==View.VISIBLE){
               if(TextUtils.isEmpty(answerInfo.chooseAnswer)){
                   // INVISIBLE rather than GONE keeps the row's space when there is no choice.
                   tvOwnAnswer.setVisibility(View.INVISIBLE);
               }else {
                   tvOwnAnswer.setVisibility(View.VISIBLE);
                   tvOwnAnswer.setText(answerInfo.chooseAnswer);
                   // E.g. chosen "B" with right answer "B" gets the right-answer background, while
                   // chosen "C" gets the own-choice background.
                   if(answerInfo.chooseAnswer.equals(answerInfo.rightAnswer)){//正确答案
                       tvOwnAnswer.setBackgroundResource(R.drawable.teacher_class_tv_right_answer);
                   }else {//错误答案
                       tvOwnAnswer.setBackgroundResource(R.drawable.teacher_class_tv_own_choose_answer);
                   }
               }

            }
            tvRightAnswer.setText(answerInfo.rightAnswer);
            tvParseAnswer.setText(answerInfo.explain);
            if(llQxzql.getVisibility()==View.VISIBLE){
                tvQxzql.setText(answerInfo.proba);
            }
        }

    }

    /**
     * A pager-scroll event stops playback so the audio doesn't go on after the question is swiped
     * away.
     */
    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if(busInfo==null)return;
        if("TKTEACHERAPPRAISALQUESTIONACTIVITYVPSCROLL".equals(busInfo.vpScoll)){
            if(animationDrawable!=null&& animationDrawable.isRunning()){
                stopVoiceAnim();
            }
        }
    }

    @Override
    public void onClick(View v) {
       if (v.getId() == R.id.iv_play) {
           doPlayVoiceAnim(this.audioUrl);
       }
    }

    /**
     * Playback is stopped before the fragment is torn down so the shared player and animation
     * don't outlive it.
     */
    @Override
    public void onDestroy() {
        if(animationDrawable!=null&& animationDrawable.isRunning()){
            stopVoiceAnim();
        }
        super.onDestroy();
    }
}
