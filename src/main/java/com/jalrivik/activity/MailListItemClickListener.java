/*
 * Copies the tapped contact's phone number into static EditText fields of another screen chosen by
 * activity.tab, then finishes the contact picker. Tabs 0, 1, 4 and 5 also fill a name field, while
 * tabs 2 and 3 fill only the phone. Any other tab value fills nothing but still closes the picker.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class MailListItemClickListener implements AdapterView.OnItemClickListener {

	final MailListActivity activity;

	MailListItemClickListener(MailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		String name = activity.contacts.get(position).getName();
		String phone = activity.contacts.get(position).getPhoneNum();
		if (activity.tab == 0) {
			// Writes go straight into static fields on the target class instead of returning a
			// result Intent.
			AddAuthActivity.edit_phone.setText(phone);
            AddAuthActivity.edit_name.setText(name);
		} else if (activity.tab == 1) {
			// For tab 1 the phone goes into edit_userNum, not an edit_phone field.
			AddAuth2Activity.edit_userNum.setText(phone);
            AddAuth2Activity.edit_name.setText(name);
		} else if (activity.tab == 2) {
			SetMonthlyActivity.edit_phone.setText(phone);
		} else if (activity.tab == 3){
			SetADActivity.edit_phone.setText(phone);
        } else if (activity.tab == 4){
            AddAuth3Activity.edit_phone.setText(phone);
            AddAuth3Activity.edit_name.setText(name);
        } else if (activity.tab == 5){
            AddAuthKeyActivity.edit_phone.setText(phone);
            AddAuthKeyActivity.edit_name.setText(name);
        }
		((Activity) activity.context).finish();
	}
}
