/*
 * Shows one student's score entry, passed in as a serializable "student" extra. The name becomes
 * the title, a header shows the score, parent text and teacher text, and below it is a list of
 * pictures; tapping a picture opens the large-image viewer at that picture. Nothing is fetched
 * from the network. initView has to run before initIntent, which writes to tvTitle, and initIntent
 * before initRv, which reads info.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.RcPicAdapter;
import com.velmelio.gsk_teacher.bean.ScoreDetailsInfo;

import java.util.ArrayList;
import java.util.List;

public class TeacherShowScoreDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private View emptyView;
    /**
     * Null when the "student" extra is missing. The title and header then keep their layout
     * defaults, and the picture list is empty.
     */
    private ScoreDetailsInfo.DataBean info;
    private View headView;
    private RcPicAdapter adapter;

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
        return R.layout.teacher_activity_show_score_details;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initIntent();
        initSrf();
        initRv();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_st_title);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = findViewById(R.id.srf);
    }

    private void initIntent() {
        Intent intent = getIntent();
        info = (ScoreDetailsInfo.DataBean) intent.getSerializableExtra("student");
        if(info!=null){
            tvTitle.setText(info.getNAME());
        }
    }


    private void initSrf() {
        // No listener is passed, so a pull gesture makes this activity run none of its own code.
        SrfManager.setSmartByPullListener(srf, null);
    }

    private void initRv() {
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        headView = View.inflate(this,R.layout.teacher_headview_show_score,null);

        TextView tvParent = headView.findViewById(R.id.tv_parent);
        TextView tvTeacher = headView.findViewById(R.id.tv_teacher);
        TextView tvScore = headView.findViewById(R.id.tv_score);

        if(info!=null){
            tvScore.setText("测试分数:"+info.getSCORE());
            // A null or empty parent comment, and likewise a teacher comment, shows the
            // placeholder "暂无" instead of blank text.
            if(TextUtils.isEmpty(info.getPARENT_CONTENT())){
                tvParent.setText("暂无");
            }else{
                tvParent.setText(info.getPARENT_CONTENT());
            }
            if(TextUtils.isEmpty(info.getCONTENT())){
                tvTeacher.setText("暂无");
            }else{
                tvTeacher.setText(info.getCONTENT());
            }
        }

        // Final because the item-click listener captures it. Each non-empty PICTUREn value is
        // appended to PIC_URL, in order 1 to 9, and empty slots are skipped. For example, if only
        // PICTURE1 and PICTURE3 are set, urls has two entries and PICTURE3 sits at index 1.
        final List<String> urls = new ArrayList<>();
        if(info!=null){
            if(!TextUtils.isEmpty(info.getPICTURE1())){
                urls.add(info.getPIC_URL()+info.getPICTURE1());
            }
            if(!TextUtils.isEmpty(info.getPICTURE2())){
                urls.add(info.getPIC_URL()+info.getPICTURE2());
            }
            if(!TextUtils.isEmpty(info.getPICTURE3())){
                urls.add(info.getPIC_URL()+info.getPICTURE3());
            }
            if(!TextUtils.isEmpty(info.getPICTURE4())){
                urls.add(info.getPIC_URL()+info.getPICTURE4());
            }
            if(!TextUtils.isEmpty(info.getPICTURE5())){
                urls.add(info.getPIC_URL()+info.getPICTURE5());
            }
            if(!TextUtils.isEmpty(info.getPICTURE6())){
                urls.add(info.getPIC_URL()+info.getPICTURE6());
            }
            if(!TextUtils.isEmpty(info.getPICTURE7())){
                urls.add(info.getPIC_URL()+info.getPICTURE7());
            }
            if(!TextUtils.isEmpty(info.getPICTURE8())){
                urls.add(info.getPIC_URL()+info.getPICTURE8());
            }
            if(!TextUtils.isEmpty(info.getPICTURE9())){
                urls.add(info.getPIC_URL()+info.getPICTURE9());
            }
        }

        adapter = new RcPicAdapter(this, R.layout.tacher_rv_show_pic, urls);
        // The header is added to the adapter, so the score and comments appear above the pictures.
        adapter.addHeaderView(headView);
        BqaManager.setRv(emptyView, this, adapter, rv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The same urls list given to the adapter is passed to the viewer along with the
                // tapped position.
                PickChooseManager.startShowBigActivity(TeacherShowScoreDetailsActivity.this, urls, position);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
