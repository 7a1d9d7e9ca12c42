/*
 * Counts users by sex for the organisation stored under "neworgId" and draws the counts as a pie
 * chart titled "男女比例". The flow matches the room chart: getHttp signs and sends a Base64-encoded
 * SQL query over the Volley queue. RequestSuccessListener turns every returned row into a
 * SexInfoBean, and getBarChartBeans maps each bean to one slice. pieChartBeans caches the slices
 * across view recreation.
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
import com.jalrivik.chartview.SexInfoBean;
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

public class PieChartSexFragment extends BaseFragment {

	
	private RequestQueue mQueue;
	private Context mContext;
	private final static String TAG = "BarChartFragment";
	private PieChartView piechartview;
	/**
	 * Kept on the fragment so that initData can redraw a recreated view without a new request.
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
		// Stops the queue's dispatchers so pending requests are not processed after the fragment
		// is destroyed.
		mQueue.stop();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pie_chart, container, false);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		piechartview = (PieChartView)view.findViewById(R.id.piechartview);
	}

	private void initData() {
		// An empty list triggers a fetch; otherwise the cached slices are redrawn.
		if(pieChartBeans.size()==0){
			getHttp();
		}else {
			piechartview.setDate(pieChartBeans,"男女比例");
		}
	}

	//转义SQL字符串字面量中的特殊字符
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Doubles backslashes and single quotes, so O'B becomes O''B inside the quoted literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

    public void  getHttp(){

		// Defaults to "" when no id is stored, which gives org.id = ''.
		String neworgId = escapeSql(SharedPreUtil.init(mContext).getString("neworgId", ""));

		// Sex comes from the parity of the 17th card-number character: a 7 gives 1 ('男'), a 4
		// gives 0 ('女'). The first branch takes holders of grants on rooms; the second takes users
		// authorised on a card slot whose card number differs from the slot owner's. UNION drops
		// duplicate (cardno, sex) pairs, so a person found in both branches is counted once. Rows
		// are then grouped and ordered by sexstatus.
		String mSql = "SELECT\n" +
				"	COUNT(*) AS usercount, sex,\n" +
				"	CASE WHEN sex =1  THEN '男' \n" +
				"	     WHEN sex =0  THEN '女'\n" +
				"	     END AS sexstatus\n" +
				"FROM\n" +
				"(\n" +
				"SELECT  \n" +
				"	u.cardno AS cardno,\n" +
				"	MID(u.cardno,17,1)%2 AS sex\n" +
				"	\n" +
				"	FROM \n" +
				"	rms_orgs org\n" +
				"	INNER JOIN et_elock_package p ON p.orgId = org.id AND p.needreal = 1 AND p.dr =0\n" +
				"	INNER JOIN et_elock_package_room r ON r.lockpackageId = p.id AND r.dr = 0 AND r.floor NOT LIKE '%@%' AND r.roomshowstate = 3\n" +
				"	INNER JOIN et_elock_grant gr ON gr.lockpackageId = p.id AND gr.status IN (1,99) AND gr.grantway <20 AND gr.roomid = r.id\n" +
				"\n" +
				"	INNER JOIN rms_user  u ON u.id = gr.userId \n" +
				"	WHERE\n" +
				"	org.id = '"+neworgId+"'  AND gr.dr = 0\n" +
				"	\n" +
				"\n" +
				"UNION\n" +
				"SELECT  \n" +
				"	au.cardno AS cardno,\n" +
				"	MID(au.cardno,17,1)%2 AS sex\n" +
				"	FROM \n" +
				"	rms_orgs org\n" +
				"	INNER JOIN et_elock_grant gr ON gr.orgId = org.id AND gr.status IN (1,99) AND gr.grantway <20 \n" +
				"	LEFT JOIN et_mjk_cardslot_grant AS sg ON sg.grant_id = gr.id \n" +
				"	LEFT JOIN et_mjk_cardslot AS slot ON slot.id = sg.cardslot_id \n" +
				"	LEFT JOIN et_mjk_card AS card ON card.id = slot.card_id\n" +
				"	INNER JOIN rms_user AS au ON slot.auth_user_id = au.ID\n" +
				"	INNER JOIN rms_user AS u ON u.ID = slot.user_id \n" +
				"	WHERE\n" +
				"	org.id = '"+neworgId+"'  AND gr.dr = 0 AND u.cardno <> au.cardno AND card.id IS NOT NULL AND gr.dr = 0\n" +
				") ulist\n" +
				"WHERE\n" +
				"cardno IS NOT NULL\n" +
				"GROUP BY sexstatus\n" +
				"ORDER BY sexstatus";

		// The encoded query is sent as the "sql" field.
		String mSqlMethod = Base64.encodeToString(mSql.getBytes(), Base64.DEFAULT);

		Map<String, String> map = new HashMap<String, String>();
		map.put("sql", mSqlMethod);

		// The signature covers only "sql", so "sign" is put in after signing.
		SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
		String sign = signatureUtil.doSignature();
		map.put("sign", sign);
		String url = HttpUtil.url+"/exec/list.do";

		LogUtil.i(TAG, url);

		// A connection failure is logged and shown as a toast; the retry policy below allows a
		// 15-second timeout with one retry.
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
	 * Parses {"statusCode":200,"params":{"data":[...]}}; any other status toasts "message". An
	 * empty data array charts nothing and keeps the previous slices.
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
					List<SexInfoBean>  sexInfoBeans = new ArrayList<SexInfoBean>();
					JSONArray params = object.getJSONObject("params").getJSONArray("data");
								//解析json获取图表数值
					if(params.length()>0){
						for(int j =0;j<params.length();j++){
							// Each row is parsed in its own try, so a bad row is skipped; a null
							// sexstatus or usercount leaves the bean's default.
							try{
								SexInfoBean  sexInfoBean = new SexInfoBean();
								JSONObject jsonObject = params.getJSONObject(j);
								if(!jsonObject.isNull("sexstatus")){
									String sexstatus = jsonObject.getString("sexstatus");//性别
									sexInfoBean.setSexstatus(sexstatus);
								}
								if(!jsonObject.isNull("usercount")){
									int  usercount = jsonObject.getInt("usercount");//数量
									sexInfoBean.setUsercount(usercount);
								}
								sexInfoBeans.add(sexInfoBean);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
						getBarChartBeans(sexInfoBeans);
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

	//通过json 解析数据获取ridio集合
	private void  getBarChartBeans(List<SexInfoBean>  sexInfoBeans){
		// Clears the old slices so a repeated response replaces them instead of appending.
		if(pieChartBeans.size()>0){
			pieChartBeans.clear();
		}
		for(SexInfoBean  sexInfoBean:sexInfoBeans){
			PieChartBean  pieChartBean = new PieChartBean();
			pieChartBean.setUsernum(sexInfoBean.getUsercount());
			pieChartBean.setValuer(sexInfoBean.getSexstatus());
			// Only the first slice gets color_1, every later one color_2; rows (女,12) then (男,20)
			// give 12 in color_1 and 20 in color_2.
			if(pieChartBeans.size()==0){
				pieChartBean.setColor(R.color.bar_chart_color_1);
			}else {
				pieChartBean.setColor(R.color.bar_chart_color_2);
			}
			pieChartBeans.add(pieChartBean);
		}
		// Uses the same title as the cached path in initData.
		piechartview.setDate(pieChartBeans,"男女比例");
	}
}
