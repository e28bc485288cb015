/*
 * Renders an article-style cloze question whose passage contains numbered blank markers, plus a
 * word bank, the correct answers, the analysis and per-blank rates. lazyInit runs a fixed
 * sequence: bind views, read the question and the stored role, hide panels by role, then build the
 * word bank, the passage and the bottom panels. The passage is split on the blank markers and
 * rebuilt with "n." labels and answer text, and spans are placed by summing segment lengths. Role
 * 4 gets an editable passage: tapping a blank opens an input dialog that stores the text in
 * inputContent, redraws the passage and posts the result on EventBus.
 */
package com.velmelio.gsk_teacher_appraisal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.manager.TDialogManager;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.flowlayout.FlowLayout;
import com.velmelio.common.view.flowlayout.TagAdapter;
import com.velmelio.common.view.flowlayout.TagFlowLayout;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.base.BaseLazyFragment;
import com.velmelio.gsk_teacher_appraisal.bean.QuestionDetailsInfo;
import com.velmelio.gsk_teacher_appraisal.constant.TeacherAppKeys;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 完形填空 文章版
 */
public class AppraisalChooseWordFillArticFragment extends BaseLazyFragment {
    private TagFlowLayout flowlayout;//具体单词选择
    private TextView tvType;//题型
    private TextView tvQuestion;//题干
    private LinearLayout llZqda;//正确答案
    private TagFlowLayout flRightAnswerLayout;
    private LinearLayout llZd;//自己的答案
    private TagFlowLayout flOwnLayout;
    private LinearLayout llQxzql;//掌握率
    private TagFlowLayout flPresentLayout;
    private TextView tvParseAnswer;
    private LinearLayout llShowAnswer;
    /**
     * Question read from the "data" argument; it stays null if the argument was absent, and most
     * builders then return early.
     */
    private QuestionDetailsInfo info;
    private LayoutInflater mInflater;
    private LinearLayout llTop;
    private LinearLayout llBottom;

    private int autherType = -1;//自己的身份信息

    /**
     * Packs the question into the arguments so initIntent can read it back after the fragment is
     * recreated.
     */
    public static final AppraisalChooseWordFillArticFragment newInstance(QuestionDetailsInfo info) {
        AppraisalChooseWordFillArticFragment fragment = new AppraisalChooseWordFillArticFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_class_choose_word_fill_artic;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        // The order matters: initIntent needs the views bound, and sycViewState must hide rows
        // before initBottomData and sycOwnAnswer test their visibility.
        initView(view);
        initIntent();
        sycViewState();
        initTopWords();
        initQuestionContent();
        initBottomData();
    }

    public void initView(View view) {
        tvType = view.findViewById(R.id.tv_type);
        flowlayout = view.findViewById(R.id.flowlayout);
        tvQuestion = view.findViewById(R.id.tv_question);
        flOwnLayout = view.findViewById(R.id.fl_own_layout);
        llZd = view.findViewById(R.id.ll_zd);
        flRightAnswerLayout = view.findViewById(R.id.fl_right_answer_layout);
        llZqda = view.findViewById(R.id.ll_zqda);
        flPresentLayout = view.findViewById(R.id.fl_present_layout);
        llQxzql = view.findViewById(R.id.ll_qxzql);
        tvParseAnswer = view.findViewById(R.id.tv_parse_answer);
        llShowAnswer = view.findViewById(R.id.ll_show_answer);
        mInflater = LayoutInflater.from(getActivity());
        llTop = view.findViewById(R.id.ll_top);
        llBottom = view.findViewById(R.id.ll_bottom);
        llTop.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
    }

    private void initIntent() {
        //身份信息
        autherType = SPUtil.getInt(getContext(), "autherType");
        // Assumes newInstance set the arguments; getArguments() would be null otherwise.
        info = (QuestionDetailsInfo) getArguments().getSerializable("data");
        if (info != null) {
            tvType.setText(info.getTitle_type());
        }
    }

