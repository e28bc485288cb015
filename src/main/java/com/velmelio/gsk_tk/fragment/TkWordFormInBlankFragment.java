/*
 * Shows a word-form fill-in-the-blank question: the passage plus one numbered row per blank. In
 * open mode each blank is filled through a pop-up, and finished mode is read-only. initIntent
 * parses the question JSON and, for a finished item, the user's "￠"-separated answers, the
 * analysis and the percentages. initView binds the views and, in finished mode, calls
 * initHasCompetedData to fill the panel with own answers, correct answers and percentages; initRv
 * then builds the blank rows. Each confirmed entry is checked against that blank's correct word
 * and posted over EventBus.
 */
package com.velmelio.gsk_tk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyListView;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.adapter.LvSelfAnswerAdapter;
import com.velmelio.gsk_tk.adapter.RvWordFormAdapter;
import com.velmelio.gsk_tk.bean.BlankInfo;
import com.velmelio.gsk_tk.bean.InputWordInfo;
import com.velmelio.gsk_tk.bean.OverQuestion;
import com.velmelio.gsk_tk.bean.QuestionInfo;
import com.velmelio.gsk_tk.bean.TkInputInfo;
import com.velmelio.gsk_tk.util.TkKeys;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：
 * <p>
 * 词形在空题
 */
public class TkWordFormInBlankFragment extends LazyBaseFragment {

    private RvWordFormAdapter adapter;
    private MyListView lv;
    /**
     * Open question; it is read only when overinfo is absent.
     */
    private QuestionInfo.ListBean.ItemBean info;
    /**
     * Finished question; when present it decides the mode in initView, even if info is also set.
     */
    private OverQuestion.ListBean.ItemBean overinfo;
    private BlankInfo blankInfo;
    private TextView tvContent;
    private TextView tvTitle;
    private LinearLayout ll_show_answer;
    private MyListView lv_own_answer;
    private MyListView lv_right_answer;
    private TextView tv_answer_present;
    private MyListView lv_parse_answer;
    private TextView tv_parse_answer;
    /**
     * One entry per blank in finished mode, null in open mode.
     */
    private String[] ownAnswers;
    private String explain;
    private List<OverQuestion.ListBean.ItemBean.ProbabilityBean> probability;
    private String jsonData;

    public static final TkWordFormInBlankFragment newInstance(QuestionInfo.ListBean.ItemBean item, OverQuestion.ListBean.ItemBean overitem) {
        TkWordFormInBlankFragment fragment = new TkWordFormInBlankFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        bundle.putSerializable("overdata", overitem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_form_in_blank;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();

        // Must run first: every later step reads blankInfo, and finished mode also reads
        // ownAnswers, explain and probability.
        initIntent();

        initView(view);

        initRv();
    }

    private void initIntent() {
        info = (QuestionInfo.ListBean.ItemBean) getArguments().getSerializable("data");
        overinfo = (OverQuestion.ListBean.ItemBean) getArguments().getSerializable("overdata");
        if (info != null) {
            jsonData = info.getContent();
            if (!TextUtils.isEmpty(jsonData)){
                blankInfo = GsonUtil.jsonToBean(jsonData, BlankInfo.class);
            }
        } else {
            if (overinfo != null) {
                jsonData = overinfo.getContent();
                // ownAnswers, explain and probability are set only when the content is non-empty,
                // together with blankInfo.
                if (!TextUtils.isEmpty(jsonData)){
                    blankInfo = GsonUtil.jsonToBean(jsonData, BlankInfo.class);
                    String option_content = overinfo.getOption_content();
                    // One entry per blank, in blank order: "a￠b" gives ["a", "b"]. The negative
                    // limit keeps trailing empty entries, so "a￠￠" gives ["a", "", ""].
                    ownAnswers = option_content.split("￠", -1);
                    explain = overinfo.getAnalysis();
                    probability = overinfo.getProbability();
                }
            }
        }


    }

    public void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);

        tvContent = view.findViewById(R.id.tv_content);
        // Needs blankInfo, so the item's content must have been non-empty JSON.
        tvContent.setText(blankInfo.getContent());

        lv = view.findViewById(R.id.lv);

        ll_show_answer = view.findViewById(R.id.ll_show_answer);
        lv_own_answer = view.findViewById(R.id.lv_own_answer);
        lv_right_answer = view.findViewById(R.id.lv_right_answer);
        tv_answer_present = view.findViewById(R.id.tv_answer_present);
        lv_parse_answer = view.findViewById(R.id.lv_parse_answer);
        tv_parse_answer = view.findViewById(R.id.tv_parse_answer);

