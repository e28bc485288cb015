/*
 * Lets a teacher edit one team's name, slogan, aim and music, and saves the changes to the server.
 * initState loads the team and its original values from the launching intent. Name, slogan and aim
 * are picked from a popup of presets, or typed in a child editor screen reached through "自定义".
 * Music comes from a chooser screen, and both screens report back through onActivityResult. Saving
 * compares each current value with its original, posts the form only when hasUpdate finds a
 * change, and on success broadcasts a refresh event and closes.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.PopLvAdapter;
import com.velmelio.gsk_teacher.adapter.TeamRvAdapter;
import com.velmelio.gsk_teacher.bean.CommitResultInfo;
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
 * 编辑小组信息界面
 */
public class TeacherEditTeamActivity extends BaseActivity implements View.OnClickListener {


    private int positon = 0;
    private Button btSave;
    /**
     * Team avatars, indexed by the team's icon number minus one, so icon 1 shows the first
     * drawable and icon 10 the last.
     */
    private int[] res = new int[]{R.drawable.teacher_team1, R.drawable.teacher_team2, R.drawable.teacher_team3, R.drawable.teacher_team4, R.drawable.teacher_team5, R.drawable.teacher_team6, R.drawable.teacher_team7, R.drawable.teacher_team8, R.drawable.teacher_team9, R.drawable.teacher_team10};
    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * Team being edited, read from the "teaminfo" extra. Its id and icon are sent unchanged on
     * save.
     */
    private TeamInfo.TeamsinfoBean info;


    @Override
    protected int getContentLayout() {

        return R.layout.teacher_activity_edit_team;
    }


    /**
     * initView must run before initState, because initState writes into the views that initView
     * looks up.
     */
    @Override
    protected void init() {
        showContent();
        initView();
        initState();
    }


    //小组头像,小组名称,小组口号,小组目标,小组音乐
    private CircleImageView ivTeamHeadimg;
    private TextView tvTeamName;
    private TextView tvTeamSlogan;
    private TextView tvTeamTarget;
    private TextView tvTeamMusic;
    private RelativeLayout rlTeamName;
    private RelativeLayout rlTeamIcon;
    private RelativeLayout rlTeamSlogan;
    private RelativeLayout rlTeamTarget;
    private RelativeLayout rlTeamMusic;

