/*
 * Shows a selectable list of AutomaticApplyBean.DataBean entries, each with organisation name,
 * lock package name, formatted distance and first image. The list starts empty and is replaced as
 * a whole by setData, which also refreshes the view. Taps go to the SelectClickListener given at
 * construction, with the row position and a type code.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AutomaticApplyBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DistanceUtil;
import com.jalrivik.util.ImageDownLoader;

import java.util.ArrayList;
import java.util.List;

public class AutomaticApplyAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 before setData is called. setData must not
     * pass null, because getCount calls size() on this field.
     */
    private List<AutomaticApplyBean.DataBean> datas = new ArrayList<>();
    private Context context;
    private SelectClickListener listener;

    public AutomaticApplyAdapter(Context context, SelectClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_automatic_item, viewGroup, false);
        }
        LinearLayout llItem = BaseViewHolder.get(convertView, R.id.llItem);
        TextView tvResidential = BaseViewHolder.get(convertView, R.id.tvResidential);
        TextView tvBuilding = BaseViewHolder.get(convertView, R.id.tvBuilding);
        ImageView imageView = BaseViewHolder.get(convertView, R.id.image);
        TextView tvDistance = BaseViewHolder.get(convertView, R.id.tvDistance);
        final ImageView imageSelect = BaseViewHolder.get(convertView, R.id.imageSelect);

        AutomaticApplyBean.DataBean item = datas.get(position);
        tvResidential.setText(item.orgName);
        tvBuilding.setText(item.lockpackageName);
        tvDistance.setText(DistanceUtil.distanceToMOrKm(item.distance));
        List<String> imgs = item.imgs;
        // Only the first image is shown. When there is none, the drawable is cleared so a recycled
        // view does not keep another entry's picture.
        if (imgs != null && imgs.size() > 0) {
            ImageDownLoader.showLocationImage(context, item.imgs.get(0), imageView, R.mipmap.image_loading);
        } else {
            imageView.setImageDrawable(null);
        }
        // Selection follows each entry's isSelect flag on every bind, so a redraw replaces any
        // highlight set by an earlier tap.
        if (datas.get(position).isSelect) {
            imageSelect.setSelected(true);
        } else {
            imageSelect.setSelected(false);
        }
        // getText receives type 0 for a tap on the image and type 1 for a tap on the row.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.getText(position, 0);
                }
            }
        });
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.getText(position, 1);
                    // The row is marked selected at once, without waiting for a redraw, but only
                    // when a listener exists.
                    imageSelect.setSelected(true);
                }
            }
        });
        return convertView;
    }

    public interface SelectClickListener {
        void getText(int p, int t);
    }

    public void setData(List<AutomaticApplyBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
