/*
 * Shows the student's grammar answers in a grid, built from a JSON array of ChooseAnswerInfo
 * passed in the "data" extra. The back button and the look-answer button both close the screen.
 */
package com.velmelio.student.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StGvAnswerAdapter;
import com.velmelio.student.bean.ChooseAnswerInfo;

import java.util.List;

public class StudentShowGrammarAnswerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private GridView gv;

    private String answerJson;

    private List<ChooseAnswerInfo> datas;
    private StGvAnswerAdapter adapter;
    private Button btLookAnswer;

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_show_grammar_answer;
    }

    @Override
    protected void init() {
        initView();
        showContent();
        initData();
        initGv();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        gv = (GridView) findViewById(R.id.gv);
        btLookAnswer= (Button) findViewById(R.id.bt_look_answer);
        btLookAnswer.setOnClickListener(this);
    }

    private void initData() {
        // When the extra is missing or empty, datas stays null and is handed to the adapter as it
        // is.
        answerJson = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(answerJson)) {
            datas = GsonUtil.jsonToList(answerJson, ChooseAnswerInfo[].class);
        }
    }

    private void initGv() {
        adapter = new StGvAnswerAdapter(this, datas, R.layout.student_rv_choose_answer);
        gv.setAdapter(adapter);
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
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();

        } else if (i == R.id.bt_retry) {


        } else if (i == R.id.bt_look_answer) {
            finish();
        }
    }
}
