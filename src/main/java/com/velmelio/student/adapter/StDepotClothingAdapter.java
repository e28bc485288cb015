/*
 * Binds the clothing entries of the student depot into fixed-size grid cells and handles buying
 * them. The constructor sizes every cell part once from the screen width. convert then applies
 * those shared LayoutParams, picks the image, badge and buy button state from FLAG and the
 * activity's total, and wires the button to a confirmation popup. The popup's buy button sends the
 * purchase request. A success reply marks the item bought, posts its price on the EventBus and
 * closes the popup.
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

/**
 * 学生端购物界面服装适配器
 */

public class StDepotClothingAdapter extends BaseQuickAdapter<DepotInfo.DataBean.Type2Bean,BaseViewHolder> {
    private Context context;
    private int screenWidth;
    /**
     * These are built once in initLayouPrams, and each LayoutParams object is shared by every row
     * view that convert binds.
     */
    private RelativeLayout.LayoutParams lpOut;
    private RelativeLayout.LayoutParams rlLvprice;
    private RelativeLayout.LayoutParams lvLp;
    private RelativeLayout.LayoutParams lpBt;
    private RelativeLayout.LayoutParams lpPrice;
    /**
     * convert casts this to StudentDepotActivity to read the total, so the host must be that
     * activity; it is also handed to PopUpManager when the popup opens.
     */
    private Activity activity;


    public StDepotClothingAdapter(Activity activity,Context context, int layoutId, List<DepotInfo.DataBean.Type2Bean> data) {
        super(layoutId, data);
        this.context = context;
        this.activity = activity;
        // This must run before any bind, because convert applies these LayoutParams without
        // checking them.
        initLayouPrams(context);
    }

    /**
     * 初始化布局参数
     */
    private void initLayouPrams(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Every size scales from one cell width, 164/370 of the screen; multiplying before
        // dividing keeps integer math from truncating the ratio to 0. For a 1080 px screen the
        // width is 478 and the cell height is 676.
        int width = screenWidth * 164 / 370;
        int height = width * 232 / 164;
        lpOut = new RelativeLayout.LayoutParams(width,height);
        lpOut.addRule(RelativeLayout.CENTER_IN_PARENT);
        // For width 478 the image-and-price block is 518 high, and the square image is 431 with a
        // 34 top margin.
        int rlHeight = width * 178 / 164;
        rlLvprice = new RelativeLayout.LayoutParams(width,rlHeight);
        int lvSize = width * 148 / 164;
        lvLp = new RelativeLayout.LayoutParams(lvSize,lvSize);
        lvLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lvLp.topMargin = width * 12 / 164;
        // The button keeps a 72:34 aspect, so for width 478 it is 209 by 98, placed 542 from the
        // top, below the 518-high block.
        int btWidth = width * 72 / 164;
        int btHeight = btWidth * 34 / 72;
        lpBt = new RelativeLayout.LayoutParams(btWidth, btHeight);
        lpBt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpBt.topMargin = width * 186 / 164;
        lpPrice = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For width 478 the price label sits 460 from the top, inside the block and above the
        // button.
        lpPrice.topMargin = width * 158 / 164;
        lpPrice.addRule(RelativeLayout.CENTER_HORIZONTAL);

    }

