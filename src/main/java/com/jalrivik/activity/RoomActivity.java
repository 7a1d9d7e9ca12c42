/*
 * Shows the rooms of one lock package grouped by floor in an expandable list, and lets the user
 * open a room, change its show state or delete it. queryFloorByLockPackageId posts the request.
 * onCallBack parses the reply into roomBeans plus the package's floor and room order strings.
 * createRoom then regroups those beans into the parallel floors and rfs lists behind a fresh
 * RoomSetAdapter. Edits and deletes come back through the same callback, and the static isUpdate
 * flag makes onResume reload after another screen adds a room. Started with type 1, the screen
 * instead returns the tapped room as its activity result.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.RoomSetAdapter;
import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.dialogs.RoomDialog;
import com.jalrivik.ui.dialogs.SetRoomDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomActivity extends UIActivity implements View.OnClickListener,
        CallBackListener {
    private Context mContext;
    private static final String TAG = "RoomActivity";
    private TextView title_text;
    private LinearLayout linear_left, linear_right;
    private ExpandableListView elv_mylist;
    /**
     * Parallel to floors: rfs.get(i) holds the rooms listed under group floors.get(i). Only
     * createRoom fills both lists, and onCallBack clears them together.
     */
    ArrayList<ArrayList<RoomBean>> rfs = new ArrayList<ArrayList<RoomBean>>();
    ArrayList<String> floors = new ArrayList<String>();
    /**
     * Flat list of every room parsed from the last query response, before grouping.
     */
    ArrayList<RoomBean> roomBeans = new ArrayList<RoomBean>();

    RoomSetAdapter adapter;
    /**
     * Comma-separated floor order and room order taken from the lockpackage object of the last
     * query; createRoom uses them to order groups and children.
     */
    String floorarray = "", roomarray = "";
    String lockpackageId = "";
    private int countPage = 1;
    /**
     * Only page countPage (1) is ever requested with this page size, so the list shows what a
     * single response holds.
     */
    private int pageSize = 999;
    /**
     * Static so another activity can raise it; onResume consumes it and reloads.
     * RoomCustomActivity sets it after adding a room with tab 0.
     */
    public static boolean isUpdate = false;
    /**
     * Value 1 puts the screen in picking mode: the add button is hidden, and tapping a room
     * returns it as the result instead of opening the action dialog.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("房间");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        linear_right = (LinearLayout) findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);
        linear_right.setVisibility(View.VISIBLE);
        elv_mylist = (ExpandableListView) findViewById(R.id.elv_mylist);
        elv_mylist.setGroupIndicator(null);
        // Starts with an adapter over the still-empty lists; createRoom later replaces it.
        adapter = new RoomSetAdapter(floors, rfs, mContext);
        elv_mylist.setAdapter(adapter);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("lockpackageId")) {
            lockpackageId = bundle.getString("lockpackageId");
        }
        if (null != bundle && bundle.containsKey("name")) {
            String name = bundle.getString("name");
            title_text.setText(name);
        }
        if (null != bundle && bundle.containsKey("type")) {
            type = bundle.getInt("type");
        }

        if (type == 1) {
            linear_right.setVisibility(View.GONE);
        }

        // The loading dialog is dismissed in onCallBack when the query answers.
        DialogUtil.showLoadingDialog(mContext);
        queryFloorByLockPackageId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.linear_right:
                // Opens the add-room screen with the current floor labels, which can include the
                // 其他 label that createRoom adds.
                Intent in = new Intent(mContext, RoomCustomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lockpackageId", lockpackageId);
                bundle.putStringArrayList("floors", floors);
                in.putExtras(bundle);
                startActivity(in);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate already ran the first query and isUpdate starts false, so this reload happens
        // only after another screen sets the flag. The flag is reset first so the reload runs
        // once.
        if (isUpdate) {
            isUpdate = false;
            DialogUtil.showLoadingDialog(mContext);
            queryFloorByLockPackageId();
        }
    }

    public void queryFloorByLockPackageId() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lockpackageId", lockpackageId);
        params.put("typefilter", String.valueOf(1));
        params.put("showstatefilter", String.valueOf(1));
        params.put("_pageSize", String.valueOf(pageSize));
        params.put("_pageNo", String.valueOf(countPage));
        RequestUtil.sendRequest(mContext, params, new ParserBase(),
                "/elockpackageroom/queryFloorByLockPackageId.do", this);
    }

    /**
     * 创建楼栋
     */
    void createRoom(String floorarraystr, String roomarraystr) {
        // Works on a copy so matched rooms can be removed as they are placed; whatever is left in
        // roomList after the floor loop had no listed floor. Appends to floors and rfs without
        // clearing them, so the caller must clear both first, as onCallBack does.
        ArrayList<RoomBean> roomList = new ArrayList<RoomBean>();
        roomList.addAll(roomBeans);
        try {
            // With an empty floor or room order no floor groups are built, and only rooms on floor
            // @@@@ can appear.
            if (StringUtils.isNotEmpty(floorarraystr)
                    && StringUtils.isNotEmpty(roomarraystr)) {
                String farray[] = null, rarray[] = null;
                // A string without a comma becomes a one-element array; split drops trailing empty
                // entries, so "1,2," gives two floors.
                if (floorarraystr.contains(","))
                    farray = floorarraystr.split(",");
                else
                    farray = new String[]{floorarraystr};

                if (roomarraystr.contains(","))
                    rarray = roomarraystr.split(",");
                else
                    rarray = new String[]{roomarraystr};

                // Example: floor order "1,2", room order "01,02,03" and rooms 1/03, 1/01, 2/02,
                // 5/01 give group 1 with 01 then 03 and group 2 with 02, and leave 5/01 in
                // roomList. A floor in the order that has no rooms still gets an empty group.
                for (int i = 0; i < farray.length; i++) {
                    floors.add(farray[i]);
                    ArrayList<RoomBean> roomf = new ArrayList<RoomBean>();
                    for (int j = 0; j < roomList.size(); j++) {
                        if (roomList.get(j).getFloor().equals(farray[i])) {
                            roomf.add(roomList.get(j));
                            roomList.remove(j);
                            // Stepping j back keeps the index on the element that shifted into the
                            // removed slot.
                            j--;
                        }
                    }
                    ArrayList<RoomBean> roomitem = new ArrayList<RoomBean>();
                    // For each room name in order, takes the first matching room on this floor and
                    // removes it, so no room is placed twice.
                    for (int k = 0; k < rarray.length; k++) {
                        for (int j = 0; j < roomf.size(); j++) {
                            if (roomf.get(j).getRoom().equals(rarray[k])) {
                                roomitem.add(roomf.get(j));
                                roomf.remove(j);
                                break;
                            }
                        }
                    }
                    // Rooms whose name is not in the room order follow the ordered ones, in the
                    // order the server sent them.
                    if (roomf.size() > 0) {
                        for (int k = 0; k < roomf.size(); k++) {
                            roomitem.add(roomf.get(k));
                        }
                    }
                    rfs.add(roomitem);
                }
            }
            // Only leftovers on floor @@@@ are shown, under a final 其他 group; rooms on any other
            // unlisted floor are not displayed.
            if (roomList.size() > 0) {
                ArrayList<RoomBean> roomfl = new ArrayList<RoomBean>();
                for (int k = 0; k < roomList.size(); k++) {
                    if (roomList.get(k).getFloor().equals("@@@@")) {
                        roomfl.add(roomList.get(k));
                    }
                }
                if (roomfl.size() > 0) {
                    floors.add("其他");
                    rfs.add(roomfl);
                }
            }
            // A new adapter is set so the list rebinds to the rebuilt lists.
            adapter = new RoomSetAdapter(floors, rfs, mContext);
            elv_mylist.setAdapter(adapter);
            // The count is read once, before any group of the new adapter is expanded, so the loop
            // opens every floor group.
            int count = elv_mylist.getCount();
            for (int i = 0; i < count; i++) {
                elv_mylist.expandGroup(i);
            }
            adapter.setOnBtnItemClickListener(new RoomSetAdapter.onBtnItemClickListener() {

                @Override
                public void onBtnItemClick(View view, int groupPosition,
                                           int childPosition) {
                    // Picking mode: hand the tapped room back to the caller and close.
                    if (type == 1) {
                        RoomBean bean = rfs.get(groupPosition).get(childPosition);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("roomBean", bean);
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else
                        OnBtnItem(groupPosition, childPosition);


                }

            });
        } catch (Exception e) {
            // Any failure while grouping, such as a room with a null floor or room name, skips the
            // adapter update and shows a format warning.
            e.printStackTrace();
            ToastUtil.MyToast(mContext, "您的楼栋信息格式不符合，请检查您输入的数据！");
        }

    }

    void OnBtnItem(final int groupPosition, final int childPosition) {
        // roomBean is the same object held in rfs, so updateRoom's change to it shows up in the
        // list.
        final RoomBean roomBean = rfs.get(groupPosition).get(childPosition);
        SetRoomDialog.OnSetRoomClickListener lis = new SetRoomDialog.OnSetRoomClickListener() {

            @Override
            public void getText(String str, int flag) {

                // Flag 1 opens the room details, 2 edits the show state and 3 deletes the room;
                // other flags do nothing.
                if (flag == 1) {
                    Intent in = new Intent(mContext, RoomDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("roomBean", roomBean);
                    bundle.putString("lockpackageId", lockpackageId);
                    in.putExtras(bundle);
                    startActivity(in);
                } else if (flag == 2) {
                    updateRoom(groupPosition, childPosition, roomBean);

                } else if (flag == 3) {
                    deleteCustomRoom(roomBean.getId());
                }
            }
        };
        SetRoomDialog dialog = new SetRoomDialog(mContext, lis,
                R.style.auth_dialog, roomBean.getRoomtype());
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    public void updateRoom(final int groupPosition, final int childPosition,
                           final RoomBean roomBean) {
        RoomDialog.OnRoomClickListener lis = new RoomDialog.OnRoomClickListener() {

            @Override
            public void getText(String str, int flag) {
                // The show state becomes flag + 1 (a choice of 0 stores 1) on the shared bean
                // before its fields are read, so the request carries the new value with every
                // other field unchanged.
                rfs.get(groupPosition).get(childPosition)
                        .setRoomshowstate(flag + 1);
                String roomid = roomBean.getId();
                String floor = roomBean.getFloor();
                String room = roomBean.getRoom();
                int roomshowstate = roomBean.getRoomshowstate();
                int roomtype = roomBean.getRoomtype();
                int roomuse = roomBean.getRoomuse();
                String roomuseother = roomBean.getRoomuseother();
                int roomuser = roomBean.getRoomuser();
                int roomstate = roomBean.getRoomstate();
                String roomno = roomBean.getRoomno();
                int roomorder = roomBean.getRoomorder();

                Map<String, String> params = new HashMap<String, String>();
                params.put("lockpackageId", lockpackageId);
                params.put("id", roomid);
                params.put("floor", floor);
                params.put("room", room);
                params.put("roomshowstate", String.valueOf(roomshowstate));
                params.put("roomtype", String.valueOf(roomtype));
                params.put("roomuse", String.valueOf(roomuse));
                params.put("roomuseother", roomuseother);
                params.put("roomuser", String.valueOf(roomuser));
                params.put("roomstate", String.valueOf(roomstate));
                params.put("roomno", roomno);
                params.put("roomorder", String.valueOf(roomorder));

                // The reply reaches onCallBack, which dismisses this dialog and redraws the list
                // on success.
                DialogUtil.showLoadingDialog(mContext);
                RequestUtil.sendRequest(mContext, params, new ParserBase(),
                        "/elockpackageroom/updateRoom.do", RoomActivity.this);
            }
        };
        RoomDialog dialog = new RoomDialog(mContext, lis, R.style.auth_dialog,
                3);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }


    /**
     * 删除自定义房间
     */
    public void deleteCustomRoom(final String id) {
        HintDialog.OnHintClickListener lis = new HintDialog.OnHintClickListener() {

            @Override
            public void getText(String str, int flag) {
                // Only a reply of "1" from the hint dialog sends the delete; any other answer
                // leaves the room.
                if ("1".equals(str)) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", id);
                    // After a successful delete this dialog stays up, because onCallBack then
                    // starts a fresh query whose reply dismisses it.
                    DialogUtil.showLoadingDialog(mContext);
                    RequestUtil.sendRequest(mContext, params, new ParserBase(),
                            "/elockpackageroom/deleteCustomRoom.do", RoomActivity.this);
                }
            }
        };

        HintDialog dialog = new HintDialog(mContext, lis, R.style.auth_dialog,
                7);

        dialog.show();
    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
        // Dispatches on the request path; only the three paths sent from this class are handled.
        if (url.equals("/elockpackageroom/queryFloorByLockPackageId.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                // Clearing all three lists first keeps a reload from duplicating rooms, since
                // parsing and createRoom only append.
                if (roomBeans.size() > 0)
                    roomBeans.clear();
                if (floors.size() > 0)
                    floors.clear();
                if (rfs.size() > 0)
                    rfs.clear();
                try {
                    JSONObject jsono = response.jsonObject
                            .getJSONObject("roomlist");
                    JSONObject ojsonObject = response.jsonObject
                            .getJSONObject("lockpackage");
                    floorarray = StringUtils.toStringOrEmpty(ojsonObject
                            .get("floorarray"));
                    roomarray = StringUtils.toStringOrEmpty(ojsonObject
                            .get("roomarray"));
                    // getString throws when orgId is absent, so such a response ends in the catch
                    // branch with the data-error toast.
                    ojsonObject.getString("orgId");
                    JSONArray jroomlist = jsono.getJSONArray("content");
                    if (jroomlist.length() > 0) {
                        for (int i = 0; i < jroomlist.length(); i++) {
                            JSONObject j_item = jroomlist.getJSONObject(i);
                            String floor = j_item.getString("floor");
                            JSONArray j_floorlist = j_item
                                    .getJSONArray("floorlist");
                            ArrayList<RoomBean> roomB = new ArrayList<RoomBean>();
                            for (int j = 0; j < j_floorlist.length(); j++) {
                                JSONObject j_floor = j_floorlist.getJSONObject(j);
                                String id = j_floor.getString("id");
                                String room = j_floor.getString("room");
                                // JSONObject.get and getString both throw when a key is absent, so
                                // a room missing any of these fields sends the whole response into
                                // the catch branch.
                                int roomshowstate = StringUtils.objToIntOrDefault(
                                        j_floor.get("roomshowstate"), 3);
                                int roomtype = StringUtils.objToIntOrDefault(
                                        j_floor.get("roomtype"), 1);
                                int roomuse = StringUtils.objToIntOrDefault(
                                        j_floor.get("roomuse"), 0);
                                String roomuseother = j_floor
                                        .getString("roomuseother");
                                int roomuser = StringUtils.objToIntOrDefault(
                                        j_floor.get("roomuser"), 1);
                                int roomstate = StringUtils.objToIntOrDefault(
                                        j_floor.get("roomstate"), 0);
                                String roomno = j_floor.getString("roomno");
                                int roomorder = StringUtils.objToIntOrDefault(
                                        j_floor.get("roomorder"), 0);
                                int recordnum = StringUtils.objToIntOrDefault(
                                        j_floor.get("recordnum"), 0);
                                int grantnum = StringUtils.objToIntOrDefault(
                                        j_floor.get("grantnum"), 0);
                                int follownum = StringUtils.objToIntOrDefault(
                                        j_floor.get("follownum"), 0);
                                int signnum = StringUtils.objToIntOrDefault(
                                        j_floor.get("signnum"), 0);
                                RoomBean roomItem = new RoomBean(id, floor,
                                        room, roomshowstate, roomtype, roomuse,
                                        roomuseother, roomuser, roomstate,
                                        roomno, roomorder, recordnum, grantnum,
                                        follownum, signnum);
                                roomB.add(roomItem);
                                roomBeans.add(roomItem);
                            }
                        }
                    }
                    // With no rooms the adapter is only notified, so the list shows as empty.
                    if (roomBeans.size() > 0) {
                        createRoom(floorarray, roomarray);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The lists were already cleared, so this empties the list before the toast.
                    adapter.notifyDataSetChanged();
                    ToastUtil.MyToast(mContext, "服务器返回数据异常！");
                }
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (url.equals("/elockpackageroom/updateRoom.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                ToastUtil.MyToast(mContext, "修改房间信息成功!");
                // Only redraws; the new show state was already written into the bean before the
                // request.
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (url.equals("/elockpackageroom/deleteCustomRoom.do")) {
            // Success leaves the loading dialog open and reloads; the query reply dismisses it.
            if (response.statusCode == 200) {
                ToastUtil.MyToast(mContext, "删除自定义房间信息成功!");
                queryFloorByLockPackageId();
            } else {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, response.message);
            }
        }
    }

}
