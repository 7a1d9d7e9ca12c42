/*
 * Lists LockTimingBean periods as "begin - end" text with a show or unshow icon chosen by
 * isValid(). Tapping the icon forwards the view and row position to the listener set through
 * setOnBtnItemClickListener; the adapter itself never changes the bean or its isValid state.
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
import com.jalrivik.model.LockTimingBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

/**
 * 门锁定时时段列表
 */
public class LockTimingAdapter extends BaseAdapter {

    private ArrayList<LockTimingBean> lockTimes;
    private Context context;
    private onBtnItemClickListener mListener = null;//监听item中的button

    public LockTimingAdapter(ArrayList<LockTimingBean> lockTimes, Context context) {
        this.lockTimes = lockTimes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lockTimes.size();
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
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lock_timing, parent, false);
        }
        ImageView chooseImg = BaseViewHolder.get(convertView, R.id.img_timechoose);
        TextView timeStr = BaseViewHolder.get(convertView, R.id.text_locktime);
        LockTimingBean ltb = lockTimes.get(position);
        // Begin and end are joined with " - " exactly as the bean returns them.
        timeStr.setText(ltb.getBeginTime() +" - "+ ltb.getEndTime());
        if(ltb.isValid())
            chooseImg.setBackgroundResource(R.mipmap.show);
        else
            chooseImg.setBackgroundResource(R.mipmap.unshow);
        // Each bind attaches a new listener, replacing the one from the recycled row's earlier
        // position; mListener is read at click time, so a listener set later still gets clicks and
        // a null one makes the tap do nothing.
        chooseImg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mListener!=null)  
                    mListener.onBtnItemClick(v,position) ;
            }
        });
        return convertView;
    }
    
    public interface onBtnItemClickListener{  
        /** 
         * 当图标被点击时触发 
         * @param v 
         * @param position  item所在位置
         */  
        void onBtnItemClick(View v, int position );  
    }  
      
    /**
     * Replaces any earlier listener; null stops taps from being forwarded.
     */
    public void setOnBtnItemClickListener(onBtnItemClickListener listener){  
        this.mListener = listener ;  
    }  
    
}
