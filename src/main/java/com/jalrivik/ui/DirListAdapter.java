/*
 * Binds each FileInfo of the popup list to a row: its name, an image loaded from its label, its
 * size followed by "张", and a check image. The check shows as chosen only for the row whose file
 * name matches the popup's selectedName.
 */
package com.jalrivik.ui;

import android.content.Context;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.BaseListAdapter;
import com.jalrivik.model.FileInfo;

import java.util.List;

class DirListAdapter extends BaseListAdapter<FileInfo> {
    final DirListPopup popup;

    DirListAdapter(DirListPopup popup,
            Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.popup = popup;
    }

    @Override
    public void bindView(ViewHolder holder, FileInfo obj) {
        holder.setText(R.id.id_dir_item_name, obj.getFileName());
        holder.loadImage(R.id.id_dir_item_image, obj.getLabel());
        holder.setText(R.id.id_dir_item_count, obj.getSize() + "张");
        // 只有一项时未设置默认选中项，selectedName 可能为空
        if (popup.selectedName != null && popup.selectedName.equals(obj.getFileName())) {
            holder.setImageResource(R.id.img_choose_count,
                    R.mipmap.lock_group_choosed);
        } else {
            holder.setImageResource(R.id.img_choose_count,
                    R.mipmap.lock_group_nochoose);
        }
    }
}
