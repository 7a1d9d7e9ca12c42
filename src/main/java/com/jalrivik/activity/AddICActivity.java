/*
 * Adds or edits an IC card record with a card id, holder name, relation and mobile number.
 * initData enters edit mode when the extras carry "icBean"; "uuid", "cardtype" and "mac" extras
 * can override values. Submit validates the form and calls addIC or updateIC. A successful insert
 * triggers a bindlock request with the returned "icd" and mac, and a successful bind opens
 * UploadICActivity. All three requests report to onCallBack, which first dismisses the loading
 * dialog.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.model.ICBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddICActivity extends UIActivity implements View.OnClickListener,CallBackListener
{
	private static final String TAG = "AddICActivity";
	private Context mContext;
	
	private LinearLayout linear_left;
	private TextView title_text;
	private TextView text_hint;
	
	private RelativeLayout relative_id;
	private EditText edit_id;
	private EditText edit_name;
	private EditText edit_nexus;
	private EditText edit_linkway;
	private Button btn_submit;
	
	private int tab = 0; //0:增加IC卡  1：修改IC卡
	
	/**
	 * Server record id. It comes from icBean in edit mode or from "icd" after an insert, and is
	 * then used by bindlock and passed on to UploadICActivity.
	 */
	private String id = "";
	/**
	 * Defaults to "2" unless icBean or a "cardtype" extra supplies a value.
	 */
	private String cardtype = "2";
	/**
	 * Comes only from extras; bindlock sends it as "uuid", and it is forwarded to
	 * UploadICActivity.
	 */
	private String mac = "";
	/**
	 * The card id that submit validates and sends; edit_id only shows PhoneUtil.goneUUID of it and
	 * is never read back.
	 */
	private String uuid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ic);
		mContext = this;
		
		initView();
		initData();
	}
	
	private void initView()
	{
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("增加IC卡");
		
		text_hint = (TextView) findViewById(R.id.text_hint);
		
		linear_left =(LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		
		relative_id = (RelativeLayout) findViewById(R.id.relative_id);
		relative_id.setOnClickListener(this);
		
		edit_id = (EditText) findViewById(R.id.edit_id);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_nexus = (EditText) findViewById(R.id.edit_nexus);
		edit_linkway = (EditText) findViewById(R.id.edit_linkway);
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		
	}
	
	private void initData()
	{
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null)
		{
			if(bundle.containsKey("icBean"))
			{
				ICBean icBean = (ICBean) bundle.getSerializable("icBean");
				tab = 1;
				title_text.setText("修改IC卡");
				
				uuid = icBean.getUuid();
				edit_id.setText(PhoneUtil.goneUUID(uuid));
				edit_name.setText(icBean.getTruename());
				edit_nexus.setText(icBean.getRelation());
				edit_linkway.setText(icBean.getLinkway());
				// The phone field is locked in edit mode, so updateIC resends the stored linkway.
				edit_linkway.setEnabled(false);
				id = icBean.getId();
				cardtype = icBean.getCardtype();
				
				btn_submit.setText("修改");
				text_hint.setText("");
			}
			
			// Checked after "icBean", so an explicit "uuid" extra overrides the card's own value;
			// cardtype behaves the same way.
			if(bundle.containsKey("uuid"))
			{
				uuid = bundle.getString("uuid");
				edit_id.setText(PhoneUtil.goneUUID(uuid));
			}
			
			if(bundle.containsKey("cardtype"))
			{
				cardtype = bundle.getString("cardtype");
			}
			
			if(bundle.containsKey("mac"))
			{
				mac = bundle.getString("mac");
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.linear_left:
			((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity)mContext).finish();
			break;
		case R.id.btn_submit:
			String name = edit_name.getText().toString();
			String nexus = edit_nexus.getText().toString();
			String linkway = edit_linkway.getText().toString();
			
			// Checks run in order and the first failure shows its toast and stops; linkway must
			// also pass PhoneUtil.isMobileNum.
			if (!StringUtils.isValidString(uuid)) {
				ToastUtil.MyToast(mContext, "设备ID不能为空！");
				return;
			} else if (!StringUtils.isValidString(name)) {
				ToastUtil.MyToast(mContext, "姓名不能为空！");
				return;
			} else if (!StringUtils.isValidString(nexus)) {
				ToastUtil.MyToast(mContext, "关系不能为空！");
				return;
			} else if (!StringUtils.isValidString(linkway)) {
				ToastUtil.MyToast(mContext, "联系方式不能为空！");
				return;
			} else if (!PhoneUtil.isMobileNum(linkway)) {
				ToastUtil.MyToast(mContext, "联系方式必须为手机号！");
				return;
			} else {
				// tab 0 inserts and tab 1 updates the record identified by id.
				if(tab == 0)
					addIC(uuid,name,nexus,cardtype,linkway);
				else if(tab == 1)
					updateIC(id,uuid,name,nexus,cardtype,linkway);
			}
			break;
		}
	}
	
	private void addIC(String uuid,String truename,String relation,String cardtype,String linkway)
	{
		// The user id comes from the "UserLogin" preferences; if it is empty the method returns
		// with no request, dialog or message.
		SharedPreferences preferences = getSharedPreferences("UserLogin", MODE_PRIVATE);
		String userid = preferences.getString("userId", "");
		if (StringUtils.isEmpty(userid)) 
		{
			return;
		}
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("userid",userid);
		maps.put("uuid",uuid);
		maps.put("truename",truename);
		maps.put("relation",relation);
		maps.put("cardtype",cardtype);
		maps.put("linkway",linkway);
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, maps, new ParserBase(), "/elock/icid/insertnew.do", this);
	}
	
	private void updateIC(String id,String uuid,String truename,String relation,String cardtype,String linkway)
	{
		// Same user-id guard as addIC; the record id is sent as "id".
		SharedPreferences preferences = getSharedPreferences("UserLogin", MODE_PRIVATE);
		String userid = preferences.getString("userId", "");
		if (StringUtils.isEmpty(userid)) 
		{
			return;
		}
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id",id);
		maps.put("userid",userid);
		maps.put("uuid",uuid);
		maps.put("truename",truename);
		maps.put("relation",relation);
		maps.put("cardtype",cardtype);
		maps.put("linkway",linkway);
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, maps, new ParserBase(), "/elock/icid/update.do", this);
	}
	
	private void getBindLock(String boxId)
	{
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("icd",boxId);
		maps.put("uuid",mac);
		// Effect time in whole Unix seconds, e.g. 12345678 ms becomes "12345".
		int time = (int) (System.currentTimeMillis() / 1000);
		maps.put("effecttime", String.valueOf(time));
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, maps, new ParserBase(), "/elock/icid/bindlock.do", this);
	}

	@Override
	public void onCallBack(String method, ResponseBase response)
	{
		// Dismissed first for every reply; getBindLock shows its own dialog again for the chained
		// request.
		DialogUtil.dismissDialog();
		if(method.equals("/elock/icid/insertnew.do"))
		{
			if(response.statusCode == 200)
			{
				ToastUtil.MyToast(mContext, "添加iC卡成功！");
				SetICActivity.isUpdate = true;
				try 
				{
					// The new record's params.icd becomes id and is bound at once; if parsing
					// fails the screen closes without binding.
					JSONObject jsonObject = response.jsonObject.getJSONObject("params");
					id = jsonObject.getString("icd");
					getBindLock(id);
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
					finish();
				}
			}
			else
			{
				ToastUtil.MyToast(mContext, response.message);
			}
		}
		else if(method.equals("/elock/icid/update.do"))
		{
			if(response.statusCode == 200)
			{
				ToastUtil.MyToast(mContext, "修改iC卡成功！");
				SetICActivity.isUpdate = true;
				finish();
			}
			else
			{
				ToastUtil.MyToast(mContext, response.message);
			}
		}
		else if(method.equals("/elock/icid/bindlock.do"))
		{
			// The ICBean passed on carries only uuid, cardtype and id, together with mac and tab
			// 1.
			if(response.statusCode == 200)
			{
				//正常绑定成功
				ICBean icBean =new ICBean();
				icBean.setUuid(uuid);
				icBean.setCardtype(cardtype);
				icBean.setId(id);
				System.out.println("****************************cardtype = " + cardtype);
				
				Intent intent = new Intent(mContext,UploadICActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("icBean", icBean);
				bundle.putString("mac", mac);
				bundle.putInt("tab", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
			else
			{
				ToastUtil.MyToast(mContext, response.message);
			}
			// The screen closes after bindlock whether binding succeeded or not.
			finish();
		}
	}
	
}
