/*
 * Shows one notice passed in the launching intent under the extra "data". The tag goes into the
 * title bar, and a header view holds tag, time and content above a list of the notice's pictures.
 * init runs in a fixed order: the intent is read first because initView uses it for the title, and
 * the views are found before setData fills them. setData gathers up to nine picture URLs into
 * mUrls and hands them to ShowImgRvAdapter along with the header. Tapping a picture opens a
 * large-image view over the same list at that position.
 */
package com.velmelio.gsk_master.activity;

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
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.ShowImgRvAdapter;
import com.velmelio.gsk_master.bean.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

public class MasterNoticeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv;
    private TextView tvName, tvTime, tvContent;
    private View headView;
    /**
     * Notice read from the intent; when the extra is missing it is null, the title stays unset and
     * setData shows nothing.
     */
    private NoticeInfo.ListBean info;
    private RelativeLayout rlBack;
    /**
     * Picture URLs in slot order with empty slots dropped; the adapter and the big-image viewer
     * both get this list, so the clicked position indexes into it.
     */
    private List<String> mUrls;
    private TextView tvTitle;


    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_notice_details;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void init() {
        showContent();
        initIntent();
        initView();
        //字体颜色切换
        initStateColor();
        setData();

    }

    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(MasterNoticeDetailsActivity.this, getResources().getColor(com.velmelio.common.R.color.titlebg), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    public void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        // The header is inflated with no parent, so its text views are looked up on headView
        // rather than through the activity's findViewById.
        headView = View.inflate(this, R.layout.master_headview_notice, null);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvTime = (TextView) headView.findViewById(R.id.tv_time);
        tvContent = (TextView) headView.findViewById(R.id.tv_content);

        //设置title
        if (info != null) {
            tvTitle.setText(info.getTag());
        }
    }

    private void initIntent() {
        info = (NoticeInfo.ListBean) getIntent().getSerializableExtra("data");
    }

    private void setData() {
        if(info!=null){
            tvName.setText(info.getTag());
            tvTime.setText(info.getTime());
            tvContent.setText(info.getContent());
            // Example: if only picture1 and picture3 are set, mUrls becomes [picture1, picture3]
            // and picture3 sits at index 1.
            mUrls = new ArrayList<>();
            //判断图片的个数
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

            ShowImgRvAdapter adapter = new ShowImgRvAdapter(this, R.layout.master_rv_img, mUrls);
            // The header is attached before the adapter is handed to BqaManager.setRv, which gets
            // null where an empty view could go.
            adapter.addHeaderView(headView);
            BqaManager.setRv(null, this, adapter, rv);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    PickChooseManager.startShowBigActivity(MasterNoticeDetailsActivity.this, mUrls, position);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The back row is the only view registered with this listener, so other ids fall through
        // and do nothing.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
