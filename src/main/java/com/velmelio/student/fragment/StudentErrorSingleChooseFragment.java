/*
 * Shows one single-choice question from an error list and lets the learner remove it from that
 * list. newInstance stores a JSON error-list payload and an index in the arguments. lazyInit then
 * binds the views, parses the payload, picks the entry at that index, fills in the question,
 * answer flags, accuracy figures and option list, and attaches the adapter. The delete icon opens
 * a confirmation popup whose commit button sends a removal request for the same entry; when the
 * state is "200" it posts a BusInfo with the index on EventBus. Accounts with role "2" see who
 * missed the question and do not see the delete icon.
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
import com.velmelio.student.adapter.StErrorAnswerLvAdapter;
import com.velmelio.student.bean.ErrorQuestionsInfo;
import com.velmelio.student.bean.StAnswerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 单选题
 */
public class StudentErrorSingleChooseFragment extends LazyBaseFragment {
    public static String VPSCOLL = "StudentGrammarDetectionActivityVpScoll";
    /**
     * Tag of the BusInfo posted after a successful removal, paired with currPos.
     */
    public final static String DELREFLASH = "delreflash";
    /**
     * Starts as a placeholder string and is overwritten in initData with the selected entry's
     * answer text.
     */
    public String correctAnswer = "rightAnswer";
    private TextView tvTopic;//题目内容
    private MyListView lvAnswer;//答案
    private LinearLayout llShowAnswer;//答案
    private TextView tvShowContent;//查看题目答案

    private List<StAnswerInfo> answerInfos;//答案的数据集合
    private StErrorAnswerLvAdapter adapter;//答案的适配器
    /**
     * Whole error list parsed from the "data" argument; only the entry at currPos is displayed or
     * deleted.
     */
    private List<ErrorQuestionsInfo.DataBean.ErrorListBean> datas;
    /**
     * Index into datas read from the "pos" argument; it must lie inside the list, or every
     * datas.get(currPos) call throws.
     */
    private int currPos;
    /**
     * Option labels loaded from a string-array resource; option i is shown with chartNums[i], so
     * an entry may have no more options than this array has elements.
     */
    private String[] chartNums;//序号
    private TextView tv_false_flag;
    private TextView tv_true_flag;
    private TextView tv_explain;
    private TextView tv_class_accuracy;
    private TextView tv_school_accuracy;
    private TextView tv_overshoot;
    private TextView tv_notright_stu;
    private ImageView iv_del;

    /**
     * Both values are read back in initData: data must be JSON for ErrorQuestionsInfo.DataBean,
     * and its error list must contain index pos.
     */
    public static StudentErrorSingleChooseFragment newInstance(String data, int pos) {
        StudentErrorSingleChooseFragment fragment = new StudentErrorSingleChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_error_single_choose;
    }

