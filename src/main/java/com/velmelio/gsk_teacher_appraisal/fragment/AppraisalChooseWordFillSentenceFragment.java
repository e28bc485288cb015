/*
 * Sentence-style cloze screen that inflates its layout without a title bar, calls showContent and
 * looks up the content text, the list view and the answer panel views. Its intent, list, data and
 * lazyInit steps have empty bodies. As a result, nothing is read from the arguments and no view
 * gets text or an adapter here.
 */
package com.velmelio.gsk_teacher_appraisal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.view.MyListView;
import com.velmelio.gsk_teacher_appraisal.R;

/**
 * 完形填空 句子版
 */
public class AppraisalChooseWordFillSentenceFragment extends LazyBaseFragment {
    private TextView tv_content;
    private MyListView lv;

    private LinearLayout llShowAnswer;
    private TextView tv_own_answer;
    private TextView tv_right_answer;
    private MyListView lv_show_answer;
    private TextView tv_parse_answer;

    /**
     * Sets an empty arguments Bundle, so the fragment carries no question data.
     */
    public static final AppraisalChooseWordFillSentenceFragment newInstance() {
        AppraisalChooseWordFillSentenceFragment fragment = new AppraisalChooseWordFillSentenceFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_class_choose_word_fill_sentence;
    }

    /**
     * Returning false leaves out the title bar that the base class can show.
     */
    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // The base init runs first; the view lookups below follow showContent.
        super.init(view, savedInstanceState);
        showContent();
        initIntent();
        initView(view);
        initLv();
        initData();
    }

    private void initIntent() {

    }

    public void initView(View view) {
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        lv = (MyListView) view.findViewById(R.id.lv);

        llShowAnswer = (LinearLayout) view.findViewById(R.id.ll_show_answer);
        tv_own_answer = (TextView) view.findViewById(R.id.tv_own_answer);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        lv_show_answer = (MyListView) view.findViewById(R.id.lv_show_answer);
        tv_parse_answer = (TextView) view.findViewById(R.id.tv_parse_answer);
    }

    /**
     * With no title bar shown, no title text is given.
     */
    @Override
    protected String setTitleText() {
        return null;
    }

    private void initLv() {

    }

    private void initData() {

    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }
}
