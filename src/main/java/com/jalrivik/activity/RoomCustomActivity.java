/*
 * Lets the user add a custom room to a lock package by choosing a floor label and typing a room
 * name, with a live preview of the combined room label. Submitting posts addCustomRoom, and the
 * reply is routed by tab. With 0 it flags RoomActivity and LockGroupActivity to reload on resume.
 * With 1 it writes the new room's floor, id and labels into AddAuth2Activity's static fields. Tab
 * 1 also fetches the floor list from the server at start, replacing the list passed in.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RoomCustomActivity extends UIActivity implements View.OnClickListener,
        CallBackListener {
    private Context mContext;
    private static final String TAG = "RoomCustomActivity";
    private TextView title_text;
    private LinearLayout linear_left;
    private RelativeLayout relative_floor;
    /**
     * These views are public static, so other classes can reach them while this screen exists.
     */
    public static TextView edit_floor;
    public static EditText edit_room;
    public static TextView text_croom;
    private Button btn_submit;
    ArrayList<String> floors = new ArrayList<String>();
    private String lockpackageId = "";
    /**
     * Set from the caller's tab extra: 0 (default) or 1. It decides whether floors are fetched at
     * start and where the add reply goes.
     */
    int tab = 0;


    /**
     * 用于与输入前的输入框内容作比较
     */
    String beforeText = null;

    /**
     * Last submitted floor and room, set in onClick before the request so the add reply can use
     * them; floor holds @@@@ when 其他 was chosen.
     */
    private String floor = "";
    private String room = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_custom);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("添加自定义房间");
        text_croom = (TextView) findViewById(R.id.text_croom);
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        edit_floor = (TextView) findViewById(R.id.edit_floor);
        relative_floor = (RelativeLayout) findViewById(R.id.relative_floor);
        relative_floor.setOnClickListener(this);

        edit_room = (EditText) findViewById(R.id.edit_room);
        edit_room.addTextChangedListener(
                new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // beforeText was captured in beforeTextChanged for the same edit, so an
                        // edit that leaves the text as it was skips the preview update.
                        if (s.toString().equals(beforeText)) {
                            return;
                        } else {
                            String afterText = s.toString();
                            // The preview joins floor and room, e.g. floor 3 and room 01 show 301,
                            // but under 其他 only the room name is shown.
                            if (edit_floor.getText().toString().equals("其他")) {
                                text_croom.setText(afterText);
                            } else {
                                text_croom.setText(edit_floor.getText().toString() + afterText);
                            }

                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                        beforeText = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("lockpackageId")) {
            lockpackageId = bundle.getString("lockpackageId");
        }
        if (null != bundle && bundle.containsKey("floors")) {
            // Floor labels handed over by the caller, possibly including 其他; they are passed on to
            // ChooseFloorActivity.
            floors = bundle.getStringArrayList("floors");
        }
        if (null != bundle && bundle.containsKey("tab")) {
            tab = bundle.getInt("tab");
        }

        // With tab 1 the floor list is loaded from the server, replacing what the bundle gave.
        if(tab==1){
            queryFloorArrayByPackageId();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_left) {
            finish();
        } else if (v.getId() == R.id.relative_floor) {
            // Opens the floor chooser with the current floor labels.
            Intent in = new Intent(mContext, ChooseFloorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("floors", floors);
            in.putExtras(bundle);
            startActivity(in);
        } else if (v.getId() == R.id.btn_submit) {
            floor = edit_floor.getText().toString();
            room = edit_room.getText().toString();
            // 其他 is stored as floor @@@@, the value RoomActivity groups under its 其他 heading.
            if (floor.equals("其他")) {
                floor = "@@@@";
            }
            // Both values are checked after that mapping, so 其他 passes as a floor, but an empty
            // room name is refused.
            if (StringUtils.isNotEmpty(floor) && StringUtils.isNotEmpty(room)) {
                addCustomRoom(floor, room);
            } else {
                ToastUtil.MyToast(mContext, "楼层号和房间号不能为空！");
            }
        }
    }

    /**
     * 添加房间
     */
    public void addCustomRoom(String floor, String room) {
        // Every field except lockpackageId, floor and room is sent with a fixed value, and no
        // roomorder is sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("lockpackageId", lockpackageId);
        params.put("floor", floor);
        params.put("room", room);
        params.put("roomshowstate", String.valueOf(2));
        params.put("roomtype", String.valueOf(2));
        params.put("roomuse", String.valueOf(0));
        params.put("roomuseother", "");
        params.put("roomuser", String.valueOf(1));
        params.put("roomstate", String.valueOf(0));
        params.put("roomno", "");

        // Dismissed in onCallBack once the add reply arrives.
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, params, new ParserBase(),
                "/elockpackageroom/addCustomRoom.do", RoomCustomActivity.this);
    }

    /**
     * 查询区域
     */

    public void queryFloorArrayByPackageId() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lockpackageId", lockpackageId);
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, params, new ParserBase(),
                "/elockpackageroom/queryFloorArrayByPackageId.do", RoomCustomActivity.this);
    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
        if (url.equals("/elockpackageroom/addCustomRoom.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                ToastUtil.MyToast(mContext, "添加自定义房间信息成功!");
                // With tab 0 the two list screens reload on their next resume. With tab 1 the new
                // room goes straight into AddAuth2Activity using the same rule as the text_croom
                // preview, so 其他 shows only the room name.
                try {
                    if(tab==0){
                        RoomActivity.isUpdate = true;
                        LockGroupActivity.isUpdate = true;
                    }
                    else if(tab==1)
                    {
                        AddAuth2Activity.floor = floor;
                        // getString throws when the reply lacks roomid; the exception is only
                        // printed, the labels below are not set, and the screen still closes.
                        AddAuth2Activity.id = response.jsonObject.getString("roomid");
                        if(floor.equals("@@@@")){
                            AddAuth2Activity.edit_floor.setText("其他");
                            AddAuth2Activity.edit_roomNum.setText(room);
                        }else {
                            AddAuth2Activity.edit_floor.setText(floor);
                            AddAuth2Activity.edit_roomNum.setText(floor+room);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closes after any successful add, whatever tab is.
                RoomCustomActivity.this.finish();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        }
        else if (url.equals("/elockpackageroom/queryFloorArrayByPackageId.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                try {
                    // getString throws when floorarray is absent, and floors then keeps its old
                    // contents.
                    String floorarraystr = response.jsonObject.getString("floorarray");
                    // The list is cleared only after floorarray has been read, then refilled from
                    // the comma-separated string, e.g. "1,2,3" gives three labels.
                    if (floors.size() > 0)
                        floors.clear();
                    if (StringUtils.isValidString(floorarraystr)) {
                        if (floorarraystr.contains(",")) {
                            String[] farray = floorarraystr.split(",");
                            for (int i = 0; i < farray.length; i++) {
                                floors.add(farray[i]);
                            }
                        } else {
                            floors.add(floorarraystr);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        }

    }
}
