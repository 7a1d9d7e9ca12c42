/*
 * Shows lock entries from a list of ShopInfo, one row each, with a status icon and the entry's id.
 * getView reuses a recycled row or inflates a new one, finds its icon and text views, and sets the
 * icon and name colour from the item.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.ui.ViewHolder2;

import java.util.ArrayList;

/**
 * 开关锁适配器
 */

public class LockToggleAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor, so edits to the caller's list change what getCount
     * and getView see.
     */
    private ArrayList<ShopInfo> items;

    private Context context;

    public LockToggleAdapter(ArrayList<ShopInfo> _items,Context _context){
        this.items=_items;
        this.context=_context;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is available, so a new one is inflated; otherwise the
        // old row is refilled.
        if (view==null){
            LayoutInflater inflater=LayoutInflater.from(context);
            // attachToRoot is false because the list view adds the row itself, while passing the
            // parent still applies its layout params.
            view=inflater.inflate(R.layout.adapter_lock_manage,viewGroup,false);
        }
        /**获取布局控件ID*/
        ImageView img_lockstatus=(ImageView)ViewHolder2.findCachedView(view,R.id.img_lockstatus);
        TextView lockname_text=(TextView)ViewHolder2.findCachedView(view,R.id.text_lockname);


        /**加载数据*/
        ShopInfo info=items.get(i);
        /**门状态 0 门开，1门关*/
        if (info.getPrice() == 0) {
            img_lockstatus.setBackgroundResource(R.mipmap.lock_status_on);
        } else if (info.getPrice() == 1) {
            img_lockstatus.setBackgroundResource(R.mipmap.lock_status_lock);
        } else if (info.getPrice() == 2) {
            img_lockstatus.setBackgroundResource(R.mipmap.lock_status_timing);
        } else if (info.getPrice() == 3){
            img_lockstatus.setBackgroundResource(R.mipmap.lock_status_damage);
        }

        // Open items get a blue name and the on icon; all others get a grey name and the lock
        // icon.
        if (info.isOpen()){
            lockname_text.setTextColor(Color.parseColor("#00b3ff"));
            img_lockstatus.setBackgroundResource(R.mipmap.lock_status_on);
        }else {
            lockname_text.setTextColor(Color.parseColor("#a6a6a6"));
            img_lockstatus.setBackgroundResource(R.mipmap.lock_status_lock);
        }
        lockname_text.setText(info.getId());
        return view;
    }
}
