/*
 * Shows and edits the signed-in user's profile. initData fills the views from the "UserLogin"
 * preferences. Tapping a row opens an editor screen, a dialog or the image picker. Sex and
 * birthday changes go out as signed GET requests. A new avatar passes through pick (request 200),
 * crop (request 300), a local JPEG file and a multipart upload. Each network path changes the
 * views and preferences only when the server answers with statusCode 200. The four static text
 * views are shared with code outside this instance and are cleared in onDestroy.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.R;
import com.jalrivik.fragment.FragmentMe;
import com.jalrivik.ui.DateTimePickDialog;
import com.jalrivik.ui.EWMDialog;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.ui.SexDialog;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends UIActivity implements View.OnClickListener{

	private LinearLayout linear_left;
	private TextView title_text,text_birthday,text_sex,text_etnum;
	/**
	 * Public and static, so these views can be reached without a reference to this activity. They
	 * hold this instance's views from initView until onDestroy clears them.
	 */
	public static TextView text_name,text_city,text_address,text_ss;
	private RoundImageView imageview_head;
	private RelativeLayout relative_head,relative_name,relative_sex,relative_birthday,
	               relative_address,relative_city,relative_ewm,relative_ss;
	
	private SharedPreferences sharedPre;
	/**
	 * Read once from preferences in initData and used only to fill the views at startup; later
	 * edits update the views and preferences, not these fields.
	 */
	private String username,birthday,city;
	/**
	 * Defaults to 0 when nothing is stored; only 1 and 2 produce a label in initData.
	 */
	private int sex;
	/**
	 * Target of the latest cropped avatar. It is reassigned on each crop result and handed to the
	 * multipart request as its file part.
	 */
	private File file;
	private RequestQueue mQueue;
	/**
	 * Snapshot of headicon, username and etnum taken in initData and passed to the QR dialog. A
	 * later avatar upload in this screen does not refresh it, because setPicToView builds its own
	 * local map.
	 */
	private Map<String, String> map ;
	private static final String TAG = "MyInfoActivity";
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		mContext=this;
		// initView must run first, because initData writes into the views that initView looks up.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Another instance may have reassigned the statics since this one was created. Clearing
		// them only when they still belong to this activity leaves a newer instance's views in
		// place.
		if (text_name != null && text_name.getContext() == this) {
			text_name = null;
			text_city = null;
			text_address = null;
			text_ss = null;
		}
		super.onDestroy();
	}
	
	private void initView() {
		title_text=(TextView) findViewById(R.id.text_title);
		title_text.setText("个人信息");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		imageview_head=(RoundImageView)findViewById(R.id.imageview_head);
		text_birthday=(TextView)findViewById(R.id.text_birthday);
		text_sex=(TextView)findViewById(R.id.text_sex);
		text_name=(TextView)findViewById(R.id.text_name);
		text_city=(TextView)findViewById(R.id.text_city);
		text_etnum=(TextView)findViewById(R.id.text_etnum);
		text_address=(TextView)findViewById(R.id.text_address);
		text_ss=(TextView)findViewById(R.id.text_ss);
		
		relative_head=(RelativeLayout)findViewById(R.id.relative_head);
		relative_name=(RelativeLayout)findViewById(R.id.relative_name);
		relative_sex=(RelativeLayout)findViewById(R.id.relative_sex);
		relative_birthday=(RelativeLayout)findViewById(R.id.relative_birthday);
		relative_city=(RelativeLayout)findViewById(R.id.relative_city);
		relative_ewm=(RelativeLayout)findViewById(R.id.relative_ewm);
		relative_address=(RelativeLayout)findViewById(R.id.relative_address);
		relative_ss=(RelativeLayout)findViewById(R.id.relative_ss);
		
		relative_head.setOnClickListener(this);
		relative_name.setOnClickListener(this);
		relative_sex.setOnClickListener(this);
		relative_birthday.setOnClickListener(this);
		relative_city.setOnClickListener(this);
		relative_ewm.setOnClickListener(this);
		relative_address.setOnClickListener(this);
		relative_ss.setOnClickListener(this);
	}
	
	private void initData() {
		// One queue per activity, shared by the upload, sex and birthday requests.
		mQueue = Volley.newRequestQueue(mContext);
		// The same preferences are rewritten by the success handlers, under "headicon", "sex" and
		// "birthday".
		sharedPre = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		username = sharedPre.getString("username", "");
		sex=sharedPre.getInt("sex", 0);
		city = sharedPre.getString("city", "");
		birthday = sharedPre.getString("birthday", "");
		String etnum = sharedPre.getString("etnum", "");
		text_etnum.setText(etnum);
		String address = sharedPre.getString("address", "");
		String usersign = sharedPre.getString("usersign", "");
		// Stored 1 shows "男" and 2 shows "女"; any other value leaves the layout's default text.
		if(sex==1){
			text_sex.setText("男");
		}else if(sex==2){
			text_sex.setText("女");
		}
		// Only values that pass isValidString replace the layout's default text, so a blank stored
		// value leaves the placeholder.
		if (StringUtils.isValidString(username)) {
			text_name.setText(username);
		}
		if (StringUtils.isValidString(city)) {
			text_city.setText(city);
		}
		if (StringUtils.isValidString(birthday)) {
			text_birthday.setText(birthday);
		}
		if (StringUtils.isValidString(address)) {
			text_address.setText(address);
		}
		if (StringUtils.isValidString(usersign)) {
			text_ss.setText(usersign);
		}
		String headicon = sharedPre.getString("headicon", "");
		// The icon is stored as a string and decoded here. The upload handler writes the same
		// format through convertIconToString, so a successful upload shows here on the next
		// launch.
		if(StringUtils.isNotEmpty(headicon)){
			imageview_head.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.convertStringToIcon(headicon)));
		}
		map = new HashMap<String, String>();
		map.put("headicon", headicon);
		map.put("username", username);
		map.put("etnum", etnum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_head:// 更换头像
			// Request code 200 is matched in onActivityResult, which forwards the picked image's
			// URI to startPhotoZoom.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 200);
			break;
		case R.id.relative_name:// 姓名
			// The extras carry the text currently shown, so the editor starts from the displayed
			// value rather than the stored one.
			Intent name=new Intent(this,ChangeUsreInfoActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("username", text_name.getText().toString());
			bundle.putInt("tab", 1);
			name.putExtras(bundle);
			startActivity(name);
			break;
		case R.id.relative_sex:// 性别
			setSex();
			break;
		case R.id.relative_birthday:// 生日
			setBirthday();
			break;
		case R.id.relative_city:// 城市
			Intent intentCity=new Intent(this,ChangeCityActivity.class);
			Bundle bundle_city=new Bundle();
			bundle_city.putString("city", text_city.getText().toString());
			intentCity.putExtras(bundle_city);
			startActivity(intentCity);
			break;
		case R.id.relative_ewm:// 二维码
			EWMDialog.OnEwmClickListener lis = new EWMDialog.OnEwmClickListener() {
				@Override
				public void getText(String name, int num) {

				}
			};
			// The dialog receives the map built in initData.
			Dialog dialog = new EWMDialog(mContext, lis, R.style.auth_dialog,
					map);
			dialog.show();
			break;
		case R.id.relative_address:// 我的地址
			Intent address=new Intent(this,MyLocationActivity.class);
			Bundle bundle_add=new Bundle();
			bundle_add.putInt("tab", 3);
			address.putExtras(bundle_add);
			startActivity(address);
			break;
		case R.id.relative_ss:// 我的签名
			Intent intent_ss=new Intent(this,ChangeUsreInfoActivity.class);
			Bundle bundle_ss=new Bundle();
			bundle_ss.putString("usersign", text_ss.getText().toString());
			bundle_ss.putInt("tab", 3);
			intent_ss.putExtras(bundle_ss);
			startActivity(intent_ss);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		// The transition is set on the same activity just before finish so it applies to this
		// close.
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
					R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chain is 200 (gallery pick), then startPhotoZoom, then 300 (crop), then
		// setPicToView. resultCode is not read; a null Intent is the only thing that stops a step.
		switch (requestCode) {
		case 200:
			if (data != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		case 300:
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 图片裁剪
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// The crop asks for a 1:1 frame scaled to 250x250. return-data makes the cropper put the
		// bitmap itself into the result extras under "data", which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 可裁剪
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);// 输出图片大小
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 300);
	}
	
	/**
	 * 保存图片到sd卡并上传
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// With no extras nothing happens: no file is written and no loading dialog is shown.
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {// 有数据表明返回有图像
			final Bitmap photo = (Bitmap) bundle.getParcelable("data");
			// The name comes from the current millisecond count, giving "<millis>.jpg" in either
			// the external jalrivik folder or the internal jalrivik_image folder.
			file = saveFilePath();
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The JPEG is written before the request is built, so the multipart body has content
			// when the queue sends it.
			saveBitmapFile(photo, file);
			final String url = HttpUtil.url + "/etuser/upload.do";
			// This local map hides the field of the same name. Only userId goes out as a form
			// field; the image goes under the part name "file".
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", MainActivity.userId);
			LogUtil.i(TAG, url);
			// Both listeners dismiss this loading dialog, whether the request succeeds or fails.
			DialogUtil.showLoadingDialog(mContext);
			MultipartRequest multipartRequest = new MultipartRequest(url,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.i(TAG, "连接失败：" + error);
							ToastUtil.MyToast(mContext, "服务器连接失败!");
							DialogUtil.dismissDialog();
						}
					}, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							LogUtil.i(TAG, response);
							DialogUtil.dismissDialog();
							try {
								JSONObject jsonObject = new JSONObject(response);
								int statusCode = jsonObject.getInt("statusCode");
								if (statusCode == 200) {
									// Storing the cropped bitmap as a string makes it the avatar
									// initData shows next time. It is kept only after the server
									// accepts the upload.
									SharedPreferences.Editor editor = sharedPre.edit();
									String finalFileIcon = BitmapUtil
											.convertIconToString(photo);
									editor.putString("headicon", finalFileIcon);
									editor.commit();
									
									// The resource background is cleared before the new bitmap is
									// set on the head view.
									imageview_head.setBackgroundResource(0);
									imageview_head.setBackgroundDrawable(new BitmapDrawable(photo));
									// Head views in other screens are static fields, so they are
									// updated here directly; SetActivity's is null once it closed.
									if (SetActivity.image_set_head != null) {
										SetActivity.image_set_head.setBackgroundDrawable(new BitmapDrawable(photo));
									}
									Drawable drawable=BitmapUtil.BitmapToDrawable(photo);
									FragmentMe.image_set_head.setBackgroundDrawable(drawable);
								} else {
									String msg = jsonObject.getString("message");
									ToastUtil.MyToast(mContext, msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, "file", file, map);
			// The upload gets an initial timeout 10 ms longer than the sex and birthday requests.
			// Retry count and backoff keep Volley's defaults.
			multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
					HttpUtil.timeOut + 10, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mQueue.add(multipartRequest);
		}
		
	}
	
	/**
	 * 创建保存图片的文件
	 */
	public File saveFilePath() {
		File imageDir;
		try {
			// External storage is used only when it is mounted and not read-only.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
					&& !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				File file = Environment.getExternalStorageDirectory();
				File rootfile = new File(file, "jalrivik");
				if (!rootfile.exists()) {
					rootfile.mkdir();
					// The external path is returned only when the jalrivik folder was just
					// created or exists but is not a directory. When the folder already exists as
					// a directory, control falls through to the app's internal files directory.
					return new File(rootfile, System.currentTimeMillis() + ".jpg");
				} else if (!rootfile.isDirectory()) {
					rootfile.mkdir();
					return new File(rootfile, System.currentTimeMillis() + ".jpg");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		File imageFile;
		try {
			// Fallback location under the app's private files directory. It is reached when
			// external storage is unusable, throws, or already has a jalrivik directory.
			imageDir = new File(mContext.getFilesDir()
					.getAbsolutePath()
					+ File.separator + "jalrivik_image");
			if(!imageDir.exists()){
				imageDir.mkdir();
			}
			imageFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
		} catch (Exception e) {
			e.printStackTrace();
			imageFile = null;
		}
		return imageFile;
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 100. An IOException is printed and swallowed, so the
	 * file may be left empty or partial.
	 */
	public void saveBitmapFile(Bitmap bitmap, File file) {
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 设置性别 */
	public void setSex() {
		// On selection the dialog passes a label and a number. The number is signed together with
		// userId and sent to updateyz.do. The label is shown only if the server accepts it.
		SexDialog.SexListener sex = new SexDialog.SexListener() {
			@Override
			public void onSexSelected(String name, final int num) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("usersex", String.valueOf(num));
				map.put("userId", MainActivity.userId);
				// The signature covers exactly the two parameters sent in the query string, and
				// the sign value is appended after them.
				SignatureUtil signture = new SignatureUtil(map, HttpUtil.token);
				String sign = signture.doSignature();
				// Copied into a final local so the response listener can still show the chosen
				// label after the request returns.
				final String sex = name;
				final String url = HttpUtil.url + "/etuser/updateyz.do?userId=" + MainActivity.userId
						+ "&usersex=" + num + "&sign=" + sign;
				LogUtil.i(TAG, url);
				DialogUtil.showLoadingDialog(mContext);
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
						Request.Method.GET, url, null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								LogUtil.i(TAG, response.toString());
								DialogUtil.dismissDialog();
								try {
									int statusCode = response.getInt("statusCode");
									if (statusCode == 200) {
										// The view and the stored "sex" change together, and only
										// on statusCode 200. Any other code leaves both unchanged
										// and shows the server's message.
										text_sex.setText(sex);
										SharedPreferences.Editor editor = sharedPre.edit();
										editor.putInt("sex", num);
										editor.commit();
									} else {
										String msg = response.getString("message");
										ToastUtil.MyToast(mContext, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								LogUtil.i(TAG, "连接失败：" + error);
								ToastUtil.MyToast(mContext, "服务器连接失败!");
								DialogUtil.dismissDialog();
							}
						});
				jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
						HttpUtil.timeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				mQueue.add(jsonObjectRequest);
			}
		};
		// The dialog uses the auth_dialog theme, is anchored to the bottom of the screen, and
		// animates with mystyle.
		SexDialog sexdialog = new SexDialog(mContext, sex,R.style.auth_dialog);
		Window window_sex = sexdialog.getWindow();
		window_sex.setGravity(Gravity.BOTTOM);
		window_sex.setWindowAnimations(R.style.mystyle);
		sexdialog.show();
	}

	/** 设置生日 */
	public void setBirthday() {
		// name is the chosen date text. It is signed as userbirthday together with userId and
		// appended to the URL exactly as received.
		DateTimePickDialog.OnDateClickListener date = new DateTimePickDialog.OnDateClickListener() {
			public void getText(final String name, int num) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userbirthday", name);
				map.put("userId", MainActivity.userId);
				SignatureUtil signture = new SignatureUtil(map, HttpUtil.token);
				String sign = signture.doSignature();
				// Final copy of the chosen date for use inside the response listener.
				final String text = name;
				final String url = HttpUtil.url + "/etuser/updateyz.do?userId=" + MainActivity.userId
						+ "&userbirthday=" + name + "&sign=" + sign;
				LogUtil.i(TAG, url);
				DialogUtil.showLoadingDialog(mContext);
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
						Request.Method.GET, url, null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								LogUtil.i(TAG, response.toString());
								DialogUtil.dismissDialog();
								try {
									int statusCode = response.getInt("statusCode");
									if (statusCode == 200) {
										// The view and the stored "birthday" change only after
										// statusCode 200, so a failed request keeps the old value
										// in both.
										text_birthday.setText(text);
										SharedPreferences.Editor editor = sharedPre.edit();
										editor.putString("birthday", text);
										editor.commit();
									} else {
										String msg = response.getString("message");
										ToastUtil.MyToast(mContext, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								LogUtil.i(TAG, "连接失败：" + error);
								ToastUtil.MyToast(mContext, "服务器连接失败!");
								DialogUtil.dismissDialog();
							}
						});
				jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
						HttpUtil.timeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				mQueue.add(jsonObjectRequest);
			}
		};
		// The picker starts at the current time. That time is converted from milliseconds to whole
		// seconds and cast to int before DateUtil formats it.
		DateTimePickDialog dateTimePicKDialog = new DateTimePickDialog(this,
				DateUtil.formatDate((int) (System.currentTimeMillis() / 1000)));
		dateTimePicKDialog.dateTimePicKDialog(date);
	}

}
