/*
 * Renders a horizontal bottom tab bar from parallel arrays of selected icons, normal icons and
 * texts, building one inflated tab per selected icon once setData supplies all three arrays. Each
 * tab's click plays a shrink-and-wobble animation on its outer layout, swaps every tab's icon so
 * only the clicked one shows its selected image, and then reports the index to the registered
 * listener. Callers can show or hide a numeric badge on any tab by index. The tab views are
 * rebuilt from scratch on every setData call.
 */
package com.velmelio.gsk_parents.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.gsk_parents.R;

/**
 * 底部导航栏View
 */
public class BottomBar extends LinearLayout {
    /**
     * Parallel icon arrays indexed by tab position; the tab count comes from selectImgs, so
     * normalImgs must have at least as many entries.
     */
    private int[] selectImgs, normalImgs;
    private String[] tabTexts;

    //选中的颜色
    private int selectColor = getResources().getColor(R.color.tab_select_color);
    //非选中的颜色
    private int normalColor = getResources().getColor(R.color.tab_normal_color);

    /**
     * Width 0 with weight 1.0 gives every tab an equal share of the bar's width.
     */
    private LayoutParams lp;
    /**
     * Fixed icon size used for every tab's ImageView, derived from itemSize.
     */
    private LayoutParams lvP;
    private onTabSelectedListener listener;
    /**
     * Icon width in dp; the icon height is 1.2 times this.
     */
    private int itemSize = 42;
    /**
     * Reassigned on every loop pass in init, so after init it holds only the last tab that was
     * inflated.
     */
    private View bottomView;

    /**
     * Like the other constructors, calls init while the arrays are still null, so init returns at
     * once and no tabs exist until setData is called.
     */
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
     * Builds the tabs only when all three arrays are non-null and non-empty; otherwise it returns
     * and leaves the bar empty.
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


        //设置LinearLayout的方向 横向
        setOrientation(LinearLayout.HORIZONTAL);

        lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        // With itemSize 42 the icon is 42 dp wide and (int)(50.4) = 50 dp tall, each converted to
        // pixels through dp2px.
        lvP = new LayoutParams(dp2px(getContext(), itemSize), dp2px(getContext(), (int) (itemSize * 1.2)));


