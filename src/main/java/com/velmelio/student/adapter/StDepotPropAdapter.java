/*
 * Binds the prop entries of the student depot into full-width cells and handles buying them. The
 * constructor sizes the cell parts once from the screen width. convert applies those shared
 * LayoutParams, then chooses the black or colour image, the purchased badge and the buy button
 * state from FLAG and the activity's total. The button opens a confirmation popup, whose buy
 * button posts a request with boxtype 3. A success reply marks the item bought, posts its price on
 * the EventBus and closes the popup.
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
 * 商城界面道具适配器
 */

public class StDepotPropAdapter extends BaseQuickAdapter<DepotInfo.DataBean.Type3Bean,BaseViewHolder> {
    private int screenWidth;
    private int screenHeight;
    private Context context;

    /**
     * These are built once in initLaylouPrams and shared by every row that convert binds.
     */
    private RelativeLayout.LayoutParams lpOut;
    private RelativeLayout.LayoutParams lpTop;
    private RelativeLayout.LayoutParams lpLv;
    private RelativeLayout.LayoutParams lpNew;
    private RelativeLayout.LayoutParams lpPrice;
    private RelativeLayout.LayoutParams lpBuy;
    /**
     * convert casts this to StudentDepotActivity to read the total, so the host must be that
     * activity; PopUpManager also receives it as host.
     */
    private Activity activity;


    public StDepotPropAdapter(Activity activity,Context context, int layoutId, List<DepotInfo.DataBean.Type3Bean> data) {
        super(layoutId, data);
        this.context = context;
        this.activity = activity;
        // This must run before any bind, as convert applies these params without checks.
        initLaylouPrams(context);
    }

    /**
     * 初始化布局参数
     */
    private void initLaylouPrams(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        // The cell width is 222/248 of the screen, and its height is left to the parent. For 1080
        // px the width is 966, and the top block is 935 high with an 8 top margin.
        int width = screenWidth * 222 / 248;
        lpOut = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpOut.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int height = width * 215 / 222;
        lpTop = new RelativeLayout.LayoutParams(width,height);
        lpTop.topMargin = width * 2 / 222;
        // The image is 186 by 158 parts of 222, which is 809 by 687 with a 43 top margin at width
        // 966.
        int lvWidth = width * 186 / 222;
        int lvHeight = width * 158 / 222;
        lpLv = new RelativeLayout.LayoutParams(lvWidth,lvHeight);
        lpLv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpLv.topMargin = width * 10 / 222;
        // The square badge is 38/222 of the width: 165 with a 17 left margin at width 966.
        int newImg = width * 38 / 222;
        lpNew = new RelativeLayout.LayoutParams(newImg,newImg);
        lpNew.leftMargin = width * 4 / 222;
        lpPrice = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpPrice.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // At width 966 the price label sits 822 from the top, below the image, which ends at 43
        // plus 687, or 730.
        lpPrice.topMargin = width * 189 / 222;
        // The button keeps a 48:20 aspect, 208 by 86 at width 966, and is pinned to the cell's
        // bottom.
        int btWidth = width * 48 / 222;
        int btHeight = btWidth * 20 / 48;
        lpBuy = new RelativeLayout.LayoutParams(btWidth,btHeight);
        lpBuy.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpBuy.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin reuses the image's top margin, 43 at width 966, so the button sits
        // that far above the bottom edge.
        lpBuy.bottomMargin = lpLv.topMargin;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DepotInfo.DataBean.Type3Bean item) {
        RelativeLayout rlOut = helper.getView(R.id.rl_out);
        rlOut.setLayoutParams(lpOut);
        RelativeLayout rlTop = helper.getView(R.id.rl_top);
        rlTop.setLayoutParams(lpTop);
        ImageView lvProp = helper.getView(R.id.lv_prop);
        lvProp.setLayoutParams(lpLv);
        // FLAG 1 means bought: the black image, a visible badge and a disabled button; otherwise
        // the colour image shows with no badge.
        if (1 == item.getFLAG()) {
            ImageUtil.displayImage(context,lvProp, item.getBLACK());
        } else {
            ImageUtil.displayImage(context,lvProp, item.getCOLOR());
        }

        ImageView lvNew = helper.getView(R.id.lv_new);
        lvNew.setLayoutParams(lpNew);
        if (1 == item.getFLAG()) {
            lvNew.setVisibility(View.VISIBLE);
            lvNew.setImageResource(R.drawable.st_clothing_purchashed);
        } else {
            lvNew.setVisibility(View.GONE);
        }

        TextView tvPrice = helper.getView(R.id.tv_price);
        tvPrice.setLayoutParams(lpPrice);
        tvPrice.setText(""+item.getPRICE());

        Button btBuy = helper.getView(R.id.bt_buy);
        btBuy.setLayoutParams(lpBuy);
        if (1 == item.getFLAG()){
            btBuy.setEnabled(false);
            btBuy.setBackgroundResource(R.drawable.st_bug_purchased);
        } else if (item.getFLAG() == 0) {
            //如果总金额小于物品的价格，按钮不能点击
            int totalLv = ((StudentDepotActivity)activity).getTotalMoney();
            // The total is read at bind time, and a price equal to the total leaves the button
            // enabled.
            if (totalLv < item.getPRICE()) {
                btBuy.setEnabled(false);
                btBuy.setBackgroundResource(R.drawable.st_bug_normal);
            }else {
                btBuy.setEnabled(true);
                btBuy.setBackgroundResource(R.drawable.st_bug_select);
            }
        }

        //购买道具
        btBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on each bind, so a recycled row opens the popup for its
                // current item.
                shopMessagePop(item);
            }
        });
    }

    /**
     * 点击购买，弹出购物弹框
     */
    private void shopMessagePop(final DepotInfo.DataBean.Type3Bean item) {
        // Shares the layout used for clothing, and only the title, price and content are filled.
        // The close icon only dismisses; buying keeps the popup open until a success reply.
        PopUpManager.showPop(context, R.layout.student_pop_clothing_and_prop_buy, 0.3f, activity, new PopUpManager.onGetViewListener() {

            @Override
            public void getChildView(View view, int layoutResId) {
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvTitle.setText("确认购买该道具?");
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

    private void httpBuy(final DepotInfo.DataBean.Type3Bean item) {
        // acc and apptoken are read from the preferences keys account and token1.
        String account = SPUtil.getString(context, "account");
        String token1 = SPUtil.getString(context, "token1");
        Map<String, String> params = HttpUtils.getStudentMap();
        // type 7 with boxtype 3 selects a prop purchase; boxitem carries the ROW_ID, and role 0
        // and platform 8 are fixed.
        params.put("type","7");
        params.put("boxitem",""+item.getROW_ID());
        params.put("boxtype","3");
        params.put("acc",account);
        params.put("role","0");
        params.put("apptoken",token1);
        params.put("platform","8");

        HttpUtils.post("https://www.shop-server.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport error shows the shared error text and leaves the item unchanged.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    ResultInfo resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    // Only state 200 succeeds, and every other state shows the failure message
                    // with the popup kept open.
                    if ("200".equals(resultInfo.state)){
                        // FLAG is set on the list item itself, so this row shows the black image,
                        // the badge and a disabled button the next time it is bound.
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
                    // If parsing fails, or jsonToBean returns null, a failure message is shown and
                    // the popup stays open.
                    e.printStackTrace();
                    Log.i("test", "解析服务器返回数据异常");
                    UiUtils.Toast("购买失败",false);
                }
            }
        });
    }
}
