/*
 * Shows one translation question from an error list and lets the learner remove it from that list.
 * newInstance stores a JSON error-list payload and an index in the arguments. lazyInit binds the
 * views, parses the payload, picks the entry at that index, fills in the title, explanation,
 * answer and accuracy figures, and attaches an option-list adapter. The delete icon opens a
 * confirmation popup whose commit button sends a removal request; when the state is "200" it posts
 * a BusInfo with the index on EventBus. Accounts with role "2" see who missed the question and do
 * not see the delete icon.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyListView;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StAnswerLvAdapter;
import com.velmelio.student.bean.ErrorQuestionsInfo;
import com.velmelio.student.bean.StAnswerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 翻译题
 */
public class StudentErrorTranslateFragment extends LazyBaseFragment {

    public static String VPSCOLL = "StudentGrammarDetectionActivityVpScoll";
    private TextView tvTopic;//题目内容
    private MyListView lvAnswer;//答案
    private LinearLayout llShowAnswer;//答案
    private TextView tv_show_content;//查看题目答案

    private List<StAnswerInfo> answerInfos;//答案的数据集合
    private StAnswerLvAdapter adapter;//答案的适配器
    /**
     * Error list parsed from the "data" argument; only the entry at currPos is used.
     */
    private List<ErrorQuestionsInfo.DataBean.ErrorListBean> datas;
    /**
     * Index read from the "pos" argument; it must be a valid position in datas, or the lookups in
     * initData and delErrorQuestions throw.
     */
    private int currPos;
    /**
     * Option labels from a string-array resource, indexed in the same order as the options, so an
     * entry may not have more options than labels.
     */
    private String[] chartNums;//序号
    private TextView tv_class_accuracy;//班级正确率
    private TextView tv_overshoot;//超越目标
    private TextView tv_notright_stu;//未答对人
    private TextView tv_explain;
    private TextView tv_school_accuracy;
    private ImageView iv_del;
    /**
     * Tag of the BusInfo posted after a successful removal, together with currPos.
     */
    public final static String DELREFLASH = "delreflash";
    /**
     * Placeholder that initData replaces with the selected entry's answer text.
     */
    public String correctAnswer = "rightAnswer";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_error_translate;
    }

    /**
     * data must be JSON for ErrorQuestionsInfo.DataBean whose error list has an entry at pos; both
     * values are read back in initData.
     */
    public static StudentErrorTranslateFragment newInstance(String data, int pos) {
        StudentErrorTranslateFragment fragment = new StudentErrorTranslateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void lazyInit(View mRootView, Bundle savedInstanceState) {
        initView(mRootView);
        showContent();
        initData();
        initLv();
    }

    public void initView(View view) {
        tvTopic = (TextView) view.findViewById(R.id.tv_topic);
        lvAnswer = (MyListView) view.findViewById(R.id.lv_answer);
        tv_show_content = (TextView) view.findViewById(R.id.tv_show_content);
        llShowAnswer = (LinearLayout) view.findViewById(R.id.ll_show_answer);
        tv_explain = (TextView) view.findViewById(R.id.tv_explain);

        tv_class_accuracy = (TextView) view.findViewById(R.id.tv_class_accuracy);
        tv_school_accuracy = (TextView) view.findViewById(R.id.tv_school_accuracy);
        tv_overshoot = (TextView) view.findViewById(R.id.tv_overshoot);
        tv_notright_stu = (TextView) view.findViewById(R.id.tv_notright_stu);
        iv_del = (ImageView) view.findViewById(R.id.iv_del);
        // The icon only opens a confirmation popup; the removal request is sent from its commit
        // button, while the close icon just dismisses it.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopUpManager.showPop(getActivity(), R.layout.st_pop_error_quetions, 0.3f, getActivity(), new PopUpManager.onGetViewListener() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        ImageView lv_close = (ImageView) view.findViewById(R.id.lv_close);
                        Button bt_commit = (Button) view.findViewById(R.id.bt_commit);
                        lv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopUpManager.dismiss();
                            }
                        });

                        bt_commit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup closes right after the request starts; the result
                                // arrives later in the HTTP callback.
                                delErrorQuestions();
                                PopUpManager.dismiss();
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Sends a removal form for the entry at currPos with fixed type "33", role "0" and platform
     * "8", plus the stored account and token. The "Lesson" prefix is stripped from lessonId, so
     * "Lesson7" is sent as "7".
     */
    private void delErrorQuestions() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "33");
        params.put("acc", AccountUtils.getAccount(getActivity()));
        params.put("role", "0");
        params.put("lessonId", datas.get(currPos).getLessonId().replace("Lesson", ""));
        params.put("moduleId", datas.get(currPos).getModuleId());
        params.put("typeId", datas.get(currPos).getTypeId());
        params.put("questionId", datas.get(currPos).getQuestionId());
        params.put("apptoken", AccountUtils.getToken(getActivity()));
        params.put("platform", "8");
        HttpUtils.post("https://www.school-host.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure only shows a toast; nothing is posted and the list is left
                // as it was.
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                showContent();

                ErrorQuestionsInfo info = null;
                // A parse failure leaves info null; it is reported as a failed removal and no
                // event is posted.
                try {
                    info = GsonUtil.jsonToBean(response, ErrorQuestionsInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                    // The failure toast is shown here, inside the catch, because the null check
                    // below has no else branch.
                    UiUtils.Toast("移除失败", false);
                }
                if (info != null) {
                    // Only state "200" is treated as a successful removal; other states are logged
                    // and reported as failures.
                    if ("200".equals(info.getState())) {
                        UiUtils.Toast("移除成功", false);
                        BusInfo msg = new BusInfo(DELREFLASH, currPos);
                        EventBus.getDefault().post(msg);
                    } else {
                        Log.i("test", info.getState());
                        UiUtils.Toast("移除失败", false);
                    }
                }
            }
        });
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    private void initData() {
        //序号从ABCD 转成数组
        chartNums = getContext().getResources().getStringArray(R.array.base_letters);

        currPos = getArguments().getInt("pos");
        String data = getArguments().getString("data");
        datas = new ArrayList<>();
        ErrorQuestionsInfo.DataBean tInfo = GsonUtil.jsonToBean(data, ErrorQuestionsInfo.DataBean.class);
        datas = tInfo.getError_list();

        correctAnswer = datas.get(currPos).getAnswer();
        answerInfos = new ArrayList<StAnswerInfo>();
        // An option is flagged true when its text equals the entry's explain field; each option
        // gets the label at the same index, e.g. the third option gets chartNums[2].
        for (int i = 0; i < datas.get(currPos).getOptions().size(); i++) {
            if (datas.get(currPos).getExplain().equals(datas.get(currPos).getOptions().get(i))) {
                answerInfos.add(new StAnswerInfo(true, datas.get(currPos).getOptions().get(i), chartNums[i]));
            } else {
                answerInfos.add(new StAnswerInfo(false, datas.get(currPos).getOptions().get(i), chartNums[i]));
            }
        }
        tv_explain.setText(datas.get(currPos).getExplain());
        // The title is shown unchanged, with no blank substitution.
        tvTopic.setText(datas.get(currPos).getSmall_title());
        tv_show_content.setText(datas.get(currPos).getAnswer());

        // Percentages are concatenated exactly as the server sends them, e.g. a school_correct of
        // 60 shows as 全校正确率：60%.
        tv_class_accuracy.setText("班级正确率：" + datas.get(currPos).getClass_correct() + "%");
        tv_school_accuracy.setText("全校正确率：" + datas.get(currPos).getSchool_correct() + "%");


        // Role "2" shows both name lists and hides the delete icon; for other roles these views
        // keep their layout visibility.
        if ("2".equals(AccountUtils.getRole(getActivity()))) {
            tv_overshoot.setVisibility(View.VISIBLE);
            tv_notright_stu.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.GONE);
            String trans = "";

            // Items are joined with a space after each one, so [a, b] shows "a b "; an empty list
            // shows 暂无.
            if (datas.get(currPos).getTranscend().size() != 0) {
                for (int i = 0; i < datas.get(currPos).getTranscend().size(); i++) {
                    trans += datas.get(currPos).getTranscend().get(i) + " ";
                }
                tv_overshoot.setText("超越目标：" + trans);
            } else {
                tv_overshoot.setText("超越目标：暂无");
            }
            String stu = "";
            if (datas.get(currPos).getStu_error().size() != 0) {
                for (int i = 0; i < datas.get(currPos).getStu_error().size(); i++) {
                    stu += datas.get(currPos).getStu_error().get(i) + " ";
                }
                tv_notright_stu.setText("未答对人：" + stu);
            } else {
                tv_notright_stu.setText("未答对人：暂无");
            }
        }

    }

    private void initLv() {
        // The adapter gets only the flagged options and the row layout; it must be built after
        // initData, which fills answerInfos.
        adapter = new StAnswerLvAdapter(getContext(), answerInfos, R.layout.student_lv_answer);
        lvAnswer.setAdapter(adapter);
    }


}
