/*
 * Runs the door-card handling screen, which shows a second entry only when the server lists the
 * logged-in user for the organisation passed in. The screen first reads an optional CSBean from
 * the "cs" extra, then fetches a JSON text file on an AsyncTask while a loading dialog shows. The
 * response is parsed on the UI thread: an entry in params.content whose mobile equals the stored
 * login name and whose orgname equals the CSBean's reveals rel_add_ec_out and fills realName from
 * params.cert. The click handlers forward realName or authInfo to the next screens, so both must
 * be set before those screens can get them.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.model.CSBean;
import com.jalrivik.model.RealNameBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:CSECBindActivity 配卡办理界面
 */
public class CSECBindActivity extends UIActivity implements View.OnClickListener {
	private static final String TAG = "CSECBindActivity";
	/**
	 * Its visibility is only ever set here, to VISIBLE, when a content entry matches; its click
	 * forwards realName.
	 */
	private RelativeLayout rel_add_ec_out;
	/**
	 * Null when the "cs" extra is absent; it is forwarded to CSECListActivity and used as the org
	 * name to match.
	 */
	private CSBean authInfo = null;
	/**
	 * Stays null until a matching entry is parsed; with several matches the last one is kept,
	 * since the loop does not stop.
	 */
	private RealNameBean realName = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_csecbind);
		initView();
		initDate();
	}
	private void initView() {
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("门卡办理");
		findViewById(R.id.linear_left).setOnClickListener(this);
		findViewById(R.id.rel_add_ec).setOnClickListener(this);
		findViewById(R.id.rel_change_ec).setOnClickListener(this);
		rel_add_ec_out = (RelativeLayout) findViewById(R.id.rel_add_ec_out);
		rel_add_ec_out.setOnClickListener(this);
	}
	/**
	 * authInfo is read before the fetch starts, so the comparison in onPostExecute can use it.
	 */
	private void initDate() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("cs")) {
			authInfo = (CSBean) bundle.getSerializable("cs");
		}
		getHttpTxt();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity)mContext).finish();
			break;
		case R.id.rel_add_ec:
			Intent i = new Intent(mContext, CSECRealActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;

		case R.id.rel_add_ec_out:
			Intent j2 = new Intent(mContext, RealNameOutActivity.class);
			Bundle b2 = new Bundle();
			b2.putInt("tab", 11);
			// realName is null if no entry matched or the fetch has not finished yet.
			b2.putSerializable("realName2", realName);
			j2.putExtras(b2);
			startActivity(j2);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.rel_change_ec:
			Intent j = new Intent(mContext, CSECListActivity.class);
			Bundle b = new Bundle();
			// authInfo may be null here when the screen was opened without the "cs" extra.
			b.putSerializable("cs", authInfo);
			j.putExtras(b);
			startActivity(j);
			break;

		default:
			break;
		}
	}
	/**
	 * Fetches the card list and, on the UI thread, decides whether to show rel_add_ec_out and
	 * builds realName.
	 */
	private void getHttpTxt() {

		// 1. 创建AsyncTask
		AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				DialogUtil.showLoadingDialog(mContext);

			}
			@Override
			protected String doInBackground(String... params) {
				// 第一步：取得一个url的实例
				String url = HttpUtil.url + "/apk/card/autocard1.txt";
				LogUtil.i(TAG, url);
				URL httppath = null;
				InputStream in = null;
				HttpURLConnection connection = null;
				try {
					// 第二步：新建一个HttpURLConnection实例
					httppath = new URL(url);
					// 第三步：打开连接
					connection = (HttpURLConnection) httppath
							.openConnection();
					// 第四步：设置一些连接属性
					connection.setConnectTimeout(60000);
					connection.setReadTimeout(60000);
					// 第五步：连接
					connection.connect();
					// 第六步：取得响应码，只有当返回码为200时候才能继续下面的操作
					int code = connection.getResponseCode();
					// Any other status skips the read and falls through to return an empty string.
					if (code == 200) {
						in = connection.getInputStream();
						BufferedReader br = new BufferedReader(
								new InputStreamReader(in, "utf-8"));
						String line = null;
						StringBuffer buffer = new StringBuffer();
						// readLine drops line breaks, so the lines are joined with no separator
						// before JSON parsing.
						while ((line = br.readLine()) != null) {
							buffer.append(line);
						}
						return EncodingUtils.getString(buffer.toString()
								.getBytes("utf-8"), "utf-8");
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();

				} catch (IOException e) {
					e.printStackTrace();

				} finally {
					// The finally block runs on the successful return as well, so the stream is
					// closed and the connection released on every path.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
				// An empty result, from an error or a non-200 reply, makes onPostExecute show
				// "数据异常".
				return "";

			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				LogUtil.i(TAG, result);
				// The dialog is dismissed before any parsing, so it closes even when the JSON is
				// rejected.
				DialogUtil.dismissDialog();
				if (StringUtils.isEmpty(result)) {
					ToastUtil.MyToast(mContext, "数据异常");
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						// This is the status inside the JSON body, separate from the HTTP code;
						// any value other than 200 shows the body's message.
						int statusCode = obj.getInt("statusCode");
						if (statusCode == 200) {
							JSONObject params = obj.getJSONObject("params");
							JSONArray content = params.getJSONArray("content");
							if (content == null) {
							} else {
								if (content.length() > 0) {
									for (int i = 0; i < content.length(); i++) {
										JSONObject object = content.getJSONObject(i);

										// A missing key here throws JSONException, which ends the
										// loop for all later entries and is only printed.
										String mobile = object.getString("mobile");
										String orgname = object.getString("orgname");
										// An entry with dr equal to 1 is skipped and later
										// entries are still examined.
										if(object.getInt("dr")==1){
											continue;
										}
										// Requires authInfo from the "cs" extra; without it
										// no entry matches.
										LogUtil.i("sqlValue", " loginname="+ SharedPreUtil.init(mContext).getString("loginname", "")
												+ "  orgname=" + (authInfo != null && authInfo.getOrgname().equals(orgname)));
										// All three must hold: stored loginname equals mobile,
										// authInfo is present, and the org names are equal; e.g.
										// loginname "a", mobile "a", orgname "X" with authInfo
										// orgname "X" shows the entry.
										if (SharedPreUtil.init(mContext).getString("loginname", "").equals(mobile)
												&& authInfo != null && authInfo.getOrgname().equals(orgname)) {
											rel_add_ec_out.setVisibility(View.VISIBLE);
											// cert comes from params, not from the entry, so every
											// matching entry builds the bean from the same data.
											JSONObject cert = params.getJSONObject("cert");
											// 卡号cardno
											String cardno = cert.getString("cardno");
											// 姓名truename
											String truename = cert.getString("truename");
											// 有效证件certtype—
											String certtype = cert.getString("certtype");
											// 证件号码 surnameen
											String surnameen = cert.getString("surnameen");
											// 国家 country
											String country = cert.getString("country");
											// 出生日期 birthdate
											String birthdate = cert.getString("birthdate");
											// 证件性别 certsex
											String certsex = cert.getString("certsex");
											// 有效期限 validdate
											String validdate = cert.getString("validdate");
											// 工作单位 localtel
											String localtel = cert.getString("localtel");
											// 正面照 cardurl1
											String cardurl1 = cert.getString("cardurl1");

											// 反面证件照证件 cardurl2
											String cardurl2 = cert.getString("cardurl2");

											// 手持证件照证件 cardurl3
											String cardurl3 = cert.getString("cardurl3");
											// The constructor takes the three photo URLs before
											// certtype, in a different order from the reads above.
											realName = new RealNameBean(cardno,truename, cardurl1,
													cardurl2, cardurl3,certtype,surnameen,country,birthdate
													,certsex,validdate,localtel);
										}
									}
								}
							}
						} else {
							String message = obj.getString("message");
							ToastUtil.MyToast(mContext, message);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		};
		// No arguments are passed; doInBackground ignores its params.
		asyncTask.execute();

	}

}
