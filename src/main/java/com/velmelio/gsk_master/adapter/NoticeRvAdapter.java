/*
 * Binds notice entries to rows showing date, tag, time and content, plus a horizontal strip of up
 * to nine pictures taken from the entry's nine picture fields. Blank fields are skipped, and the
 * strip is hidden when none remain. Otherwise a fresh inner RvAdapter is built for the row, and a
 * picture tap hands the whole list and the tapped position to PickChooseManager. A tap on the
 * details area opens MasterNoticeDetailsActivity with the entry as the "data" extra.
 */
package com.velmelio.gsk_master.adapter;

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
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.activity.MasterNoticeDetailsActivity;
import com.velmelio.gsk_master.bean.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :通知
 */
public class NoticeRvAdapter extends BaseQuickAdapter<NoticeInfo.ListBean, BaseViewHolder> {

    private Context context;
    private LinearLayout.LayoutParams lp;
    /**
     * Holds only the adapter of the most recently bound row with pictures; each such bind replaces
     * it.
     */
    private RvAdapter rvAdapter;

    public NoticeRvAdapter(Context context, int layoutResId, List<NoticeInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NoticeInfo.ListBean item) {

        TextView tv_time = helper.getView(R.id.tv_time);
        tv_time.setText(item.getDate());

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getTag());

        TextView tv_detail_time = helper.getView(R.id.tv_detail_time);
        tv_detail_time.setText(item.getTime());

        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getContent());

        RecyclerView rv_show_pic = helper.getView(R.id.rv_show_pic);

        // Fields are checked in order 1 to 9, so picture order is kept and gaps close up. For
        // example, only fields 2 and 5 set gives the list [picture2, picture5].
        List<String> data = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getPicture1())){
            data.add(item.getPicture1());
        }

        if (!TextUtils.isEmpty(item.getPicture2())){
            data.add(item.getPicture2());
        }

        if (!TextUtils.isEmpty(item.getPicture3())){
            data.add(item.getPicture3());
        }
        if (!TextUtils.isEmpty(item.getPicture4())){
            data.add(item.getPicture4());
        }
        if (!TextUtils.isEmpty(item.getPicture5())){
            data.add(item.getPicture5());
        }
        if (!TextUtils.isEmpty(item.getPicture6())){
            data.add(item.getPicture6());
        }

        if (!TextUtils.isEmpty(item.getPicture7())){
            data.add(item.getPicture7());
        }
        if (!TextUtils.isEmpty(item.getPicture8())){
            data.add(item.getPicture8());
        }
        if (!TextUtils.isEmpty(item.getPicture9())){
            data.add(item.getPicture9());
        }

        final List<String> picData = data;

        // Visibility is set in both branches because row views are recycled; a row reused after a
        // picture-less one would otherwise stay hidden.
        if (picData.size() == 0){
            rv_show_pic.setVisibility(View.GONE);
        }else {
            rv_show_pic.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on every bind, so the strip shows this
            // row's list and no earlier one.
            rv_show_pic.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            rv_show_pic.setHasFixedSize(true);
            rvAdapter = new RvAdapter(R.layout.base_common_item_rv_notice_show_pic, picData);
            rv_show_pic.setAdapter(rvAdapter);
            rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (picData != null && picData.size() != 0){
                        // position indexes picData, so the viewer opens on the tapped picture.
                        PickChooseManager.startShowBigActivity(context,picData,position);
                    }
                }
            });
        }

        RelativeLayout rl_details = helper.getView(R.id.rl_details);
        rl_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MasterNoticeDetailsActivity.class);
                // The entry goes into the intent as an object, which compiles only because
                // NoticeInfo.ListBean is Serializable or Parcelable.
                intent.putExtra("data",item);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 对图片进行展示的adapter
     */
    class RvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * lp sizes each cell's outer layout; lpLv is a smaller size for the image centred inside
         * it.
         */
        private LinearLayout.LayoutParams lp;
        private RelativeLayout.LayoutParams lpLv;

        public RvAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
            // As a non-static inner class it reads the outer adapter's context, so sizes are
            // computed once, at construction, from the same context used for image loading.
            initParams(context);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            RelativeLayout rlOut = holder.getView(R.id.rl_out);
            // The same params objects are shared by every cell, so all pictures are the same size.
            rlOut.setLayoutParams(lp);
            RoundedImageView lv = holder.getView(R.id.iv);
            lv.setLayoutParams(lpLv);
            ImageUtil.displayImage(context,lv,item);
        }


        /**
         * 计算控件的LayoutParams
         *
         */
        private void initParams(Context context) {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Three cells fill the screen width minus dp2px(24). For example, on a 1080 px screen
            // where dp2px(24) returns 72, each cell is (1080 - 72) / 3 = 336 px square.
            int newPicM = (screenWidth - UiUtils.dp2px(24)) / 3;
            lp = new LinearLayout.LayoutParams(newPicM, newPicM);

            // The image subtracts 48 instead of 24. With dp2px(48) at 144, the same screen gives
            // (1080 - 144) / 3 = 312 px, leaving a 12 px margin on each side once centred in the
            // 336 px cell.
            int newPicS = (screenWidth - UiUtils.dp2px(48)) / 3;
            lpLv = new RelativeLayout.LayoutParams(newPicS,newPicS);
            lpLv.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }


}
