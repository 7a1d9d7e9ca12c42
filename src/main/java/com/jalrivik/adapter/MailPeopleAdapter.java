package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.MailContact;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.PinyinUtil;

import java.util.ArrayList;

/**
 * Phone contacts, sorted by pinyin: name and number per row. selectedIndexes marks chosen rows.
 */
public class MailPeopleAdapter extends BaseAdapter {

	private ArrayList<MailContact> contacts;
	private ArrayList<Integer> selectedIndexes;
	private Context context;

	public MailPeopleAdapter(ArrayList<MailContact> contacts, ArrayList<Integer> selectedIndexes, Context context) {
		this.contacts = contacts;
		this.selectedIndexes = selectedIndexes;
		this.context = context;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The first row whose name starts (in pinyin) with letter, or -1. */
	public int getSelectedPosition(String letter) {
		for (int i = 0; i < contacts.size(); i++) {
			String name = contacts.get(i).getName();
			String abbreviation = PinyinUtil.toPinyinAbbreviation(name == null ? "" : name);
			if (abbreviation.length() > 0 && abbreviation.substring(0, 1).equalsIgnoreCase(letter)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			int padding = DensityUtil.dip2px(context, 12);
			row.setPadding(padding, padding, padding, padding);
			TextView name = new TextView(context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			TextView phone = new TextView(context);
			phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			phone.setTextColor(Color.GRAY);
			row.addView(name);
			row.addView(phone);
		}
		MailContact contact = contacts.get(position);
		((TextView) row.getChildAt(0)).setText(contact.getName());
		((TextView) row.getChildAt(1)).setText(contact.getPhoneNum());
		((TextView) row.getChildAt(0)).setTextColor(selectedIndexes != null && selectedIndexes.contains(position)
				? Color.parseColor("#0099FF") : Color.parseColor("#303233"));
		return row;
	}
}
