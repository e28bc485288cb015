/*
 * Shows a profile card for one account (avatar, name, an identifier shown in the telephone field,
 * and up to three pictures) with links into that account's growth circle. The account comes from
 * the "accid" extra, which is the account with its role as one trailing character, or when that is
 * empty from the stored circletype: 1 picks the signed-in account and 2 the user and role of the
 * post passed as "data". http sends that choice, and on state 200 with data it stores infoData and
 * calls initData, which fills the views. The picture list and the ll_personinfo row both open
 * PersonCircleActivity using the same order of account selection.
 */
package com.velmelio.common.quanzi;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmelio.common.R;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人信息页
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private CircleImageView ivHead;
    private TextView tvName, tvTel;

    private RelativeLayout rlLoading;
    private LinearLayout llPersoninfo, llConent;

    /**
     * Post handed over by the circle screens; read only when accid is empty and circletype is 2.
     */
    private QuanZiInfo.CirclelistBean info;
    /**
     * Account with the role appended as one final character.
     */
    private String sessionId;
    /**
     * Null until a successful response arrives; onClick checks it before reading the icon.
     */
    private PersonInfo.DataBean infoData;
    private View line;
    private RecyclerView rv;

    @Override
    protected int getContentLayout() {
        return R.layout.base_activity_person_info;
    }

    @Override
    protected void init() {
        // initIntent must come first because http reads sessionId and info, and initView must come
        // before http because its callbacks touch rlLoading and llConent.
        showContent();
        initIntent();//获取传值

        initView();//初始化
        http();//网络请求

    }

    private void initIntent() {
        info = (QuanZiInfo.CirclelistBean) getIntent().getSerializableExtra("data");
        sessionId = getIntent().getStringExtra("accid");
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        rv = (RecyclerView) findViewById(R.id.rv);

        llPersoninfo = (LinearLayout) findViewById(R.id.ll_personinfo);
        llPersoninfo.setOnClickListener(this);

        llConent = (LinearLayout) findViewById(R.id.ll_conent);
        // The content stays hidden behind the loading overlay until a response arrives.
        llConent.setVisibility(View.GONE);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);

        line = findViewById(R.id.line);

        // For role "0" the row leading to the circle and its divider are hidden, leaving the
        // pictures as the only way into it.
        if ("0".equals(AccountUtils.getRole(this))) {//角色是家长
            llPersoninfo.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

    }

    /**
     * 网络请求
     */
    private void http() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "13");
        map.put("platform", "8");
        map.put("apptoken", AccountUtils.getTestToken(this));
        // The last character is taken as the role and the rest as the account, so "abc1" sends acc
        // "abc" and role "1"; a role longer than one character would be split wrongly.
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("acc", sessionId.substring(0, sessionId.length() - 1));//学生帐号
            map.put("role", sessionId.substring(sessionId.length() - 1));//角色(0：家长，1：教师，2：校长)
        } else {
            // With no accid and a circletype other than 1 or 2, neither acc nor role is sent.
            if (1 == SPUtil.getInt(this, "circletype")) {//title为我的成长圈
                map.put("acc", AccountUtils.getAccount(this));
                map.put("role", AccountUtils.getRole(this));
            } else if (2 == SPUtil.getInt(this, "circletype")) {//title为个人成长圈
                map.put("acc", info.getUser_id() + "");
                map.put("role", info.getRole() + "");
            }
        }

        HttpUtils.post("https://www.circle-host.example:8018/ycsj_platform_nce2/YinMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error only the overlay goes away; llConent stays hidden and a toast is shown.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The content is revealed for every response, even one that later fails to parse
                // or carries a non-200 state.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                if (llConent != null && llConent.getVisibility() != View.VISIBLE)
                    llConent.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(response)) {
                    Log.i("test", "服务器返回数据为空");
                } else {
                    PersonInfo status = null;
                    try {
                        status = GsonUtil.jsonToBean(response, PersonInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast("数据解析异常", false);
                    }

                    if (status != null) {
                        if ("200".equals(status.getState())) {

                            infoData = status.getData();
                            if (infoData != null) {
                                // initData runs only for state 200 with data, so otherwise the
                                // views keep what the layout gives them.
                                initData();
                            }
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + status.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + status.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void initData() {

        ImageUtil.displayImage(this, ivHead, infoData.getStudent_icon());

        if (TextUtils.isEmpty(infoData.getStudent_name()))
            tvName.setText("暂无姓名");
        else
            tvName.setText(infoData.getStudent_name());

        // The user_id fills the telephone field. With disablegroup "1" and someone else's id,
        // characters 3 to 6 are masked: "13812345678" becomes "138****5678". replace clamps the
        // end to the length, so "12345" becomes "123****", and the id needs at least three
        // characters.
        if (TextUtils.isEmpty(infoData.getUser_id())) {
            tvTel.setText("暂无电话");
        } else if ("1".equals(SPUtil.getString(this, "disablegroup"))) {
            if (!infoData.getUser_id().equals(AccountUtils.getAccount(this))) {
                String userid = infoData.getUser_id();
                StringBuilder sb = new StringBuilder(userid);
                sb.replace(3, 7, "****");
                tvTel.setText(sb.toString());
            } else {
                tvTel.setText(infoData.getUser_id());
            }
        } else {
            tvTel.setText(infoData.getUser_id());
        }

        // Empty picture fields are skipped, so the list holds zero to three URLs in the order 1,
        // 2, 3.
        List<String> data = new ArrayList<>();
        if (!TextUtils.isEmpty(infoData.getPicture1())) data.add(infoData.getPicture1());
        if (!TextUtils.isEmpty(infoData.getPicture2())) data.add(infoData.getPicture2());
        if (!TextUtils.isEmpty(infoData.getPicture3())) data.add(infoData.getPicture3());

        if (data.size() != 0) {
            rv.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rv.setLayoutManager(manager);
            PicRvAdapter adapter = new PicRvAdapter(this, R.layout.base_rv_circle, data);
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // infoData is non-null here because initData runs only after it is set; any
                    // circletype other than 1 or 2 without accid opens the circle with no extras.
                    Intent intent = new Intent(PersonInfoActivity.this, PersonCircleActivity.class);
                    if (!TextUtils.isEmpty(sessionId)) {
                        intent.putExtra("acc2", sessionId.substring(0, sessionId.length() - 1));
                        intent.putExtra("role2", sessionId.substring(sessionId.length() - 1));
                        intent.putExtra("name", tvName.getText().toString());
                        intent.putExtra("icon", infoData.getStudent_icon());
                    } else if (2 == SPUtil.getInt(PersonInfoActivity.this, "circletype")) {//title为个人成长圈
                        intent.putExtra("acc2", info.getUser_id() + "");
                        intent.putExtra("role2", info.getRole() + "");
                        intent.putExtra("name", tvName.getText().toString());
                        intent.putExtra("icon", infoData.getStudent_icon());
                    } else if (1 == SPUtil.getInt(PersonInfoActivity.this, "circletype")) {//title为我的成长圈
                        intent.putExtra("acc2", AccountUtils.getAccount(PersonInfoActivity.this));
                        intent.putExtra("role2", AccountUtils.getRole(PersonInfoActivity.this));
                        intent.putExtra("name", AccountUtils.getName(PersonInfoActivity.this));
                        intent.putExtra("icon", AccountUtils.getIcon(PersonInfoActivity.this));
                    }

                    startActivity(intent);
                }
            });

        } else {
            // INVISIBLE keeps the row's space in the layout, where GONE would let it collapse.
            rv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_personinfo) {

            Intent intent = new Intent(PersonInfoActivity.this, PersonCircleActivity.class);
            // Precedence is accid, then circletype 2, then 1. Any other circletype opens the
            // circle with no extras. The first two branches read infoData, and pass no icon when
            // no successful response has arrived.
            if (!TextUtils.isEmpty(sessionId)) {
                intent.putExtra("acc2", sessionId.substring(0, sessionId.length() - 1));
                intent.putExtra("role2", sessionId.substring(sessionId.length() - 1));
                intent.putExtra("name", tvName.getText().toString());
                intent.putExtra("icon", infoData != null ? infoData.getStudent_icon() : null);
            } else if (2 == SPUtil.getInt(this, "circletype")) {//title为个人成长圈
                intent.putExtra("acc2", info.getUser_id() + "");
                intent.putExtra("role2", info.getRole() + "");
                intent.putExtra("name", tvName.getText().toString());
                intent.putExtra("icon", infoData != null ? infoData.getStudent_icon() : null);
            } else if (1 == SPUtil.getInt(this, "circletype")) {//title为我的成长圈
                intent.putExtra("acc2", AccountUtils.getAccount(PersonInfoActivity.this));
                intent.putExtra("role2", AccountUtils.getRole(PersonInfoActivity.this));
                intent.putExtra("name", AccountUtils.getName(PersonInfoActivity.this));
                intent.putExtra("icon", AccountUtils.getIcon(PersonInfoActivity.this));
            }
            startActivity(intent);
        }
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }
}
