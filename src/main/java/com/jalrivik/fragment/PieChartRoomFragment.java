/*
 * Fetches room occupancy for the organisation whose id is stored under "neworgId" and draws
 * occupied versus vacant rooms as a pie chart. getHttp sends a Base64-encoded, signed SQL query to
 * "/exec/list.do" through the Volley queue built in onCreate. RequestSuccessListener parses the
 * JSON rows and passes the first row to getDatas(RoomInfoBean), which fills pieChartBeans and
 * redraws the chart. pieChartBeans is kept on the fragment, so a recreated view reuses it instead
 * of fetching again.
 */
package com.jalrivik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrivik.activity.R;
import com.jalrivik.base.BaseFragment;
import com.jalrivik.chartview.PieChartBean;
import com.jalrivik.chartview.PieChartView;
import com.jalrivik.chartview.RoomInfoBean;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PieChartRoomFragment extends BaseFragment {

	
	private RequestQueue mQueue;
	private Context mContext;
	private final static String TAG = "PieChartRoomFragment";
	private PieChartView piechartview;
	/**
	 * Outlives a single view: when onCreateView runs again on the same instance, initData draws
	 * from this list rather than refetching.
	 */
	private List<PieChartBean>  pieChartBeans = new ArrayList<PieChartBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mQueue = Volley.newRequestQueue(mContext);
	}

	@Override
	public void onDestroy() {
		// Stops the queue's dispatchers so queued requests are no longer processed once the
		// fragment is destroyed.
		mQueue.stop();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pie_chart, container, false);
		// initView must come first, because initData may call setDate on piechartview straight
		// away.
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		piechartview = (PieChartView)view.findViewById(R.id.piechartview);
	}

    private void initData() {
		// An empty list means no successful response has been stored yet, so the data is
		// requested; otherwise the cached slices are drawn under the title "房屋空置率".
		if(pieChartBeans.size()==0){
			getHttp();
		}else {
			piechartview.setDate(pieChartBeans,"房屋空置率");
		}
	}

	//转义SQL字符串字面量中的特殊字符
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Doubles backslashes and single quotes, so a\b becomes a\\b and O'B becomes O''B before
		// being placed inside '...'.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

    public void  getHttp(){
    	// If nothing is stored, the default "" gives the condition org.id = ''.
    	String neworgId = escapeSql(SharedPreUtil.init(mContext).getString("neworgId", ""));
		// allroom counts every matching room; userroom counts only rooms that the LEFT JOIN
		// matches to a grant, because unmatched rooms leave gr.roomid NULL and COUNT ignores NULL.
		String sql = "SELECT  COUNT(DISTINCT gr.roomid) AS userroom,\n" +
				"	COUNT(DISTINCT r.id) AS allroom,\n" +
				"	\n" +
				"	p.name\n" +
				"	\n" +
				"	FROM \n" +
				"	rms_orgs org\n" +
				"	\n" +
				"	INNER JOIN et_elock_package p ON p.orgId = org.id AND p.needreal = 1 AND p.dr =0\n" +
				"	INNER JOIN et_elock_package_room r ON r.lockpackageId = p.id AND r.dr = 0 AND r.floor NOT LIKE '%@%'\n" +
				"	LEFT JOIN et.et_elock_grant gr ON  org.id = gr.orgId AND p.id = gr.lockpackageId AND gr.dr = 0	AND r.id = gr.roomid\n" +
				"\n" +
				"	\n" +
				"	WHERE\n" +
				"	org.id = '"+neworgId+"' AND r.roomshowstate = 3\n";

		// The query travels Base64-encoded in the "sql" field; Base64.DEFAULT inserts line breaks
		// into long output.
		String mSqlMethod = Base64.encodeToString(sql.getBytes(), Base64.DEFAULT);

		Map<String, String> map = new HashMap<String, String>();
		map.put("sql", mSqlMethod);

		// The signature is computed over a map holding only "sql", so "sign" must be added after
		// signing, not before.
		SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
		String sign = signatureUtil.doSignature();
		map.put("sign", sign);
		String url = HttpUtil.url+"/exec/list.do";

		LogUtil.i(TAG, url);

		// A failure is logged and shown as a toast. The retry policy set below allows 15 seconds
		// per attempt and one retry, and its 1.0 multiplier keeps the retry at 15 seconds too.
		MultipartRequest mulitPartRequest=new MultipartRequest(url,new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.i(TAG, "连接失败："+error);
				ToastUtil.MyToast(mContext,"服务器连接失败!");

			}
		},new RequestSuccessListener(),map);
		//设置超时时间
		mulitPartRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));
		mQueue.add(mulitPartRequest);
	}

	/**
	 * Expects {"statusCode":200,"params":{"data":[...]}}; any other status shows the server's
	 * "message". A missing key throws JSONException, which is printed, and the chart is left
	 * unchanged.
	 */
	private class RequestSuccessListener implements
			Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			LogUtil.i(TAG, response);
			try {
				JSONObject object = new JSONObject(response);
				int statusCode = object.getInt("statusCode");
				if(statusCode==200){
					List<RoomInfoBean>  roomInfoBeans = new ArrayList<RoomInfoBean>();
					JSONArray params = object.getJSONObject("params").getJSONArray("data");
								//解析json获取图表数值
					if(params.length()>0){
						for(int j =0;j<params.length();j++){
							// Errors are caught per row so that one malformed row does not stop
							// the rest; a null field leaves that bean's default.
							try{
								RoomInfoBean  roomInfoBean = new RoomInfoBean();
								JSONObject jsonObject = params.getJSONObject(j);
								if(!jsonObject.isNull("allroom")){
									int allroom = jsonObject.getInt("allroom");//总房间数量
									roomInfoBean.setAllroom(allroom);
								}
								if(!jsonObject.isNull("userroom")){
									int  userroom = jsonObject.getInt("userroom");//已绑定了用户的房间数量
									roomInfoBean.setUserroom(userroom);
								}
								roomInfoBeans.add(roomInfoBean);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
						// Only the first row is charted; for example allroom 40 and userroom 30
						// give slices of 30 and 10.
						getDatas(roomInfoBeans.get(0));
					}
				}else{
					String message = object.getString("message");
					ToastUtil.MyToast(mContext,message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//通过json 解析数据获取数值集合
	private void  getDatas(List<RoomInfoBean>  roomInfoBeans){
		if(pieChartBeans.size()>0){
			pieChartBeans.clear();
		}
		for(RoomInfoBean  roomInfoBean:roomInfoBeans){
			PieChartBean  pieChartBean = new PieChartBean();
			// The first entry becomes the occupied slice; each later entry becomes a vacant slice
			// of allroom minus userroom.
			if(pieChartBeans.size()==0){
				pieChartBean.setUsernum(roomInfoBean.getUserroom());
				pieChartBean.setValuer("已入住");
				pieChartBean.setColor(R.color.bar_chart_color_1);
			}else{
				pieChartBean.setUsernum(roomInfoBean.getAllroom()-roomInfoBean.getUserroom());
				pieChartBean.setValuer("空置房");
				pieChartBean.setColor(R.color.bar_chart_color_2);
			}
			pieChartBeans.add(pieChartBean);
		}
		piechartview.setDate(pieChartBeans,"房屋空置率");
	}
//通过json 解析数据获取数值集合
	private void  getDatas(RoomInfoBean  roomInfoBean){
		// Clearing first keeps a second response from appending to the previous slices.
		if(pieChartBeans.size()>0){
			pieChartBeans.clear();
		}
		PieChartBean  pieChartBean = new PieChartBean();
		pieChartBean.setUsernum(roomInfoBean.getUserroom());
		pieChartBean.setValuer("已入住");
		pieChartBean.setColor(R.color.bar_chart_color_1);
		pieChartBeans.add(pieChartBean);
		PieChartBean  pieChartBean2 = new PieChartBean();
		// Vacant rooms are derived as allroom minus userroom, e.g. 40 - 30 = 10, labelled "空置房".
		pieChartBean2.setUsernum(roomInfoBean.getAllroom()-roomInfoBean.getUserroom());
		pieChartBean2.setValuer("空置房");
		pieChartBean2.setColor(R.color.bar_chart_color_2);
		pieChartBeans.add(pieChartBean2);		
		piechartview.setDate(pieChartBeans,"房屋空置率");
	}
}