    public void initView() {
        //头像
        ivTeamHeadimg = (CircleImageView) findViewById(R.id.iv_team_headimg);
        //小组名称
        tvTeamName = (TextView) findViewById(R.id.tv_team_name);
        rlTeamName = (RelativeLayout) findViewById(R.id.rl_team_name);
        rlTeamName.setOnClickListener(this);
        //小组口号
        tvTeamSlogan = (TextView) findViewById(R.id.tv_team_slogan);
        rlTeamSlogan = (RelativeLayout) findViewById(R.id.rl_team_slogan);
        rlTeamSlogan.setOnClickListener(this);
        //小组目标
        tvTeamTarget = (TextView) findViewById(R.id.tv_team_target);
        rlTeamTarget = (RelativeLayout) findViewById(R.id.rl_team_target);
        rlTeamTarget.setOnClickListener(this);
        //小组音乐
        tvTeamMusic = (TextView) findViewById(R.id.tv_team_music);
        rlTeamMusic = (RelativeLayout) findViewById(R.id.rl_team_music);
        rlTeamMusic.setOnClickListener(this);
        //back
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        //保存
        btSave = (Button) findViewById(R.id.bt_commit);
        btSave.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    private void initState() {

        // Both extras are Serializable beans from the caller. teamPassData holds the names,
        // slogans and aims already used by teams, and the popup checks presets against it.
        info = (TeamInfo.TeamsinfoBean) getIntent().getSerializableExtra("teaminfo");
        teamPassData = (TeamPassData) getIntent().getSerializableExtra("teampassdata");
        // Each field is copied twice: once as the editable current value and once as the "old"
        // baseline that hasUpdate compares against.
        if (info != null) {
            oldTeamName = info.getName();
            teamName = info.getName();
            tvTitle.setText(info.getName());
            // The icon is 1-based. For example, icon 3 selects res[2], the third team drawable.
            ivTeamHeadimg.setImageResource(res[info.getIcon() - 1]);
            teamName = info.getName();
            oldTeamName = info.getName();
            tvTeamName.setText(info.getName());

            teamSlogan = info.getSlogan();
            oldTeamSlogan = info.getSlogan();
            tvTeamSlogan.setText(info.getSlogan());
            teamTarget = info.getAim();
            oldTeamTarget = info.getAim();
            tvTeamTarget.setText(info.getAim());

            // Music is kept as a string, is shown as-is, and is compared as a string when saving.
            musicIndex = info.getMusic();
            oldMusicIndex = info.getMusic();
            tvTeamMusic.setText(info.getMusic());
        }

    }

    /**
     * Every row opens its own editor. Only the save button may contact the server.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {//返回
            finish();
        } else if (i == R.id.rl_team_name) {//小组名称
            choosePop(0);
        } else if (i == R.id.rl_team_slogan) {//小组口号
            choosePop(1);
        } else if (i == R.id.rl_team_target) {//小组目标
            choosePop(2);
        } else if (i == R.id.rl_team_music) {//小组音乐
            chooseTeamMusicAction();
        } else if (i == R.id.bt_commit) {//保存,判断是否需要上传
            doJudgeAllCommit();
        }

    }

    /**
     * 判断是否需要更新小组信息
     */
    private void doJudgeAllCommit() {
        // Nothing is posted unless at least one of the four fields differs from its loaded value.
        if (hasUpdate()) {
            doUpdateTeaminfo();
        } else {
            SnackbarUtil.ShortSnackbar(llBaseMain, "未修改任何信息,不需要上传", -1).show();
        }

    }

    /**
     * 更新小组信息
     */
    private void doUpdateTeaminfo() {
        // The progress dialog is dismissed in both the error and response callbacks, so it never
        // outlives the request.
        CustomDialogManager.show(this, "修改中...");
        Map<String, String> params = new HashMap<>();
        // Form fields for the update request. The current name, slogan, aim and music are sent
        // together, so unchanged fields are resent with their loaded values.
        params.put("type", "10");
        params.put("c", AccountUtils.getAccount(this));
        params.put("id", info.getId() + "");
        params.put("icon", info.getIcon() + "");
        params.put("name", teamName);
        params.put("music", musicIndex);
        params.put("slogan", teamSlogan);
        params.put("aim", teamTarget);
        params.put("platform", "8");
        String url = "https://server.example:8018/ycsj_platform_nce2/Nce2KjMsg";
        HttpUtils.post(url, params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast("服务器异常,修改失败", false);
                CustomDialogManager.dissmiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is closed before parsing, so a malformed reply still clears it.
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    CommitResultInfo resultInfo = null;
                    try {
                        // A parse failure only logs and leaves resultInfo null, so the user sees
                        // no message in that case.
                        resultInfo = GsonUtil.jsonToBean(response, CommitResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (null != resultInfo) {
                        // Status "1" is success, "-1" a server error, and "0" a missing team. Any
                        // other status shows nothing and keeps the screen open.
                        if ("1".equals(resultInfo.getStatus())) {
                            UiUtils.Toast("修改成功", false);
                            BusInfo busInfo = new BusInfo();
                            // Subscribers that handle the UPDATAPAGEDATA type can reload their
                            // team data. The screen then finishes.
                            busInfo.setType(TeamRvAdapter.UPDATAPAGEDATA);
                            EventBus.getDefault().post(busInfo);
                            finish();
                        } else if ("-1".equals(resultInfo.getStatus())) {
                            UiUtils.Toast("修改失败,服务器处理异常", false);
                        } else if ("0".equals(resultInfo.getStatus())) {
                            UiUtils.Toast("修改失败,该小组不存在", false);
                        }
                    }
                } else {
                    Log.i("test", "服务返回数据异常");
                }
            }
        });

    }


