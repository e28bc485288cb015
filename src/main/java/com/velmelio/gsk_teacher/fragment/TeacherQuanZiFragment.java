/*
 * Shows a panel with a picture banner and three entries (notice, activity, circle), each with a
 * preview text and a "new" flag, all filled from one server request. The request carries the
 * stored location and the last-seen ID of each entry, read from SPUtil. Clicking an entry writes
 * its current ID back under the same key before opening that entry's screen, so the next request
 * sends that ID. The first request runs in init with isNotify true, and each time the fragment is
 * shown again after being hidden it repeats with isNotify false. The banner autoplays only between
 * onStart and onStop.
 */
package com.velmelio.gsk_teacher.fragment;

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
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherEventActivity;
import com.velmelio.gsk_teacher.activity.TeacherNoticeActivity;
import com.velmelio.gsk_teacher.bean.CircleInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherQuanZiFragment extends LazyBaseFragment implements View.OnClickListener {
    public static final String TAG = TeacherQuanZiFragment.class.getName();
    private RelativeLayout rlLodingView;
    private LinearLayout llContent;
    private Banner banner;
    private LinearLayout llGg;
    private LinearLayout llHd;
    private LinearLayout llQz;
    private ImageView ivNoticeFlag;
    private TextView tvNotice;
    private ImageView ivMettingFlag;
    private TextView tvMetting;
    private ImageView ivCircleFlag;
    private TextView tvCircle;
    /**
     * Last parsed response data, read by onClick to pick the ID to store; null until a response
     * with data arrives.
     */
    private CircleInfo.DataBean data;

    /**
     * INSTANCE is built when newInstance first touches LazyHolder, and every later call returns
     * that same object.
     */
    private static class LazyHolder {
        private static final TeacherQuanZiFragment INSTANCE = new TeacherQuanZiFragment();

    }

    public static final TeacherQuanZiFragment newInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_fragment_quanzi;
    }

    @Override
    protected void init(View v, Bundle savedInstanceState) {
        super.init(v, savedInstanceState);
        showContent();
        initView(v);
        // true marks the first load; onHiddenChanged passes false, and the flag is used only by
        // BannerManager.setData.
        http(true);
    }

    private void initView(View v) {
        rlLodingView = (RelativeLayout) v.findViewById(R.id.rl_loading);
        llContent = (LinearLayout) v.findViewById(R.id.ll_content);
        // The loading view stays visible and the content hidden until a response with non-null
        // data arrives.
        rlLodingView.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);

        banner = (Banner) v.findViewById(R.id.banner);
        llGg = (LinearLayout) v.findViewById(R.id.ll_gg);
        llGg.setOnClickListener(this);
        llHd = (LinearLayout) v.findViewById(R.id.ll_hd);
        llHd.setOnClickListener(this);
        llQz = (LinearLayout) v.findViewById(R.id.ll_qz);
        llQz.setOnClickListener(this);

        ivNoticeFlag = (ImageView) v.findViewById(R.id.iv_notice_flag);
        tvNotice = (TextView) v.findViewById(R.id.tv_notice);
        ivMettingFlag = (ImageView) v.findViewById(R.id.iv_metting_flag);
        tvMetting = (TextView) v.findViewById(R.id.tv_metting);
        ivCircleFlag = (ImageView) v.findViewById(R.id.iv_circle_flag);
        tvCircle = (TextView) v.findViewById(R.id.tv_circle);
    }

    private void http(final boolean isNotify) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "12");
        map.put("platform", "8");
        map.put("acc", AccountUtils.getAccount(getContext()));
        map.put("role", AccountUtils.getRole(getContext()));
        map.put("apptoken", AccountUtils.getToken(getContext()));
        // The three ID values sent below are the strings stored by onClick; a key never stored is
        // sent as whatever SPUtil.getString returns for it.
        map.put("province", SPUtil.getString(getContext(), "province"));
        map.put("city", SPUtil.getString(getContext(), "city"));
        map.put("area", SPUtil.getString(getContext(), "area"));
        map.put("NoticeInfo_ID", SPUtil.getString(getContext(), "notice"));
        map.put("MeetingInfo_ID", SPUtil.getString(getContext(), "meeting"));
        map.put("CircleMessage_ID", SPUtil.getString(getContext(), "circle"));
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/YinMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network error hides the loading view but does not show llContent, so after a
                // failed first load llContent stays hidden and only the toast appears.
                if (rlLodingView.getVisibility() != View.GONE) {
                    rlLodingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int i) {
                if (!TextUtils.isEmpty(response)) {
                    CircleInfo circleInfo = null;
                    try {
                        circleInfo = GsonUtil.jsonToBean(response, CircleInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        if (rlLodingView.getVisibility() != View.GONE) {
                            rlLodingView.setVisibility(View.GONE);
                        }
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                    if (circleInfo != null) {
                        data = circleInfo.getData();
                        if (data != null) {
                            List<String> urls = data.RollPicture;
                            // When the list is null or empty, the banner is left unchanged.
                            if (urls != null && urls.size() != 0) {
                                BannerManager.setData(banner, isNotify, urls, Transformer.Default);
                            }

                            // Content is shown only when data is non-null. A parse failure hides
                            // the loading view and shows an error; null data leaves every view as it was.
                            if (rlLodingView.getVisibility() != View.GONE) {
                                rlLodingView.setVisibility(View.GONE);
                            }
                            if (llContent.getVisibility() != View.VISIBLE) {
                                llContent.setVisibility(View.VISIBLE);
                            }
                            // All three blocks follow the same rules: state "200" with isNew "1"
                            // shows the flag and the server text; state "200" with any other isNew
                            // hides the flag but keeps whatever text was already shown; any other
                            // state hides the flag and restores the default label. For example,
                            // MeetingInfo_state "200" with MeetingInfo_isNew "0" leaves tvMetting
                            // as the previous response set it.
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
    public void lazyInit(View v, Bundle savedInstanceState) {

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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a change to shown reloads; hiding the fragment sends nothing.
        if (!hidden) {
            http(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_gg) {
            // With no response yet, data is null, nothing is stored, and the screen still opens.
            if (data != null) {
                if (data.NoticeInfo_ID != 0) {
                    // An ID of 37 is stored as "37"; an ID of 0 stores an empty string, which the
                    // next request then sends as NoticeInfo_ID.
                    SPUtil.put(getContext(), "notice", data.NoticeInfo_ID + "");
                } else {
                    SPUtil.put(getContext(), "notice", "");
                }
            }
            UiUtils.startActivity(getContext(), TeacherNoticeActivity.class);
        } else if (id == R.id.ll_hd) {
            if (data != null) {
                if (data.MeetingInfo_ID != 0) {
                    SPUtil.put(getContext(), "meeting", data.MeetingInfo_ID + "");
                } else {
                    SPUtil.put(getContext(), "meeting", "");
                }
            }
            UiUtils.startActivity(getContext(), TeacherEventActivity.class);
        } else if (id == R.id.ll_qz) {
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
        // banner is null until initView runs, so this check covers onStart arriving before init.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            // Pairs with onStart, so the banner does not scroll while the fragment is stopped.
            banner.stopAutoPlay();
        }
    }
}
