/*
 * Reacts to a pick in the auth type dialog on the neighbor visit screen by switching the current
 * organization. When pos is 2, the element at index authType in orgs becomes the new organization.
 * Its id and name are saved to shared preferences and the name is shown in the org label. The
 * activity then updates its hint visibility, and two broadcasts tell other components to refresh.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalrivik.model.OrgInfo;
import com.jalrivik.ui.ChooseAuthTypeDialog;

import java.util.ArrayList;

class OrgSelectionListener implements ChooseAuthTypeDialog.OnAuthTypePickListener {
	VisitNeighborActivity activity;
	ArrayList orgs;

	OrgSelectionListener(VisitNeighborActivity activity, ArrayList orgs) {
		this.activity = activity;
		this.orgs = orgs;
	}

	@Override
	public void onAuthTypePicked(int authType, int pos) {

		// Any other pos leaves the preferences, the label and the broadcasts untouched; each
		// element of orgs is cast to OrgInfo.
		if (pos == 2) {
			System.out
					.println("&&&&&&&&&&&" + ((OrgInfo) orgs.get(authType)).getId());
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putString("neworgId", ((OrgInfo) orgs.get(authType)).getId());
			editor.putString("neworgname", ((OrgInfo) orgs.get(authType)).getName());
			// commit() writes synchronously, so the new id and name are already stored when the
			// broadcasts are sent.
			editor.commit();
			activity.orgView.setText("您当前小区为：" + ((OrgInfo) orgs.get(authType)).getName());
			activity.updateHintVisibility();
			// Each broadcast carries one empty-string extra, and the key of that extra names what
			// changed.
			Intent intent = new Intent();
			intent.setAction("action.update_cl");
			Bundle bundle = new Bundle();
			bundle.putString("update", "");
			intent.putExtras(bundle);
			activity.context.sendBroadcast(intent);

			Intent intent2 = new Intent();
			intent2.setAction("action.update");
			Bundle bundle2 = new Bundle();
			bundle2.putString("updateOrg", "");
			intent2.putExtras(bundle2);
			activity.context.sendBroadcast(intent2);

		}

	}

}
