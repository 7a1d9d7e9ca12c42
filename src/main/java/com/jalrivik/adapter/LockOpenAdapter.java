/*
 * Shows each LockInfoBean as a name and status icon, reusing the adapter_lock_manage layout. The
 * final icon and the name colour both come from isOpen(): open rows are blue with the on icon,
 * others grey with the lock icon.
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
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

/**
 * 开门界面，门锁状态
 */
public class LockOpenAdapter extends BaseAdapter {

    private ArrayList<LockInfoBean> lockInfos;
    private Context context;

    public LockOpenAdapter(ArrayList<LockInfoBean> lockInfos, Context context) {
        this.lockInfos = lockInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lockInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lock_manage, parent, false);
        }

        ImageView lockStatus = BaseViewHolder.get(convertView, R.id.img_lockstatus);
        TextView lockName = BaseViewHolder.get(convertView, R.id.text_lockname);
        
        // Status 0 to 3 pick an icon first; any other value leaves the recycled icon until the
        // isOpen branch below.
        LockInfoBean lib = lockInfos.get(position);
        //0：开启 1：关闭 2：定时 3 损坏
        if(lib.getStatus()==0)
        	lockStatus.setBackgroundResource(R.mipmap.lock_status_on);
        else if(lib.getStatus()==1)
        	lockStatus.setBackgroundResource(R.mipmap.lock_status_lock);
        else if(lib.getStatus()==2)
        	lockStatus.setBackgroundResource(R.mipmap.lock_status_timing);
        else if(lib.getStatus()==3)
        	lockStatus.setBackgroundResource(R.mipmap.lock_status_damage);

        // Runs after the status branch and sets the background again, so the icon shown always
        // matches isOpen() and replaces the status icon.
        if(lib.isOpen()){
        	lockName.setTextColor(Color.parseColor("#00b3ff"));
        	lockStatus.setBackgroundResource(R.mipmap.lock_status_on);//开启
        }
        else{
        	lockName.setTextColor(Color.parseColor("#a6a6a6"));
        	lockStatus.setBackgroundResource(R.mipmap.lock_status_lock);//关闭
        }
        lockName.setText(lib.getName());
        return convertView;
    }
}
