/*
 * Shows the translation-question layout unchanged; it reads no arguments and binds no views.
 */
package com.velmelio.gsk_tk.fragment;

import android.os.Bundle;
import android.view.View;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.gsk_tk.R;

/**
 * 描述：
 * <p>
 * 翻译题
 */
public class TkTranslateFragment extends LazyBaseFragment {

    /**
     * Public no-argument constructor, which Android needs in order to recreate the fragment, for
     * example after a configuration change.
     */
    public TkTranslateFragment() {
    }

    /**
     * This returns a new instance on every call and gives it a new empty Bundle.
     */
    public static final TkTranslateFragment newInstance() {
        TkTranslateFragment f = new TkTranslateFragment();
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
        return R.layout.fragment_tk_translate;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Only the base setup and showContent run here; nothing in the layout is filled.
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
