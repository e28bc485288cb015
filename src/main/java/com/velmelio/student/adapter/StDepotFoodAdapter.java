/*
 * Binds the food entries of the student depot into grid cells and handles buying them. The
 * constructor computes the cell sizes once from the screen width, and every bound row shares them.
 * convert loads the item image, enables the buy button only when the activity's total covers the
 * price, and opens a confirmation popup. Buying sends a request with boxtype 1. A success reply
 * posts the price on the EventBus, rebinds all rows and closes the popup. convert shows no
 * purchased state for food rows.
 */
package com.velmelio.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentDepotActivity;
import com.velmelio.student.bean.DepotInfo;
import com.velmelio.student.bean.ResultInfo;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class StDepotFoodAdapter extends BaseQuickAdapter<DepotInfo.DataBean.Type1Bean,BaseViewHolder> {
    private Context context;
    private RelativeLayout.LayoutParams lpOut;
    private RelativeLayout.LayoutParams rlLvLp;
    private RelativeLayout.LayoutParams lvLp;
    private RelativeLayout.LayoutParams btLp;
    private RelativeLayout.LayoutParams lpPrice;
    /**
     * convert casts this to StudentDepotActivity to read the total, and it is also the popup's
     * host.
     */
    private Activity activity;
    private int screenWidth;


    public StDepotFoodAdapter(Activity activity,Context context, int layoutId, List<DepotInfo.DataBean.Type1Bean> data) {
        super(layoutId, data);
        this.context = context;
        this.activity = activity;
        // This runs before any bind, so convert never applies an unset LayoutParams.
        initLayoutParams(context);
    }

    private void initLayoutParams(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        // The cell width is 134/498 of the screen, multiplied before dividing so integer math
        // keeps the ratio. For 1080 px this gives width 290, cell height 502 and an image block
        // 350 high.
        int width = screenWidth * 134 / 498;
        int height = width * 232 / 134;
        lpOut = new RelativeLayout.LayoutParams(width,height);
        lpOut.addRule(RelativeLayout.CENTER_IN_PARENT);
        int rlHeight = width * 162 / 134;
        rlLvLp = new RelativeLayout.LayoutParams(width,rlHeight);
        // The image takes 104 by 84 parts of the 134-wide cell, which is 225 by 181 with a 34 top
        // margin at width 290.
        int lvWidth = width * 104 / 134;
        int lvHeight = width * 84 / 134;
        lvLp = new RelativeLayout.LayoutParams(lvWidth,lvHeight);
        lvLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lvLp.topMargin = width * 16 / 134;
        // The button keeps a 96:40 aspect, 207 by 86 for width 290; its 385 top margin places it
        // under the 350-high image block.
        int btWidth = width * 96 / 134;
        int btHeight = btWidth * 40 / 96;
        btLp = new RelativeLayout.LayoutParams(btWidth, btHeight);
        btLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btLp.topMargin = width * 178 / 134;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DepotInfo.DataBean.Type1Bean item) {
        RelativeLayout rlOut = helper.getView(R.id.rl_out);
        rlOut.setLayoutParams(lpOut);
        RelativeLayout rlLvOutside = helper.getView(R.id.rl_lv_outside);
        rlLvOutside.setLayoutParams(rlLvLp);
        ImageView lvImg = helper.getView(R.id.lv_img);
        lvImg.setLayoutParams(lvLp);
        ImageUtil.displayImage(context,lvImg,item.getURL(), R.drawable.defaultimage);
        Button btBuy = helper.getView(R.id.bt_buy);
        btBuy.setLayoutParams(btLp);

        //如果总金额小于物品的价格，按钮不能点击
        int totalLv = ((StudentDepotActivity)activity).getTotalMoney();
        // The total is read at bind time, so the button only changes when rows are rebound; a
        // price equal to the total leaves it enabled.
        if (totalLv < item.getPRICE()){
            btBuy.setEnabled(false);
            btBuy.setBackgroundResource(R.drawable.st_bug_normal);
        }else {
            btBuy.setEnabled(true);
            btBuy.setBackgroundResource(R.drawable.st_bug_select);
        }

        TextView tv_Price = helper.getView(R.id.tv_price);
        tv_Price.setText(""+item.getPRICE());

        //点击购买按钮
        btBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is re-set on every bind, so a recycled row opens the popup for the
                // item it now shows.
                shopMessagePop(item);
            }
        });
    }

    /**
     * 点击购买，弹出购物弹框
     */
    private void shopMessagePop(final DepotInfo.DataBean.Type1Bean item) {
        // Uses the food popup layout, which shows the item's name in the title and its image. The
        // close icon only dismisses it, and the buy button leaves it open until a success reply.
        PopUpManager.showPop(context, R.layout.student_pop_buy, 0.3f, activity, new PopUpManager.onGetViewListener() {

            @Override
            public void getChildView(View view, int layoutResId) {
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvTitle.setText("确认购买" + item.getNAME() + "?");
                ImageView lvShop = (ImageView) view.findViewById(R.id.lv_shop);
                ImageUtil.displayImage(context,lvShop,item.getURL(),R.drawable.defaultimage);

                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                tvPrice.setText(""+item.getPRICE());
                TextView tvGoods = (TextView) view.findViewById(R.id.tv_goods);
                tvGoods.setText(item.getCONTENT());
                ImageView lvClose = (ImageView) view.findViewById(R.id.lv_close);
                lvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });
                Button btBuy = (Button) view.findViewById(R.id.bt_buy);
                btBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        httpBuy(item);
                    }
                });

            }
        });

    }

    private void httpBuy(final DepotInfo.DataBean.Type1Bean item) {
        // acc and apptoken are read from the shared preferences keys account and token1.
        String account = SPUtil.getString(context, "account");
        String token1 = SPUtil.getString(context, "token1");
        Map<String, String> params = HttpUtils.getStudentMap();
        // type 7 with boxtype 1 selects a food purchase; boxitem carries the item's ROW_ID, and
        // role 0 and platform 8 are fixed.
        params.put("type","7");
        params.put("boxitem",""+item.getROW_ID());
        params.put("boxtype","1");
        params.put("acc",account);
        params.put("role","0");
        params.put("apptoken",token1);
        params.put("platform","8");

        HttpUtils.post("https://www.shop-server.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport error shows the shared error text, and the popup stays open.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    ResultInfo resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    Log.i("test","购买物品："+response);
                    if ("200".equals(resultInfo.state)){
                        //传递总金额
                        EventBus.getDefault().post(new BusInfo(item.getPRICE()));
                        UiUtils.Toast("购买成功",false);
                        // Rebinding every row makes each buy button check getTotalMoney against
                        // its price again.
                        notifyDataSetChanged();
                        PopUpManager.dismiss();
                    } else if ("201002".equals(resultInfo.state)){
                        //boxtype = 1 食物 2 是服装 3 道具.
                        UiUtils.Toast("已达到购买次数上限",false);
                    }else {
                        // Other states are only logged: no message is shown, and the popup stays
                        // open, as it also does for the purchase-limit state.
                        Log.i("test","返回错误码"+resultInfo.state);
                    }
                } catch (Exception e) {
                    // A parse failure, or a null result, shows a failure message and the popup
                    // stays open.
                    e.printStackTrace();
                    Log.i("test", "解析服务器返回数据异常");
                    UiUtils.Toast("购买失败",false);
                }
            }
        });
    }
}
