/*
 * Lets the user pick a gender for their pet, shows the image of the pet chosen earlier, and saves
 * the gender to shared preferences before opening the pet-naming screen. All clicks go through
 * onClick, which uses sexType to track the choice; sexType starts at -1 and the OK button stays
 * disabled until a gender image is tapped. A bus event carrying the naming screen's finish marker
 * also closes this screen, so both steps of the flow end together.
 */
package com.velmelio.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;

public class StudentPetGenderChooseActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtOK;
    private ImageView mLvBoy;
    private ImageView mLvGirl;
    private LinearLayout llMain;
    /**
     * -1 is the unchosen state that the OK branch of onClick checks before anything is saved.
     */
    private int sexType=-1;//0是女生，1是男生
    /**
     * Indexed by the stored "pettype" minus one, so a stored 1 selects the first drawable and 4
     * the last.
     */
    private int pets[]={
            R.drawable.student_flicker_dog,
            R.drawable.student_flicker_cat,
            R.drawable.student_flicker_monster,
            R.drawable.student_flicker_panda,
    };
    private ImageView lvPet;
    private ImageView iv_back;

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_pet_gendare_choose;
    }

    @Override
    protected void init() {
        showContent();
        initView();
    }
    
    private void initView() {
    	iv_back = (ImageView) findViewById(R.id.iv_back);
    	iv_back.setOnClickListener(this);
        llMain= (LinearLayout) findViewById(R.id.ll_main);
        mLvBoy = (ImageView) findViewById(R.id.lv_boy);
        mLvBoy.setOnClickListener(this);
        mLvGirl = (ImageView) findViewById(R.id.lv_girl);
        mLvGirl.setOnClickListener(this);
        mBtOK = (Button) findViewById(R.id.bt_OK);
        // Both gender branches of onClick enable the button and swap in the selected background,
        // so OK only becomes usable after a choice.
        mBtOK.setEnabled(false);//取消按键可以按下
        mBtOK.setOnClickListener(this);
        lvPet= (ImageView) findViewById(R.id.lv_pet);
        // The stored type is one-based; for example, a stored 2 reads pets[1], the second
        // drawable.
        lvPet.setImageResource(pets[SPUtil.getInt(this,"pettype")-1]);
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if (busInfo!=null){
            // When the naming screen reports it has finished, this screen closes as well instead
            // of staying underneath it.
            if (StudentEditPetNameActivity.PETFINISH.equals(busInfo.vpScoll)){
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lv_boy) {
                 // Tapping the gender that is already selected returns early and skips reloading
                 // the same images.
                 if (sexType==1){
                     return;
                 }
                mBtOK.setEnabled(true);
                mBtOK.setBackgroundResource(R.drawable.student_bt_ok_select);
                sexType = 1;
                mLvBoy.setImageResource(R.drawable.student_pet_boy_selected);
                mLvGirl.setImageResource(R.drawable.student_pet_girl_unselect);
        } else if (id == R.id.lv_girl) {
                if (sexType==0){
                    return;
                }
                mBtOK.setEnabled(true);
                mBtOK.setBackgroundResource(R.drawable.student_bt_ok_select);
                sexType = 0;
                mLvBoy.setImageResource(R.drawable.student_pet_boy_unselect);
                mLvGirl.setImageResource(R.drawable.student_pet_girl_selected);
        } else if (id == R.id.bt_OK) {
                // The button starts disabled, so this branch is a fallback that shows a snackbar
                // instead of saving.
                if (sexType == -1) {
                    SnackbarUtil.ShortSnackbar(llMain,"您还未选择宠物性别哦",0).show();
                }else{
                    // The gender is stored as the string "0" or "1", not as an int.
                    SPUtil.put(this,"petgendar",sexType+"");
                    UiUtils.startActivity(this,StudentEditPetNameActivity.class);
                }
        } else if (id == R.id.iv_back) {
            	 finish();
        }
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }
}
