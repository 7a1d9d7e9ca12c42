/*
 * Lets the user add a new convenience-phone entry or edit an existing one, with a company name,
 * phone number, description, up to three keywords and a logo. initData chooses the mode: extras
 * carrying "handyPhone" switch tab to 1 and prefill the form, and otherwise the screen adds.
 * Tapping the logo checks storage permission, then opens the album. onActivityResult crops the
 * picked image (code 101), and on the crop result (code 200) it compresses, shows and uploads it,
 * storing the server path in picurl. Confirm validates the form and sends kfadd or update, whose
 * replies arrive in onCallBack.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.HandyPhoneBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.FileUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.Permission;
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

/**
 * 保安模块的设置模块的便民电话设置管理下的 增加/修改  便民电话 的页面
 */
public class AddHPhoneActivity extends UIActivity implements View.OnClickListener,CallBackListener
{
	private static final String TAG = "AddHPhoneActivity";
	Context mContext;
	
	private LinearLayout linear_left;
	
	private TextView title_text;
	private TextView text_right;
	
	private EditText edit_firmName;
	private EditText edit_firmNote;
	private EditText edit_keyword1;
	private EditText edit_keyword2;
	private EditText edit_keyword3;
	
	private RelativeLayout relative_logo;
	private ImageView image_logo;
	
	private EditText edit_phone;
	
	/**
	 * Server-side logo path sent as "picurl". It starts empty, is prefilled in edit mode and is
	 * replaced only when an upload returns status 200, so confirming before the upload finishes
	 * sends the previous value.
	 */
	String picurl = "";
	
	/**
	 * Set to 1 only in initData; onClick uses it to choose between kfadd and update.
	 */
	private int tab = 0; //0：增加便民电话   1：修改
	
	//文件上传图片
	private Uri uritempFile;
	/**
	 * Local copy of the compressed logo, written by setPicToView and handed to uploadfile.
	 */
	private File file;
	
