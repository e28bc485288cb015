/*
 * Settings screen that shows the signed-in user's avatar, name and account. It lists the cache
 * size, mirrors the system notification permission in a switch, and opens other screens through
 * ARouter paths. Clearing the cache goes from a confirm popup to a worker thread. The thread
 * clears the cache, waits, re-reads the size and sends message 0 to the handler, which shows a
 * toast and refreshes the size label on the main thread. Logging out through the exit popup clears
 * the login, posts a FINISH bus event and closes this screen.
 */
package com.velmelio.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.CacheDataManager;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.ExitLoginUtil;
import com.velmelio.common.utils.NotificationsUtils;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.student.R;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class StudentSettingActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    private ImageView ivBack;
    private SwitchButton switchNoticeButton;
    private TextView tvCachSize;

    private RelativeLayout llClean;
    private RelativeLayout llStrategy;
    private RelativeLayout llOut;

    private RelativeLayout rl_zxzh;
    private RelativeLayout rl_gywm;

    private RelativeLayout rl_yszc;
    private RelativeLayout rl_yhxy;

    private RoundedImageView ivHead;
    private TextView tvName;
    private TextView tv_acc;

    //记录是否需要执行Checked事件
    private boolean isNeeded = true;
    /**
     * The event text posted on the bus when the user logs out from the exit popup.
     */
    public static String FINISH = "StudentMainFinish";

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_setting;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initState();
        initData();
    }


    /**
     * Fills the header from the stored account data, falling back to the default head drawable.
     */
    private void initData() {
        ImageUtil.displayImage(this, ivHead, AccountUtils.getIcon(this), R.drawable.base_default_head);
        tvName.setText(AccountUtils.getName(this));
        tv_acc.setText(AccountUtils.getAccount(this));
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        switchNoticeButton = (SwitchButton) findViewById(R.id.switch_notice_button);
        tvCachSize = (TextView) findViewById(R.id.tv_cach_size);
        llClean = (RelativeLayout) findViewById(R.id.ll_clean);
        llClean.setOnClickListener(this);
        llStrategy = (RelativeLayout) findViewById(R.id.ll_strategy);
        llStrategy.setOnClickListener(this);
        llOut = (RelativeLayout) findViewById(R.id.ll_out);
        llOut.setOnClickListener(this);
        rl_zxzh = (RelativeLayout) findViewById(R.id.rl_zxzh);
        rl_zxzh.setOnClickListener(this);
        ivHead = (RoundedImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tv_acc = (TextView) findViewById(R.id.tv_acc);
        rl_gywm = (RelativeLayout) findViewById(R.id.rl_gywm);
        rl_gywm.setOnClickListener(this);
        rl_yszc = (RelativeLayout) findViewById(R.id.rl_yszc);
        rl_yszc.setOnClickListener(this);
        rl_yhxy = (RelativeLayout) findViewById(R.id.rl_yhxy);
        rl_yhxy.setOnClickListener(this);


    }

    /**
     * 初始化控件状态
     */
    private void initState() {
        // A size of "0.0B" is shown as "(0.00M)". Any other size string S is shown as "(S)". Any
        // exception from reading the size is caught here, and the label is left unchanged. The
        // listener is attached after this, so later switch changes reach onCheckedChanged.
        try {
            if ("0.0B".equals(CacheDataManager.getTotalCacheSize(this))) {
                tvCachSize.setText("(0.00M)");
            } else {
                tvCachSize.setText("(" + CacheDataManager.getTotalCacheSize(this) + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switchNoticeButton.setOnCheckedChangeListener(this);
    }

    /**
     * SwitchButton 改变事件的监听
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // When the new switch state already matches the system setting, nothing happens. This lets
        // sycSwitchState align the switch without reopening system settings. Only a real mismatch,
        // caused by the user flipping the switch, opens the system settings screen.
        if (isChecked == NotificationsUtils.isOpenNotification(this)) {
            isNeeded = false;
        } else {
            isNeeded = true;
        }
        if (isNeeded) {
            NotificationsUtils.startSysSettingActivity(this);
        }
    }

    /**
     * 同步Switch的状态
     */
    private void sycSwitchState() {
        // Runs on every resume, so after the user returns from system settings the switch shows
        // the permission as it now stands.
        if (NotificationsUtils.isOpenNotification(this)) {
            switchNoticeButton.setChecked(true);
        } else {
            switchNoticeButton.setChecked(false);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sycSwitchState();
    }

    /**
     * 弹出对话框，询问是否清除缓存
     */
    private void showCleanPop() {
        try {
            if ("0.0B".equals(CacheDataManager.getTotalCacheSize(getApplicationContext()))) {
                UIHelper.showToast(StudentSettingActivity.this, "暂无缓存需要清理");
                return;
            }
            PopUpManager.showPop(this, R.layout.st_pop_clean_cach, 0.3f,
                    StudentSettingActivity.this, new PopUpManager.onGetViewListener() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            ImageView lvClose;
                            Button btCommit;
                            lvClose = (ImageView) view.findViewById(R.id.lv_close);
                            btCommit = (Button) view.findViewById(R.id.bt_commit);
                            lvClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PopUpManager.dismiss();
                                }
                            });
                            btCommit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cleanCache();
                                    PopUpManager.dismiss();
                                }

                            });

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空缓存
     */
    private void cleanCache() {
        // Clearing runs off the main thread, and its result comes back only through the handler
        // message.
        Thread thread = new Thread(new clearCache());
        thread.start();
    }

    /**
     * 创建一个线程来执行耗时操作
     */
    class clearCache implements Runnable {

        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(StudentSettingActivity.this);
                Thread.sleep(300);
                if (CacheDataManager.getTotalCacheSize(StudentSettingActivity.this).startsWith("0")) {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * 处理清空缓存的handler
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                UIHelper.showToast(StudentSettingActivity.this, "清除缓存成功");
                try {
                    if ("0.0B".equals(CacheDataManager.getTotalCacheSize(StudentSettingActivity.this))) {
                        tvCachSize.setText("(0.00M)");
                    } else {
                        tvCachSize.setText("( " + CacheDataManager.getTotalCacheSize(StudentSettingActivity.this) + " )");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * The first button only dismisses the popup. The second logs out, posts FINISH on the bus,
     * finishes this screen and dismisses the popup. Both ignore repeated taps.
     */
    private void showExitPop() {

        PopUpManager.showPopByMatchParent(this, R.layout.base_pop_exit_sys, 0.3f,
                this, new PopUpManager.onGetViewListener() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView again;
                        TextView over;
                        again = (TextView) view.findViewById(R.id.tv_again);
                        over = (TextView) view.findViewById(R.id.tv_over);
                        again.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isDoubleClick(v)) {
                                    return;
                                } else {
                                    PopUpManager.dismiss();
                                }
                            }
                        });
                        over.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isDoubleClick(v)) {
                                    return;
                                }
                                ExitLoginUtil.exitLogin(StudentSettingActivity.this);
                                EventBus.getDefault().post(new BusInfo(FINISH));
                                finish();
                                PopUpManager.dismiss();
                            }
                        });
                    }
                });
    }

    private void doAnsubscribeAction() {
        PopUpManager.showPopByMatchParent(this, R.layout.com_pop_unsubscribe, 0.3f, this, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();

        } else if (i == R.id.ll_clean) {
            showCleanCachePop();

        } else if (i == R.id.ll_strategy) {
            ARouter.getInstance().build("/teacher/TeacherStrategyActivity").navigation();

        } else if (i == R.id.ll_out) {
            showExitPop();

        } else if (i == R.id.rl_gywm) {
            ARouter.getInstance().build("/main/AboutUsActivity").navigation();

        } else if (i == R.id.rl_zxzh) {
            doAnsubscribeAction();

        } else if (i == R.id.rl_yszc) {
            ARouter.getInstance().build("/main/AgreementAndPrivacyActivity")
                    .withString("title", "隐私政策")
                    .navigation();

        } else if (i == R.id.rl_yhxy) {
            ARouter.getInstance().build("/main/AgreementAndPrivacyActivity")
                    .withString("title", "用户协议")
                    .navigation();

        }
    }

    /**
     * This popup does not check for an empty cache. Confirming dismisses the popup first and then
     * starts the clearing thread whatever the current size.
     */
    private void showCleanCachePop() {
        PopUpManager.showPopByMatchParent(this, R.layout.base_pop_clean_caches, 0.3f,
                this, new PopUpManager.onGetViewListener() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView again;
                        TextView over;
                        again = (TextView) view.findViewById(R.id.tv_again);
                        over = (TextView) view.findViewById(R.id.tv_over);
                        again.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isDoubleClick(v)) {
                                    return;
                                }
                                PopUpManager.dismiss();

                            }
                        });
                        over.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isDoubleClick(v)) {
                                    return;
                                }
                                PopUpManager.dismiss();
                                cleanCache();
                            }
                        });
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
