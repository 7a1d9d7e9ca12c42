/*
 * Lists LockInfoBean entries with an icon, name, record count and last opening time in the
 * adapter_lock_record layout. The icon is chosen in two passes: first by status, then overridden
 * by grant and record totals.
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
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DateUtil;

import java.util.ArrayList;

/**
 * 记录查询-门锁列表
 */
public class LockRecordAdapter extends BaseAdapter {

    private ArrayList<LockInfoBean> lockInfos;
    private Context context;

    public LockRecordAdapter(ArrayList<LockInfoBean> lockInfos, Context context) {
        this.lockInfos = lockInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lockInfos.size();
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
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lock_record, parent, false);
        }
        ImageView lockStatus = BaseViewHolder.get(convertView, R.id.img_lockstatus);
        TextView lockName = BaseViewHolder.get(convertView, R.id.text_lockname);
        TextView recordNum = BaseViewHolder.get(convertView, R.id.text_recordnum);
        TextView time = BaseViewHolder.get(convertView, R.id.text_time);
        // For an out-of-range position the inflated or recycled row is returned without new data.
        if(lockInfos != null && position >=0 && position < lockInfos.size()){
            LockInfoBean lib = lockInfos.get(position);
            if(lib.getStatus()==0)
            	lockStatus.setBackgroundResource(R.mipmap.lock_status_on);
            else if(lib.getStatus()==1)
            	lockStatus.setBackgroundResource(R.mipmap.lock_status_lock);//关闭
            else if(lib.getStatus()==2)
            	lockStatus.setBackgroundResource(R.mipmap.lock_status_timing);//定时
            else
            	lockStatus.setBackgroundResource(R.mipmap.lock_status_damage);//损坏

            // Grant totals override the status icon: with grants but zero records it becomes
            // lock_status_24, with grants of 0 or below it becomes lock_status_nopep, and with
            // grants and records the status icon stays.
            if(lib.getTotalGrant()>0){
            	if(lib.getTotalRecord() == 0)
                    lockStatus.setBackgroundResource(R.mipmap.lock_status_24);
            }else{
            	lockStatus.setBackgroundResource(R.mipmap.lock_status_nopep);
            }
            // Opentime is formatted by DateUtil.formatDateTime only when positive; 0 or less shows
            // the fixed "none" text.
            if(lib.getOpentime() >0)
                time.setText("最后开门时间："+ DateUtil.formatDateTime(lib.getOpentime()));
            else
                time.setText("最后开门时间：无");
            lockName.setText(lib.getName());
            // Empty-string concatenation turns the count into text, so setText does not treat the
            // number as a resource id.
            recordNum.setText(""+ lib.getTotalRecord());
        }
        return convertView;
    }
}
