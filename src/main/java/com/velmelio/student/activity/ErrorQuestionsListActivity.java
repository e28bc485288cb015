/*
 * Shows a student's wrong answers for one lesson as swipeable pages with a position label and a
 * progress bar. init wires the views, reads the lesson id and class number from the intent, then
 * posts a request. A state of "200" builds one fragment per supported question type, attaches them
 * to the pager and broadcasts an update event; each fragment receives the whole data block as JSON
 * plus its index. A delete event removes the matching entry from the cached errorInfo and rebuilds
 * fragments and pager from it, while class loading and a class picker popup share classInfos and
 * popSelectedPos.
 */
package com.velmelio.student.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.student.R;
import com.velmelio.student.adapter.ClassGvAdapter;
import com.velmelio.student.bean.ClassInfo;
import com.velmelio.student.bean.ErrorQuestionsListInfo;
import com.velmelio.student.fragment.StudentErrorConjunctionsFragment;
import com.velmelio.student.fragment.StudentErrorSingleChooseFragment;
import com.velmelio.student.fragment.StudentErrorTranslateFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ErrorQuestionsListActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Event message that makes busEvent remove one question and rebuild the pager.
     */
    public static final String DELREFLASH = "delreflash";
    private ImageView ivBack;
    private List<Fragment> mFragments;//fragment集合

    /**
     * Index of the currently selected page, updated in onPageSelected.
     */
    private int pos = 0;
    private SuperViewPager vp;
    private VpCommonAdapter adapter;
    private TextView tvPos;
    private ZzHorizontalProgressBar pb;
    private Handler handler = new Handler();
    /**
     * Set only when httpClass receives a non-empty class list.
     */
    private boolean isLoadClassCompleted;//设置班级是否加载完成
    /**
     * Index of the class chosen in the popup; syncClassGvState marks exactly this entry as
     * selected.
     */
    private int popSelectedPos = 0;
    private ClassGvAdapter classGvAdapter;
    private LinearLayout llTitle;
    private List<ClassInfo.ListBean> classInfos;
    private String lessonId;
    private String classNum;
    public static final String GRADEID = "gradeid";
    public static final String LESSONID = "lessonid";
    /**
     * Kept after a successful load so busEvent can edit the list and rebuild; it stays null until
     * then.
     */
    private ErrorQuestionsListInfo errorInfo;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_error_questions_list;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {

        // Views must exist before the request, since its callback writes to the label, progress
        // bar and pager; the intent values must be read before http sends them as parameters.
        initView();
        initIntent();
        http();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        vp = (SuperViewPager) findViewById(R.id.vp);
        tvPos = (TextView) findViewById(R.id.tv_vp_pos);
        vp.addOnPageChangeListener(this);
        pb = (ZzHorizontalProgressBar) findViewById(R.id.pb);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
    }
    private void initIntent() {
        lessonId = getIntent().getStringExtra(LESSONID);
        classNum = getIntent().getStringExtra("num");
        Log.i("test",classNum);

    }
    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    /**
     * Parameters combine the stored account, role and token with the lessonId and classNum taken
     * from the intent.
     */
    private void http() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "32");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("lessonId", lessonId);
        params.put("classNum", classNum);
        params.put("role", AccountUtils.getRole(this));
        params.put("apptoken", AccountUtils.getToken(this));
        params.put("platform", "8");

        HttpUtils.post("https://www.app-host.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast("网络错误", false);

            }

            @Override
            public void onResponse(String response, int id) {
                showContent();
                ErrorQuestionsListInfo info = null;
                try {
                    info = GsonUtil.jsonToBean(response, ErrorQuestionsListInfo.class);
                } catch (Exception e) {

                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
                Log.i("test", "错题集：" + response);
                // A parse failure leaves info null and nothing is shown; a state other than "200"
                // is only logged.
                if (info != null) {
                    if ("200".equals(info.getState())) {//如果成功
                        // Fragments are built before initVp, which hands this list to the adapter.
                        initFragments(info);
                        initVp();
                        errorInfo = info;
                        //发布一条消息
                        BusInfo msg=new BusInfo();
                        // Announces on the event bus, with NewConceptTwoActivity.UPDATE as the
                        // type, that the error list has loaded.
                        msg.setType(NewConceptTwoActivity.UPDATE);
                        EventBus.getDefault().post(msg);
                    } else {
                        Log.i("test", info.getState() + "");
                    }
                }
            }
        });
    }

    private void initFragments(ErrorQuestionsListInfo info) {
        // A fresh list is created on every call, so a rebuild after a delete keeps no old pages.
        mFragments = new ArrayList<>();


        // An absent or empty list leaves zero pages and resets the label to 0/0 and the bar to 0.
        if (info.getData().getError_list() == null || info.getData().getError_list().size() == 0) {
            UIHelper.showToast(this, "目前没有产生错题");
            tvPos.setText("0/0");
            pb.setProgress(0);
        } else {
            for (int i = 0; i < info.getData().getError_list().size(); i++) {
                String type = info.getData().getError_list().get(i).getType();
                // Only types 29, 30 and 31 get a page; entries of any other type are skipped, so
                // the page count can be smaller than the list size, while i still points into
                // error_list.
                if ("29".equals(type)) {//连词成句
                    mFragments.add(StudentErrorConjunctionsFragment.newInstance(GsonUtil.objectToJson(info.getData()), i));
                } else if ("30".equals(type)) {//翻译题
                    mFragments.add(StudentErrorTranslateFragment.newInstance(GsonUtil.objectToJson(info.getData()), i));
                } else if ("31".equals(type)) {//选择题
                    mFragments.add(StudentErrorSingleChooseFragment.newInstance(GsonUtil.objectToJson(info.getData()), i));
                }
            }

            tvPos.setText("1/" + mFragments.size());
            // Progress is the first page's share, e.g. 4 pages gives (int)(1/4f*100) = 25.
            pb.setProgress((int) (1 / (float) mFragments.size() * 100));
        }

    }

    private void initVp() {
        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // Keeps every page alive off screen, so none is recreated while swiping.
        vp.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The label uses a 1-based position, e.g. position 2 of 5 pages gives 3/5 and
        // (int)(3/5f*100) = 60.
        pos = position;
        if (pos != mFragments.size()) {
            tvPos.setText((pos + 1) + "/" + mFragments.size());
            pb.setProgress((int) ((float) (pos + 1) / (float) mFragments.size() * 100));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        //处理发布的消息
        if (info == null) {
            return;
        }
        if (DELREFLASH.equals(info.msg)) {//刷新
            // The event position indexes error_list and is checked against the error_list size.
            if (info.getPos() < errorInfo.getData().getError_list().size()) {//如果刷新位置小于现有数量
                // The removal edits the cached errorInfo, then fragments and pager are rebuilt
                // from it.
                errorInfo.getData().getError_list().remove(info.getPos());
                initFragments(errorInfo);
                if(errorInfo.getData().getError_list().size()==0){
                    UIHelper.showToast(this,"已移除所有错题");
                }
                initVp();
                // After deleting index 3 the pager moves to index 2, the page before the removed
                // one; deleting index 0 sets no page explicitly.
                if (info.getPos() != 0){
                    vp.setCurrentItem(info.getPos() - 1);
                }
            }

        }
    }

    /**
     * 网络加载数据
     */
    private void httpClass() {
        // Fetches the account's class list (type 5) along with the user type and platform.
        Map<String, String> params = new HashMap<>();
        params.put("type", "5");
        params.put("c", AccountUtils.getAccount(this));
        params.put("user_type", AccountUtils.getUserType(this));
        params.put("platform", "8");
        HttpUtils.post("https://www.app-host.example:8018/ycsj_platform_nce2/Nce2KjMsg", params, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast(BaseApplication.ERROR, false);

            }

            @Override
            public void onResponse(String response, int id) {
                ClassInfo info = null;
                try {
                    info = GsonUtil.jsonToBean(response, ClassInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (info != null) {
                    // Status "1" means success; an empty list shows a toast and leaves
                    // isLoadClassCompleted false.
                    if ("1".equals(info.getStatus())) {//如果等于1说明成功
                        classInfos = info.getList();
                        if (classInfos == null || classInfos.size() == 0) {
                            UiUtils.Toast("没有班级数据", false);
                            return;

                        }
                        isLoadClassCompleted = true;//设置数据加载完成
                    } else {
                        UiUtils.Toast("服务器返回异常,状态码是:" + info.getStatus(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + info.getStatus());

                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Marks only the popSelectedPos entry as selected so the grid highlights a single class.
     */
    private void syncClassGvState() {
        for (int i = 0; i < classInfos.size(); i++) {
            if (popSelectedPos == i) {
                classInfos.get(i).setSelected(true);
            } else {
                classInfos.get(i).setSelected(false);
            }
        }
    }

    /**
     * 选择班级
     */
    private void onChoiceClass() {
        // No popup is shown until classes have been loaded.
        if (classInfos == null || classInfos.size() == 0) {
            return;
        }
        PopUpManager.showPop(this, R.layout.student_pop_class, 0.3f, llTitle, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {

                MyGridView gv = (MyGridView) view.findViewById(R.id.gv);
                // Selection flags are synced before the adapter is built, so the grid opens with
                // the current choice highlighted.
                syncClassGvState();
                classGvAdapter = new ClassGvAdapter(ErrorQuestionsListActivity.this, classInfos, R.layout.student_gv_class);
                gv.setAdapter(classGvAdapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popSelectedPos = position;
                        // The new choice is applied to the flags and the adapter is told to
                        // redraw.
                        syncClassGvState();
                        classGvAdapter.notifyDataSetChanged();
                        //延迟关闭弹窗
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 100 ms after the tap, after the adapter has been told to
                                // redraw with the new selection.
                                PopUpManager.dismiss();
                            }
                        }, 100);
                    }
                });

            }
        });

    }
}