    //根据自身的 身份信息 同步UI
    private void sycViewState() {
        // Any role other than 1 to 4 leaves every panel visible.
        if (autherType == 1) {
            //学校工作人员
            llZd.setVisibility(View.GONE);
        } else if (autherType == 2) {
            //年级主任
            llZd.setVisibility(View.GONE);
            llQxzql.setVisibility(View.GONE);
        } else if (autherType == 3) {
            //老师自己
            llQxzql.setVisibility(View.GONE);
        } else if (autherType == 4) {
            //学生自己
            llShowAnswer.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化顶部单词备选内容
     */
    private void initTopWords() {
        // With no question loaded, the word bank is left without an adapter.
        if (info == null) {
            return;
        }
        String remarks = info.getRemarks();//每个答案用 ￠ 分割
        if (!TextUtils.isEmpty(remarks)) {
            // Each piece becomes one tag, so "go￠went" shows two tags; a separator next to another
            // or at the start yields an empty tag.
            String[] split = remarks.split("￠");
            List<String> list = Arrays.asList(split);
            flowlayout.setAdapter(new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Passing the flow layout with attachToRoot false lets the layout params
                    // resolve while the adapter decides when to add the view.
                    TextView view = (TextView) mInflater.inflate(R.layout.teacher_class_tv_article, flowlayout, false);
                    view.setText(s);
                    return view;
                }
            });
        }
    }

    /**
     * 初始化题文
     */
    private void initQuestionContent() {
        // Only role 4 can type answers; every other role, including an unset one, sees the
        // read-only passage.
        if (autherType != 4) {
            //老师自己 查看 及学生信息
            sycQuestionByTeacher();
        } else {
            //学生自己的UI
            sycQuestionByStudent();
        }
    }

    private String[] sentences;//问题题干 有多个分段 _______ 填空
    /**
     * Matches blank markers made of two or more underscores around letters or digits, such as
     * "__3__", so each marker becomes a split point.
     */
    private String reg = "_{2,}[0-9a-zA-Z]+_{2,}";
    /**
     * Placeholder shown in each student blank until a word is entered; its length feeds the span
     * offsets on every redraw.
     */
    public static final String DEFAULTCONTENT = "_____";

