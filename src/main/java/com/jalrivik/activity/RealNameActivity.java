/*
 * Runs the real-name verification screen, where a user enters a name and ID number and supplies
 * three photos, or where an existing record is loaded read-only. Each photo goes through a chain
 * of steps: storage permission, the upload dialog, the camera, the crop screen, background
 * compression in CreateFiles, and then a multipart upload. The server path that comes back is
 * stored in one of imgPath1 to imgPath3. The shared field imageTh picks that slot and must not
 * change while the chain runs. Submitting through reqcert and loading through queryByUserId both
 * send their requests through RequestUtil, and both answers come back in onCallBack, told apart by
 * request path.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.R;
import com.jalrivik.model.RealNameBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.ui.dialogs.UploadImageDialog;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallBackListener so the reqcert and queryByUserId responses arrive in onCallBack.
 * onClick handles every tappable view registered in initView.
 */
public class RealNameActivity extends UIActivity implements View.OnClickListener ,CallBackListener{

	private static final String TAG = "RealNameActivity";
	/**
	 * Set in onCreate so other screens can reach this one. It is cleared on destroy.
	 */
	public static RealNameActivity instance = null;
	private TextView title_text;
	private TextView text_right;
	private LinearLayout linear_left;

	private EditText edit_name, edit_id;

	/**
	 * Set by the crop step when request 100 returns, and read when request 200 returns, so it only
	 * holds a value after a successful camera result.
	 */
	private Uri uritempFile;
	/**
	 * Shows the local thumbnail after a successful upload, or the server image after a record is
	 * loaded.
	 */
	ImageView img_realimage1, img_realimage2, img_realimage3;
	/**
	 * Hidden until a record is loaded; onCallBack then makes all three visible.
	 */
	private ImageView img_realimage11, img_realimage22, img_realimage33;
	private RelativeLayout relative_realimage1, relative_realimage2, relative_realimage3;
	SharedPreferences sharedPre;
	private int certstatus;//0 未填实名认证信息  1 等待审核  2 认证通过  3 认证未通过
	private LinearLayout lin_hint;
	private TextView text_static;
	private Button btn_open;
	/**
	 * Sent with reqcert and saved to preferences on success; nothing in this class changes it.
	 */
	String certtype = "111";
	/**
	 * True only when the extras carry "isReal". Then no query runs and tapping text_right just
	 * finishes this screen.
	 */
	private boolean isReal = false;
	private View viewContent;
	private TextView edit_nameContent, edit_idContent, edit_certsex,
			edit_nationality, edit_birthdate, edit_peraddress, edit_signorg,
			edit_validdate;
	private RealNameBean realName;
	/**
	 * User id taken from the "realName" extra; it is queried when tab is 1.
	 */
	private String id = "";
	/**
	 * Mode of the screen. With 0 the user edits their own record, 1 views the record for id, and 3
	 * always captures photos; any other value makes the photo slots ignore taps.
	 */
	int tab = 0;

