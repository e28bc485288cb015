/*
 * Builds a horizontal bar of equal-width tabs from parallel arrays of selected and normal icon
 * resources. setData stores the arrays, removes old tabs and runs init, which inflates one item
 * per tab. Each item's click is wired to a shake animation, the icon swap in changeState and the
 * selection listener. The constructors also run init, but with no data yet it returns at once, so
 * tabs exist only after setData. showNum and closeNum toggle a per-tab badge by child index.
 */
package com.velmelio.gsk_teacher.view;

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

import com.velmelio.gsk_teacher.R;

public class BottomBar extends LinearLayout {

    private String[]tabTexts;
    private int[] selectImgs;
    private int[] normalImgs;

    private View bottomView;

    private int selectColor = getResources().getColor(R.color.tab_select_color);
    private int normalColor = getResources().getColor(R.color.tab_normal_color);
    private LinearLayout.LayoutParams lp;
    private LinearLayout.LayoutParams lvP;

    private onTabSelectedListener listener;

    /**
     * In dp. The icon becomes itemSize by itemSize * 1.2 dp: 42 by 50, since 50.4 is truncated,
     * which at density 2 gives 84 by 100 px.
     */
    private int itemSize = 42; //分栏的大概大小,后面dp转换一下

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
     * All three arrays must be non-null and non-empty or no tab is built.
     */
    private void init(){

        //图片或文字数据为空时不创建分栏
        if (selectImgs != null && selectImgs.length != 0
                && normalImgs != null && normalImgs.length != 0
                && tabTexts != null && tabTexts.length != 0
                ){
        }else {
            return;
        }

        //默认横向布局
        setOrientation(HORIZONTAL);

        // Zero width with weight 1 splits the bar's width evenly among the tabs.
        lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        //分栏底部
        lvP = new LinearLayout.LayoutParams(dp2px(getContext(), itemSize),dp2px(getContext(), (int) (itemSize * 1.2)));

        // The tab count follows selectImgs; normalImgs is indexed with the same i here and in
        // changeState, so it must be at least as long.
        for (int i= 0;i< selectImgs.length;i++){

            bottomView = View.inflate(getContext(), R.layout.teacher_tab_bottom, null);
            ImageView lv = (ImageView) bottomView.findViewById(R.id.lv);
            lv.setLayoutParams(lvP);

            final int j = i;

            final LinearLayout llOut = (LinearLayout) bottomView.findViewById(R.id.ll_out);
            llOut.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //帅炸天的摇动...
                    startShakeByPropertyAnim(llOut,0.5f,1,10,1000);

                    // Icons are updated before the listener runs, so the callback sees the new
                    // selection already drawn.
                    changeState(j);

                    if (listener != null){
                        listener.onSelected(j);
                    }
                }
            });

            //角标
            final TextView tvNum = (TextView) bottomView.findViewById(R.id.tv_num);
            tvNum.setVisibility(GONE);

            // Tab 0 starts with its selected icon, but no listener call is made for it.
            if (i == 0){
                lv.setImageResource(selectImgs[0]);
            }else {
                lv.setImageResource(normalImgs[i]);
            }

            // The inflated root is added as-is; changeState, showNum and closeNum cast each child
            // to RelativeLayout, so the item layout's root must be one.
            addView(bottomView,lp);

        }
    }


    /** 换图片 */
    private void changeState(int pos){
        // For three tabs and pos 2, tabs 0 and 1 get their normal icons and tab 2 gets its
        // selected one.
        int count = getChildCount();

        for (int i = 0;i < count;i++){
            RelativeLayout child = (RelativeLayout) getChildAt(i);
            ImageView lv = (ImageView) child.findViewById(R.id.lv);
            if (pos == i){
                lv.setImageResource(selectImgs[i]);
            }else {
                lv.setImageResource(normalImgs[i]);
            }
        }
    }


    /**
     * 显示数字
     * @param num 数字
     */
    public void showNum(int pos,String num){
        RelativeLayout child = (RelativeLayout) getChildAt(pos);
        TextView tvNum = (TextView) child.findViewById(R.id.tv_num);
        // The text is set only when the badge was hidden, so calling again while it shows keeps
        // the old number. pos must be a valid child index, since getChildAt returns null
        // otherwise.
        if (tvNum.getVisibility() != VISIBLE){
            tvNum.setVisibility(VISIBLE);
            tvNum.setText(num);
        }
    }

    public void closeNum(int pos){
        RelativeLayout child = (RelativeLayout) getChildAt(pos);
        TextView tvNum = (TextView) child.findViewById(R.id.tv_num);
        if (tvNum.getVisibility() != GONE){
            tvNum.setVisibility(GONE);
        }
    }

    public void setOnSelectedListener(onTabSelectedListener listener){
        this.listener = listener;
    }

    /**
     * dp转为px
     */
    public int dp2px(Context context, int dpVal) {
        // Rounds to nearest: 42 dp at density 1.5 gives 63.5, cast to 63.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Use ViewPropertyAnim to shake.
     *
     * @param view           View
     * @param minScaleLarge  value of scale large small
     * @param maxScaleLarge  value of scale large big
     * @param maxRotateAngle value of rotate angle
     * @param duration       value of duration
     */
    private void startShakeByPropertyAnim(final View view, final float minScaleLarge,
                                          final float maxScaleLarge, final float maxRotateAngle,
                                          final long duration) {
        if (view == null)
            return;

        // Scale goes from 1 down to minScaleLarge at a quarter, up to maxScaleLarge at half, holds
        // to three quarters and returns to 1; the click passes 0.5 and 1.
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, minScaleLarge),
                Keyframe.ofFloat(.5f, maxScaleLarge),
                Keyframe.ofFloat(.75f, maxScaleLarge),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, minScaleLarge),
                Keyframe.ofFloat(.5f, maxScaleLarge),
                Keyframe.ofFloat(.75f, maxScaleLarge),
                Keyframe.ofFloat(1f, 1f)
        );
        Property<View, Float> rotation = View.ROTATION;
        // Rotation flips between -angle and +angle every tenth of the run and ends at 0, so the
        // view settles upright; with 10 degrees and 1000 ms each swing lasts 100 ms.
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofKeyframe(rotation,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -maxRotateAngle),
                Keyframe.ofFloat(.2f, maxRotateAngle),
                Keyframe.ofFloat(.3f, -maxRotateAngle),
                Keyframe.ofFloat(.4f, maxRotateAngle),
                Keyframe.ofFloat(.5f, -maxRotateAngle),
                Keyframe.ofFloat(.6f, maxRotateAngle),
                Keyframe.ofFloat(.7f, -maxRotateAngle),
                Keyframe.ofFloat(.8f, maxRotateAngle),
                Keyframe.ofFloat(.9f, -maxRotateAngle),
                Keyframe.ofFloat(1f, 0f));
        ObjectAnimator.ofPropertyValuesHolder(view, pvhSX, pvhSY, pvhR).setDuration(duration).start();
    }



    /**
     * Stores the array references as given; the rebuild shows tab 0 as selected again and keeps
     * the listener.
     */
    public void setData(int[] selImgs,int[] nmalImgs,String[] tabTxts){
        this.selectImgs = selImgs;
        this.normalImgs = nmalImgs;
        this.tabTexts = tabTxts;

        if (getChildCount() != 0){
            removeAllViews();
        }

        init();
    }


    /***************************************************对外的接口******************************************************/
    public interface onTabSelectedListener{
        void onSelected(int pos);
    }
}
