/*
 * Lists treasure-chest food items with their image, name, energy gain and owned amount. Tapping an
 * item's use icon opens a popup where the user picks a quantity. Confirming builds a one-entry
 * JSON list with the item's type, id, chosen count, energy and name, sends it with the energy
 * value in a Message to the supplied Handler, and dismisses the popup. The chosen quantity lives
 * in the adapter-wide count field, which each popup resets to 1 when it builds its view, so every
 * row's popup shares it.
 */
package com.velmelio.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.student.R;
import com.velmelio.student.bean.StTreasuerFood;
import com.velmelio.student.bean.UserFoodItemJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝箱道具
 */
public class StTreasuerFoodAdapter extends BaseQuickAdapter<StTreasuerFood.DataBean, BaseViewHolder> {


    private Context context;
    private Activity activity;

    /**
     * This quantity is shared by all rows' popups and is reset to 1 whenever a popup's view is
     * built.
     */
    private int count = 1;
    public Handler mHandler;
    private LinearLayout.LayoutParams lvLp;
    private LinearLayout.LayoutParams tvLp;
    private int screenWidth;


    /**
     * The context is used for image loading and the popup, and the activity is passed to
     * PopUpManager.
     */
    public StTreasuerFoodAdapter(Activity activity, Context context, int layoutResId, List<StTreasuerFood.DataBean> data,Handler mHandler) {
        super(layoutResId, data);
        this.context = context;
        this.activity = activity;
        this.mHandler = mHandler;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StTreasuerFood.DataBean item) {

        ImageView iv_img = (ImageView) helper.getView(R.id.iv_img);

        TextView tv_amount = (TextView) helper.getView(R.id.tv_amount);
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_energy = (TextView) helper.getView(R.id.tv_energy);
        final ImageView iv_use = (ImageView) helper.getView(R.id.iv_use);

        Glide.with(context).load(item.getUrl2()).into(iv_img);

        tv_name.setText(item.getName());
        // An energy of 5 shows as "+5".
        tv_energy.setText("+" + item.getEnergy());
        // Appending "" passes a String, so the number is shown as text instead of being taken by
        // setText(int) as a string resource id.
        tv_amount.setText(item.getAmount() + "");

        iv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopMessagePop(item);
            }
        });


    }

    private void shopMessagePop(final StTreasuerFood.DataBean item) {
        PopUpManager.showPop(context, R.layout.student_pop_treasuer_food, 0.3f, activity, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {

                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_title.setText("使用该道具");
                final TextView tv_food_count = (TextView) view.findViewById(R.id.tv_food_count);
                ImageView lv_shop = (ImageView) view.findViewById(R.id.lv_shop);
                Glide.with(context).load(item.getUrl()).into(lv_shop);
                // The reset keeps a new popup from starting at the count left over from an earlier
                // one.
                count = 1;
                tv_food_count.setText(count + "");

                ImageView iv_food_min = (ImageView) view.findViewById(R.id.iv_food_min);
                iv_food_min.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The count never goes below 1; at 1 the minus tap only rewrites the same
                        // text.
                        if (count > 1) {
                            count = count - 1;
                        }

                        tv_food_count.setText(count + "");
                    }
                });

                ImageView iv_food_add = (ImageView) view.findViewById(R.id.iv_food_add);
                iv_food_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the amount is at least 1, the count climbs to the amount and stops;
                        // with an amount of 3, taps go 1, 2, 3, and later taps stay at 3.
                        if(count != item.getAmount()){
                            count = count + 1;
                        }
                        tv_food_count.setText(count + "");
                    }
                });

                ImageView lv_close = (ImageView) view.findViewById(R.id.lv_close);
                lv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });

                Button bt_buy = (Button) view.findViewById(R.id.bt_buy);
                bt_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The payload is a JSON array holding a single entry, built from the count
                        // at the moment of the tap.
                        List<UserFoodItemJson> list = new ArrayList<>();
                        UserFoodItemJson useFoodItemJson = new UserFoodItemJson();

                        useFoodItemJson.setBoxtype(item.getGoods_type()+"");//道具类型
                        useFoodItemJson.setBoxitem(item.getGoods_id()+"");//道具id
                        useFoodItemJson.setBoxnum(count+"");//使用数量
                        useFoodItemJson.setEnergy(item.getEnergy()+"");
                        useFoodItemJson.setName(item.getName());
                        list.add(useFoodItemJson);
                        String json = GsonUtil.listToJson(list);

                        // A new Message keeps the default what of 0, so the receiver tells it
                        // apart only by the "json" and "Energy" keys in its data.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("json",json);
                            bundle.putString("Energy",item.getEnergy()+"");

                        message.setData(bundle);
                        mHandler.sendMessage(message);
                        // Nothing in this adapter changes the items, so this redraw only shows
                        // changes made to the list elsewhere.
                        notifyDataSetChanged();

                        PopUpManager.dismiss();
                    }
                });
            }
        });
    }

}
