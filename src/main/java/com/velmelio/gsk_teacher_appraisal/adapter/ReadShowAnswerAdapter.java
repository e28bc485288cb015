package com.velmelio.gsk_teacher_appraisal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.bean.ReadLvInfo;

import java.util.List;

/**
 * Shows one progress bar per answer option. The bar and its percentage text are green for the
 * right answer and red for any other option. The bar's fill is parsed from the option's
 * probability string, for example "80.5%".
 */
public class ReadShowAnswerAdapter extends CommonAdapter<ReadLvInfo> {
    private Context context;
    public ReadShowAnswerAdapter(Context context,List<ReadLvInfo> datas,int layoutId) {
        super(context,datas,layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, ReadLvInfo readLvInfo) {
        TextView tv_index = (TextView) holder.getView(R.id.tv_index);
        ZzHorizontalProgressBar pb = (ZzHorizontalProgressBar) holder.getView(R.id.pb);
        TextView tv_pb = (TextView) holder.getView(R.id.tv_pb);
        //设置背景颜色
        pb.setBgColor(context.getResources().getColor(R.color.tv_app_pb_bg));
        //根据上传的正确答案判断
        if(readLvInfo.questionIndex!=null){
            // When questionIndex is null, the color step is skipped and the bar keeps whatever
            // colors the reused view already has.
            if(readLvInfo.questionIndex.equals(readLvInfo.rightAnswer)){
                //是正确答案
                pb.setProgressColor(context.getResources().getColor(R.color.tv_app_pb_green));
                tv_pb.setTextColor(context.getResources().getColor(R.color.tv_app_pb_green));
            }else {
                //不是正确答案
                pb.setProgressColor(context.getResources().getColor(R.color.tv_app_pb_red));
                tv_pb.setTextColor(context.getResources().getColor(R.color.tv_app_pb_red));
            }
        }
        tv_index.setText(readLvInfo.questionIndex);
        // Drops the last character, the percent sign, then parses and truncates the number. For
        // example, "80.5%" gives 80.5 and then progress 80, while the label still shows "80.5%". A
        // null or empty value shows 0 and "0.0%".
        if(!TextUtils.isEmpty(readLvInfo.probability)){
            //设置进度条进度
            pb.setProgress((int) Double.parseDouble(readLvInfo.probability.substring(0,readLvInfo.probability.length()-1)));//传入:"80.5%"
            tv_pb.setText(readLvInfo.probability);
        }else {
            pb.setProgress(0);
            tv_pb.setText("0.0%");
        }
    }
}
