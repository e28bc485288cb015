/*
 * Parent-side circle tab: it posts one form request built from the account, the location and the
 * last-seen notice, meeting and circle IDs held in SPUtil, then fills a banner and three entry
 * rows from the reply. Each row shows either server content with a "new" flag or a default label.
 * Tapping a row stores that row's current ID back into SPUtil, so the next request carries it, and
 * then opens the matching activity. The request runs once in init with flag true, and again with
 * flag false whenever the fragment is shown after being hidden. Banner autoplay follows onStart
 * and onStop.
 */
package com.velmelio.gsk_parents.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BannerManager;
import com.velmelio.common.quanzi.MyQuanziActivity;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.activity.ParentEventActivity;
import com.velmelio.gsk_parents.activity.ParentNoticeActivity;
import com.velmelio.gsk_parents.bean.CircleInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @功能:家长端--圈子
 */

public class ParentQuanZiFragment extends LazyBaseFragment implements View.OnClickListener {
    public static final String TAG = ParentQuanZiFragment.class.getName();
    private LinearLayout llGg, llHd, llQz;
    private Banner banner;
    private ImageView ivNoticeFlag, ivMettingFlag, ivCircleFlag;
    private TextView tvNotice, tvMetting, tvCircle;

    public static final ParentQuanZiFragment newInstance() {
        return new ParentQuanZiFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parent_fragment_quanzi;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    /**
     * initView and the response callbacks toggle these two: the loading view shows first, and
     * content appears only after a reply that carries data.
     */
    private RelativeLayout rlLodingView;
    private LinearLayout llContent;

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        super.init(rootView, savedInstanceState);
        showContent();
        initView(rootView);
        // The first load passes true; onHiddenChanged reloads with false.
        http(true);
    }

    private void initView(View view) {
        rlLodingView = (RelativeLayout) view.findViewById(R.id.rl_loading);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        rlLodingView.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);

        banner = (Banner) view.findViewById(R.id.banner);
        llGg = (LinearLayout) view.findViewById(R.id.ll_gg);
        llGg.setOnClickListener(this);
        llHd = (LinearLayout) view.findViewById(R.id.ll_hd);
        llHd.setOnClickListener(this);
        llQz = (LinearLayout) view.findViewById(R.id.ll_qz);
        llQz.setOnClickListener(this);

