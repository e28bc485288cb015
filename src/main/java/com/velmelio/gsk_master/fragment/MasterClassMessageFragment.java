/*
 * Lists statistics for ten classes in a RecyclerView. lazyInit binds the views, creates the empty
 * oldDatas list, attaches the pull listener and reads account and role from the arguments written
 * by newInstance. It then posts a request with type "29". On a parsed response with state "1",
 * initData turns the ten per-class beans and the classes name list into MsgInfo rows in oldDatas.
 * initRv then builds the adapter over that list, and BqaManager.setRv attaches it to the
 * RecyclerView together with an empty view. Every other outcome removes the spinner and leaves the
 * RecyclerView without an adapter.
 */
package com.velmelio.gsk_master.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.utils.TextUtils;
import com.github.aakira.expandablelayout.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.ClassMsgRvAdapter;
import com.velmelio.gsk_master.bean.ClassMsgInfo;
import com.velmelio.gsk_master.bean.MsgInfo;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 类：    消息管理 -> 班级信息
 */
public class MasterClassMessageFragment extends LazyBaseFragment {
    private SmartRefreshLayout srf;
    private AVLoadingIndicatorView avi;
    private RecyclerView rv;
    private RelativeLayout rlLoading;
    /**
     * Inflated in initRv without a parent and handed to BqaManager.setRv; it stays null until a
     * successful response.
     */
    private View emptyView;

    // 动态的数据
    private List<MsgInfo> oldDatas;
    /**
     * Stays null until the first fully successful response, since only initRv creates it.
     */
    private ClassMsgRvAdapter adapter;

    // 传进来的参数
    private String role;
    /**
     * Used twice: it is sent as "c" in the request and passed to the adapter's constructor.
     */
    private String account;

    //=============================================================================================
    public static final MasterClassMessageFragment newInstance(String account, String role) {
        // Every call returns a new instance that carries its own account and role.
        MasterClassMessageFragment fragment = new MasterClassMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("c", account);
        bundle.putString("role", role);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.master_fragment_class_msg;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstance) {
        // The order matters: initView creates oldDatas before the request can fill it, and
        // initIntent sets account and role before http() builds the request.
        showContent();

        //初始化控件
        initView(view);

        //初始化刷新/加载
        initSrf();

        //intent数据
        initIntent();

        //网络请求
        http();
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    public void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        srf = (SmartRefreshLayout) view.findViewById(R.id.srf);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);

