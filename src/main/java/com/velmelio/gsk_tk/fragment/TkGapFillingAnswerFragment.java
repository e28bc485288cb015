/*
 * Shows one fill-in-the-blank sentence in which each run of three or more underscores marks a
 * blank. intiStateBottom splits the text at those runs into sentences and puts a default "____"
 * for each blank into inputContent. sysTvArticleContentState then rebuilds the text, alternating
 * segments and fills, and makes each fill a tappable span. Tapping a blank opens an input popup.
 * Confirming stores the word, redraws the text, compares it with rightAnswer and posts a BusInfo
 * on EventBus with the question position, the answer and whether it matched. In state 1 a panel
 * shows the chosen answer, the right answer, the explanation and the rate.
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
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyListView;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.bean.AnswerInfo;
import com.velmelio.gsk_tk.util.TkKeys;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TkGapFillingAnswerFragment extends LazyBaseFragment {

    private TextView tvArticle;
    private MyListView lvOwnAnswer;
    private MyListView lvRightAnswer;
    private TextView tvParseAnswer;
    private AnswerInfo articleInfo;
    private LinearLayout llShowAnswer;
    private TextView tv_parse_answer;
    private TextView tv_right_answer;
    private TextView tv_own_answer;

    /**
     * quesPos is the page index that is sent back in the event; state 0 means answering and 1
     * means review.
     */
    public static final TkGapFillingAnswerFragment newInstance(AnswerInfo info, int quesPos, int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", quesPos);
        bundle.putSerializable("data", info);
        bundle.putInt("state", state);
        TkGapFillingAnswerFragment f = new TkGapFillingAnswerFragment();
        f.setArguments(bundle);
        return f;
    }

    private String[] sentences;
    /**
     * Maps each blank index, counting from 0, to the text shown in that blank: "____" until the
     * user answers, then the answer wrapped in "__".
     */
    private Map<Integer, String> inputContent;
    private int quesPos;
    private int state;
    private TextView tv_answer_present;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tk_gap_filling_answer;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initIntent();
        initView(view);
        intiStateBottom();
    }

    private void initIntent() {
        articleInfo = (AnswerInfo) getArguments().getSerializable("data");
        quesPos = getArguments().getInt("pos");
        state = getArguments().getInt("state");
        // rightAnswer is cached here because the popup's OK handler compares against it long after
        // the arguments are read.
        rightAnswer = articleInfo.rightAnswer;
    }

    public void initView(View view) {
        tvArticle = (TextView) view.findViewById(R.id.tv_article);
        lvOwnAnswer = (MyListView) view.findViewById(R.id.lv_own_answer);
        lvRightAnswer = (MyListView) view.findViewById(R.id.lv_right_answer);
        tv_answer_present = (TextView) view.findViewById(R.id.tv_answer_present);
        tvParseAnswer = (TextView) view.findViewById(R.id.tv_parse_answer);
        llShowAnswer = (LinearLayout) view.findViewById(R.id.ll_show_answer);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        tv_own_answer = (TextView) view.findViewById(R.id.tv_own_answer);


        // Other state values leave the answer panel as the layout defines it.
        if (state == 0) {
            //非完成状态
            llShowAnswer.setVisibility(View.GONE);
        } else if (state == 1) {
            //完成状态
            llShowAnswer.setVisibility(View.VISIBLE);
            tvArticle.setEnabled(false);
            //初始化完成状态底部布局数据
            initHasCompetedData();
        }
    }

    private static final String regx = "__";
    /**
     * Matches one underscore, then one or more, then one more, so only runs of at least three
     * underscores count as blanks: "I ___ you" splits into ["I ", " you"].
     */
    private String reg = "_{1}[_]+_{1}";
    private String rightAnswer;

    //按空格拆分题目内容并显示原文
    private void intiStateBottom() {
        if (articleInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(articleInfo.qustionContent)) {
            // split drops trailing empty strings, so "A ___ B ___ C" gives three segments. The
            // loop below then puts keys 0 and 1, one fill for each gap between segments.
            sentences = articleInfo.qustionContent.split(reg);
            inputContent = new HashMap<>();
            //第一个空格放置一个默认填充内容
            inputContent.put(0, "____");
            for (int i = 1; i < sentences.length - 1; i++) {
                inputContent.put(i, "____");
            }
            sysTvArticleContentState();
        }
    }

    /**
     * 设置原文
     */
    private void sysTvArticleContentState() {
        String text = "";
        // The sizes match only when there are as many fills as segments, and then each segment is
        // followed by its fill. Otherwise the fills go between segments and the last segment ends
        // the text: "A ____ B ____ C".
        if (sentences.length == inputContent.size()) {
            //设置布局内容,按顺序来一个个添加
            for (int i = 0; i < sentences.length; i++) {
                if (!TextUtils.isEmpty(inputContent.get(i))) {
                    text = text + sentences[i] + inputContent.get(i);
                }
            }
        } else {
            //使用默认填充内容进行文章内容填充
            for (int i = 0; i <= (sentences.length - 2); i++) {
                text = text + sentences[i] + inputContent.get(i);
            }
            //添加最后的文章内容
            text = text + sentences[sentences.length - 1];
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Blank i starts after segments 0 to i and fills 0 to i-1. In "A ____ B ____ C", blank 1
        // starts at 2+3+4 = 9 and ends at 13. The i == 0 branch is the same sum with no fills.
        for (int i = 0; i < inputContent.size(); i++) {
            int startIndex;
            int endIndex;
            if (i == 0) {
                startIndex = sentences[0].length();
                endIndex = startIndex + inputContent.get(0).length();
            } else {
                startIndex = 0;
                for (int j = 0; j <= i; j++) {
                    startIndex = startIndex + sentences[j].length();
                }
                for (int k = 0; k <= i - 1; k++) {
                    startIndex = startIndex + inputContent.get(k).length();
                }
                endIndex = startIndex + inputContent.get(i).length();
            }
            // The loop index is copied into a final local so that each anonymous span opens the
            // popup for its own blank.
            final int index = i;
            builder.setSpan(new TextClick() {
                @Override
                public void onClick(View widget) {
                    Log.i("test", "被点击的位置是:" + index);
                    showInputPop(index);
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvArticle.setText(builder);
        // LinkMovementMethod passes taps to the ClickableSpans; without it the blanks do not
        // respond.
        tvArticle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showInputPop(final int index) {
        PopUpManager.showPop(getContext(), R.layout.tk_pop_input_form_blank, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View contentView, int mPopViewId) {
                TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
                TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
                final EditText et_input = (EditText) contentView.findViewById(R.id.et_input);
                TextView tvContentText = (TextView) contentView.findViewById(R.id.tv_pop_content);
                tvContentText.setText("请输入答案");
                //取消
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });
                //确认
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The input is trimmed. If nothing is left, a toast appears and the popup
                        // stays open.
                        String trim = et_input.getText().toString().trim();
                        if (TextUtils.isEmpty(trim)) {
                            UiUtils.Toast("您还没有输入单词", false);
                        } else {
                            // Storing the answer with "__" on both sides keeps the blank marked,
                            // and the redraw computes the span offsets again from the new length.
                            inputContent.put(index, "__" + trim + "__");
                            Log.i("test", "获取到的点击的位置是:" + index);
                            sysTvArticleContentState();
                            PopUpManager.dismiss();

                            boolean rightAnswerOrNot = true;
                            String userInputAnswerResult = trim;
                            // This is an exact, case-sensitive comparison of the trimmed input
                            // with the stored right answer.
                            if (rightAnswer.equals(userInputAnswerResult)) {
                                rightAnswerOrNot = true;
                            } else {
                                rightAnswerOrNot = false;
                            }
                            BusInfo busInfo = new BusInfo();
                            busInfo.tkMsg = TkKeys.TKMsg;
                            busInfo.tkChoosePos = quesPos;
                            busInfo.tkChooseAnswer = userInputAnswerResult;
                            busInfo.tkChooseResult = rightAnswerOrNot;
                            busInfo.typeId = 13;
                            // An event is posted on every confirmed input, so answering the same
                            // blank again posts once more with the new answer.
                            EventBus.getDefault().post(busInfo);
                        }
                    }
                });
            }
        });
    }


    /**
     * Fills the review panel from the AnswerInfo built by the parent fragment: the chosen answer,
     * the right answer, the explanation and the rate.
     */
    private void initHasCompetedData() {
        tv_own_answer.setText(articleInfo.chooseAnswer);
        tv_right_answer.setText(articleInfo.rightAnswer);
        tvParseAnswer.setText(articleInfo.explain);
        tv_answer_present.setText(articleInfo.proba);
    }

    /**
     * The blanks are drawn in the colour set below, with no underline.
     */
    private abstract class TextClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#EC8628"));
        }
    }
}
