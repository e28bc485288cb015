/*
 * Shows the tag of each ChooseTestInfo item in a draggable RecyclerView row. Tapping a row's
 * details area stores autherType 2 in preferences and opens TkTeacherAppraisalQuestionActivity
 * with that item's row id and tag.
 */
package com.velmelio.gsk_teacher_appraisal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.activity.TkTeacherAppraisalQuestionActivity;
import com.velmelio.gsk_teacher_appraisal.bean.ChooseTestInfo;

import java.util.List;

public class ChooseTestRvAdapter extends BaseItemDraggableAdapter<ChooseTestInfo.ListBean, BaseViewHolder> {
    private Context context;
    public ChooseTestRvAdapter(Context context, int layoutResId, List<ChooseTestInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChooseTestInfo.ListBean item) {
        helper.setText(R.id.tv_name,item.getTag());
        LinearLayout ll_details = helper.getView(R.id.ll_details);
        ll_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the launch. This is the same value 2 that MainTestRvAdapter
                // stores for a test with a done count of "0".
                SPUtil.put(context,"autherType",2);
                // The tag is passed as testName, the same extra the release screen reads to fill
                // its title.
                Intent intent = new Intent(context, TkTeacherAppraisalQuestionActivity.class).
                        putExtra("rowId",item.getRow_id()).
                        putExtra("testName",item.getTag());
                context.startActivity(intent);
            }
        });
    }
}
