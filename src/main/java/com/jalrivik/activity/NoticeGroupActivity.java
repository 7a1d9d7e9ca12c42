/*
 * Fetches the lock groups for the current organisation and the grant id passed in under
 * "kfgrantid", lists them, and lets the user pick several before confirming. The selection is kept
 * in chooselist as positions into lgs, and the adapter is handed both lists, so every change to
 * either is followed by notifyDataSetChanged. Confirming joins the chosen groups' ids and names
 * with commas, writes them into NoticeActivity's static lockpackageId and text_group, then closes
 * this screen.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.ChooseGroupAdapter;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeGroupActivity extends UIActivity implements View.OnClickListener{
	private static final String TAG = "ChooseGroupActivity";
	private LinearLayout linear_left;
	private TextView title_text,text_right;
	private Context mContext;
	private MyListView mylv;
	/**
	 * Filled only by the getHttp callback; the entries of chooselist are indexes into this list.
	 */
	ArrayList<LockGroupBean> lgs = new ArrayList<LockGroupBean>();
	ChooseGroupAdapter adapter;
	ImageView img_choose;// 所有选择标识
	
	/**
	 * Positions are stored in the order they were tapped, and that order decides the order of the
	 * ids and names written on confirm.
	 */
	ArrayList<Integer> chooselist = new ArrayList<Integer>();// 记录选中的条目
	
	/**
	 * Set only by the select-all icon; deselecting any single row clears it again and resets the
	 * icon.
	 */
	boolean isChoose = false;// 全局选择记录
	int countPage = 1;// 页数
	/**
	 * With countPage fixed at 1, this asks for up to 999 groups in one request, so no further
	 * pages are loaded.
	 */
	private int pageSize = 999;
	private String lockgrantId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_group);
		mContext=this;
		initView();
		initData();
	}

	private void initView() {
		title_text=(TextView) findViewById(R.id.text_title);
		title_text.setText("选择组包");
		linear_left=(LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		text_right=(TextView) findViewById(R.id.text_right);
		text_right.setOnClickListener(this);
		text_right.setVisibility(View.VISIBLE);
		text_right.setText("确定");
		img_choose=(ImageView) findViewById(R.id.img_choose);
		img_choose.setOnClickListener(this);
		mylv=(MyListView) findViewById(R.id.mylv);
		adapter=new ChooseGroupAdapter(lgs,chooselist, mContext);
		mylv.setAdapter(adapter);
		adapter.setOnBtnItemClickListener(new ChooseGroupAdapter.onBtnItemClickListener(){

			@Override
			public void onBtnItemClick(View view, int position) {
				if(chooselist.contains(position)){
					// The Integer cast selects remove(Object), which removes the value;
					// remove(int) would treat position as an index, e.g. with [0, 2] tapping row 2
					// would ask for index 2 and throw.
					chooselist.remove((Integer)position);
					if(isChoose){// 如果具有全局属性，进行去除处理
						isChoose=false;
						img_choose.setBackgroundResource(R.mipmap.lock_group_nochoose);
					}
				}else{
					chooselist.add(position);
				}
				adapter.notifyDataSetChanged();					
			}
			
		});
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {			
			if (bundle.containsKey("kfgrantid")) {				
				lockgrantId = bundle.getString("kfgrantid");				
			}
		}
		DialogUtil.showLoadingDialog(mContext);
		getHttp();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;
		case R.id.img_choose:
			if(isChoose){
				isChoose=false;
				chooselist.clear();
				img_choose.setBackgroundResource(R.mipmap.lock_group_nochoose);
			}else{
				isChoose=true;
				chooselist.clear();
				// Rebuilds the list as every index, e.g. 3 groups give [0, 1, 2], so the earlier
				// tap order is dropped.
				for (int i = 0; i < lgs.size(); i++) {
					chooselist.add(i);
				}
				img_choose.setBackgroundResource(R.mipmap.lock_group_choosed);
			}
			adapter.notifyDataSetChanged();			
			break;
		case R.id.text_right:
			if(chooselist.size()>0){
				String ids="";
				String names="";										
				// Builds "a,b,c" without a leading comma by special-casing the first entry;
				// chooselist [2, 0] yields the id of row 2 followed by that of row 0.
				for (int i = 0; i < chooselist.size(); i++) {
					if(i==0){						
						ids=lgs.get(chooselist.get(i)).getLockpackageId();
						names=lgs.get(chooselist.get(i)).getName();
					}else{
						ids=ids+","+lgs.get(chooselist.get(i)).getLockpackageId();
						names=names+","+lgs.get(chooselist.get(i)).getName();
					}				
				}
				// Results go back through NoticeActivity's static fields rather than an activity
				// result; text_group is dereferenced here, so it must be set before the user
				// confirms.
				NoticeActivity.lockpackageId=ids;
				NoticeActivity.text_group.setText(names);
				finish();
			}else{
				// Nothing is written back and the screen stays open when no row is chosen.
				ToastUtil.MyToast(mContext, "请选择授权的组包！");
			}
			break;
		default:
			break;
		}
		
	}

	public void getHttp() {
		String orgId = FragmentLife.orgId;
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", orgId);
		map.put("lockgrantId",lockgrantId);		
		map.put("_pageSize", String.valueOf(pageSize));
		map.put("_pageNo", String.valueOf(countPage));
		RequestUtil.sendRequest(mContext, map, new ParserBase(),
				"/elock/kfgrant/queryStatByPkgname.do", new CallBackListener() {
					@Override
					public void onCallBack(String result, ResponseBase response) {
						if (response.statusCode == 200) {
							// countPage is always 1 in this class, so a reload replaces the list
							// instead of appending to it.
							if (lgs.size() > 0 && countPage == 1) {
								lgs.clear();
							}
							try {
								JSONObject params = response.jsonObject.getJSONObject("params");
								JSONObject datas = params.getJSONObject("data");
								final JSONArray jsonarray = datas.getJSONArray("content");								
								if (jsonarray.length() > 0) {								
									for (int i = 0; i < jsonarray.length(); i++) {
										JSONObject obj = jsonarray.getJSONObject(i);
										String orgId = obj.getString("orgId");
										int sortnum = obj.getInt("sortnum");
										String lockpackageId = obj.getString("lockpackageId");
										String name = obj.getString("name");
										int lockNum=obj.getInt("lockNum");
										// A missing or wrongly typed field throws JSONException,
										// which ends the loop and skips the refresh below; rows
										// already added stay in lgs.
										lgs.add(new LockGroupBean(name, lockpackageId, orgId, sortnum,lockNum));
									}
								}
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.MyToast(mContext, response.message);
						}
						// Reached on both the success and the error branch, so the loading dialog
						// opened in initData is closed either way.
						DialogUtil.dismissDialog();
					}
				});
	}

}