    /**
     * Current values shown on screen. The popup and onActivityResult overwrite them, and
     * doUpdateTeaminfo sends them.
     */
    public String teamName;
    public String teamSlogan;
    public String teamTarget;
    public String musicIndex;
    /**
     * Values captured from the intent at start. They stay fixed and act as the baseline for change
     * detection.
     */
    public String oldTeamName;
    public String oldTeamSlogan;
    public String oldTeamTarget;
    public String oldMusicIndex;

    /**
     * Each constant serves both as the request code for startActivityForResult and as the "type"
     * extra passed to the editor screen.
     */
    public static final int TEAMNAME = 0x110;//更改小组名
    public static final int TEAMSLOGAN = 0x120;//更改小组口号
    public static final int TEAMTARGET = 0x130;//更新小组目标
    public static final int TEAMMUSIC = 0x140;//更新小组音乐

    /**
     * 判断是否有更新
     *
     * @return
     */
    private boolean hasUpdate() {
        // A field counts as changed only when both its old and new values are non-empty and
        // differ. For example, old name "智者队" and new "勇者队" give true. If the old slogan was
        // empty, setting one does not count as a change.
        return (!TextUtils.isEmpty(teamName) && !TextUtils.isEmpty(oldTeamName) && !oldTeamName.equals(teamName)) ||//小组名称不一致则需要上传
                (!TextUtils.isEmpty(teamSlogan) && !TextUtils.isEmpty(oldTeamSlogan) && !teamSlogan.equals(oldTeamSlogan)) ||//小组口号不一致需要上传
                (!TextUtils.isEmpty(teamTarget) && !TextUtils.isEmpty(oldTeamTarget) && !oldTeamTarget.equals(teamTarget)) ||//小组目标不一致需要上传
                (!TextUtils.isEmpty(musicIndex) && !TextUtils.isEmpty(oldMusicIndex) && !oldMusicIndex.equals(musicIndex)); //音乐改变也需要上传
    }