	/**
	 * Supplies orgId and lockgrantId to kfadd; it is assigned only when the extras carry "cs".
	 */
	private CSBean authInfo = null;
	/**
	 * Non-null exactly when tab is 1; update takes its btelId as the record id.
	 */
	private HandyPhoneBean handyPhone = null;  //修改信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_hphone);
		mContext = this;
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}
	
	private void initView() 
	{
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("增加便民服务");
		
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setOnClickListener(this);
		text_right.setText("确定");
		text_right.setVisibility(View.VISIBLE);
		
		edit_firmName = (EditText) findViewById(R.id.edit_firmName);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_keyword1 = (EditText) findViewById(R.id.edit_keyword1);
		edit_keyword2 = (EditText) findViewById(R.id.edit_keyword2);
		edit_keyword3 = (EditText) findViewById(R.id.edit_keyword3);
		edit_firmNote = (EditText) findViewById(R.id.edit_firmNote);
		
		relative_logo = (RelativeLayout) findViewById(R.id.relative_logo);
		relative_logo.setOnClickListener(this);
		image_logo = (ImageView) findViewById(R.id.image_logo);
	}
	
	private  void initData()
	{
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			if(bundle.containsKey("handyPhone"))
			{
				tab = 1;
				handyPhone  = (HandyPhoneBean) bundle.getSerializable("handyPhone");
				picurl = handyPhone.getPicurl();
				
				title_text.setText("修改便民电话");
				edit_firmName.setText(handyPhone.getCorpname());
				edit_phone.setText(handyPhone.getLinktel());
				edit_firmNote.setText(handyPhone.getDetaildesc());
				// The logo URL is the HttpUtil.url_img prefix plus the stored path with quotes
				// stripped; auth_people_image_head shows while loading or on failure.
				GlideUtil.showCircleImage(HttpUtil.url_img + StringUtils.stripQuotes(handyPhone.getPicurl()), image_logo, R.mipmap.auth_people_image_head,mContext);
				// Keywords are stored comma-joined, as onClick builds them. "a,,c" splits into
				// ["a","","c"], so the empty middle piece is skipped and the second box stays
				// blank. Java's split drops trailing empty pieces, and pieces beyond the third are
				// ignored.
				String[] keywords = handyPhone.getKeyworddesc().split(",");
				for(int i=0; i<keywords.length; i++)
				{
					if(StringUtils.isValidString(keywords[i]))
					{
						if(i == 0)
						{
							edit_keyword1.setText(keywords[i]);
						}
						else if(i== 1)
							edit_keyword2.setText(keywords[i]);
						else if(i == 2)
							edit_keyword3.setText(keywords[i]);
					}
				}
				
			}
			
			// Read independently of "handyPhone", so either mode can receive it.
			if(bundle.containsKey("cs"))
			{
				authInfo = (CSBean) bundle.getSerializable("cs");
			}
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.linear_left:  //返回键
				finish();
				break;
				
		case R.id.relative_logo:
				// On API 23 and above storage access is requested at runtime with code 102, which
				// onRequestPermissionsResult matches; older versions open the album directly.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) 
				{
					String[] mPermissionList = Permission.Group.STORAGE;
					if (MyDialogPermission.lacksPermission(mPermissionList, mContext))
					{
						ActivityCompat.requestPermissions(this, mPermissionList, 102);
					} else {
						goImage();
					}
				} else {
					goImage();
				}
				break;
		case R.id.text_right:  //确定修改
			String firmName = edit_firmName.getText().toString();
			String firmNote = edit_firmNote.getText().toString();
			String keyword1 = edit_keyword1.getText().toString();
			String keyword2 = edit_keyword2.getText().toString();
			String keyword3 = edit_keyword3.getText().toString();
			// Always joined with two commas, even when boxes are empty, e.g. "park,," when only
			// the first is filled; initData's split reverses this.
			String keyword = keyword1 + "," + keyword2 + "," + keyword3;
			
			String linkTel = edit_phone.getText().toString();
			
			if(!StringUtils.isValidString(firmName))
			{
				ToastUtil.MyToast(mContext, "企业名称不能为空！");
				return;
			}
			if(!StringUtils.isValidString(linkTel))
			{
				ToastUtil.MyToast(mContext, "电话号码不能为空！");
				return;
			}
			// At least one keyword is required; the joined string is sent even if two parts are
			// empty.
			if(StringUtils.isEmpty(keyword1) && StringUtils.isEmpty(keyword2) && StringUtils.isEmpty(keyword3))
			{
				ToastUtil.MyToast(mContext, "关键词不能全部为空！");
				return;
			}
			else
			{
				if(tab == 0)
					kfadd(firmName, firmNote,keyword,linkTel);
				else if(tab == 1)
					update(firmName, firmNote,keyword,linkTel);
			}
			
			break;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 102)
		{
			// An empty result array shows the permission dialog with an empty message instead of
			// opening the album.
			if (grantResults.length > 0)
			{
				for (int i = 0; i < grantResults.length; i++)
				{
					// Any result other than PERMISSION_GRANTED shows the explanation dialog
					// and stops. The album opens only when every requested permission was granted.
					if (grantResults[i] != android.content.pm.PackageManager.PERMISSION_GRANTED)
					{
						new MyDialogPermission(this, getString(R.string.storege_camero_permission)).show();
						return;
					}
				}
				goImage();
			} else
				new MyDialogPermission(this, "").show();
		}
	}

	/**
	 * Exceptions from opening the album are only printed, so the tap then has no visible effect.
	 */
	private void goImage()
	{
		try
		{
			MyImageUtil.getAlbum(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed picks and crops are ignored, leaving the current logo and picurl
		// unchanged.
		if (resultCode != RESULT_OK)
		{
			return;
		}
		switch (requestCode) {
		case 101:
			if (data != null && data.getData() != null) {
				// The picked image is passed to MyImageUtil.photoClip, and the returned URI is
				// kept for the later crop result (code 200).
				uritempFile = MyImageUtil.photoClip(data.getData(), 4);
			}
			break;
		case 200:
			if (data != null) {
				// setPicToView reads the cropped image from uritempFile, not from data, so it
				// depends on the 101 step having run first.
				setPicToView(data); // 让刚才选择裁剪得到的图片显示在界面上
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 把并且剪切后的Bitmap显示出来
	private void setPicToView(Intent data) {

		String path = MyImageUtil.getImagePath(uritempFile);

		file = FileUtil.saveFilePath(mContext);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Bitmap b = BitmapUtil.pathToBitmap(path);
		// The image is compressed with zipBitmap(b, 50) before saving, and the same bitmap is
		// displayed.
		b = BitmapUtil.zipBitmap(b, 50);
		BitmapUtil.saveBitmapFile(b, file);
		image_logo.setImageBitmap(b);

		// The upload starts as soon as the crop is shown; picurl changes only when the server
		// replies.
		uploadfile(file);

	}
	
	public void uploadfile(File file) {
		String cmd = "/etuser/uploadfile.do";
		String url = HttpUtil.url + cmd;

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", MainActivity.userId);
		// The signature covers only the map as it stands, containing userId; "sign" is added
		// afterwards so it is not part of its own input.
		SignatureUtil mSignatureUtil = new SignatureUtil(map, HttpUtil.token);
		String sign = mSignatureUtil.doSignature();
		map.put("sign", sign);
		
		LogUtil.i(TAG, url);
		// The loading dialog is dismissed in both the error and the success listener.
		DialogUtil.showLoadingDialog(mContext);
		MultipartRequest request = new MultipartRequest(
				url
				,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) 
					{
						LogUtil.i(TAG, "连接失败：" + error);
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
					}
				},
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						LogUtil.i(TAG, result);
						DialogUtil.dismissDialog();
						 JSONObject jsonObj = null;
						try
						{
							jsonObj = new JSONObject(result);
							
							// On status 200, params.filePath becomes picurl; any other status
							// shows the server message, and a JSON parse failure shows "上传失败".
							if(jsonObj.getInt("statusCode") == 200)
							{
								JSONObject paramsObject = jsonObj.getJSONObject("params");
								picurl = paramsObject.getString("filePath");
							}
							else
							{
								String msg = jsonObj.getString("message");
								ToastUtil.MyToast(mContext, msg);
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							ToastUtil.MyToast(mContext, "上传失败");
						}
					}
				},
				"file", file, map);
		// A 15010 ms timeout with 0 retries means a single attempt per upload.
		request.setRetryPolicy(new DefaultRetryPolicy(15010,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.addRequest(request);
	}
	
	public void kfadd(String corpName,String detailDesc, String keyWordDesc, String linkTel)
	{
		// orgId and lockgrantId come from authInfo, the entry from the form, and vaildtime is sent
		// empty.
		String orgId = authInfo.getOrgId();
		String userId = MainActivity.userId;
		String lockgrantId = authInfo.getLockgrantId();
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("orgId", orgId);
		maps.put("userId", userId);
		maps.put("lockgrantId", lockgrantId);
		maps.put("corpname", corpName);
		maps.put("detaildesc", detailDesc);
		maps.put("keyworddesc", keyWordDesc);
		maps.put("linktel", linkTel);
		maps.put("picurl", picurl);
		maps.put("vaildtime", "");
		RequestUtil.sendRequest(mContext, maps, new ParserBase(),
				"/btel/kfadd.do", this);
	}
	
	public void update(String corpName,String detailDesc, String keyWordDesc, String linkTel)
	{
		// Edit requests identify the entry by its btelId instead of org and user ids.
		String btelId = handyPhone.getBtelId();

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", btelId);
		maps.put("corpname", corpName);
		maps.put("detaildesc", detailDesc);
		maps.put("keyworddesc", keyWordDesc);
		maps.put("linktel", linkTel);
		maps.put("picurl", picurl);
		maps.put("vaildtime", "");
		RequestUtil.sendRequest(mContext, maps, new ParserBase(),
				"/btel/update.do", this);
	}

	@Override
	public void onCallBack(String method, ResponseBase response)
	{
		// Replies are told apart by the request path passed to RequestUtil.sendRequest.
		if(method.equals("/btel/kfadd.do"))
		{
			if(response.statusCode == 200)
			{
				// On success the static HandyPhoneCSActivity.update flag is set before closing; on
				// failure the screen stays open so the user can retry.
				HandyPhoneCSActivity.update = true;
				ToastUtil.MyToast(mContext, "增加便民电话成功！");
				finish();
			}
			else
			{
				ToastUtil.MyToast(mContext, response.message);
			}
			DialogUtil.dismissDialog();
		}
		else if(method.equals("/btel/update.do"))
		{
			if(response.statusCode == 200)
			{
				HandyPhoneCSActivity.update = true;
				ToastUtil.MyToast(mContext, "修改便民电话成功！");
				finish();
			}
			else
			{
				ToastUtil.MyToast(mContext, response.message);
			}
			DialogUtil.dismissDialog();
		}
	}
}
