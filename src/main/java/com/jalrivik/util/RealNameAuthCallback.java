/*
 * Handles the response to a real-name authentication request. After the progress dialog closes, a
 * 200 response yields authUserId from params in the raw JSON, marks ECManageActivity for update
 * and opens ECRealNameTrueOthersActivity with that ID; any other code toasts the server message.
 * Both paths then finish whichever of the relation, set-real and real-name-out activities are
 * still held in their static references.
 */
package com.jalrivik.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalrivik.activity.ECManageActivity;
import com.jalrivik.activity.ECRealNameTrueOthersActivity;
import com.jalrivik.activity.ECRelationActivity;
import com.jalrivik.activity.RealNameOutActivity;
import com.jalrivik.activity.SetRealActivity;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RealNameAuthCallback implements ResponseCallback{
    final IdentityVerifier host;

    RealNameAuthCallback(IdentityVerifier host) {
        this.host = host;
    }


    @Override
    public void onResult(String tag, BaseResponse response) {

        DialogHelper.dismissProgress();
        if(response.code==200){

            // If params or authUserId is missing, the JSON exception skips the flag and the new
            // screen, but the activities below are still finished.
            try {
                Log.i("AuthSDKUtil",response.rawJson.toString());
                JSONObject params = response.rawJson.getJSONObject("params");
                String authUserId = params.getString("authUserId");
                ECManageActivity.isUpdate = true;
                Intent intent = new Intent(host.context, ECRealNameTrueOthersActivity.class);
                Bundle bundl = new Bundle();
                bundl.putString("authUserId", authUserId);
                intent.putExtras(bundl);
                host.context.startActivity(intent);
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each static reference is null-checked before finish, so an absent screen is skipped.
            if(ECRelationActivity.ins!=null){
                ECRelationActivity.ins.finish();
            }
            if(SetRealActivity.instance!=null){
                SetRealActivity.instance.finish();
            }
            if(RealNameOutActivity.instance!=null){
                RealNameOutActivity.instance.finish();
            }
        }else{
            Log.i("AuthSDKUtil","false");
            ToastUtil.showToast(host.context, response.message);
            if(ECRelationActivity.ins!=null){
                ECRelationActivity.ins.finish();
            }
            if(SetRealActivity.instance!=null){
                SetRealActivity.instance.finish();
            }
            if(RealNameOutActivity.instance!=null){
                RealNameOutActivity.instance.finish();
            }
        }
    }
}
