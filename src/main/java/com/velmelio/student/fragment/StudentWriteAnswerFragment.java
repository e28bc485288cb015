/*
 * Shows one item of a writing question. initData parses the question JSON, takes the detail at
 * currPos, and shows its reference as the title and its answer in a hidden block. Confirming
 * non-empty text hides the input and buttons and shows the student's text beside the correct
 * answer. It also stores that text under currPos in the map from
 * StudentWriteActivity.getChooseAnswerMap.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentWriteActivity;
import com.velmelio.student.bean.WriteInfo;

import java.util.ArrayList;
import java.util.List;

public class StudentWriteAnswerFragment extends LazyBaseFragment implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout rl_bts;
    private LinearLayout ll_answer;
    private TextView tv_clean,tv_sure;
    private TextView tv_my_answer;
    private TextView tv_real_answer;
    private EditText et_text;
    //当前父界面索引
    private int currPos;
    public static String WRITEVPSCOLL="StudentWriteActivityVpScoll";
    public List<WriteInfo.DataBean.QuestionListBean.DetailListBean> datas;

    public static StudentWriteAnswerFragment newInstance(String dataJsonstr, int currPos) {

        StudentWriteAnswerFragment fragment = new StudentWriteAnswerFragment();

        Bundle bundle = new Bundle();
        bundle.putString("data",dataJsonstr);
        bundle.putInt("pos",currPos);
        fragment.setArguments(bundle);
        return fragment;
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
    protected int getLayoutId() {
        return R.layout.fragment_student_write_edit_answer;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        // initView must run first because initData writes into the views it finds.
        initView(view);
        showContent();
        initData();
    }

    public void initView(View view){
        tv_title = (TextView) view.findViewById(R.id.tv_title); // 标题
        rl_bts = (RelativeLayout) view.findViewById(R.id.rl_bts);
        tv_clean = (TextView) view.findViewById(R.id.tv_clean);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);

        ll_answer = (LinearLayout) view.findViewById(R.id.ll_answer);

        tv_my_answer = (TextView) view.findViewById(R.id.tv_my_answer);
        tv_real_answer = (TextView) view.findViewById(R.id.tv_real_answer);
        et_text = (EditText) view.findViewById(R.id.et_text);

        tv_clean.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }


    private void initData() {
        //当前父界面索引
        currPos = getArguments().getInt("pos");

        String questionStr = getArguments().getString("data");

        datas = new ArrayList<>();

        WriteInfo.DataBean.QuestionListBean info=GsonUtil.jsonToBean(questionStr, WriteInfo.DataBean.QuestionListBean.class);

        datas=info.getDetail_list();

        // currPos must be below the size of detail_list or get throws.
        tv_title.setText(datas.get(currPos).getReference());
        tv_real_answer.setText(datas.get(currPos).getAnswer());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_clean) {
            // 清空
            et_text.setText("");
        } else if (id == R.id.tv_sure) {
            // 确定
            if("".equals(et_text.getText().toString())){
                // Only exactly empty text is rejected; text of just spaces is accepted.
                UIHelper.showToast(getActivity(),"内容不能为空");
                return;
            }
            // After confirming, the buttons and the edit box are gone, so this page's answer
            // cannot be changed again.
            ll_answer.setVisibility(View.VISIBLE);
            rl_bts.setVisibility(View.GONE);
            et_text.setVisibility(View.GONE);
            tv_my_answer.setText(et_text.getText().toString());

            StudentWriteActivity.getChooseAnswerMap().put(currPos,et_text.getText().toString());
        }
    }
}
