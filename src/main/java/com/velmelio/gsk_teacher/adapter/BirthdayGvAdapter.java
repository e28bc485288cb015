/*
 * Fills a grid of birthday cards with an avatar, a name, a selection mark and the birthday shown
 * as month and day. Tapping a card flips the bean's selected flag and posts a redraw of that row
 * through a Handler, so the selection lives in the list beans. releaseHandler cancels any redraws
 * still queued.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.BirthdayInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BirthdayGvAdapter extends BaseQuickAdapter<BirthdayInfo.ListBean, BaseViewHolder> {
    private Context context;

    /**
     * A single params object is shared by every card, so all cards get the same width.
     */
    private LinearLayout.LayoutParams lp;
    private Handler handler;

    public BirthdayGvAdapter(Context context, int layoutResId, List<BirthdayInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
        handler = new Handler();
        // Three cards per row after taking 32 dp from the screen width. For example, a 1080 px
        // screen at density 3 gives (1080 - 96) / 3 = 328 px.
        int width = (ScreenUtils.getScreenWidth(context) - UiUtils.dp2px(32)) / 3;
        lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BirthdayInfo.ListBean item) {

        RelativeLayout rlOut = helper.getView(R.id.rl_out);
        rlOut.setLayoutParams(lp);

        //头像
        RoundedImageView ivHead = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, ivHead, item.getIcon());


        //名字
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());

        ImageView ivState = helper.getView(R.id.iv_state);
        // The mark is set on every bind, so recycled cards never keep another item's state.
        if (item.isSelected()) {
            ivState.setImageResource(R.drawable.teacher_birthday_selected);
        } else {
            ivState.setImageResource(R.drawable.teacher_birthday_normal);
        }

        //整个item
        RelativeLayout rlConent = helper.getView(R.id.rl_conent);
        rlConent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles, so a second tap deselects. The position is read at tap time.
                item.setSelected(!item.isSelected());
                notifyRefresh(helper.getLayoutPosition());
            }
        });

        //时间

        TextView tvTime = helper.getView(R.id.tv_time);
        String timeStampStr = item.getBirthday();
        String dateStr = getTime(timeStampStr);
        tvTime.setText(dateStr);
        Log.i("test", "tvTime:" + item.getBirthday());

    }

    //日期格式化
    private String getTime(String timeStampStr) {
        // Parses "yyyy-MM-dd" and keeps only month and day with leading zeros, so "03-05" becomes
        // "03月05号". A parse failure, including null input, leaves the text empty.
        String timeStr = "";
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sd.parse(timeStampStr);
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
            timeStr = formatter.format(date);
            timeStr = timeStr.replace("-", "月");
            timeStr = timeStr + "号";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * 刷新指定位置的item
     */
    private void notifyRefresh(final int pos) {

        Runnable task = new Runnable() {
            public void run() {
                notifyItemChanged(pos);
            }

            ;
        };
        handler.post(task);
    }

    /**
     * Removes queued refreshes and nulls the handler. notifyRefresh uses the field directly, so
     * call this only once cards no longer take taps.
     */
    public void releaseHandler() { //释放handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