        // Finished mode locks the blank list and fills the answer panel right away, before initRv
        // builds the rows; the panel needs only what initIntent parsed.
        if (overinfo != null) {
            lv.setEnabled(false);
            ll_show_answer.setVisibility(View.VISIBLE);
            initHasCompetedData();
        } else {
            lv.setEnabled(true);
            ll_show_answer.setVisibility(View.GONE);
        }
    }

    private void initRv() {
        // Declared final so the listeners below can capture it; confirmed entries are written into
        // this same list.
        final List<InputWordInfo> oldDatas = new ArrayList<>();
        List<String> list = blankInfo.getList();
        // One row per correct word in blankInfo's list, flagged "1", "2" and so on.
        for (int i = 0; i < list.size(); i++) {
            InputWordInfo info = new InputWordInfo();
            info.flag = "" + (i + 1);
            info.rightAnswer = list.get(i);
            if (overinfo != null) {
                //竞答
                info.word = ownAnswers[i];
            }
            oldDatas.add(info);
        }
        adapter = new RvWordFormAdapter(getContext(), oldDatas, R.layout.tk_rv_item_form_blank);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                //输入单词
                PopUpManager.showPop(getContext(), R.layout.tk_pop_input_form_blank, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
                    @Override
                    public void getChildView(View view, int layoutId) {
                        TextView cancelView = view.findViewById(R.id.tv_cancel);
                        TextView okView = view.findViewById(R.id.tv_ok);
                        final EditText et_input = view.findViewById(R.id.et_input);
                        final TextView contentView = view.findViewById(R.id.tv_content);

                        //初始化布局
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消
                                PopUpManager.dismiss();
                            }
                        });

                        okView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //确定
                                final String result = et_input.getText().toString().trim();
                                // An empty or all-space entry keeps the pop-up open and only shows
                                // a toast.
                                if (TextUtils.isEmpty(result)) {
                                    UiUtils.Toast("您还未输入单词", false);
                                    return;
                                }else {
                                    PopUpManager.dismiss();
                                    // The word is written into the row list given to the adapter,
                                    // then notifyDataSetChanged asks the adapter to redraw.
                                    oldDatas.get(pos).word = result;
                                    adapter.notifyDataSetChanged();

                                    int choosePos=pos;

                                    //判断答案是否正确
                                    boolean chooseResult =result.equals(oldDatas.get(pos).rightAnswer);
                                    BusInfo busInfo = new BusInfo();
                                    busInfo.tkMsg = TkKeys.TKMsg;
                                    // The position is the blank's index, so listeners can tell the
                                    // blanks apart.
                                    busInfo.tkChoosePos = choosePos;
                                    busInfo.tkChooseAnswer = result;
                                    busInfo.tkChooseResult = chooseResult;
                                    busInfo.typeId = 7;
                                    EventBus.getDefault().post(busInfo);
                                }
                            }
                        });
                    }
                });


            }
        });
    }


    /**
     * Builds three lists for the answer panel, each numbered "(1)", "(2)" and so on: the user's
     * answers, the correct words and the per-blank percentages.
     */
    private void initHasCompetedData() {
        List<TkInputInfo> answer = new ArrayList<>();
        // This list's length follows ownAnswers, while the correct-word and percentage lists
        // follow the blank count.
        for (int i = 0; i < ownAnswers.length; i++) {
            TkInputInfo info = new TkInputInfo();
            info.index = "(" + (i + 1) + ")";
            info.content = ownAnswers[i];
            answer.add(info);
        }
        LvSelfAnswerAdapter lvOwnAnswerAdapter = new LvSelfAnswerAdapter(getContext(), answer, R.layout.tk_lv_answer);
        lv_own_answer.setAdapter(lvOwnAnswerAdapter);

        List<String> list = blankInfo.getList();
        List<TkInputInfo> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TkInputInfo info = new TkInputInfo();
            info.index = "(" + (i + 1) + ")";
            info.content = list.get(i);
            list1.add(info);
        }
        LvSelfAnswerAdapter lvRightAnswerAdapter = new LvSelfAnswerAdapter(getContext(), list1, R.layout.tk_lv_answer);
        lv_right_answer.setAdapter(lvRightAnswerAdapter);

        if (overinfo != null) {
            // Overall rate from big_probability, or "100.0%" when that is empty.
            if (!TextUtils.isEmpty(overinfo.getBig_probability())) {
                tv_answer_present.setText(overinfo.getBig_probability());
            } else {
                tv_answer_present.setText("100.0%");
            }

            List<TkInputInfo> list2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TkInputInfo info = new TkInputInfo();
                info.index = "(" + (i + 1) + ")";
                // When percentages exist they are read by blank index, so the list needs one entry
                // per blank, and an empty pro field shows "100.0%". For example, entries "40%", ""
                // and "75%" give "40%", "100.0%" and "75%".
                if (probability != null && probability.size() != 0) {
                    if (TextUtils.isEmpty(probability.get(i).getpro())) {
                        info.content = "100.0%";
                    }else {
                        info.content = probability.get(i).getpro();
                    }
                } else {
                    info.content = "100.0%";
                }
                list2.add(info);
            }
            LvSelfAnswerAdapter lvParseAdapter = new LvSelfAnswerAdapter(getContext(), list2, R.layout.tk_lv_parse_answer);
            lv_parse_answer.setAdapter(lvParseAdapter);
        }

        // explain is filled by initIntent for a finished item, the only case in which this method
        // runs.
        tv_parse_answer.setText(explain);
    }

    /**
     * Empty; all setup runs in init.
     */
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }
}