    //选择小组音乐
    private void chooseTeamMusicAction() {
        // The chooser's reply arrives in onActivityResult under request code TEAMMUSIC.
        startActivityForResult(new Intent(this, TeacherChooseMusicAcitivity.class), TEAMMUSIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, such as after backing out of a child screen, leaves every value
        // unchanged.
        if (data != null) {
            // Both codes must match: the request code this screen used, and the result code the
            // editor screen returns for that field. The typed text comes back in the "data" extra.
            if (requestCode == TEAMNAME && resultCode == TeacherUpdataTeamInfoActivity.TEAMNAME) {
                teamName = data.getStringExtra("data");
                tvTeamName.setText(data.getStringExtra("data"));
            } else if (requestCode == TEAMSLOGAN && resultCode == TeacherUpdataTeamInfoActivity.TEAMSLOGAN) {
                teamSlogan = data.getStringExtra("data");
                tvTeamSlogan.setText(data.getStringExtra("data"));
            } else if (requestCode == TEAMTARGET && resultCode == TeacherUpdataTeamInfoActivity.TEAMTARGET) {
                teamTarget = data.getStringExtra("data");
                tvTeamTarget.setText(data.getStringExtra("data"));
            } else if (requestCode == TEAMMUSIC && resultCode == TeacherChooseMusicAcitivity.TEAMMUSIC) {
                musicIndex = data.getStringExtra("index");
                tvTeamMusic.setText(musicIndex + "");
            }
        }


    }


    private PopLvAdapter popLvAdapter;

    //选择修改的是哪个组的内容
    private void choosePop(final int type) {
        // Preset options for the field selected by type: 0 is name, 1 slogan, 2 aim. "自定义" always
        // comes last and opens the free-text editor.
        final List<String> contents = new ArrayList<>();
        if (type == 0) {
            contents.add("智者队");
            contents.add("勇者队");
            contents.add("欢乐队");
            contents.add("博爱队");
            contents.add("自定义");
        } else if (type == 1) {
            contents.add("团结一心,其利断金");
            contents.add("披荆斩棘,剑指第一");
            contents.add("激情飞扬,智慧无限");
            contents.add("力争上游,永不言败");
            contents.add("自定义");
        } else if (type == 2) {
            contents.add("boss是我们的!");
            contents.add("第一被我们承包啦!");
            contents.add("快乐比拼,开心学习!");
            contents.add("我们的目标是:赢!");
            contents.add("自定义");
        }
        // The listener fills in the inflated popup layout. The 0.3f value is passed through to
        // PopUpManager.
        PopUpManager.showPop(this, R.layout.teacher_pop_item_common, 0.3f, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                // This is the popup's own title view, separate from the screen's tvTitle field.
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                ListView lv = (ListView) view.findViewById(R.id.lv);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                if (type == 0) {
                    tvTitle.setText("小组名称");
                } else if (type == 1) {
                    tvTitle.setText("小组口号");
                } else if (type == 2) {
                    tvTitle.setText("小组目标");
                }
                // A new adapter is built for each popup, over the contents list captured for this
                // type.
                popLvAdapter = new PopLvAdapter(TeacherEditTeamActivity.this, contents, R.layout.teacher_lv_item_pop_common);
                lv.setAdapter(popLvAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        // Choosing "自定义" opens the editor with a label for the field and the
                        // matching type code, then closes the popup. The typed value arrives later
                        // in onActivityResult.
                        if ("自定义".equals(contents.get(position))) {
                            Intent intent = new Intent(TeacherEditTeamActivity.this, TeacherUpdataTeamInfoActivity.class);
                            if (type == 0) {
                                intent.putExtra("teaminfo", "小组名称");
                                intent.putExtra("type", TEAMNAME);
                                startActivityForResult(intent, TEAMNAME);
                            } else if (type == 1) {
                                intent.putExtra("teaminfo", "小组口号");
                                intent.putExtra("type", TEAMSLOGAN);
                                startActivityForResult(intent, TEAMSLOGAN);
                            } else if (type == 2) {
                                intent.putExtra("teaminfo", "小组目标");
                                intent.putExtra("type", TEAMTARGET);
                                startActivityForResult(intent, TEAMTARGET);
                            }
                            PopUpManager.dismiss();
                        } else {
                            // A preset already used by another team, as listed in teamPassData, is
                            // refused with a toast and the popup stays open. Otherwise the value
                            // is applied at once and the popup closes.
                            if (type == 0) {
                                if (teamPassData.teamNames.contains(contents.get(position))) {
                                    UiUtils.Toast("该名称已经被使用了", false);
                                } else {
                                    teamName = contents.get(position);
                                    tvTeamName.setText(contents.get(position));
                                    PopUpManager.dismiss();
                                }

                            } else if (type == 1) {
                                if (teamPassData.teamSlogans.contains(contents.get(position))) {
                                    UiUtils.Toast("该口号已经被使用了", false);
                                } else {
                                    teamSlogan = contents.get(position);
                                    tvTeamSlogan.setText(contents.get(position));
                                    PopUpManager.dismiss();
                                }
                            } else if (type == 2) {
                                if (teamPassData.teamAims.contains(contents.get(position))) {
                                    UiUtils.Toast("该目标已经被使用了", false);
                                } else {
                                    teamTarget = contents.get(position);
                                    tvTeamTarget.setText(contents.get(position));
                                    PopUpManager.dismiss();
                                }

                            }
                        }

                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Set only in initState from the "teampassdata" extra. The preset checks in choosePop read it.
     */
    private TeamPassData teamPassData;

    /**
     * The base activity's title bar is hidden. This screen sets its own tv_title to the team name
     * instead.
     */
    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }


}
