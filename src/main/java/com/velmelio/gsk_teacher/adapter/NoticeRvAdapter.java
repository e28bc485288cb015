/*
 * Renders each notice as a card with date, tag, time, text and up to nine pictures. Tapping the
 * card's details area opens a detail screen. Non-empty picture fields are gathered in order into a
 * list, which feeds a nested horizontal RecyclerView driven by the inner RvAdapter. Tapping a
 * thumbnail opens a full-size viewer at that index. The inner adapter works out its cell sizes
 * from the screen width once, when it is built.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherNoticeDetailsActivity;
import com.velmelio.gsk_teacher.bean.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticeRvAdapter extends BaseQuickAdapter<NoticeInfo.ListBean, BaseViewHolder> {

    private Context context;
    /**
     * Holds the most recently built picture adapter. A new one is made for every bound card that
     * has pictures.
     */
    private RvAdapter rvAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout.LayoutParams lp;

    public NoticeRvAdapter(Context context, int layoutResId, List<NoticeInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NoticeInfo.ListBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setText(item.getDate());

        TextView tvTitle = helper.getView(R.id.tv_name);
        tvTitle.setText(item.getTag());

        TextView tvDetailTime = helper.getView(R.id.tv_detail_time);
        tvDetailTime.setText(item.getTime());

        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getContent());

        RecyclerView rvShowPic = helper.getView(R.id.rv_show_pic);
        // The list is built afresh on each bind, so a recycled row never shows another notice's
        // pictures. TextUtils.isEmpty is true for null and for "", so those fields are skipped and
        // the list holds 0 to 9 URLs in field order.
        final List<String> picData = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getPicture1())) {
            picData.add(item.getPicture1());
        }
        if (!TextUtils.isEmpty(item.getPicture2())) {
            picData.add(item.getPicture2());
        }
        if (!TextUtils.isEmpty(item.getPicture3())) {
            picData.add(item.getPicture3());
        }
        if (!TextUtils.isEmpty(item.getPicture4())) {
            picData.add(item.getPicture4());
        }
        if (!TextUtils.isEmpty(item.getPicture5())) {
            picData.add(item.getPicture5());
        }
        if (!TextUtils.isEmpty(item.getPicture6())) {
            picData.add(item.getPicture6());
        }
        if (!TextUtils.isEmpty(item.getPicture7())) {
            picData.add(item.getPicture7());
        }
        if (!TextUtils.isEmpty(item.getPicture8())) {
            picData.add(item.getPicture8());
        }
        if (!TextUtils.isEmpty(item.getPicture9())) {
            picData.add(item.getPicture9());
        }
        // With no pictures the strip is hidden. The other branch must set VISIBLE again, because a
        // recycled row may have been hidden for an earlier notice.
        if (picData.size() == 0) {
            rvShowPic.setVisibility(View.GONE);
        } else {
            rvShowPic.setVisibility(View.VISIBLE);
            rvShowPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            //根据rv中的item的view中的固定大小,设置为true
            rvShowPic.setHasFixedSize(true);
            rvAdapter = new RvAdapter(R.layout.base_common_item_rv_notice_show_pic, picData);
            rvShowPic.setAdapter(rvAdapter);

            // position is the thumbnail's index within picData. The viewer gets the same list, so
            // that index opens the tapped picture.
            rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //加载大图,传集合,位置,用于自带页码和左右滑动
                    if (picData != null && picData.size() != 0) {
                        //加载大图设置 1.传递context 2.传送要显示的图片的URLs集合 3.当期显示的图片的position索引
                        PickChooseManager.startShowBigActivity(context, picData, position);
                    }
                }
            });
        }

        RelativeLayout rlDetails = (RelativeLayout) helper.getView(R.id.rl_details);
        rlDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeacherNoticeDetailsActivity.class);
                // The whole bean goes in as an extra, which needs NoticeInfo.ListBean to be
                // Serializable or Parcelable for a putExtra overload to apply.
                intent.putExtra("data", item);
                context.startActivity(intent);
            }
        });
    }

    /**
     * A non-static inner class, so it can use the outer adapter's context for sizing and image
     * loading.
     */
    class RvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private LinearLayout.LayoutParams lp;
        private RelativeLayout.LayoutParams lpLv;

        public RvAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
            // Layout params are computed once per adapter and shared by every cell it binds.
            initParams(context);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            RelativeLayout rlOut = (RelativeLayout) helper.getView(R.id.rl_out);
            // Applied on every bind, so new and recycled cells alike get the computed square size.
            rlOut.setLayoutParams(lp);

            RoundedImageView roundedImageView = (RoundedImageView) helper.getView(R.id.iv);
            roundedImageView.setLayoutParams(lpLv);
            ImageUtil.displayImage(context, roundedImageView, item);
        }

        private void initParams(Context context) {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Three outer cells share the screen width minus 24dp. For example, on a 1080px screen
            // where dp2px(24) gives 72px, each cell is (1080 - 72) / 3 = 336px square.
            int parentItemSize = (screenWidth - UiUtils.dp2px(24)) / 3;
            lp = new LinearLayout.LayoutParams(parentItemSize, parentItemSize);
            // The image takes 48dp instead of 24dp off the width, so it is smaller than its cell.
            // With the same screen, (1080 - 144) / 3 = 312px, which leaves 12px on each side once
            // the image is centred.
            int lpLvSize = (screenWidth - UiUtils.dp2px(48)) / 3;
            lpLv = new RelativeLayout.LayoutParams(lpLvSize, lpLvSize);
            lpLv.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }
}
