/*
 * Shows one notice passed in the intent under "data": a header with tag, time and content above
 * the notice's pictures. Tapping a picture opens a full-size viewer at that position. init reads
 * the intent before initView, because the title uses info, and calls setData last, because it
 * fills views that initView looks up.
 */
package com.velmelio.gsk_teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.ShowImgRvAdapter;
import com.velmelio.gsk_teacher.bean.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

public class TeacherNoticeDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private RecyclerView rv;

    /**
     * Inflated without a parent; setData fills its text views and adds it above the images as the
     * adapter header.
     */
    private View headView;

    private TextView tvTitle;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvContent;



    /**
     * Holds only the non-empty picture URLs, in order from picture 1 to 9; the whole list goes to
     * the full-size viewer.
     */
    private List<String> mUrls;

    private NoticeInfo.ListBean info;


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_notice_details;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {
        showContent();
        initIntent();
        initView();
        initStateColor();
        setData();
    }

    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg),getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    public void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);



        headView = View.inflate(this, R.layout.teacher_headview_notice, null);
        // The title comes from the activity layout, while the other text views come from the
        // inflated header.
        tvTitle=(TextView)findViewById(R.id.tv_title);

        tvName = headView.findViewById(R.id.tv_name);
        tvTime = headView.findViewById(R.id.tv_time);
        tvContent = headView.findViewById(R.id.tv_content);

        // info is null when the intent has no "data" extra, and then the title is left unchanged.
        if (info != null) {
            tvTitle.setText(info.getTag());
        }
    }

    private void initIntent() {
        // Reads the notice from the intent's "data" extra and casts it to NoticeInfo.ListBean. A
        // missing extra gives null, and setData then skips all of its work.
        info = (NoticeInfo.ListBean) getIntent().getSerializableExtra("data");
    }

    private void setData() {
        if (info != null) {

            tvName.setText(info.getTag());
            tvTime.setText(info.getTime());
            tvContent.setText(info.getContent());

            // Example: with picture1 and picture3 set and picture2 empty, mUrls holds two URLs,
            // and picture3 sits at index 1.
            mUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(info.getPicture1())) {
                mUrls.add(info.getPicture1());
            }
            if (!TextUtils.isEmpty(info.getPicture2())) {
                mUrls.add(info.getPicture2());
            }
            if (!TextUtils.isEmpty(info.getPicture3())) {
                mUrls.add(info.getPicture3());
            }
            if (!TextUtils.isEmpty(info.getPicture4())) {
                mUrls.add(info.getPicture4());
            }
            if (!TextUtils.isEmpty(info.getPicture5())) {
                mUrls.add(info.getPicture5());
            }
            if (!TextUtils.isEmpty(info.getPicture6())) {
                mUrls.add(info.getPicture6());
            }
            if (!TextUtils.isEmpty(info.getPicture7())) {
                mUrls.add(info.getPicture7());
            }
            if (!TextUtils.isEmpty(info.getPicture8())) {
                mUrls.add(info.getPicture8());
            }
            if (!TextUtils.isEmpty(info.getPicture9())) {
                mUrls.add(info.getPicture9());
            }

            ShowImgRvAdapter adapter = new ShowImgRvAdapter(this, R.layout.teacher_rv_img, mUrls);
            // The header is added before BqaManager.setRv binds the adapter, so the text appears
            // above the images.
            adapter.addHeaderView(headView);
            BqaManager.setRv(null, this, adapter, rv);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the viewer with all collected URLs and the tapped position.
                    PickChooseManager.startShowBigActivity(TeacherNoticeDetailsActivity.this, mUrls, position);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
