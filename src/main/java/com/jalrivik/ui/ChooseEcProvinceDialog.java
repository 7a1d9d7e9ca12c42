/*
 * Two-wheel picker. The first wheel lists OrgInfo entries by name, and the second lists the ids of
 * the ShopInfo entries under the selected one. initData builds the name array and, for each org
 * index, an id array kept in ecArrMap; updateCities then loads the second wheel for pr_index.
 * Moving the first wheel resets ec_index to 0 and reloads the second wheel. Submit reports both
 * indexes with code 2, cancel reports 0, 0 with code 1, and both dismiss.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.ArrayWheelAdapter;
import com.jalrivik.model.OrgInfo;
import com.jalrivik.model.ShopInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseEcProvinceDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener {

	private Context context;
	private ArrayList<OrgInfo> provinceList;
	private OnEcPickListener listener;

	private int pr_index = 0;
	private int ec_index = 0;

	private TextView cancel;
	private TextView tv_sumbit;
	private WheelView wv_prvince;
	private WheelView wv_city;

	private String[] proviceArr;
	/**
	 * Keyed by org index, so orgs that share a name keep their own id lists.
	 */
	private Map<String, String[]> ecArrMap = new HashMap<String, String[]>();

	private String proviceName;

	public ChooseEcProvinceDialog(Context context, OnEcPickListener listener, int theme,
			ArrayList<OrgInfo> list) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.provinceList = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_choose_ec);

		Window window = this.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bindViews();
		initData();
	}

	public void bindViews() {
		cancel = (TextView) findViewById(R.id.text_cancel);
		tv_sumbit = (TextView) findViewById(R.id.text_submit);
		wv_prvince = (WheelView) findViewById(R.id.id_wheel);
		wv_city = (WheelView) findViewById(R.id.id_wheel_ec);
		cancel.setOnClickListener(this);
		tv_sumbit.setOnClickListener(this);

		wv_prvince.addChangingListener(this);
		wv_city.addChangingListener(this);

		wv_prvince.setCyclic(false);
		wv_city.setCyclic(false);
	}

	private void initData() {
		// With an empty list neither wheel gets an adapter and both indexes stay 0, so submit
		// still reports 0, 0 with code 2.
		if (provinceList.size() != 0) {
			proviceName = provinceList.get(0).getName();
			proviceArr = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				proviceArr[i] = provinceList.get(i).getName();
				final ArrayList<ShopInfo> cityList = provinceList.get(i).getShopList();
				final String[] addressArr = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					// The second wheel shows shop ids rather than names. The reported ec_index is
					// therefore a position in the chosen org's getShopList().
					addressArr[j] = cityList.get(j).getId();
				}
				// Stored under the org's position as text, e.g. "0" for the first org, matching
				// the String.valueOf(pr_index) lookup in updateCities.
				ecArrMap.put(String.valueOf(i), addressArr);
			}
			wv_prvince.setViewAdapter(new ArrayWheelAdapter(context, proviceArr));
			wv_prvince.setVisibleItems(7);
			wv_city.setVisibleItems(7);
			updateCities();
		}

	}

	private void updateCities() {
		String[] ecArr = ecArrMap.get(String.valueOf(pr_index));
		// An index with no entry gets one blank row, so the shop wheel is never given a null array.
		if (ecArr == null) {
			ecArr = new String[] { "" };
		}
		wv_city.setViewAdapter(new ArrayWheelAdapter(context, ecArr));
		// Puts the shop wheel back on its first row, the same position ec_index is reset to when
		// the org wheel moves.
		wv_city.setCurrentItem(0);
	}

	public interface OnEcPickListener {
		public void onEcPicked(int ec_pr_index, int ec_ec_index, int code);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_submit:
			listener.onEcPicked(pr_index, ec_index, 2);
			dismiss();
			break;

		case R.id.text_cancel:
			listener.onEcPicked(0, 0, 1);
			dismiss();
			break;

		}
	}

	@Override
	public void onChanged(WheelView wv, int oldValue, int newValue) {
		if (wv == wv_prvince) {
			pr_index = newValue;
			// Reset before the reload, so the reported shop index refers to the newly selected
			// org's list and not to the previous one.
			ec_index = 0;
			proviceName = provinceList.get(pr_index).getName();
			updateCities();
		} else if (wv == wv_city) {
			ec_index = newValue;
		}
	}
}
