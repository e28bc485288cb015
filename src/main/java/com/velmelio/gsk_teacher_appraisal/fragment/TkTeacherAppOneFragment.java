/*
 * Shows a fixed layout with no title; all its setup happens in init, and lazyInit does nothing.
 */
package com.velmelio.gsk_teacher_appraisal.fragment;

import android.os.Bundle;
import android.view.View;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.gsk_teacher_appraisal.R;

public class TkTeacherAppOneFragment extends LazyBaseFragment {

    public static TkTeacherAppOneFragment newInstance() {
        return new TkTeacherAppOneFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tk_teacher_app_type_one;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        // Calls showContent right after the base setup, so the content appears without lazy
        // loading.
        showContent();
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    protected String setTitleText() {
        return null;
    }

    /**
     * Returning false together with the null title means no title bar is shown.
     */
    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }
}
