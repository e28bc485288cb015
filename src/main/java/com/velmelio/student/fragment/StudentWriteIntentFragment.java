/*
 * Shows the student_null layout and does no work in lazyInit.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.view.View;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.student.R;

public class StudentWriteIntentFragment extends LazyBaseFragment {

    /**
     * Stores the data and pos arguments in the same shape as the other pages' factories, though
     * this class never reads them.
     */
    public static StudentWriteIntentFragment newInstance(String dataJsonstr, int currPos) {

        StudentWriteIntentFragment fragment = new StudentWriteIntentFragment();

        Bundle bundle = new Bundle();
        bundle.putString("data",dataJsonstr);
        bundle.putInt("pos",currPos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.student_null;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }
}