        ivNoticeFlag = (ImageView) view.findViewById(R.id.iv_notice_flag);
        tvNotice = (TextView) view.findViewById(R.id.tv_notice);
        ivMettingFlag = (ImageView) view.findViewById(R.id.iv_metting_flag);
        tvMetting = (TextView) view.findViewById(R.id.tv_metting);
        ivCircleFlag = (ImageView) view.findViewById(R.id.iv_circle_flag);
        tvCircle = (TextView) view.findViewById(R.id.tv_circle);
    }

    /**
     * Holds the last DataBean from a reply that carried data, and onClick reads its IDs; it stays
     * null until such a reply arrives, and until then taps only navigate.
     */
    private CircleInfo.DataBean data;

    /**
     * flag is passed unchanged to BannerManager.setData, and nothing else here reads it.
     */
    private void http(final boolean flag) {

        Map<String, String> map = new HashMap<>();
        // type and platform are fixed values sent with every request. The other values are read on
        // each call, so a change stored in SPUtil or AccountUtils is used by the next request.
        map.put("type", "12");
        map.put("platform", "8");
        map.put("acc", AccountUtils.getAccount(getActivity()));
        map.put("role", AccountUtils.getRole(getActivity()));
        map.put("apptoken", AccountUtils.getToken(getActivity()));
        map.put("province", SPUtil.getString(getContext(), "province"));
        map.put("city", SPUtil.getString(getContext(), "city"));
        map.put("area", SPUtil.getString(getContext(), "area"));
        // These three carry the IDs that onClick saved under "notice", "meeting" and "circle", or
        // an empty string if a row was tapped while its ID was 0.
        map.put("NoticeInfo_ID", SPUtil.getString(getContext(), "notice"));
        map.put("MeetingInfo_ID", SPUtil.getString(getContext(), "meeting"));
        map.put("CircleMessage_ID", SPUtil.getString(getContext(), "circle"));
        HttpUtils.post("https://platform.example:8018/ycsj_platform_nce2/YinMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error only the loading view is hidden and a toast is shown;
                // llContent keeps its visibility, so on a first load the screen is left blank.
                if (rlLodingView.getVisibility() != View.GONE) {
                    rlLodingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty or data-less response changes no view. On first load the loading view
                // therefore stays up. An unparseable one hides it and shows an error.
                if (!TextUtils.isEmpty(response)) {
                    // If parsing throws, info stays null: the error is shown here, and the code
                    // below logs the raw response and then the empty-data message.
                    CircleInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, CircleInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        if (rlLodingView.getVisibility() != View.GONE) {
                            rlLodingView.setVisibility(View.GONE);
                        }
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                    Log.i("test", response);
                    if (info != null) {
                        data = info.getData();
                        if (data != null) {
                            List<String> list = data.RollPicture;
                            // The RollPicture list and flag go to BannerManager before the content
                            // is revealed.
                            BannerManager.setData(banner, flag, list, Transformer.Default);
                            if (rlLodingView.getVisibility() != View.GONE) {
                                rlLodingView.setVisibility(View.GONE);
                            }
                            if (llContent.getVisibility() != View.VISIBLE) {
                                llContent.setVisibility(View.VISIBLE);
                            }
                            // Each row follows the same rule. Example for notices: state "200"
                            // with isNew "1" sets the text to NoticeInfo_Content and shows the
                            // flag; state "200" with any other isNew hides the flag and keeps the
                            // current text; any other state hides the flag and resets the text to
                            // the default label.
                            if ("200".equals(data.NoticeInfo_state)) {
                                if ("1".equals(data.NoticeInfo_isNew)) {
                                    tvNotice.setText(data.NoticeInfo_Content);
                                    ivNoticeFlag.setVisibility(View.VISIBLE);
                                } else {
                                    ivNoticeFlag.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                ivNoticeFlag.setVisibility(View.INVISIBLE);
                                tvNotice.setText("我的公告");
                            }
                            if ("200".equals(data.MeetingInfo_state)) {
                                if ("1".equals(data.MeetingInfo_isNew)) {
                                    ivMettingFlag.setVisibility(View.VISIBLE);
                                    tvMetting.setText(data.MeetingInfo_Content);
                                } else {
                                    ivMettingFlag.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                ivMettingFlag.setVisibility(View.INVISIBLE);
                                tvMetting.setText("我的活动");
                            }
                            if ("200".equals(data.CircleInfo_state)) {
                                if ("1".equals(data.CircleInfo_isNew)) {
                                    tvCircle.setText(data.CircleInfo_Content);
                                    ivCircleFlag.setVisibility(View.VISIBLE);
                                } else {
                                    ivCircleFlag.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                ivCircleFlag.setVisibility(View.INVISIBLE);
                                tvCircle.setText("我的圈子");
                            }
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }


    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // onHiddenChanged fires when a transaction shows or hides this fragment; each time it
        // becomes visible the data is fetched again, so the new-item flags reflect the IDs saved
        // by onClick.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            http(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_gg) {
            if (data != null) {
                // A nonzero ID is saved as its decimal string, so 35 becomes "35", and 0 saves an
                // empty string. The ID is saved whether or not the row was flagged new, and the
                // activity opens even when data is still null.
                if (data.NoticeInfo_ID != 0) {
                    SPUtil.put(getContext(), "notice", "" + data.NoticeInfo_ID);
                } else {
                    SPUtil.put(getContext(), "notice", "");

                }
            }
            UiUtils.startActivity(getContext(), ParentNoticeActivity.class);
        } else if (id == R.id.ll_hd) {
            if (data != null) {
                if (data.MeetingInfo_ID != 0) {
                    SPUtil.put(getContext(), "meeting", "" + data.MeetingInfo_ID);
                } else {
                    SPUtil.put(getContext(), "meeting", "");
                }
            }
            UiUtils.startActivity(getContext(), ParentEventActivity.class);
        } else if (id == R.id.ll_qz) {
            if (data != null) {
                if (data.CircleInfo_ID != 0) {
                    SPUtil.put(getContext(), "circle", "" + data.CircleInfo_ID);
                } else {
                    SPUtil.put(getContext(), "circle", "");
                }

            }
            UiUtils.startActivity(getContext(), MyQuanziActivity.class);
        }
    }

    /**
     * 注意事项:在onstart和onstop中，执行开始轮播和结束轮播
     */
    @Override
    public void onStart() {
        super.onStart();
        // banner is assigned only in initView, so the null check covers an onStart that comes
        // before init has run.
        if (banner != null) {
            //开始轮播
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart, so autoplay does not keep running while the fragment is stopped.
        if (banner != null) {
            //结束轮播
            banner.stopAutoPlay();
        }
    }
}
