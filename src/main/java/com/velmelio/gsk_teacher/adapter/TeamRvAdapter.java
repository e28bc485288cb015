/*
 * Binds each team to a row showing its icon, its name and a four-slot member grid, and drives the
 * team-editing flows from that row. Tapping the row bundles every team's name, slogan, aim and
 * music into a TeamPassData and opens the edit screen. Tapping an empty slot opens a right-side
 * popup that loads students without a team and posts the chosen one into that slot's class, team
 * and role. Long-pressing a slot asks for confirmation and then posts a removal. A successful add
 * or removal posts a BusInfo of type UPDATAPAGEDATA on EventBus so the page can reload. The
 * popup's window, list, adapter and loading view live in fields that showNoTeamPop and
 * AddStudentToTeam share, so an add always acts on the most recently opened popup.
 */
package com.velmelio.gsk_teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherAddStudentActivity;
import com.velmelio.gsk_teacher.activity.TeacherEditTeamActivity;
import com.velmelio.gsk_teacher.bean.CommitResultInfo;
import com.velmelio.gsk_teacher.bean.NoTeamClassInfo;
import com.velmelio.gsk_teacher.bean.StudentInfo;
import com.velmelio.gsk_teacher.bean.TeamInfo;
import com.velmelio.gsk_teacher.bean.TeamPassData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 队伍列表RecyclerView的adapter
 */

public class TeamRvAdapter extends BaseQuickAdapter<TeamInfo.TeamsinfoBean, BaseViewHolder> {

    /**
     * Reference to the list given to the superclass constructor; initPassTeamData reads every team
     * from it.
     */
    private List<TeamInfo.TeamsinfoBean> data;
    private Context context;
    /**
     * Overwritten on each convert call with the bound item's students, so it only holds meaning
     * within that call.
     */
    private List<StudentInfo> teamStudents;

    /**
     * Event type carried by the BusInfo posted after a student is added or removed successfully;
     * it is public so receivers can match it.
     */
    public static final int UPDATAPAGEDATA = 544;

    //队员列表弹窗
    private PopupWindow window;
    private ListView lv;//队员列表
    private Button btAddNewStudent;

    private View view;
    /**
     * Replaced on each showNoTeamPop call; AddStudentToTeam looks up the tapped student here by
     * list position, so the index must refer to this same list.
     */
    private List<StudentInfo> noTeamDatas;//无队学生集合
    private StudentLvAdapter lvAdapter;

    private RelativeLayout rlLoading; //加载动画

    //传递给编辑队伍界面的数据
    private TeamPassData teamPassData;
    /**
     * Used to dim the screen behind popups and to inflate the popup anchor, while context starts
     * activities.
     */
    private Activity activity;


    /**
     * The same list goes to the superclass and into data, so the drawn rows and initPassTeamData
     * read one list.
     */
    public TeamRvAdapter(Activity activity, Context context, int layoutResId, List<TeamInfo.TeamsinfoBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.activity = activity;
        this.data = data;
    }

