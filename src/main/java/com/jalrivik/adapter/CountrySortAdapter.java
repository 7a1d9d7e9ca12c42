package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.CountrySortModel;
import com.jalrivik.util.DensityUtil;

import java.util.List;

/**
 * Countries sorted by their letter; the first country of each letter shows the letter above it.
 */
public class CountrySortAdapter extends BaseAdapter {

	private Context context;
	private List<CountrySortModel> countries;

	public CountrySortAdapter(Context context, List<CountrySortModel> countries) {
		this.context = context;
		this.countries = countries;
	}

	public void updateListView(List<CountrySortModel> countries) {
		this.countries = countries;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The letter of the country at position, as a char value. */
	public int getSectionForPosition(int position) {
		String letters = countries.get(position).sortLetters;
		return letters == null || letters.length() == 0 ? -1 : letters.toUpperCase().charAt(0);
	}

	/** The first position of the given letter, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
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
			TextView letter = new TextView(context);
			letter.setPadding(padding, padding / 3, padding, padding / 3);
			letter.setBackgroundColor(Color.parseColor("#EEEEEE"));
			TextView name = new TextView(context);
			name.setPadding(padding, padding, padding, padding);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			row.addView(letter);
			row.addView(name);
		}
		CountrySortModel country = countries.get(position);
		TextView letter = (TextView) row.getChildAt(0);
		int section = getSectionForPosition(position);
		if (section != -1 && position == getPositionForSection(section)) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(String.valueOf((char) section));
		} else {
			letter.setVisibility(View.GONE);
		}
		((TextView) row.getChildAt(1)).setText(country.countryName + "  " + country.countryNumber);
		return row;
	}
}
