/*
 * Builds notification rows. For each item, sub_type picks a message template, an icon and a
 * background, and red spans then mark names and numbers at index ranges worked out from the
 * lengths of the pieces. The message is written to the content field before the span helpers run:
 * setRedColorForTv reads the field, while both setPkTextState overloads take it as an argument.
 * The time label comes from DateUtils.fromToday applied to create_time.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.student.R;
import com.velmelio.student.bean.NotifyInfo;

import java.util.List;

/**
 * 消息提示
 */
public class StNotifyAdapter extends BaseQuickAdapter<NotifyInfo.DataBean, BaseViewHolder> {

    private Context context;
    /**
     * Holds the message built by the current convert call; it is overwritten on every bind, so it
     * only means something within one call.
     */
    private String content;

    public StNotifyAdapter(Context context, int layoutResId, List<NotifyInfo.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, NotifyInfo.DataBean item) {
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        ImageView ivIcon = (ImageView) holder.getView(R.id.lv);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        LinearLayout ll_outside = (LinearLayout) holder.getView(R.id.ll_outside);


        String sub_type = item.getSub_type();
        // A pet PK result: field1 "1" means the user lost, "0" means won and "2" means a draw, and
        // each sets its own message, icon and background.
        if ("1".equals(sub_type)) {//pk

            // The names are trimmed here because their lengths drive the span offsets below; the
            // toString calls return the same text.
            String name1 = item.getName().trim().toString();
            String pet_name1 = item.getPet_name().trim().toString();
            String pet_name2 = item.getPet_name2().trim().toString();

            if ("1".equals(item.getField1())) {
                this.content = name1 + "的宠物" + pet_name1 + "与你的宠物" + pet_name2 + "进行PK,你输了。";
                ivIcon.setImageResource(R.drawable.st_notification_fail);
                ll_outside.setBackgroundResource(R.drawable.st_notification_lose);
            } else if ("0".equals(item.getField1())) {
                this.content = name1 + "的宠物" + pet_name1 + "与你的宠物" + pet_name2 + "进行PK,你赢了。";
                ivIcon.setImageResource(R.drawable.st_notification_win);
                ll_outside.setBackgroundResource(R.drawable.st_notification_winner);
            } else if ("2".equals(item.getField1())) {
                this.content = name1 + "的宠物" + pet_name1 + "与你的宠物" + pet_name2 + "进行PK,平局。";
                ivIcon.setImageResource(R.drawable.st_notification_draw_iv);
                ll_outside.setBackgroundResource(R.drawable.st_notification_draw);

            }
            // The message is name1, three characters (的宠物), pet_name1, five characters (与你的宠物),
            // then pet_name2. For example, with name1 "Tom" (3), pet_name1 "Bo" (2) and pet_name2
            // "Kit" (3), a=3 and b=8, and the red ranges are [0,3), [6,8) and [13,16).
            int a = name1.length();
            int b = a + 3 + pet_name1.length();
            setPkTextState(tvContent, content, 0, a, a + 3, a + 3 + pet_name1.length(), a + 3 + pet_name1.length() + 5, b + 5 + pet_name2.length());

        } else if ("2".equals(sub_type)) {//好友拜访
            // "好友" is two characters, so the name runs from index 2 to 2 plus its length.
            this.content = "好友" + item.getName() + "拜访了你。";
            setRedColorForTv(tvContent, 2, 2 + item.getName().length());
            ivIcon.setImageResource(R.drawable.st_notification_pay);
            ll_outside.setBackgroundResource(R.drawable.st_notification_pay_visit);
        } else if ("3".equals(sub_type)) {//购买商品
            this.content = "花费" + item.getField1() + "金币购买了" + item.getField2() + "个" + item.getField3() + "。";
            // "花费" is two characters and "金币购买了" is five, so field1 is red from 2 and field2 from
            // 2+len(field1)+5. With field1 "30" and field2 "2" the ranges are [2,4) and [9,10);
            // field3 is not coloured.
            setPkTextState(tvContent, content, 2, 2 + item.getField1().length(), 2 + item.getField1().length() + 5, 2 + item.getField1().length() + 5 + item.getField2().length());
            ivIcon.setImageResource(R.drawable.st_notification_buy);
            ll_outside.setBackgroundResource(R.drawable.st_notification_purchase);
        } else if ("4".equals(sub_type)) {//喂你的宠物
            this.content = "你的好友" + item.getName() + "给你的宠物喂了" + item.getField1() + "个" + item.getField2() + "。";
            // "你的好友" is four characters, "给你的宠物喂了" is seven and "个" is one. With a three-letter
            // name, field1 "5" and a two-letter field2, the red ranges are [4,7), [14,15) and
            // [16,18).
            setPkTextState(tvContent, content, 4, 4 + item.getName().length(), 4 + item.getName().length() + 7, 4 + item.getName().length() + 7 + item.getField1().length(), 1 + 4 + item.getName().length() + 7 + item.getField1().length(), 1 + 4 + item.getName().length() + 7 + item.getField1().length() + item.getField2().length());
            ivIcon.setImageResource(R.drawable.st_noti_feed);
            ll_outside.setBackgroundResource(R.drawable.st_notification_feed);
        }

        String create_time = item.getCreate_time();
        tv_time.setText(DateUtils.fromToday(create_time));
    }

    /**
     * 设置红色
     *
     * @param tvContent 当前的TextView
     * @param start     开始角标
     * @param end       结束角标
     */
    private void setRedColorForTv(TextView tvContent, int start, int end) {
        // Reads the content field rather than a parameter, so the field must be set first. The end
        // index is exclusive, and an end beyond the text length makes setSpan throw
        // IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
    }

    /**
     * The content parameter hides the field of the same name. Each range gets its own span object,
     * because setting one span object again moves it instead of adding a second one.
     */
    private void setPkTextState(TextView tvContent, String content, int a, int b, int c, int d) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        spannableString.setSpan(colorSpan, a, b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        spannableString.setSpan(colorSpan2, c, d, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
    }

    /**
     * Same as the overload above, with a third red range [e,f).
     */
    private void setPkTextState(TextView tvContent, String content, int a, int b, int c, int d, int e, int f) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        spannableString.setSpan(colorSpan, a, b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        spannableString.setSpan(colorSpan2, c, d, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        spannableString.setSpan(colorSpan3, e, f, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
    }

}
