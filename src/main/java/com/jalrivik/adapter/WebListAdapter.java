/*
 * ListView adapter that shows one WebListBean per row: a title, content text and an image loaded
 * from the bean's URL. Rows are inflated only when no recycled view is offered, and the list is
 * held by reference rather than copied.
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
import com.jalrivik.model.WebListBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.GlideUtil;

import java.util.List;

public class WebListAdapter extends BaseAdapter {


    private List<WebListBean> webListBeans;
    private Context context;

    public WebListAdapter(List<WebListBean> webListBeans, Context context) {
        this.webListBeans = webListBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return webListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the WebListBean, so a caller of getItem receives an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_weblist, parent, false);
        }
        TextView title = BaseViewHolder.get(convertView, R.id.text_title);
        TextView text_content = BaseViewHolder.get(convertView, R.id.text_content);
        ImageView img_head = BaseViewHolder.get(convertView, R.id.img_head);

        WebListBean webListBean = webListBeans.get(position);
        title.setText(webListBean.getTitle());
        text_content.setText(webListBean.getContent());
        // Image loading is handed to GlideUtil with the URL, the target view, a local mipmap icon
        // and the context. The call runs on every bind, so a recycled row's ImageView is given the
        // current item's image.
        GlideUtil.showImage(webListBean.getImgUrl(), img_head, R.mipmap.adapter_authcheck_image_loadering_icon, context);
        return convertView;
    }
}
