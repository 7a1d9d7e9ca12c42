/*
 * Shows one access card's holder details passed in through the "ecManageBean" extra, and lets the
 * user change the holder relation, the card name or the holder photo. Relation and card-name edits
 * come from bottom dialogs, and both go through editCardInfo. A photo change is a chain of steps:
 * storage permission, then the album pick (request 101), then the crop result (request 200), then
 * setPicToView, then a multipart upload in uploadfile, then setFilePath. Each edit request resends
 * the card's full record. On success it updates ecManageBean and the labels, and raises the static
 * ECManageActivity.isUpdate flag.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.R;
import com.jalrivik.model.ECManageBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ECCardtypeDialog;
import com.jalrivik.ui.dialogs.ECRealNameOthersDialog;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.FileUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.Permission;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestManager;
import com.jalrivik.util.request.RequestUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ECCardMsgActivity extends UIActivity implements View.OnClickListener {
	private static final String TAG = "ECCardMsgActivity";// 页面标识
	private TextView title_text;
	private LinearLayout linear_left;

	/** 顶部布局 */
	private RelativeLayout relative_head;
	private RoundImageView imageview_head;
	private TextView text_name;
	private TextView text_ecid;
	private TextView text_phone;
	TextView text_cardtype;
	private TextView text_filiation;


	/**
	 * Read from the launching intent in initDate; every later handler dereferences it and its card
	 * bean, so they assume the extra was present.
	 */
	ECManageBean ecManageBean;
	/**
	 * Set by the album branch of onActivityResult and read later by setPicToView, so a crop result
	 * is only usable after an album pick has stored it.
	 */
	private Uri uritempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eccard_msg);
		initView();
		initDate();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("卡片信息");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		findViewById(R.id.relative_filiation).setOnClickListener(this);
		findViewById(R.id.relative_cardtype).setOnClickListener(this);

		relative_head = (RelativeLayout) findViewById(R.id.relative_head);
		relative_head.setOnClickListener(this);

		imageview_head = (RoundImageView) findViewById(R.id.imageview_head);
		text_name = (TextView) findViewById(R.id.text_name);
		text_ecid = (TextView) findViewById(R.id.text_ecid);
		text_phone = (TextView) findViewById(R.id.text_phone);
		text_cardtype = (TextView) findViewById(R.id.text_cardtype);
		text_filiation = (TextView) findViewById(R.id.text_filiation);
	}

	private void initDate() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("ecManageBean")) {
			ecManageBean = (ECManageBean) bundle.getSerializable("ecManageBean");
		}
		// The card-type label is decided in three passes. The type code gives a default ("2" gives
		// IC卡, "1" gives ID卡). A non-empty card name then overrides it. Type "3" finally forces
		// 身份证. For example, type "2" named "Front gate" shows "Front gate", and type "3" shows 身份证
		// whatever its name.
		if (ecManageBean != null) {
			text_name.setText(ecManageBean.getTruename());

			text_ecid.setText(ecManageBean.getCardBean().getUuid());
			text_phone.setText(PhoneUtil.goneMobile(ecManageBean.getMobile()));
			if (ecManageBean.getCardBean().getCardtype().equals("2")) {
				text_cardtype.setText("IC卡");
			} else if (ecManageBean.getCardBean().getCardtype().equals("1")) {
				text_cardtype.setText("ID卡");
			}
			if(StringUtils.isValidString(ecManageBean.getCardBean().getCardname())){
				text_cardtype.setText(ecManageBean.getCardBean().getCardname());
			}
			if (ecManageBean.getCardBean().getCardtype().equals("3")) {
				text_cardtype.setText("身份证");
			}
			text_filiation.setText(ecManageBean.getUser_relation());

			setImageHead();
		}

	}

	/**
	 * 加载卡片持卡人图片
	 */
	private void setImageHead() {
		// Clearing the background resource before loading lets the downloaded photo replace the
		// default background. The server path is stripped of quotes and appended to
		// HttpUtil.url_img, with auth_people_image_head used as the fallback image.
		if (StringUtils.isValidString(ecManageBean.getCardBean().getCardimg())) {
			imageview_head.setBackgroundResource(0);
			String image_head = HttpUtil.url_img + StringUtils.stripQuotes(ecManageBean.getCardBean().getCardimg());
			ImageDownLoader.showLocationImage(mContext, image_head, imageview_head, R.mipmap.auth_people_image_head);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_left:// 返回
				((Activity) mContext).finish();
				break;
			case R.id.relative_filiation:// 关系
				setFiliation();
				break;
			case R.id.relative_cardtype:// 卡片类型
				setCardtype();
				break;
			case R.id.relative_head:// 上传持卡人头像
				// Runtime permissions exist only from API 23, so older devices go straight to the
				// album picker. Request code 102 ties the request to onRequestPermissionsResult.
				if (Build.VERSION.SDK_INT >= 23) {
					// 缺少权限时请求权限
					String[] mPermissionList = Permission.Group.STORAGE;
					if (MyDialogPermission.lacksPermission(mPermissionList, mContext)) {
						ActivityCompat.requestPermissions(ECCardMsgActivity.this, mPermissionList,
								102);
					} else {
						goImage();
					}
				} else {
					goImage();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 上传头像权限
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// A single denied entry shows the explanation dialog and stops without opening the album.
		// An empty result array, which Android returns when the request is interrupted, shows the
		// dialog with an empty message.
		if (requestCode == 102) {
			if (grantResults.length > 0) {
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						new MyDialogPermission(ECCardMsgActivity.this, getString(R.string.storege_camero_permission)).show();
						return;
					}
				}
				goImage();
			} else {
				new MyDialogPermission(ECCardMsgActivity.this, "").show();
			}
		}
	}

	private void goImage(){
		try {
			MyImageUtil.getAlbum(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return before reaching super, so super only sees RESULT_OK
		// results.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 101:// 相册
				if (data != null) {
					Uri uri = data.getData();
					if (null != uri) {
						uritempFile = MyImageUtil.photoClip(uri, 4);
					}
				}
				break;
			case 200:// 裁剪
				if (data != null) {
					setPicToView(data);
				}
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存裁剪的头像
	 */
	private void setPicToView(Intent picdata) {

		// The file read is the one at uritempFile, not the intent passed in, which is only checked
		// for null by the caller.
		String path = MyImageUtil.getImagePath(uritempFile);

		File f = FileUtil.saveFilePath(mContext);

		// Compressing, saving, previewing and uploading all happen inside this branch, so they run
		// only when FileUtil.saveFilePath returns a file that did not exist yet.
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bitmap = BitmapUtil.pathToBitmap(path);
			bitmap = BitmapUtil.zipBitmap(bitmap, 50);
			BitmapUtil.saveBitmapFile(bitmap, f);
			imageview_head.setImageBitmap(bitmap);
			uploadfile(f);
		}
	}

	public void uploadfile(File file) {
		DialogUtil.showLoadingDialog(mContext);
		String url = HttpUtil.url + "/etuser/uploadfile.do";
		Map<String, String> params = new HashMap<>();
		params.put("userId", MainActivity.userId);
		// The signature is computed over a map holding only userId, before "sign" itself is added,
		// so the sign value is not part of its own input.
		String strSigns = new SignatureUtil(params, HttpUtil.token).doSignature();
		params.put("sign", strSigns);

		LogUtil.i(TAG, url);
		MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				String s = "连接失败：" + error;
				LogUtil.i(TAG, s);
				DialogUtil.dismissDialog();
				ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
			}
		}, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.i(TAG, response);
				DialogUtil.dismissDialog();
				String filePath = "";
				try {
					JSONObject jsonObject = new JSONObject(response);
					int state = jsonObject.getInt("statusCode");
					// On statusCode 200 the stored path in params.filePath is passed to
					// setFilePath, which sends a second request to attach it to the card. Any
					// other code shows the server message. A malformed body lands in the
					// JSONException branch.
					if (state == 200) {
						JSONObject jsonObject1 = jsonObject.getJSONObject("params");
						filePath = jsonObject1.getString("filePath");

						setFilePath(filePath);

					} else {
						String msg = jsonObject.getString("message");
						ToastUtil.MyToast(mContext, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.MyToast(mContext, "上传失败");
				}
			}
		}, "file", file, params);
		// Volley's DefaultRetryPolicy arguments are the timeout in milliseconds, the retry count
		// and the backoff multiplier, so the upload gets one 15010 ms attempt and is never
		// retried.
		multipartRequest.setRetryPolicy(new DefaultRetryPolicy(15010, 0, 1.0f));
		RequestManager.addRequest(multipartRequest);
	}

	private void setCardtype() {
		// Cards of type "3" ignore the tap and open no dialog.
		if (ecManageBean.getCardBean().getCardtype().equals("3")) {
			return;// 身份证住户不可改变卡类型
		}
		ECCardtypeDialog.OnECCardtypeClickListener listener = new ECCardtypeDialog.OnECCardtypeClickListener() {
			@Override
			public void getText(String str, int type) {
				// Only the card name changes here; the current relation is resent unchanged
				// because editCardInfo always sends both.
				editCardInfo(ecManageBean.getUser_relation(), str);
			}
		};
		ECCardtypeDialog dialog = new ECCardtypeDialog(mContext, listener, R.style.auth_dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);// 添加动画
		dialog.show();
	}

	private void setFiliation() {
		ECRealNameOthersDialog.OnECRealNameOthersClickListener listener = new ECRealNameOthersDialog.OnECRealNameOthersClickListener() {
			@Override
			public void getText(String str, int type) {
				// Only the relation changes here; the card name sent is whatever the card-type
				// label currently shows, which may be a default label set in initDate.
				editCardInfo(str, text_cardtype.getText().toString());
			}
		};

		ECRealNameOthersDialog dialog = new ECRealNameOthersDialog(mContext, listener, R.style.auth_dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);// 添加动画
		dialog.show();
	}

	/**
	 * 修改持卡人信息
	 */
	public void editCardInfo(final String relation, final String cardname) {
		DialogUtil.showLoadingDialog(mContext);
		Map<String, String> params = new HashMap<>();
		params.put("id", ecManageBean.getCardBean().getCard_id());
		params.put("cardimg", ecManageBean.getCardBean().getCardimg());
		params.put("cardname", cardname);
		params.put("relation", relation);
		params.put("cardmemo", "");
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/editCardInfo.do", new CallBackListener() {
			@Override
			public void onCallBack(String path, ResponseBase message) {
				DialogUtil.dismissDialog();
				ResponseBase base = message;
				if (base.statusCode == 200) {
					ToastUtil.MyToast(mContext, "设置持卡人信息成功！");
					text_filiation.setText(relation);
					text_cardtype.setText(cardname);
					ecManageBean.setUser_relation(relation);
					ecManageBean.getCardBean().setCardname(cardname);
					ECManageActivity.isUpdate = true;
				} else {
					ToastUtil.MyToast(mContext, base.message);
				}
			}
		});
	}

	/**
	 * 修改持卡人头像
	 */
	public void setFilePath(final String filePath) {
		DialogUtil.showLoadingDialog(mContext);
		Map<String, String> params = new HashMap<>();
		params.put("id", ecManageBean.getCardBean().getCard_id());
		params.put("cardimg", filePath);
		params.put("cardname", ecManageBean.getCardBean().getCardname());
		params.put("relation", ecManageBean.getUser_relation());
		params.put("cardmemo", "");
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/editCardInfo.do", new CallBackListener() {
			@Override
			public void onCallBack(String path, ResponseBase message) {
				DialogUtil.dismissDialog();
				ResponseBase base = message;
				if (base.statusCode == 200) {
					ToastUtil.MyToast(mContext, "持卡人头像上传成功！");
					ecManageBean.getCardBean().setCardimg(filePath);
					setImageHead();
					ECManageActivity.isUpdate = true;
				} else {
					ToastUtil.MyToast(mContext, base.message);
				}
			}
		});
	}
}
