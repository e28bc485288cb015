/*
 * Shows one sub-question of a reading item with its option rows, in one of two modes set by the
 * "state" argument. newInstance packs the AnswerInfo, the page position and the state into
 * arguments. init reads them back before it builds views and the list, because initView and initLv
 * both need answerInfo and state. In state 0 the rows can be clicked, and each new choice posts a
 * BusInfo on the default EventBus carrying the position, the chosen letter and whether it matches
 * rihgtAnswer. In state 1 the list is disabled and the answer panel shows the chosen answer, the
 * right answer, the explanation and the per-option rows.
 */
package com.velmelio.gsk_tk.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.view.MyListView;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.adapter.ReadChooseAnswerAdapter;
import com.velmelio.gsk_tk.adapter.ReadShowAnswerAdapter;
import com.velmelio.gsk_tk.bean.AnswerInfo;
import com.velmelio.gsk_tk.bean.ReadLvInfo;
import com.velmelio.gsk_tk.util.TkKeys;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <阅读题小题的Fragment>
 */
public class TkReadChooseAnswerFragment extends LazyBaseFragment {
    // ======================== Views & Objects =========================
    private TextView tvQuestion;
    private TextView tv_own_answer;      //自己选择的答案
    private TextView tv_parse_answer;    //答案解析
    private TextView tv_right_answer;    //正确答案
    private LinearLayout llShowAnswer;
    private MyListView lv;
    private MyListView lv_show_answer;
    private ReadChooseAnswerAdapter answerAdapter;
    private List<ReadLvInfo> oldDatas;
    private AnswerInfo answerInfo;
    private String rihgtAnswer;

    // =============================== Fields =========================
    private int currPos;
    private int state;//状态，0表示选择状态，1表示显示状态
    // ============================ Methods ===========================
    public static final TkReadChooseAnswerFragment newInstance(AnswerInfo answerInfo, int currPos, int state){
        TkReadChooseAnswerFragment fragment=new TkReadChooseAnswerFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",answerInfo);
        bundle.putInt("curr",currPos);
        bundle.putInt("state",state);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tk_read_choose_answer;
    }

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        super.init(rootView, savedInstanceState);
        showContent();
        // initIntent must run before initView and initLv, which read answerInfo and state.
        initIntent();
        initView(rootView);
        initLv();
    }

    @Override
    public void lazyInit(View v, Bundle savedInstanceState) {
    }

    private void initIntent(){
        // Precondition: "data" must hold an AnswerInfo, since initView and initLv read its fields.
        // currPos and state are only read when it does.
        answerInfo = (AnswerInfo) getArguments().getSerializable("data");
        if(answerInfo!=null){
            rihgtAnswer = answerInfo.rightAnswer;
            currPos  =getArguments().getInt("curr");
            state = getArguments().getInt("state");
        }
    }
    public void initView(View view) {
        tvQuestion= (TextView) view.findViewById(R.id.tv_question);
        lv= (MyListView) view.findViewById(R.id.lv);
        tvQuestion.setText(answerInfo.qustionContent);

        llShowAnswer = (LinearLayout) view.findViewById(R.id.ll_show_answer);
        tv_own_answer = (TextView) view.findViewById(R.id.tv_own_answer);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        lv_show_answer = (MyListView) view.findViewById(R.id.lv_show_answer);
        tv_parse_answer = (TextView) view.findViewById(R.id.tv_parse_answer);

        // A state other than 0 or 1 leaves the panel and list as the layout declares them, and
        // initLv then sets no adapter.
        if(state ==0){
            llShowAnswer.setVisibility(View.GONE);
            lv.setEnabled(true);
        }else if(state ==1){
            llShowAnswer.setVisibility(View.VISIBLE);
            lv.setEnabled(false);
            initHasCompetedData();//设置显示时的数据
        }


    }

    private void initLv(){
        // oldDatas refers to answerInfo.readLvInfos itself, so the writes below change the rows
        // that initHasCompetedData already handed to the show-answer adapter.
        oldDatas = answerInfo.readLvInfos;
        if(state ==1){
            // Every row gets the sub-question's chosen and right answer so the mode-1 adapter can
            // judge each row on its own.
            for (int j = 0; j < oldDatas.size(); j++) {
                oldDatas.get(j).chooseAnswer = answerInfo.chooseAnswer;
                oldDatas.get(j).rightAnswer = answerInfo.rightAnswer;
            }
            answerAdapter  = new ReadChooseAnswerAdapter(1,getContext(),oldDatas, R.layout.tk_lv_read_choose_answer);
            lv.setAdapter(answerAdapter);
        }else if(state ==0){
            // Clearing isSelected makes every row start unchosen, even if the AnswerInfo was
            // reused.
            for (int i = 0; i < oldDatas.size(); i++) {
                oldDatas.get(i).isSelected = false;
            }
            answerAdapter  = new ReadChooseAnswerAdapter(0,getContext(),oldDatas, R.layout.tk_lv_read_choose_answer);
            lv.setAdapter(answerAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the row that is already selected posts nothing, so the same choice
                    // is not reported twice. Tapping a different row posts a new event.
                    if(oldDatas.get(position).isSelected){
                        return;
                    }
                    answerAdapter.upDateStete(position);
                    int currPos = TkReadChooseAnswerFragment.this.currPos;
                    String answer = oldDatas.get(position).questionIndex;
                    // The match is an exact string comparison: with rihgtAnswer "B", tapping the
                    // row whose questionIndex is "B" gives true, and tapping any other row gives
                    // false.
                    boolean result = rihgtAnswer.equals(answer);
                    BusInfo busInfo = new BusInfo();
                    busInfo.tkMsg=TkKeys.TKMsg;
                    busInfo.tkChoosePos=currPos;
                    busInfo.tkChooseAnswer=answer;
                    busInfo.tkChooseResult=result;
                    // typeId is fixed at 3 for every event this fragment posts.
                    busInfo.typeId=3;
                    EventBus.getDefault().post(busInfo);
                }
            });
        }
    }
    /**
     * Runs from initView, before initLv copies chooseAnswer and rightAnswer into each row of the
     * same list.
     */
    private void initHasCompetedData(){
        List<ReadLvInfo> readLvInfos = answerInfo.readLvInfos;
        ReadShowAnswerAdapter showAnswerAdapter = new ReadShowAnswerAdapter(getContext(), readLvInfos, R.layout.tk_lv_read_show_answer);
        lv_show_answer.setAdapter(showAnswerAdapter);
        for (int i = 0; i < readLvInfos.size(); i++) {
            Log.i("test","" + answerInfo.readLvInfos.get(i).probability);
        }
        tv_own_answer.setText(answerInfo.chooseAnswer);
        // answerInfo.chooseAnswer must be non-null here, since equals is called on it.
        if (answerInfo.chooseAnswer.equals(answerInfo.rightAnswer)) {
            tv_own_answer.setBackgroundResource(R.drawable.tk_tv_right_answer);
        } else {
            tv_own_answer.setBackgroundResource(R.drawable.tk_tv_own_choose_answer);
        }
        tv_right_answer.setText(answerInfo.rightAnswer);
        tv_parse_answer.setText(answerInfo.explain);
    }


}