        for (int i = 0; i < selectImgs.length; i++) {

            // Inflated with no parent; the layout params are supplied when the view is added at
            // the end of the loop.
            bottomView = View.inflate(getContext(), R.layout.parent_tab_bottom, null);
            ImageView lv = (ImageView) bottomView.findViewById(R.id.lv);
            lv.setLayoutParams(lvP);
            final LinearLayout llOut = (LinearLayout) bottomView.findViewById(R.id.ll_out);
            // Final copy of the loop index so the click listener reports the index of its own tab.
            final int j = i;
            llOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The animation runs before the icons are swapped and before the listener is
                    // told, using scale 0.5, max scale 1.0, a 10 degree wobble and 1000 ms.
                    startShakeByPropertyAnim(llOut, 0.5f, 1.0f, 10, 1000);
                    changeState(j);
                    if (listener != null) {
                        listener.onSelected(j);
                    }
                }
            });
            TextView tvNum = (TextView) bottomView.findViewById(R.id.tv_num);
            // Every badge starts hidden; showNum reveals one.
            tvNum.setVisibility(View.GONE);
            // Tab 0 starts out selected; every other tab shows its normal icon.
            if (i == 0) {
                lv.setImageResource(selectImgs[0]);
            } else {
                lv.setImageResource(normalImgs[i]);
            }

            addView(bottomView, lp);
        }
    }

    /**
     * 切换状态
     *
     * @param position
     */
    private void changeState(int position) {
        // Walks all children and gives the selected icon only to the tab at position; it casts
        // each child to RelativeLayout, so the tab layout's root must be one.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            RelativeLayout view = (RelativeLayout) getChildAt(i);

            ImageView lv = (ImageView) view.findViewById(R.id.lv);
            if (position == i) {
                lv.setImageResource(selectImgs[i]);

            } else {
                lv.setImageResource(normalImgs[i]);
            }
        }
    }

    /**
     * 显示数字
     *
     * @param position
     * @param text
     */
    public void showNum(int position, String text) {
        // Casts the tab at position to RelativeLayout; position must be a valid child index.
        RelativeLayout view = (RelativeLayout) getChildAt(position);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        // Text is set only when the badge becomes visible, so calling this again while it is
        // already shown leaves the earlier text in place.
        if (tvNum.getVisibility() != View.VISIBLE) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(text);
        }
    }

    /**
     * 不显示数字
     *
     * @param position
     */
    public void closeNum(int position) {
        RelativeLayout view = (RelativeLayout) getChildAt(position);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        // Hides the badge at position; calling it when the badge is already gone changes nothing.
        if (tvNum.getVisibility() != View.GONE) {
            tvNum.setVisibility(View.GONE);
        }
    }


    public void setOnSelectedListener(onTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface onTabSelectedListener {
        void onSelected(int position);
    }


    /**
     * dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public int dp2px(Context context, int dpValue) {
        // Multiplies by screen density and rounds half up; for example 42 dp at density 1.5 gives
        // (int)(63 + 0.5) = 63 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 执行动画(使用属性动画)
     *
     * @param view        目标View
     * @param scale       放大倍数(可小于0,大于0)
     * @param scaleMax    最大放大倍数
     * @param rotateAngle 最大角度 (逆时针为正,顺时针为负)
     * @param duration    动画的执行时间
     */
    private void startShakeByPropertyAnim(View view, float scale, float scaleMax, float rotateAngle, long duration) {
        // Returns without animating for a null view. Both scale axes go from 1 to scale at 25
        // percent of the time, reach scaleMax at 50 percent, hold it until 75 percent and end at
        // 1. With the click's values the view shrinks to half size by 250 ms and is back to full
        // size by 500 ms.
        if (view == null) {
            return;
        }
        //分别对scaleX、scaleY属性进行拉伸动画
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scale), Keyframe.ofFloat(0.5f, scaleMax), Keyframe.ofFloat(0.75f, scaleMax), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scale), Keyframe.ofFloat(0.5f, scaleMax), Keyframe.ofFloat(0.75f, scaleMax), Keyframe.ofFloat(1f, 1f));

        //旋转角度属性
        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0.0f, 0f),
                Keyframe.ofFloat(0.1f, -rotateAngle),
                Keyframe.ofFloat(0.2f, rotateAngle),
                Keyframe.ofFloat(0.3f, -rotateAngle),
                Keyframe.ofFloat(0.4f, rotateAngle),
                Keyframe.ofFloat(0.5f, -rotateAngle),
                Keyframe.ofFloat(0.6f, rotateAngle),
                Keyframe.ofFloat(0.7f, -rotateAngle),
                Keyframe.ofFloat(0.8f, rotateAngle),
                Keyframe.ofFloat(0.9f, -rotateAngle),
                Keyframe.ofFloat(1.0f, 0f));

        //生成ObjectAnimator
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder, rotationHolder);
        // Over the same duration the rotation swings between -rotateAngle and +rotateAngle every
        // tenth of the time, which is every 100 ms for the click's 10 degrees over 1000 ms, and it
        // ends at 0.
        animator.setDuration(duration);
        animator.start();
    }


    /**
     * 给底部导航栏设置数据
     *
     * @param selectImgs
     * @param normalImgs
     * @param tabTexts
     */
    public void setData(int[] selectImgs, int[] normalImgs, String[] tabTexts) {
        // Replaces all three arrays before rebuilding, because init reads them directly.
        this.selectImgs = selectImgs;
        this.normalImgs = normalImgs;
        this.tabTexts = tabTexts;
        // Old tabs are removed first so that init's addView calls do not append a second set of
        // tabs.
        if (getChildCount() != 0) {
            removeAllViews();
        }
        init();

    }

}
