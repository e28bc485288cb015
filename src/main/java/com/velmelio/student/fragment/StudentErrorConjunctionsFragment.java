/*
 * Shows one question from a student's error list: its answer options, the answer, the explanation,
 * and the class and school accuracy. The argument JSON holds the whole list, and pos picks which
 * question this page shows. For role "2", it also lists the names of students who passed the goal
 * and of students who answered wrong, and it hides the delete button. Tapping delete opens a
 * confirm popup. Confirming posts a removal request, and on success broadcasts a BusInfo tagged
 * DELREFLASH with the page's index.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.flowlayout.FlowLayout;
import com.velmelio.common.view.flowlayout.TagAdapter;
import com.velmelio.common.view.flowlayout.TagFlowLayout;
import com.velmelio.common.view.flowlayout.TagView;
import com.velmelio.student.R;
import com.velmelio.student.bean.ErrorQuestionsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：学生端语法部分
 */

public class StudentErrorConjunctionsFragment extends LazyBaseFragment implements View.OnClickListener {

    private ImageView iv_answerTF;
    public TagFlowLayout mFlowLayout;
    private TextView tv_content;
    private TextView tv_show_answer;
    private TextView tv_class_accuracy;
    private TextView tv_school_accuracy;
    private TextView tv_overshoot;
    private TextView tv_notright_stu;
    private ImageView iv_del;

    private TagAdapter adapter;
    private List<String> answerInfos;
    private List<ErrorQuestionsInfo.DataBean.ErrorListBean> datas;
    /**
     * This is the index into datas of the single question this page shows, taken from the "pos"
     * argument.
     */
    private int currPos;
    /**
     * This tag is posted together with currPos after a successful removal, so a subscriber can
     * tell which question was removed.
     */
    public static final String DELREFLASH = "delreflash";

    /**
     * data is the JSON of the whole DataBean, not of a single question. pos selects the question
     * within its error_list.
     */
    public static StudentErrorConjunctionsFragment newInstance(String data, int pos) {

        StudentErrorConjunctionsFragment fragment = new StudentErrorConjunctionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    public StudentErrorConjunctionsFragment() {
        // Required empty public constructor
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_error_conjunctions;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

        // initView must come first, because initData writes into the views it finds. initData must
        // come before initLv, which needs answerInfos.
        initView(view);
        showContent();
        initData();
        initLv();

    }


    public void initView(View view) {

        iv_answerTF = (ImageView) view.findViewById(R.id.iv_answerTF);
        this.mFlowLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
        this.tv_content = (TextView) view.findViewById(R.id.tv_content);
        this.tv_show_answer = (TextView) view.findViewById(R.id.tv_show_answer);
        this.tv_class_accuracy = (TextView) view.findViewById(R.id.tv_class_accuracy);
        this.tv_school_accuracy = (TextView) view.findViewById(R.id.tv_school_accuracy);
        this.tv_overshoot = (TextView) view.findViewById(R.id.tv_overshoot);
        this.tv_notright_stu = (TextView) view.findViewById(R.id.tv_notright_stu);
        this.iv_del = (ImageView) view.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(this);
    }

    private void initData() {

        // pos must be a valid index into error_list. An out-of-range value throws at the first
        // datas.get call below.
        currPos = getArguments().getInt("pos");
        String data = getArguments().getString("data");
        datas = new ArrayList<>();
        // Each page parses the full list and keeps it, but it reads only the entry at currPos.
        datas = GsonUtil.jsonToBean(data, ErrorQuestionsInfo.DataBean.class).getError_list();
        answerInfos = datas.get(currPos).getOptions();
        tv_show_answer.setText(datas.get(currPos).getAnswer());
        tv_content.setText(datas.get(currPos).getExplain());
        // For example, a class_correct of 75 is shown as "班级正确率：75%". The school line works the
        // same way.
        tv_class_accuracy.setText("班级正确率：" + datas.get(currPos).getClass_correct() + "%");
        tv_school_accuracy.setText("全校正确率：" + datas.get(currPos).getSchool_correct() + "%");
        // Role "2" shows both name lines and hides the delete and right/wrong icons. Other roles
        // leave these four views as the layout sets them.
        if ("2".equals(AccountUtils.getRole(getActivity()))) {
            tv_overshoot.setVisibility(View.VISIBLE);
            tv_notright_stu.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.GONE);
            iv_answerTF.setVisibility(View.GONE);
            String overGoalStudentName = "";
            //判断是否有超越目标学生
            if (datas.get(currPos).getTranscend().size() != 0) {
                for (int i = 0; i < datas.get(currPos).getTranscend().size(); i++) {
                    // Each name is followed by a space, e.g. [A, B] becomes "A B " with a trailing
                    // space.
                    overGoalStudentName += datas.get(currPos).getTranscend().get(i) + " ";
                }
                tv_overshoot.setText("超越目标：" + overGoalStudentName);
            } else {
                tv_overshoot.setText("超越目标：暂无");
            }
            String errorStudentName = "";
            // An empty wrong-answer list shows 暂无 instead of names, the same as for the goal list
            // above.
            if (datas.get(currPos).getStu_error().size() != 0) {
                for (int i = 0; i < datas.get(currPos).getStu_error().size(); i++) {
                    errorStudentName += datas.get(currPos).getStu_error().get(i) + " ";
                }
                tv_notright_stu.setText("未答对人：" + errorStudentName);
            } else {
                tv_notright_stu.setText("未答对人：暂无");
            }
        }
    }


