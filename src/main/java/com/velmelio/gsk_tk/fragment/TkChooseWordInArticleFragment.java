/*
 * Renders a fill-in-the-blank article whose gaps are marked like __1__, with a bank of candidate
 * words above it, in one of two modes chosen by the arguments from newInstance. With a
 * QuestionInfo item the page is live: blanks are clickable spans that open an input popup, and
 * each confirmed answer redraws the article and posts a BusInfo event with its correctness. With
 * only an OverQuestion item it is a review page: blanks show the stored answers, and lists show
 * those answers, the correct ones, per-blank percentages and the analysis. init fixes the call
 * order, since views must exist before initIntent fills them and the parsed article must exist
 * before the blanks are built.
 */
package com.velmelio.gsk_tk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyListView;
import com.velmelio.common.view.flowlayout.FlowLayout;
import com.velmelio.common.view.flowlayout.TagAdapter;
import com.velmelio.common.view.flowlayout.TagFlowLayout;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.adapter.LvSelfAnswerAdapter;
import com.velmelio.gsk_tk.bean.ArticleInfo;
import com.velmelio.gsk_tk.bean.OverQuestion;
import com.velmelio.gsk_tk.bean.QuestionInfo;
import com.velmelio.gsk_tk.bean.TkInputInfo;
import com.velmelio.gsk_tk.util.TkKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TkChooseWordInArticleFragment extends LazyBaseFragment {

    private TagFlowLayout flowLayout;
    private TagAdapter adapter;

    private TextView tvArticle;
    private MyListView lvOwnAnswer,lvRightAnswer;

    private String jsonData;
    private ArticleInfo articleInfo;
    private QuestionInfo.ListBean.ItemBean info;
    private OverQuestion.ListBean.ItemBean overinfo;
    private List<ArticleInfo.ListABean> listA;
    /**
     * Text shown in each blank, keyed by blank index from 0 and including the underscores, e.g. 0
     * maps to "__1__" before answering and to "__apple__" after.
     */
    private Map<Integer,String> inputContent;
    /**
     * Article text between blanks, from splitting the content on reg; piece i comes right before
     * blank i.
     */
    private String[] sentences;
    /**
     * Analysis pieces in review mode, split on ￠ with trailing empty pieces dropped.
     */
    private String[] analysis;

    //我的答案
    private String[] ownAnsers;
    private TextView tvParseAnswer;
    private LinearLayout llShowAnswer;
    private MyListView lvParseAnswer,lv_expain_answer;
    /**
     * Per-blank percentages in review mode, matched to blanks by index; may be null or empty.
     */
    private List<OverQuestion.ListBean.ItemBean.ProbabilityBean> probability;
    //匹配文章中的填空占位, 如 __1__
    private String reg = "_{2,}[0-9a-zA-Z]+_{2,}";
    /**
     * When both items are non-null the QuestionInfo item wins, because every mode check tests info
     * first.
     */
    public static final TkChooseWordInArticleFragment newInstance(QuestionInfo.ListBean.ItemBean info,OverQuestion.ListBean.ItemBean overinfo) {
        TkChooseWordInArticleFragment fragment = new TkChooseWordInArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",info);
        bundle.putSerializable("overdata",overinfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tk_choose_word_in_article;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        // initView must run before initIntent, which sets the answer panel's visibility and fills
        // its lists; initIntent must run before the two steps below, which both read articleInfo.
        initView(view);
        initIntent();
        initFlowLayoutData();
        intiStateBottom();
    }

    /**
     * Builds the starting blank texts and draws the article, doing nothing when there is no
     * article content. Live mode numbers blanks from the answer list, so three answers give __1__,
     * __2__, __3__; review mode wraps each stored answer instead, an empty one becoming ____.
     */
    private void intiStateBottom() {
        if (articleInfo != null && !TextUtils.isEmpty(articleInfo.getContent())){
            // split drops trailing empty strings, so an article ending in a blank yields as many
            // pieces as blanks, and otherwise one more.
            sentences = articleInfo.getContent().split(reg);
            List<ArticleInfo.ListABean> listA = articleInfo.getListA();
            inputContent = new HashMap<Integer, String>();
            if (info != null){
                for (int i=0;i<listA.size();i++){
                    inputContent.put(i,"__"+(i+1)+"__");
                }
            }else if (overinfo != null){
                for (int i=0;i<ownAnsers.length;i++){
                    inputContent.put(i,"__"+ownAnsers[i]+"__");
                }
            }
             sysTvArticleContentState();
        }
    }

    /**
     * Rebuilds the whole article from sentences and inputContent and reattaches one clickable span
     * per blank; it reruns after every answer because a new answer changes the length, and so the
     * offsets, of every later blank.
     */
    private void sysTvArticleContentState() {
        String content = "";
        // Equal counts mean the article ends in a blank, so each piece is followed by its blank; a
        // blank with empty text is left out together with its preceding piece.
        if (sentences.length == inputContent.size()){
            for (int i=0;i<sentences.length;i++){
                if (!TextUtils.isEmpty(inputContent.get(i)))
                content += sentences[i]+inputContent.get(i);
            }
        }else{
            // Otherwise the last piece follows the final blank, so blanks 0 to length-2 are
            // interleaved and the tail is appended.
            for (int i=0;i<=sentences.length-2;i++){
                content += sentences[i]+inputContent.get(i);
            }
            content += sentences[sentences.length-1];
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        for (int i=0;i<inputContent.size();i++){

            // A blank starts after pieces 0..i plus blanks 0..i-1. For pieces "A ", " b ", " c"
            // and blanks "__1__", "__2__" the text is "A __1__ b __2__ c": blank 0 spans 2 to 7,
            // blank 1 starts at 2+3+5 = 10 and ends at 15.
            int start = 0;
            int end = 0;
            if (i==0){
                start = sentences[0].length();
                end = start+inputContent.get(0).length();
            }else{
                for (int j=0;j<=i;j++){
                    start += sentences[j].length();
                }

                for (int j=0;j<=(i-1);j++){
                    start += inputContent.get(j).length();
                }
                end = start+inputContent.get(i).length();
            }

            final int index = i;
            ssb.setSpan(new TextClick() {

                @Override
                public void onClick(View widget) {
                    Log.i("test", "被点击的位置是:" + index);
                    // Only live mode opens the popup; in review mode the span still draws the
                    // blank's colouring but a click does nothing.
                    if (info != null)
                        showInputPop(index);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        tvArticle.setText(ssb);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans.
        tvArticle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Base span for every blank: draws it in a fixed colour without underline, leaving onClick to
     * each instance.
     */
    private abstract class TextClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#EC8628"));
        }
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    protected String setTitleText() {
        return null;
    }

    public void initView(View view) {
        flowLayout = (TagFlowLayout) view.findViewById(R.id.flowlayout);
        tvArticle = (TextView) view.findViewById(R.id.tv_article);
        lvOwnAnswer = (MyListView) view.findViewById(R.id.lv_own_answer);
        lvRightAnswer = (MyListView)view.findViewById(R.id.lv_right_answer);
        tvParseAnswer = (TextView) view.findViewById(R.id.tv_parse_answer);
        llShowAnswer = (LinearLayout) view.findViewById(R.id.ll_show_answer);
        lvParseAnswer = (MyListView)view.findViewById(R.id.lv_parse_answer);
        lv_expain_answer = (MyListView)view.findViewById(R.id.lv_expain_answer);
    }

    /**
     * Reads the item from the arguments and parses its content JSON into articleInfo and listA,
     * the correct answers. Live mode hides the answer panel; review mode shows it and fills its
     * four lists, which need analysis, ownAnsers and probability set first.
     */
    private void initIntent() {
        info = (QuestionInfo.ListBean.ItemBean) getArguments().getSerializable("data");
        overinfo = (OverQuestion.ListBean.ItemBean) getArguments().getSerializable("overdata");
        if (info != null) {
            jsonData = info.getContent();
            if (!TextUtils.isEmpty(jsonData)) {
                articleInfo = GsonUtil.jsonToBean(jsonData, ArticleInfo.class);
                listA = articleInfo.getListA();
            }
            llShowAnswer.setVisibility(View.GONE);
            tvArticle.setEnabled(true);
        }else if (overinfo != null){
            analysis = overinfo.getAnalysis().split("￠");
            // Limit -1 keeps trailing empty entries so unanswered blanks still get a slot: "a￠￠"
            // gives three answers, "a", "" and "".
            ownAnsers = overinfo.getOption_content().split("￠", -1);
            jsonData = overinfo.getContent();
            probability = overinfo.getProbability();
            if (!TextUtils.isEmpty(jsonData)) {
                articleInfo = GsonUtil.jsonToBean(jsonData, ArticleInfo.class);
                listA = articleInfo.getListA();
            }
            llShowAnswer.setVisibility(View.VISIBLE);
            tvArticle.setEnabled(false);
                initOwnAnswerLv();
                initRightAnswerLv();
                initRightAnswerPresentLv();
                initParseAnswerLv();
        }
    }
    /**
     * Lists the user's answers in stored order as rows labelled (1), (2) and so on.
     */
    private void initOwnAnswerLv() {

        List<TkInputInfo> datas = new ArrayList<>();
        for (int i = 0; i < ownAnsers.length; i++) {
            TkInputInfo tkInputInfo = new TkInputInfo();
            tkInputInfo.index = "(" + (i + 1) + ")";
            tkInputInfo.content =ownAnsers[i];
            datas.add(tkInputInfo);
        }

        LvSelfAnswerAdapter adapter = new LvSelfAnswerAdapter(getContext(), datas, R.layout.tk_lv_answer);
        lvOwnAnswer.setAdapter(adapter);
    }
    /**
     * Lists each blank's correct text from listA with the same numbering.
     */
    private void initRightAnswerLv() {

        List<TkInputInfo> datas = new ArrayList<>();
        for (int i = 0; i < listA.size(); i++) {
            TkInputInfo tkInputInfo = new TkInputInfo();
            tkInputInfo.index = "(" + (i + 1) + ")";
            tkInputInfo.content =listA.get(i).getTxtA();
            datas.add(tkInputInfo);
        }

        LvSelfAnswerAdapter adapter = new LvSelfAnswerAdapter(getContext(), datas, R.layout.tk_lv_answer);
        lvRightAnswer.setAdapter(adapter);
    }
    /**
     * Shows a percentage per blank, falling back to 100.0% when no probability list was sent or
     * its entry for that blank is empty.
     */
    private void initRightAnswerPresentLv() {
        List<TkInputInfo> datas = new ArrayList<>();
        for (int i = 0; i < listA.size(); i++) {
            TkInputInfo tkInputInfo = new TkInputInfo();
            tkInputInfo.index = "(" + (i + 1) + ")";
            if (probability == null||probability.size() == 0){
                tkInputInfo.content ="100.0%";
            }else{
                if (TextUtils.isEmpty(probability.get(i).getpro())) {
                tkInputInfo.content ="100.0%";
            }else{
                tkInputInfo.content =probability.get(i).getpro();
            }
            }
            datas.add(tkInputInfo);
        }

        LvSelfAnswerAdapter adapter = new LvSelfAnswerAdapter(getContext(), datas, R.layout.tk_lv_parse_answer);
        lvParseAnswer.setAdapter(adapter);
    }

    private void initParseAnswerLv() {

        List<String> datas = new ArrayList<>();
        // Leading text before the first "1" becomes its own row. For "Intro1. text" the rows are
        // "Intro" and "1. text". A first piece without a "1" stays one row.
        if (!analysis[0].startsWith("1")){
            String [] newStart = analysis[0].split("1", 2);
            datas.add(newStart[0]);
            if (newStart.length > 1)
                datas.add("1"+newStart[1]);
            for (int i = 1; i < analysis.length; i++) {
                datas.add(analysis[i]);
            }
        }else{
            for (int i = 0; i < analysis.length; i++) {
                datas.add(analysis[i]);
            }
        }


        // Analysis rows carry text only, with no index label.
        List<TkInputInfo> tkDatas = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            TkInputInfo tkInputInfo = new TkInputInfo();
            tkInputInfo.content = datas.get(i);
            tkDatas.add(tkInputInfo);
        }

        LvSelfAnswerAdapter adapter = new LvSelfAnswerAdapter(getContext(), tkDatas, R.layout.tk_lv_parse_right_answer);
        lv_expain_answer.setAdapter(adapter);
    }

    /**
     * Fills the word bank with each listR text as a tag inflated from tk_tv_article; with no
     * article or no words it logs and leaves the bank empty.
     */
    private void initFlowLayoutData() {
        if (articleInfo == null) {
            Log.i("test", "没有需要展示的单词数据");
            return;
        }
        List<ArticleInfo.ListRBean> list_r = articleInfo.getListR();
        if (list_r == null || list_r.size() == 0) {
            Log.i("test", "没有需要展示的单词数据");
            return;
        }
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < list_r.size(); i++) {
            datas.add(list_r.get(i).getTxtR());
        }
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        flowLayout.setAdapter(new TagAdapter<String>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tk_tv_article, flowLayout, false);
                tv.setText(o);
                return tv;
            }
        });
    }

    /**
     * 弹出输入答案的页面
     * @param index 问题的序号
     */
    private void showInputPop(final int index) {
        PopUpManager.showPop(getContext(), R.layout.tk_pop_input_form_blank, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutViewId) {
                final TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
                TextView tvPopContent = (TextView) view.findViewById(R.id.tv_pop_content);
                tvPopContent.setText("请输入第"+(index+1)+"空答案");
                final EditText etInput = (EditText) view.findViewById(R.id.et_input);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or whitespace-only entry shows a toast and keeps the popup
                        // open.
                        String inputAnswer = etInput.getText().toString().trim();
                        if (TextUtils.isEmpty(inputAnswer)) {
                            UiUtils.Toast("您还没有输入单词",false);
                            return;
                        }
                        // Stores the answer wrapped in underscores to match the placeholder
                        // format, then redraws so every span offset is recomputed.
                        inputContent.put(index,"__"+inputAnswer+"__");
                        sysTvArticleContentState();
                        PopUpManager.dismiss();

                        final int pos = index;
                        // Correctness is an exact, case-sensitive match against the blank's listA
                        // text after trimming: " Apple " matches "Apple" but "apple" does not.
                        final boolean isCorrect = inputAnswer.equals(listA.get(index).getTxtA());
                        // Each confirmed answer, including a repeat for the same blank, posts one
                        // event with the blank index, trimmed answer, result and typeId 14.
                        BusInfo info = new BusInfo();
                        info.tkMsg = TkKeys.TKMsg;
                        info.tkChoosePos = pos;
                        info.tkChooseAnswer = inputAnswer;
                        info.tkChooseResult = isCorrect;
                        info.typeId = 14;
                        EventBus.getDefault().post(info);
                    }
                });
            }
        });
    }


    private static final String regx = "__";
}
