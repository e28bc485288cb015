/*
 * Shows the fixed layout for a choose-word-in-blank page with no arguments, data binding or click
 * handling.
 */
package com.velmelio.gsk_tk.fragment;

import android.os.Bundle;
import android.view.View;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.gsk_tk.R;

public class TkChooseWordInBlankFragment extends LazyBaseFragment {



    /**
     * Returns a new instance with an empty Bundle as its arguments.
     */
    public static final TkChooseWordInBlankFragment newInstance() {
        TkChooseWordInBlankFragment fragment = new TkChooseWordInBlankFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tk_choose_word_in_blank;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        // showContent is the only step after the base setup; no views are looked up or filled
        // here.
        showContent();
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
