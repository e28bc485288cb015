/*
 * Binds show items into a grid of square cards. Each card's outer frame is half the screen width
 * less a margin, and a smaller square content block is centred inside it. That block holds a
 * thumbnail, title, name and creation time. Tapping a card opens the video web page with the
 * item's url, row id and title as extras. Both size objects are built once in the constructor and
 * shared by every bound row.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherShowVideoWebActivity;
import com.velmelio.gsk_teacher.bean.TeacherShowInfo;

import java.util.List;

public class TeacherShowAdapter extends BaseQuickAdapter<TeacherShowInfo.ListBean, BaseViewHolder>{
    private Context context;
    private RelativeLayout.LayoutParams lp;
    private LinearLayout.LayoutParams lpOut;

    public TeacherShowAdapter(Context context, int layoutResId, List<TeacherShowInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
        // Inner block side is 16/37 of the screen width by integer arithmetic: on a 1080-pixel
        // screen, 17280 / 37 gives 467 pixels square.
        int width = ScreenUtils.getScreenWidth(context) * 16 / 37;
        lp = new RelativeLayout.LayoutParams(width, width);
        // Outer frame side is half of what is left after removing 20 dp; if dp2px(20) yields 60 on
        // a 1080-pixel screen, (1080 - 60) / 2 gives 510 pixels.
        int outWidth = (ScreenUtils.getScreenWidth(context) - UiUtils.dp2px(20)) / 2;
        lpOut = new LinearLayout.LayoutParams(outWidth, outWidth);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TeacherShowInfo.ListBean item) {
        RelativeLayout rlOut = (RelativeLayout) helper.getView(R.id.rl_out);
        rlOut.setLayoutParams(lpOut);

        LinearLayout llOut = (LinearLayout) helper.getView(R.id.ll_out);
        // The shared params get the centring rule on every bind, so each card's inner block sits
        // in the middle of its frame.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        llOut.setLayoutParams(lp);
        ImageView ivVidioImg = (ImageView) helper.getView(R.id.iv_vidio_img);
        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);

        ImageUtil.displayImage(context, ivVidioImg, item.getPictureUrl(), R.drawable.teacher_show_vidio_default);
        tvTitle.setText(item.getTitle());
        tvName.setText(item.getName());
        tvTime.setText(item.getCreateTime());

        rlOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys "url", "rowid" and "title" are the names the video page has to read the
                // extras back under.
                Intent intent = new Intent(context, TeacherShowVideoWebActivity.class);
                intent.putExtra("url", item.getUrl());
                intent.putExtra("rowid", item.getRowId());
                intent.putExtra("title", item.getTitle());
                context.startActivity(intent);
            }
        });
    }
}
