/*
 * Displays one score record received as a serializable intent extra: its tag, score, comment, any
 * parent reply, and up to nine pictures in a pager. init binds the views first and only then lets
 * initIntent fill them. Picture URLs are gathered into homeWorkUrls, which VpAdapter reads for its
 * page count and images; tapping a page opens a full-size viewer over the same list. The receipt
 * button opens ParentsFillReceiptActivity with the record's row id and closes this screen.
 */
package com.velmelio.gsk_parents.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.ScoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩详情
 */
public class ParentsScoreDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvStTitle;
    private TextView tvScore;
    private TextView tvContent;
    private SuperViewPager vp;
    /**
     * Filled in initIntent and shared by VpAdapter and the big-image viewer; a page's position
     * equals its index in this list.
     */
    private List<String> homeWorkUrls;
    private ImageView ivBack;
    private Button btFillReceipt;
    /**
     * Kept after initIntent so the receipt click can read its ROW_ID.
     */
    private ScoreInfo.DataBean info;
    private LinearLayout ll_pa_content;
    private TextView tv_pa_content;

    @Override
    protected int getContentLayout() { return R.layout.parent_activity_score_details; }

    @Override
    protected boolean isNeedShowTitle() { return false; }

    @Override
    protected String setTitleText() {return null; }

    @Override
    protected void init() {
        showContent();
        initView();
        initIntent();
    }

    public void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvStTitle = (TextView) findViewById(R.id.tv_st_title);
        tvScore = (TextView) findViewById(R.id.tv_score);
        vp = (SuperViewPager) findViewById(R.id.vp);
        btFillReceipt = (Button) findViewById(R.id.bt_fill_receipt);
        btFillReceipt.setOnClickListener(this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ll_pa_content = (LinearLayout) findViewById(R.id.ll_pa_content);
        tv_pa_content = (TextView) findViewById(R.id.tv_pa_content);
    }


    private void initIntent() {
        // If the extra is missing, nothing below runs and the views keep their layout defaults.
        info = (ScoreInfo.DataBean) getIntent().getSerializableExtra("data");
        if (info!=null){
            // Once a parent reply exists, the receipt button is hidden and the reply is shown, so
            // a receipt can only be started while PARENT_CONTENT is empty.
            if (!TextUtils.isEmpty(info.getPARENT_CONTENT())){
                btFillReceipt.setVisibility(View.GONE);
                ll_pa_content.setVisibility(View.VISIBLE);
                tv_pa_content.setText(info.getPARENT_CONTENT());
            }
            // String concatenation turns the tag into text whatever its type; a null value shows
            // as "null".
            tvStTitle.setText(""+info.getTAG());
            tvScore.setText("测试分数:"+info.getSCORE());
            // A null or empty comment is replaced by the fallback text.
            if (TextUtils.isEmpty(info.getCONTENT())){
                tvContent.setText("暂无评语");
            }else {
                tvContent.setText(info.getCONTENT());
            }
            // Each non-empty PICTUREn, from 1 to 9, is prefixed with PIC_URL, keeping its order.
            // Example: with PIC_URL "base/", PICTURE1 "a.jpg" and PICTURE4 "d.jpg", the list is
            // "base/a.jpg" and "base/d.jpg", which become pages 0 and 1.
            homeWorkUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(info.getPICTURE1()))
                homeWorkUrls.add(info.getPIC_URL() +info.getPICTURE1());
            if (!TextUtils.isEmpty(info.getPICTURE2()))
                homeWorkUrls.add(info.getPIC_URL() +info.getPICTURE2());
            if (!TextUtils.isEmpty(info.getPICTURE3()))
                homeWorkUrls.add(info.getPIC_URL() +info.getPICTURE3());
            if (!TextUtils.isEmpty(info.getPICTURE4()))
                homeWorkUrls.add(info.getPIC_URL() +info.getPICTURE4());
            if (!TextUtils.isEmpty(info.getPICTURE5()))
                homeWorkUrls.add(info.getPIC_URL() +info.getPICTURE5());
            if (!TextUtils.isEmpty(info.getPICTURE6()))
                homeWorkUrls.add(info.getPIC_URL() +info.getPICTURE6());
            if (!TextUtils.isEmpty(info.getPICTURE7()))
                homeWorkUrls.add(info.getPIC_URL() +info.getPICTURE7());
            if (!TextUtils.isEmpty(info.getPICTURE8()))
                homeWorkUrls.add(info.getPIC_URL() +info.getPICTURE8());
            if (!TextUtils.isEmpty(info.getPICTURE9()))
                homeWorkUrls.add(info.getPIC_URL() +info.getPICTURE9());
            //如果集合为null(后台无返回数据)  和 为空 不显示vp
            if (homeWorkUrls != null && homeWorkUrls.size() !=0 ) {
                vp.setVisibility(View.VISIBLE);
                initVp();
            }else {
                // INVISIBLE keeps the pager's space in the layout, unlike GONE.
                vp.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initVp() {
        VpAdapter adapter = new VpAdapter();
        vp.setAdapter(adapter);
        // A limit equal to the list size keeps every page, at most nine, alive once created
        // instead of rebuilding it after a swipe.
        vp.setOffscreenPageLimit(homeWorkUrls.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_fill_receipt) {  //填写回执
            Intent intent = new Intent(ParentsScoreDetailsActivity.this, ParentsFillReceiptActivity.class);
            // The row id is sent as a string, and finish closes this screen, so leaving the
            // receipt screen does not return here.
            intent.putExtra("rowid",""+info.getROW_ID());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Each page's key object is its own view, which is why isViewFromObject compares by identity.
     */
    private class VpAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            // Counts zero while the list is still null.
            return homeWorkUrls == null ? 0 : homeWorkUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only views created by instantiateItem are removed.
            if (object instanceof RoundedImageView)
                container.removeView((RoundedImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Every page gets a new rounded image view with a corner radius of 12, centre-crop
            // scaling and a default drawable passed to ImageUtil.
            RoundedImageView view = new RoundedImageView(ParentsScoreDetailsActivity.this);
            view.setCornerRadius(12);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.displayImage(ParentsScoreDetailsActivity.this,view,homeWorkUrls.get(position),R.drawable.defaultimage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured so the viewer opens on the tapped picture within the
                    // full URL list.
                    PickChooseManager.startShowBigActivity(ParentsScoreDetailsActivity.this,homeWorkUrls,position);
                }
            });
            container.addView(view);
            return view;
        }
    }
}