        // Created here, before http() runs, so initData always has a list to append to.
        oldDatas = new ArrayList<MsgInfo>();
    }

    private void initSrf() {
        // No listener is passed, so a pull on the refresh layout does not call http() from this
        // class.
        SrfManager.setSmartByPullListener(srf, null);
    }

    private void initIntent() {
        // These are the same keys newInstance wrote: "c" for the account and "role" for the role.
        role = getArguments().getString("role");
        account = getArguments().getString("c");

    }

    /**
     * Called only after initData succeeds, so the adapter is constructed with oldDatas already
     * holding the ten rows.
     */
    private void initRv() {
        //找emptyView
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view_white_bg, null);

        // 设置adapter
        adapter = new ClassMsgRvAdapter(getContext(), account, R.layout.master_rv_class_msg, oldDatas);

    }

    private void http() {
        Map<String, String> map = new HashMap<>();
        // Same endpoint as the base-info request; only the type value "29" differs.
        map.put("type", "29");
        map.put("c", account);
        map.put("role", role);
        HttpUtils.post("https://www.school-stats.example:8018/ycsj_count_nce2/Nce2CountMsg", map, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request hides the spinner and shows a generic error toast. No adapter
                // is created, so the RecyclerView stays empty.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The spinner is removed before any parsing, so every response branch below,
                // including the failing ones, ends with it hidden.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                // When the body is empty or does not parse into ClassMsgInfo, only a log line is
                // written, and neither initData nor initRv runs.
                if (!TextUtils.isEmpty(response)) {
                    Log.i("test", "返回:" + response);
                    ClassMsgInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ClassMsgInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        info = null;
                    }
                    if (info != null) {
                        // Only state "1" builds the list. Any other state is shown in a toast that
                        // includes its value, and the list is left unset.
                        if ("1".equals(info.getState())) {

                            // classes supplies display names by position: index 0 names class1 and
                            // index 9 names class10.
                            List<String> classes = info.getClasses();
                            // Any RuntimeException from initData is logged and toasted, for
                            // example fewer than ten names or a null classN bean. The return then
                            // skips initRv and setRv, so no adapter is attached.
                            try {
                                initData(info, classes);
                            } catch (RuntimeException e) {
                                Log.i("test", "数据解析异常");
                                UiUtils.Toast(BaseApplication.ERROR, false);
                                return;
                            }
                            // The adapter is built only at this point, once oldDatas holds the
                            // rows and before setRv needs it.
                            initRv();

                            // Receives the empty view and adapter that initRv has just created,
                            // together with the RecyclerView bound in initView.
                            BqaManager.setRv(emptyView, getContext(), adapter, rv);
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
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

    /**
     * Builds exactly ten rows from the fixed fields class1 to class10, pairing each with the name
     * at the same index in list. Because it reads list indexes 0 to 9, list needs at least ten
     * entries, and each classN bean must be non-null. Example: with eleven names, the eleventh is
     * ignored; with nine, list.get(9) throws.
     */
    private void initData(ClassMsgInfo info, List<String> list) {

        // Every block copies the same eight bean fields plus the class name. Only the bean getter
        // and the list index change from block to block.
        MsgInfo msgInfo1 = new MsgInfo();
        ClassMsgInfo.Class1Bean class1 = info.getClass1();
        msgInfo1.className = list.get(0);
        msgInfo1.averageAttendance = class1.getAverageAttendance();     //班级平均出勤率
        msgInfo1.averageSelef = class1.getAverageSelef();
        msgInfo1.icon = class1.getIcon();
        msgInfo1.num = class1.getNum();
        msgInfo1.payyes = class1.getPayyes();
        msgInfo1.payno = class1.getPayno();
        msgInfo1.name = class1.getName();
        msgInfo1.averageExam = class1.getAverageExam();                 //班级平均考试成绩
        // Rows are appended, so the adapter shows class1 first and class10 last.
        oldDatas.add(msgInfo1);

        MsgInfo msgInfo2 = new MsgInfo();
        ClassMsgInfo.Class2Bean class2 = info.getClass2();
        msgInfo2.className = list.get(1);
        msgInfo2.averageAttendance = class2.getAverageAttendance();     //班级平均出勤率
        msgInfo2.averageSelef = class2.getAverageSelef();
        msgInfo2.icon = class2.getIcon();
        msgInfo2.num = class2.getNum();
        msgInfo2.payyes = class2.getPayyes();
        msgInfo2.payno = class2.getPayno();
        msgInfo2.name = class2.getName();
        msgInfo2.averageExam = class2.getAverageExam();                 //班级平均考试成绩
        oldDatas.add(msgInfo2);

        MsgInfo msgInfo3 = new MsgInfo();
        ClassMsgInfo.Class3Bean class3 = info.getClass3();
        msgInfo3.className = list.get(2);
        msgInfo3.averageAttendance = class3.getAverageAttendance();     //班级平均出勤率
        msgInfo3.averageSelef = class3.getAverageSelef();
        msgInfo3.icon = class3.getIcon();
        msgInfo3.num = class3.getNum();
        msgInfo3.payyes = class3.getPayyes();
        msgInfo3.payno = class3.getPayno();
        msgInfo3.name = class3.getName();
        msgInfo3.averageExam = class3.getAverageExam();                 //班级平均考试成绩
        oldDatas.add(msgInfo3);

        MsgInfo msgInfo4 = new MsgInfo();
        ClassMsgInfo.Class4Bean class4 = info.getClass4();
        msgInfo4.className = list.get(3);
        msgInfo4.averageAttendance = class4.getAverageAttendance();     //班级平均出勤率
        msgInfo4.averageSelef = class4.getAverageSelef();
        msgInfo4.icon = class4.getIcon();
        msgInfo4.num = class4.getNum();
        msgInfo4.payyes = class4.getPayyes();
        msgInfo4.payno = class4.getPayno();
        msgInfo4.name = class4.getName();
        msgInfo4.averageExam = class4.getAverageExam();                 //班级平均考试成绩
        oldDatas.add(msgInfo4);

        MsgInfo msgInfo5 = new MsgInfo();
        ClassMsgInfo.Class5Bean class5 = info.getClass5();
        msgInfo5.className = list.get(4);
        msgInfo5.averageAttendance = class5.getAverageAttendance();     //班级平均出勤率
        msgInfo5.averageSelef = class5.getAverageSelef();
        msgInfo5.icon = class5.getIcon();
        msgInfo5.num = class5.getNum();
        msgInfo5.payyes = class5.getPayyes();
        msgInfo5.payno = class5.getPayno();
        msgInfo5.name = class5.getName();
        msgInfo5.averageExam = class5.getAverageExam();                 //班级平均考试成绩
        oldDatas.add(msgInfo5);

        MsgInfo msgInfo6 = new MsgInfo();
        ClassMsgInfo.Class6Bean class6 = info.getClass6();
        msgInfo6.className = list.get(5);
        msgInfo6.averageAttendance = class6.getAverageAttendance();     //班级平均出勤率
        msgInfo6.averageSelef = class6.getAverageSelef();
        msgInfo6.icon = class6.getIcon();
        msgInfo6.num = class6.getNum();
        msgInfo6.payyes = class6.getPayyes();
        msgInfo6.payno = class6.getPayno();
        msgInfo6.name = class6.getName();
        msgInfo6.averageExam = class6.getAverageExam();                 //班级平均考试成绩
        oldDatas.add(msgInfo6);

        MsgInfo msgInfo7 = new MsgInfo();
        ClassMsgInfo.Class7Bean class7 = info.getClass7();
        msgInfo7.className = list.get(6);
        msgInfo7.averageAttendance = class7.getAverageAttendance();     //班级平均出勤率
        msgInfo7.averageSelef = class7.getAverageSelef();
        msgInfo7.icon = class7.getIcon();
        msgInfo7.num = class7.getNum();
        msgInfo7.payyes = class7.getPayyes();
        msgInfo7.payno = class7.getPayno();
        msgInfo7.name = class7.getName();
        msgInfo7.averageExam = class7.getAverageExam();                 //班级平均考试成绩
        oldDatas.add(msgInfo7);

        MsgInfo msgInfo8 = new MsgInfo();
        ClassMsgInfo.Class8Bean class8 = info.getClass8();
        msgInfo8.className = list.get(7);
        msgInfo8.averageAttendance = class8.getAverageAttendance();     //班级平均出勤率
        msgInfo8.averageSelef = class8.getAverageSelef();
        msgInfo8.icon = class8.getIcon();
        msgInfo8.num = class8.getNum();
        msgInfo8.payyes = class8.getPayyes();
        msgInfo8.payno = class8.getPayno();
        msgInfo8.name = class8.getName();
        msgInfo8.averageExam = class8.getAverageExam();                 //班级平均考试成绩
        oldDatas.add(msgInfo8);

        MsgInfo msgInfo9 = new MsgInfo();
        ClassMsgInfo.Class9Bean class9 = info.getClass9();
        msgInfo9.className = list.get(8);
        msgInfo9.averageAttendance = class9.getAverageAttendance();     //班级平均出勤率
        msgInfo9.averageSelef = class9.getAverageSelef();
        msgInfo9.icon = class9.getIcon();
        msgInfo9.num = class9.getNum();
        msgInfo9.payyes = class9.getPayyes();
        msgInfo9.payno = class9.getPayno();
        msgInfo9.name = class9.getName();
        msgInfo9.averageExam = class9.getAverageExam();                 //班级平均考试成绩
        oldDatas.add(msgInfo9);

        MsgInfo msgInfo10 = new MsgInfo();
        ClassMsgInfo.Class10Bean class10 = info.getClass10();
        msgInfo10.className = list.get(9);
        msgInfo10.averageAttendance = class10.getAverageAttendance();     //班级平均出勤率
        msgInfo10.averageSelef = class10.getAverageSelef();
        msgInfo10.icon = class10.getIcon();
        msgInfo10.num = class10.getNum();
        msgInfo10.payyes = class10.getPayyes();
        msgInfo10.payno = class10.getPayno();
        msgInfo10.name = class10.getName();
        msgInfo10.averageExam = class10.getAverageExam();                 //班级平均考试成绩
        oldDatas.add(msgInfo10);

        // Runs after all rows exist. Each row in oldDatas gets its own interpolator, created by
        // the expandable-layout Utils with the same constant argument.
        for (int i = 0; i < oldDatas.size(); i++) {
            oldDatas.get(i).interpolator = Utils.createInterpolator(9);
        }
    }

}
