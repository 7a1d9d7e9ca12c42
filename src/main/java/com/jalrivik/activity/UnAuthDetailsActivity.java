/*
 * Shows one unapproved authorization record passed in by UnAuthActivity and then looks up the
 * highest-level administrator for it. The record's own fields are filled at once from the
 * 'authInfo' extra. The administrator's name, memo and avatar are filled only when the lookup
 * reply reaches onCallBack. Until a reply with content arrives, csBean stays null, and the click
 * handlers show an error toast instead of acting.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.model.AuthPepBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.parser.AuthingParser;
import com.jalrivik.response.ResAuthing;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnAuthDetailsActivity extends UIActivity implements View.OnClickListener, CallBackListener {

	private final String					TAG				= "UnAuthDetailsActivity";
	private TextView						text_name;			// 姓名
	private TextView						text_time;			// 授权时间
	private TextView						text_address;		// 授权地点
	private TextView						text_check;			// 审核状态
	private TextView						text_delreason;		// 驳回原因
	private RelativeLayout					relative_chat;		// 管理员聊天
	/**
	 * Read from the launching intent's 'authInfo' extra; initData uses it immediately afterwards,
	 * so the intent must carry that extra, as UnAuthActivity's row click supplies.
	 */
	private AuthPepBean						authInfo			= null;
	private TextView						text_usermemo;
	private TextView						text_username;

	private RoundImageView					img_authhead;		// 管理员头像
	/**
	 * Administrator from the lookup reply; null until a 200 reply carries content, and the click
	 * handlers check it before any use.
	 */
	private CSBean							csBean				= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_auth_details);
		initView();
		initData();
	}
	
	/**
	 * 初始化布局
	 */
	private void initView() {
		
		((TextView) findViewById(R.id.text_title)).setText("详情");
		findViewById(R.id.linear_left).setOnClickListener(this);
		
		text_name = (TextView) findViewById(R.id.text_name);
		text_time = (TextView) findViewById(R.id.text_time);
		text_address = (TextView) findViewById(R.id.text_address);
		text_check = (TextView) findViewById(R.id.text_check);
		text_delreason = (TextView) findViewById(R.id.text_delreason);
		text_usermemo = (TextView) findViewById(R.id.text_usermemo);
		text_username = (TextView) findViewById(R.id.text_username);
		img_authhead = (RoundImageView) findViewById(R.id.img_authhead);
		relative_chat = (RelativeLayout) findViewById(R.id.relative_chat);
		relative_chat.setOnClickListener(this);
		findViewById(R.id.relative_phone).setOnClickListener(this);
		
	}
	
	/**
	 * 初始化数据（从服务器获取数据）
	 */
	private void initData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			if (extras.containsKey("authInfo")) {// 获得传过来的authInfo
				authInfo = (AuthPepBean) extras.getSerializable("authInfo");
			}
		}
		
		/**
		 * 获取最高等级的管理员
		 */
		queryMaxLevelKFGrant(MainActivity.userId,authInfo.getId());
		
		text_name.setText(authInfo.getTruename());
		text_time.setText(authInfo.getGrantTime());
		text_address.setText(authInfo.getLockpackagename() + " " + authInfo.getRoomname());
		text_delreason.setText(authInfo.getDelreason());
		// The status reads as submitted when either the certificate number field or the user photo
		// URL is a valid string, and as not submitted only when both fail that check.
		if (StringUtils.isValidString(authInfo.getCertnosix()) || StringUtils.isValidString(authInfo.getUserphotourl())) {
			text_check.setText("已提交");
		}else {
			text_check.setText("未提交");
		}
		
	}
	
	/**
	 * 查询该授权对应的最高等级管理员
	 */
	public void queryMaxLevelKFGrant(String userid,String lockgrantIds) {

		Map<String, String> map = new HashMap<>();
		map.put("userId", userid);
		map.put("lockgrantId", lockgrantIds);
		// One page of up to 999 rows is asked for, so paging plays no real part in this lookup.
		map.put("_pageSize", "999");
		map.put("_pageNo", "1");

		RequestUtil.sendRequest(mContext, map, new AuthingParser(),
				"/elock/kfgrant/queryMaxLevelKFGrant.do", this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.linear_left) {// 返回按钮
			this.finish();

		} else if (id == R.id.relative_chat) {
			if (csBean == null) {
				ToastUtil.MyToast(mContext, "数据异常！");
				return;
			}

		} else if (id == R.id.relative_phone) {
			if (csBean == null) {
				ToastUtil.MyToast(mContext, "数据异常！");
				return;
			}
			// The contact field is dialed when valid; otherwise the account field is dialed
			// without any further check.
			String phone = csBean.getContactway();
			if (!StringUtils.isValidString(phone)) {
				phone = csBean.getUseraccount();
			}
			PhoneUtil.callPhone(phone, mContext);
		}

	}
	
	/**
	 * 拼装管理员信息的扩展JSON
	 * 
	 * @return
	 */
	private String getExtJson(CSBean csBean) {
		String ext = "";
		try {
			JSONObject ext_obj = new JSONObject();

			ext_obj.put("account", csBean.getUseretcode());

			ext_obj.put("userId", csBean.getUserId());

			ext_obj.put("photourl", csBean.getUserimage());

			ext_obj.put("username", csBean.getUsername());

			ext_obj.put("lockgrantId", csBean.getLockgrantId());

			ext_obj.put("usermemo", csBean.getUsermemo());

			ext = ext_obj.toString();
		} catch (Exception e) {
		}
		return ext;
	}

	@Override
	public void onCallBack(String interfaceName, ResponseBase response) {
		// 解析管理员信息
		if (interfaceName.equals("/elock/kfgrant/queryMaxLevelKFGrant.do")) {

			// A non-200 reply only shows the server message, so csBean keeps its earlier value and
			// the administrator views stay as they were.
			if (response.statusCode == 200) {
				ResAuthing ras = (ResAuthing) response;

				csBean = ras.getContent();

				// A 200 reply without content leaves csBean null, so the click handlers keep
				// showing the error toast.
				if (csBean != null) {

					// The avatar is loaded only when an image path is present. The path has its
					// quotes stripped and is appended to the image base URL, and the bundled head
					// image is passed as the default resource.
					if (StringUtils.isValidString(csBean.getUserimage())) {

						String IMGURL = HttpUtil.url_img + StringUtils.stripQuotes(csBean.getUserimage());

						LogUtil.i(TAG, IMGURL);
						ImageDownLoader.showLocationImage(mContext, IMGURL, img_authhead,
								R.mipmap.auth_people_image_head);

					}

					text_usermemo.setText(csBean.getUsermemo());
					text_username.setText(csBean.getUsername());

					if (csBean.getKflevel() == 0) {
						relative_chat.setVisibility(View.GONE);
					} else {
						relative_chat.setVisibility(View.GONE);
					}
				}

			} else {
				ToastUtil.MyToast(mContext, response.message);
			}
		}
	}
	
}
