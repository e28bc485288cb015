/*
 * Runs one "change one word to fix the sentence" exercise in two modes, chosen in initIntent by
 * which bean the arguments carry. The bean's JSON content is parsed into a SentenceInfo whose
 * content holds the sentence and its '#'-separated candidate words, joined by '￠'.
 * initQuestionMethod colours up to three candidates and makes them tappable; a tap records the
 * word in tv_choose_word and its slot in chooseTvPos. showInputPop then takes the replacement,
 * rebuilds and highlights the sentence, compares it with the right answer and posts the result on
 * EventBus. In review mode, initHasCompetedData replays a stored "word€replacement" answer, with
 * the answer rate and analysis.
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
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.bean.OverQuestion;
import com.velmelio.gsk_tk.bean.QuestionInfo;
import com.velmelio.gsk_tk.bean.SentenceInfo;
import com.velmelio.gsk_tk.util.TkKeys;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TkSentenceChangeErrorFragment extends LazyBaseFragment implements View.OnClickListener {

    private TextView tv_content;

    private String questionContent;//原句
    private String rightAnswer;//正确答案

    /**
     * Parsed from the bean's JSON; every method that splits its content expects a '￠' in it,
     * otherwise indexing confs[1] throws.
     */
    private SentenceInfo sentenceInfo;
    private String jsonData;//JSON字符串
    private List<String> wordMap = new ArrayList<>();
    private LinearLayout ll_your_answer;
    private LinearLayout llShowAnswer;
    private TextView tv_own_answer;
    private TextView tv_right_answer;
    private MyListView lv_show_answer;
    private TextView tv_parse_answer;
    private TextView tv_persent;
    private TextView tv_choose_word;
    private TextView tv_input_word;
    /**
     * Question bean for live answering; tap handlers check it is non-null before recording a
     * choice.
     */
    private QuestionInfo.ListBean.ItemBean info;
    private String explain;
    /**
     * Completed-question bean; when non-null the fragment shows a stored answer instead of taking
     * input.
     */
    private OverQuestion.ListBean.ItemBean overinfo;
    /**
     * Slot (0 to 2) of the chosen candidate, picking its colour; -1 means none chosen, and then no
     * colour is applied.
     */
    private int chooseTvPos = -1;

    /**
     * Either bean may be null; the one that is present decides the mode in initIntent.
     */
    public static final TkSentenceChangeErrorFragment newInstance(QuestionInfo.ListBean.ItemBean info, OverQuestion.ListBean.ItemBean overinfo) {
        TkSentenceChangeErrorFragment fragment = new TkSentenceChangeErrorFragment();
        final Bundle args = new Bundle();
        args.putSerializable("data", info);
        args.putSerializable("overdata", overinfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tk_sentence_change_error;
    }


    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        super.init(rootView, savedInstanceState);
        // initView must run before initIntent, which reads and changes the views it looks up.
        showContent();
        initView(rootView);
        initIntent();
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

    }

    private void initIntent() {


        info = (QuestionInfo.ListBean.ItemBean) getArguments().getSerializable("data");
        overinfo = (OverQuestion.ListBean.ItemBean) getArguments().getSerializable("overdata");
        // Review mode takes precedence for the panels: input disabled, answer panel shown.
        // Otherwise both answer panels stay hidden until the first submission, and tv_input_word
        // opens the input popup.
        if (overinfo != null) {
            tv_input_word.setEnabled(false);
            llShowAnswer.setVisibility(View.VISIBLE);
        } else if (info != null) {
            ll_your_answer.setVisibility(View.GONE);
            llShowAnswer.setVisibility(View.GONE);
            tv_input_word.setEnabled(true);
            tv_input_word.setOnClickListener(this);
        }
        // Content parsing follows the live bean first, so if both beans are present the live path
        // renders the question.
        if (info != null) {
            jsonData = info.getContent();
            if (!TextUtils.isEmpty(jsonData)) {

                sentenceInfo = GsonUtil.jsonToBean(jsonData, SentenceInfo.class);

                // 原句和正确答案
                if (null != sentenceInfo) {
                    questionContent = sentenceInfo.getContent();
                    rightAnswer = sentenceInfo.getRight();

                    initQuestionMethod(true);

                }
            }
        } else if (overinfo != null) {
            jsonData = overinfo.getContent();
            if (!TextUtils.isEmpty(jsonData)) {

                sentenceInfo = GsonUtil.jsonToBean(jsonData, SentenceInfo.class);

                explain = overinfo.getAnalysis();

                // The analysis text is stored first because initHasCompetedData writes it to
                // tv_parse_answer at its end.
                initHasCompetedData();

            }
        }


    }

    public void initView(View rootView) {

        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        llShowAnswer = (LinearLayout) rootView.findViewById(R.id.ll_show_answer);
        tv_own_answer = (TextView) rootView.findViewById(R.id.tv_own_answer);
        tv_right_answer = (TextView) rootView.findViewById(R.id.tv_right_answer);
        lv_show_answer = (MyListView) rootView.findViewById(R.id.lv_show_answer);
        tv_parse_answer = (TextView) rootView.findViewById(R.id.tv_parse_answer);
        tv_choose_word = (TextView) rootView.findViewById(R.id.tv_choose_word);
        tv_input_word = (TextView) rootView.findViewById(R.id.tv_input_word);
        tv_persent = (TextView) rootView.findViewById(R.id.tv_persent);
        ll_your_answer = (LinearLayout) rootView.findViewById(R.id.ll_your_answer);

    }

    /**
     * Builds the coloured sentence in tv_content; showClick adds tap handlers to the first three
     * candidates. Example: content "He go to school.￠go#school" colours "go" blue and "school"
     * purple.
     */
    private void initQuestionMethod(boolean showClick) {
        String conf = sentenceInfo.getContent();
        Log.i("test", "配置：" + conf);
        // confs[0] is the sentence shown; confs[1] lists the candidate words separated by '#'.
        String[] confs = conf.split("￠");
        String sentence = confs[0];
        final String[] words = confs[1].split("#");

        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#1340e9"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#d934ff"));
        ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#15b624"));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sentence);
        List<ForegroundColorSpan> spans = new ArrayList<>();
        spans.add(span1);
        spans.add(span2);
        spans.add(span3);

        for (int i = 0; i < words.length; i++) {
            int startIndex = startIndex(words[i], sentence);

            int endIndex = startIndex + words[i].length();
            // startIndex returns -1 for a word not in the sentence, so setSpan gets a negative
            // start and throws; the catch skips that word and keeps styling the rest.
            try {

                // Candidates beyond the third reuse the first colour; a fresh span is built each
                // time, since one span object can be attached at only one place.
                spannableString.setSpan(new ForegroundColorSpan(spans.get(i < spans.size() ? i : 0).getForegroundColor()),
                        startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Only the first three candidates get click handlers, matching the three slot
                // colours used for chooseTvPos.
                if (showClick) {

                    if (i == 0) {
                        spannableString.setSpan(new TextOneClick() {
                            @Override
                            public void onClick(View widget) {
                                // In review mode info is null, so taps do nothing even though the
                                // spans are attached.
                                if (info != null) {
                                    sysChooseTv(words[0]);
                                    chooseTvPos = 0;
                                }
                            }
                        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (i == 1) {
                        spannableString.setSpan(new TextTwoClick() {
                            @Override
                            public void onClick(View widget) {
                                if (info != null) {
                                    sysChooseTv(words[1]);
                                    chooseTvPos = 1;
                                }
                            }
                        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (i == 2) {
                        spannableString.setSpan(new TextThreeClick() {
                            @Override
                            public void onClick(View widget) {
                                if (info != null) {
                                    sysChooseTv(words[2]);
                                    chooseTvPos = 2;
                                }
                            }
                        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
            }

        }

        tv_content.setText(spannableString);
        if (showClick) {
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * These click spans repaint the text in their slot colour without the default link underline,
     * so clickable words look like the plain coloured ones.
     */
    private abstract class TextOneClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#1340e9"));
        }
    }

    private abstract class TextTwoClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#d934ff"));
        }
    }

    private abstract class TextThreeClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#15b624"));
        }
    }

    private int startIndex(String word, String sentence) {
        String repairSentence = sentence.replaceAll("[\",.!，。！“”]", " ");
        String tempSentence = " " + repairSentence + " ";
        String tempWord = " " + word + " ";
        int result;

        if (tempSentence.startsWith(tempWord)) {
            result = 0;
        } else {
            result = tempSentence.indexOf(tempWord);
        }
        // No whole-word match, so it falls back to a plain substring search, which returns -1 if
        // the word is absent.
        if (result == -1) {
            result = sentence.indexOf(word);
        }
        return result;
    }

    private void sysChooseTv(String str) {

        // An empty word leaves the previous choice displayed.
        if (!TextUtils.isEmpty(str)) {

            tv_choose_word.setText(str);
            tv_choose_word.setBackgroundResource(R.drawable.tk_tv_sentece_choose_bg);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_input_word) {
            showInputPop();
        }
    }
    private void showInputPop() {
        // The chosen word is read from the view, so the popup needs a candidate to have been
        // tapped first.
        String chooseWord = tv_choose_word.getText().toString().trim();
        if (TextUtils.isEmpty(chooseWord)) {
            UiUtils.Toast("请先选择需要修改的单词",false);

            return;
        }

        // The popup layout is inflated by PopUpManager, which passes its view here to wire up the
        // input field and both buttons.
        PopUpManager.showPop(getContext(), R.layout.tk_pop_input_form_blank, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int position) {
                final EditText et_input = (EditText) view.findViewById(R.id.et_input);
                final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);

                TextView tv_pop_content = (TextView) view.findViewById(R.id.tv_pop_content);
                tv_pop_content.setText("正在修改单词 " + chooseWord);


                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The input is trimmed; input that is empty or only spaces keeps the popup
                        // open with a hint.
                        String input = et_input.getText().toString().trim();
                        if (TextUtils.isEmpty(input)) {
                            UiUtils.Toast("您还未输入单词",false);
                            return;
                        }
                        PopUpManager.dismiss();

                        tv_input_word.setText(input);
                        if (chooseTvPos == 0) {
                            tv_input_word.setTextColor(getResources().getColor(R.color.tk_one_tv_selected));
                        } else if (chooseTvPos == 1) {
                            tv_input_word.setTextColor(getResources().getColor(R.color.tk_two_tv_selected));
                        } else if (chooseTvPos == 2) {
                            tv_input_word.setTextColor(getResources().getColor(R.color.tk_three_tv_selected));
                        }

                        ll_your_answer.setVisibility(View.VISIBLE);

                        //修改错误句子
                        String repairSentence = sentenceInfo.getContent().split("￠")[0];
                        int index = startIndex(chooseWord, repairSentence);
                        int end = index + chooseWord.length();
                        StringBuilder ownBuilder = new StringBuilder(repairSentence);
                        ownBuilder.replace(index,end,input);
                        SpannableStringBuilder ownBSpannableStringBuilder = new SpannableStringBuilder(ownBuilder.toString());

                        // Highlights the replacement's own length: 3 + "goes".length() = 7 covers
                        // "goes".
                        int newIndex = index + input.length();
                        if (chooseTvPos == 0) {
                            ownBSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1340e9")),
                                    index, newIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (chooseTvPos == 1) {
                            ownBSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#d934ff")),
                                    index, newIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (chooseTvPos == 2) {
                            ownBSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#15b624")),
                                    index, newIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tv_own_answer.setText(ownBSpannableStringBuilder);

                        // Exact, case- and punctuation-sensitive comparison of the whole rebuilt
                        // sentence with the stored right answer.
                        boolean isRight = sentenceInfo.getRight().equals(ownBSpannableStringBuilder.toString());

                        BusInfo busInfo = new BusInfo();
                        busInfo.tkMsg = TkKeys.TKMsg;
                        busInfo.tkChoosePos = 0;
                        // Posts the answer as chosen word, '€', replacement, the same form
                        // initHasCompetedData splits to replay it. Every OK press posts a new
                        // event.
                        busInfo.tkChooseAnswer = tv_choose_word.getText().toString().trim() + "€" + input;
                        busInfo.tkChooseResult = isRight;
                        busInfo.typeId = 8;
                        EventBus.getDefault().post(busInfo);
                    }
                });
            }
        });

    }


    /**
     * 初始化已完成数据
     */
    private void initHasCompetedData() {

        // Renders the sentence with spans too; taps do nothing here because info is null in this
        // mode.
        String historyRightAnswer = sentenceInfo.getRight();
        String historyQuestionContent = sentenceInfo.getContent().split("￠")[0];
        initQuestionMethod(true);
        String option_content = overinfo.getOption_content();
        String[] split = option_content.split("€");

        // Only a stored answer with exactly one '€' and both parts is replayed; otherwise only the
        // rate and analysis are filled.
        if (split.length == 2) {
            // Sets chooseTvPos from the stored word so the replacement and its highlight get the
            // slot colour the live flow used.
            getChooseWordPos(split[0]);

            tv_choose_word.setText(split[0]);
            tv_choose_word.setBackgroundResource(R.drawable.tk_tv_sentece_choose_bg);

            tv_input_word.setText(split[1]);
            if (chooseTvPos == 0) {
                tv_input_word.setTextColor(getResources().getColor(R.color.tk_one_tv_selected));
            } else if (chooseTvPos == 1) {
                tv_input_word.setTextColor(getResources().getColor(R.color.tk_two_tv_selected));
            } else if (chooseTvPos == 2) {
                tv_input_word.setTextColor(getResources().getColor(R.color.tk_three_tv_selected));
            }
            //我的答案高亮显示下相关的内容
            int index = startIndex(split[0], historyQuestionContent);
            int end = index + split[0].length();
            StringBuilder ownBuilder = new StringBuilder(historyQuestionContent);
            // Rebuilds the user's sentence the same way showInputPop does, so the review shows
            // what was submitted.
            ownBuilder.replace(index, end, split[1]);
            SpannableStringBuilder ownBSpannableStringBuilder = new SpannableStringBuilder(ownBuilder.toString());
            int newIndex = index + split[1].length();
            if (chooseTvPos == 0) {
                ownBSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1340e9")),
                        index, newIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (chooseTvPos == 1) {
                ownBSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#d934ff")),
                        index, newIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (chooseTvPos == 2) {
                ownBSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#15b624")),
                        index, newIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_own_answer.setText(ownBSpannableStringBuilder);
            //正确答案
            tv_right_answer.setText(historyRightAnswer);
        }
        if (overinfo != null) {
            // Shows the first probability entry's value; with no entries the rate defaults to
            // "100.0%".
            if (overinfo.getProbability() != null && overinfo.getProbability().size() != 0) {
                tv_persent.setText(overinfo.getProbability().get(0).getpro());
            } else {
                tv_persent.setText("100.0%");
            }
        }
        tv_parse_answer.setText(explain);
    }


    /**
     * Maps a stored word back to its first candidate slot; no match leaves chooseTvPos unchanged,
     * so no colour is set.
     */
    private void getChooseWordPos(String str) {
        String conf = sentenceInfo.getContent();
        String[] confs = conf.split("￠");
        String sentence = confs[0];
        String[] words = confs[1].split("#");

        for (int i = 0; i < words.length; i++) {
            if (words[i].equals(str)) {
                chooseTvPos = i;
                break;
            }
        }

    }
}
