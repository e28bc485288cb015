/*
 * Shows the sentence-transformation layout unchanged; it reads no arguments and binds no views.
 */
package com.velmelio.gsk_tk.fragment;

import android.os.Bundle;
import android.view.View;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.gsk_tk.R;

/**
 * 描述：句型转换
 */
public class TksentenceTransitionFragment extends LazyBaseFragment {

    /**
     * Public no-argument constructor that Android uses to recreate the fragment, for example after
     * a configuration change.
     */
    public TksentenceTransitionFragment() {
    }

    /**
     * This returns a new instance with a new empty Bundle on every call.
     */
    public static final TksentenceTransitionFragment newInstance() {
        TksentenceTransitionFragment f = new TksentenceTransitionFragment();
        Bundle bundle = new Bundle();
        f.setArguments(bundle);
        return f;
    }


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tk_sentence_transition;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Base setup and showContent are all that run here.
        super.init(view, savedInstanceState);
        showContent();
    }

    /**
     * Empty; no lazy loading is done.
     */
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }
}
