/*
 * Lists the rooms of one lock package grouped by floor, so that the user can pick a room and hand
 * it back to the calling screen. The lockpackageId comes from the intent extras and is sent to
 * queryFloorByLockPackageId. Its callback flattens the response into roomBeans and reads the floor
 * order and room order strings. createRoom then rebuilds the shared floors/rfs lists into ordered
 * groups and binds a new adapter to them. Tapping a room's button calls OnBtnItem, which puts that
 * RoomBean in the result and finishes the activity.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.RoomSetAdapter;
import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseGroupRoomActivity extends UIActivity implements View.OnClickListener{
	private static final String TAG = "ChooseGroupRoomActivity";
	
	Context mContext;	
	private LinearLayout linear_left;	
	private TextView title_text;
	
	private ExpandableListView elv_mylist;
	private RoomSetAdapter adapter;
	/**
	 * Each inner list holds the rooms of the floor at the same index in floors, and the adapter
	 * reads both lists directly, so the two must be changed in step.
	 */
	private ArrayList<ArrayList<RoomBean>> rfs = new ArrayList<ArrayList<RoomBean>>();
	private ArrayList<String> floors = new ArrayList<String>();
	/**
	 * Flat list of every room parsed from the latest response; createRoom copies it and never
	 * changes it.
	 */
	private ArrayList<RoomBean> roomBeans = new ArrayList<RoomBean>();
	
	private String floorarray = "";
	private String roomarray = "";
	private String lockpackageId = "";
	private int countPage = 1;
	private int pageSize = 999;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_group_room);
		mContext = ChooseGroupRoomActivity.this;
		initView();
		initData();
	}
	
	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("选择房间");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		
		elv_mylist = (ExpandableListView) findViewById(R.id.elv_mylist);
		elv_mylist.setGroupIndicator(null);
	    // The adapter is first bound to the still-empty lists so the view shows nothing until the
	    // request returns; createRoom later replaces it.
	    adapter = new RoomSetAdapter(floors, rfs, mContext);	    
	    elv_mylist.setAdapter(adapter);	    	    
	}
	
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("lockpackageId")) {
				lockpackageId = bundle.getString("lockpackageId");
			}
		}	
		// The callback dismisses this dialog on every response it receives, whatever the status.
		DialogUtil.showLoadingDialog(mContext);
		queryFloorByLockPackageId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:// 返回
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		}		
	}
	
	/**
	 * 根据楼栋编号查询该楼栋下的所有房间
	 */
	public void queryFloorByLockPackageId() {
		// These entries are signed and sent; the query string built below repeats the same values
		// plus the signature and is only written to the log.
		Map<String, String> params = new HashMap<String, String>();
		params.put("lockpackageId", lockpackageId);
		params.put("typefilter", String.valueOf(1));
		params.put("showstatefilter", String.valueOf(1));
		// Page size 999 with page 1 fetches everything in a single request, so no further pages
		// are ever requested.
		params.put("_pageSize", String.valueOf(pageSize));
		params.put("_pageNo", String.valueOf(countPage));
		SignatureUtil sign = new SignatureUtil(params,HttpUtil.token);
		String s = sign.doSignature();

		String parameter = "?lockpackageId=" + lockpackageId + "&_pageSize="
				+ pageSize + "&_pageNo=" + countPage + "&typefilter="
				+ String.valueOf(1) + "&showstatefilter=" + String.valueOf(1)
				+ "&sign=" + s;

		LogUtil.i(
				TAG,
				HttpUtil.url + "/elockpackageroom/queryFloorByLockPackageId.do"
						+ parameter);
		RequestUtil.sendRequest(mContext, params, new ParserBase(),
				"/elockpackageroom/queryFloorByLockPackageId.do",
				new CallBackListener() {
					@Override
					public void onCallBack(String path, ResponseBase resp) {
						DialogUtil.dismissDialog();
						if (resp.statusCode == 200) {
							// All three lists are cleared before parsing, so a response that then
							// fails to parse leaves the list empty rather than stale.
							if (roomBeans.size() > 0) {
								roomBeans.clear();
							}
							if (floors.size() > 0) {
								floors.clear();
							}
							if (rfs.size() > 0) {
								rfs.clear();
							}
							try {
								JSONObject roomlist = resp.jsonObject
										.getJSONObject("roomlist");
								JSONObject lockpackage = resp.jsonObject
										.getJSONObject("lockpackage");
								// Comma-separated floor order and room order that createRoom uses
								// to sort the groups.
								floorarray = StringUtils.toStringOrEmpty(lockpackage
										.get("floorarray"));
								roomarray = StringUtils.toStringOrEmpty(lockpackage
										.get("roomarray"));
								JSONArray array = roomlist
										.getJSONArray("content");
								if (array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject floorListObject = array
												.getJSONObject(i);
										String floor = floorListObject
												.getString("floor");										
										JSONArray floorlist = floorListObject
												.getJSONArray("floorlist");
										ArrayList<RoomBean> roombeans = new ArrayList<RoomBean>();
										for (int j = 0; j < floorlist.length(); j++) {
											JSONObject roomObject = floorlist
													.getJSONObject(j);
											String id = roomObject
													.getString("id");											
											String room = roomObject
													.getString("room");
											// JSONObject.get throws if the key is absent, which
											// aborts the whole parse; the helper's fallback (3
											// here, 1 for roomtype and roomuser, 0 for the rest)
											// applies only when a value is present.
											int roomshowstate = StringUtils
													.objToIntOrDefault(roomObject
															.get("roomshowstate"),
															3);
											int roomtype = StringUtils
													.objToIntOrDefault(roomObject
															.get("roomtype"),
															1);
											int roomuse = StringUtils
													.objToIntOrDefault(roomObject
															.get("roomuse"), 0);
											String roomuseother = roomObject
													.getString("roomuseother");
											int roomuser = StringUtils
													.objToIntOrDefault(roomObject
															.get("roomuser"), 1);
											int roomstate = StringUtils
													.objToIntOrDefault(roomObject
															.get("roomstate"),
															0);
											String roomno = roomObject
													.getString("roomno");
											int roomorder = StringUtils
													.objToIntOrDefault(roomObject
															.get("roomorder"),
															0);
											int recordnum = StringUtils
													.objToIntOrDefault(roomObject
															.get("recordnum"),
															0);
											int grantnum = StringUtils
													.objToIntOrDefault(roomObject
															.get("grantnum"), 0);
											int follownum = StringUtils
													.objToIntOrDefault(roomObject
															.get("follownum"),
															0);
											int signnum = StringUtils
													.objToIntOrDefault(roomObject
															.get("signnum"), 0);
											RoomBean bean = new RoomBean(
													id, floor, room,
													roomshowstate, roomtype,
													roomuse, roomuseother,
													roomuser, roomstate,
													roomno, roomorder,
													recordnum, grantnum,
													follownum, signnum);
											roombeans.add(bean);
											roomBeans.add(bean);
										}
									}
								}
								// With no rooms, the adapter is just refreshed over the cleared
								// lists and the previous screen content disappears.
								if (roomBeans.size() > 0) {
									createRoom(floorarray,roomarray);
								}else {
									adapter.notifyDataSetChanged();
								}							
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.MyToast(mContext, resp.message);
						}
					}
				});
	}
	
	/**
	 * 楼栋房间排序
	 */
	private void createRoom(String floorarray,String roomarray)
	{
		// Working copy: rooms are removed from it as they are placed, so whatever remains
		// afterwards belongs to no listed floor.
		ArrayList<RoomBean> rbs = new ArrayList<RoomBean>();
		rbs.addAll(roomBeans);		
		try {
			// If either order string is empty, no floor groups are built and only the leftover
			// step below can produce a group.
			if(StringUtils.isNotEmpty(floorarray) && StringUtils.isNotEmpty(roomarray))
			{
				String[] flooras = null;
				String[] roomas = null;
				if(floorarray.contains(","))
				{
					flooras = floorarray.split(",");
				}else {
					flooras = new String[]{
							floorarray
					};
				}
				if(roomarray.contains(","))
				{
					roomas = roomarray.split(",");
				}else {
					roomas = new String[]{
							roomarray
					};
				}
				
				for(int i=0;i<flooras.length;i++)
				{
					floors.add(flooras[i]);
					ArrayList<RoomBean> roomBeans = new ArrayList<RoomBean>();
					// After a removal, j-- makes the next pass check the element that shifted into
					// slot j; otherwise every second match would be skipped.
					for(int j=0;j<rbs.size();j++)
					{
						if(rbs.get(j).getFloor().equals(flooras[i]))
						{
							roomBeans.add(rbs.get(j));
							rbs.remove(j);
							j--;
						}
					}
					
					ArrayList<RoomBean> uroomBeans = new ArrayList<RoomBean>();
					// Each name in roomas takes the first room with that room value, and break
					// stops one entry from claiming several duplicates. Example: floorarray "1,2",
					// roomarray "02,01", and floor 1 holding rooms 01, 02, 03 in response order
					// gives 02, 01, 03.
					for(int k=0;k<roomas.length;k++)
					{
						for(int l=0;l<roomBeans.size();l++)
						{
							if(roomBeans.get(l).getRoom().equals(roomas[k]))
							{
								uroomBeans.add(roomBeans.get(l));
								roomBeans.remove(l);
								break;
							}
						}
					}
					
					// Rooms not named in roomas go after the ordered ones, in their response
					// order.
					if(roomBeans.size() > 0)
					{
						for(int k=0;k<roomBeans.size();k++)
						{
							uroomBeans.add(roomBeans.get(k));
						}
					}
					
					rfs.add(uroomBeans);
				}
			}
		
			// Among the rooms left over, only those whose floor is exactly "@@@@" are gathered
			// under "其他"; the rest appear in no group.
			if(rbs.size() > 0)
			{
				ArrayList<RoomBean> roomBeans = new ArrayList<RoomBean>();
				for(int i=0;i<rbs.size();i++)
				{
					if(rbs.get(i).getFloor().equals("@@@@"))
					{
						roomBeans.add(rbs.get(i));
					}
				}
				if(roomBeans.size() > 0)
				{
					floors.add("其他");
					rfs.add(roomBeans);
				}			
			}
		
			// A fresh adapter is bound over the rebuilt lists, which replaces the placeholder one
			// from initView.
			adapter = new RoomSetAdapter(floors, rfs, mContext);
		    elv_mylist.setAdapter(adapter);	    
		    // The count is read once before the loop, so expanding groups inside the loop does not
		    // change its bound.
		    int groupCount = elv_mylist.getCount();
		    for (int i = 0; i < groupCount; i++)
			{
		         elv_mylist.expandGroup(i);
		    }
		    adapter.setOnBtnItemClickListener(new RoomSetAdapter.onBtnItemClickListener() {
				
				@Override
				public void onBtnItemClick(View v, int parent, int child) {
					OnBtnItem(parent,child);					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.MyToast(mContext, "您的楼栋信息格式不符合，请检查您输入的数据！");			
		}		
	}
	
	/**
	 * parent and child index into rfs, which is the same list object the adapter was built from,
	 * so the indices match what is shown.
	 */
	void OnBtnItem(int parent,int child)	
	{
		RoomBean bean = rfs.get(parent).get(child);
		Intent intent = new Intent();		
		intent.putExtra("roomBean", bean);
		setResult(RESULT_OK, intent);
		finish();
	}
}
