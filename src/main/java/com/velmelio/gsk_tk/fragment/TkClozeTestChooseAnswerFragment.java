/*
 * Shows one cloze-test question as a list of options, in answering mode (state 0) or review mode
 * (state 1), from the AnswerInfo, question position and state passed to newInstance. In answering
 * mode a tap on an unselected option marks it through the adapter and posts a BusInfo event with
 * the position, chosen option and whether it matches the right answer. In review mode the list is
 * disabled and a panel shows the chosen and correct answers, the options and the explanation. init
 * reads the arguments before binding views because initView branches on state.
 */
package com.velmelio.gsk_tk.fragment;

import android.os.Bundle;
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

public class TkClozeTestChooseAnswerFragment extends LazyBaseFragment {

    private MyListView lv;

    private AnswerInfo answerInfo;
    /**
     * Option rows; the same list object as answerInfo.readLvInfos, so flags set in initLv are
     * written onto the AnswerInfo's rows.
     */
    private List<ReadLvInfo> oldDatas;
    /**当前的位置*/
    private int currPos;

    /**正确答案*/
    private String rihgtAnswer;
    //是否已经做过
    private int state;
    private LinearLayout llShowAnswer;
    private TextView tv_own_answer,tv_right_answer,tv_parse_answer;
    private MyListView lv_show_answer;
    private ReadChooseAnswerAdapter answerAdapter;
    /**
     * State 0 is answering and 1 is review; any other value leaves the list without an adapter.
     */
    public static final TkClozeTestChooseAnswerFragment newInstance(AnswerInfo answerInfo,int currPos,int state) {
        TkClozeTestChooseAnswerFragment fragment = new TkClozeTestChooseAnswerFragment();
        Bundle bundle = new Bundle();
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
        return R.layout.fragment_tk_cloze_test_choose_answer;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initIntent();
        initView(view);
        initLv();
    }

    private void initIntent() {
        answerInfo = (AnswerInfo) getArguments().getSerializable("data");
        if (answerInfo != null){
            // Position and state are read only when an AnswerInfo is present, so otherwise state
            // stays 0.
            currPos = getArguments().getInt("curr");
            rihgtAnswer = answerInfo.rightAnswer;
            state = getArguments().getInt("state");
        }
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }


    public void initView(View view) {
        lv = (MyListView) view.findViewById(R.id.lv);
        llShowAnswer = (LinearLayout)view.findViewById(R.id.ll_show_answer);
        tv_own_answer = (TextView)view.findViewById(R.id.tv_own_answer);
        tv_right_answer = (TextView)view.findViewById(R.id.tv_right_answer);
        lv_show_answer = (MyListView)view.findViewById(R.id.lv_show_answer);
        tv_parse_answer = (TextView)view.findViewById(R.id.tv_parse_answer);
        // Any state other than 0 or 1 leaves the panel and list as the layout defines them.
        if (state == 0){
            llShowAnswer.setVisibility(View.GONE);
            lv.setEnabled(true);
        }else if (state == 1){
            llShowAnswer.setVisibility(View.VISIBLE);
            lv.setEnabled(false);
            initHasCompetedData();
        }
    }

    private void initLv() {
        oldDatas = answerInfo.readLvInfos;
        if (state == 1){
            // Copies the chosen and right answer onto every row so the review adapter can mark
            // both on each option.
            for (int i=0;i<oldDatas.size();i++){
                oldDatas.get(i).chooseAnswer = answerInfo.chooseAnswer;
                oldDatas.get(i).rightAnswer = answerInfo.rightAnswer;
            }
            answerAdapter = new ReadChooseAnswerAdapter(1,getContext(),oldDatas,R.layout.tk_lv_read_choose_answer);
            lv.setAdapter(answerAdapter);
        }else if (state == 0){
            // Clears old selections so a reused option list starts with nothing picked.
            for (int i=0;i<oldDatas.size();i++){
                oldDatas.get(i).isSelected = false;
            }
            answerAdapter = new ReadChooseAnswerAdapter(0,getContext(),oldDatas,R.layout.tk_lv_read_choose_answer);
            lv.setAdapter(answerAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap on the already selected option is ignored and sends no duplicate
                    // event; tapping a different option switches the choice and posts again.
                    boolean curr = oldDatas.get(position).isSelected;
                    if (curr){
                        return;
                    }
                    answerAdapter.upDateStete(position);
                    final int pos = currPos;
                    final String ownAnswer = oldDatas.get(position).questionIndex;
                    // Compares the row's questionIndex with the right answer exactly; the event
                    // carries currPos, the question's position, not the tapped row's position.
                    final boolean isCorrect = rihgtAnswer.equals(ownAnswer);
                    BusInfo info = new BusInfo();
                    info.tkMsg = TkKeys.TKMsg;
                    info.tkChoosePos = pos;
                    info.tkChooseAnswer = ownAnswer;
                    info.tkChooseResult = isCorrect;
                    info.typeId = 5;
                    EventBus.getDefault().post(info);
                }
            });
        }
    }

    /**
     * Fills the review panel; the user's answer gets the right-answer background when it equals
     * the right answer and the own-choice background otherwise.
     */
    private void initHasCompetedData() {
        List<ReadLvInfo> datas = answerInfo.readLvInfos;

        ReadShowAnswerAdapter adapter = new ReadShowAnswerAdapter(getContext(),datas,R.layout.tk_lv_read_show_answer);
        lv_show_answer.setAdapter(adapter);

        tv_own_answer.setText(answerInfo.chooseAnswer);
        if (answerInfo.chooseAnswer.equals(rihgtAnswer)){
            tv_own_answer.setBackgroundResource(R.drawable.tk_tv_right_answer);
        }else{
            tv_own_answer.setBackgroundResource(R.drawable.tk_tv_own_choose_answer);
        }
        tv_right_answer.setText(rihgtAnswer);
        tv_parse_answer.setText(answerInfo.explain);
    }
}
