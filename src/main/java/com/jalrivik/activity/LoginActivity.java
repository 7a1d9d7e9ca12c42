/*
 * Runs the login screen: remembered credentials and two toggles are read from the "UserLogin"
 * preferences, and the submitted account and password go to /etuser/login.do through RequestUtil,
 * with this activity as callback. A successful reply is written field by field into the same
 * preferences. If the reply carries a photo URL, UrlToString downloads the avatar in the
 * background before MainActivity opens; otherwise MainActivity opens at once. The loading dialog
 * shown for the request is dismissed on the error reply, before direct navigation, and in
 * onPostExecute.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalrivik.model.LoginInfoBean;
import com.jalrivik.parser.LoginInfoParser;
import com.jalrivik.response.ResLoginInfo;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.StatusBarUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends UIActivity implements View.OnClickListener,CallBackListener{

	private static final String TAG = "LoginActivity";

	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	public static LoginActivity instance;

	private RequestQueue mQueue;
	private Context mContext;

	private TextView text_register,text_forgetpwd;
	private Button btn_submit;


	private ImageView img_rememberPW,img_loginZD;
	private LinearLayout linear_rememberPW,linear_loginZD;

	/**
	 * Toggle states held in memory. Clicks only flip these and their icons, and they are written
	 * to preferences only after a successful login.
	 */
	private boolean isRemember;
	private boolean loginZD;

	private EditText edit_userName, edit_password;
	private String account,password;

	private SharedPreferences sharedPre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//改变系统状态栏颜色
			StatusBarUtil.setTranslucent(this);
		}

		mContext = this;
		instance = this;

		initView();
		// initView must come first, because initData fills the text fields and icons that initView
		// looks up.
		initData();
	}

	private void initData(){
		mQueue = Volley.newRequestQueue(mContext);

		//保存登录信息
		sharedPre = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		// Fields are prefilled only when isRemember was saved as true. The account is read from
		// "loginname", the key the login callback fills from the typed account, while "account"
		// holds the mobile number from the reply.
		isRemember = sharedPre.getBoolean("isRemember", false);

		loginZD = sharedPre.getBoolean("loginZD",false);

		account = sharedPre.getString("loginname", "");
		password = sharedPre.getString("password", "");
		if (isRemember) {
			if(!StringUtils.isEmpty(account)){
				edit_userName.setText(account);
			}
			if(!StringUtils.isEmpty(password)){
				edit_password.setText(password);
			}

			// remember_2 marks the on state and remember_1 the off state, as in onClick.
			if(loginZD){
				img_loginZD.setImageResource(R.mipmap.remember_2);
			}else{
				img_loginZD.setImageResource(R.mipmap.remember_1);
			}

			img_rememberPW.setImageResource(R.mipmap.remember_2);
		}
		else {
			img_rememberPW.setImageResource(R.mipmap.remember_1);
		}
	}

	private void initView(){

		text_register = (TextView)findViewById(R.id.text_register);
		text_forgetpwd = (TextView)findViewById(R.id.text_forgetpwd);


		text_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_forgetpwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		text_register.setOnClickListener(this);
		text_forgetpwd.setOnClickListener(this);

		img_rememberPW = (ImageView)findViewById(R.id.img_rememberPW);
		img_loginZD = (ImageView)findViewById(R.id.img_loginZD);

		linear_rememberPW = (LinearLayout)findViewById(R.id.linear_rememberPW);
		linear_loginZD = (LinearLayout)findViewById(R.id.linear_loginZD);

		linear_rememberPW.setOnClickListener(this);
		linear_loginZD.setOnClickListener(this);

		edit_userName = (EditText)findViewById(R.id.edit_userName);
		edit_password = (EditText)findViewById(R.id.edit_password);

		edit_userName.setCursorVisible(true);
		edit_password.setCursorVisible(true);

		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_rememberPW:{
			// Each toggle flips its flag and swaps its icon; nothing is saved until a login
			// succeeds.
			if(isRemember){
				img_rememberPW.setImageResource(R.mipmap.remember_1);
				isRemember = false;
			}else{
				isRemember = true;
				img_rememberPW.setImageResource(R.mipmap.remember_2);
			}
		}
			break;

		case R.id.linear_loginZD:{
			if(loginZD){
				loginZD = false;
				img_loginZD.setImageResource(R.mipmap.remember_1);
			}else{
				loginZD = true;
				img_loginZD.setImageResource(R.mipmap.remember_2);
			}
		}
			break;

		case R.id.text_forgetpwd:{
			Intent it = new Intent(LoginActivity.this,FindPSWActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}
			break;

		case R.id.text_register:{
			Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}
			break;

		case R.id.btn_submit:

			account = edit_userName.getText().toString();
			password = edit_password.getText().toString();

			// Only the password is checked for emptiness, so an empty account is still sent.
			if (StringUtils.isEmpty(password)) {
				ToastUtil.MyToast(LoginActivity.this, "密码不能为空！");
			} else {
				login(account, password);
			}
			break;

		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back opens the home screen instead of finishing. Returning true consumes the key, so
		 // this activity is not finished.
		 if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
		 Intent home=new Intent(Intent.ACTION_MAIN); 
		 home.addCategory(Intent.CATEGORY_HOME); 
		 startActivity(home);
		 return true;
		 }
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(instance!=null){
			instance = null;
		}

	}

	/**
	 * 登录请求 /etuser/login.do
	 */
	private void login(String loginName, String password) {

		// The topic name is the IMEI with "3" appended, so "abc" becomes "abc3". The version is
		// the version name prefixed with "A", so "1.2.0" becomes "A1.2.0". childtype is also sent
		// as "3".
		String imeiNo = SystemUtil.getImei(mContext);
		String topicName = imeiNo + "3";
		String version = "A" + AppVersion.getVersionName(mContext);

		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("account", loginName);
		requestParams.put("password", password);
		requestParams.put("childtype", String.valueOf(3));
		requestParams.put("topicname", topicName);
		requestParams.put("clientversion", version);


		// The dialog stays up until onCallBack handles the reply or UrlToString finishes.
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(this, requestParams,new LoginInfoParser(),  "/etuser/login.do", this);

	}

	/**
	 * 请求回调
	 */
	@Override
	public void onCallBack(String s, ResponseBase response) {
		// s is the request path given to sendRequest, which tells which request replied; any
		// non-200 status shows the server message instead.
		if (response.statusCode == 200) {
			if(s.equals("/etuser/login.do")){
				// The cast relies on LoginInfoParser having built a ResLoginInfo for this path.
				ResLoginInfo resLoginInfo =(ResLoginInfo) response;
				LoginInfoBean loginInfo = resLoginInfo.getLoginInfo();

				SharedPreferences.Editor editor = sharedPre.edit();
				// loginZD is saved as true on every successful login, whatever the toggle shows,
				// while isRemember stores the toggle's current value.
				editor.putBoolean("loginZD",true);
				editor.putBoolean("isRemember", isRemember);
				editor.putString("username",loginInfo.getUsername());
				editor.putInt("sex",loginInfo.getSex());
				editor.putString("city",loginInfo.getCity());
				editor.putString("birthday",loginInfo.getBirthday());
				editor.putString("address",loginInfo.getAddress());
				editor.putString("usersign",loginInfo.getUsersign());
				editor.putString("account",loginInfo.getMobile());
				editor.putString("etnum",loginInfo.getEtnum());
				// loginname and password hold what the user typed, and initData reads them back on
				// the next start.
				editor.putString("loginname",account);
				editor.putString("password",password);
				editor.putString("userlocknine",loginInfo.getUserlocknine());
				editor.putString("userlockpwd",loginInfo.getUserlockpwd());
				editor.putBoolean("isLogin",true);
				// Both isLogin and islogin are written with the same value.
				editor.putBoolean("islogin",true);
				editor.putBoolean("isFirstIn",false);
				editor.putString("userId",loginInfo.getUserId());
				editor.putString("topicname",loginInfo.getTopicname());
				editor.putString("neworgId","");
				editor.putString("neworgname","");
				editor.putString("imsi",loginInfo.getSimcardno());

				editor.putInt("grantcount", loginInfo.getGrantcount());//授权的数量
				editor.putInt("certstatus", loginInfo.getCertstatus());//实名认证状态
                editor.putString("truename",loginInfo.getTruename());
                editor.putString("certtype",loginInfo.getCerttype());//证件类型
                editor.putString("photourl",loginInfo.getPhotourl());//照片
				// headicon is reset to empty here and filled later by UrlToString when a photo URL
				// exists.
				editor.putString("headicon","");
                editor.putString("__loginRandomcode",loginInfo.get__loginRandomcode());//登录随机码
                editor.putInt("msgnum",0);
				// commit writes synchronously, so the values are stored before MainActivity
				// starts.
				editor.commit();
				if(StringUtils.isValidString(loginInfo.getPhotourl())){
					try {
						// Double quotes are stripped from the URL first, so "\"a.jpg\"" becomes
						// a.jpg. The download and navigation then continue in UrlToString.
						new UrlToString().execute(loginInfo.getPhotourl().replaceAll("\"",""));
					} catch (Exception e) {
						// If starting the task throws, the screen falls back to opening
						// MainActivity directly, without an avatar.
						e.printStackTrace();
						DialogUtil.dismissDialog();
						Intent it = new Intent(LoginActivity.this,MainActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						startActivity(it);
						((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						((Activity) mContext).finish();
					}

				}else{
					DialogUtil.dismissDialog();
					Intent it = new Intent(LoginActivity.this,MainActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(it);
					((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
					((Activity) mContext).finish();
				}



			}
		} else {
			DialogUtil.dismissDialog();
			ToastUtil.MyToast(mContext, response.message);
		}
	}

	/**
	 * Downloads the avatar off the main thread and then finishes the login flow. doInBackground
	 * returns the string that BitmapUtil builds, and onPostExecute saves it and opens
	 * MainActivity.
	 */
	public class UrlToString extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// An invalid path yields an empty string, which onPostExecute still saves as headicon.
			if (StringUtils.isValidString(params[0])) {
				// HttpUtil.url_img is prefixed to the path taken from the reply to form the
				// download address.
				String urlToString = BitmapUtil.returnBitmap(HttpUtil.url_img + params[0]);
				return urlToString;
			}else{
				return "";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			DialogUtil.dismissDialog();
			// This is a fresh lookup of the same "UserLogin" file, and this commit adds headicon
			// to the values saved in onCallBack.
			SharedPreferences sharedPre = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = sharedPre.edit();
			editor.putString("headicon",result);//保存头像
			editor.commit();

			// Opening MainActivity and finishing here is the last step of a login that carried a
			// photo URL.
			Intent it = new Intent(LoginActivity.this,MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(it);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			((Activity) mContext).finish();
		}
	}

}
