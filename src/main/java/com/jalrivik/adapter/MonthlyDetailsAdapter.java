/*
 * Renders a month-by-month timeline of payment records. Each row shows the year and month, a title
 * chosen from the record's pay type and pay method, and a coloured dot with two line segments. The
 * upper segment takes the colour of the previous month's status, while the lower segment and the
 * dot take this month's, so adjacent rows join into one coloured line.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.MonthlyBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.DotView;
import com.jalrivik.util.DateUtil;

import java.util.ArrayList;

/**
 * 包月详情适配器
 * 
 */
public class MonthlyDetailsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MonthlyBean> monthlys;

	public MonthlyDetailsAdapter(ArrayList<MonthlyBean> monthlys, Context context) {
		this.monthlys = monthlys;
		this.context = context;
	}

	@Override
	public int getCount() {
		return monthlys.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_monthly_details, parent, false);
		}

		TextView text_title = BaseViewHolder.get(convertView, R.id.text_title);
		TextView text_time = BaseViewHolder.get(convertView, R.id.text_time);

		View view_1 = BaseViewHolder.get(convertView, R.id.view_1);
		View view_2 = BaseViewHolder.get(convertView, R.id.view_2);

		DotView view_dotview = BaseViewHolder.get(convertView, R.id.view_dotview);

		MonthlyBean bean = monthlys.get(position);

		text_time.setText(DateUtil.getDateFromYM(bean.getYear(), bean.getMonth()));

		// Pay type 1 wins over the pay method and shows the free label; otherwise pay method -1
		// means unpaid, 0 gifted time and 1 paid, with the fee highlighted in the same blue used
		// for paid segments.
		if (bean.getPaytype() == 1) {
			text_title.setText("免费");
		} else {
			if (bean.getPaymethod() == -1) {
				text_title.setText("未交费");
			} else if (bean.getPaymethod() == 0) {
				text_title.setText("赠送时间");
			} else if (bean.getPaymethod() == 1) {
				text_title.setText(Html.fromHtml("缴费<font color=#00b3ff>"
						+ bean.getMonthfee() + "</font>元"));
			}
		}

		if (position != 0) {
			// Both segments use one status code: a pay type of 1 becomes -2, otherwise the pay
			// method is used, giving -2, -1, 0 or 1. If the month before was free, a is -2 and
			// view_1 turns the same red as that month's view_2, so the line runs on unbroken.
			int a = monthlys.get(position-1).getPaytype() == 1 ? -2 : monthlys.get(position-1).getPaymethod();
			if (a == 1) {
				view_1.setBackgroundColor(Color.parseColor("#00b3ff"));
			} else if (a == -2) {
				view_1.setBackgroundColor(Color.parseColor("#ff6262"));
			} else if (a == 0) {
				view_1.setBackgroundColor(Color.parseColor("#3ed08a"));
			} else if (a == -1) {  //未缴费
				view_1.setBackgroundColor(Color.parseColor("#cccccc")); //灰色
			}
		} else {
			// The first row has no month before it, so its upper segment is plain white.
			view_1.setBackgroundColor(Color.parseColor("#ffffffff"));
		}

		int b = bean.getPaytype() == 1 ? -2 : bean.getPaymethod();
		if (b == 1) {
			view_2.setBackgroundColor(Color.parseColor("#00b3ff"));
			view_dotview.setColor(Color.parseColor("#00b3ff"));
		} else if (b == -2) {
			view_2.setBackgroundColor(Color.parseColor("#ff6262"));
			view_dotview.setColor(Color.parseColor("#ff6262"));
		} else if (b == 0) {
			view_2.setBackgroundColor(Color.parseColor("#3ed08a"));
			view_dotview.setColor(Color.parseColor("#3ed08a"));
		} else if (b == -1) {
			view_2.setBackgroundColor(Color.parseColor("#cccccc")); //灰色
			view_dotview.setColor(Color.parseColor("#cccccc"));
		}

		return convertView;
	}
}
