/*
 * Fills a list of authorization rows from a list of AuthInfoBean entries. Each row whose id also
 * appears in a second list of ids gets a "隐藏" tag. getView inflates adapter_sauth only when no
 * recycled row is passed in, then rebinds both text views on every call.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

/**
 * @功能 授权列表界面适配
 */
public class SAuthAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AuthInfoBean> authlist = new ArrayList<AuthInfoBean>();
	private ArrayList<String> Ids = new ArrayList<String>();
	
	/**
	 * Both lists are kept by reference, so later changes the caller makes to them appear once the
	 * adapter is told its data changed.
	 */
	public SAuthAdapter(ArrayList<AuthInfoBean> authlist,ArrayList<String> Ids,Context context) {
		this.authlist = authlist;
		this.Ids = Ids;
		this.context = context;
	}

	@Override
	public int getCount() {
		return authlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the index itself, not the AuthInfoBean at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sauth, parent,false);
		}
		TextView text_name = BaseViewHolder.get(convertView, R.id.text_name);
		TextView text_show = BaseViewHolder.get(convertView, R.id.text_show);
		AuthInfoBean auth = authlist.get(position);
		// Row title joins the org, lock package and room names with single spaces.
		text_name.setText(auth.getOrgname() + " " + auth.getLockpackagename()
				+ " " + auth.getRoomname());
		// The tag is hidden again in the else branch because a recycled row may still show it from
		// an entry bound earlier.
		if (Ids.contains(auth.getId())) {
			text_show.setText("隐藏");
			text_show.setVisibility(View.VISIBLE);
		} else {
			text_show.setVisibility(View.GONE);
		}
		return convertView;
	}

}
