/*
 * Fills a lesson grid in which each cell has a preview button and a review button, each styled
 * from a state string of "0", "1" or "2" on the item. Taps are not handled here; they are passed,
 * with the cell position, to the listener given to the constructor.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.student.R;
import com.velmelio.student.bean.PunchCardInfo;

import java.util.List;

/**
 * 学生上课卡登记页面，grideView适配器
 */
public class StCardGvAdapter extends CommonAdapter<PunchCardInfo.DataBean.LessonStateBean> {
    private Context context;
    /**
     * Supplied by the caller and used only to forward the two kinds of tap; when it is null, taps
     * do nothing.
     */
    private PrepareAndReviewClickListener listener;

    public StCardGvAdapter(Context context, List<PunchCardInfo.DataBean.LessonStateBean> datas, int layoutId, PrepareAndReviewClickListener listener) {
        super(context, datas, layoutId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(final ViewHolder viewHolder, PunchCardInfo.DataBean.LessonStateBean item) {
        TextView tvLesson = viewHolder.getView(R.id.tv_lesson);
        tvLesson.setText(item.getLesson());

        TextView tvUp = viewHolder.getView(R.id.tv_prepare);
        // State "0" gives a white, disabled button with gray text, "1" an enabled gray button with
        // white text, and "2" an enabled green button with white text; any other value leaves the
        // view's earlier style and enabled state.
        if ("0".equals(item.getPreview())) {
            //没有任何数据
            tvUp.setBackgroundResource(R.drawable.st_cardrecord_white_bg);
            tvUp.setTextColor(context.getResources().getColor(R.color.tvgray));
            tvUp.setEnabled(false);
        }else if ("1".equals(item.getPreview())) {
            //没有打过卡
            tvUp.setBackgroundResource(R.drawable.st_cardrecord_gray_bg);
            tvUp.setTextColor(context.getResources().getColor(R.color.white));
            tvUp.setEnabled(true);
        }else if ("2".equals(item.getPreview())) {
            tvUp.setBackgroundResource(R.drawable.st_cardrecord_green_bg);
            tvUp.setTextColor(context.getResources().getColor(R.color.white));
            tvUp.setEnabled(true);
        }

        TextView tvDown = viewHolder.getView(R.id.tv_review);
        // Review uses the same three states and styles as preview.
        if ("0".equals(item.getReview())) {
            //没有任何数据
            tvDown.setBackgroundResource(R.drawable.st_cardrecord_white_bg);
            tvDown.setTextColor(context.getResources().getColor(R.color.tvgray));
            tvDown.setEnabled(false);
        }else if ("1".equals(item.getReview())) {
            //没有打过卡
            tvDown.setBackgroundResource(R.drawable.st_cardrecord_gray_bg);
            tvDown.setTextColor(context.getResources().getColor(R.color.white));
            tvDown.setEnabled(true);
        }else if ("2".equals(item.getReview())) {
            tvDown.setBackgroundResource(R.drawable.st_cardrecord_green_bg);
            tvDown.setTextColor(context.getResources().getColor(R.color.white));
            tvDown.setEnabled(true);
        }



        //预习点击
        tvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read from the holder at tap time.
                    listener.onPrepaerClick(viewHolder.getPosition());
                }
            }
        });
        //复习点击
        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Works the same as the preview tap but reports through onReviewClick.
                    listener.onReviewClick(viewHolder.getPosition());
                }
            }
        });
    }

    /**
     * 预习，复习点击监听
     */
    public interface PrepareAndReviewClickListener {
        //预习点击监听
        void onPrepaerClick(int position);
        //复习点击监听
        void onReviewClick(int position);
    }
}
