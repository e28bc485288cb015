/*
 * Shows another user's profile card: it reads an "accid" extra, splits it into an account and a
 * role, posts them with type 7, and on a response whose state is "1" fills the avatar, name and a
 * masked phone number. initView must run before http, because both the request parameters and the
 * response callback use fields it sets. A loading overlay covers the screen from initView until
 * either callback hides it. The close icon finishes the activity.
 */
package com.velmelio.student.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StPersonInfoRvAdatpter;
import com.velmelio.student.bean.PersonDetailsInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentPersonDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlLoading;
    private CircleImageView ivHead;
    private ImageView rlClose;
    private TextView tvPhone;
    private TextView tvName;
    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private StPersonInfoRvAdatpter adatpter;
    private List<String> mUrls;
    private String accid;
    private String account;
    private String role;

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_person_details;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        //设置刷新加载监听
        initSrf();
        // Runs after initView, so account and role are already filled; if accid was missing they
        // are still null when put into the map.
        http();
    }

    private void http() {
        Map<String, String> param = new HashMap<>();
        param.put("type", "7");
        param.put("c", account); // 账号
        param.put("role", role); // 账号类型
        param.put("platform", "8");
        HttpUtils.post("https://www.app-server.example:8018/ycsj_count_nce2/Nce2CountMsg", param, StudentPersonDetailsActivity.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                // setData runs inside this try, so an exception while filling the views, including
                // from the masking step, is caught and logged here.
                try {
                    // Only a non-empty body whose parsed state equals "1" reaches setData; any
                    // other state is only logged, and the overlay is already hidden either way.
                    if (!TextUtils.isEmpty(response)) {
                        PersonDetailsInfo personDetailsInfo = GsonUtil.jsonToBean(response, PersonDetailsInfo.class);
                        if (personDetailsInfo != null) {
                            if ("1".equals(personDetailsInfo.getState())) {
                                setData(personDetailsInfo);
                            } else {
                                Log.i("test", "" + personDetailsInfo.getState());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
            }
        });
    }

    private void setData(PersonDetailsInfo personDetailsInfo) {
        ImageUtil.displayImage(this, ivHead, personDetailsInfo.getIcon());
        tvName.setText(personDetailsInfo.getName());
        // The user_id field is shown as the phone number. StringBuffer.replace swaps characters 3
        // to 7 for five asterisks and clamps the end to the length, so "12345678901" becomes
        // "123*****901".
        String phone = personDetailsInfo.getUser_id();
        StringBuffer sb = new StringBuffer(phone);
        sb.replace(3, 8, "*****");
        tvPhone.setText(sb.toString());
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, null);
    }

    public void initView() {
        // The last character of accid is the role and everything before it is the account, e.g.
        // "abc1" gives account "abc" and role "1"; an empty or missing extra leaves both null.
        accid = getIntent().getStringExtra("accid");
        if (!TextUtils.isEmpty(accid)) {
            account = accid.substring(0, accid.length() - 1);
            role = accid.substring(accid.length() - 1);
        }
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // The overlay starts visible and is hidden only by the request callbacks.
        rlLoading.setVisibility(View.VISIBLE);
        rlClose = (ImageView) findViewById(R.id.rl_close);
        rlClose.setOnClickListener(this);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rv = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_close) {
            finish();
        }
    }
}
