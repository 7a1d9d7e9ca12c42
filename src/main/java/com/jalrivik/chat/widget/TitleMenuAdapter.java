/*
 * List adapter for the title popup's menu that fills each row's image and label from one popup
 * menu item.
 */
package com.jalrivik.chat.widget;

import android.content.Context;

import com.jalrivik.activity.R;
import com.jalrivik.chat.model.PopupMenuItem;
import com.wxue.base.adapter.BaseListAdapter;
import com.wxue.base.adapter.CommonViewHolder;

import java.util.List;

/**
 * Adapter类的作用是将XML布局与实际内容的绑定在一起
 */
class TitleMenuAdapter extends BaseListAdapter<PopupMenuItem> {
    final TitlePopupWindow popup;//引用上层对象弹窗

    TitleMenuAdapter(TitlePopupWindow tpw, Context context, int resLayout, List<PopupMenuItem> list) {
        super(context, resLayout, list);
        this.popup = tpw;
    }

    @Override
    protected void bindView(CommonViewHolder viewHolder, PopupMenuItem item, int position) {
        viewHolder.setImage(R.id.image_menu,item.icon);
        // The label calls toString on item.text, so every item given to the popup needs a non-null
        // text.
        viewHolder.setText(R.id.txt_menu,item.text.toString());
    }
}
