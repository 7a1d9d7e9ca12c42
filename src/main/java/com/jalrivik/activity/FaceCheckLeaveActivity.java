/*
 * Shows one face-match record for a resident suspected of having moved out and lets the user
 * confirm the outcome. The record and an auth bean come in as intent extras. Opening the screen
 * loads the photo and requests the clue details. Both the detail query and the confirmation go
 * through RequestUtil, and their replies arrive in onCallBack, which branches on the request path.
 * When the "tab" extra is 1, the screen is a read-only review: the submit button is hidden and the
 * stored result labels are shown instead.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.CSBean;
import com.jalrivik.model.FaceBean;
import com.jalrivik.model.FaceInfoBean;
import com.jalrivik.parser.FaceInfoParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResFaceInfo;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.FaceCheckDialog;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态人脸：确认已搬离住户
 *
 */
public class FaceCheckLeaveActivity extends UIActivity implements
        View.OnClickListener, CallBackListener {

	private static final String TAG = "FaceCheckLeaveActivity";
	private LinearLayout linear_left;
	private RoundImageView image_head;
	private LinearLayout lin_result;
	private TextView text_result;
	private TextView text_result3;
	private TextView text_time;
	private TextView text_name;
	private TextView text_room;
	private TextView text_clue;
	private TextView text_clue_user;//线索录入人员和时间
	private Button btn_submit;
	private TextView title_text;

	/**
	 * Read from the "cs" extra; its lockgrant id is sent with both requests.
	 */
	private CSBean authInfo = null;
	/**
	 * The face record from the "faceBean" extra; it supplies the photo URL, the photo id sent as
	 * facefind_id, and the creation time.
	 */
	private FaceBean faceBean = null;
	/**
	 * Filled from the detail response; stays null until that request succeeds.
	 */
	private FaceInfoBean faceInfoBean = null;
	/**
	 * Defaults to 0 when the extra is absent; only the value 1 switches to read-only mode.
	 */
	private int tab = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_check_leave);
		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("疑似已搬离住户");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		image_head = (RoundImageView) findViewById(R.id.image_head);//头像
		image_head.setOnClickListener(this);
		lin_result = (LinearLayout) findViewById(R.id.lin_result);
		text_result = (TextView) findViewById(R.id.text_result);
		text_result3 = (TextView) findViewById(R.id.text_result3);
		text_time = (TextView) findViewById(R.id.text_time);
		text_name = (TextView) findViewById(R.id.text_name);
		text_room = (TextView) findViewById(R.id.text_room);
		text_clue = (TextView) findViewById(R.id.text_clue);
		text_clue_user = (TextView) findViewById(R.id.text_clue_user);
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("cs")) {
			authInfo = (CSBean) bundle.getSerializable("cs");
		}
		if (bundle != null && bundle.containsKey("faceBean")) {
			faceBean = (FaceBean) bundle.getSerializable("faceBean");
		}
		if(bundle != null && bundle.containsKey("tab")) {
			tab = bundle.getInt("tab");
		}
		// The image URL is the fixed image base plus the record's photo path with quotes stripped;
		// the enlarged view in onClick builds the same string.
		final String imgurl = HttpUtil.url_img + StringUtils.stripQuotes(faceBean.getPhotourl());
		ImageDownLoader.showLocationImage(mContext, imgurl,image_head,R.mipmap.face_image_loading);
		// Sent on every opening, whatever tab is, so the name and room are filled in both modes.
		queryClueAndYBLData(authInfo.getLockgrantId());
		
		if(tab == 1) {
			btn_submit.setVisibility(View.GONE);
			lin_result.setVisibility(View.VISIBLE);
			// Any phototype other than 1 or 2 leaves text_result3 with its layout text.
			if(faceBean.getPhototype() == 1) {//1：在住静态 2：迁出动态  3:认证动态
				text_result3.setText("疑似住户");
			}
			if(faceBean.getPhototype() == 2) {//1：在住静态 2：迁出动态  3:认证动态
				text_result3.setText("疑似已搬离住户");
			}
			
			// Any confirmtype other than 1 or 2, including 0, is shown as "非小区住户".
			if(faceBean.getConfirmtype() == 1) {//动态人脸： 1：确认为住户 2：已搬离
				text_result.setText("确认为住户");
				title_text.setText("确认为住户");
			}else if(faceBean.getConfirmtype() == 2) {
				text_result.setText("确认已搬离");
				title_text.setText("确认已搬离");
			}else {
				text_result.setText("非小区住户");
				title_text.setText("非小区住户");
			}
		}
	}
	
	/**
	 * 设置数据
	 * 
	 * @param bean
	 */
	private void setData(FaceInfoBean bean) {
		text_name.setText(bean.getLivename());
		text_room.setText(bean.getLockpackage_name()+" "+bean.getRoom_name());
		text_clue.setText("");
		// The creation time comes from the intent's faceBean, not from the server bean; the clue
		// text is cleared rather than filled.
		text_clue_user.setText("创建时间："+DateUtil.formatDotDate(faceBean.getCreatetime()));
		text_time.setText(bean.getConfirm_time());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		case R.id.image_head:
			final String imgurl = HttpUtil.url_img + StringUtils.stripQuotes(faceBean.getPhotourl());
			DialogUtil.showBigImageDialog(mContext, imgurl,
					R.mipmap.adapter_authcheck_image_loadering_icon);
			break;
		case R.id.btn_submit:
			setConfir();
			break;
		}
	}

	private void setConfir() {
		FaceCheckDialog.OnFaceCheckClickListener listener = new FaceCheckDialog.OnFaceCheckClickListener() {

					@Override
					public void getText(String text, int positon) {
						// The dialog's row index becomes the server's confirm type: position 0
						// sends 1 and position 1 sends 2, while any other position sends 0
						// unchanged.
						int confirmType = 0;
						switch (positon) {
						case 0:
							confirmType = 1;
							break;
						case 1:
							confirmType = 2;
							break;
						default:
							break;
						}
						wgyconfirm(authInfo.getLockgrantId(), confirmType);
					}
				};
		FaceCheckDialog dialog = new FaceCheckDialog(mContext, listener,
				R.style.auth_dialog, 1);
		dialog.setCancelable(true);
		// The dialog can be dismissed with the back key, but not by touching outside it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 查看线索和原布申请明细
	 */
	private void queryClueAndYBLData(String lockgrantId) {
		// The user id is read from shared preferences and falls back to an empty string when it
		// was never stored.
		String user_id = SharedPreUtil.init(mContext).getString("userId", "");
		// This loading dialog is dismissed in the matching branch of onCallBack.
		DialogUtil.showLoadingDialog(mContext);
		Map<String, String> param = new HashMap<String, String>();
		param.put("user_id", user_id);
		param.put("lockgrant_id", lockgrantId);
		param.put("facefind_id", faceBean.getPhotoid());

		// FaceInfoParser makes the response a ResFaceInfo, which onCallBack relies on when it
		// casts.
		RequestUtil.sendRequest(mContext, param, new FaceInfoParser(),
				"/facefind/data/queryClueAndYBLData.do", this);
	}

	/**
	 * 人脸比对确认完成
	 */
	public void wgyconfirm(String lockgrantId, int confirmType) {
		String user_id = SharedPreUtil.init(mContext).getString("userId", "");
		DialogUtil.showLoadingDialog(mContext);
		Map<String, String> param = new HashMap<String, String>();
		param.put("user_id", user_id);
		param.put("lockgrant_id", lockgrantId);
		param.put("facefind_id", faceBean.getPhotoid());
		param.put("confirm_type", String.valueOf(confirmType));

		// A plain ParserBase is used here because only the status code and message of this reply
		// are read.
		RequestUtil.sendRequest(mContext, param, new ParserBase(),
				"/facefind/data/wgyconfirm.do", this);
	}

	@Override
	public void onCallBack(String url, ResponseBase response) {
		// Replies are matched by their exact path string, so these literals must stay equal to the
		// ones passed to sendRequest.
		if (url.equals("/facefind/data/queryClueAndYBLData.do")) {// 获取线索和原布明细
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {
				ResFaceInfo res = (ResFaceInfo) response;
				faceInfoBean = res.getContent();
				if(faceInfoBean != null) {
					setData(faceInfoBean);
				}
			} else {
				// Any status other than 200 shows the server's message and leaves the fields as
				// they were.
				ToastUtil.MyToast(mContext, response.message);
			}

		} else if (url.equals("/facefind/data/wgyconfirm.do")) {// 管理员确认已搬离住户
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {
				Intent intent = new Intent();
				// The activity returns RESULT_OK with no extras and closes.
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.MyToast(mContext, response.message);
			}
		}
	}
}
