/*
 * Shows students' leave requests and lets the teacher dial a number or approve a pending request.
 * The approve button is styled and enabled from the row's status string, where "0" is approvable
 * and "1" is approved. Approving posts the row id to the server. On a "200" state the item is set
 * to "1" in place, and notifyRefresh posts a redraw of that row through the Handler created in the
 * constructor. releaseHandler drops pending redraws and turns later refreshes into no-ops.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.LeaveInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LeaveRvAdapter extends BaseQuickAdapter<LeaveInfo.DataBean,BaseViewHolder> {
    private Context context;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the adapter, and queued redraws run on that thread.
     */
    private Handler handler;

    public LeaveRvAdapter(Context context, int layoutResId, List<LeaveInfo.DataBean> data) {
        super(layoutResId, data);
        this.context=context;
        handler=new Handler();
    }

    @Override
    protected void convert(BaseViewHolder helper, final LeaveInfo.DataBean item) {
        TextView tv_time= (TextView) helper.getView(R.id.tv_time);
        tv_time.setText(item.getCreateTime());
        RoundedImageView iv_head= (RoundedImageView) helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context,iv_head,item.getIcon());
        TextView tv_name= (TextView) helper.getView(R.id.tv_name);
        tv_name.setText(item.getStudentName());
        TextView tv_date= (TextView) helper.getView(R.id.tv_date);
        tv_date.setText(item.getBeginDate()+"~"+item.getEndDate());
        TextView tv_reason= (TextView) helper.getView(R.id.tv_reason);
        tv_reason.setText(item.getContent());
        final Button bt_pz= (Button) helper.getView(R.id.bt_pz);
        // Status values other than "0" and "1" set neither the background nor the enabled state.
        if ("0".equals(item.getStatus())){
            bt_pz.setBackgroundResource(R.drawable.teacher_dpz);
            bt_pz.setEnabled(true);
        }else if ("1".equals(item.getStatus())){
            bt_pz.setBackgroundResource(R.drawable.teacher_ypz);
            bt_pz.setEnabled(false);
        }

        Button bt_lxjz= (Button) helper.getView(R.id.bt_lxjz);
        //联系家长点击事件
        bt_lxjz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number dialled is the row's student id, trimmed. ACTION_DIAL only opens the
                // dialler with it filled in and does not place the call.
                String phone = item.getStudentId().toString().trim();
                // 拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // Needed because context may not be an Activity, and starting an activity from any
                // other kind of Context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        //批准点击事件
        bt_pz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than bind time. The request's callback
                // later refreshes that same index.
                doRatifyAction(item,helper.getLayoutPosition());
            }
        });


    }


    /**
     * 批准按钮，请求服务器
     */
    private void doRatifyAction(final LeaveInfo.DataBean item, final int layoutPosition) {
        CustomDialogManager.show(context,"批准中...");
        Map<String,String> params=new HashMap<>();
        params.put("type", "3");
        params.put("acc",AccountUtils.getAccount(context));
        params.put("role",AccountUtils.getRole(context));
        params.put("apptoken",AccountUtils.getToken(context));
        // row_id identifies the leave request, while acc, role and apptoken come from AccountUtils
        // for the signed-in user.
        params.put("row_id",item.getRowId()+"");
        params.put("platform","8");
        Log.i("test","row_id:"+item.getRowId());
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/TeacherMsg",params,this,new HttpUtils.CallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("批准失败,服务器异常",false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)){
                    //数据解析
                    ResultInfo resultInfo=null;
                    // Parse errors are only logged: resultInfo stays null and the else branch
                    // below logs that the server returned nothing.
                    try{
                        resultInfo= GsonUtil.jsonToBean(response,ResultInfo.class);
                    }catch (Exception e){
                        Log.i("test","数据解析异常");
                    }
                    Log.i("test","请假审批："+response);
                    if (resultInfo!=null){
                        //请求成功
                        if ("200".equals(resultInfo.getState())){
                            // Changed in place so that the convert call triggered by the redraw
                            // reads "1", giving the button the approved background and disabling
                            // it.
                            item.setStatus("1");
                            //刷新列表
                            notifyRefresh(layoutPosition);
                            UiUtils.Toast("批准成功",false);
                        }else{
                            UiUtils.Toast("批准失败,返回异常码是:"+resultInfo.getState(),false);
                            Log.i("test","服务器返回异常,状态码是:"+resultInfo.getState());
                        }
                    }else{
                        Log.i("test","服务器返回数据为空");
                    }
                }else{
                    Log.i("test","服务器返回数据为空");
                }
            }
        });
    }

    private void notifyRefresh(final int layoutPosition) {
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                // Queued on the handler's thread rather than called directly from the HTTP
                // callback.
                notifyItemChanged(layoutPosition);
            }
        };
       // After releaseHandler, handler is null and the refresh is skipped, so the item's new
       // status appears only when the row is next bound.
       if (handler!=null){
           handler.post(runnable);
       }
    }

    public void releaseHandler() {
        if (handler!=null){
            // Passing null removes every pending runnable and message on this handler, including
            // any queued row refreshes.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }
}