    /**
     * 老师查看或学生信息时 显示数据
     */
    private void sycQuestionByTeacher() {
        // Stops before touching the views, so the passage stays empty when no question was passed.
        if (info == null) {
            return;
        }
        List<QuestionDetailsInfo.SubListBean> subList = info.getSub_list();
        // One entry per sub item, in sub-list order, so entry i fills blank i.
        List<String> listPresent = new ArrayList<>();//展示地所有答案的替换内容
        if (subList != null && subList.size() != 0) {
            for (int i = 0; i < subList.size(); i++) {
                if (TextUtils.isEmpty(subList.get(i).getStudent_option())) {
                    // An unanswered blank shows underscores, so the passage still has visible text
                    // at that spot.
                    listPresent.add("___");
                } else {
                    listPresent.add(subList.get(i).getStudent_option());
                }
            }
        }
        String[] array = new String[listPresent.size()];
        listPresent.toArray(array);
        //开始分割字符串并按序填空
        sentences = info.getContent().split(reg);

        //每一段前面加序号
        String[] orderArray = new String[array.length];
        // Labels are "1.", "2." and so on, one per answer.
        for (int i = 0; i < orderArray.length; i++) {
            orderArray[i] = (i + 1) + ".";
        }

        //最终的带序号的各自答案的文字 题文
        String finalPresent = "";
        // String.split drops trailing empty strings, so a passage that ends on a marker gives as
        // many segments as blanks. For "I __1__ a __2__" the segments are ["I ", " a "], which
        // equals 2 answers. With text after the last marker, there is one extra segment, and the
        // else branch appends it with no label.
        if (sentences.length == array.length) {
            //全部填充在默认位置 为数组长度
            for (int i = 0; i < sentences.length; i++) {
                String s = orderArray[i];
                String chooseAnswer = array[i];
                finalPresent += sentences[i] + s + chooseAnswer;
            }
        } else {
            //未全部填充 为数组长度减一
            for (int i = 0; i <= sentences.length - 2; i++) {
                String s = orderArray[i];
                String chooseAnswer = array[i];
                finalPresent += sentences[i] + s + chooseAnswer;
            }
            // The text after the last blank is added on its own, with no label or answer after it.
            finalPresent += sentences[sentences.length - 1];
        }

        //开始显示并标色
        SpannableStringBuilder builder = new SpannableStringBuilder(finalPresent);
        // Offsets are rebuilt from lengths instead of searched for, because an answer may repeat
        // text found elsewhere. Example: segments ["I ", " a "] and answers ["am","b"] give "I
        // 1.am a 2.b"; label 2 starts at 2+3 (segments) plus 2+2 (earlier label and answer), which
        // is 9.
        for (int i = 0; i < orderArray.length; i++) {
            // Start of label i is the segment text up to and including segment i, plus each
            // earlier label and answer.
            int start = 0;
            for (int j = 0; j <= i; j++) {
                start += sentences[j].length();
            }
            for (int k = 0; k <= i - 1; k++) {
                String s = orderArray[k];
                int length = s.length();
                String s1 = array[k];
                int length1 = s1.length();
                start += length;//序号的长度
                start += length1;//填空之间的长度
            }
            String text = orderArray[i];
            int length = text.length();//序号的长度
            int end = start + length;

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EC8628")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置可点击
            int startClick = 0;
            // The answer begins right after label i, so label i's own length is added here too. In
            // the example this gives 9+2, which is 11, and it ends at 12.
            for (int j = 0; j <= i; j++) {
                startClick += sentences[j].length();//每一段文字的长度
                startClick += orderArray[j].length();//每一段序号的长度
            }
            for (int k = 0; k <= i - 1; k++) {
                startClick += array[k].length();//填空的答案的长度
            }
            // The span covers only the answer text, not the label in front of it.
            int endClick = startClick + array[i].length();
            // This onClick is empty, so the span here only gives the answer its underline and
            // colour.
            builder.setSpan(new TextClick() {
                @Override
                public void onClick(View view) {

                }
            }, startClick, endClick, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The teacher view never sets a movement method on the text view.
        tvQuestion.setText(builder);
    }

    /**
     * 学生自己 作答
     */
    private void sycQuestionByStudent() {
        // Without a question, rightAnswers and inputContent stay null and no blank can be tapped.
        if (info == null) {
            return;
        }
        //开始分割字符串并按序填空
        sentences = info.getContent().split(reg);

        // The correct options are kept in sub-list order so showInputPop can check blank i against
        // entry i.
        rightAnswers = new ArrayList<>();
        List<QuestionDetailsInfo.SubListBean> subList = info.getSub_list();
        if (subList != null && subList.size() != 0) {
            for (int i = 0; i < subList.size(); i++) {
                rightAnswers.add(subList.get(i).getOption());
            }
        }
        //设置需填空的数字等于mark的数量
        inputContent = new HashMap<>();
        // Every blank starts as the placeholder, with keys 0 to n-1 matching the label indices.
        for (int i = 0; i < rightAnswers.size(); i++) {
            inputContent.put(i, DEFAULTCONTENT);
        }
        // Builds the first rendering; each accepted input calls this again with the new text.
        sycStudentQuestionState();//同步当前的题文显示状态(包含正确和选中标色状态)
    }

    /**
     * Set only on the student path; showInputPop reads it by blank index.
     */
    private List<String> rightAnswers;//正确答案

    /**
     * 同步当前的题文显示状态(包含正确和选中标色状态)
     */
    private void sycStudentQuestionState() {
        //每一段前面加序号
        String[] orderArray = new String[rightAnswers.size()];
        // Labels are rebuilt on each redraw from the number of correct answers, not from the
        // number of segments.
        for (int i = 0; i < orderArray.length; i++) {
            orderArray[i] = (i + 1) + ".";
        }

        //最终的带序号的各自题文
        String finalQuestion = "";

        // This uses the same segment-count rule as the teacher path, but the blank text comes from
        // inputContent.
        if (sentences.length == rightAnswers.size()) {
            //全部填充在默认位置 为数组长度
            for (int i = 0; i < sentences.length; i++) {
                String s = orderArray[i];
                // The current text of the blank: the placeholder or the padded word that was
                // entered.
                String chooseAnswer = inputContent.get(i);
                finalQuestion += sentences[i] + s + chooseAnswer;
            }
        } else {
            //未全部填充 为数组长度减一
            for (int i = 0; i <= sentences.length - 2; i++) {
                String s = orderArray[i];
                String chooseAnswer = inputContent.get(i);
                finalQuestion += sentences[i] + s + chooseAnswer;
            }
            finalQuestion += sentences[sentences.length - 1];
        }

        //开始显示并标色
        SpannableStringBuilder builder = new SpannableStringBuilder(finalQuestion);
        // The offsets are worked out again on each redraw, because entered words change the blank
        // lengths. A padded word "  go  " is 6 characters against the placeholder's 5, so every
        // later span moves by 1.
        for (int i = 0; i < orderArray.length; i++) {
            int start = 0;
            for (int j = 0; j <= i; j++) {
                start += sentences[j].length();
            }
            for (int k = 0; k <= i - 1; k++) {
                String s = orderArray[k];
                int length = s.length();
                String s1 = inputContent.get(k);
                int length1 = s1.length();
                start += length;//序号的长度
                start += length1;//填空之间的长度
            }
            String text = orderArray[i];
            int length = text.length();//序号的长度
            int end = start + length;

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EC8628")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置可点击
            int startClick = 0;
            for (int j = 0; j <= i; j++) {
                startClick += sentences[j].length();//每一段文字的长度
                startClick += orderArray[j].length();//每一段序号的长度
            }
            for (int k = 0; k <= i - 1; k++) {
                startClick += inputContent.get(k).length();//填空的答案的长度
            }
            int endClick = startClick + inputContent.get(i).length();
            // The loop index is copied into a local variable so the anonymous listener can use it.
            int index = i;
            builder.setSpan(new TextClick() {
                @Override
                public void onClick(View view) {
                    //点击需填空处 跳出编辑框 输入单词
                    showInputPop(index);
                }
            }, startClick, endClick, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvQuestion.setText(builder);

        // LinkMovementMethod sends taps to the ClickableSpans; without it, the blanks would not
        // react.
        tvQuestion.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Maps a blank index to its displayed text. It is filled by sycQuestionByStudent and updated
     * by showInputPop.
     */
    private Map<Integer, String> inputContent;

    /**
     * 点击空格 输入 单词/短语
     *
     * @param index
     */
    private void showInputPop(final int index) {
        // Opens a dialog over the activity, dimming the background by 0.3, with clicks wired to
        // the cancel and OK buttons.
        TDialogManager.show(getActivity().getSupportFragmentManager()
                , R.layout.teacher_app_pop_input_form_blank
                , 0.3f
                , new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        // Shows a prompt that names the blank, using its one-based number.
                        viewHolder.setText(R.id.tv_pop_content, "请输入第" + (index + 1) + "空答案");
                    }
                }
                , new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        int id = view.getId();
                        if (id == R.id.tv_cancel) {
                            TDialogManager.dismiss();
                        } else if (id == R.id.tv_ok) {
                            // The input is trimmed, so text made only of spaces counts as empty.
                            String content = ((EditText) (viewHolder.getView(R.id.et_input))).getText().toString().trim();
                            if (TextUtils.isEmpty(content)) {
                                UiUtils.Toast("您还没有输入单词", false);
                                return;
                            }
                            //更新当前的文字数据 显示给题干
                            inputContent.put(index, "  " + content + "  ");
                            // Redraws the passage right away, so the new text and the moved span
                            // offsets take effect before the next tap.
                            sycStudentQuestionState();

                            //拿到当前选择的答案的对错 并回调
                            int choosePos = index;//作答序号(实际序号为该值加一)
                            String chooseAnswer = content;//填充答案
                            // The check is an exact, case-sensitive equals on the trimmed input,
                            // without the display padding. For example, "Went" does not match
                            // "went".
                            boolean chooseRight = chooseAnswer.equals(rightAnswers.get(index));//是否正确
                            BusInfo busInfo = new BusInfo();
                            busInfo.tkMsg = TeacherAppKeys.TKMsg;
                            busInfo.tkChoosePos = choosePos;
                            busInfo.tkChooseAnswer = chooseAnswer;
                            busInfo.tkChooseResult = chooseRight;
                            // Listeners receive a zero-based blank index, the raw word and the
                            // result under the TKMsg key. The event is sent again each time a
                            // blank is answered again.
                            EventBus.getDefault().post(busInfo);
                            TDialogManager.dismiss();
                        }
                    }
                }
                , R.id.tv_cancel, R.id.tv_ok);
    }

    /**
     * 自定义可点击文本视图
     */
    private abstract class TextClick extends ClickableSpan {
        /**
         * Subclasses supply only onClick; this override gives every blank the same underline and
         * colour as the number labels.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);//是否显示下划线线
            ds.setStrokeWidth(3.0f);//线粗细
            ds.setColor(Color.parseColor("#EC8628"));//字和下划线的颜色
        }
    }

    /**
     * 底部答案解析及掌握率
     */
    private void initBottomData() {
        // sycViewState has already run, so role 4 skips every bottom panel.
        if (llShowAnswer.getVisibility() == View.VISIBLE) {
            sycOwnAnswer();
            sycRightAnswer();
            sycParseAnswer();
            sycPresentSycRate();
        }
    }

    /**
     * 展示自己的答案
     */
    private void sycOwnAnswer() {
        // This row is hidden for roles 1 and 2, and the list is not built then.
        if (llZd.getVisibility() == View.VISIBLE) {
            //显示 自己的答案(主任及工作人员不做）
            List<String> list = new ArrayList<>();
            // Requires a non-null question and sub list; items are numbered by position, and an
            // empty answer shows a not-answered label.
            for (int i = 0; i < info.getSub_list().size(); i++) {
                if (!TextUtils.isEmpty(info.getSub_list().get(i).getStudent_option())) {
                    list.add((i + 1) + "." + info.getSub_list().get(i).getStudent_option());
                } else {
                    list.add((i + 1) + ".未作答");
                }
            }
            flOwnLayout.setAdapter(new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView view = (TextView) mInflater.inflate(R.layout.teacher_class_tv_ownanswer, flOwnLayout, false);
                    view.setText(s);
                    return view;
                }
            });
        }
    }

