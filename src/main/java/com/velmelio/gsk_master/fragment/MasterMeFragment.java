/*
 * Shows a profile page: avatar, name and account from AccountUtils, the local cache size, a
 * notification switch, and rows that open strategy, about, privacy, agreement and account-cancel
 * screens or run the logout and cache-clear popups. newInstance hands out one shared instance held
 * in LazyHolder. init binds the views, then http swaps the loading panel for the content and fills
 * the cache label. Cache clearing runs on a worker thread and reports back through handler, which
 * refreshes the label. onResume keeps the notification switch in step with the system setting.
 */
package com.velmelio.gsk_master.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.base.AppManager;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.manager.ARouterUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.CacheDataManager;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.utils.ExitLoginUtil;
import com.velmelio.common.utils.NotificationsUtils;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.gsk_master.R;
import com.suke.widget.SwitchButton;

public class MasterMeFragment extends LazyBaseFragment implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    public static final String TAG = MasterMeFragment.class.getName();
    private TextView tvCachSize;
    private RelativeLayout llClean;
    private RelativeLayout llStrategy;
    private RelativeLayout llOut;
    private RelativeLayout rlLoading;
    private LinearLayout llContent;
    /**
     * Set on every switch change to whether the requested state differs from the system
     * notification setting; only onCheckedChanged reads it.
     */
    private boolean isNeeded = true;

    private SwitchButton switchNoticeButton;
    private TextView tvName;
    private RoundedImageView ivHead;

    private RelativeLayout rl_gywm;
    private RelativeLayout rl_zxzh;
    private RelativeLayout rl_yszc;
    private RelativeLayout rl_yhxy;
    private TextView tv_acc;

    /**
     * Unlike the other tab fragments, this returns the same instance on every call; the instance
     * is created when LazyHolder is first loaded.
     */
    public static final MasterMeFragment newInstance() {
        return MasterMeFragment.LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final MasterMeFragment INSTANCE = new MasterMeFragment();
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.master_fragment_me;
    }

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        super.init(rootView, savedInstanceState);
        showContent();
        initView(rootView);
        http();
    }

    public void initView(View rootView) {
        switchNoticeButton = rootView.findViewById(R.id.switch_notice_button);
        tvCachSize = rootView.findViewById(R.id.tv_cach_size);
        llClean = rootView.findViewById(R.id.ll_clean);
        llClean.setOnClickListener(this);
        llStrategy = rootView.findViewById(R.id.ll_strategy);
        llStrategy.setOnClickListener(this);
        llOut = rootView.findViewById(R.id.ll_out);
        llOut.setOnClickListener(this);

        ivHead = rootView.findViewById(R.id.iv_head);
        tvName = rootView.findViewById(R.id.tv_name);

        rlLoading = rootView.findViewById(R.id.rl_loading);
        llContent = rootView.findViewById(R.id.ll_content);

        // Starts with loading visible and content hidden; http, called right after initView in
        // init, reverses this at once.
        rlLoading.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);

        rl_gywm = rootView.findViewById(R.id.rl_gywm);
        rl_gywm.setOnClickListener(this);
        rl_zxzh = rootView.findViewById(R.id.rl_zxzh);
        rl_zxzh.setOnClickListener(this);
        rl_yszc = rootView.findViewById(R.id.rl_yszc);
        rl_yszc.setOnClickListener(this);
        rl_yhxy = rootView.findViewById(R.id.rl_yhxy);
        rl_yhxy.setOnClickListener(this);

        tv_acc = rootView.findViewById(R.id.tv_acc);
        // Profile fields are read from AccountUtils only here, so changes made elsewhere appear
        // only when initView runs again.
        ImageUtil.displayImage(getActivity(), ivHead, AccountUtils.getIcon(getActivity()),R.drawable.base_default_head);
        tvName.setText(AccountUtils.getName(getActivity()));
        tv_acc.setText(AccountUtils.getAccount(getActivity()));
    }

    /**
     * No request is made here: it only flips the two panels and calls initState, so the content
     * appears immediately.
     */
    private void http() {
        rlLoading.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        initState();
    }

    private void initState() {
        try {
            // getTotalCacheSize returns text. Any value starting with "0.0" is shown as "(0.00M)",
            // and any other value, say "12.5M", is wrapped as "(12.5M)". If it throws, the label
            // is left unchanged, but the switch listener below is still attached.
            if (CacheDataManager.getTotalCacheSize(getContext()).startsWith("0.0")) {
                tvCachSize.setText("(0.00M)");
            } else {
                tvCachSize.setText("(" + CacheDataManager.getTotalCacheSize(getContext()) + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switchNoticeButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks flagged by the base class's isDoubleClick check are dropped before dispatch.
        if (isDoubleClick(v))
            return;
        int id = v.getId();
        if (id == R.id.ll_clean) {//清除缓存
            showCleanCachePop();
        } else if (id == R.id.ll_strategy) {
            ARouter.getInstance().build("/teacher/TeacherStrategyActivity").navigation();
        } else if (id == R.id.ll_out) {//退出
            showExitPop();
        } else if (id == R.id.rl_gywm) {//关于我们
            ARouter.getInstance().build("/main/AboutUsActivity").navigation();
        } else if (id == R.id.rl_zxzh) {//注销账户
            doAnsubscribeAction();
        } else if (id == R.id.rl_yszc) {//隐私政策
            // The privacy policy and the user agreement share one route and are told apart only by
            // the "title" string passed with it.
            ARouter.getInstance().build("/main/AgreementAndPrivacyActivity").withString("title","隐私政策").navigation();
        } else if (id == R.id.rl_yhxy) {//用户协议
            ARouter.getInstance().build("/main/AgreementAndPrivacyActivity").withString("title","用户协议").navigation();
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Compares the requested state with the real notification setting. If the user turns the
        // switch on while notifications are off, the two differ and system settings open so the
        // change can be made there. When they match, as after sycSwitchState sets the switch from
        // the system value, nothing opens.
        if (isChecked == NotificationsUtils.isOpenNotification(getContext())) {
            isNeeded = false;
        } else {
            isNeeded = true;
        }

        if (isNeeded) {
            NotificationsUtils.startSysSettingActivity(getContext());
        }
    }

    private void showCleanPop() {
        try {
            if (CacheDataManager.getTotalCacheSize(getContext()).startsWith("0.0")) {
                UIHelper.showToast(getContext(), "暂无缓存需要清理");
                return;
            } else {
                AlertDialogUtil.showAlertDialog(true, getContext(), "确定清除所有本地缓存吗?", new AlertDialogUtil.onListener() {
                    @Override
                    public void onClickOk() {
                        cleanCache();
                    }

                    @Override
                    public void onClickDismiss() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExitPop() {
        // Both popup buttons go through isDoubleClick. "again" only dismisses. "over" clears the
        // login, starts the role-choice route, calls AppManager.removeOthers and then dismisses.
        PopUpManager.showPopByMatchParent(getContext(), R.layout.base_pop_exit_sys, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                TextView tvAgain = view.findViewById(R.id.tv_again);
                TextView tvOver = view.findViewById(R.id.tv_over);
                tvAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDoubleClick(v)) {
                            PopUpManager.dismiss();
                        }
                    }
                });
                tvOver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDoubleClick(v)) {
                            ExitLoginUtil.exitLogin(getContext());
                            ARouterUtils.start("/main/ChooseRoleActivity");
                            AppManager.getInstance().removeOthers();
                            PopUpManager.dismiss();
                        }
                    }
                });
            }
        });
    }

    private void showCleanCachePop() {
        PopUpManager.showPopByMatchParent(getContext(), R.layout.base_pop_clean_caches, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                TextView tvAgain = view.findViewById(R.id.tv_again);
                TextView tvOver = view.findViewById(R.id.tv_over);
                tvAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDoubleClick(v)) {
                            PopUpManager.dismiss();
                        }
                    }
                });
                tvOver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDoubleClick(v)) {
                            // Dismisses first, so the popup closes before clearing starts on its
                            // own thread.
                            PopUpManager.dismiss();
                            cleanCache();
                        }
                    }
                });
            }
        });
    }

    private void doAnsubscribeAction(){
        PopUpManager.showPopByMatchParent(getContext(), R.layout.com_pop_unsubscribe, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {

            }
        });
    }

    /**
     * Runs clearCache on a new thread so the clear does not block the caller.
     */
    private void cleanCache() {
        Thread thread = new Thread(new clearCache());
        thread.start();
    }

    /**
     * Clears all cache, waits 300 ms, then posts message 0 only if the recalculated size text
     * begins with "0". Otherwise, or if anything throws, no message is sent, and the toast and
     * label stay unchanged.
     */
    class clearCache implements Runnable {
        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(getContext());
                Thread.sleep(300);
                if (CacheDataManager.getTotalCacheSize(getContext()).startsWith("0")) {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {

            }

        }
    }


    /**
     * Created with the no-argument constructor when the fragment is constructed, so messages run
     * on that thread's looper. Message 0 shows the success toast and recomputes the label, this
     * time with spaces inside the parentheses, e.g. "( 1.2M )".
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                UIHelper.showToast(getContext(), "清除缓存成功");
                try {
                    if (CacheDataManager.getTotalCacheSize(getContext()).startsWith("0.0")) {
                        tvCachSize.setText("(0.00M)");
                    } else {
                        tvCachSize.setText("( " + CacheDataManager.getTotalCacheSize(getContext()) + " )");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Sets the switch from the system notification setting; onCheckedChanged then finds the two
     * equal and opens nothing.
     */
    private void sycSwitchState() {
        if (NotificationsUtils.isOpenNotification(getContext())) {
            switchNoticeButton.setChecked(true);
        } else {
            switchNoticeButton.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sycSwitchState();
    }

    @Override
    public void onDestroy() {
        // Removes every pending message, so the toast and label update do not run for a destroyed
        // fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
