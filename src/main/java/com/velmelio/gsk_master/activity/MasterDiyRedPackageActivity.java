/*
 * Lets the user build a list of red-packet plans, each a per-packet amount and a packet count,
 * shown in a ListView with running totals. The list starts from JSON passed in the "diyJson"
 * intent extra, grows through a validating input dialog and shrinks through a long-press delete
 * prompt. The same mDatas list backs the adapter and every totals loop, so each add or remove is
 * followed by an adapter refresh and a full recount. The back control and the create button both
 * serialize the list to JSON, store it through SPUtil under "diyJson", open
 * MasterCreatRedPackageActivity and finish this screen.
 */
package com.velmelio.gsk_master.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.DiyRedpackageAdapter;
import com.velmelio.gsk_master.bean.DiyRedpackageInfo;
import com.velmelio.gsk_master.bean.RedPackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each click handler here reads or mutates mDatas directly, so the view, the adapter and the
 * totals must be kept in step by hand.
 */
public class MasterDiyRedPackageActivity extends Activity implements View.OnClickListener {

    private LinearLayout tv_cancel;
    private ListView lv_diy;
    private TextView tv_addred;
    private TextView tv_moneys;
    private TextView tv_count;
    private Button bt_creat;
    private RelativeLayout rl_null;
    /**
     * Shared with mAdapter: the adapter gets this list at construction and again through
     * updateListView after each change.
     */
    private List<RedPackageInfo> mDatas;
    private RedPackageInfo info;
    private DiyRedpackageAdapter mAdapter;
    private AlertDialog alertDialog;
    private WindowManager.LayoutParams lp;
    private Window window;
    /**
     * Only defaults; getPhoneWindow overwrites both sizes before any dialog is built.
     */
    private int dialogWidth = 550;
    private int dialogHeight = 260;
    private TextView dialog_cancel;
    private TextView dialog_creat;
    private Display mDisplay;
    private EditText et_money;
    private EditText et_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_activity_diy_redpackage);
        getPhoneWindow();
        setBar();
        initView();
        initdata();
        initListener();


    }

    /**
     * Sizes the add dialog from the screen width alone, e.g. width 1080 gives 810 × 607, since 810
     * * 3 / 4 truncates 607.5.
     */
    private void getPhoneWindow() {
        mDisplay = this.getWindowManager().getDefaultDisplay();
        int width = mDisplay.getWidth();
        int height = mDisplay.getHeight();

        dialogWidth = width * 3 / 4;
        dialogHeight = dialogWidth * 3 / 4;

    }

    private void initListener() {
        tv_cancel.setOnClickListener(this);
        tv_addred.setOnClickListener(this);
        bt_creat.setOnClickListener(this);
    }

    private void initView() {
        tv_cancel = (LinearLayout) findViewById(R.id.tv_cancel);
        lv_diy = (ListView) findViewById(R.id.lv_diy);
        tv_addred = (TextView) findViewById(R.id.tv_addred);
        tv_moneys = (TextView) findViewById(R.id.tv_moneys);
        tv_count = (TextView) findViewById(R.id.tv_count);
        bt_creat = (Button) findViewById(R.id.bt_creat);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);

    }

    /**
     * Without a usable extra the list stays as the empty ArrayList, so the empty placeholder shows
     * and no totals are written.
     */
    private void initdata() {
        mDatas = new ArrayList<>();
        String diyJson = getIntent().getStringExtra("diyJson");


        if (diyJson != null && !TextUtils.isEmpty(diyJson)) {
            DiyRedpackageInfo diyRedpackageInfo = new DiyRedpackageInfo();
            diyRedpackageInfo = GsonUtil.jsonToBean(diyJson, DiyRedpackageInfo.class);
            // From here on the deserialized list itself is what add and delete mutate and what is
            // serialized on exit.
            mDatas = diyRedpackageInfo.list;

        }
        mAdapter = new DiyRedpackageAdapter(MasterDiyRedPackageActivity.this, mDatas, R.layout.master_item_diy_redpackage);
        lv_diy.setAdapter(mAdapter);
        lv_diy.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final NormalDialog dialog = new NormalDialog(MasterDiyRedPackageActivity.this);
                dialog.content("是否删除该定制方案").btnText("取消", "确定").style(NormalDialog.STYLE_ONE).titleTextSize(23).show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mDatas.remove(position);
                        mAdapter.updateListView(mDatas);
                        if (mDatas.size() == 0) {
                            lv_diy.setVisibility(View.GONE);
                            rl_null.setVisibility(View.VISIBLE);

                        } else {
                            lv_diy.setVisibility(View.VISIBLE);
                            rl_null.setVisibility(View.GONE);
                        }
                        // Totals are rebuilt from scratch as the sum of money × number and the sum
                        // of number, e.g. plans (5, 10) and (2, 3) give 56 yuan and 13 packets.
                        int moneySize = 0;
                        int countSize = 0;
                        for (int j = 0; j < mDatas.size(); j++) {
                            moneySize = moneySize + mDatas.get(j).money * mDatas.get(j).number;
                            countSize = countSize + mDatas.get(j).number;
                        }
                        tv_moneys.setText("红包总金额：   " + moneySize + " 元");
                        tv_count.setText(countSize + " 个");
                        dialog.dismiss();
                    }
                });
                // Returning false reports the long press as not consumed.
                return false;
            }
        });


        // The initial visibility and totals mirror the state of the loaded list.
        if (mDatas.size() == 0) {
            lv_diy.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);

        } else {
            lv_diy.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
            int moneySize = 0;
            int countSize = 0;
            for (int j = 0; j < mDatas.size(); j++) {
                moneySize = moneySize + mDatas.get(j).money * mDatas.get(j).number;
                countSize = countSize + mDatas.get(j).number;
            }
            tv_moneys.setText("红包总金额：" + moneySize + "元");
            tv_count.setText(countSize + " 个");
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_addred) {
            // Adding is refused once 26 plans exist; at 25 one more is allowed, reaching 26.
            if (mDatas.size() > 25) {
                Toast.makeText(MasterDiyRedPackageActivity.this, "方案数最大为26", Toast.LENGTH_SHORT).show();

            } else {
                addRedpackage();
            }

        } else if (v.getId() == R.id.tv_cancel) {
            //取消按钮
            DiyRedpackageInfo diyRedpackageInfo = new DiyRedpackageInfo();
            diyRedpackageInfo.list = mDatas;
            // Both exits store the current list, including an empty one, so the next screen can
            // read the edited plans.
            String objectToJson = GsonUtil.objectToJson(diyRedpackageInfo);
            Intent intent = new Intent(MasterDiyRedPackageActivity.this, MasterCreatRedPackageActivity.class);
            SPUtil.put(MasterDiyRedPackageActivity.this, "diyJson", objectToJson);
            startActivity(intent);
            finish();

        } else if (v.getId() == R.id.bt_creat) {
            DiyRedpackageInfo diyRedpackageInfo = new DiyRedpackageInfo();
            diyRedpackageInfo.list = mDatas;
            String objectToJson = GsonUtil.objectToJson(diyRedpackageInfo);
            Intent intent = new Intent(MasterDiyRedPackageActivity.this, MasterCreatRedPackageActivity.class);
            SPUtil.put(MasterDiyRedPackageActivity.this, "diyJson", objectToJson);
            startActivity(intent);
            finish();

        }
    }

    /**
     * 添加红包
     */
    public void addRedpackage() {
        // The custom layout is set on the window after show() so it replaces the content
        // AlertDialog installs when first shown.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        lp = window.getAttributes();
        lp.x = 0;
        window.setContentView(R.layout.master_dialog_diy_redpackage);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Clearing this flag lets the soft keyboard open for the EditTexts inside an AlertDialog.
        alertDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setLayout(dialogWidth, dialogHeight);
        // These lookups go through the dialog window, so R.id.tv_cancel resolves to the dialog's
        // button, not the activity's view with the same id.
        dialog_cancel = (TextView) alertDialog.getWindow().findViewById(R.id.tv_cancel);
        dialog_creat = (TextView) alertDialog.getWindow().findViewById(R.id.tv_creat);
        et_money = (EditText) alertDialog.getWindow().findViewById(R.id.et_money);
        et_number = (EditText) alertDialog.getWindow().findViewById(R.id.et_number);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        dialog_creat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty input or the literal "0" is caught here; input such as "00" passes
                // and is caught after parsing.
                if (TextUtils.isEmpty(et_money.getText().toString().trim()) ||"0".equals(et_money.getText().toString().trim())) {
                    Toast.makeText(MasterDiyRedPackageActivity.this, "请输入红包金额", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(et_number.getText().toString().trim()) || "0".equals(et_number.getText().toString().trim())) {
                        Toast.makeText(MasterDiyRedPackageActivity.this, "请输入红包个数", Toast.LENGTH_SHORT).show();
                    } else {
                        int money;
                        int number;
                        try {
                            // Non-numeric or out-of-int-range text throws; the return leaves the
                            // dialog open for correction.
                            money = (Integer.parseInt(et_money.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                            Toast.makeText(MasterDiyRedPackageActivity.this, "总金额不能超过1亿", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            number = (Integer.parseInt(et_number.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                            Toast.makeText(MasterDiyRedPackageActivity.this, "红包总个数超限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Catches zero values that passed the string check, e.g. "00" parsing to
                        // 0.
                        if (money==0 || number==0){
                            Toast.makeText(MasterDiyRedPackageActivity.this, "请先完善红包方案", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Sums the plans already in the list so the new plan can be checked
                        // against the combined limits.
                        int moneySize = 0;
                        int countSize = 0;
                        for (int j = 0; j < mDatas.size(); j++) {
                            moneySize = moneySize + mDatas.get(j).money * mDatas.get(j).number;
                            countSize = countSize + mDatas.get(j).number;

                        }
                        // money × number is computed as a long so it cannot wrap past the int
                        // range before the cap check below.
                        long moneys = (long) money * number;
                        // The packet limit counts existing packets plus the new plan's packets.
                        int count = number + countSize;
                        // The sum is done in long because moneys is long; e.g. existing 99,999,990
                        // plus 5 × 3 = 15 gives 100,000,005, over the cap, so it is rejected. A
                        // negative product, from input such as "-5", is also rejected.
                        if (moneySize + moneys > 100000000 || moneys<0) {
                            Toast.makeText(MasterDiyRedPackageActivity.this, "总金额不能超过1亿", Toast.LENGTH_SHORT).show();
                        } else {
                            // E.g. 9,990 existing packets plus 10 new gives 10,000, which is
                            // rejected.
                            if (count > 9999) {
                                Toast.makeText(MasterDiyRedPackageActivity.this, "红包总个数超限", Toast.LENGTH_SHORT).show();
                            } else {
                                // Only input that passed every check reaches the list.
                                info = new RedPackageInfo(money, number);
                                mDatas.add(info);
                                if (mDatas.size() == 0) {
                                    lv_diy.setVisibility(View.GONE);
                                    rl_null.setVisibility(View.VISIBLE);

                                } else {
                                    lv_diy.setVisibility(View.VISIBLE);
                                    rl_null.setVisibility(View.GONE);
                                }
                                mAdapter.updateListView(mDatas);

                                // Recounts over the list, which now includes the new plan, so the
                                // shown totals match what was accepted.
                                int moneySize2 = 0;
                                int countSize2 = 0;
                                for (int j = 0; j < mDatas.size(); j++) {
                                    moneySize2 = moneySize2 + mDatas.get(j).money * mDatas.get(j).number;
                                    countSize2 = countSize2 + mDatas.get(j).number;

                                }
                                tv_moneys.setText("红包总金额：   " + moneySize2 + " 元");
                                tv_count.setText(countSize2 + " 个");

                                // The dialog closes only on success; every rejection above leaves
                                // it open with the entered text.
                                alertDialog.dismiss();
                            }
                        }
                    }
                }


            }
        });

    }


    /**
     * From Lollipop on, content is laid out under a transparent status bar; on KitKat a
     * translucent status bar is used instead.
     */
    private void setBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