    /**
     * 正确答案
     */
    private void sycRightAnswer() {
        List<String> list = new ArrayList<>();
        // Correct options are numbered the same way; an empty option leaves only its number.
        for (int i = 0; i < info.getSub_list().size(); i++) {
            if (!TextUtils.isEmpty(info.getSub_list().get(i).getOption())) {
                list.add((i + 1) + "." + info.getSub_list().get(i).getOption());
            } else {
                list.add((i + 1) + ".");
            }
        }
        flRightAnswerLayout.setAdapter(new TagAdapter<String>(list) {//正确答案
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = (TextView) mInflater.inflate(R.layout.teacher_class_tv_rightanswer, flRightAnswerLayout, false);
                view.setText(s);
                return view;
            }
        });
    }

    /**
     * 解析
     */
    private void sycParseAnswer() {
        // The analysis text is shown exactly as stored.
        tvParseAnswer.setText(info.getAnalysis());
    }

    /**
     * 同步当前答案的正确率
     */
    private void sycPresentSycRate() {
        // Roles 2 and 3 hide this row, and the list is not built then.
        if (llQxzql.getVisibility() == View.VISIBLE) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < info.getSub_list().size(); i++) {
                // Each entry is the sub item's rate value added as text after its number.
                list.add((i + 1) + "." + info.getSub_list().get(i).getYes_pro());
            }
            flPresentLayout.setAdapter(new TagAdapter<String>(list) {//掌握率
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView view = (TextView) mInflater.inflate(R.layout.teacher_class_tv_qxzql, flPresentLayout, false);
                    view.setText(s);
                    return view;
                }
            });
        }
    }
}
