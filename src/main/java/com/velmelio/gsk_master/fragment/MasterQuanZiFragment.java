/*
 * Fragment that shows a banner and three entry rows (notice, event, circle), all filled from one
 * POST request. init reveals a loading view and starts the request, and a reply that parses with
 * non-null data fills the banner and rows and swaps the loading view for the content. Clicking a
 * row stores that item's current id in SPUtil under "notice", "meeting" or "circle" and opens the
 * matching activity. The next request sends those stored ids back as NoticeInfo_ID, MeetingInfo_ID
 * and CircleMessage_ID. The data field is shared between the reply handler and onClick, and banner
 * autoplay follows onStart and onStop.
 */
package com.velmelio.gsk_master.fragment;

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
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.activity.MasterEventActivity;
import com.velmelio.gsk_master.activity.MasterNoticeActivity;
import com.velmelio.gsk_master.bean.CircleInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MasterQuanZiFragment extends LazyBaseFragment implements View.OnClickListener {
    public static final String TAG = MasterQuanZiFragment.class.getName();
    private LinearLayout llContent;
    private RelativeLayout rlLodingView;
    private Banner banner;
    private ImageView ivNoticeFlag;
    private TextView tvNotice;
    private ImageView ivMettingFlag;
    private TextView tvMetting;
    private ImageView ivCircleFlag;
    private TextView tvCircle;
    private LinearLayout llGg;
    private LinearLayout llHd;
    private LinearLayout llQz;
    /**
     * Payload of the last reply that parsed with non-null data, and null until then. onClick reads
     * the ids from it, so a click before any reply stores nothing and only opens the activity.
     */
    private CircleInfo.DataBean data;

    /**
     * Every call returns a new fragment.
     */
    public static final MasterQuanZiFragment newInstance() {
        return new MasterQuanZiFragment();
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.master_fragment_quanzi;
    }

    /**
     * Order matters: initView must find the views before http runs, because the reply callbacks
     * write to those views.
     */
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initView(view);
        http(true);
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    /**
     * Starts with the loading view visible and the content gone. Only a reply with non-null data
     * reveals the content; the error paths just hide the loading view.
     */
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
     * The flag is passed unchanged to BannerManager.setData: true for the first load from init and
     * false for refreshes from onHiddenChanged. Account, role and token come from AccountUtils,
     * and region and last-seen ids come from SPUtil.
     */
    private void http(final boolean flag) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "12");
        params.put("platform", "8");
        params.put("acc", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("apptoken", AccountUtils.getToken(getContext()));
        params.put("province", SPUtil.getString(getContext(), "province"));
        params.put("city", SPUtil.getString(getContext(), "city"));
        params.put("area", SPUtil.getString(getContext(), "area"));
        // These three ids are the values that onClick saved. After a click on an item whose id was
        // 0, the stored and sent value is the empty string.
        params.put("NoticeInfo_ID",
                SPUtil.getString(getContext(), "notice"));
        params.put("MeetingInfo_ID",
                SPUtil.getString(getContext(), "meeting"));
        params.put("CircleMessage_ID",
                SPUtil.getString(getContext(), "circle"));
        HttpUtils.post("https://www.service.example:8018/ycsj_platform_nce2/YinMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the loading view is hidden and a toast shown, but the content
                // stays as it was, so on first load it remains hidden.
                if (rlLodingView.getVisibility() != View.GONE) {
                    rlLodingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    // A parse failure leaves circleInfo null, so it ends in the same branch as a
                    // null reply, which hides the loading view and shows an error.
                    CircleInfo circleInfo = null;
                    try {
                        circleInfo = GsonUtil.jsonToBean(response, CircleInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (circleInfo != null) {
                        data = circleInfo.getData();
                        if (data != null) {

                            // RollPicture is handed straight to the banner. Each refresh resets
                            // the banner with the new list and the refresh flag.
                            List<String> wutuList = data.RollPicture;
                            BannerManager.setData(banner, flag, wutuList, Transformer.Default);
                            if (rlLodingView.getVisibility() != View.GONE) {
                                rlLodingView.setVisibility(View.GONE);
                            }
                            if (llContent.getVisibility() != View.VISIBLE) {
                                llContent.setVisibility(View.VISIBLE);
                            }
                            // All three rows follow the same rule. With state "200" and isNew "1",
                            // the row shows the server's content text and its flag. With state
                            // "200" and any other isNew, the flag is hidden and the text keeps
                            // whatever it showed before. Any other state hides the flag and sets a
                            // fixed label. For example, NoticeInfo_state "200" with
                            // NoticeInfo_isNew "0" leaves tvNotice unchanged.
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
                                tvCircle.setText("我的活动");
                            }
                        } else {
                            // A reply that parses but carries no data takes the same error path as
                            // an unparsable one.
                            showLoadError();
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                        showLoadError();
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    /**
     * Used for both the null-bean and null-data cases. It hides the loading view but does not show
     * the content, so the screen stays blank apart from the toast.
     */
    private void showLoadError() {
        if (rlLodingView.getVisibility() != View.GONE) {
            rlLodingView.setVisibility(View.GONE);
        }
        UiUtils.Toast(BaseApplication.ERROR, false);
    }

    /**
     * Left empty; all setup happens in init.
     */
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    /**
     * Fetches again each time the fragment is shown after being hidden, with flag false. The reply
     * replaces data, so later clicks store the newer ids.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            http(false);
        }
    }

    @Override
    public void onClick(View v) {
        // For each row, when data is present its id is stored as a decimal string (NoticeInfo_ID
        // 37 stores "37"), and an id of 0 stores "". The activity opens whether or not data is
        // present.
        int viewId = v.getId();
        if (viewId == R.id.ll_gg) {
            if (data != null) {
                if (data.NoticeInfo_ID != 0) {
                    SPUtil.put(getContext(), "notice", data.NoticeInfo_ID + "");
                } else {
                    SPUtil.put(getContext(), "notice", "");
                }
            }
            UiUtils.startActivity(getContext(), MasterNoticeActivity.class);
        } else if (viewId == R.id.ll_hd) {
            if (data != null) {
                if (data.MeetingInfo_ID != 0) {
                    SPUtil.put(getContext(), "meeting", data.MeetingInfo_ID + "");
                } else {
                    SPUtil.put(getContext(), "meeting", "");
                }
            }
            UiUtils.startActivity(getContext(), MasterEventActivity.class);
        } else if (viewId == R.id.ll_qz) {
            if (data != null) {
                if (data.CircleInfo_ID != 0) {
                    SPUtil.put(getContext(), "circle", data.CircleInfo_ID + "");
                } else {
                    SPUtil.put(getContext(), "circle", "");
                }
            }
            UiUtils.startActivity(getContext(), MyQuanziActivity.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }
}
