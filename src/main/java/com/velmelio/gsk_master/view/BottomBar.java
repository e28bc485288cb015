/*
 * Builds a horizontal tab bar with one child per entry in the selected-icon array, each inflated
 * from the same item layout with an icon, a hidden badge and a click area. Construction shows
 * nothing, because init() returns early until setData supplies all three arrays; setData then
 * clears any old children and rebuilds. A click on an item plays a shrink-and-shake animation,
 * then calls changeState to give every icon its selected or normal image, then reports the index
 * to the registered listener. showNum and closeNum toggle the badge on the child at a given index,
 * so setData must have run first.
 */
package com.velmelio.gsk_master.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.gsk_master.R;

public class BottomBar extends LinearLayout {
    private int selectColor = getResources().getColor(R.color.tab_select_color);
    private int normalColor = getResources().getColor(R.color.tab_normal_color);
    /**
     * Optional; when it is null, clicks still animate and update the icons.
     */
    private onTabSelectedListener listener;

    //选中状态的资源
    private int[] selectImgs;

    //未选中状态的资源
    private int[] normalImgs;

    /**
     * Only checked for being non-empty before building; the item loop is driven by the length of
     * selectImgs.
     */
    private String[] tabTexts;

    //最近一次加载的tab视图
    private View bottomView;


    //布局参数
    private LayoutParams lp;
    private LayoutParams lp2;
    /**
     * Icon width in dp; init derives the height as 1.2 times this value.
     */
    private int itemSize = 42;

    public BottomBar(Context context) {
        super(context);
        init();

    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, where the arrays are still null, so it returns at once; the
     * real build happens when setData calls it again. The loop count comes from selectImgs, so
     * normalImgs must be at least as long or normalImgs[i] fails.
     */
    private void init() {
        if (selectImgs == null || selectImgs.length == 0) {
            return;
        }

        if (normalImgs == null || normalImgs.length == 0) {
            return;
        }
        if (tabTexts == null || tabTexts.length == 0) {
            return;
        }

        //设置布局方向
        setOrientation(HORIZONTAL);

        // 設置每个item所占的大小
        lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // Icon box is 42 dp by 50 dp (42*1.2 = 50.4, truncated to 50); at density 2.0, dp2px turns
        // this into 84 px by 100 px.
        lp2 = new LayoutParams(dp2px(getContext(), itemSize), dp2px(getContext(), (int) (itemSize*1.2)));

        //设置对应的item的图片

        for (int i = 0; i < selectImgs.length; i++) {
            // Inflated without a parent, so the item takes its size from lp when added below;
            // width 0 with weight 1 gives every item an equal share of the bar.
            bottomView = View.inflate(getContext(), R.layout.master_tab_bottom, null);
            ImageView lv = (ImageView) bottomView.findViewById(R.id.lv);

            lv.setLayoutParams(lp2);

            // Copied into a final local so each click listener keeps its own tab index instead of
            // the loop variable.
            final int index = i;
            final LinearLayout llOut = (LinearLayout) bottomView.findViewById(R.id.ll_out);
            llOut.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //抖动动画
                    startShakeByPropertyAnim(llOut, 0.5f, 1f, 10F, 1000);
                    //改变状态
                    changeState(index);

                    //点击逻辑
                    if (listener != null) {
                        // Runs after changeState, so the new selection is already drawn when the
                        // listener is told.
                        listener.onSelected(index);
                    }
                }
            });

            //隐藏未读消息
            TextView tv_num = (TextView) bottomView.findViewById(R.id.tv_num);
            // Badges start hidden; showNum reveals them later.
            tv_num.setVisibility(GONE);

            //设置选中状态
            if (i == 0) {
                // Item 0 starts selected; this only sets the image, so no listener call is made
                // for the initial tab.
                lv.setImageResource(selectImgs[0]);
            } else {
                lv.setImageResource(normalImgs[i]);
            }

