/*
 * Robolectric tests of the teacher's student file: the class name, the teams with their four
 * member slots, adding and editing students, moving a student between teams and editing a team's
 * name, slogan and music. Each test signs in as teacher 13800000002, opens screens through the
 * Screens rule and calls Net.settle() after requests. A screen started for a result is built by
 * hand from the intent its caller started, filled in, and its result handed back with
 * receiveResult, since separately built Robolectric activities do not pass results to each other.
 * Checks read stored accounts, classes and teams rows, request counts, toasts and what the file
 * shows. The seeded class "11" is "Class A", listing the Lions (team 101) first and the Tigers
 * (team 102) second.
 */
package com.velmelio.gsk_teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmelio.gsk_teacher.activity.TeacherAddStudentActivity;
import com.velmelio.gsk_teacher.activity.TeacherChooseMusicAcitivity;
import com.velmelio.gsk_teacher.activity.TeacherEditStudentActivity;
import com.velmelio.gsk_teacher.activity.TeacherEditTeamActivity;
import com.velmelio.gsk_teacher.activity.TeacherStudentFileActivity;
import com.velmelio.gsk_teacher.activity.TeacherUpdataTeamInfoActivity;
import com.velmelio.gsk_teacher.activity.TeacherUpdateClassNameActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import backend.Store;