    @Override
    protected void convert(BaseViewHolder helper, final DepotInfo.DataBean.Type2Bean item) {
        RelativeLayout rlOut = helper.getView(R.id.rl_out);
        rlOut.setLayoutParams(lpOut);

        RelativeLayout rlLvandPrice = helper.getView(R.id.rl_lvandprice);
        rlLvandPrice.setLayoutParams(rlLvprice);

        ImageView lvImg = helper.getView(R.id.lv_img);
        lvImg.setLayoutParams(lvLp);
        // FLAG 1 means already bought: the black image replaces the colour one, the purchased
        // badge shows and the button is disabled.
        if (1 == item.getFLAG()) {
            ImageUtil.displayImage(context,lvImg, item.getBLACK());
        } else {
            ImageUtil.displayImage(context,lvImg, item.getCOLOR());
        }


        ImageView lvFlag = helper.getView(R.id.lv_flag);
        if (1 == item.getFLAG()) {
            lvFlag.setVisibility(View.VISIBLE);
            lvFlag.setImageResource(R.drawable.st_clothing_purchashed);
        } else {
            lvFlag.setVisibility(View.GONE);
        }

        Button btBuy = helper.getView(R.id.bt_buy);
        btBuy.setLayoutParams(lpBt);
        if (1 == item.getFLAG()){
            btBuy.setEnabled(false);
            btBuy.setBackgroundResource(R.drawable.st_bug_purchased);
        } else if (item.getFLAG() == 0) {
            //如果总金额小于物品的价格，按钮不能点击
            int totalLv = ((StudentDepotActivity)activity).getTotalMoney();
            // The total is read from the activity at bind time, so the button state only reflects
            // it as of the last bind; a price equal to the total stays buyable.
            if (totalLv < item.getPRICE()) {
                btBuy.setEnabled(false);
                btBuy.setBackgroundResource(R.drawable.st_bug_normal);
            }else {
                btBuy.setEnabled(true);
                btBuy.setBackgroundResource(R.drawable.st_bug_select);
            }
        }


        TextView tvCloth_price = helper.getView(R.id.tv__cloth_price);
        tvCloth_price.setLayoutParams(lpPrice);
        tvCloth_price.setText(""+item.getPRICE());

        //购买服装
        btBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so a recycled row opens the popup for
                // the item it now shows.
                shopMessagePop(item);
            }
        });


    }

    /**
     * 点击购买，弹出购物弹框
     */
    private void shopMessagePop(final DepotInfo.DataBean.Type2Bean item) {
        // Opens the layout shared with props, and getChildView fills it for this item. The close
        // icon only dismisses it; the buy button starts the request and leaves the popup open
        // until a success reply.
        PopUpManager.showPop(context, R.layout.student_pop_clothing_and_prop_buy, 0.3f, activity, new PopUpManager.onGetViewListener() {

            @Override
            public void getChildView(View view, int layoutResId) {
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvTitle.setText("确认购买该服装?");
                ImageView lvShop = (ImageView) view.findViewById(R.id.lv_shop);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                tvPrice.setText(""+item.getPRICE());
                TextView tvGoods = (TextView) view.findViewById(R.id.tv_goods);
                tvGoods.setText(""+item.getCONTENT());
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

    private void httpBuy(final DepotInfo.DataBean.Type2Bean item) {
        // The account and token come from shared preferences under the keys account and token1,
        // and are sent as acc and apptoken.
        String account = SPUtil.getString(context, "account");
        String token1 = SPUtil.getString(context, "token1");
        Map<String, String> params = HttpUtils.getStudentMap();
        // type 7 with boxtype 2 selects a clothing purchase; boxitem carries the item's ROW_ID,
        // and role 0 and platform 8 are fixed.
        params.put("type","7");
        params.put("boxitem",""+item.getROW_ID());
        params.put("boxtype","2");
        params.put("acc",account);
        params.put("role","0");
        params.put("apptoken",token1);
        params.put("platform","8");

        Log.i("test","买衣服：boxitem="+item.getROW_ID());

        HttpUtils.post("https://www.shop-server.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport error shows the shared error text and leaves the item and popup
                // unchanged.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    ResultInfo resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    // Only state 200 counts as success, and any other state shows the failure
                    // message with the popup still open. A null parse result makes reading state
                    // throw, and the catch turns that into the same message.
                    if ("200".equals(resultInfo.state)){
                        // FLAG is set on the list item itself, so the next bind of this row shows
                        // it as bought with a disabled button.
                        item.setFLAG(1);
                        //传递总金额
                        EventBus.getDefault().post(new BusInfo(item.getPRICE()));
                        UiUtils.Toast("购买成功",false);
                        // Dismissal comes only on success, after the event and the message.
                        PopUpManager.dismiss();
                    } else {
                        UiUtils.Toast("购买失败",false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "解析服务器返回数据异常");
                    UiUtils.Toast("购买失败",false);
                }
            }
        });
    }
}
