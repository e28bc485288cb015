/*
 * Lists appraisal tests in draggable RecyclerView rows. Each row shows range plus tag, the
 * creation time, and a finished or unfinished icon chosen by done count. Tapping a row's details
 * area stores an autherType and a share text in preferences, then opens
 * TkTeacherAppraisalQuestionActivity with the test's ids, tag and range.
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
import com.velmelio.gsk_teacher_appraisal.bean.AppraisalTestInfo;

import java.util.List;

public class MainTestRvAdapter extends BaseItemDraggableAdapter<AppraisalTestInfo.ListBean, BaseViewHolder> {
    private Context context;
    private String classnum;

    public MainTestRvAdapter(Context context, int layoutResId, List<AppraisalTestInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppraisalTestInfo.ListBean item) {
        // Shows range and tag joined with no separator. The same joined string is later stored as
        // shareconent and sent as rangetag.
        helper.setText(R.id.tv_name,item.getRange()+item.getTag());
        helper.setText(R.id.tv_detail_time,item.getCreate_time());
        // Done count is compared as the string "0". Any other value, such as "3", shows the
        // finished icon.
        if (item.getDone_count().equals("0")) {
            helper.setImageDrawable(R.id.iv_set_state,context.getDrawable(R.drawable.teacher_test_nofinish));
        } else {
            helper.setImageDrawable(R.id.iv_set_state,context.getDrawable(R.drawable.teacher_test_finish));
        }
        LinearLayout ll_details = helper.getView(R.id.ll_details);
        ll_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same test as the icon, so a row shown as unfinished always stores
                // autherType 2 and a finished row stores 1.
                if (item.getDone_count().equals("0")) {
                    //未完成
                    SPUtil.put(context,"autherType",2);
                } else {
                    //已完成原题
                    SPUtil.put(context,"autherType",1);
                }
                SPUtil.put(context,"shareconent",item.getRange()+item.getTag());
                // The row id sent here comes from getRow_id2. The "isShowMore" extra is always "1"
                // from this adapter.
                Intent intent = new Intent(context, TkTeacherAppraisalQuestionActivity.class).
                        putExtra("rowId",item.getRow_id2()).
                        putExtra("exam_id",item.getExam_id()).
                        putExtra("school_id",item.getSchool_id()).
                        putExtra("testName",item.getTag()).
                        putExtra("rangetag",item.getRange()+item.getTag()).
                        putExtra("isShowMore","1");//1.显示更多
                context.startActivity(intent);
            }
        });
    }
}
