/*
 * Lists the user's notifications with pull-to-refresh and paged loading, and can delete them all
 * on the server. init binds the views with the loading overlay visible and registers this activity
 * for refresh. It then creates the empty list, empty view and adapter, and requests page 0. The
 * single list in oldDatas is shared by the adapter and every load. The first load appends to it
 * and hands the adapter to BqaManager.setRv, while refresh and load more pass each new page to
 * BqaManager.updateRvBySmf. Deleting asks for confirmation in a popup and posts a delete request.
 * On "200" it empties the list and redraws the adapter.
 */
package com.velmelio.student.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StNotifyAdapter;
import com.velmelio.student.bean.NotifyInfo;
import com.velmelio.student.bean.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentNotifyActivity extends BaseActivity implements View.OnClickListener,SrfManager.OnPullRefreshListener,OnloadingMoreListener {
    private RecyclerView rv;
    private ImageView iv_back;
    /**
     * Zero-based page number of the most recent request, shared by all three request kinds.
     */
    private int page=0;
    private SmartRefreshLayout srf;
    /**
     * Backing list owned by this activity and given to the adapter. Loads and deletes change it in
     * place, so the adapter sees every change.
     */
    private List<NotifyInfo.DataBean> oldDatas;
    private ImageView iv_delete;
    private StNotifyAdapter adapter;
    private View emptyView;
    private RelativeLayout rlLoading;

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_notify;
    }

    @Override
    protected void init() {

        showContent();
        initview();
        initSrl();
        initRv();
        // initRv must run before this, so that oldDatas and adapter exist when the response
        // arrives.
        http(BqaManager.NORML);

    }

    // method: 272 initial load, 288 pull refresh, 304 load more
    private void http(final int method) {

        // Initial load and refresh restart at page 0. Load more advances page before sending, so
        // the first load more asks for page 1. A load more that fails with a network error steps
        // the counter back.
        if (method==BqaManager.NORML||method==BqaManager.PULLREFRESH){
            page=0;
        }else {
            page++;
        }
        Map<String,String> map = new HashMap<>();
        map.put("type","2");

        map.put("acc",AccountUtils.getAccount(this));
        // Role is sent as the fixed "0" here, while cleanAction sends the stored role.
        map.put("role","0");
        map.put("page", page+"");
        map.put("platform", "8");

        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/NewsInfoMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading!=null){
                    rlLoading.setVisibility(View.GONE);
                }
                // Worked example: after two successful load-mores, page is 2. A third sets it to 3
                // and fails, and it is stepped back to 2, so the next try asks for 3 again.
                if (method==BqaManager.LOADINDGMORE&&page>0){
                    page--;
                }
                UiUtils.Toast("网络错误",false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The overlay is hidden on every response, including refresh and load more, where
                // it is already gone.
                if (rlLoading!=null){
                    rlLoading.setVisibility(View.GONE);

                }
                NotifyInfo info=null;
                try {
                    info = GsonUtil.jsonToBean(response, NotifyInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
                if (info != null) {
                    if ("200".equals(info.getState())) {
                        List<NotifyInfo.DataBean> data = info.getData();

                        // The first load appends to the empty list and passes the adapter and
                        // RecyclerView to setRv. Refresh and load more instead hand the method
                        // code, the layout, the list and the new page to updateRvBySmf.
                        if(method==BqaManager.NORML){
                            oldDatas.addAll(data);
                            BqaManager.setRv(emptyView,StudentNotifyActivity.this,adapter,rv,StudentNotifyActivity.this);

                        }else {
                            BqaManager.updateRvBySmf(method,srf,rv,oldDatas,data,adapter);
                        }



                    }else {
                        Log.i("test",info.getState());
                    }
                }
            }
        });
    }

    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rv = (RecyclerView) findViewById(R.id.rv);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);

    }

    private void initSrl() {
        // Registers this activity as the pull listener, so a pull calls onRefresh and re-requests
        // page 0.
        SrfManager.setSmartByPullListener(srf,this);
    }

    /**
     * The adapter is not set on rv here. The first successful load passes both to
     * BqaManager.setRv.
     */
    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);

        adapter = new StNotifyAdapter(this,R.layout.student_rv_notify,oldDatas);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_delete) {
            doDeleteNoticeAction();
        }
    }

    private void doDeleteNoticeAction() {
        // With nothing loaded, only a toast is shown and no popup opens, so no delete request is
        // sent.
        if (oldDatas==null||oldDatas.size()==0){
            UiUtils.Toast("没有通知消息需要删除",false);
            return;
        }else {
            // The close icon only dismisses the popup. Confirm calls cleanAction, which dismisses
            // it once the request ends.
            PopUpManager.showPop(this, R.layout.st_pop_clean_cach, 0.3f, this, new PopUpManager.onGetViewListener() {
                @Override
                public void getChildView(View view, int layoutResId) {
                    ImageView closeView = (ImageView) view.findViewById(R.id.lv_close);
                    TextView tvMsg = (TextView) view.findViewById(R.id.tv_message);
                    tvMsg.setText("确定删除所有通知吗?");
                    Button button = (Button) view.findViewById(R.id.bt_commit);

                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopUpManager.dismiss();
                        }
                    });
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cleanAction();
                        }
                    });

                }
            });
        }


    }

    private void cleanAction() {

        // The delete request sends type "3" with the stored account and role, and carries no page
        // or item ids.
        Map<String,String> map = new HashMap<>();
        map.put("type","3");
        map.put("acc",AccountUtils.getAccount(this));
        map.put("role",AccountUtils.getRole(this));
        map.put("platform", "8");
        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/NewsInfoMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The popup is dismissed on error and on every response, so it never stays open
                // after the request ends.
                PopUpManager.dismiss();
                UiUtils.Toast("删除失败,网络错误",false);
            }

            @Override
            public void onResponse(String response, int id) {
                PopUpManager.dismiss();
                if (!TextUtils.isEmpty(response)){
                    ResultInfo info=null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.state)) {

                                // The list is cleared in place, not replaced, so the adapter's
                                // reference stays valid. page is left as it is, and the next
                                // refresh sets it to 0.
                                if (oldDatas!=null){
                                    oldDatas.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                UiUtils.Toast("删除成功",false);

                        }else {
                            UiUtils.Toast("删除失败,错误码是:"+info.state,false);

                            Log.i("test","错误码是:"+info.state);
                        }
                    }

                }
            }
        });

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
    public void onLoadMore() {
        // Each load-more callback advances page by one inside http before the request is sent.
        http(BqaManager.LOADINDGMORE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        http(BqaManager.PULLREFRESH);

    }
}
