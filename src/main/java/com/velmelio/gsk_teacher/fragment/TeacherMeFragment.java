/*
 * Shows the teacher's "me" page: a profile header filled from stored account data, the app cache
 * size with a clear action, a notification switch, and entries for the guide, about, privacy
 * policy, user agreement, account cancellation and logout. init calls initView before http(), and
 * http() only swaps the loading panel for the content and then calls initState to fill the cache
 * label and attach the switch listener. Cache clearing runs on a background thread (clearCache),
 * which posts message 0 to the handler field; the handler shows a toast and re-reads the cache
 * size. The switch is set from the system notification state in every onResume, and changing it
 * opens system settings only when the new value differs from that state.
 */
package com.velmelio.gsk_teacher.fragment;

import android.content.Intent;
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
import com.velmelio.common.utils.ExitLoginUtil;
import com.velmelio.common.utils.NotificationsUtils;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherStrategyActivity;
import com.suke.widget.SwitchButton;

/**
 * 功能：老师身份-我模块
 */
public class TeacherMeFragment extends LazyBaseFragment implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    public static final String TAG = TeacherMeFragment.class.getName();
    private SwitchButton switchNoticeButton;
    private TextView tvCachSize;
    private RelativeLayout llClean;
    private RelativeLayout llStrategy;
    private RelativeLayout llOut;
    /**
     * Recomputed on each switch change: true when the switch value disagrees with the system
     * notification setting, which is when settings get opened.
     */
    private boolean isNeeded = true;
    private RoundedImageView ivHead;
    private TextView tvName;
    private RelativeLayout rlLoading;
    private LinearLayout llContent;
    private RelativeLayout rl_gywm;
    private RelativeLayout rl_zxzh;
    private RelativeLayout rl_yszc;
    private RelativeLayout rl_yhxy;
    private TextView tv_acc;

    /**
     * Returns a new instance on every call, so no fields or view references carry over between
     * hosts.
     */
    public static final TeacherMeFragment newInstance() {
        return new TeacherMeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_fragment_me;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initView(view);
        // http() makes no network request here; it reads rlLoading, llContent and tvCachSize, so
        // it must run after initView has bound them or it throws NullPointerException.
        http();
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    public void initView(View view) {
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
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        // The content starts hidden behind the loading panel, and http() reverses both right after
        // this within the same init call.
        rlLoading.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
        tv_acc = (TextView) view.findViewById(R.id.tv_acc);

        // 头像，加载失败时使用默认头像
        ImageUtil.displayImage(getActivity(),ivHead, AccountUtils.getIcon(getActivity()),R.drawable.base_default_head);
        // The name and account text are read once when the view is built and are not reloaded in
        // onResume.
        tvName.setText(AccountUtils.getName(getActivity()));

        tv_acc.setText(AccountUtils.getAccount(getActivity()));


        rl_gywm = (RelativeLayout) view.findViewById(R.id.rl_gywm);
        rl_gywm.setOnClickListener(this);
        rl_zxzh = (RelativeLayout) view.findViewById(R.id.rl_zxzh);
        rl_zxzh.setOnClickListener(this);
        rl_yszc = (RelativeLayout) view.findViewById(R.id.rl_yszc);
        rl_yszc.setOnClickListener(this);
        rl_yhxy = (RelativeLayout) view.findViewById(R.id.rl_yhxy);
        rl_yhxy.setOnClickListener(this);

    }

    private void http() {
        rlLoading.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);


        initState();
    }

    private void initState() {

        // Any exception from reading the size is printed and the label keeps its layout text. Text
        // beginning with "0.0" is shown as the fixed "(0.00M)"; other text is wrapped as is, so
        // "1.5M" becomes "(1.5M)".
        try {
            // 设置缓存的大小
            if (CacheDataManager.getTotalCacheSize(getContext()).startsWith("0.0")) {
                tvCachSize.setText("(0.00M)");
            } else {
                tvCachSize.setText("(" + CacheDataManager.getTotalCacheSize(getContext()) + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 初始化通知的开启
        switchNoticeButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {

        if (isDoubleClick(view)) // 防止重复点击按钮
            return;

        // Each row is matched by view id; an id not listed here is ignored.
        int id = view.getId();
        if (id == R.id.ll_clean) {
            // 清空缓存
            showCleanCachePop();
        } else if (id == R.id.ll_strategy) {
            // 使用攻略
            startActivity(new Intent(getActivity(), TeacherStrategyActivity.class));
        } else if (id == R.id.ll_out) {
            // 退出登录
            showExitPop();
        } else if (id == R.id.rl_gywm) {
            //关于我们
            ARouter.getInstance().build("/main/AboutUsActivity").navigation();
        } else if (id == R.id.rl_zxzh) {
            //注销账号
            doAnsubscribeAction();
        } else if (id == R.id.rl_yszc) {
            //隐私政策
            ARouter.getInstance().build("/main/AgreementAndPrivacyActivity").withString("title", "隐私政策").navigation();
        } else if (id == R.id.rl_yhxy) {
            //用户协议
            ARouter.getInstance().build("/main/AgreementAndPrivacyActivity").withString("title", "用户协议").navigation();
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {

        // Example: notifications are enabled and the switch goes off, so false != true, isNeeded
        // becomes true and system settings open. Turning it on while notifications are enabled
        // matches the system, so nothing happens.
        if (isChecked == NotificationsUtils.isOpenNotification(getContext())) {
            isNeeded = false;
        } else {
            isNeeded = true;
        }
        if (isNeeded) {
            // 跳转到软件的通知界面
            NotificationsUtils.startSysSettingActivity(getContext());
        }
    }

    /**
     * 退出登录的对话框的显示
     */
    private void showExitPop() {
        // tv_again only closes the popup; tv_over logs out and goes to the role choice screen.
        PopUpManager.showPopByMatchParent(getContext(), R.layout.base_pop_exit_sys, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                TextView tvAgain = (TextView) view.findViewById(R.id.tv_again);
                TextView tvOver = (TextView) view.findViewById(R.id.tv_over);
                tvAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick(v))
                            return;
                        PopUpManager.dismiss();
                    }
                });
                tvOver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick(v))
                            return;
                        // 退出登录做的事情
                        ExitLoginUtil.exitLogin(getContext());
                        // 跳转到选择角色的界面
                        ARouterUtils.start("/main/ChooseRoleActivity");
                        AppManager.getInstance().removeOthers();
                        PopUpManager.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 显示清除缓存的对话框
     */
    private void showCleanCachePop() {
        PopUpManager.showPopByMatchParent(getContext(), R.layout.base_pop_clean_caches, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                TextView tvAgain = (TextView) view.findViewById(R.id.tv_again);
                TextView tvOver = (TextView) view.findViewById(R.id.tv_over);
                tvAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick(v))
                            return;
                        PopUpManager.dismiss();
                    }
                });
                tvOver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick(v))
                            return;
                        // 清空缓存做的事情
                        PopUpManager.dismiss();
                        // The popup is closed first and the clearing runs on a new thread, so file
                        // removal does not run on the click handler's thread.
                        cleanCache();
                    }
                });
            }
        });
    }

    /**
     * Created with the looper of the thread that builds the fragment, so handleMessage runs there.
     * Only what == 0 is handled, and only clearCache sends it. The refreshed label puts spaces
     * inside the parentheses, e.g. "( 1.5M )", unlike initState.
     */
    public Handler handler = new Handler() {
        // 更新UI 清除缓存成功
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                UIHelper.showToast(getContext(), "清除缓存成功");
                // 设置缓存的大小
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
     * Clears all app cache, waits 300 ms, and posts message 0 only if the new size text starts
     * with "0". Any exception ends the run without a message, so no toast appears.
     */
    class clearCache implements Runnable {

        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(getContext());//清除本应用缓存
                Thread.sleep(300);
                if (CacheDataManager.getTotalCacheSize(getContext()).startsWith("0")) {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 注销账号对话框
     */
    private void doAnsubscribeAction() {

        PopUpManager.showPopByMatchParent(getContext(), R.layout.com_pop_unsubscribe, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {

            }
        });
    }

    /**
     * 清空缓存
     */
    private void cleanCache() {
        // Each confirmation starts its own thread; repeated confirmations can run clears in
        // parallel.
        new Thread(new clearCache()).start();
    }

    private void sycSwitchState() {
        // Runs from onResume, so returning from the system settings screen moves the switch to the
        // current system state.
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
        if (handler != null) {
            // Passing null removes all pending messages and callbacks, so a clear that finishes
            // after destroy does not update the label or show a toast.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
