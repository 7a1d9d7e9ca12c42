/*
 * Lets a user write a notice, choose a target group, attach up to nine local images and publish
 * it. The static noticeImgs list backs the grid: entries with imgR 1 are picked images, and a
 * trailing entry with imgR 0 is the add tile, shown while fewer than nine are picked. The publish
 * action requires a non-empty static lockpackageId, which this class only resets, so it must be
 * filled from outside, for example by the group screen opened from lin_choose_group. With images
 * attached, ZipImages compresses them in the background and uploads them, the returned URLs are
 * joined into photo_url, and then publishNotice sends the notice. Without images, publishNotice is
 * called directly.
 */
package com.jalrivik.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.adapter.NoticeImgAdapter;
import com.jalrivik.model.NoticeImgBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.ui.views.MyGridView;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpMultipartPost;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestManager;
import com.jalrivik.util.request.RequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "NoticeActivity";

	/**
	 * Compared with the resultCode, not the requestCode, in onActivityResult.
	 */
	public static final int LOCAL_PICTURE_CHOOSE_RES_CODE = 10000;// 返回
	public static final int LOCAL_PICTURE_IMAGE_DELETE = 20000;// 删除
	private final int LOCAL_PICTURE_NUM = 9;// 图片选择最大数

	private Context mContext;
	private TextView title_text;
	private TextView text_right;
	private LinearLayout linear_left;
	private LinearLayout lin_choose_group;
	private EditText edit_notice;// 文字内容
	public static TextView text_group;// 选中的分组
	private MyGridView grid_addImage;
	private NoticeImgAdapter adapter;
	/**
	 * Shared statically with other screens. onCreate replaces it with a new list before initView
	 * builds the adapter over it, so each visit starts without images.
	 */
	public static ArrayList<NoticeImgBean> noticeImgs = new ArrayList<>();
	public static String lockpackageId = "";
	private String text_content = "";
	private String photo_url = "";
	private String kfgrantid = "";

	private ArrayList<File> file = new ArrayList<>();
	/**
	 * Number of images the picker may still return, passed to the picker as the picNum extra;
	 * always LOCAL_PICTURE_NUM minus the picks held.
	 */
	int picNum = 9;// 可选图片数
	/**
	 * Paths of the picked images in pick order, handed to the image delete screen.
	 */
	ArrayList<String> mSelectedImage = new ArrayList<>();// 已选中图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		mContext = this;
		// Must come before initView, because the adapter keeps the reference to whatever list is
		// current when it is built.
		noticeImgs = new ArrayList<>();
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("发布公告");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setOnClickListener(this);
		text_right.setText("发布");
		text_right.setVisibility(View.VISIBLE);

		lin_choose_group = (LinearLayout) findViewById(R.id.lin_choose_group);
		lin_choose_group.setOnClickListener(this);

		edit_notice = (EditText) findViewById(R.id.edit_notice);
		text_group = (TextView) findViewById(R.id.text_group);

		grid_addImage = (MyGridView) findViewById(R.id.grid_addImage);
		adapter = new NoticeImgAdapter(noticeImgs, mContext);
		grid_addImage.setAdapter(adapter);
		grid_addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// imgR 0 marks the add tile, so tapping it opens the picker and tapping any other
				// cell opens the viewer.
				if (noticeImgs.get(position).getImgR() == 0) {// 选择添加图片
					// 适配android M
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						final String[] permission = Permission.Group.STORAGE;
						if (MyDialogPermission.lacksPermission(permission, mContext)) {
							// Request code 102 is matched in onRequestPermissionsResult, which
							// opens the picker once all permissions are granted.
							ActivityCompat.requestPermissions(NoticeActivity.this, permission, 102);// 自定义的code
						} else
							nextLocalPictureActivity();
					} else
						nextLocalPictureActivity();
				} else {// 删除或者查看
					Intent intent = new Intent(mContext, ImageDeleteActivity.class);
					Bundle bundle = new Bundle();
					// The add tile is always last, so a picked image's grid position is also its
					// index in mSelectedImage.
					bundle.putStringArrayList("imageUrls", mSelectedImage);
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					// The picker and the viewer both use request code 2000; onActivityResult tells
					// them apart by resultCode.
					startActivityForResult(intent, 2000);
					NoticeActivity.this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				}
			}
		});
	}

	/**
	 * 处理权限申请的回调
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 102) {// 这里的requestCode就是申请时设置的requestCode。
			// A single denied permission shows the explanation dialog and stops. An empty result
			// array, as when the request is interrupted, shows the dialog with an empty message.
			if (grantResults.length > 0) {
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {// 判断是否拥有权限
						// 没有授权，调起提示对话框----根据自定义从提示语的权限组添加提示语的不同
						MyDialogPermission dialog = new MyDialogPermission(NoticeActivity.this, getString(R.string.storege_camero_permission));
						dialog.show();
						return;
					}
				}
				nextLocalPictureActivity();
			} else {
				MyDialogPermission dialog = new MyDialogPermission(NoticeActivity.this, "");
				dialog.show();
			}
		}
	}

	/**
	 * 进入相册
	 */
	private void nextLocalPictureActivity() {
		Intent intent = new Intent(mContext, LocalPictureActivity.class);
		Bundle b = new Bundle();   
        b.putInt("picNum", picNum);   
        intent.putExtras(b);    
        startActivityForResult(intent,2000);
	}

	private void initData() {
		// Clears any group left over from an earlier screen, so the user must pick one again
		// before publishing.
		lockpackageId = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("kfgrantid"))
				kfgrantid = extras.getString("kfgrantid");
		}

		noticeImgs
				.add(new NoticeImgBean(0, BitmapFactory.decodeResource(getResources(), R.mipmap.cs_notice_img_add), ""));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:// 返回
			finish();
			break;
		case R.id.text_right:// 发布
			text_content = edit_notice.getText().toString();
			if (StringUtils.isEmpty(lockpackageId)) {
				ToastUtil.MyToast(mContext, "请选择要发布公告的组包！");
				break;
			} else if (noticeImgs.size() > 1
					|| (noticeImgs.size() == 1 && noticeImgs.get(0).getImgR() == 1)) {
				new ZipImages().execute();
			} else {
				// publishNotice's callback dismisses this dialog.
				DialogUtil.showLoadingDialog(mContext);
				publishNotice();
			}
			break;
		case R.id.lin_choose_group:// 选择分组
			Intent intent = new Intent(mContext, NoticeGroupActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("kfgrantid", kfgrantid);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The requestCode is ignored here; only these two result codes change the images.
		if (resultCode == LOCAL_PICTURE_CHOOSE_RES_CODE) {
			if (data != null) {
				setPic(data);
			}
		} else if (resultCode == LOCAL_PICTURE_IMAGE_DELETE) {
			if (data != null) {
				delPic(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPic(Intent data){
		// New picks are appended to the earlier ones. Example: 3 held plus 4 returned gives 7, so
		// picNum becomes 2.
		ArrayList<String> selectImg = data.getExtras().getStringArrayList("mSelectedImage");
        mSelectedImage.addAll(selectImg);
		picNum = LOCAL_PICTURE_NUM - mSelectedImage.size();
		// Drops the trailing add tile before appending the new images, then adds it back only when
		// fewer than nine are held. Example: 7 held gets a tile; 9 held does not.
		noticeImgs.remove(noticeImgs.size() - 1);
		for (int i = 0; i < selectImg.size(); i++) {
			noticeImgs.add(new NoticeImgBean(1, BitmapUtil.pathToBitmap(selectImg.get(i)), selectImg.get(i)));
		}
		if (mSelectedImage.size() < 9)
			noticeImgs.add(new NoticeImgBean(0, BitmapFactory.decodeResource(getResources(), R.mipmap.cs_notice_img_add), ""));
		adapter.notifyDataSetChanged();
	}
	
	private void delPic(Intent data){
		// Size before the delete screen's list replaces mSelectedImage; needed to know whether the
		// add tile was missing.
		int isFull = mSelectedImage.size();
        mSelectedImage = data.getExtras().getStringArrayList("mSelectedImage");
		picNum = LOCAL_PICTURE_NUM - mSelectedImage.size();
		// The tile is added back only on a drop from nine to fewer, because below nine it is
		// already in the list.
		if (isFull == LOCAL_PICTURE_NUM && mSelectedImage.size() < LOCAL_PICTURE_NUM)
			noticeImgs.add(new NoticeImgBean(0, BitmapFactory.decodeResource(getResources(),
					R.mipmap.cs_notice_img_add), ""));
		adapter.notifyDataSetChanged();
	}
	
	// 上传照片
	public void uploadfile(ArrayList<File> file) {
		final String request_url = HttpUtil.url + "/common/fileupload/upload.do";
		Map<String, String> params = new HashMap<>();
		params.put("filepath", "notice");
		// The signature is computed before sign is added, so it covers only filepath.
		String sign = new SignatureUtil(params, HttpUtil.token).doSignature();
		params.put("sign", sign);

		LogUtil.i(TAG, request_url);

		MultipartRequest myMultipartRequest = new MultipartRequest(request_url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.i(TAG, "连接失败：" + error);
				DialogUtil.dismissDialog();
				ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
			}
		}, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.i(TAG, response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getInt("statusCode") == 200) {
						JSONArray photos = jsonObject.getJSONArray("fileurl");
						// Joins the URLs with commas; for example, ["a","b"] becomes "a,b".
						for (int i = 0; i < photos.length(); i++) {
							if (i == 0)
								photo_url = photos.getString(i);
							else
								photo_url = photo_url + "," + photos.getString(i);
						}
						publishNotice();
					} else {
						DialogUtil.dismissDialog();
						String message = jsonObject.getString("message");
						ToastUtil.MyToast(mContext, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, "file", file, params);

		// 解决图片大时 请求超时---错误提示关闭 socket
		myMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(15010, 0, 1.0f));
		RequestManager.addRequest(myMultipartRequest);
	}

	/**
	 * 发布公告
	 */
	public void publishNotice() {
		// photo_url stays empty when no images were uploaded, so a text-only notice sends an empty
		// value.
		Map<String, String> params = new HashMap<>();
		params.put("kfgrantid", kfgrantid);
		params.put("lockpackageId", lockpackageId);
		params.put("text_content", text_content);
		params.put("photo_url", photo_url);

		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/et2/notice/publishNotice.do",
				new CallBackListener() {
					@Override
					public void onCallBack(String requestUrl, ResponseBase response) {
						// Dismisses the loading dialog that the caller showed before calling this
						// method.
						DialogUtil.dismissDialog();
						if (response.statusCode == 200) {
							// Sets the static flag on NoticelistActivity before closing, for that
							// screen to read.
							NoticelistActivity.isUpdate = true;
							finish();
						} else {
							ToastUtil.MyToast(mContext, response.message);
						}
					}
				});
	}
	
	// 压缩图片
	public class ZipImages extends AsyncTask<String, Void, String> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogUtil.showLoadingDialog(mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			// Builds a new file list on every run from the entries with imgR 1, so the add tile is
			// never uploaded; each image is compressed by zipAndImage with 500 as its size
			// argument.
			file = new ArrayList<File>();
			for (int i = 0; i < noticeImgs.size(); i++) {
				if (noticeImgs.get(i).getImgR() == 1) {
					file.add(BitmapUtil.zipAndImage(noticeImgs.get(i).getPath(), 500));
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The compression dialog is closed before the upload starts; the publish step shows
			// its own dialog later.
			DialogUtil.dismissDialog();
			if (file != null) {

	            Map<String, String> params = new HashMap<String, String>();
	    		params.put("filepath", "notice");
	    		String sign = new SignatureUtil(params, HttpUtil.token).doSignature();
	    		params.put("sign", sign);
	    	    String url= HttpUtil.url + "/common/fileupload/upload.do";  
	    	    HttpMultipartPost newPost = new HttpMultipartPost(mContext, file,params, url, new HttpMultipartPost.OnHttpCallBack(){
					@Override
					public void onHttpCallBack(String serviceInfo) {
						try {
							// An empty upload reply is shown as a connection failure, the same as
							// an unreadable one.
							if(StringUtils.isNotEmpty(serviceInfo)){
								JSONObject jsonObject = new JSONObject(serviceInfo);
		    					if(jsonObject.getInt("statusCode") == 200){
		    						JSONArray photos = jsonObject.getJSONArray("fileurl");
		    						for (int i = 0; i < photos.length(); i++) {
		    							if (i == 0)
		    								photo_url = photos.getString(i);
		    							else
		    								photo_url = photo_url + "," + photos.getString(i);
		    						}
		    						// Shown again for the publish request; the callback in
		    						// publishNotice dismisses it.
		    						DialogUtil.showLoadingDialog(mContext);
		    						publishNotice();
		    					}else{
		    						String message = jsonObject.getString("message");
		    						ToastUtil.MyToast(mContext, message);
		    					}
							} else {
								ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
						}
					}
	    
	    	    });
	    	    newPost.execute();  
	        }else{
	            Toast.makeText(mContext, "file not exists", Toast.LENGTH_LONG)  
	                    .show();  
	        } 
		}

	}

}
