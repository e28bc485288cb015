/*
 * First step of pet adoption. It types out a message and shows the commit button only when the
 * typing finishes. Tapping the button opens StudentChooserPetActivity and finishes this screen,
 * which is registered with ARouter at "/student/studentgetpetone".
 */
package com.velmelio.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.view.TypeTextView;
import com.velmelio.student.R;

/**
 * 选宠物的第一步activity,就一个文本
 */

@Route(path = "/student/studentgetpetone")
public class StudentGetpetOneActivity extends BaseActivity implements View.OnClickListener {
    private TypeTextView tvChoosePet;
    private TextView tv_commit;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_getpet_one;
    }

    @Override
    protected void init() {
        showContent();
        initview();
    }

    /**
     * activity的初始化
     */
    private void initview() {
        tvChoosePet = (TypeTextView) findViewById(R.id.tv_choose_pet);
        tvChoosePet.start(getResources().getString(R.string.st_choose_pt_one));
        // The listener is set before tv_commit is looked up below, so onTypeOver checks it for
        // null.
        tvChoosePet.setOnTypeViewListener(new TypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeStart() {

            }

            @Override
            public void onTypeOver() {
                if(tv_commit!=null){
                    tv_commit.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        // INVISIBLE keeps the button's space in the layout, so revealing it does not shift the
        // screen.
        tv_commit.setVisibility(View.INVISIBLE);
        tv_commit.setOnClickListener(this);
    }

    /**
     * 页面点击事件的处理,现在只有一个领养的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_commit) {//开启领养任务的详情
            startActivity(new Intent(this, StudentChooserPetActivity.class));
            // Finishing here means Back from the chooser skips this introduction.
            finish();
        }
    }

    /**
     * activity在销毁的时候调用的方法
     */
    @Override
    protected void onDestroy() {
        // Stops the typing started in initview.
        if(tvChoosePet!=null){
            tvChoosePet.stop();
        }
        super.onDestroy();
    }
}
