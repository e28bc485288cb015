/*
 * Shows one attendance row per student with four option groups, yd, cd, qj and kk; the item's
 * ATTENDANCE_TYPE decides which one shows the check image. A tap on a group writes the new code
 * into the list bean itself and posts a redraw of that row through a Handler, so the beans hold
 * the attendance state. releaseHandler cancels redraws that are still queued.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.AttenInfo;

import java.util.List;

public class AttenRvAdapter extends BaseQuickAdapter<AttenInfo.ListBean, BaseViewHolder> {
    private Context context;
    /**
     * Bound to the looper of the thread that constructs the adapter; notifyRefresh posts row
     * refreshes to it.
     */
    private Handler handler;

    public AttenRvAdapter(Context context, int layoutResId, List<AttenInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
        handler = new Handler();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AttenInfo.ListBean item) {

        RoundedImageView ivHead = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, ivHead, item.getIcon());//加载头像

        TextView tvName = helper.getView(R.id.tv_name);//姓名
        tvName.setText(item.getName());
        LinearLayout llYd = helper.getView(R.id.ll_yd);//点击item，直接选择item
        LinearLayout llCd = helper.getView(R.id.ll_cd);
        LinearLayout llQj = helper.getView(R.id.ll_qj);
        LinearLayout llKk = helper.getView(R.id.ll_kk);
        ImageView ivYd = helper.getView(R.id.iv_yd);//和上面不同，刷新时，如果点击的是图片，此处的对勾也要相应代替。
        ImageView ivCd = helper.getView(R.id.iv_cd);
        ImageView ivQj = helper.getView(R.id.iv_qj);
        ImageView ivKk = helper.getView(R.id.iv_kk);

        // Codes "0" to "3" check yd, cd, qj and kk in that order, and "" clears all four. Any
        // other value, null included, sets no image, so the row keeps whatever images its views
        // last showed.
        if ("0".equals(item.getATTENDANCE_TYPE())) {
            ivYd.setImageResource(R.drawable.teacher_img_selet);
            ivCd.setImageResource(R.drawable.teacher_img_normal);
            ivQj.setImageResource(R.drawable.teacher_img_normal);
            ivKk.setImageResource(R.drawable.teacher_img_normal);
        } else if ("1".equals(item.getATTENDANCE_TYPE())) {
            ivYd.setImageResource(R.drawable.teacher_img_normal);
            ivCd.setImageResource(R.drawable.teacher_img_selet);
            ivQj.setImageResource(R.drawable.teacher_img_normal);
            ivKk.setImageResource(R.drawable.teacher_img_normal);
        } else if ("2".equals(item.getATTENDANCE_TYPE())) {
            ivYd.setImageResource(R.drawable.teacher_img_normal);
            ivCd.setImageResource(R.drawable.teacher_img_normal);
            ivQj.setImageResource(R.drawable.teacher_img_selet);
            ivKk.setImageResource(R.drawable.teacher_img_normal);
        } else if ("3".equals(item.getATTENDANCE_TYPE())) {
            ivYd.setImageResource(R.drawable.teacher_img_normal);
            ivCd.setImageResource(R.drawable.teacher_img_normal);
            ivQj.setImageResource(R.drawable.teacher_img_normal);
            ivKk.setImageResource(R.drawable.teacher_img_selet);
        }else if ("".equals(item.getATTENDANCE_TYPE())) {
            ivYd.setImageResource(R.drawable.teacher_img_normal);
            ivCd.setImageResource(R.drawable.teacher_img_normal);
            ivQj.setImageResource(R.drawable.teacher_img_normal);
            ivKk.setImageResource(R.drawable.teacher_img_normal);
        }

        // Each listener ignores a tap on the option that is already checked, so no refresh is
        // queued then. The row position is read with getLayoutPosition at tap time, not captured
        // when the row is bound.
        llYd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"0".equals(item.getATTENDANCE_TYPE())) {
                    item.setATTENDANCE_TYPE("0");
                    notifyRefresh(helper.getLayoutPosition());
                }
            }
        });

        llCd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"1".equals(item.getATTENDANCE_TYPE())) {
                    item.setATTENDANCE_TYPE("1");
                    notifyRefresh(helper.getLayoutPosition());
                }
            }
        });

        llQj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"2".equals(item.getATTENDANCE_TYPE())) {
                    item.setATTENDANCE_TYPE("2");
                    notifyRefresh(helper.getLayoutPosition());
                }
            }
        });

        llKk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"3".equals(item.getATTENDANCE_TYPE())) {
                    item.setATTENDANCE_TYPE("3");
                    notifyRefresh(helper.getLayoutPosition());
                }
            }
        });


    }

    /**
     * Posting runs notifyItemChanged after the click callback returns. The row then rebinds, and
     * convert redraws the checks from the updated code.
     */
    private void notifyRefresh(final int pos) {

        Runnable task = new Runnable() {
            public void run() {
                notifyItemChanged(pos);
            };
        };
        handler.post(task);
    }

    /**
     * Removes every queued refresh and nulls the handler. notifyRefresh uses the field directly,
     * so call this only once rows no longer take taps.
     */
    public void releaseHandler() { //释放handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
