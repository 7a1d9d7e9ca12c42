/*
 * Lists access cards, one row per ICBean. For each row it shows the holder's name, an icon chosen
 * by card type, and the open and lock counts as text. Any exception while filling a row is
 * printed, and the partly filled view is still returned.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ICBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;

import java.util.ArrayList;

//IC卡适配器
public class ICAdapter extends BaseAdapter {

    private static final String TAG = KeyAdapter.class.getSimpleName();

    //上下文
    private Context context;

    //数据源
    private ArrayList<ICBean> icBeens;


    /**
     * Keeps the caller's list itself, so later edits to it show up once the list view redraws.
     */
    public ICAdapter(ArrayList<ICBean> icBeens, Context context) {
        this.icBeens = icBeens;
        this.context = context;
    }

    @Override
    public int getCount() {
        return icBeens.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the ICBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        if (view == null) {
            // Only inflates when no recycled row is given. The icon and both counts are set on
            // every pass, so stale values from a reused row are replaced.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_ic, viewGroup, false);
        }

        try{
            RoundImageView headview = BaseViewHolder.get(view, R.id.img_headicon);
            TextView text_name = BaseViewHolder.get(view, R.id.text_name);
            TextView text_recordnum = BaseViewHolder.get(view, R.id.text_recordnum);
            TextView text_locknum = BaseViewHolder.get(view, R.id.text_locknum);
            TextView text_validtime = BaseViewHolder.get(view, R.id.text_validtime);

            ICBean icBean = icBeens.get(i);
            // Types "1", "2" and "3" pick their own icons; any other
            // value, null included, gets the default head icon.
            text_name.setText(icBean.getTruename());

            //设置IC卡图标
            if ("1".equals(icBean.getCardtype())){//身份证
                headview.setBackgroundResource(R.mipmap.set_key_head_id_icon);
            }else if ("2".equals(icBean.getCardtype())){//IC卡
                headview.setBackgroundResource(R.mipmap.set_key_head_ic_icon);
            }else if ("3".equals(icBean.getCardtype())){//居住证
                headview.setBackgroundResource(R.mipmap.set_key_head_sfz_icon);
            }else {
                headview.setBackgroundResource(R.mipmap.set_key_head_icon);
            }


            // Counts of 9 or less, negatives included, get two trailing spaces. So 7 becomes "7  "
            // while 12 stays "12".
            if (icBean.getOpencount() > 9){
                text_recordnum.setText(String.valueOf(icBean.getOpencount()));
            }else {
                text_recordnum.setText(String.valueOf(icBean.getOpencount()) + "  ");
            }

            // Same padding rule as the open count, applied to the lock count.
            if (icBean.getLockcount() > 9){
                text_locknum.setText(String.valueOf(icBean.getLockcount()));
            }else {
                text_locknum.setText(String.valueOf(icBean.getLockcount()) + "  ");
            }

        }catch (Exception e){
            // Printing is the only handling; the row keeps whatever was set before the failure.
            e.printStackTrace();
        }

        return view;
    }




}
