/*
 * Routes taps on CSActivity's menu list to the matching lock screen. The tapped CSMenuItem's type,
 * not its list position, picks one of nine target activities; each gets the static
 * CSActivity.currentLock as the serializable extra "cs" and opens with the same slide-in
 * animation. Types outside 0 to 8 do nothing.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.bean.CSMenuItem;

class CSItemClickListener implements AdapterView.OnItemClickListener {
	final CSActivity activity;

	CSItemClickListener(CSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The cast assumes every entry in activity.items is a CSMenuItem; reordering the menu
		// needs no change here because the switch reads the type.
		switch (((CSMenuItem) activity.items.get(position)).getType()) {
		case 0:

			Intent lockset = new Intent(activity.context,
					LockShowMapActivity.class);
			Bundle map = new Bundle();
			// Every case passes the lock under the key "cs", so each target screen reads the same
			// key.
			map.putSerializable("cs", CSActivity.currentLock);
			lockset.putExtras(map);
			// overridePendingTransition is called right after startActivity so the right-slide-in
			// and remain animations apply to this launch.
			activity.startActivity(lockset);
			((Activity) activity.context).overridePendingTransition(
					R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case 1:

			Intent group = new Intent(activity.context,
					LockGroupActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("cs", CSActivity.currentLock);
			group.putExtras(bundle);
			activity.startActivity(group);
			((Activity) activity.context).overridePendingTransition(
					R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case 2:

			Intent auth = new Intent(activity.context,
					AuthGroupActivity.class);
			Bundle bundle_auth = new Bundle();
			bundle_auth.putSerializable("cs", CSActivity.currentLock);
			auth.putExtras(bundle_auth);
			activity.startActivity(auth);
			((Activity) activity.context).overridePendingTransition(
					R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case 3:

			Intent check = new Intent(activity.context, CheckInActivity.class);
			Bundle bundle_check = new Bundle();
			bundle_check.putSerializable("cs", CSActivity.currentLock);
			check.putExtras(bundle_check);
			activity.startActivity(check);
			((Activity) activity.context).overridePendingTransition(
					R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case 4:

			Intent records = new Intent(activity.context,
					LockRecordActivity.class);
			Bundle bundle_records = new Bundle();
			bundle_records.putSerializable("cs", CSActivity.currentLock);
			records.putExtras(bundle_records);
			activity.startActivity(records);
			// Types 0, 1, 2, 3 and 7 call overridePendingTransition on activity.context cast to
			// Activity, which needs that context to be an Activity; types 4, 5, 6 and 8 call it on
			// the activity directly.
			activity.overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case 5:

			Intent activation = new Intent(activity.context,
					ActivationAuthActivity.class);
			Bundle bundle_activation = new Bundle();
			bundle_activation.putSerializable("cs", CSActivity.currentLock);
			activation.putExtras(bundle_activation);
			activity.startActivity(activation);
			activity.overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case 6:

			Intent follow = new Intent(activity.context, FollowActivity.class);
			Bundle bundle_follow = new Bundle();
			bundle_follow.putSerializable("cs", CSActivity.currentLock);
			follow.putExtras(bundle_follow);
			activity.startActivity(follow);
			activity.overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case 7:
			Intent notice = new Intent(activity.context,
					NoticelistActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("cs", CSActivity.currentLock);
			notice.putExtras(b);
			activity.startActivity(notice);
			((Activity) activity.context).overridePendingTransition(
					R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		// Type 8 is the last handled value; a new menu type needs a case here as well as a
		// CSMenuItem carrying that type.
		case 8:

			Intent handyCS = new Intent(activity.context,
					HandyPhoneCSActivity.class);
			Bundle bundle_handycs = new Bundle();
			bundle_handycs.putSerializable("cs", CSActivity.currentLock);
			handyCS.putExtras(bundle_handycs);
			activity.startActivity(handyCS);
			activity.overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;

		// An unknown type starts nothing, so a tap on such an item is ignored.
		default:
			break;
		}

	}
}