    @Override
    public void lazyInit(View mRootView, Bundle savedInstanceState) {
        initView(mRootView);
        showContent();
        initData();
        initLv();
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
        tvTopic = (TextView) view.findViewById(R.id.tv_topic);
        lvAnswer = (MyListView) view.findViewById(R.id.lv_answer);
        tvShowContent = (TextView) view.findViewById(R.id.tv_show_content);
        llShowAnswer = (LinearLayout) view.findViewById(R.id.ll_show_answer);
        tv_false_flag = (TextView) view.findViewById(R.id.tv_false_flag);
        tv_true_flag = (TextView) view.findViewById(R.id.tv_true_flag);
        tv_explain = (TextView) view.findViewById(R.id.tv_explain);
        tv_class_accuracy = (TextView) view.findViewById(R.id.tv_class_accuracy);
        tv_school_accuracy = (TextView) view.findViewById(R.id.tv_school_accuracy);
        tv_overshoot = (TextView) view.findViewById(R.id.tv_overshoot);
        tv_notright_stu = (TextView) view.findViewById(R.id.tv_notright_stu);
        iv_del = (ImageView) view.findViewById(R.id.iv_del);

        // Removal takes two steps: the icon only opens a popup, and the request is sent from the
        // popup's commit button.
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
                                // The popup is dismissed as soon as the request is started,
                                // without waiting for the response; the outcome is reported later
                                // by toast.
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
     * Builds a form for the entry at currPos with fixed type "33", role "0" and platform "8", plus
     * the stored account and token. The "Lesson" prefix is stripped from lessonId, so "Lesson12"
     * is sent as "12". It relies on initData having filled datas and currPos.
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
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                showContent();

                ErrorQuestionsInfo info = null;
                // A parse failure leaves info null, so a failed removal is reported and no event is
                // posted.
                try {
                    info = GsonUtil.jsonToBean(response, ErrorQuestionsInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
                if (info != null) {

                    // Only state "200" counts as success; any other state is logged and reported
                    // as a failed removal.
                    if ("200".equals(info.getState())) {
                        UiUtils.Toast("移除成功", false);

                        // The event pairs the DELREFLASH tag with currPos, the position of the
                        // removed entry in the list this fragment was built from.
                        BusInfo msg = new BusInfo(DELREFLASH, currPos);
                        EventBus.getDefault().post(msg);
                    } else {
                        Log.i("test", info.getState());
                        UiUtils.Toast("移除失败", false);
                    }
                } else {
                    UiUtils.Toast("移除失败", false);
                }
            }
        });
    }

    private void initData() {
        //序号从ABCD 转成数组
        chartNums = getContext().getResources().getStringArray(R.array.base_letters);

        currPos = getArguments().getInt("pos");
        String data = getArguments().getString("data");
        answerInfos = new ArrayList<>();
        datas = new ArrayList<>();
        ErrorQuestionsInfo.DataBean tInfo = GsonUtil.jsonToBean(data, ErrorQuestionsInfo.DataBean.class);
        datas = tInfo.getError_list();

        // Marks an option as true when its text equals the entry's explain field, not its answer;
        // the answer text goes to the adapter separately in initLv.
        correctAnswer = datas.get(currPos).getAnswer();
        answerInfos = new ArrayList<StAnswerInfo>();
        for (int i = 0; i < datas.get(currPos).getOptions().size(); i++) {
            if (datas.get(currPos).getExplain().equals(datas.get(currPos).getOptions().get(i))) {
                answerInfos.add(new StAnswerInfo(true, datas.get(currPos).getOptions().get(i), chartNums[i]));
            } else {
                answerInfos.add(new StAnswerInfo(false, datas.get(currPos).getOptions().get(i), chartNums[i]));
            }
        }
        // Puts the label of the option whose text equals explain into the false flag; if several
        // match, the last one wins, and if none match, the view keeps its layout text.
        for (int j = 0; datas.get(currPos).getOptions().size() > j; j++) {
            if (datas.get(currPos).getExplain().equals(datas.get(currPos).getOptions().get(j))) {
                tv_false_flag.setText(chartNums[j]);
            }
        }
        // Same search against the answer text for the true flag; for options [x, y, z] with answer
        // y, it shows chartNums[1].
        for (int j = 0; datas.get(currPos).getOptions().size() > j; j++) {
            if (datas.get(currPos).getAnswer().equals(datas.get(currPos).getOptions().get(j))) {
                tv_true_flag.setText(chartNums[j]);
            }
        }

        // Every occurrence of the 填空 marker in the title becomes a ___ blank; replaceAll reads the
        // marker as a regex, but it has no special characters.
        tvTopic.setText(datas.get(currPos).getSmall_title().replaceAll("填空", "___"));
        tv_explain.setText(datas.get(currPos).getExplain());
        tvShowContent.setText(datas.get(currPos).getAnswer());
        // Percentages are shown exactly as the server gives them, so a class_correct of 85 appears
        // as 班级正确率：85%.
        tv_class_accuracy.setText("班级正确率：" + datas.get(currPos).getClass_correct() + "%");
        tv_school_accuracy.setText("全校正确率：" + datas.get(currPos).getSchool_correct() + "%");

        // For role "2" the two name lists are shown, and the delete icon and the false flag are
        // hidden.
        if ("2".equals(AccountUtils.getRole(getActivity()))) {
            tv_overshoot.setVisibility(View.VISIBLE);
            tv_notright_stu.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.GONE);
            tv_false_flag.setVisibility(View.GONE);
            String trans = "";

            // Entries are joined with a space after each one, so [a, b] gives "a b "; an empty
            // list shows 暂无 instead.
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

    /**
     * The adapter gets the flagged options together with the entry's answer text, so it can only
     * be built after initData has filled both.
     */
    private void initLv() {
        adapter = new StErrorAnswerLvAdapter(getContext(), answerInfos, R.layout.student_lv_answer,
                datas.get(currPos).getAnswer());
        lvAnswer.setAdapter(adapter);
    }
}
