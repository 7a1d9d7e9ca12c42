/*
 * Lets the user choose the current organisation from a list and saves that choice. If the shared
 * FragmentLife.areaList already has entries it is reused; otherwise a Baidu location fix is
 * requested. MyLocationListenner stops the client after the first fix and calls queryByLngAndLat,
 * and the response arrives in onCallBack. That callback reloads the list from the local orginfo
 * table, and when no organisation is saved yet it picks the first row. Every choice is written to
 * SharedPreferences as neworgId/neworgname and announced with two "action.update" broadcasts.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrivik.adapter.ChooseOrgAdapter;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.AreaBean;
import com.jalrivik.parser.OrgListParser;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MsgUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商家选择界面 1.queryByLngAndLat 定位商家地址并且查询该位置的商家的信息
 */
public class ChooseOrgActivity extends UIActivity implements View.OnClickListener,
		CallBackListener {
	private static final String TAG = "ChooseOrg_Activity";
	/**
	 * Backs the adapter; it is refilled from FragmentLife.areaList, so the two lists hold the same
	 * entries after each load.
	 */
	private final ArrayList<AreaBean> areaList = new ArrayList<AreaBean>();
	
	private String userId = "";
	private String orgId = "";
	private String orgname = "";
	/**
	 * Stays "0" until a fix arrives, so a query made before any fix sends 0,0.
	 */
	private String lng = "0";// 当前地址的经度
	private String lat = "0";// 当前地址的纬度
	private ChooseOrgAdapter chooseAreaAdapter;
	private TextView text_orgname,text_org_add;
	private LocationClient mLocClient;
	private SharedPreferences sharedPre = null;
	private final MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_org);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.text_title)).setText("选择地址");
		((LinearLayout) findViewById(R.id.linear_left)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rel_org_location))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.lin_new_org)).setOnClickListener(this);
		text_orgname = (TextView) findViewById(R.id.text_orgname);
		text_org_add = (TextView) findViewById(R.id.text_org_add);
		text_org_add.setOnClickListener(this);
		MyListView listView = (MyListView) findViewById(R.id.lv_orglv);
		chooseAreaAdapter = new ChooseOrgAdapter(areaList, mContext);
		listView.setAdapter(chooseAreaAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				orgname = areaList.get(position).getName();
				orgId = areaList.get(position).getOrgId();
				MsgUtil.deleteOrgMsgNum(orgId, mContext);
				// Zeroes the row's count right after the stored counter is deleted, so the list
				// matches it without a reload.
				areaList.get(position).setNum(0);
				chooseAreaAdapter.notifyDataSetChanged();
				MsgUtil.setUserOrgMsgNum(mContext);
				text_orgname.setText(orgname);
				SharedPreferences.Editor editor = sharedPre.edit();
				editor.putString("neworgId", orgId);
				editor.putString("neworgname", orgname);
				// commit() writes synchronously, so receivers of the broadcasts below already read
				// the new neworgId/neworgname.
				editor.commit();
				Intent intent = new Intent();
				intent.setAction("action.update");
				Bundle bundle = new Bundle();
				bundle.putString("update", "");
				intent.putExtras(bundle);
				mContext.sendBroadcast(intent);

				// Second broadcast on the same action, carrying the "updateOrg" extra key instead
				// of "update".
				Intent intent_order = new Intent();
				intent_order.setAction("action.update");
				Bundle bundle_order = new Bundle();
				bundle_order.putString("updateOrg", "");
				intent_order.putExtras(bundle_order);
				mContext.sendBroadcast(intent_order);
				finish();
			}
		});
	}

	private void initData() {
		// Set before the client is constructed so the location SDK accepts the new LocationClient.
		LocationClient.setAgreePrivacy(true);
		try {
			mLocClient = new LocationClient(mContext.getApplicationContext());
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setIsNeedAddress(true);
		// 1000 ms between fixes, but the listener stops the client after its first fix, so each
		// start yields one query.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		sharedPre = SharedPreUtil.init(mContext);
		userId = sharedPre.getString("userId", "");
		orgId = sharedPre.getString("neworgId", "");
		orgname = sharedPre.getString("neworgname", "");
		if (StringUtils.isEmpty(orgname)) {
			text_orgname.setText(getString(R.string.null_orgname));
			text_org_add.setVisibility(View.VISIBLE);
		} else {
			text_orgname.setText(orgname);
			text_org_add.setVisibility(View.GONE);
		}

		// Only an empty shared list triggers location and a server query; a filled one is shown as
		// it is.
		if (FragmentLife.areaList.size() == 0) {
			DialogUtil.showLoadingDialog(mContext);
			if (mLocClient != null) {
				// A client that is still running is asked for one more fix; a stopped one is
				// started.
				if (mLocClient.isStarted()) {
					mLocClient.requestLocation();
				} else {
					mLocClient.start();
				}
				LogUtil.i(TAG, "开启定位");
			}		
		} else {
			MsgUtil.getOrgMsgNum(mContext);
			areaList.addAll(FragmentLife.areaList);
			chooseAreaAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;
		case R.id.rel_org_location:
			DialogUtil.showLoadingDialog(mContext);
			// Restarts location, which leads to a fresh query and reload once the next fix
			// arrives.
			mLocClient.start();
			break;
		case R.id.text_org_add:
			Intent intent = new Intent(mContext, ApplyAuthActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	public void queryByLngAndLat() {
		// A local copy re-read from preferences; onCallBack still filters the table by the userId
		// field read in initData.
		String userId = SharedPreUtil.init(mContext).getString("userId", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("qrytype", "2");
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("_pageSize", String.valueOf(999));
		params.put("_pageNo", String.valueOf(1));
		// The response comes back to this activity's onCallBack, so the path passed here must
		// match the one checked there.
		RequestUtil.sendRequest(mContext, params, new OrgListParser(mContext,
				userId), "/et2/grant/queryOrgByUserId.do", this);
	}

	@Override
	public void onCallBack(String path, ResponseBase resp) {
		// Checks the path because the activity itself is the listener for this request.
		if (path.equals("/et2/grant/queryOrgByUserId.do")) {
			DialogUtil.dismissDialog();
			// The list is reloaded from the local table even when the status is not 200, so
			// previously stored rows still appear.
			if (areaList.size() > 0) {
				areaList.clear();
			}
			if (FragmentLife.areaList.size() > 0) {
				FragmentLife.areaList.clear();
			}
			// quotes are doubled so the id stays inside the SQL string literal
			String sql = "select * from orginfo where userId = '" + userId.replace("'", "''")
					+ "'ORDER BY state DESC,distance ASC";
			FragmentLife.areaList.addAll(SQLHelper.getUserOrg(sql, mContext));
			areaList.addAll(FragmentLife.areaList);
			chooseAreaAdapter.notifyDataSetChanged();

			if (resp.statusCode == 200) {
				// Auto-selection happens only when no organisation was saved before; the first row
				// is used because the query sorts by state descending, then distance ascending.
				if (StringUtils.isEmpty(orgId)) {
					if (areaList.size() > 0) {
						orgId = areaList.get(0).getOrgId();
						orgname = areaList.get(0).getName();
						text_orgname.setText(orgname);
						SharedPreferences.Editor editor = sharedPre.edit();
						editor.putString("neworgId", orgId);
						editor.putString("neworgname", orgname);
						editor.commit();
						Intent intent = new Intent();
						intent.setAction("action.update");
						Bundle bundle = new Bundle();
						bundle.putString("update", "");
						intent.putExtras(bundle);
						mContext.sendBroadcast(intent);

						Intent intent_order = new Intent();
						intent_order.setAction("action.update");
						Bundle bundle_order = new Bundle();
						bundle_order.putString("updateOrg", "");
						intent_order.putExtras(bundle_order);
						mContext.sendBroadcast(intent_order);
					}
				}
			} else {
				ToastUtil.MyToast(mContext, resp.message);
			}
		}
	}

	public class MyLocationListenner extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				lng = String.valueOf(location.getLongitude());
				lat = String.valueOf(location.getLatitude());
				System.out.println("lng = " + lng + ",lat = " + lat
						+ location.getDistrict());
				// Stopping after the first fix ends the periodic updates, so the query runs once
				// per start.
				mLocClient.stop();
				queryByLngAndLat();
			} catch (Exception e) {
				e.printStackTrace();
				// A failure while reading the fix still runs the query, using the last stored or
				// initial coordinates.
				queryByLngAndLat();
			}
		}
	}

}
