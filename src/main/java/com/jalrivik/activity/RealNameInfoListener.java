/*
 * Fills RealNameActivity from a certification-info reply. On statusCode 200 it copies the user
 * fields onto the activity, builds a RealNameInfo, fills the name and ID inputs and loads three
 * card images. certstatus then picks the hint text and whether the form stays editable, and mode 1
 * hides the hint at the end. A non-200 code toasts the server message, and a JSONException toasts
 * a fixed failure text.
 */
package com.jalrivik.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.RealNameInfo;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RealNameInfoListener implements Response.Listener<JSONObject>
{
	final RealNameActivity activity;
	RealNameInfoListener(RealNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jo) {
		handleCertInfo(jo);
	}
	
	public void handleCertInfo(JSONObject jo){
		LogUtil.log("RealNameActivity", jo.toString());
		// Dismissed before parsing, so the dialog closes whatever the outcome.
		DialogHelper.dismissProgress();
			try {
				int statusCode = jo.getInt("statusCode");
				if(statusCode == 200){
					//认证信息
					JSONObject jInfo = jo.getJSONObject("user");
					// A missing key in user throws JSONException. Activity fields already
					// assigned, such as the card URLs, keep their new values.
					String cardNo = jInfo.getString("cardno");
					String trueName = jInfo.getString("truename");
					String cardUrl1 = jInfo.getString("cardurl1");
					String cardUrl2 = jInfo.getString("cardurl2");
					String cardUrl3 = jInfo.getString("cardurl3");
					activity.cardUrl1 = cardUrl1;
					activity.cardUrl2 = cardUrl2;
					activity.cardUrl3 = cardUrl3;
					String certReqTime = jInfo.getString("certreqtime");
					String certApprTime = jInfo.getString("certaprtime");
					activity.certStatus = jInfo.getInt("certstatus");
					String rejectReason = jInfo.getString("rejectreason");
					
					activity.userConfig = new RealNameInfo(cardNo, trueName, cardUrl1, cardUrl2, cardUrl3, certReqTime, certApprTime, activity.certStatus);
					
					//赋值给输入框
					activity.nameEdit.setText(trueName);
					activity.idEdit.setText(cardNo);
					
					// Each URL is attachmentsUrl with the relative path from the reply appended
					// directly, with no separator added between them.
					ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl+cardUrl1, activity.realImage1, R.mipmap.realname_loading);
					ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl+cardUrl2, activity.realImage2, R.mipmap.realname_loading);
					ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl+cardUrl3, activity.realImage3, R.mipmap.realname_loading);
					activity.realImage11.setVisibility(View.VISIBLE);
					activity.realImage22.setVisibility(View.VISIBLE);
					activity.realImage33.setVisibility(View.VISIBLE);
					
					activity.hintText.setVisibility(View.VISIBLE);
					// Statuses 1 and 2 hide the submit button and lock both inputs. Status 3
					// leaves them enabled and shows the reject reason. Any other value leaves the
					// hint's existing text.
					if(activity.certStatus == 1){
						//等待审核
						activity.hintText.setText("等待审核……");
						activity.submitButton.setVisibility(View.GONE);
						activity.nameEdit.setEnabled(false);
						activity.idEdit.setEnabled(false);
					}else if(activity.certStatus == 2){
						//验证通过
						if(activity.mode!=1) {
							SharedPreferences.Editor editor = activity.prefs.edit();
							editor.putInt("certstatus", activity.certStatus);
							editor.putString("truename", trueName);
							editor.commit();
						}
						activity.hintText.setText("已认证");
						activity.submitButton.setVisibility(View.GONE);
						activity.nameEdit.setEnabled(false);
						activity.idEdit.setEnabled(false);
					}else if(activity.certStatus == 3){
						//验证未通过
						activity.hintText.setText("认证不通过，原因为："+rejectReason);
					}
					// Runs after the status branch, so in mode 1 the hint is hidden even though
					// its text was just set.
					if(activity.mode == 1){
						activity.hintText.setVisibility(View.GONE);
					}
				}else{
					String message = jo.getString("message");
					ToastUtils.showToast(activity, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.showToast(activity, "获取认证信息失败");
			}
	}
}
