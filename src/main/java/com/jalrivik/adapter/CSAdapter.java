/*
 * Renders a list of ListBean entries, each with an icon resource, a name and a content line.
 * Entries with tab 3 or 10 put a count before the content, coloured when it is positive.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ListBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class CSAdapter extends BaseAdapter {

    private static final String TAG = "CSAdapter";

    /**
     * Public, so callers can change the entries directly; the adapter reads it only in getCount
     * and getView.
     */
    public ArrayList<ListBean> lists;
    private Context context;

    public CSAdapter(ArrayList<ListBean> lists, Context context) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cs, parent, false);
        }

        // view对象的获取
        ImageView img_headicon = BaseViewHolder.get(convertView, R.id.img_headicon);
        TextView text_name = BaseViewHolder.get(convertView, R.id.text_name);
        TextView text_content = BaseViewHolder.get(convertView, R.id.text_content);

        // 实例化数据模型
        ListBean bean = lists.get(position);

        // getImage is used as a drawable resource id and set as the view background.
        img_headicon.setBackgroundResource(bean.getImage());
        text_name.setText(bean.getName());

        // For tabs 3 and 10, a positive count is wrapped in a font tag and parsed by
        // Html.fromHtml, so num 5 with content "X" shows "5X" with the 5 coloured. A count of 0 or
        // less shows a plain "0" before the content.
        if (bean.getTab() == 3) {
            if (bean.getNum() > 0){
                text_content.setText(Html.fromHtml("<font color='#FF6139'>" + bean.getNum() + "</font>" + bean.getContent()));
            }else {
                text_content.setText("0"+ bean.getContent());
            }

        }else if ( bean.getTab() == 10){
            if (bean.getNum() > 0){
                text_content.setText(Html.fromHtml("<font color='#FF6139'>" + bean.getNum() + "</font>" + bean.getContent()));
            }else {
                text_content.setText("0"+ bean.getContent());
            }
        }else{
            // Any other tab shows the content alone.
            text_content.setText(bean.getContent());
        }

        return convertView;
    }
}
