/*
 * Lets the user pick a building unit and a room in their current residential community and
 * "knock", which asks the server to create a group chat for that room and then opens it. onCreate
 * binds the views and reads the UserLogin prefs to show either a no-community hint or the content.
 * A second hint/content pair depends on whether the local lockgroup table holds an active
 * authorization. Building and room are chosen in child activities whose results arrive in
 * onActivityResult, and choosing a building clears the room. knockToCreateGroup needs a room and a
 * local authorization, and onResult opens ChatActivity with the room info as JSON.
 */
package com.jalrivik.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.ApplyAuthActivity;
import com.jalrivik.activity.ChooseGroupRoomActivity;
import com.jalrivik.activity.R;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.AuthInfo;
import com.jalrivik.model.BuildingInfo;
import com.jalrivik.model.OrgInfo;
import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.GroupInfoParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.TextPairResponse;
import com.jalrivik.ui.ChooseAuthTypeDialog;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我要串门(界面)
 */
public class VisitNeighborActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private EaseTitleBar titleBar;
    /**
     * hintLayout/contentLayout switch on whether a community is selected;
     * hintLayout2/contentLayout2 switch on whether an active authorization exists for it.
     */
    private LinearLayout hintLayout, hintLayout2, contentLayout, contentLayout2;
    private TextView buildingNumView, roomNumView;
    TextView orgView ;

    /**
     * Set from SelectBuildingActivity's result. selectRoom refuses to open room choice while it is
     * null, and buildRoomInfoJson reads its name.
     */
    private BuildingInfo buildingUnit;
    /**
     * The chosen room; it is reset to null whenever a new building is picked, so a room from an
     * earlier building is never sent.
     */
    private RoomBean roomBean;

    /**
     * Request codes that tell the two child activities apart in onActivityResult.
     */
    private final int REQUEST_BUILDING = 1001;
    private final int REQUEST_ROOM = 1002;
    Context context;

    /**
     * Assigned in loadOrgState; updateHintVisibility reads it, so it must not run before
     * loadOrgState.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_vist_neighbor);

        context = this;

        // initViews must run first because loadOrgState toggles the layouts it looks up.
        initViews();

        loadOrgState();

    }

    private void initViews() {
        titleBar = (EaseTitleBar) findViewById(R.id.visit_title_bar);
        hintLayout = (LinearLayout) findViewById(R.id.lin_hint);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);

        hintLayout2 = (LinearLayout) findViewById(R.id.lin_hint2);
        contentLayout2 = (LinearLayout) findViewById(R.id.lin_content2);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        findViewById(R.id.txt_change_org).setOnClickListener(this);
        findViewById(R.id.select_building_num).setOnClickListener(this);
        findViewById(R.id.select_room_num).setOnClickListener(this);
        findViewById(R.id.btn_knock).setOnClickListener(this);
        orgView = (TextView) findViewById(R.id.txt_org);
        buildingNumView = (TextView) findViewById(R.id.txt_building_num);
        roomNumView = (TextView) findViewById(R.id.txt_room_num);
        titleBar.setTitle(getString(R.string.em_visit_neighbor));
        titleBar.setLeftLayoutClickListener(new FinishOnClickListener(this));
    }

    private void loadOrgState() {
        prefs= getSharedPreferences("UserLogin", MODE_PRIVATE);
        // An empty neworgId means no community is selected: only the hint shows, and the
        // authorization check is skipped.
        if (StringUtils.isEmpty(prefs.getString("neworgId", ""))) {
            hintLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            hintLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            orgView.setText("您当前小区为："
                    + prefs.getString("neworgname", ""));
            updateHintVisibility();

        }

    }

    /**
     * 更新提示窗适配
     */
    final void updateHintVisibility() {

        // Only lockgroup rows with status '1' for the stored user and community count as an active
        // authorization.
        String sql = "select * from lockgroup where userId = '" + prefs.getString("userId", "")
                + "' and orgId = '" + prefs.getString("neworgId", "") + "' and status ='1'";

        // An empty result shows the second hint; any matching row shows the second content block
        // instead. The method is package-visible, so it can be re-run from outside this class.
        ArrayList<AuthInfo> localAuthList = DbHelper.queryLockGroupsWithLocks(sql,context,prefs.getString("userId", ""));
        if (localAuthList.size() == 0) {
            hintLayout2.setVisibility(View.VISIBLE);
            contentLayout2.setVisibility(View.GONE);
        }else {
            hintLayout2.setVisibility(View.GONE);
            contentLayout2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_submit: // 申请授权
                Intent intent3 = new Intent(context, ApplyAuthActivity.class);
                startActivity(intent3);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.txt_change_org: // 切换小区
                showChangeOrgDialog();
                break;
            case R.id.select_building_num:// 选择单元
                Intent intent = new Intent(this, SelectBuildingActivity.class);
                startActivityForResult(intent, REQUEST_BUILDING);
                break;
            case R.id.select_room_num:// 选择房间
                selectRoom();
                break;
            case R.id.btn_knock:// 敲门
                knockToCreateGroup();
                break;
            default:
                break;
        }
    }

    private void selectRoom() {
        // Rooms are listed per building, so the building's lockPackageId is handed to
        // ChooseGroupRoomActivity.
        if (buildingUnit == null) {
            ToastUtils.showToast(this, "请先选择楼栋单元");
            return;
        }
        Intent intent = new Intent(this, ChooseGroupRoomActivity.class);
        intent.putExtra("lockpackageId", buildingUnit.getLockPackageId());
        startActivityForResult(intent, REQUEST_ROOM);
    }

    private void showChangeOrgDialog() {

        // FragmentLife.orgList is a shared static list, and only entries with status 1 are
        // offered. For example, statuses 1, 0, 1 give a dialog with two choices, while a list with
        // no status-1 entry gets the same toast as an empty list.
        if (FragmentLife.orgList.size() == 0){
            ToastUtils.showToast(this,"你没有可以切换的小区！");
            return;
        }
        ArrayList<OrgInfo> orgList = new ArrayList<OrgInfo>();
        for (int i = 0; i < FragmentLife.orgList.size(); i++) {
            OrgInfo info = FragmentLife.orgList.get(i);
            if (info.getStatus() == 1)
                orgList.add(info);
        }
        if (orgList.size() == 0){
            ToastUtils.showToast(this,"你没有可以切换的小区！");
            return;
        }
        // The listener receives the same filtered list that the dialog displays.
        OrgSelectionListener dialogListener = new OrgSelectionListener(this,orgList);
        ChooseAuthTypeDialog dialog = new ChooseAuthTypeDialog(this, dialogListener, R.style.auth_dialog, orgList);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置动画
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();// 开启dialog,显示界面

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so earlier selections stay as they were.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_BUILDING:
                    buildingUnit = (BuildingInfo) data.getSerializableExtra("buildingUnit");
                    buildingNumView.setText(buildingUnit.getName());
                    // A new building invalidates the room, so roomBean and its text are cleared;
                    // knocking is then refused until a room is chosen again.
                    roomBean = null;
                    roomNumView.setText("");
                    break;
                case REQUEST_ROOM:
                    roomBean = (RoomBean) data.getSerializableExtra("roomBean");
                    LogUtil.debug("VisitNeighbor", "---roomName = "+ roomBean.getRoomName()+" roomId = "+roomBean.getRoomId());
                    // A unit name of "@@@@" marks the two-level structure, which shows the room
                    // name alone. Otherwise unit and room are joined, so unit "A" with room "301"
                    // shows "A301".
                    if(roomBean.getUnitName().equals("@@@@")){//二级单元结构
                        roomNumView.setText(roomBean.getRoomName());
                    }else{//三级单元结构
                        roomNumView.setText(roomBean.getUnitName()+roomBean.getRoomName());
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 敲门创建群聊
     */
    private void knockToCreateGroup(){
        if(roomBean == null){
            ToastUtils.showToast(this, "请选择房间");
            return;
        }

        //本地查询授权
        SharedPreferences prefs = getSharedPreferences("UserLogin",
                MODE_PRIVATE);
        String userId = prefs.getString("userId", "");
        String orgId = prefs.getString("neworgId", "");
        // Unlike updateHintVisibility, this query has no status filter and sorts by status
        // descending, so the grantId sent comes from the first row in that order.
        String sql = "select * from lockgroup where userId = '" +userId+ "' and orgId = '" +orgId + "' ORDER BY status DESC";
        ArrayList<AuthInfo> localAuthList = DbHelper.queryLockGroupsWithLocks(sql, this, userId);
        // With no local authorization, nothing is sent.
        if(localAuthList == null || localAuthList.size() == 0){
            ToastUtils.showToast(this,"授权ID错误");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("owneraccount", prefs.getString("etnum", ""));
        params.put("grantid", localAuthList.get(0).getGrantId());//grantId
        params.put("orgid", orgId);
        params.put("roomid", String.valueOf(roomBean.getRoomId()));//房间ID
        ApiClient.request(this, params, new GroupInfoParser(),
                "/chat/group/createByRoom.do", this);
    }

    /**
     * 创建群聊时的传值
     * */
    private String buildRoomInfoJson(){
        // buildingUnit is non-null here, because a room can only be chosen after a building.
        // roomname always joins unit and room names, without the "@@@@" check used for the
        // on-screen text. These two keys are the ones UserChatDetailsActivity's getLockAndRoomInfo
        // reads, and any exception leaves the result empty.
        String ChatExtInfo = "";
        try {
            JSONObject json = new JSONObject();
            json.put("lockpackagename",buildingUnit.getName());
            json.put("roomname",roomBean.getUnitName()+roomBean.getRoomName());
            ChatExtInfo = json.toString();
        } catch (Exception e){
        }
        return ChatExtInfo;
    }

    @Override
    public void onResult(String path, BaseResponse response) {
        DialogHelper.dismissProgress();

        if (response.code == 200) {
            // Only the createByRoom path is handled. The new group's id is passed as userId with
            // chatType 2 and chatExtType 5, and this screen finishes so Back skips it.
            if (path.equals("/chat/group/createByRoom.do")) {
                TextPairResponse textRes = (TextPairResponse) response;
                Intent intent = new Intent(this, ChatActivity.class);

                intent.putExtra("newCreatedGroup", true);
                intent.putExtra("chatType", 2); // group
                intent.putExtra("userId", textRes.getGroupId()); // groupId
                intent.putExtra("chatExtType", 5); // 传值
                intent.putExtra("chatExtTo", buildRoomInfoJson()); // 传值
                startActivity(intent);
                finish();
            }
        } else {
            ToastUtils.showToast(this, response.message);
        }
    }
}
