/*
 * Binds feed posts, giving each row a comment-icon action and a nine-image grid. The grid always
 * shows a list of six image entries, built once in the constructor and shared by every row.
 * Tapping the comment icon inflates a popup with three actions and shows it to the left of the
 * icon, vertically centred on it. The popup and its three text views are fields that every row
 * overwrites on each tap. Only the comment action does anything: it closes the popup and posts a
 * "showcontent" BusInfo carrying the row's position on the default EventBus.
 */
package com.velmelio.gsk_parents.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.velmelio.common.base.NineImageLoader;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.view.MyListView;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.QuanZiInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 圈子Adapter
 */
public class QuanZiRvAdapter extends BaseQuickAdapter<QuanZiInfo, BaseViewHolder> {

    /**
     * Built before any row is bound and handed to every row's grid adapter.
     */
    private ArrayList<ImageInfo> imageInfo;
    private Context context;
    /**
     * The most recently created popup, shared by all rows, so the comment action dismisses
     * whichever popup was built last.
     */
    private PopupWindow popupWindow;
    private View view;

    private Activity activtiy;

    private RecyclerView recyclerView;

    /**
     * The constructor fills the shared image list, so it is ready before the first convert call.
     */
    public QuanZiRvAdapter(RecyclerView recyclerView, Activity activtiy, Context context, int layoutResId, List<QuanZiInfo> data) {
        super(layoutResId, data);
        this.activtiy = activtiy;
        this.context = context;
        this.recyclerView = recyclerView;
        initNineData();
    }

    /**
     * 初始化测试--九宫格数据
     */
    private void initNineData() {

        imageInfo = new ArrayList<>();

        // Adds six identical entries, each with the same thumbnail and large-image address.
        for (int i = 0; i < 6; i++) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1530520084&di=661f9679e82643bd79dac6749e4b9614&imgtype=jpg&er=1&src=http%3A%2F%2Fwww.qqkubao.com%2Fuploadfile%2F2014%2F10%2F1%2F20141011193154378.jpg");
            info.setBigImageUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1529925473534&di=4e97bd159d225568f081dde1a77021fc&imgtype=0&src=http%3A%2F%2Ff6.topitme.com%2F6%2F50%2F75%2F113531694627575506o.jpg");
            imageInfo.add(info);
        }

    }


    @Override
    protected void convert(BaseViewHolder helper, QuanZiInfo item) {

        LinearLayout llOut = (LinearLayout) helper.getView(R.id.ll_out);

        ImageView ivHead = (ImageView) helper.getView(R.id.lv_head);

        TextView tvName = (TextView) helper.getView(R.id.tv_name);

        TextView tvContent = (TextView) helper.getView(R.id.tv_content);

        TextView tvTime = (TextView) helper.getView(R.id.tv_time);

        final ImageView lvComment = (ImageView) helper.getView(R.id.lv_comment);

        lvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new popup view is inflated on each tap; nothing from an earlier popup is
                // reused.
                final View popView = View.inflate(context, R.layout.common_pop_comment, null);

                tvZan = (TextView) popView.findViewById(R.id.tv_zan);
                tvPl = (TextView) popView.findViewById(R.id.tv_pinglun);
                tvZf = (TextView) popView.findViewById(R.id.tv_zhuanfa);

                tvZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                tvPl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Closes the popup first, then posts the event.
                        if(popupWindow != null && popupWindow.isShowing()){
                            popupWindow.dismiss();
                        }

                        // The position is read at click time, so it matches the row's current
                        // place in the list.
                        EventBus.getDefault().post(new BusInfo("showcontent", helper.getLayoutPosition()));


                    }
                });
                tvZf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                // Focusable, with a background drawable set; older Android versions need both for
                // outside taps and the back key to close the popup.
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so the view takes
                // its natural content size before it is shown.
                popView.measure(0,0);

                int width = popView.getMeasuredWidth();//获取到popview的宽度
                int height = popView.getMeasuredHeight();//获取到popview的高度

                // The popup was created just above and is not yet showing, so this test always
                // reaches the else branch.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else{

                    // With an icon 40 px high and a popup 60 px high, the y offset is -50. That
                    // puts the popup's top 20 px above the icon's centre, centring it on the icon,
                    // and its right edge ends 20 px left of the icon.
                    int iconHeight = lvComment.getHeight();

                    //开始显示pop
                    popupWindow.showAsDropDown(lvComment, -width - 20, - (iconHeight + height)/2);
                }




            }
        });

        NineGridView ninegv = (NineGridView) helper.getView(R.id.ninegv);

        // This sets the grid view's static image loader, so it applies to every NineGridView and
        // is set again on each bind.
        NineGridView.setImageLoader(new NineImageLoader());

        // A new click adapter is built on each bind over the same shared six-entry list.
        NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(context, imageInfo);
        ninegv.setAdapter(nineGridViewClickAdapter);

        MyListView lvContent = (MyListView) helper.getView(R.id.lv_content);
    }

    /**
     * Views from the latest popup, replaced each time any row's comment icon is tapped.
     */
    private TextView tvZan;
    private TextView tvPl;
    private TextView tvZf;
}
