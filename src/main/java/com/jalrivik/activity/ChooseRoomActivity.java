/*
 * Lets the user pick a floor, or a room on one floor, inside the building given by the
 * `lockpackageId` extra. The `tab` extra chooses which query `initData` sends and how
 * `onItemClick` returns the pick. `onCallBack` fills `floors` with either floor labels or room
 * display names. In room mode it also fills `ids` and `roomtypes` at the same positions, so a
 * row's position indexes all three lists. The floor query reads a comma-separated string. The room
 * query reads a paged JSON array.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.ChooseFloorAdapter;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择房间页面
 */
public class ChooseRoomActivity extends UIActivity implements View.OnClickListener,
		CallBackListener {
	private static final String TAG = "ChooseRoomActivity";
	private Context mContext;
	private TextView title_text;
	private LinearLayout linear_left,lin_hint;
	private Button btn_submit;
	private MyListView mylv;
	ChooseFloorAdapter adapter;
	/**
	 * Holds floor labels in floor mode and room display names in room mode. Cleared and refilled
	 * in place because the adapter holds this same list.
	 */
	ArrayList<String> floors = new ArrayList<String>();
	private ArrayList<String> ids = new ArrayList<String>();
	private ArrayList<Integer> roomtypes = new ArrayList<Integer>();
	private String lockpackageId="",floor="";
	/**
	 * `countPage` and `pageSize` are never changed here, so each room query is a single page of up
	 * to 999 rooms.
	 */
	private int tab = 0,countPage=1,pageSize=999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_room);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("选择楼层");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		lin_hint = (LinearLayout) findViewById(R.id.lin_hint);
		// Hidden at start. Shown only when a `tab` 1 room query returns no rooms.
		lin_hint.setVisibility(View.GONE);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		mylv = (MyListView)findViewById(R.id.mylv);
		adapter = new ChooseFloorAdapter(floors, this);
		mylv.setAdapter(adapter);

		mylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tabs 2 and 3 write straight into static fields and the EditText of
				// AddAuth2Activity and return an empty Intent. Tabs 0 and 4 (floor) and 1 and 5
				// (room) return extras instead. Floor picks use result code 300 and room picks use 200.
				if (tab == 2) { // 新增授权页面选楼层
					AddAuth2Activity.floor = floors.get(position);
					AddAuth2Activity.edit_floor.setText(floors.get(position));
					Intent intent = new Intent();
					ChooseRoomActivity.this.setResult(300, intent);
				} else if (tab == 3) { // 新增授权页面房号
					// Reads `ids` and `roomtypes` at the tapped row's position, which relies on
					// them lining up with `floors`.
					AddAuth2Activity.id=ids.get(position);
					AddAuth2Activity.edit_roomNum.setText(floors.get(position));
					AddAuth2Activity.roomtype=roomtypes.get(position);
					Intent intent = new Intent();
					ChooseRoomActivity.this.setResult(200, intent);
				}else if(tab ==0||tab ==4){  //添加房间页面选楼层
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("floor",floors.get(position));
					intent.putExtras(bundle);
					ChooseRoomActivity.this.setResult(300, intent);
				}else if(tab ==1||tab ==5){  //选择房间
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("roomId", ids.get(position));
					bundle.putString("roomname", floors.get(position));
					intent.putExtras(bundle);
					ChooseRoomActivity.this.setResult(200, intent);
				}
				ChooseRoomActivity.this.finish();
			}
		});
	}

	private void initData() {
		Bundle bundle1 = getIntent().getExtras();
		if (bundle1 != null) {
			if (bundle1.containsKey("lockpackageId")) {
				lockpackageId = bundle1.getString("lockpackageId");
			}
		}
		Bundle bundle2 = getIntent().getExtras();
		if (bundle2 != null) {
			if (bundle2.containsKey("floor")) {
				floor = bundle2.getString("floor");
				// The "其他" choice made on the floor screen is sent as "@@@@". That value also
				// makes `onCallBack` show bare room names instead of floor plus room.
				if (floor.equals("其他")) {
					floor ="@@@@";
				}
			}
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("tab")) {
				tab = bundle.getInt("tab");
			}
		}
		// Tabs 0, 2 and 4 load floors. Tab 1 loads rooms with state filter 3, and tabs 3 and 5
		// load rooms with state filter 2. Any other tab sends no request and leaves the list
		// empty.
		if (tab == 0||tab==2||tab==4) {
			queryFloorArrayByPackageId();
		}else if(tab==1){
			title_text.setText("选择房间");
			queryByLockPackageIdFloor(3);
		}else if(tab==3||tab==5){ 
			title_text.setText("选择房间");
			queryByLockPackageIdFloor(2);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		case R.id.btn_submit:
			DialogUtil.dialogphone("联系客服", "示例客服", "075500000000", mContext);
			break;

		}
	}

	/**
	 * 根据选择的楼栋ID查询楼层列表
	 */
	public void queryFloorArrayByPackageId() {
		// Only the building id is sent. The reply carries the floors as one string under
		// `floorarray`.
		Map<String, String> params = new HashMap<String, String>();
		params.put("lockpackageId", lockpackageId);
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ParserBase(),
				"/elockpackageroom/queryFloorArrayByPackageId.do", this);
	}


	/**
	 * 查询指定某一楼层的所有房间列表
	 */
	public void queryByLockPackageIdFloor(int statestatus) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lockpackageId", lockpackageId);
		params.put("typefilter", String.valueOf(1)); //类型
		params.put("showstatefilter", String.valueOf(statestatus)); //房间状态
		params.put("floor", floor);
		params.put("_pageSize", String.valueOf(pageSize));//每页记录数
		params.put("_pageNo", String.valueOf(countPage)); //页码
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ParserBase(),
				"/elockpackageroom/queryByLockPackageIdFloor.do", this);
	}

	@Override
	public void onCallBack(String action, ResponseBase response) {
		if (action.equals("/elockpackageroom/queryFloorArrayByPackageId.do")){
			// Dismissed before parsing, so a thrown `JSONException` still leaves the dialog
			// closed.
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {
				try {
					String floorarray = response.jsonObject.getString("floorarray");
					if (floors.size() > 0) {
						floors.clear();
					}
					// Example: "1,2,3" becomes three rows and "5" becomes one row. A string that
					// `isValidString` rejects adds no floors, so only the extra "其他" row remains.
					if (StringUtils.isValidString(floorarray)) {
						if (floorarray.contains(",")) {
							String[] array=floorarray.split(",");
							for (int i = 0; i<array.length; i++) {
								floors.add(array[i]);
							}
						} else {
							floors.add(floorarray);
						}
					}
					// Appends the "其他" row unless the server list already holds "@@@@". For
					// example, "1,2" becomes ["1","2","其他"].
					if (!floors.contains("@@@@")) {
						floors.add("其他");
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.MyToast(mContext, response.message);
			}
		}else if (action.equals("/elockpackageroom/queryByLockPackageIdFloor.do")) {// 根据楼栋ID和楼层查询楼层房间列表
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {
				// Both lists are emptied before parsing, so a failed parse leaves at most the rows
				// added before the failure.
				if (floors.size() > 0) {
					floors.clear();
				}
				if (ids.size() > 0) {
					ids.clear();
				}
				try {
					JSONObject roomlistObj = response.jsonObject.getJSONObject("roomlist");
					JSONArray roomlistArray=roomlistObj.getJSONArray("content");
					if(roomlistArray.length()>0){
						for (int i=0;i<roomlistArray.length();i++) {
							JSONObject json=roomlistArray.getJSONObject(i);
							String id = json.getString("id");
							String room = json.getString("room");
							// `roomuser` is converted with a default of 1 when it cannot be read
							// as an int. This value is what tab 3 passes on as the room type.
							int roomuser=StringUtils.objToIntOrDefault(json.get("roomuser"), 1);
							// Label example: floor "3" with room "01" shows "301". With the "@@@@"
							// floor it shows just "01".
							if(floor.equals("@@@@")){
								floors.add(room);
							}else{
								floors.add(floor+room);
							}
							ids.add(id);
							roomtypes.add(roomuser);
							
						}
					}else{
						// The empty-result hint is limited to `tab` 1. Other room tabs just show
						// an empty list.
						if(tab==1){
							lin_hint.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				// Placed outside the try so the list redraws even when parsing stops partway.
				adapter.notifyDataSetChanged();

			} else {
				ToastUtil.MyToast(mContext, response.message);
			}
		}
	}
}
