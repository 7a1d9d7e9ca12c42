/*
 * Binds a list of AuthPerson records to rows of the authorization list, showing a date header only
 * where the date part of the record time differs from the row above. Each bind attaches new
 * listeners to the row: the head icon requests user info, and the no and yes buttons report back
 * through the ButtonClickListener given to setClickListener, passing state 0 or 1.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AuthPerson;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.ui.ViewHolder2;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class AuthPersonListAdapter extends BaseAdapter {
	Context context;
	private ArrayList<AuthPerson> items;
	/**
	 * Stays null until setClickListener is called; the no and yes listeners check it first, so
	 * taps before then do nothing.
	 */
	ButtonClickListener clickListener = null;

	public AuthPersonListAdapter(ArrayList<AuthPerson> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the boxed position, not the AuthPerson at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, which is why the visibility and colour of its views
		// are reset further down on every bind.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.adapter_authlist, parent, false);
		}
		// Any exception while binding, such as a null record time, is only printed, and the row is
		// returned partly bound.
		try {
			LinearLayout openDateLayout = ViewHolder2.findCachedView(convertView, R.id.linear_opendate);
			TextView openDateText = ViewHolder2.findCachedView(convertView, R.id.text_opendate);
			RoundImageView headIcon = ViewHolder2.findCachedView(convertView, R.id.img_headicon);
			TextView roomNumText = ViewHolder2.findCachedView(convertView, R.id.text_roomnum);
			TextView nameText = ViewHolder2.findCachedView(convertView, R.id.text_name);
			RelativeLayout unauthLayout = ViewHolder2.findCachedView(convertView, R.id.relative_unauth);
			TextView notButton = ViewHolder2.findCachedView(convertView, R.id.btn_not);
			TextView yesButton = ViewHolder2.findCachedView(convertView, R.id.btn_yes);
			TextView recordNumText = ViewHolder2.findCachedView(convertView, R.id.text_recordnum);
			TextView subGrantNumText = ViewHolder2.findCachedView(convertView, R.id.text_subgrantnum);

			ImageView lockingImage = ViewHolder2.findCachedView(convertView, R.id.img_locking2);
			ImageView realNameImage = ViewHolder2.findCachedView(convertView, R.id.img_realname);
			ImageView fastImage = ViewHolder2.findCachedView(convertView, R.id.img_fast);

			AuthPerson person = items.get(position);

			// The record time splits at its spaces: p[0] is the date part and p[1] the time part.
			// Without a space, the time is cleared and the header is hidden.
			if (person.getRecordTime().contains(" ")) {
				String[] p = person.getRecordTime().split(" ");
				recordNumText.setText(p[1]);
				if (position == 0) {
					openDateText.setText(p[0]);
					openDateLayout.setVisibility(View.VISIBLE);
				}
				else {
					// Example: record times "A 10:00" and "A 11:00" share the date part A, so the
					// second row hides its header; a differing date shows it again.
					if (p[0].equals(items.get(position - 1).getRecordTime().split(" ")[0])) {
						openDateLayout.setVisibility(View.GONE);
					}
					else {
						openDateText.setText(p[0]);
						openDateLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			else {
				recordNumText.setText("");
				openDateLayout.setVisibility(View.GONE);
			}
			headIcon.setBackgroundResource(0);
			ImageLoaderHelper.displayImage2(AppConfig.IMAGE_URL + StringUtils.stripQuotes(person.getHeadImage()), headIcon, R.mipmap.auth_people_image_head);

			// Both start hidden so that a recycled row shows them only when the checks below turn
			// them on.
			unauthLayout.setVisibility(View.GONE);
			lockingImage.setVisibility(View.GONE);
			roomNumText.setText(String.valueOf(person.getRoomNum()));
			nameText.setText(person.getUserName());
			roomNumText.setTextColor(Color.parseColor("#00b3ff"));
			nameText.setTextColor(Color.parseColor("#4c4c4c"));
			recordNumText.setTextColor(Color.parseColor("#4c4c4c"));
			subGrantNumText.setTextColor(Color.parseColor("#4c4c4c"));

			if (person.getRealNameState() == 2) {
				realNameImage.setBackgroundResource(R.mipmap.realname_true);
			}
			else {
				realNameImage.setBackgroundResource(R.mipmap.realname_false);
			}

			// Counts of 9 or less get a trailing space, so 5 shows as "5 " while 12 shows as "12".
			if (person.getSubGrantNum() > 9) {
				subGrantNumText.setText(String.valueOf(person.getSubGrantNum()));
			}
			else {
				subGrantNumText.setText(String.valueOf(person.getSubGrantNum()) + " ");
			}

			if (StringUtils.isNotEmpty(person.getFastOpenKey()) || StringUtils.isNotEmpty(person.getFastOpenCode())) {
				fastImage.setVisibility(View.VISIBLE);
			}
			else {
				fastImage.setVisibility(View.GONE);
			}

			if (person.getAuthState() == 0) {
				unauthLayout.setVisibility(View.VISIBLE);
			}
			if (StringUtils.isNotEmpty(person.getLockInfo())) {
				lockingImage.setVisibility(View.VISIBLE);
				lockingImage.setBackgroundResource(R.mipmap.lock_authlist_locked3);
			}
			// Checked after the lock info, so a lock state of 1 wins and shows locked2 even when
			// lock info is also present.
			if (person.getLockState() == 1) {
				lockingImage.setVisibility(View.VISIBLE);
				lockingImage.setBackgroundResource(R.mipmap.lock_authlist_locked2);
			}
			// An auth state of 99 greys out all four texts, overriding the colours set above.
			if (person.getAuthState() == 99) {
				roomNumText.setTextColor(Color.parseColor("#a6a6a6"));
				nameText.setTextColor(Color.parseColor("#a6a6a6"));
				recordNumText.setTextColor(Color.parseColor("#a6a6a6"));
				subGrantNumText.setTextColor(Color.parseColor("#a6a6a6"));
			}

			// Recreated on every bind so that the listeners hold this row's current person and
			// position rather than those of the view's earlier row.
			headIcon.setOnClickListener(new AuthPersonHeadClickListener(this, person));
			notButton.setOnClickListener(new NotButtonClickListener(this, position));
			yesButton.setOnClickListener(new YesButtonClickListener(this, position));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * state is 0 from the no button and 1 from the yes button.
	 */
	public interface ButtonClickListener {
		public void onButtonClick(View v, int position, int state);
	}

	public void setClickListener(ButtonClickListener listener) {
		this.clickListener = listener;
	}

}
