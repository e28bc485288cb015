/*
 * Binds each circle post into a timeline row made of a date column, up to four thumbnails, the
 * text and a picture count. The date column shows "今天" for posts from today and a day and month
 * pair otherwise. The label is hidden when the entry at the layout position minus two in datas has
 * the same date. Pictures are gathered from nine optional fields, and the count picks the grid.
 * Rows are recycled, so every branch sets visibility for each view it touches.
 */
package com.velmelio.common.quanzi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.R;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 圈子
 */
public class CircleRvAdapter extends BaseQuickAdapter<QuanZiInfo.CirclelistBean, BaseViewHolder> {
    private Context context;
    /**
     * Same list reference handed to the superclass; convert reads neighbouring entries from it by
     * index.
     */
    private List<QuanZiInfo.CirclelistBean> datas;

    public CircleRvAdapter(Context context, int layoutResId, List<QuanZiInfo.CirclelistBean> datas) {
        super(layoutResId, datas);

        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuanZiInfo.CirclelistBean data) {
        TextView tv_today = helper.getView(R.id.tv_today);//今天
        LinearLayout ll_day_month = helper.getView(R.id.ll_day_month);//日期
        TextView tv_day = helper.getView(R.id.tv_day);//日
        TextView tv_month = helper.getView(R.id.tv_month);//月

        //发表时间
        long time = DateUtils.getTime(data.getUpdate_time(), "yyyy-MM-dd HH:mm:ss");
        // Round-trips the timestamp through a Date to keep only the yyyy-MM-dd part, so it can be
        // compared as a string with today's date in the same format.
        String yyyyMMdd = DateUtils.getTime(new Date(time), "yyyy-MM-dd");
        //现在的时间
        String todayTime = DateUtils.getTime(new Date(), "yyyy-MM-dd");
        // Comparing whole formatted strings means a post from the same day of another year does
        // not count as today.
        if (yyyyMMdd.equals(todayTime)) {//发布时间是今天
            ll_day_month.setVisibility(View.GONE);
            tv_today.setText("今天");
            //判断前一条消息
            if (helper.getLayoutPosition() > 1) {
                long lastTime = DateUtils.getTime(datas.get(helper.getLayoutPosition() - 2).getUpdate_time(), "yyyy-MM-dd HH:mm:ss");
                String lYyyyMMdd = DateUtils.getTime(new Date(lastTime), "yyyy-MM-dd");
                // Hiding the label when the dates match makes it appear only on the first of a run
                // of same-day posts.
                if (lYyyyMMdd.equals(yyyyMMdd)) {
                    tv_today.setVisibility(View.GONE);
                } else {
                    tv_today.setVisibility(View.VISIBLE);
                }
            } else {
                tv_today.setVisibility(View.VISIBLE);
            }
        } else {//发布时间不是今天
            tv_today.setVisibility(View.GONE);
            //判断前一条消息
            if (helper.getLayoutPosition() > 1) {
                long lTime = DateUtils.getTime(datas.get(helper.getLayoutPosition() - 2).getUpdate_time(), "yyyy-MM-dd HH:mm:ss");
                String lYyyyMMdd = DateUtils.getTime(new Date(lTime), "yyyy-MM-dd");
                // The day and month texts are still set when the block is hidden, so the view
                // holds current values either way.
                if (lYyyyMMdd.equals(yyyyMMdd)) {
                    ll_day_month.setVisibility(View.GONE);
                    tv_day.setText(getDay(yyyyMMdd));
                    tv_month.setText(getMonth(yyyyMMdd) + "月");
                } else {
                    ll_day_month.setVisibility(View.VISIBLE);
                    tv_day.setText(getDay(yyyyMMdd));
                    tv_month.setText(getMonth(yyyyMMdd) + "月");
                }
            } else {
                ll_day_month.setVisibility(View.VISIBLE);
                tv_day.setText(getDay(yyyyMMdd));
                tv_month.setText(getMonth(yyyyMMdd) + "月");
            }
        }


        RelativeLayout rl_pic_out = helper.getView(R.id.rl_pic_out);//图片外层
        RelativeLayout rl_four = helper.getView(R.id.rl_four);//四张图片
        ImageView iv_four1 = helper.getView(R.id.iv_four1);
        ImageView iv_four2 = helper.getView(R.id.iv_four2);
        ImageView iv_four3 = helper.getView(R.id.iv_four3);
        ImageView iv_four4 = helper.getView(R.id.iv_four4);

        RelativeLayout rl_three = helper.getView(R.id.rl_three);//三张图片
        ImageView iv_three1 = helper.getView(R.id.iv_three1);
        ImageView iv_three2 = helper.getView(R.id.iv_three2);
        ImageView iv_three3 = helper.getView(R.id.iv_three3);

        RelativeLayout rl_two = helper.getView(R.id.rl_two);//两张图片
        ImageView iv_two1 = helper.getView(R.id.iv_two1);
        ImageView iv_two2 = helper.getView(R.id.iv_two2);

        RelativeLayout rl_one = helper.getView(R.id.rl_one);//一张图片
        ImageView iv_one1 = helper.getView(R.id.iv_one1);
        //图片
        List<String> strings = new ArrayList<>();
        // Collects the non-empty picture fields in order and skips the gaps; a post with only
        // picture3 and picture7 lists them at indices 0 and 1.
        if (!TextUtils.isEmpty(data.getS_user_picture1())) {
            strings.add(data.getS_user_picture1());
        }
        if (!TextUtils.isEmpty(data.getS_user_picture2())) {
            strings.add(data.getS_user_picture2());
        }
        if (!TextUtils.isEmpty(data.getS_user_picture3())) {
            strings.add(data.getS_user_picture3());
        }
        if (!TextUtils.isEmpty(data.getS_user_picture4())) {
            strings.add(data.getS_user_picture4());
        }
        if (!TextUtils.isEmpty(data.getS_user_picture5())) {
            strings.add(data.getS_user_picture5());
        }
        if (!TextUtils.isEmpty(data.getS_user_picture6())) {
            strings.add(data.getS_user_picture6());
        }
        if (!TextUtils.isEmpty(data.getS_user_picture7())) {
            strings.add(data.getS_user_picture7());
        }
        if (!TextUtils.isEmpty(data.getS_user_picture8())) {
            strings.add(data.getS_user_picture8());
        }
        if (!TextUtils.isEmpty(data.getS_user_picture9())) {
            strings.add(data.getS_user_picture9());
        }

        // Uses >= so that five to nine pictures still use the four-slot grid with the first four;
        // with seven pictures, four are shown and tv_num reads "共7张".
        if (strings.size() >= 4) {//四张图片
            rl_pic_out.setVisibility(View.VISIBLE);
            rl_four.setVisibility(View.VISIBLE);
            rl_three.setVisibility(View.GONE);
            rl_two.setVisibility(View.GONE);
            rl_one.setVisibility(View.GONE);

            ImageUtil.displayImage(context, iv_four1, strings.get(0), R.drawable.defaultimage);
            ImageUtil.displayImage(context, iv_four2, strings.get(1), R.drawable.defaultimage);
            ImageUtil.displayImage(context, iv_four3, strings.get(2), R.drawable.defaultimage);
            ImageUtil.displayImage(context, iv_four4, strings.get(3), R.drawable.defaultimage);
        } else if (strings.size() == 3) {//三张
            rl_pic_out.setVisibility(View.VISIBLE);
            rl_four.setVisibility(View.GONE);
            rl_three.setVisibility(View.VISIBLE);
            rl_two.setVisibility(View.GONE);
            rl_one.setVisibility(View.GONE);

            ImageUtil.displayImage(context, iv_three1, strings.get(0), R.drawable.defaultimage);
            ImageUtil.displayImage(context, iv_three2, strings.get(1), R.drawable.defaultimage);
            ImageUtil.displayImage(context, iv_three3, strings.get(2), R.drawable.defaultimage);
        } else if (strings.size() == 2) {//两张
            rl_pic_out.setVisibility(View.VISIBLE);
            rl_four.setVisibility(View.GONE);
            rl_three.setVisibility(View.GONE);
            rl_two.setVisibility(View.VISIBLE);
            rl_one.setVisibility(View.GONE);

            ImageUtil.displayImage(context, iv_two1, strings.get(0), R.drawable.defaultimage);
            ImageUtil.displayImage(context, iv_two2, strings.get(1), R.drawable.defaultimage);
        } else if (strings.size() == 1) {//一张
            rl_pic_out.setVisibility(View.VISIBLE);
            rl_four.setVisibility(View.GONE);
            rl_three.setVisibility(View.GONE);
            rl_two.setVisibility(View.GONE);
            rl_one.setVisibility(View.VISIBLE);

            ImageUtil.displayImage(context, iv_one1, strings.get(0), R.drawable.defaultimage);
        } else {//没图片
            rl_pic_out.setVisibility(View.GONE);
            rl_four.setVisibility(View.GONE);
            rl_three.setVisibility(View.GONE);
            rl_two.setVisibility(View.GONE);
            rl_one.setVisibility(View.GONE);
        }

        //文字
        TextView tv_content = helper.getView(R.id.tv_content);//文字
        // Null or empty content hides the text view rather than showing a blank line.
        if (TextUtils.isEmpty(data.getContent())) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(data.getContent());
        }

        //数量
        TextView tv_num = helper.getView(R.id.tv_num);
        // The count reflects all collected pictures, not just the ones shown in the grid.
        if (strings.size() == 0) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText("共" + strings.size() + "张");
        }
    }

    /**
     * Returns the third dash-separated part of a yyyy-MM-dd string, keeping its leading zero, or
     * "" for empty input.
     */
    private String getDay(String yyyyMMdd) {
        if (!TextUtils.isEmpty(yyyyMMdd)) {
            String[] split = yyyyMMdd.split("-");
            return split[2];
        } else {
            return "";
        }
    }

    /**
     * Returns the second dash-separated part, keeping its leading zero, so March is shown as "03月"
     * once the caller appends 月; empty input gives "".
     */
    private String getMonth(String yyyyMMdd) {
        if (!TextUtils.isEmpty(yyyyMMdd)) {
            String[] split = yyyyMMdd.split("-");
            return split[1];
        } else {
            return "";
        }
    }


}