    private void initLv() {
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Each answer option becomes one tag. Selecting a tag turns its text white, and
        // unselecting turns it back to black.
        adapter = new TagAdapter<String>(answerInfos) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.stu_grammar_conjunctions_tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }


            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
            }
        };

        mFlowLayout.setAdapter(adapter);

        // Once setAdapter has added the tag views, each one is disabled. The options are therefore
        // shown only and cannot be tapped or selected.
        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
            TagView tv = (TagView) mFlowLayout.getChildAt(i);
            tv.setEnabled(false);
        }
    }


    @Override
    public void onClick(View view) {
        // In the popup, the close icon only dismisses it. The commit button sends the removal and
        // then dismisses at once, without waiting for the server's reply.
        if (view.getId() == R.id.iv_del) {
                PopUpManager.showPop(getActivity(), R.layout.st_pop_error_quetions, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
                    @Override
                    public void getChildView(View view, int layoutResId) {

                        ImageView iv_close = (ImageView) view.findViewById(R.id.lv_close);
                        Button bt_commit = (Button) view.findViewById(R.id.bt_commit);

                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PopUpManager.dismiss();
                            }
                        });
                        bt_commit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                delErrorQuestions();

                                PopUpManager.dismiss();
                            }
                        });
                    }
                });
        }
    }

    private void delErrorQuestions() {
        Map<String, String> map = new HashMap<>();
        // Besides the fixed type and platform values, the request carries the account, role and
        // token, plus the ids that identify this question.
        map.put("type", "33");
        map.put("acc", AccountUtils.getAccount(getActivity()));
        map.put("role", AccountUtils.getRole(getActivity()));
        // The "Lesson" text is stripped, e.g. "Lesson12" is sent as "12". A null lessonId would
        // throw here.
        map.put("lessonId", datas.get(currPos).getLessonId().replace("Lesson", ""));
        map.put("moduleId", datas.get(currPos).getModuleId());
        map.put("typeId", datas.get(currPos).getTypeId());
        map.put("questionId", datas.get(currPos).getQuestionId());//问题id
        map.put("apptoken", AccountUtils.getToken(getActivity()));//用户的登录标识
        map.put("platform", "8");

        Log.i("test", "lessonId:" + datas.get(currPos).getLessonId() + "moduleId:" + datas.get(currPos).getModuleId() +
                "typeId:" + datas.get(currPos).getTypeId() + "questionId:" + datas.get(currPos).getQuestionId());

        HttpUtils.post("https://platform.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only shows a toast, and no event is posted.
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {

                showContent();//显示内容视图
                ErrorQuestionsInfo delErrorQuestionsInfo = null;
                try {
                    delErrorQuestionsInfo = GsonUtil.jsonToBean(response, ErrorQuestionsInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
                Log.i("test", "错题集：" + response);

                // If the response fails to parse, a failed removal is reported and no event is
                // posted.
                if (delErrorQuestionsInfo != null) {
                    // Only state "200" counts as success. The posted BusInfo carries DELREFLASH
                    // and this page's currPos.
                    if ("200".equals(delErrorQuestionsInfo.getState())) {
                        UiUtils.Toast("移除成功", false);
                        EventBus.getDefault().post(new BusInfo(DELREFLASH, currPos));
                    } else {
                        Log.i("test", delErrorQuestionsInfo.getState());
                        UiUtils.Toast("移除失败", false);
                    }
                } else {
                    UiUtils.Toast("移除失败", false);
                }
            }
        });

    }

    @Override
    protected boolean isNeedShowTitle() {
        // With the title hidden, setTitleText can return null.
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

}
