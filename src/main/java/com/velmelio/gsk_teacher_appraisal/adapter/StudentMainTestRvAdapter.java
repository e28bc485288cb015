/*
 * Shows a student's assigned tests as draggable list rows and opens a tapped test in
 * TkTeacherAppraisalQuestionActivity. convert builds the title from range plus tag, shows the
 * creation time, and styles the row by the is_done code: "1" finished, "0" unfinished with a
 * countdown to expiry, "2" expired. Tapping a row writes an autherType value and the title to
 * preferences through SPUtil. It then starts the question activity with the test's ids and time
 * limit as intent extras.
 */
package com.velmelio.gsk_teacher_appraisal.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.activity.TkTeacherAppraisalQuestionActivity;
import com.velmelio.gsk_teacher_appraisal.bean.StudentTestInfo;

import java.util.List;

/**
 * Desc:学生列表adapter
 */
public class StudentMainTestRvAdapter extends BaseItemDraggableAdapter<StudentTestInfo.DataBean, BaseViewHolder> {
    private Context context;

    public StudentMainTestRvAdapter(Context context, int layputId, List<StudentTestInfo.DataBean> listDatas) {
        super(layputId, listDatas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudentTestInfo.DataBean item) {
        String testRange = item.getRange();
        String testName = item.getTag();

        helper.setText(R.id.tv_name, testRange + testName);

        String testTime = item.getCreate_time();
        helper.setText(R.id.tv_detail_time, testTime);

        // Each branch sets the state icon, background and countdown visibility explicitly, because
        // row views are reused and would otherwise keep the look of the row they last showed.
        if (item.getIs_done().equals("1")) {
            helper.getView(R.id.iv_set_state).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_details).setBackgroundColor(context.getResources().getColor(R.color.text_rv_bg));
            helper.setImageDrawable(R.id.iv_set_state, context.getDrawable(R.drawable.teacher_test_finish));
            helper.getView(R.id.tv_last_time).setVisibility(View.GONE);
        } else if (item.getIs_done().equals("0")) {
            helper.getView(R.id.iv_set_state).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_details).setBackgroundColor(context.getResources().getColor(R.color.text_rv_bg));
            helper.setImageDrawable(R.id.iv_set_state, context.getDrawable(R.drawable.teacher_test_nofinish));
            helper.getView(R.id.tv_last_time).setVisibility(View.VISIBLE);
            String expirationTime = item.getExpiration_time();
            Log.i("test", expirationTime);
            // The string that DateUtils.lastDate returns for the expiration time is appended to
            // the remaining-time prefix.
            String lastTime = DateUtils.lastDate(expirationTime);
            helper.setText(R.id.tv_last_time, "离试卷失效还剩：" + lastTime);
        } else if (item.getIs_done().equals("2")) {
            helper.getView(R.id.iv_set_state).setVisibility(View.GONE);
            helper.getView(R.id.ll_details).setBackgroundColor(context.getResources().getColor(R.color.cp_overdue_bg));
            helper.getView(R.id.tv_last_time).setVisibility(View.GONE);
        }

        LinearLayout ll_detail = helper.getView(R.id.ll_details);
        //数据跳转
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isdone = item.getIs_done();
                // Code "0" stores autherType 4 (take the test) and "1" stores 3 (view the answered
                // paper). Expired or unknown codes only show a toast and return before anything is
                // stored or launched.
                if (isdone.equals("0")) {
                    //去测试
                    SPUtil.put(context, "autherType", 4);
                } else if (item.getIs_done().equals("1")) {
                    //查看试卷
                    SPUtil.put(context, "autherType", 3);
                } else if (item.getIs_done().equals("2")) {
                    UIHelper.showToast(context, "测评卷已失效，请联系老师再次授权");
                    return;
                } else {
                    UIHelper.showToast(context, "测评卷已失效，请联系老师再次授权");
                    return;
                }
                // The title is written to preferences before startActivity, so it is already
                // stored when the activity launches.
                SPUtil.put(context, "shareconent", item.getRange() + item.getTag());
                Intent intent = new Intent(context, TkTeacherAppraisalQuestionActivity.class);
                // rowId carries ROW_ID2, while commitrowid and h5rowid both carry ROW_ID.
                intent.putExtra("rowId", item.getROW_ID2());//答卷id
                intent.putExtra("commitrowid", item.getROW_ID());//提交副本id
                intent.putExtra("h5rowid", item.getROW_ID());
                intent.putExtra("exam_id", item.getExam_id());//试卷id
                intent.putExtra("school_id", item.getSchool_id());
                intent.putExtra("class_num", item.getClass_num());
                intent.putExtra("teacher", item.getTeacher());
                // The time field holds minutes as a string and is converted to milliseconds: "30"
                // gives 1000 × 60 × 30 = 1,800,000. A non-numeric value makes Integer.parseInt
                // throw NumberFormatException inside the click handler.
                intent.putExtra("time", 1000 * 60 * Integer.parseInt(item.getTime()));//分钟转毫秒
                intent.putExtra("name", item.getName());
                intent.putExtra("testName", item.getTag());
                intent.putExtra("rangetag", item.getRange() + item.getTag());
                context.startActivity(intent);
            }
        });
    }
}
