/*
 * Lets the user pick one of four roles by tapping cards, saves the pick under the "roletype"
 * preference, and opens LoginActivity once a pick exists. init binds views, sizes the four cards
 * to the screen, and then shows a blocking agreement dialog unless "hasAgree" is already stored.
 * Agreeing saves that flag and, on Android 6.0 and later, requests any storage permissions still
 * missing. The type field links the steps: syncState sets it on each card tap and goToMainAction
 * reads it when OK is pressed.
 */
package com.velmelio.main.activity;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.PermissionUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.main.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/ChooseRoleActivity")
public class ChooseRoleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Chosen role index, -1 until a card is tapped. After that it is 0 student, 1 parent, 2
     * teacher or 3 master, the same index syncState uses into textViews and writes to "roletype".
     */
    private int type = -1;
    private LinearLayout llMaster;
    private LinearLayout llParent;
    private LinearLayout llTeacher;
    private LinearLayout llStudent;
    private LinearLayout llMain;
    private List<TextView> textViews;
    private Button btOK;
    private TextView tvShowStudent;
    private TextView tvShowTeacher;
    private TextView tvShowParent;
    private TextView tvShowMaster;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.main_activity_choose_role;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        // doAdaptiveAction sizes the cards that initView looked up, so it must run after initView;
        // startDialog runs last so the agreement dialog opens over the finished layout.
        doAdaptiveAction();
        startDialog();
    }


    private void initView() {
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        llStudent = (LinearLayout) findViewById(R.id.ll_student);
        llStudent.setOnClickListener(this);
        llTeacher = (LinearLayout) findViewById(R.id.ll_teacher);
        llTeacher.setOnClickListener(this);
        llParent = (LinearLayout) findViewById(R.id.ll_parent);
        llParent.setOnClickListener(this);
        llMaster = (LinearLayout) findViewById(R.id.ll_master);
        llMaster.setOnClickListener(this);
        btOK = (Button) findViewById(R.id.bt_OK);
        // OK stays disabled until the first card tap, when syncState enables it and swaps its
        // background.
        btOK.setEnabled(false);
        btOK.setOnClickListener(this);
        tvShowStudent = (TextView) findViewById(R.id.tv_show_student);
        tvShowTeacher = (TextView) findViewById(R.id.tv_show_teacher);
        tvShowParent = (TextView) findViewById(R.id.tv_show_parent);
        tvShowMaster = (TextView) findViewById(R.id.tv_show_master);

        // List order is student, parent, teacher, master, which differs from the lookup order
        // above. onClick passes these list indices, so reordering the list changes which check
        // mark shows and which role value is saved.
        textViews = new ArrayList<>();
        textViews.add(tvShowStudent);
        textViews.add(tvShowParent);
        textViews.add(tvShowTeacher);
        textViews.add(tvShowMaster);

    }

    /**
     * Each card gets height ((screenHeight - 100) / 5) * 7 / 10 in integer math, so on a
     * 1920-pixel screen 1820 / 5 = 364 and 364 * 7 / 10 = 254. Width is the screen width less
     * twice the main_choose_role_margin dimension. One LayoutParams object with centred gravity is
     * shared by all four cards, so they all end up the same size.
     */
    private void doAdaptiveAction() {
        int height = ScreenUtils.getScreenHeight(this);
        int width = ScreenUtils.getScreenWidth(this);

        int itemHeight = height - 100;
        itemHeight = itemHeight / 5;
        itemHeight = itemHeight * 7 / 10;

        int itemWidth = width;
        // The int cast applies to the dimension before doubling, so a 30.5-pixel margin becomes 30
        // and a 1080-pixel screen gives 1080 - 60 = 1020.
        itemWidth = itemWidth - (int) getResources().getDimension(R.dimen.main_choose_role_margin) * 2; //考虑控件左右的空白间隙

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        lp.gravity = Gravity.CENTER;
        llStudent.setLayoutParams(lp);
        llTeacher.setLayoutParams(lp);
        llParent.setLayoutParams(lp);
        llMaster.setLayoutParams(lp);


    }

    @Override
    public void onClick(View v) {

        // Repeated taps flagged by isDoubleClick are dropped before any state changes.
        if (isDoubleClick(v)){
            return;
        }

        int id = v.getId();
        // Teacher maps to 2 and parent to 1 to match the textViews order, not the order the cards
        // are looked up in initView.
        if (id == R.id.ll_student) {
            syncState(0);
        } else if (id == R.id.ll_teacher) {
            syncState(2);
        } else if (id == R.id.ll_parent) {
            syncState(1);
        } else if (id == R.id.ll_master) {
            syncState(3);
        } else if (id == R.id.bt_OK) {
            goToMainAction();
        }
    }


    /**
     * 进入到主界面
     */
    private void goToMainAction() {

        // With no role picked, a short snackbar on llMain asks for one and the screen stays open.
        if (type == -1) {
            SnackbarUtil.ShortSnackbar(llMain, "您还没有选择角色", 0).show();
        } else {
            // finish removes this screen after LoginActivity is started, so it is not left beneath
            // it.
            UiUtils.startActivity(this, LoginActivity.class);
            finish();
        }
    }

    /**
     * 视图跟着产生变化
     *
     * @param position
     */
    private void syncState(int position) {
        // Only the first pick enables OK and sets the main_bt_ok background; later picks skip
        // this.
        if (!btOK.isEnabled()) {
            btOK.setEnabled(true);
            btOK.setBackgroundResource(R.drawable.main_bt_ok);
        }

        // Shows the check mark only at the chosen index and sets type there. Other marks use
        // INVISIBLE, which keeps their space so the cards do not shift. A position outside 0 to 3
        // would hide every mark and leave type unchanged.
        for (int i = 0; i < textViews.size(); i++) {
            if (position == i) {  //显示对勾
                textViews.get(i).setVisibility(View.VISIBLE);
                type = i; //赋值给 type
            } else {  // 不显示对勾
                textViews.get(i).setVisibility(View.INVISIBLE);
            }
        }

        // Each branch stores the same number as type, so "roletype" only receives 0 to 3, never
        // -1, and a fresh pick overwrites the earlier one.
        if (type == 0) {
            SPUtil.put(this, "roletype", 0);
        } else if (type == 1) {
            SPUtil.put(this, "roletype", 1);
        } else if (type == 2) {
            SPUtil.put(this, "roletype", 2); //老师是2，家长是1，学生是0
        } else if (type == 3) {
            SPUtil.put(this, "roletype", 3);
        }

    }

    /**
     * 在 Dialog 中显示协议
     */
    private void startDialog() {
        // The dialog opens only when the stored "hasAgree" flag is not true; agreeing once
        // suppresses it on later launches.
        boolean hasAgree = SPUtil.getBoolean(this, "hasAgree");
        if (!hasAgree) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            // show() comes before the window content is replaced, because AlertDialog installs its
            // own content on first show and would override a layout set earlier.
            dialog.show();
            // Not cancelable, so Back and outside taps leave it open and only Cancel or Agree
            // close it.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.dialog_initmate);
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                // MATCH_PARENT width makes the custom dialog span the screen width instead of the
                // default dialog width.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);

                TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
                TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
                TextView tvAgree = (TextView) window.findViewById(R.id.tv_agree);

                String sourceStr = getResources().getString(R.string.main_yhxy_yszc);
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                spannableString.append(sourceStr);
                // The first link covers the six characters from the first 《 in the resource
                // string, so that string needs a 《 with at least five characters after it. Tapping
                // the link opens AgreementAndPrivacyActivity for the privacy policy.
                int index = sourceStr.indexOf("《");
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (isDoubleClick(widget)){
                            return;
                        }
                        AgreementAndPrivacyActivity.goActivity(ChooseRoleActivity.this, "隐私政策");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // 去除下划线
                        ds.setUnderlineText(false);
                        ds.setColor(Color.BLUE);
                    }
                }, index, index + 6, 0);
                // The second link starts at the last 《 and opens the user agreement; with a single
                // 《 in the string both links cover the same six characters.
                int lastIndex = sourceStr.lastIndexOf("《");
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (isDoubleClick(widget)){
                            return;
                        }
                        AgreementAndPrivacyActivity.goActivity(ChooseRoleActivity.this, "用户协议");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // 去除下划线
                        ds.setUnderlineText(false);
                        ds.setColor(Color.BLUE);
                    }
                }, lastIndex, lastIndex + 6, 0);

                // LinkMovementMethod routes taps on the text to the ClickableSpan handlers;
                // without it the links are drawn but do nothing.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setText(spannableString, TextView.BufferType.SPANNABLE);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick(v)){
                            return;
                        }
                        // Cancel closes the dialog without saving "hasAgree" or requesting
                        // permissions, so the dialog returns the next time init runs.
                        dialog.cancel();
                    }
                });

                tvAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick(v)){
                            return;
                        }
                        // The flag is saved before closing and requesting permissions, so the
                        // dialog will not reappear even if the permission request is denied.
                        SPUtil.put(ChooseRoleActivity.this, "hasAgree", true);
                        dialog.cancel();
                        doObtainPermission();
                    }
                });


            }
        }
    }

    /**
     * 弹出协议框
     */
    private void startAgreePop() {
        PopUpManager.showPopByMatchParent(this, R.layout.main_pop_agree, 0.3f, this, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int i) {
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView tvAgree = (TextView) view.findViewById(R.id.tv_agree);

                String sourceStr = getResources().getString(R.string.main_yhxy_yszc);
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                spannableString.append(sourceStr);
                int index = sourceStr.indexOf("《");
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (isDoubleClick(widget)){
                            return;
                        }
                        AgreementAndPrivacyActivity.goActivity(ChooseRoleActivity.this, "隐私政策");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // 去除下划线
                        ds.setUnderlineText(false);
                        ds.setColor(Color.BLUE);
                    }
                }, index, index+6, 0);
                int lastIndex = sourceStr.lastIndexOf("《");
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (isDoubleClick(widget)){
                            return;
                        }
                        AgreementAndPrivacyActivity.goActivity(ChooseRoleActivity.this, "用户协议");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // 去除下划线
                        ds.setUnderlineText(false);
                        ds.setColor(Color.BLUE);
                    }
                }, lastIndex, lastIndex+6, 0);

                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setText(spannableString, TextView.BufferType.SPANNABLE);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick(v)){
                            return;
                        }
                        PopUpManager.dismiss();
                    }
                });

                tvAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick(v)){
                            return;
                        }
                        // Agreeing here follows the same order as the dialog: save the flag,
                        // close, then request permissions.
                        SPUtil.put(ChooseRoleActivity.this, "hasAgree", true);
                        PopUpManager.dismiss();
                        doObtainPermission();
                    }
                });
            }
        });
    }

    /**
     * 在同意隐私政策之后， 就进行权限的获取操作
     */
    private void doObtainPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0动态请求权限,先检查权限是否已经开启，未开启的话向用户请求
            String[] permissions = PermissionUtil.checkPermission(this, PermissionUtil.PERMISSIONS_STORAGE);
            // Requests only when the check returns a non-empty array, so nothing is asked once
            // every storage permission is granted.
            if (permissions.length > 0) {
                PermissionUtil.checkAndRequestPermissions(this, PermissionUtil.PERMISSIONS_STORAGE);
            }
        }
    }

    /**
     * 权限获取回调此方法
     *
     * @param requestCode  这个是请求的码
     * @param permissions  这个是申请的权限
     * @param grantResults 这个是是否同意 0 同意 -1 不同意
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for PermissionUtil.REQUEST_CODE are examined. flag drops to false at the
        // first PERMISSION_DENIED entry, so results {0, -1, 0} stop the loop at index 1.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            boolean flag = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    flag = false;
                    break;
                }
            }
        }
    }
}
