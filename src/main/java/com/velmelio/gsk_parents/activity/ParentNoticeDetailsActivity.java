/*
 * Shows one notice that the previous screen passes in as the serializable extra "data". The tag,
 * time and text go into a header view, and its non-empty pictures (up to nine) go into a list
 * below. init order matters: initIntent fills info before initView reads its tag, and initView
 * finds the header's text views before setData fills them. Tapping a picture opens the full-size
 * viewer on the whole picture list at the tapped position.
 */
package com.velmelio.gsk_parents.activity;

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
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.ShowImgRvAdapter;
import com.velmelio.gsk_parents.bean.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长通知详情页
 */
public class ParentNoticeDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    /**
     * The notice read from the intent. If the extra is absent it is null, and setData shows
     * nothing.
     */
    private NoticeInfo.ListBean info;
    private RecyclerView rv;
    private View headView;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvContent;
    /**
     * Kept as a field so the click handler can pass the same picture list to the viewer.
     */
    private List<String> mUrls;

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
        return R.layout.parent_activity_notice_details;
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
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    public void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        // The header is inflated without a parent, so its own views are looked up through
        // headView. The page title comes from the activity layout instead.
        headView = View.inflate(this, R.layout.parent_headview_notice, null);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvTime = (TextView) headView.findViewById(R.id.tv_time);
        tvContent = (TextView) headView.findViewById(R.id.tv_content);
        tvTitle.setText(info.getTag());
    }

    private void initIntent() {
        info = (NoticeInfo.ListBean) getIntent().getSerializableExtra("data");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    private void setData() {
        if (info != null) {
            tvName.setText(info.getTag());
            tvTime.setText(info.getTime());
            tvContent.setText(info.getContent());
            // Only non-empty picture fields are collected, from picture1 to picture9 in order, so
            // the list has no gaps: if only picture1 and picture4 are set, mUrls holds those two
            // at indexes 0 and 1.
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
            ShowImgRvAdapter adapter = new ShowImgRvAdapter(this, R.layout.parent_rv_img, mUrls);
            // Adding the notice text as the adapter's header makes it scroll together with the
            // pictures.
            adapter.addHeaderView(headView);
            // No empty view is passed, so a notice without pictures shows only the header.
            BqaManager.setRv(null, this, adapter, rv);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    PickChooseManager.startShowBigActivity(ParentNoticeDetailsActivity.this, mUrls, position);
                }
            });
        }
    }
}
