/*
 * Lists LockInfoBean entries with one status icon and a name per row in the adapter_lock_manage
 * layout; getItem returns the position rather than the bean, so callers look beans up in their own
 * list.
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

import java.util.List;

/**
 * 门锁设置
 */
public class LockManageAdapter extends BaseAdapter {

    private List<LockInfoBean> lockInfos;
    private Context context;
    private onRightItemClickListener mListener = null;//监听item中的button

    public LockManageAdapter(List<LockInfoBean> lockInfos, Context context) {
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

    /**
     * Status 0, 1 and 2 each select their own icon; every other value, including negatives, falls
     * through to the damage icon, so each bind always sets an icon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lock_manage, parent, false);
        }

        ImageView lockStatus = BaseViewHolder.get(convertView, R.id.img_lockstatus);
        TextView lockName = BaseViewHolder.get(convertView, R.id.text_lockname);

        // Indexes lockInfos directly, so position must be below its size.
        LockInfoBean lib = lockInfos.get(position);
        if(lib.getStatus()==0)
        	lockStatus.setBackgroundResource(R.mipmap.lock_status_on);//开启
        else if(lib.getStatus()==1)
        	lockStatus.setBackgroundResource(R.mipmap.lock_status_lock);//关闭
        else if(lib.getStatus()==2)
        	lockStatus.setBackgroundResource(R.mipmap.lock_status_timing);//定时
        else
        	lockStatus.setBackgroundResource(R.mipmap.lock_status_damage);//损坏
        lockName.setText(lib.getName());
        return convertView;
    }
    
    /**
     * Callback that receives the clicked view and the row position.
     */
    public interface onRightItemClickListener{  
        /** 
         * 当图标被点击时触发 
         * @param v 
         * @param position  item所在位置
         */  
        void onRightItemClick(View v, int position);  
    }  
      
    /**
     * Replaces any earlier listener; null clears it.
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener){  
        this.mListener = listener ;  
    }  
}
