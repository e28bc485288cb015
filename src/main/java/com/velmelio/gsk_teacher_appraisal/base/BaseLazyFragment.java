package com.velmelio.gsk_teacher_appraisal.base;

import com.velmelio.common.base.LazyBaseFragment;

/**
 * Base of the appraisal question pages: the common LazyBaseFragment (init when the view exists,
 * lazyInit once when first shown, BusInfo events through busEvent) without a title bar, so the
 * pages only name their layout.
 */
public abstract class BaseLazyFragment extends LazyBaseFragment {

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
