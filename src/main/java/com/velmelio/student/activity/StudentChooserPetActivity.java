/*
 * Lets the user pick one of four pets from a grid while a typing text view prints a prompt. The OK
 * button becomes usable only when both the typing has ended (isPrintFinished) and a pet is chosen
 * (selectedPos not -1). This is checked in both the typing-over callback and the item click, so
 * the two can happen in either order. On OK, the choice is saved as "pettype" 1 to 4, and a pop-up
 * plays a frame animation and a bounce animation of the pet. 800 ms after the bounce ends, the
 * pop-up closes and the gender choice screen opens. A matching bus event finishes this screen, and
 * onDestroy stops the typing, the frame animation and any pending delayed step.
 */
package com.velmelio.student.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.TypeTextView;
import com.velmelio.student.R;
import com.velmelio.student.adapter.ChoosePetGvAdapter;
import com.velmelio.student.bean.ChoosePetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择宠物界面
 */
public class StudentChooserPetActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llMain;

    private ImageView iv_back;
    private TypeTextView tvChoosePet;
    private GridView mGv;
    private ChoosePetGvAdapter adapter;
    private Button btOk;
    private List<ChoosePetInfo> datas;
    /**
     * Set once the prompt finishes typing. Together with selectedPos, it decides whether OK is
     * enabled.
     */
    private boolean isPrintFinished;
    /**
     * Kept in a field so that both the delayed step and onDestroy can stop it. It is nulled after
     * stopping, so it is not stopped twice.
     */
    private AnimationDrawable animationDrawable;

    /**
     * The three icon arrays run in parallel: index i is the same pet in unSelectedIds, selectedIds
     * and flickerIds, and it is grid position i, because initData builds one item per index.
     */
    private int[] unSelectedIds = {
            R.drawable.st_dog_unselect,
            R.drawable.st_cat_unselect,
            R.drawable.st_monster_unselect,
            R.drawable.st_panda_unselect
    };

    private int[] selectedIds = {
            R.drawable.st_dog_select,
            R.drawable.st_cat_select,
            R.drawable.st_monster_select,
            R.drawable.st_panda_select
    };

    private int[] flickerIds = {
            R.drawable.student_flicker_dog,
            R.drawable.student_flicker_cat,
            R.drawable.student_flicker_monster,
            R.drawable.student_flicker_panda
    };

    /**
     * Once set, it holds a grid position from 0 to 3 and also indexes flickerIds in the pop-up.
     */
    private int selectedPos = -1;// -1 表示还没有选择
    /**
     * Runs the delayed close-and-navigate step. Its callbacks are all removed in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_choose_pet;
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
        showContent();
        initView();
        initData();
        initGv();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        tvChoosePet = (TypeTextView) findViewById(R.id.tv_choose_pet);
        // Starts typing the prompt. The listener's onTypeOver runs when the whole text has been
        // printed.
        tvChoosePet.start(getResources().getString(R.string.st_choose_pt));
        tvChoosePet.setOnTypeViewListener(new TypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeStart() {

            }

            @Override
            public void onTypeOver() {
                isPrintFinished = true;
                // Handles a pet picked before typing ended: that click left OK disabled, so it is
                // enabled here once printing is done.
                if (selectedPos == -1) {
                    btOk.setBackgroundResource(R.drawable.student_bt_ok_unselect);
                    btOk.setEnabled(false);
                } else {
                    btOk.setEnabled(true);
                    btOk.setBackgroundResource(R.drawable.student_bt_ok_select);
                }
            }
        });
        mGv = (GridView) findViewById(R.id.mgv);
        btOk = (Button) findViewById(R.id.bt_OK);
        // Stays disabled until both typing is over and a pet is chosen.
        btOk.setEnabled(false);
        btOk.setOnClickListener(this);
    }

    private void initData() {
        datas = new ArrayList<>();
        // The item count comes from unSelectedIds.length, and each index also reads selectedIds,
        // so that array must be at least as long.
        for (int i = 0; i < unSelectedIds.length; i++) {
            ChoosePetInfo cp = new ChoosePetInfo(false, unSelectedIds[i], selectedIds[i]);
            datas.add(cp);
        }
    }

    private void initGv() {
        adapter = new ChoosePetGvAdapter(this, datas, R.layout.student_gv_choose_pet);
        mGv.setAdapter(adapter);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the enable check, so a later onTypeOver also sees the choice.
                selectedPos = position;
                adapter.updateState(position);
                if (isPrintFinished) {//打印完字后，才可以点击确定
                    btOk.setEnabled(true);
                    btOk.setBackgroundResource(R.drawable.student_bt_ok_select);
                } else {
                    btOk.setBackgroundResource(R.drawable.student_bt_ok_unselect);
                    btOk.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_OK) {
            doChooseAction();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    private void doChooseAction() {
        // With no choice, only a short snackbar on llMain is shown, and nothing is saved or
        // opened.
        if (selectedPos == -1)
            SnackbarUtil.ShortSnackbar(llMain, "您还没有选择宠物", 0).show();
        else {
            // The stored type is the grid position plus one; for example, position 1 stores 2.
            if (selectedPos == 0) {
                SPUtil.put(this, "pettype", 1);
            } else if (selectedPos == 1) {
                SPUtil.put(this, "pettype", 2);
            } else if (selectedPos == 2) {
                SPUtil.put(this, "pettype", 3);
            } else if (selectedPos == 3) {
                SPUtil.put(this, "pettype", 4);
            }
            showChoosePetDialog();
        }
    }

    /**
     * 弹出选中宠物的动画，动画结束后稍等片刻关闭弹出框并进入性别选择
     */
    private void showChoosePetDialog() {
        PopUpManager.showPopWithMatch(this, R.layout.st_dialog_choose_pet, 0.3f, this, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                ImageView ivOut = (ImageView) view.findViewById(R.id.lv_out);
                ImageView ivPet = (ImageView) view.findViewById(R.id.lv_pet);
                // Index is safe here, because this pop-up only opens after doChooseAction has
                // confirmed that selectedPos is not -1.
                ivPet.setImageResource(flickerIds[selectedPos]);

                ivOut.setBackgroundResource(R.drawable.st_frame_pet_anim);
                // The cast requires st_frame_pet_anim to be a frame-animation drawable. The
                // reference is kept so the frame loop can be stopped later.
                animationDrawable = (AnimationDrawable) ivOut.getBackground();
                animationDrawable.start();

                ObjectAnimator alpha = ObjectAnimator.ofFloat(ivPet, "alpha", 0f, 1f);
                ObjectAnimator rotate = ObjectAnimator.ofFloat(ivPet, "rotation", 0f, 360f);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivPet, "scaleX", 0f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivPet, "scaleY", 0f, 1f);
                AnimatorSet set = new AnimatorSet();
                // All four run together for 2500 ms with a bounce: the pet fades in, spins one
                // full turn and grows from zero to full size.
                set.play(scaleX).with(scaleY).with(alpha).with(rotate);//四个动画同时播放
                set.setDuration(2500);
                set.setInterpolator(new BounceInterpolator());//设置回弹效果
                set.start();
                // The listener is attached after start; only the end callback has work to do, and
                // it still arrives when the set finishes.
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Keeps the finished pet on screen for 800 ms before closing the pop-up.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the frame loop and drops the reference, so onDestroy finds
                                // nothing to stop.
                                if (animationDrawable != null && animationDrawable.isRunning()) {
                                    animationDrawable.stop();//释放资源
                                    animationDrawable = null;
                                }
                                PopUpManager.dismiss();
                                // This screen stays open behind the next one until busEvent
                                // finishes it.
                                UiUtils.startActivity(StudentChooserPetActivity.this, StudentPetGenderChooseActivity.class);
                            }
                        }, 800);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        // Finishes when a bus event carries StudentEditPetNameActivity.PETFINISH in vpScoll. A
        // null event or any other value is ignored.
        if (busInfo != null && StudentEditPetNameActivity.PETFINISH.equals(busInfo.vpScoll)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (tvChoosePet != null)
            tvChoosePet.stop();

        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();//释放资源
            animationDrawable = null;
        }

        if (handler != null) {
            // A null token removes every pending callback, including the 800 ms step, so the
            // gender screen cannot be opened after this activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }
}
