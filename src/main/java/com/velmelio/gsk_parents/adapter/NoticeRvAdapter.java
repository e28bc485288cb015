/*
 * Renders notices as list rows with date, tag, time, text, an optional horizontal strip of up to
 * nine pictures and a tappable details area. convert collects the non-empty picture fields into a
 * list. When any exist, it builds a new inner RvAdapter whose item taps open a full-size viewer at
 * the tapped index. The inner adapter sizes its square cells from the screen width and loads each
 * picture with the outer adapter's context.
 */
package com.velmelio.gsk_parents.adapter;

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
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.activity.ParentNoticeDetailsActivity;
import com.velmelio.gsk_parents.bean.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticeRvAdapter extends BaseQuickAdapter<NoticeInfo.ListBean, BaseViewHolder> {

    private Context context;
    /**
     * Holds only the inner adapter made by the latest bind that had pictures; each such row gets
     * its own instance.
     */
    private RvAdapter rvAdapter;
    private LinearLayout.LayoutParams lp;

    public NoticeRvAdapter(Context context, int layoutResId, List<NoticeInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NoticeInfo.ListBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setText(item.getDate());

        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getTag());

        TextView tvDetailTime = helper.getView(R.id.tv_detail_time);
        tvDetailTime.setText(item.getTime());

        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getContent());


        RecyclerView rvShowPic = helper.getView(R.id.rv_show_pic);

        // Final so the item-click listener below can capture it. The order of fields 1 to 9 sets
        // both the cell order and the index the viewer opens at.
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



        // The strip is hidden when empty because rows are recycled, and otherwise it would keep
        // the adapter of a notice bound earlier.
        if (picData.size()==0){
            rvShowPic.setVisibility(View.GONE);
        }else {
            rvShowPic.setVisibility(View.VISIBLE);
            rvShowPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            //使RecyclerView保持固定大小
            rvShowPic.setHasFixedSize(true);

            rvAdapter = new RvAdapter(R.layout.base_common_item_rv_notice_show_pic, picData);

            rvShowPic.setAdapter(rvAdapter);

            rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (picData!=null&&picData.size()!=0){
                        // position indexes picData, so tapping the third thumbnail opens the
                        // viewer at index 2 of the same list.
                        PickChooseManager.startShowBigActivity(context,picData,position);
                    }

                }
            });
        }






        RelativeLayout rlDetail = helper.getView(R.id.rl_details);
        rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole notice is passed under "data", so NoticeInfo.ListBean must be
                // Serializable or Parcelable.
                Intent i = new Intent(context, ParentNoticeDetailsActivity.class);
                i.putExtra("data", item);
                context.startActivity(i);
            }
        });

    }


    /**
     * As a non-static inner class, it reads the enclosing adapter's context in convert to load
     * each picture.
     */
    class RvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private LinearLayout.LayoutParams lp;
        private RelativeLayout.LayoutParams lpLv;

        /**
         * The sizes depend only on the screen width, so they are computed once per instance here.
         */
        public RvAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
            initParams(context);

        }

        private void initParams(Context context) {
            int width = ScreenUtils.getScreenWidth(context);
            // Cells are a third of the width left after 24 dp, and images are a third of the width
            // left after 48 dp, centred in the cell. If dp2px(24) is 72 on a 1080 px screen, cells
            // are 336 px and images 312 px, which leaves 12 px on each side.
            int size = (width - UiUtils.dp2px(24)) / 3;

            lp = new LinearLayout.LayoutParams(size, size);


            int sizeLv = (width - UiUtils.dp2px(48)) / 3;
            lpLv = new RelativeLayout.LayoutParams(sizeLv, sizeLv);
            lpLv.addRule(RelativeLayout.CENTER_IN_PARENT);

        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            RelativeLayout rl = helper.getView(R.id.rl_out);
            // Every cell and image shares the same two LayoutParams objects built in initParams.
            rl.setLayoutParams(lp);
            RoundedImageView iv = helper.getView(R.id.iv);
            iv.setLayoutParams(lpLv);
            ImageUtil.displayImage(context, iv, item);

        }
    }
}