import static com.velmelio.gsk_teacher.TeacherViews.choose;
import static com.velmelio.gsk_teacher.TeacherViews.popup;
import static com.velmelio.gsk_teacher.TeacherViews.row;
import static com.velmelio.gsk_teacher.TeacherViews.shows;
import static com.velmelio.gsk_teacher.TeacherViews.typeInEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Classes, students and teams: the teacher's student files (home tile 学生档案). */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public Screens screens = new Screens();
    /**
     * Kept for the cache directory the photo is copied into and for the popup windows its shadow
     * records.
     */
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        Accounts.signIn(app, backend.store(), "13800000002", 2);
    }

    private TeacherStudentFileActivity openStudentFile() {
        TeacherStudentFileActivity file = screens.open(TeacherStudentFileActivity.class);
        Net.settle();
        return file;
    }

    /**
     * The stored account row for this acc, as the backend has changed it.
     */
    private JsonObject account(String acc) {
        return backend.store().first("accounts", "acc", acc);
    }

    /** The team slots (a 4-cell grid) of the team at a position of the list. */
    private GridView slots(TeacherStudentFileActivity file, int team) {
        // The team list has no header row, so position 0 is the first team.
        return (GridView) row((RecyclerView) file.findViewById(R.id.rv), team).findViewById(R.id.mgv);
    }

    private static View slot(GridView grid, int position) {
        // Asks the adapter for a fresh view at the position instead of reading the grid's
        // children, so a slot is found whether or not the grid has laid it out.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void studentFileShowsTheClassTeamsAndMembers() {
        TeacherStudentFileActivity file = openStudentFile();

        assertEquals("Class A", ((TextView) file.findViewById(R.id.tv_class_name)).getText().toString());
        View lions = row((RecyclerView) file.findViewById(R.id.rv), 0);
        assertEquals("Lions", ((TextView) lions.findViewById(R.id.tv_team_name)).getText().toString());
        assertEquals("Lily Chen", ((TextView) slot(slots(file, 0), 0).findViewById(R.id.tv_name)).getText().toString());
        // The second Lions slot has no member; it is the slot that opens the list of students
        // without a team, and it shows 勇.
        assertEquals("勇", ((TextView) slot(slots(file, 0), 1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void renameClass() {
        TeacherStudentFileActivity file = openStudentFile();
        file.findViewById(R.id.tv_class_name).performClick();
        // The rename screen is started for a result, so its intent comes from the for-result
        // record and its result is delivered back by hand below.
        ShadowActivity.IntentForResult started = shadowOf(file).getNextStartedActivityForResult();
        TeacherUpdateClassNameActivity rename = screens.open(TeacherUpdateClassNameActivity.class, started.intent);

        ((EditText) rename.findViewById(R.id.et_edit)).setText("Stars");
        rename.findViewById(R.id.bt_commit).performClick();
        Net.settle();

        assertEquals("Stars", Store.text(backend.store().first("classes", "id", "11"), "name"));
        assertTrue(rename.isFinishing());
        // Delivering the result is what makes the file show the new name; the stored name had
        // already changed.
        shadowOf(file).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("Stars", ((TextView) file.findViewById(R.id.tv_class_name)).getText().toString());
    }

    @Test
    public void blankClassNameIsNotSent() {
        TeacherStudentFileActivity file = openStudentFile();
        file.findViewById(R.id.tv_class_name).performClick();
        Intent toRename = shadowOf(file).getNextStartedActivityForResult().intent;
        TeacherUpdateClassNameActivity rename = screens.open(TeacherUpdateClassNameActivity.class, toRename);

        ((EditText) rename.findViewById(R.id.et_edit)).setText("   ");
        // A name of spaces only counts as empty: the screen shows its prompt, stays open and sends
        // no Nce2KjMsg 8 request.
        rename.findViewById(R.id.bt_commit).performClick();
        Net.settle();

        assertTrue(shows(rename, "还未输入班级名称"));
        assertTrue(backend.requests("Nce2KjMsg", "8").isEmpty());
        assertFalse(rename.isFinishing());
    }

    @Test
    public void addStudentAndFindThemInTheClass() throws Exception {
        TeacherAddStudentActivity add = screens.open(TeacherAddStudentActivity.class);
        // The photo picker is started for a result but never built; its result is faked as a
        // SELECTED_PHOTOS list holding one copied image path.
        add.findViewById(R.id.rl_user_icon).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "head.png");
        // The source image is read by a path relative to the working directory, so the test must
        // run from the module directory.
        Files.copy(Paths.get("res/drawable/teacher_team1.png"), photo.toPath());
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // Each text field goes through the editor screen via typeInEditor; sex, grade and payment
        // status come from popup lists, the birthday from the date picker and the address from an
        // alert dialog whose view is an EditText.
        typeInEditor(add, TeacherEditStudentActivity.class, add.findViewById(R.id.rl_user_chinese_name), "王小明");
        typeInEditor(add, TeacherEditStudentActivity.class, add.findViewById(R.id.rl_user_english_name), "Ming");
        add.findViewById(R.id.rl_user_sex).performClick();
        choose(popup(), R.id.lv, "男");
        add.findViewById(R.id.rl_user_birthday).performClick();
        // The month is passed 1-based and is stored zero-padded, as the birthday check below
        // expects.
        TeacherViews.pickDate(2013, 4, 9);
        typeInEditor(add, TeacherEditStudentActivity.class, add.findViewById(R.id.rl_user_tel), "13800000040");
        add.findViewById(R.id.rl_user_address).performClick();
        AlertDialog address = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(address).getView()).setText("Park Road 9");
        address.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        typeInEditor(add, TeacherEditStudentActivity.class, add.findViewById(R.id.rl_user_school), "Riverside Primary");
        add.findViewById(R.id.rl_user_grade).performClick();
        choose(popup(), R.id.lv, "3");
        add.findViewById(R.id.rl_user_state).performClick();
        choose(popup(), R.id.lv, "已缴");

        add.findViewById(R.id.bt_commit).performClick();
        Net.after(100);

        assertEquals("创建学生成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The new account takes the typed phone number as its acc and the teacher's class "11".
        JsonObject created = account("13800000040");
        assertEquals("王小明", Store.text(created, "name"));
        assertEquals("2013-04-09", Store.text(created, "birthday"));
        assertEquals("11", Store.text(created, "classid"));

        // In the class: the student waits in the list of students without a team.
        TeacherStudentFileActivity file = openStudentFile();
        // The empty second Lions slot opens a popup of students without a team, where the new
        // student is the only entry.
        slot(slots(file, 0), 1).findViewById(R.id.rl_out).performClick();
        Net.settle();
        PopupWindow noTeam = shadowOf(app).getLatestPopupWindow();
        ListView lv = (ListView) noTeam.getContentView().findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(TeacherViews.has(lv.getAdapter().getView(0, null, lv), "王小明"));
    }

    @Test
    public void newStudentNeedsAPhotoAndAFreePhoneNumber() {
        TeacherAddStudentActivity add = screens.open(TeacherAddStudentActivity.class);
        // Committing with no photo chosen stops at the head-picture prompt.
        add.findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertTrue(shows(add, "请选择头像"));

        // The phone editor rejects "12345" itself: it shows its message, stays open, and no
        // Nce2KeJianMsg 3 request is made.
        TeacherEditStudentActivity phone = typeInEditor(add, TeacherEditStudentActivity.class, add.findViewById(R.id.rl_user_tel), "12345");
        assertTrue(shows(phone, "输入的电话号码非法"));
        assertFalse(phone.isFinishing());
        assertTrue(backend.requests("Nce2KeJianMsg", "3").isEmpty());
    }

    @Test
    public void editStudentAndMoveThemToAnotherTeam() {
        TeacherStudentFileActivity file = openStudentFile();
        // Tapping a filled slot starts the add screen for editing, with the student passed as the
        // serializable "studentinfo" extra.
        slot(slots(file, 0), 0).findViewById(R.id.rl_out).performClick();
        Intent toEdit = TeacherViews.next(file);
        assertEquals("Lily Chen", ((com.velmelio.gsk_teacher.bean.StudentInfo) toEdit.getSerializableExtra("studentinfo")).getName());
        TeacherAddStudentActivity edit = screens.open(TeacherAddStudentActivity.class, toEdit);
        typeInEditor(edit, TeacherEditStudentActivity.class, edit.findViewById(R.id.rl_user_english_name), "Lilian");
        edit.findViewById(R.id.bt_commit).performClick();
        Net.settle();
        // The English name is stored in the account's nickname field.
        assertEquals("Lilian", Store.text(account("13800000000"), "nickname"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // out of the Lions: long-press the slot and confirm
        slot(slots(file, 0), 0).findViewById(R.id.rl_out).performLongClick();
        popup().findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertEquals("", Store.text(account("13800000000"), "teamid"));

        // into the Tigers' empty second slot from the students without a team
        slot(slots(file, 1), 1).findViewById(R.id.rl_out).performClick();
        Net.settle();
        // The no-team popup now lists the student just removed; picking entry 0 sets teamid "102"
        // and teamrole "2" and puts them in that slot.
        ListView lv = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        assertTrue(TeacherViews.has(lv.getAdapter().getView(0, null, lv), "Lily Chen"));
        lv.performItemClick(null, 0, 0);
        Net.settle();

        assertEquals("102", Store.text(account("13800000000"), "teamid"));
        assertEquals("2", Store.text(account("13800000000"), "teamrole"));
        assertEquals("Lily Chen", ((TextView) slot(slots(file, 1), 1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void unchangedStudentIsNotSent() {
        TeacherStudentFileActivity file = openStudentFile();
        slot(slots(file, 0), 0).findViewById(R.id.rl_out).performClick();
        TeacherAddStudentActivity edit = screens.open(TeacherAddStudentActivity.class, TeacherViews.next(file));
        // Committing the edit screen unchanged shows the no-change message and sends no
        // Nce2KeJianMsg 11 request.
        edit.findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertTrue(shows(edit, "未修改任何信息,不需要上传"));
        assertTrue(backend.requests("Nce2KeJianMsg", "11").isEmpty());
    }

    @Test
    public void editTeamNameSloganAndMusic() {
        TeacherStudentFileActivity file = openStudentFile();
        row((RecyclerView) file.findViewById(R.id.rv), 0).findViewById(R.id.ll_team).performClick();
        TeacherEditTeamActivity team = screens.open(TeacherEditTeamActivity.class, TeacherViews.next(file));

        // The name comes from a popup list; choosing 自定义 for the slogan starts the text editor
        // filled through typeInEditorStarted.
        team.findViewById(R.id.rl_team_name).performClick();
        choose(popup(), R.id.lv, "智者队");
        team.findViewById(R.id.rl_team_slogan).performClick();
        choose(popup(), R.id.lv, "自定义");
        typeInEditorStarted(team, TeacherUpdataTeamInfoActivity.class, "永不放弃");
        team.findViewById(R.id.rl_team_music).performClick();
        ShadowActivity.IntentForResult music = shadowOf(team).getNextStartedActivityForResult();
        TeacherChooseMusicAcitivity choose = screens.open(TeacherChooseMusicAcitivity.class, music.intent);
        // The music list is zero-based while the stored music number is not: item 4 is saved as
        // "5".
        TeacherViews.itemClick((ListView) choose.findViewById(R.id.lv), 4);
        // The chooser's result code and intent are handed back to the team screen by hand.
        shadowOf(team).receiveResult(music.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        team.findViewById(R.id.bt_commit).performClick();
        Net.settle();

        JsonObject lions = backend.store().first("teams", "id", "101");
        assertEquals("智者队", Store.text(lions, "name"));
        assertEquals("永不放弃", Store.text(lions, "slogan"));
        assertEquals("5", Store.text(lions, "music"));
        assertTrue(team.isFinishing());
        // the file reloads on the team-changed event
        assertEquals("智者队", ((TextView) row((RecyclerView) file.findViewById(R.id.rv), 0).findViewById(R.id.tv_team_name)).getText().toString());
    }

    @Test
    public void aTeamCannotTakeAnotherTeamsSlogan() {
        TeacherStudentFileActivity file = openStudentFile();
        row((RecyclerView) file.findViewById(R.id.rv), 0).findViewById(R.id.ll_team).performClick();
        TeacherEditTeamActivity team = screens.open(TeacherEditTeamActivity.class, TeacherViews.next(file));

        team.findViewById(R.id.rl_team_slogan).performClick();
        // A slogan another team uses is refused with a toast and not kept, so commit finds nothing
        // changed and sends no Nce2KjMsg 10 request.
        choose(popup(), R.id.lv, "披荆斩棘,剑指第一");
        assertEquals("该口号已经被使用了", ShadowToast.getTextOfLatestToast());
        team.findViewById(R.id.bt_commit).performClick();
        Net.settle();
        assertTrue(shows(team, "未修改任何信息,不需要上传"));
        assertTrue(backend.requests("Nce2KjMsg", "10").isEmpty());
    }

    /**
     * Unlike typeInEditor, works on a screen the caller has already started for a result: builds
     * the editor from that intent without the Screens rule, types into et_edit, commits, requires
     * a result intent and hands it back to the caller.
     */
    private static void typeInEditorStarted(Activity caller, Class<? extends Activity> editor, String text) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(editor, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_edit)).setText(text);
        screen.findViewById(R.id.bt_commit).performClick();
        assertNotNull(shadowOf(screen).getResultIntent());
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
