/*
 * Final step of the pet adoption flow. It types out a closing message, shows the animated image of
 * the pet chosen earlier, and makes two small stars blink. The pet image is picked once in
 * initview from the "pettype" value kept in SPUtil. The go button opens StudentMainActivity and
 * finishes this screen, and onDestroy stops the typing text view.
 */
package com.velmelio.student.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.TypeTextView;
import com.velmelio.student.R;

/**
 * 选择宠物的最后一步,领养
 */

public class StudentGetpetLastActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_littleStar_one;
    private ImageView iv_littleStar_two;
    private TypeTextView tvChoosePet;
    private ImageView lvPet;
    private ImageView iv_go;
    /**
     * Indexed by the stored pettype minus one, so the stored value must lie between 1 and 4.
     */
    private int[] pets = {//宠物的动态图片
            R.drawable.student_flicker_dog,R.drawable.student_flicker_cat,
            R.drawable.student_flicker_monster,R.drawable.student_flicker_panda
    };

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_getpet_last;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {
        initview();
        showContent();
    }

    /**
     * activity的初始化
     */
    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_littleStar_one = (ImageView) findViewById(R.id.iv_littleStar_one);
        iv_littleStar_two = (ImageView) findViewById(R.id.iv_littleStar_two);
        tvChoosePet = (TypeTextView) findViewById(R.id.tv_choose_pet);
        tvChoosePet.start(getResources().getString(R.string.st_pet_last));
        lvPet = (ImageView) findViewById(R.id.lv_pet);
        // Example: pettype 2 gives index 1, which shows the flickering cat drawable.
        lvPet.setImageResource(pets[SPUtil.getInt(this,"pettype")-1]);
        iv_go = (ImageView) findViewById(R.id.iv_go);
        iv_go.setOnClickListener(this);

        // Both stars get their own animation with the same settings, so they blink in step.
        startFlick(iv_littleStar_one);
        startFlick(iv_littleStar_two);
    }

    /**
     * view的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go) {//结束领养流程
            // Finishing after the start removes this screen from the back stack, so Back from the
            // main screen does not return here.
            UiUtils.startActivity(this,StudentMainActivity.class);
            finish();
        } else if (id == R.id.iv_back) {//返回到上一页
            finish();
        }
    }

    /**
     * 小星闪烁的动画开启
     *
     * @param v
     */
    private void startFlick(View v) {
        // Guards against a star view that is missing from the layout.
        if (v == null) {
            return;
        }
        // Alpha goes from fully opaque to 0.4 over 300 ms, then reverses without end, so one full
        // blink takes 600 ms.
        Animation alphaAnimation = new AlphaAnimation(1, 0.4f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        v.startAnimation(alphaAnimation);
    }

    /**
     * 在activity销毁的时候调用
     */
    @Override
    protected void onDestroy() {
        // The typing started in initview is stopped before the activity is torn down.
        if(tvChoosePet!=null){
            tvChoosePet.stop();
        }
        super.onDestroy();
    }
}
