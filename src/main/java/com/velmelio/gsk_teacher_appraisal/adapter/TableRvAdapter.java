/*
 * Fills a ranked table of students for one test and lets the teacher view an answered paper or
 * push the test again. convert numbers each row by position, shows name, score, submit time and
 * wrong count with "-" for empty values, and wires the view and action cells. The action cell
 * opens a confirm pop-up through PopUpManager. Confirming calls doPushAction, which posts to the
 * server and, on a 200 state with a list, replaces the shown rows.
 */
package com.velmelio.gsk_teacher_appraisal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.activity.TkTeacherAppraisalQuestionActivity;
import com.velmelio.gsk_teacher_appraisal.bean.TableInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Desc:表格adapter
 */
public class TableRvAdapter extends BaseQuickAdapter<TableInfo.ListBean, BaseViewHolder> {

    private Context context;

    /**
     * The same list object handed to the base adapter, so changing its contents in place changes
     * what the adapter displays.
     */
    private List<TableInfo.ListBean> oldDatas;
    /**
     * The host activity, passed to PopUpManager when the confirm pop-up is shown.
     */
    private Activity activity;

    public TableRvAdapter(Context context, Activity activity, int layputId, List<TableInfo.ListBean> listDatas) {
        super(layputId, listDatas);
        this.context = context;
        this.oldDatas = listDatas;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TableInfo.ListBean item) {
        View line = helper.getView(R.id.line);
        // Layout position is zero-based and drives both the separator and the rank: position 0
        // hides the line above the first row and shows rank 1, and position 4 shows rank 5.
        int position = helper.getLayoutPosition();
        if (position == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        TextView tv_pm = helper.getView(R.id.tv_pm);
        tv_pm.setText((position + 1) + "");

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());

        TextView tv_fs = helper.getView(R.id.tv_fs);
        // An empty or null value shows as "-" rather than a blank cell; submit time and wrong
        // count below follow the same rule.
        if (TextUtils.isEmpty(item.getScore())) {
            tv_fs.setText("-");
        } else {
            tv_fs.setText(item.getScore());
        }

        TextView tv_tjsj = helper.getView(R.id.tv_tjsj);
        if (TextUtils.isEmpty(item.getDone_time())) {
            tv_tjsj.setText("-");
        } else {
            tv_tjsj.setText(item.getDone_time());
        }

        TextView tv_cts = helper.getView(R.id.tv_cts);
        if (TextUtils.isEmpty(item.getWrong_num())) {
            tv_cts.setText("-");
        } else {
            tv_cts.setText(item.getWrong_num());
        }

        TextView tv_sjqk = helper.getView(R.id.tv_sjqk);
        // Without a submit time the listener is removed, so a recycled row that earlier showed a
        // clickable "查看" does not keep its old listener.
        if (TextUtils.isEmpty(item.getDone_time())) {
            tv_sjqk.setText("-");
            tv_sjqk.setOnClickListener(null);
        } else {
            tv_sjqk.setText("查看");
            tv_sjqk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (TextUtils.isEmpty(item.getDone_time())) {
                        UiUtils.Toast("该学生还未参加该试卷测评,不允许查看", false);
                        return;
                    }

                    // autherType 3 is the same value the student list stores for viewing an
                    // answered paper. Here the extras carry student instead of teacher and no time
                    // limit.
                    SPUtil.put(context, "autherType", 3);
                    Intent intent = new Intent(context, TkTeacherAppraisalQuestionActivity.class);
                    intent.putExtra("rowId", item.getRow_id2());//答卷id
                    intent.putExtra("h5rowid", item.getRow_id());
                    intent.putExtra("exam_id", item.getExam_id());//试卷id
                    intent.putExtra("school_id", item.getSchool_id());
                    intent.putExtra("class_num", item.getClass_num());
                    intent.putExtra("student", item.getStudent());
                    intent.putExtra("name", item.getName());
                    context.startActivity(intent);
                }
            });
        }

        //设置操作事件
        TextView tv_cz = helper.getView(R.id.tv_cz);
        // A new listener is attached on every bind, so the pop-up always targets the item
        // currently bound to this row.
        tv_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPushPop(item);

            }
        });
    }


    /**
     * 显示推送弹出窗
     */
    private void showPushPop(final TableInfo.ListBean item) {
        // PopUpManager inflates teacher_app_pop_push and hands its view to getChildView, where the
        // message and both buttons are set up.
        PopUpManager.showPop(context, R.layout.teacher_app_pop_push, 0.3f, activity, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_content.setText("确定再次推送试卷给" + item.getName() + "吗?");
                TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();

                    }
                });

                TextView tv_commit = (TextView) view.findViewById(R.id.tv_commit);
                tv_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                        doPushAction(item);

                    }
                });
            }
        });
    }

    /**
     * 执行推送接口
     *
     * @param bean
     */
    private void doPushAction(final TableInfo.ListBean bean) {
        // Both callbacks dismiss this progress dialog first, so it closes whether the request
        // fails or returns.
        CustomDialogManager.show(context, "推送中...");
        String url_path = "https://service.example:8018/testlibrary_primordial_nce2/CpExamMsg";
        Map<String, String> map = new HashMap<>();
        // ttel is the row's teacher value and row_id is the row's id.
        map.put("type", "5");//5 教师推送试卷
        map.put("ttel", bean.getTeacher());
        map.put("row_id", bean.getRow_id());
        HttpUtils.post(url_path, map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int code) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("网络异常,推送失败", false);
            }

            @Override
            public void onResponse(String response, int code) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    TableInfo tableInfo = null;
                    // A parse failure is caught and logged, leaving tableInfo null so the code
                    // falls through to the empty-data log.
                    try {
                        tableInfo = GsonUtil.jsonToBean(response, TableInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (tableInfo != null) {
                        String state = tableInfo.getState();
                        // Only a state of exactly "200" with a non-null list refreshes the table;
                        // a 200 with no list changes nothing and shows no toast.
                        if ("200".equals(state)) {
                            List<TableInfo.ListBean> dataList = tableInfo.getList();
                            if (dataList != null) {
                                // Clearing and refilling oldDatas, instead of assigning a new
                                // list, keeps the adapter's own reference valid before
                                // notifyDataSetChanged redraws every row.
                                oldDatas.clear();
                                oldDatas.addAll(dataList);
                                TableRvAdapter.this.notifyDataSetChanged();
                                UiUtils.Toast("推送成功", false);
                            }

                        } else {
                            //返回异常
                            UiUtils.Toast("服务器返回异常,状态码是:" + tableInfo.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + tableInfo.getState());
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
}
