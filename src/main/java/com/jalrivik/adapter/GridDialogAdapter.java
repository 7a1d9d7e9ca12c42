/*
 * Binds GridDialogBean entries to grid cells inflated from adapter_grid. Each cell shows the
 * drawable from getImg as the image background and getName as the label. The list is held by
 * reference and read by position on every bind.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.GridDialogBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class GridDialogAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<GridDialogBean> gdbs;

    public GridDialogAdapter(ArrayList<GridDialogBean> gdbs, Context context) {
        this.context = context;
        this.gdbs = gdbs;
    }

    @Override
    public int getCount() {
        return gdbs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the bean, so a click handler must index its own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid, parent, false);
        }

        TextView textView = BaseViewHolder.get(convertView, R.id.tv_item);
        ImageView imageItem = BaseViewHolder.get(convertView, R.id.iv_item);

        // getImg is used as a resource id, so it must name a drawable; an id that does not resolve
        // makes setBackgroundResource throw.
        imageItem.setBackgroundResource(gdbs.get(position).getImg());
        textView.setText(gdbs.get(position).getName());

        return convertView;
    }


}
