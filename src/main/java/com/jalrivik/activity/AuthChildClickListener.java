/*
 * Routes a tap on an authorization entry by its status. Status 5 opens the activation flow, 6
 * opens monthly payment, and 2 hands the lock grant id back to ECAuthOpenActivity. Any other
 * status does nothing.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.jalrivik.model.AuthInfo;

class AuthChildClickListener implements ExpandableListView.OnChildClickListener {

	final ECAuthOpenActivity activity;

	AuthChildClickListener(ECAuthOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
		// The entry is looked up by group and child position in the activity's groupList, so those
		// positions must match the adapter's data.
		AuthInfo authInfo = (AuthInfo) activity.groupList
				.get(groupPosition).getItems().get(childPosition);
		System.out.println("setOnChildClickListener" + authInfo.getStatus());

		if (authInfo.getStatus() == 5) {
			Intent intent = new Intent(activity.context, ActivationPepActivity.class);//激活流程
			Bundle bundle = new Bundle();
			// The whole AuthInfo travels as a Serializable extra under "authInfo".
			bundle.putSerializable("authInfo", authInfo);
			intent.putExtras(bundle);
			activity.context.startActivity(intent);
			((Activity) activity.context).overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
		} else if(authInfo.getStatus() == 6){
			Intent intent = new Intent(activity.context, MonthlyPayActivity.class);//月付流程
			Bundle bundle = new Bundle();
			// The monthly-pay screen receives only the static MainActivity.userId and the grant
			// id, not the AuthInfo object.
			bundle.putString("userid", MainActivity.userId);
			bundle.putString("lockgrantId", authInfo.getLockgrantId());
			intent.putExtras(bundle);
			activity.context.startActivity(intent);
			((Activity) activity.context).overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
		} else if (authInfo.getStatus() == 2) {
			activity.onLockGrantClick(authInfo.getLockgrantId());
		}
		// Returning false leaves the click unconsumed, so the list's own handling still runs.
		return false;
	}
}
