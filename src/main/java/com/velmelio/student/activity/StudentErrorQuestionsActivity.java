/*
 * Shows the student's wrong answers for one lesson as swipeable pages. init binds the views, reads
 * the lesson id from the intent and posts a request. A state "200" response becomes one fragment
 * per supported question, placed in the ViewPager, and the response is kept in errorInfo. Each
 * page change updates an "n/total" label and a percentage progress bar. A DELREFLASH bus event
 * removes one item from the cached list and rebuilds every page from it.
 */
package com.velmelio.student.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.student.R;
import com.velmelio.student.bean.ErrorQuestionsInfo;
import com.velmelio.student.fragment.StudentErrorConjunctionsFragment;
import com.velmelio.student.fragment.StudentErrorSingleChooseFragment;
import com.velmelio.student.fragment.StudentErrorTranslateFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 错题回顾
 */
public class StudentErrorQuestionsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String GRADEID = "gradeid";
    public static final String LESSONID = "lessonid";
    private ImageView ivBack;
    private SuperViewPager vp;
    private VpCommonAdapter adapter;
    private List<Fragment> mFragments;
    /**
     * Cached parsed response. busEvent edits its error list in place, so a successful response
     * must have set it first.
     */
    private ErrorQuestionsInfo errorInfo;
    private String gradeId;
    private String lessonId;
    private TextView tvPos;
    private ZzHorizontalProgressBar pb;
    /**
     * Last page index reported by onPageSelected.
     */
    private int pos = 0;
    private Handler handler = new Handler();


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
        return R.layout.student_activity_error_questions;
    }

    @Override
    protected void init() {
        initView();
        initIntent();
        // http() must run after initView and initIntent, because it sends lessonId and its
        // callback writes to the bound views.
        http();
    }

    public void initView(){
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        vp = (SuperViewPager)findViewById(R.id.vp);
        tvPos = (TextView)findViewById(R.id.tv_vp_pos);
        vp.addOnPageChangeListener(this);
        pb = (ZzHorizontalProgressBar)findViewById(R.id.pb);

    }

    private void initIntent(){
        lessonId = getIntent().getStringExtra(LESSONID);
    }

    private void http(){

        Map<String, String> map = new HashMap<>();
        map.put("type","31");
        map.put("acc",AccountUtils.getAccount(this));
        map.put("lessonId",lessonId);
        map.put("role",AccountUtils.getRole(this));
        map.put("apptoken",AccountUtils.getToken(this));
        map.put("platform","8");

        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The content view is shown before parsing. A parse failure or a non-200 state
                // therefore leaves an empty content page, not an error view.
                showContent();
                ErrorQuestionsInfo info = null;
                try {
                    info = GsonUtil.jsonToBean(response, ErrorQuestionsInfo.class);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                    UiUtils.Toast("数据解析异常", false);
                }
                Log.i("test", "错题集：" + response);
                if (info != null) {
                    if ("200".equals(info.getState())) {
                        // initVp must follow initFragments because it hands the freshly built
                        // mFragments to a new adapter.
                        initFragments(info);
                        initVp();
                        errorInfo = info;
                    } else {
                        Log.i("test",""+info.getState());
                    }
                }

            }
        });
    }

    //初始化fragment
    private void initFragments(ErrorQuestionsInfo info){
        mFragments = new ArrayList<>();


        // On an empty list, mFragments stays empty, and the page label and progress bar are reset
        // to zero.
        if(info.getData().getError_list()==null||info.getData().getError_list().size()==0){

            //吐丝提示
            UIHelper.showToast(this,"目前没有产生错题");
            tvPos.setText("0/0");
            pb.setProgress(0);
            return;
        }

        // Only type ids 29, 30 and 31 produce pages. Other types are skipped, so mFragments can be
        // shorter than error_list.
        for (int i = 0; i < info.getData().getError_list().size(); i++) {

            //连接词
            if("29".equals(info.getData().getError_list().get(i).getTypeId())){
                // Each fragment receives the whole data object as JSON plus its index i in
                // error_list, not its index among the pages.
                mFragments.add(StudentErrorConjunctionsFragment.newInstance(GsonUtil.objectToJson(info.getData()),i));
            }
            //翻译
            else if ("30".equals(info.getData().getError_list().get(i).getTypeId())) {
                mFragments.add(StudentErrorTranslateFragment.newInstance(GsonUtil.objectToJson(info.getData()),i));
            }else if ("31".equals(info.getData().getError_list().get(i).getTypeId())) {
                mFragments.add(StudentErrorSingleChooseFragment.newInstance(GsonUtil.objectToJson(info.getData()),i));
            }

        }
        tvPos.setText("1/"+mFragments.size());
        //获取进度条百分比
        float l = (float)1/ (float)mFragments.size()*100f;
        pb.setProgress((int)l);

    }

    //为viewpager添加adapter
    private void initVp() {
        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page fragment is kept alive while
        // paging.
        vp.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        this.pos = pos;
        // A position equal to the page count leaves the label and bar unchanged.
        if(pos==mFragments.size()){
        }else{
            tvPos.setText((pos+1)+"/"+mFragments.size());
            //获取进度条百分比
            float l = (float)(this.pos+1)/ (float)mFragments.size()*100f;
            pb.setProgress((int)l);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if(info!=null){
            if(DELREFLASH.equals(info.msg)){
                // Only positions inside the cached error_list are handled. The item is removed
                // from the cached response, and pages and adapter are then rebuilt from it.
                if(info.getPos()<errorInfo.getData().getError_list().size()){
                    errorInfo.getData().getError_list().remove(info.getPos());
                    initFragments(errorInfo);
                    // After the last item is removed, initFragments has already shown its own
                    // empty toast and reset the label to 0/0. This adds a second message.
                    if(errorInfo.getData().getError_list().size()==0){
                        UIHelper.showToast(StudentErrorQuestionsActivity.this,"已移除所有错题");
                    }
                    initVp();

                    // Removing index 0 leaves the rebuilt pager on its first page. Any other
                    // removal moves to the page before it, so removing index 3 lands on index 2.
                    if(info.getPos()!=0){
                        //跳到前一页
                        vp.setCurrentItem(info.getPos()-1);
                    }

                }
            }
        }
    }


    /**
     * Bus message that triggers removal of the error item at BusInfo.getPos().
     */
    public static final String DELREFLASH = "delreflash";

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
