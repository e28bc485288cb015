/*
 * Parent-side "me" screen: it shows the signed-in account's avatar, name and account, the local
 * cache size, and a switch that mirrors the system notification permission, and it routes each row
 * tap to a popup or an ARouter page. Cache clearing runs on a worker thread (clearCache), which
 * reports back through handler so the size label is redrawn on the handler's thread, and onDestroy
 * drops anything still queued there. The switch is resynced from the system setting on every
 * onResume. Flipping it to a state that differs from the system one opens the system settings
 * screen rather than changing anything itself. newInstance hands out one shared fragment.
 */
package com.velmelio.gsk_parents.fragment;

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
import com.velmelio.gsk_parents.R;
import com.suke.widget.SwitchButton;

/**
 * 我的
 * 家长
 */

public class ParentMeFragment extends LazyBaseFragment implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    public static final String TAG = ParentMeFragment.class.getName();
    private SwitchButton switchNoticeButton;
    private RelativeLayout llClean, llStrategy, llOut,rl_zxzh,rl_gywm,rl_yszc,rl_yhxy;
    private TextView tvCachSize;
    private RoundedImageView ivHead;
    private TextView tvName,tv_acc;
    /**
     * Recomputed on every switch change: true when the new switch state differs from what
     * NotificationsUtils reports, which is the only case that opens the system settings.
     */
    private boolean isNeeded = true;
    private RelativeLayout rlLoading;
    private LinearLayout llContent;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment; clearCache sends to it from its worker thread so toasts and label
     * updates run there instead of on the worker.
     */
    public Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Only what == 0 is acted on, and clearCache sends it after a clear. The size is then
            // read again: any string beginning "0.0" shows as the fixed "(0.00M)", and any other
            // string S shows as "( S )" with inner spaces.
            if (msg.what == 0)
            {
                UIHelper.showToast(getContext(), "清除缓存成功");
                try
                {
                    if (CacheDataManager.getTotalCacheSize(getContext()).startsWith("0.0"))
                    {
                        tvCachSize.setText("(0.00M)");
                    }
                    else
                    {
                        tvCachSize.setText("( " + CacheDataManager.getTotalCacheSize(getContext()) + " )");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Returns the single instance held by LazyHolder; the JVM creates it on the first call,
     * thread-safely through class initialization, and every later call gets that same object with
     * its views and handler.
     */
    public static final ParentMeFragment newInstance() {
        return ParentMeFragment.LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final ParentMeFragment INSTANCE = new ParentMeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parent_fragment_me;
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
    protected void init(View rootView, Bundle savedInstanceState) {
        super.init(rootView, savedInstanceState);
        // initView must come before initData, because initData writes into the views that initView
        // looks up; initData then hides the loading view that initView has just shown.
        showContent();
        initView(rootView);
        initData();
    }


    public void initView(View view){
        switchNoticeButton = (SwitchButton) view.findViewById(R.id.switch_notice_button);
        tvCachSize = (TextView) view.findViewById(R.id.tv_cach_size);
        llClean = (RelativeLayout) view.findViewById(R.id.ll_clean);
        llClean.setOnClickListener(this);
        llStrategy = (RelativeLayout) view.findViewById(R.id.ll_strategy);
        llStrategy.setOnClickListener(this);
        llOut = (RelativeLayout) view.findViewById(R.id.ll_out);
        llOut.setOnClickListener(this);

        ivHead = (RoundedImageView) view.findViewById(R.id.iv_head);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tv_acc = (TextView) view.findViewById(R.id.tv_acc);

        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);

        rlLoading.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);

        rl_gywm = (RelativeLayout) view.findViewById(R.id.rl_gywm);
        rl_gywm.setOnClickListener(this);
        rl_zxzh = (RelativeLayout) view.findViewById(R.id.rl_zxzh);
        rl_zxzh.setOnClickListener(this);
        rl_yszc = (RelativeLayout) view.findViewById(R.id.rl_yszc);
        rl_yszc.setOnClickListener(this);
        rl_yhxy = (RelativeLayout) view.findViewById(R.id.rl_yhxy);
        rl_yhxy.setOnClickListener(this);
    }

    private void initData(){
        rlLoading.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        // ImageUtil loads the stored avatar into ivHead with base_default_head passed as the
        // fallback drawable; name and account are taken from AccountUtils.
        ImageUtil.displayImage(getActivity(), ivHead, AccountUtils.getIcon(getActivity()), R.drawable.base_default_head);
        tvName.setText(AccountUtils.getName(getActivity()));
        tv_acc.setText(AccountUtils.getAccount(getActivity()));
        initState();
    }

    /**
     * A size string beginning "0.0" becomes "(0.00M)", and any other string S becomes "(S)"; an
     * exception from the lookup is printed and leaves the label as it was. The switch listener is
     * attached only after this, at the end of initData.
     */
    private void initState(){
            try {
                if (CacheDataManager.getTotalCacheSize(getContext()).startsWith("0.0")) {
                    tvCachSize.setText("(0.00M)");
                } else {
                    tvCachSize.setText("(" + CacheDataManager.getTotalCacheSize(getContext()) + ")");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        switchNoticeButton.setOnCheckedChangeListener(this);
    }

    /**
     * Sets the switch to the current system notification state; since the new state then equals
     * the system state, onCheckedChanged sets isNeeded to false and opens nothing.
     */
    private void sycSwitchState(){
        if (NotificationsUtils.isOpenNotification(getContext())){
            switchNoticeButton.setChecked(true);
        } else {
            switchNoticeButton.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncing on each resume means that returning from the system settings screen opened by
        // onCheckedChanged shows whatever the user chose there.
        sycSwitchState();
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        // Taps for which isDoubleClick reports true are dropped before any routing; each id below
        // maps to one popup or one ARouter path, and ids not listed do nothing.
        if (isDoubleClick(view))return;
        int id = view.getId();
        if (id == R.id.ll_clean) {
            showCleanCachePop();
        } else if (id == R.id.ll_strategy) {
            ARouter.getInstance().build("/teacher/TeacherStrategyActivity").navigation();
        } else if (id == R.id.ll_out) {
            showExitPop();
        } else if (id == R.id.rl_gywm) { //关于我们
            ARouter.getInstance().build("/main/AboutUsActivity").navigation();
        } else if (id == R.id.rl_zxzh) {//注销账号
            doAnsubscribeAction();
        } else if (id == R.id.rl_yszc) {//隐私政策
            // The privacy-policy and user-agreement rows open the same route and differ only in
            // the "title" extra passed with it.
            ARouter.getInstance().build("/main/AgreementAndPrivacyActivity").withString("title","隐私政策").navigation();
        } else if (id == R.id.rl_yhxy) {//用户协议
            ARouter.getInstance().build("/main/AgreementAndPrivacyActivity").withString("title","用户协议").navigation();
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Example: system notifications are off and the user turns the switch on, so isChecked is
        // true while the system reports false; they differ, isNeeded becomes true and the system
        // settings page opens. The switch stays as toggled until the next onResume resyncs it.
        if (isChecked == NotificationsUtils.isOpenNotification(getContext())){
            isNeeded = false;
        } else {
            isNeeded = true;
        }
        if (isNeeded){
            NotificationsUtils.startSysSettingActivity(getContext());
        }
    }

    /**
     * 显示清除缓存的弹窗
     */
    private void showCleanPop() {
        // Any exception from the size lookup or the dialog call is printed and the method ends.
        try{
            // 如果没有缓存了，弹出toast
            if (CacheDataManager.getTotalCacheSize(getContext()).startsWith("0.0")) {
                UIHelper.showToast(getContext(), "暂无缓存需要清理");
                return;
            }
            // Confirming starts the background clear; dismissing does nothing.
            AlertDialogUtil.showAlertDialog(true, getContext(), "确定清除所有本地缓存吗?", new AlertDialogUtil.onListener() {
                @Override
                public void onClickOk() {
                    cleanCache();
                }
                @Override
                public void onClickDismiss() {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 显示退出弹窗
     */
    private void showExitPop() {
        // Full-width popup built from base_pop_exit_sys: tv_again only dismisses it, and tv_over
        // logs out.
        PopUpManager.showPopByMatchParent(getContext(), R.layout.base_pop_exit_sys, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View convertView, int layoutId) {
                TextView tvAgain = (TextView) convertView.findViewById(R.id.tv_again);
                TextView tvOver = (TextView) convertView.findViewById(R.id.tv_over);
                tvAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isDoubleClick(view))return;
                        PopUpManager.dismiss();
                    }
                });
                tvOver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isDoubleClick(view))return;
                        // Logout order: ExitLoginUtil clears the login, the role chooser route is
                        // started, AppManager.removeOthers runs, and the popup is dismissed last.
                        ExitLoginUtil.exitLogin(getContext());
                        ARouterUtils.start("/main/ChooseRoleActivity");
                        AppManager.getInstance().removeOthers();
                        PopUpManager.dismiss();
                    }
                });
            }
        });
    }

    private void showCleanCachePop(){
        // Same two-button popup as the exit one: tv_again dismisses, and tv_over dismisses first
        // and then calls cleanCache, so the popup is gone before the worker thread begins.
        PopUpManager.showPopByMatchParent(getContext(), R.layout.base_pop_clean_caches, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View convertView, int layoutId) {
                TextView tvAgain = (TextView) convertView.findViewById(R.id.tv_again);
                TextView tvOver = (TextView) convertView.findViewById(R.id.tv_over);
                tvAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isDoubleClick(view))return;
                        PopUpManager.dismiss();
                    }
                });
                tvOver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isDoubleClick(view))return;
                        PopUpManager.dismiss();
                        cleanCache();
                    }
                });
            }
        });
    }
    private void doAnsubscribeAction() {
        PopUpManager.showPopByMatchParent(getContext(), R.layout.com_pop_unsubscribe, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View convertView, int layoutId) {
            }
        });
    }


    /**
     * 清除缓存
     */
    private void cleanCache() {
        // Every call starts a fresh thread running clearCache, and results reach the UI only
        // through handler.
        new Thread(new clearCache()).start();
    }
    /**
     * Runs on the worker thread: it clears the cache, waits 300 ms, then reads the size again
     * before deciding whether to signal success.
     */
    class clearCache implements Runnable {

        @Override
        public void run() {
            try
            {
                CacheDataManager.clearAllCache(getContext());
                Thread.sleep(300);
                // The success message is sent only when the new size starts with "0". Otherwise
                // no toast appears; on an exception a failure toast is shown and the size refreshed.
                if (CacheDataManager.getTotalCacheSize(getContext()).startsWith("0"))
                {
                    handler.sendEmptyMessage(0);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // The failure path also goes through handler; isAdded() keeps the toast and
                // initState from running on a fragment that is no longer attached.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        UIHelper.showToast(getContext(), "清除缓存失败");
                        initState();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing every pending message and runnable (null token) before the base teardown keeps
        // a late what 0 message or failure runnable from running after destroy.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