            addView(bottomView, lp);

        }


    }

    /**
     * Casts each child to RelativeLayout, so the root of the inflated item layout must be one or
     * the cast fails. Child i uses image i from the arrays, so the child count and the array
     * lengths must match.
     */
    private void changeState(int index) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout childAt = (RelativeLayout) getChildAt(i);
            ImageView lv = (ImageView) childAt.findViewById(R.id.lv);
            if (index == i) {
                lv.setImageResource(selectImgs[i]);
            } else {
                lv.setImageResource(normalImgs[i]);
            }
        }


    }

    /**
     * @param i   那个界面
     * @param num 未读数量
     */
    public void showNum(int i, String num) {


        // getChildAt returns null for an index outside the tabs, so i must be a valid tab
        // position.
        RelativeLayout childAt = (RelativeLayout) getChildAt(i);
        TextView tv_num = (TextView) childAt.findViewById(R.id.tv_num);
        // Text is only set while the badge is hidden, so a new count passed while it shows is not
        // applied; call closeNum first to change it.
        if (tv_num.getVisibility() != View.VISIBLE) {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(num);
        }

    }

    public void closeNum(int i) {
        RelativeLayout childAt = (RelativeLayout) getChildAt(i);
        TextView tv_num = (TextView) childAt.findViewById(R.id.tv_num);
        if (tv_num.getVisibility() != View.GONE) {
            tv_num.setVisibility(View.GONE);
        }
    }


    /**
     * BottomBar点击事件接口
     */
    public interface onTabSelectedListener {
        void onSelected(int index);
    }

    /**
     * 设置BottomBar点击事件的监听
     */
    public void setOnSelectedListener(onTabSelectedListener listener) {
        this.listener = listener;

    }

    public int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 42 dp at density 1.5 is 63.0 + 0.5 = 63.5, cast to 63.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 抖动的动画,不在xml里面定义XML文件,直接在代码里面写
     */
    private void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (view == null) {
            return;
        }

        //first shrink,  then swing from left to right

        //缩小动画
        PropertyValuesHolder scaleXValuesHolder =
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.25f, scaleSmall),
                        Keyframe.ofFloat(0.5f, scaleLarge), Keyframe.ofFloat(0.75f, scaleLarge), Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder scaleYValuesHolder =
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.25f, scaleSmall),
                        Keyframe.ofFloat(0.5f, scaleLarge), Keyframe.ofFloat(0.75f, scaleLarge), Keyframe.ofFloat(1f, 1f));


        //抖动
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -shakeDegrees),
                Keyframe.ofFloat(0.2f, shakeDegrees),
                Keyframe.ofFloat(0.3f, -shakeDegrees),
                Keyframe.ofFloat(0.4f, shakeDegrees),
                Keyframe.ofFloat(0.5f, -shakeDegrees),
                Keyframe.ofFloat(0.6f, shakeDegrees),
                Keyframe.ofFloat(0.7f, -shakeDegrees),
                Keyframe.ofFloat(0.8f, shakeDegrees),
                Keyframe.ofFloat(0.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, 0f));

        // With the click's arguments (0.5, 1, 10 degrees, 1000 ms), the item shrinks to half size
        // by 250 ms, is back to full size at 500 ms and holds there until 750 ms. Rotation flips
        // between -10 and +10 degrees every 100 ms and ends at 0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXValuesHolder,
                scaleYValuesHolder, pvhRotation);

        objectAnimator.setDuration(duration);
        objectAnimator.start();

    }

    /**
     * 设置数据
     * @param selected 选中状态的资源
     * @param normal 未选中状态的资源
     * @param titles
     */
    public void setData(int[] selected, int[] normal, String[] titles) {
        // The arrays are kept by reference; changeState reads them on every click.
        this.selectImgs = selected;
        this.normalImgs = normal;
        this.tabTexts = titles;
        // Clearing old children before rebuilding stops repeated setData calls from adding a
        // second set of tabs.
        if(getChildCount()!=0){
            removeAllViews();
        }
        init();
    }
}
