/*
 * Lets the user change a lock grant's holder name and its package, floor and room, then saves the
 * change to the server. initData fills the form and the ID fields from an AuthPepBean passed in
 * the intent. The three row taps open pickers, and onActivityResult copies their results back into
 * lockpackageId, floorname and roomId. Choices cascade: a new package clears floor and room, and a
 * new floor clears room, so a room must be picked again before submit passes. On success the code
 * sets AuthListActivity.update, broadcasts action.updateAuthUI and finishes.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.model.AuthPepBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换房间,僵尸用户
 */
public class ChangeRoomActivity extends UIActivity implements OnClickListener{
	private static final String TAG="ChangeRoomActivity";
	Context mContext;
	private TextView title_text;
	private LinearLayout linear_left;
	private TextView text_right;

	private EditText edit_name;
	/**
	 * These four views are public static, so they are shared by every instance and reachable from
	 * other classes. Each onCreate overwrites them, and onDestroy clears them.
	 */
	public static TextView edit_userNum;
	public static TextView edit_group;
	public static TextView edit_floor;
	public static TextView edit_roomNum;

	
	private RelativeLayout relative_group;//集组
	private RelativeLayout relative_floor;//楼层
	private RelativeLayout relative_roomnum;//房间
	
	
	
	//公用
	private String lockpackageId=null;//集组ID需要每次刷新时更换
	/**
	 * Stays null when the intent has no "authPep" extra. In that case the ID fields keep their
	 * defaults: empty strings, except lockpackageId, which stays null.
	 */
	private AuthPepBean authPep = null;//用于传值，僵尸用户所选的机组信息

	
	//僵尸用户的属性
	private String lockgrantId="";
	/**
	 * Set only from authPep. It is sent to the package picker and to the update request.
	 */
	private String orgId="";
	/**
	 * Emptied whenever the package or floor changes. Submit requires it to pass isValidString.
	 */
	private String roomId="";//房间Id
	/**
	 * Gates the room picker. An empty value means no floor has been chosen since the last package
	 * change.
	 */
	private String floorname="";//物业信息(楼层)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_room);
		mContext = this;
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// 释放静态控件引用（仅当仍指向本界面的控件时）
		if (edit_userNum != null && edit_userNum == findViewById(R.id.edit_userNum)) {
			edit_userNum = null;
			edit_group = null;
			edit_floor = null;
			edit_roomNum = null;
		}
		super.onDestroy();
	}

	private void initView() {

		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("更换房间");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setOnClickListener(this);
		text_right.setText("确定");
		text_right.setVisibility(View.VISIBLE);

		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_userNum = (TextView) findViewById(R.id.edit_userNum);
		edit_group = (TextView) findViewById(R.id.edit_group);
		edit_floor = (TextView) findViewById(R.id.edit_floor);
		edit_roomNum = (TextView) findViewById(R.id.edit_roomnum);

		relative_group = (RelativeLayout) findViewById(R.id.relative_group);
		relative_floor = (RelativeLayout) findViewById(R.id.relative_floor);
		relative_roomnum = (RelativeLayout) findViewById(R.id.relative_roomnum);
		relative_group.setOnClickListener(this);
		relative_floor.setOnClickListener(this);
		relative_roomnum.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without this extra the form stays blank, and every later request uses the default IDs.
		if (bundle != null && bundle.containsKey("authPep")) {
			authPep = (AuthPepBean) bundle.getSerializable("authPep");
			
			edit_name.setText(authPep.getUsername());
			edit_userNum.setText(authPep.getPhone());
			edit_roomNum.setText(authPep.getRoomname());//房间号
			edit_group.setText(authPep.getLockpackagename());//集组号
			//僵尸用户的属性
			lockgrantId=authPep.getId();//锁权限ID
			orgId=authPep.getOrgId();//物业ID
			lockpackageId=authPep.getLockpackageId();//集组号ID
			roomId=authPep.getRoomid();
			// A floor name equal to this marker is shown and stored as "其他". That text is then the
			// floor passed to the room picker.
			if(authPep.getFloorname().equals("@@@@")){
				edit_floor.setText("其他");
				floorname="其他";
			}else{
				edit_floor.setText(authPep.getFloorname());
				floorname=authPep.getFloorname();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;
		// onActivityResult branches on the result code, not on this request code. Only a result
		// code of 100 from the picker is handled as a package choice.
		case R.id.relative_group:
			//选择集组
			Intent intent2 = new Intent(mContext, ChoosePackActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("orgId", orgId);
			bundle1.putInt("tab", 1);
			intent2.putExtras(bundle1);
			startActivityForResult(intent2, 100);
			overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			break;
		// The floor picker receives only the current lockpackageId, which may be null if no bean
		// was passed.
		case R.id.relative_floor:
			//选择楼层
			Intent intent3 = new Intent(mContext, ChooseRoomActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("lockpackageId", lockpackageId);
			bundle2.putInt("tab", 4);
			intent3.putExtras(bundle2);
			startActivityForResult(intent3, 300);
			overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			break;
		case R.id.relative_roomnum:
			// After a package change floorname is empty, so this shows the toast until a floor is
			// picked.
			if (StringUtils.isNotEmpty(floorname)) {
				//选择房间
				Intent intent4 = new Intent(mContext, ChooseRoomActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("lockpackageId", lockpackageId);
				bundle3.putString("floor", floorname);
				bundle3.putInt("tab", 5);
				intent4.putExtras(bundle3);
				startActivityForResult(intent4, 200);
				overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			}else {
				ToastUtil.MyToast(mContext, "请先选择楼层！");
			}
			break;
		case R.id.text_right:
			//更换房间
			String username=edit_name.getText().toString();
			// Example: the user picks a new package and taps confirm without choosing a floor and
			// room. roomId is then "", so the toast is shown and no request is sent.
			if (StringUtils.isValidString(username)&&StringUtils.isValidString(roomId)) {
				updateOrgPackageRoomUsername(username);
			}else {
				ToastUtil.MyToast(mContext, "用户名、房间号不能为空！");
			}
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A package result resets floor and room both on screen and in the fields. This keeps a
		// room ID from the old package from being submitted with the new package ID.
		if (resultCode == 100) {//选择集组（房间、楼层清空，并更新ID）
			Bundle bundle = data.getExtras();
			String lockpackageName = bundle.getString("lockpackagename");
			lockpackageId = bundle.getString("lockpackageId");
			edit_group.setText(lockpackageName);
			edit_roomNum.setText("");
			floorname="";
			edit_floor.setText("");
			roomId="";
		}else if (resultCode == 300) {//选择楼层
			// lockpackageId is left unchanged here; only the room is reset.
			floorname = data.getExtras().getString("floor");
			edit_floor.setText(floorname);
			edit_roomNum.setText("");
			roomId="";
		}else if (resultCode == 200) {//选择房间(根据获得的房间Id，需要更新僵尸用户)
			Bundle bundle = data.getExtras();
			// Besides initData, this is the only place that makes roomId non-empty again.
			roomId = bundle.getString("roomId");
			String roomname = bundle.getString("roomname");
			edit_roomNum.setText(roomname);
		}
	}
	
	/**
	 * 更新僵尸用户(更换房间)
	 */
	private void updateOrgPackageRoomUsername(String username) {
		// The map keys are the request's parameter names. Values are the fields as they stand at
		// submit time.
		Map<String, String> map = new HashMap<String, String>();
		map.put("lockgrantId", lockgrantId);
		map.put("orgId", orgId);
		map.put("lockpackageId", lockpackageId);
		map.put("roomId", roomId);
		map.put("username", username);
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/grant/updateOrgPackageRoomUsername.do",
				new CallBackListener() {
			@Override
			public void onCallBack(String response, ResponseBase responseBase) {
				// The dialog is dismissed before branching, so it closes on both success and
				// failure.
				DialogUtil.dismissDialog();
				if (responseBase.statusCode == 200) {//更换房间成功，更新僵尸用户列表
					AuthListActivity.update=true;
					ToastUtil.MyToast(mContext, "更换房间成功！");
					Intent i = new Intent();
					i.setAction("action.updateAuthUI");//僵尸用户设置界面，更新列表
					mContext.sendBroadcast(i);
					finish();
				}else {
					// On failure the screen stays open with its current selections, so the user
					// can retry.
					ToastUtil.MyToast(mContext, responseBase.message);
				}
			}
		});
	}


}