    /**
     * 获取传递给编辑队伍界面的数据
     */
    private void initPassTeamData() {
        // Four parallel lists are built in team order, so index i of each belongs to data.get(i);
        // a null name or slogan is stored as null.
        teamPassData = new TeamPassData();
        List<String> teamNames = new ArrayList<>();
        List<String> teamSlogans = new ArrayList<>();
        List<String> teamAims = new ArrayList<>();
        List<String> teamMusics = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            teamNames.add(data.get(i).getName());
            teamSlogans.add(data.get(i).getSlogan());
            teamAims.add(data.get(i).getAim());
            teamMusics.add(data.get(i).getMusic());
        }
        teamPassData.teamNames = teamNames;
        teamPassData.teamSlogans = teamSlogans;
        teamPassData.teamAims = teamAims;
        teamPassData.teamMusics = teamMusics;
    }

    /**
     * Runs for each bound row; every listener set here captures this row's item and its own new
     * grid adapter, so a recycled row gets fresh ones.
     */
    @Override
    protected void convert(BaseViewHolder holder, final TeamInfo.TeamsinfoBean item) {
        //点击跳转编辑队伍页面
        LinearLayout ll_team = holder.getView(R.id.ll_team);
        ll_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt at tap time rather than at bind time, so it reflects the team list as it
                // is when tapped.
                initPassTeamData();
                Intent intent = new Intent(context, TeacherEditTeamActivity.class);
                // Both objects go through Intent extras, so TeamsinfoBean and TeamPassData must be
                // Serializable or Parcelable.
                intent.putExtra("teaminfo", item);
                intent.putExtra("teampassdata", teamPassData);
                context.startActivity(intent);
            }
        });
        //按队伍的头像编号显示头像
        CircleImageView ivImg = holder.getView(R.id.iv_team_img);
        // Icon numbers are 1-based: icon 1 shows res[0] and icon 10 shows res[9]; a value outside
        // 1 to 10 throws ArrayIndexOutOfBoundsException.
        ivImg.setImageResource(res[item.getIcon() - 1]);
        //队伍名称编辑 默认显示暂无
        TextView teamName = holder.getView(R.id.tv_team_name);
        // A null or empty name falls back to the placeholder text.
        if (TextUtils.isEmpty(item.getName())) {
            teamName.setText("暂无");
        } else {
            teamName.setText(item.getName());
        }
        GridView mgv = holder.getView(R.id.mgv);
        // Always holds exactly four slots, one per role from 1 to 4, so the grid shows four cells
        // whether the team is empty, partly filled or full.
        List<StudentInfo> StudentInfos = new ArrayList<>();
        //获取该队伍学生集合
        teamStudents = item.getStudentsinfo();
        // With no students, each slot carries only class, team and role and has no name, which
        // makes a tap on it open the add popup.
        if (teamStudents==null||teamStudents.size()==0){
            for (int i =0;i<4;i++){
                StudentInfo studentInfo = new StudentInfo();
                studentInfo.setClassnum(item.getClassnum());
                studentInfo.setTeamnum(item.getTeamnum());
                studentInfo.setRole(""+(i+1));
                StudentInfos.add(studentInfo);
            }
        }else {
            //循环创建4个角色的空的StudentInfo,再按角色填入已有学生
            for (int i =0;i<4;i++){
                // The slot is added before its fields are set; because the list holds the
                // reference, the order does not change the result.
                StudentInfo studentInfo = new StudentInfo();
                StudentInfos.add(studentInfo);
                studentInfo.setClassnum(item.getClassnum());
                studentInfo.setTeamnum(item.getTeamnum());
                studentInfo.setRole(""+(i+1));

            }
            // Each team student is copied into the slot whose role string matches exactly; for
            // example, a student with role "3" fills slot index 2. A role outside "1" to "4" fills
            // no slot, and if two students share a role, the later one's fields end up in that
            // slot.
            for (int i =0;i<teamStudents.size();i++){
                for (int j =0;j<StudentInfos.size();j++){
                    // getRole must not return null for a team student, since equals is called on
                    // it.
                    if (teamStudents.get(i).getRole().equals(StudentInfos.get(j).getRole())){
                        StudentInfos.get(j).setIcon(teamStudents.get(i).getIcon());
                        StudentInfos.get(j).setName(teamStudents.get(i).getName());
                        StudentInfos.get(j).setId(teamStudents.get(i).getId());
                        StudentInfos.get(j).setTel(teamStudents.get(i).getTel());
                        StudentInfos.get(j).setTeamnum(teamStudents.get(i).getTeamnum());
                        StudentInfos.get(j).setNickname(teamStudents.get(i).getNickname());
                        StudentInfos.get(j).setGrade(teamStudents.get(i).getGrade());
                        StudentInfos.get(j).setC(teamStudents.get(i).getC());
                        StudentInfos.get(j).setGender(teamStudents.get(i).getGender());
                        StudentInfos.get(j).setBirthday(teamStudents.get(i).getBirthday());
                        StudentInfos.get(j).setAddress(teamStudents.get(i).getAddress());
                        StudentInfos.get(j).setPayment(teamStudents.get(i).getPayment());
                        StudentInfos.get(j).setExp(teamStudents.get(i).getExp());
                        StudentInfos.get(j).setMoney(teamStudents.get(i).getMoney());
                        StudentInfos.get(j).setSchool(teamStudents.get(i).getSchool());
                        StudentInfos.get(j).setFavorite(teamStudents.get(i).getFavorite());
                        StudentInfos.get(j).setUser_type(teamStudents.get(i).getUser_type());
                        StudentInfos.get(j).setStatus(teamStudents.get(i).getStatus());
                    }
                }
            }
        }

        // A new grid adapter is built on every bind over the four slots built above.
        final TeamGvAdapter teamGvAdapter = new TeamGvAdapter(activity, context, StudentInfos, R.layout.teacher_gv_student);
        mgv.setAdapter(teamGvAdapter);
        //长按移除学生功能
        teamGvAdapter.setOnOutLongClickListener(new TeamGvAdapter.OnOutLongClickListener() {
            @Override
            public void onLongClick(int position, final StudentInfo info) {
                // Marks the slot so the grid draws its delete state while the confirmation popup
                // is open.
                info.setShowDelete(true);
                teamGvAdapter.notifyDataSetChanged();
                //显示弹窗提示用户 该学生将要被移除出队伍
                PopUpManager.showPop(context, R.layout.teacher_pop_clean_cach, 0.3f, activity, new PopUpManager.onGetViewListener() {
                    @Override
                    public void getChildView(View v, int position) {
                        ImageView lvClose = (ImageView) v.findViewById(R.id.lv_close);
                        TextView tvMessage = (TextView) v.findViewById(R.id.tv_message);
                        tvMessage.setText("确定移除该学生吗?");
                        Button bt = (Button) v.findViewById(R.id.bt_commit);
                        //弹窗关闭事件
                        lvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PopUpManager.dismiss();
                                info.setShowDelete(false);
                                // Clears the mark before redrawing so the slot returns to its
                                // normal look.
                                notifyDataSetChanged();
                            }
                        });
                        //弹窗确定按钮事件
                        bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //移除学生
                                httpDeleteSudent(info);
                            }
                        });
                    }
                }, new PopUpManager.onDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clears the delete mark when the popup closes; the check skips a redraw
                        // when the mark is already off.
                        if (info.isShowDelete()) {
                            info.setShowDelete(false);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        //添加以及查看学生信息点击事件
        teamGvAdapter.setOnOutClickListener(new TeamGvAdapter.OnOutClickListener() {
            @Override
            public void onOUtclick(int outpos, final StudentInfo info) {
                //如果为空 显示添加界面
                if (TextUtils.isEmpty(info.getName())) {
                    // An empty name marks a vacant slot built in convert with only class, team and
                    // role; those three values later decide where the chosen student goes.
                    showNoTeamPop(info, teamGvAdapter);
                } else {
                    //跳转到学生信息编辑界面
                    Intent intent = new Intent(context, TeacherAddStudentActivity.class);
                    // A filled slot carries the student fields copied in convert, and the edit
                    // screen receives them as an extra.
                    intent.putExtra("studentinfo", info);
                    context.startActivity(intent);
                }

            }
        });


    }
    /**
     * 显示无队学生弹窗
     */
    private void showNoTeamPop(final StudentInfo info, final TeamGvAdapter teamGvAdapter) {
        // Each call inflates a new popup and replaces the shared view, button, list, adapter and
        // window fields; the loading view stays visible until a non-empty response arrives.
        view = View.inflate(context, R.layout.teacher_noteam_student, null);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
        btAddNewStudent = (Button) view.findViewById(R.id.bt_add_new_student);
        btAddNewStudent.setVisibility(View.GONE);
        btAddNewStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the add screen also closes this popup and clears the window reference,
                // so later isShowing checks skip it.
                UiUtils.startActivity(context, TeacherAddStudentActivity.class);
                if (window != null && window.isShowing()) {
                    window.dismiss();
                    window = null;
                }
            }
        });
        lv = (ListView) view.findViewById(R.id.lv);
        //创建弹出框中的listview适配器
        noTeamDatas = new ArrayList<>();
        lvAdapter = new StudentLvAdapter(context, noTeamDatas, R.layout.teacher_lv_student);
        lv.setAdapter(lvAdapter);
        //添加事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped position in noTeamDatas; info is the vacant slot that supplies
                // class, team and role.
                AddStudentToTeam(i,info);
            }
        });

        //弹出
        window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        //设置后退键可以关闭弹窗
        window.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity to 0.8 alpha while the popup is open; the dismiss listener restores
        // 1.0, so any dismissal undoes the dimming.
        UiUtils.backgroundAlpha(activity, 0.8f);
        window.setAnimationStyle(R.style.AnimationRightFade);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UiUtils.backgroundAlpha(activity, 1.0f);

            }
        });
        window.showAtLocation(activity.getLayoutInflater().inflate(R.layout.teacher_activity_student_file, null), Gravity.RIGHT, 0, 0);
        //网络请求查询无队员学生列表

        Map<String, String> map = new HashMap<>();
        // Sends the signed-in account and user type along with fixed type and platform codes.
        map.put("type", "15");
        map.put("c", AccountUtils.getAccount(context));
        map.put("user_type", AccountUtils.getUserType(context));
        map.put("platform", "8");
        HttpUtils.post("https://www.service.example:8018/ycsj_platform_nce2/Nce2KjMsg", map, TeamRvAdapter.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a toast is shown on error; the loading view stays visible and the list
                // stays empty.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty response leaves the loading view showing and the list empty.
                if (!TextUtils.isEmpty(response)) {
                    if (rlLoading != null) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    NoTeamClassInfo orderInfo = null;
                    try {
                        // A parse failure leaves orderInfo null; an error message is shown and the
                        // response is then ignored.
                        orderInfo = GsonUtil.jsonToBean(response, NoTeamClassInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                    if (orderInfo != null) {
                        String status = orderInfo.getStatus();
                        // Status "1" means success; any other status is shown to the user with its
                        // code.
                        if ("1".equals(status)) {
                            List<StudentInfo> list = orderInfo.getList();
                            // Results are appended to the list the adapter already holds, so one
                            // notify redraws it; a null or empty list leaves the popup with no
                            // rows.
                            if (list != null && list.size() != 0) {
                                noTeamDatas.addAll(list);
                                lvAdapter.notifyDataSetChanged();

                            }
                        } else {
                            UiUtils.Toast("服务器返回异常,异常码是:" + orderInfo.getStatus(), false);
                            Log.i("test", "服务器返回异常,异常码是:" + orderInfo.getStatus());
                        }
                    }

                }
            }
        });

    }

    /**
     * 添加学生到队伍中
     *
     * @param currpos
     */
    private void AddStudentToTeam(final int currpos, final StudentInfo info) {
        // The progress dialog opened here is closed on both the error path and the response path.
        CustomDialogManager.show(context, "添加中...");
        Map<String, String> map = new HashMap<>();
        map.put("type", "12");
        map.put("c", AccountUtils.getAccount(context));
        // currpos must still index noTeamDatas as it was when tapped; the entry is removed only
        // after the server confirms.
        map.put("id", noTeamDatas.get(currpos).getId());
        // Class, team and role come from the vacant slot, so the student takes that exact role in
        // that team.
        map.put("classnum", info.getClassnum());
        map.put("teamnum", info.getTeamnum());
        map.put("role", info.getRole());
        map.put("platform", "8");
        HttpUtils.post("https://www.service.example:8018/ycsj_platform_nce2/Nce2KjMsg", map, TeamRvAdapter.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast(BaseApplication.ERROR, false);
                CustomDialogManager.dissmiss();
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    CommitResultInfo orderInfo = null;
                    try {
                        orderInfo = GsonUtil.jsonToBean(response, CommitResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    // A parse failure leaves orderInfo null, so the response is dropped with only
                    // a log entry.
                    if (orderInfo != null) {
                        String status = orderInfo.status;
                        if ("1".equals(status)) {
                            //显示在界面
                            noTeamDatas.remove(currpos);
                            lvAdapter.notifyDataSetChanged();
                            //发送通知，重新加载数据
                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(UPDATAPAGEDATA);
                            // The row is not edited here; the new member appears once the page
                            // reloads in response to this event.
                            EventBus.getDefault().post(busInfo);
                            //关闭弹窗
                            if (window!=null&&window.isShowing()){
                                // Clearing window and view means the next showNoTeamPop starts
                                // fresh and later isShowing checks skip this popup.
                                window.dismiss();
                                window=null;
                                view=null;
                            }

                        } else {
                            UiUtils.Toast("添加失败,返回错误码:" + orderInfo.status, false);
                            Log.i("test", "返回器返回异常,错误码是:" + orderInfo.status);
                        }
                    }

                } else {
                    Log.i("test", "服务返回数据异常");
                }

            }
        });
    }

    /**
     * 移除学生
     *
     * @param item
     */
    private void httpDeleteSudent(final StudentInfo item) {
        // The confirmation popup closes before the request starts, so only the progress dialog
        // shows while it runs.
        PopUpManager.dismiss();
        CustomDialogManager.show(context, "移除中...");
        Map map = new HashMap<>();
        map.put("type", "13");
        map.put("c", AccountUtils.getAccount(context));
        // Concatenating with an empty string turns a null id into the text "null" instead of a
        // null value.
        map.put("id", item.getId() + "");
        map.put("platform", "8");
        HttpUtils.post("https://www.service.example:8018/ycsj_platform_nce2/Nce2KjMsg", map, TeamRvAdapter.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast(BaseApplication.ERROR, false);
                CustomDialogManager.dissmiss();
                // On a network error the delete mark is cleared and the list redrawn, so the slot
                // looks normal again.
                if (item.isShowDelete()) {
                    item.setShowDelete(false);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    CommitResultInfo orderInfo = null;
                    try {
                        orderInfo = GsonUtil.jsonToBean(response, CommitResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (orderInfo != null) {
                        String status = orderInfo.status;
                        // Success shows a message and posts the reload event; the grid itself is
                        // not changed here.
                        if ("1".equals(status)) {
                           UiUtils.Toast("移除成功",false);
                            //发送通知，重新加载数据
                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(UPDATAPAGEDATA);
                            EventBus.getDefault().post(busInfo);
                        } else {
                            UiUtils.Toast("移除失败,返回错误码:" + orderInfo.status, false);
                            Log.i("test", "返回器返回异常,错误码是:" + orderInfo.status);
                        }
                    }
                } else {
                    Log.i("test", "服务返回数据异常");
                }
            }
        });
    }

    //队伍头像图片
   private int[] res = {R.drawable.teacher_team1, R.drawable.teacher_team2, R.drawable
            .teacher_team3,
            R.drawable.teacher_team4, R.drawable.teacher_team5, R.drawable.teacher_team6,R.drawable.teacher_team7, R.drawable.teacher_team8, R.drawable
            .teacher_team9,R.drawable.teacher_team10};

}