	/**
	 * Written on the background thread of CreateFiles and read in its onPostExecute on the main
	 * thread.
	 */
	private File file = null;
	Uri u = null;
	/**
	 * Kept from onActivityResult until the upload succeeds, then drawn into the slot chosen by
	 * imageTh.
	 */
	Bitmap thumbnail = null;
	private Context mContext;
	/**
	 * Local path of the cropped image; imgPath1 to imgPath3 hold server paths, either the upload's
	 * filePath or the loaded cardurl values.
	 */
	String imgPath = "";
	String imgPath1 = "";
	String imgPath2 = "";
	String imgPath3 = "";
	/**
	 * 0、1、2 分别对应第1、2、3张图片
	 */
	int imageTh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name);
		
		mContext = RealNameActivity.this;
		instance = this;
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("境内人员");
		
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("境外人员");
		text_right.setOnClickListener(this);
		text_right.setVisibility(View.VISIBLE);

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		lin_hint = (LinearLayout) findViewById(R.id.lin_hint);
		text_static = (TextView) findViewById(R.id.text_static);
		btn_open = (Button) findViewById(R.id.btn_open);
		btn_open.setOnClickListener(this);

		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_id = (EditText) findViewById(R.id.edit_id);


		relative_realimage1 = (RelativeLayout) findViewById(R.id.relative_realimage1);
		relative_realimage1.setOnClickListener(this);
		relative_realimage2 = (RelativeLayout) findViewById(R.id.relative_realimage2);
		relative_realimage2.setOnClickListener(this);
		relative_realimage3 = (RelativeLayout) findViewById(R.id.relative_realimage3);
		relative_realimage3.setOnClickListener(this);

		img_realimage1 = (ImageView) findViewById(R.id.img_realimage1);
		img_realimage2 = (ImageView) findViewById(R.id.img_realimage2);
		img_realimage3 = (ImageView) findViewById(R.id.img_realimage3);
		img_realimage11 = (ImageView) findViewById(R.id.img_realimage11);
		img_realimage22 = (ImageView) findViewById(R.id.img_realimage22);
		img_realimage33 = (ImageView) findViewById(R.id.img_realimage33);

		viewContent = findViewById(R.id.viewContent);
		edit_nameContent = (TextView) findViewById(R.id.edit_nameContent);
		edit_idContent = (TextView) findViewById(R.id.edit_idContent);
		edit_certsex = (TextView) findViewById(R.id.edit_certsex);
		edit_nationality = (TextView) findViewById(R.id.edit_nationality);
		edit_birthdate = (TextView) findViewById(R.id.edit_birthdate);
		edit_peraddress = (TextView) findViewById(R.id.edit_peraddress);
		edit_signorg = (TextView) findViewById(R.id.edit_signorg);
		edit_validdate = (TextView) findViewById(R.id.edit_validdate);

	}

	private void initData() {
		// Reset first, so isReal is only true when the extra is present.
		isReal = false;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("realName")) {
				id = bundle.getString("realName");
				// The "tab" extra is read after this, so an explicit tab overrides the 1 set here.
				tab = 1;
			}
			if (bundle.containsKey("isReal")) {
				isReal = bundle.getBoolean("isReal");
				text_right.setVisibility(View.GONE);
			}
			if(bundle.containsKey("tab")){
				tab = bundle.getInt("tab");
			}
		}

		sharedPre = this.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		// Three outcomes. With isReal set, nothing is loaded. With tab 0, the own record is
		// queried only when the stored status is not 0. With tab 1, the given id is queried. For
		// example, tab 0 with no stored certstatus leaves an empty form.
		if (isReal) {
			certstatus = sharedPre.getInt("certstatus", 0);
			if (certstatus == 3) {
				text_right.setVisibility(View.GONE);

			}
		} else {
			if (tab == 0) {
				certstatus = sharedPre.getInt("certstatus", 0);
				if (certstatus != 0) {
					queryByUserId(sharedPre.getString("userId", ""));
				}
			} else if (tab == 1) {
				text_right.setVisibility(View.GONE);
				lin_hint.setVisibility(View.GONE);
				queryByUserId(id);
			}
		}
		// Hides the switch link on every path, whatever the branches above set.
		text_right.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			finish();
			break;

		case R.id.btn_open:

			String truename = edit_name.getText().toString();
			String cardno = edit_id.getText().toString();
			// Only the three uploaded paths are checked; the typed name and number go to reqcert
			// as they are.
			if (StringUtils.isValidString(imgPath1)
					&& StringUtils.isValidString(imgPath2)
					&& StringUtils.isValidString(imgPath3)) {

				reqcert(cardno, truename);
			} else {
				ToastUtil.MyToast(mContext, "身份证正反面、自拍照不能为空！");
			}

			break;

		case R.id.relative_realimage1: {
			// Example for this first slot: with tab 0 and status 1 or 2, the pager opens at
			// position 0 with all three server paths. With tab 0 and any other status, imageTh
			// becomes 0 and capture starts. Tab 1 always opens the pager and tab 3 always
			// captures.
			if (tab == 0) {
				if (certstatus == 1 || certstatus == 2) {
					// 使用ArrayList来存储所有图片的一个集合
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(imgPath1);
					imageUrls.add(imgPath2);
					imageUrls.add(imgPath3);

					Intent intent = new Intent(mContext,ImagePagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("imageUrls", imageUrls);
					bundle.putInt("position", 0 );
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				}else{
					imageTh = 0;
					openCamera();
				}
			} else if (tab == 1) {
				// 使用ArrayList来存储所有图片的一个集合
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(imgPath1);
				imageUrls.add(imgPath2);
				imageUrls.add(imgPath3);

				Intent intent = new Intent(mContext,ImagePagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("imageUrls", imageUrls);
				bundle.putInt("position", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			}else if (tab == 3) {
				imageTh = 0;
				openCamera();
			}
		}
			break;
		case R.id.relative_realimage2: {
			// Same rules as the first slot, using pager position 1 and imageTh 1.
			if (tab == 0) {
				if (certstatus == 1 || certstatus == 2) {
					// 使用ArrayList来存储所有图片的一个集合
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(imgPath1);
					imageUrls.add(imgPath2);
					imageUrls.add(imgPath3);

					Intent intent = new Intent(mContext,ImagePagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("imageUrls", imageUrls);
					bundle.putInt("position", 1 );
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				}else{
					imageTh = 1;
					openCamera();
				}
			} else if (tab == 1) {
				// 使用ArrayList来存储所有图片的一个集合
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(imgPath1);
				imageUrls.add(imgPath2);
				imageUrls.add(imgPath3);

				Intent intent = new Intent(mContext,ImagePagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("imageUrls", imageUrls);
				bundle.putInt("position", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			}else if (tab == 3) {
				imageTh = 1;
				openCamera();
			}
		}
			break;
		case R.id.relative_realimage3: {
			// Same rules as the first slot, using pager position 2 and imageTh 2.
			if (tab == 0) {
				if (certstatus == 1 || certstatus == 2) {
					// 使用ArrayList来存储所有图片的一个集合
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(imgPath1);
					imageUrls.add(imgPath2);
					imageUrls.add(imgPath3);

					Intent intent = new Intent(mContext,ImagePagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("imageUrls", imageUrls);
					bundle.putInt("position", 2);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				}else{
					imageTh = 2;
					openCamera();
				}
			} else if (tab == 1) {
				// 使用ArrayList来存储所有图片的一个集合
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(imgPath1);
				imageUrls.add(imgPath2);
				imageUrls.add(imgPath3);

				Intent intent = new Intent(mContext,ImagePagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("imageUrls", imageUrls);
				bundle.putInt("position", 2);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			}else if (tab == 3) {
				imageTh = 2;
				openCamera();
			}
		}
			break;
			
		// Unreachable through a tap while initData leaves this view hidden. It would finish when
		// isReal is set, and otherwise open RealNameOutActivity.
		case R.id.text_right:
			if (isReal) {
				finish();
			} else {
				// The extras mark the next screen with isReal true and tab 3.
				Intent intent = new Intent(RealNameActivity.this,
						RealNameOutActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isReal", true);
				bundle.putInt("tab", 3);
				intent.putExtras(bundle);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			}
			break;
		}
	}
	
	/**
	 * On Android 6.0 and above a missing storage permission is requested with code 102, and the
	 * flow continues in onRequestPermissionsResult. In every other case the upload dialog opens
	 * directly.
	 */
	private void openCamera() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] stringStorage = Permission.Group.STORAGE;
			if(MyDialogPermission.lacksPermission(stringStorage, mContext)){
				ActivityCompat.requestPermissions(this, stringStorage, 102);
			}
			else{
				getPermissionCamera();
			}
		}else{
			getPermissionCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 102) {
			if (grantResults.length > 0) {
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != 0) {
						MyDialogPermission dialog = new MyDialogPermission(this,getString(R.string.storege_camero_permission));
						dialog.show();
						return;
					}
				}
				getPermissionCamera();
			} else {
				MyDialogPermission dialog = new MyDialogPermission(this,"");
				dialog.show();
			}
		}
	}

	/**
	 * The dialog receives imageTh, and only code 200 from its listener starts the camera; any
	 * other code is ignored.
	 */
	private void getPermissionCamera() {
		UploadImageDialog.OnUploadImageListener listener = new UploadImageDialog.OnUploadImageListener() {
			@Override
			public void getText(String text, int code) {
				if (code == 200) {
					//拍照
					MyImageUtil.getCamera(RealNameActivity.this);
				}
			}
		};
		UploadImageDialog dialog = new UploadImageDialog(mContext, listener,R.style.Dialog_Fullscreen,imageTh);
		dialog.getWindow().setWindowAnimations(R.style.mystyle);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (100 == requestCode) {//跳转到图片裁剪页面
			if (-1 == resultCode) {
				try {
					if(imageTh==2)
					{
						uritempFile = MyImageUtil.imageClip(2);
					}else{
						uritempFile = MyImageUtil.imageClip(3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (200 == requestCode) {
			imgPath = MyImageUtil.getImagePath(uritempFile);
			Bitmap mPhoto = MyImageUtil.getBitmap(imgPath);
			// When the cropped file cannot be decoded, a toast is shown and nothing is uploaded.
			if(null != mPhoto){
				thumbnail = mPhoto;
				new CreateFiles(mContext).execute(imgPath);
			}else{
				ToastUtil.MyToast(mContext, "该图片不存在，重新上传图片！");
			}
		}
	}

	/**
	 * Compresses the chosen image off the main thread, then passes the result file to uploadfile.
	 */
	public class CreateFiles extends AsyncTask<String, String, Boolean> {

		private Context context;

		public CreateFiles(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog opened here is dismissed in onPostExecute if compression fails,
			// otherwise by the upload's response or error callback.
			DialogUtil.showLoadingDialog(context);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Becomes true whenever zipAndcenterImage returns without throwing, even if it returns
			// null; onPostExecute checks for that separately.
			boolean result = false;

			try {
				file = BitmapUtil.zipAndcenterImage(params[0]);
				result = true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				if (null != file) {
					uploadfile(file);
				} else {
					DialogUtil.dismissDialog();
					ToastUtil.MyToast(mContext, "图片压缩失败！");
				}

			} else {
				DialogUtil.dismissDialog();
			}

		}
	}

	/**
	 * Signs only userId with the token. The sign entry is added after it is computed, so it is not
	 * part of its own input. The image goes in the multipart part named "file".
	 */
	public void uploadfile(File file) {
		String URL = HttpUtil.url + "/etuser/uploadfile.do";
		Map<String, String> param = new HashMap<String, String>();
		String userId = MainActivity.userId;
		param.put("userId", userId);
		SignatureUtil util = new SignatureUtil(param, HttpUtil.token);
		String sign = util.doSignature();
		param.put("sign", sign);

		LogUtil.i(TAG, URL);
		MultipartRequest multipartRequest = new MultipartRequest(URL,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.i(TAG, "连接失败：" + error);
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext, "服务器连接失败!");
					}
				}, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtil.i(TAG, response);
						DialogUtil.dismissDialog();
						try {
							JSONObject jsonObject = new JSONObject(response);
							int statusCode = jsonObject.getInt("statusCode");
							// On statusCode 200 the returned params.filePath is stored in the slot
							// chosen by imageTh and the thumbnail is shown there. Any other code
							// shows the server message, and the slot keeps its previous path.
							if (statusCode == 200) {
								String filePath = jsonObject.getJSONObject("params").getString("filePath");
								if(imageTh == 0){
									imgPath1 = filePath;
									img_realimage1.setImageBitmap(thumbnail);
								}else if(imageTh == 1){
									imgPath2 = filePath;
									img_realimage2.setImageBitmap(thumbnail);
								}else if(imageTh == 2){
									imgPath3 = filePath;
									img_realimage3.setImageBitmap(thumbnail);
								}
							} else {
								String message = jsonObject.getString("message");
								ToastUtil.MyToast(mContext, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.MyToast(mContext, "上传失败");
						}
					}
				}, "file", file, param);

		// Volley waits 15010 ms with zero retries, so a timed-out upload is not sent again.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15010, 0, 1.0f);
		multipartRequest.setRetryPolicy(retryPolicy);
		RequestManager.addRequest(multipartRequest, "");
	}

	/**
	 * Sends whatever server paths the three slots hold, either fresh uploads or values loaded by
	 * queryByUserId. The loading dialog opened here is closed in onCallBack.
	 */
	public void reqcert(String cardno, String truename) {
		String userId = MainActivity.userId;
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("cardno", cardno);
		param.put("truename", truename);
		param.put("certtype", certtype);
		param.put("cardurl1", imgPath1);
		param.put("cardurl2", imgPath2);
		param.put("cardurl3", imgPath3);

		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, param, new ParserBase(), "/etuser/reqcert.do", this);
	}
	
	/**
	 * orgId is always sent empty. The response is handled in the queryByUserId branch of
	 * onCallBack.
	 */
	public void queryByUserId(String userId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("orgId", "");
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, param, new ParserBase(), "/etuser/queryByUserId.do", this);
	}
	@Override
	public void onCallBack(String requestUrl, ResponseBase response) {
		if (requestUrl.equals("/etuser/reqcert.do")) {
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {
				// On success it stores status 1 locally, broadcasts "action.updateme", closes
				// SetRealActivity if it is open, closes RealNameOutActivity when tab is 3, and
				// then finishes itself.
				SharedPreferences.Editor editor = sharedPre.edit();
				editor.putInt("certstatus", 1);
				editor.putString("certtype", certtype);
				editor.commit();

				ToastUtil.MyToast(mContext, "您申请的实名认证信息已提交，请等待审核！");
				//修改主页状态
				mContext.sendBroadcast(new Intent().setAction("action.updateme"));
				
				if (SetRealActivity.instance != null) {
					SetRealActivity.instance.finish();
				}
				if (tab == 3) {
					RealNameOutActivity.instance.finish();
				}
				finish();
			} else {
				ToastUtil.MyToast(mContext, response.message);
			}

		} else if (requestUrl.equals("/etuser/queryByUserId.do")) {
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {
				try {
					JSONObject jsonObject = response.jsonObject
							.getJSONObject("user");
					String cardno = jsonObject.getString("cardno");
					String truename = jsonObject.getString("truename");
					String cardurl1 = jsonObject.getString("cardurl1");
					String cardurl2 = jsonObject.getString("cardurl2");
					String cardurl3 = jsonObject.getString("cardurl3");
					// Replacing the slot paths with server values lets the pager show them and
					// lets a resubmit reuse them without uploading again.
					imgPath1 = cardurl1;
					imgPath2 = cardurl2;
					imgPath3 = cardurl3;
					String certreqtime = jsonObject.getString("certreqtime");
					String certaprtime = jsonObject.getString("certaprtime");
					certstatus = jsonObject.getInt("certstatus");
					String rejectreason = jsonObject.getString("rejectreason");
					// Only these fields go through removeNull. A missing cardno, truename, cardurl
					// or status key makes getString or getInt throw JSONException, which skips
					// every UI update below and shows a toast.
					String nationality = StringUtils
							.toStringOrEmpty(jsonObject.getString("nationality"));
					String certsex = StringUtils.toStringOrEmpty(jsonObject
							.getString("certsex"));
					String birthdate = StringUtils.toStringOrEmpty(jsonObject
							.getString("birthdate"));
					String peraddress = StringUtils.toStringOrEmpty(jsonObject
							.getString("peraddress"));
					String signorg = StringUtils.toStringOrEmpty(jsonObject
							.getString("signorg"));
					String validdate = StringUtils.toStringOrEmpty(jsonObject
							.getString("validdate"));

					// Builds realName before setAddValue runs, because setAddValue reads every
					// field from it.
					realName = new RealNameBean(cardno, truename,
							cardurl1, cardurl2, cardurl3,
							certreqtime, certaprtime,certstatus,
							nationality, certsex, birthdate, peraddress,
							signorg, validdate);

					// The extra detail panel is only filled when this HttpUtil flag is set.
					if (HttpUtil.futian_grid_member) {
						setAddValue();
					}
					

					edit_name.setText(truename);
					edit_id.setText(cardno);
					// The full image URL is the url_img prefix followed by the relative cardurl
					// the server returned.
					ImageDownLoader.showLocationImage(mContext,
							HttpUtil.url_img + cardurl1, img_realimage1,
							R.mipmap.realname_loading);
					ImageDownLoader.showLocationImage(mContext,
							HttpUtil.url_img + cardurl2, img_realimage2,
							R.mipmap.realname_loading);
					ImageDownLoader.showLocationImage(mContext,
							HttpUtil.url_img + cardurl3, img_realimage3,
							R.mipmap.realname_loading);
					img_realimage11.setVisibility(View.VISIBLE);
					img_realimage22.setVisibility(View.VISIBLE);
					img_realimage33.setVisibility(View.VISIBLE);
					
					text_static.setVisibility(View.VISIBLE);
					// Statuses 1 and 2 hide the submit button and lock both text fields. Status 3
					// shows the rejection reason and leaves the form editable. Status 2 saves
					// certstatus and truename to preferences only when tab is not 1, so viewing
					// another user's record leaves the stored values unchanged.
					if (certstatus == 1) {
						text_static.setText("等待审核……");
						btn_open.setVisibility(View.GONE);
						edit_name.setEnabled(false);
						edit_id.setEnabled(false);
					} else if (certstatus == 2) {
						if (tab != 1) {
							SharedPreferences.Editor editor = sharedPre
									.edit();
							editor.putInt("certstatus", certstatus);
							editor.putString("truename", truename);
							editor.commit();
						}									
						text_static.setText("已认证");
						btn_open.setVisibility(View.GONE);
						edit_name.setEnabled(false);
						edit_id.setEnabled(false);
					} else if (certstatus == 3) {
						text_static.setText("认证不通过，原因为：" + rejectreason);
					}
					// In view mode the status text is hidden again after the status branches have
					// set it.
					if (tab == 1) {
						text_static.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.MyToast(mContext, "获取认证信息失败");
				}
			} else {
				ToastUtil.MyToast(mContext, response.message);
			}
		}
	}

	/**
	 * Copies realName into the read-only detail panel; realName must be set before this is called.
	 */
	private void setAddValue() {
		viewContent.setVisibility(View.VISIBLE);
		edit_nameContent.setText(realName.getTruename());
		edit_idContent.setText(realName.getCardno());
		edit_certsex.setText(realName.getCertsex());
		edit_nationality.setText(realName.getNationality());
		edit_birthdate.setText(realName.getBirthdate());
		edit_peraddress.setText(realName.getPeraddress());
		edit_signorg.setText(realName.getSignorg());
		edit_validdate.setText(realName.getValiddate());
	}
}
