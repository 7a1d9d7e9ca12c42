/*
 * Binds CallBean entries to contact rows that show an avatar, a name, a memo, a label and a phone
 * button. getView reuses or inflates the row and finds its views through BaseViewHolder. Empty
 * name and label fields hide their views. The avatar is loaded from the image base URL joined with
 * the stripped image path. Tapping the phone icon dials that entry's mobile number through
 * PhoneUtil.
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
import com.jalrivik.model.CallBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class CallServerAdapter extends BaseAdapter {
    private static final String TAG = "CallServerAdapter";
    /**
     * Read directly by getCount and getView; a null list makes getCount throw.
     */
    private ArrayList<CallBean> calls;
    Context context;

    public CallServerAdapter(ArrayList<CallBean> calls, Context context) {
        this.calls = calls;
        this.context = context;
    }


    @Override
    public int getCount() {
        return calls.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_callserver, viewGroup, false);
        } else {
            view = convertView;
        }
        try {
            RoundImageView img_headicon = BaseViewHolder.get(view, R.id.img_headicon);
            TextView text_username = BaseViewHolder.get(view, R.id.text_username);
            TextView text_usermemo = BaseViewHolder.get(view, R.id.text_usermemo);
            TextView text_userlabel = BaseViewHolder.get(view, R.id.text_userlabel);
            ImageView img_phone = BaseViewHolder.get(view, R.id.img_phone);
            ImageView img_call = BaseViewHolder.get(view, R.id.img_call);

            final CallBean call = calls.get(position);
            // Each field is set in both branches because recycled rows would otherwise keep
            // another entry's text or visibility.
            if (StringUtils.isValidString(call.getUsername())) {
                text_username.setText(call.getUsername());
                text_username.setVisibility(View.VISIBLE);
            } else {
                text_username.setText("");
                text_username.setVisibility(View.GONE);
            }

            // The memo stays visible even when empty; only its text is cleared.
            if (StringUtils.isValidString(call.getUsermemo())) {
                text_usermemo.setText(call.getUsermemo());
            } else {
                text_usermemo.setText("");
            }

            if (StringUtils.isValidString(call.getUserlabel())) {
                text_userlabel.setVisibility(View.VISIBLE);
                text_userlabel.setText(call.getUserlabel());
            } else {
                text_userlabel.setVisibility(View.GONE);
                text_userlabel.setText("");
            }

            // The background is cleared so that a placeholder background left on a recycled view
            // does not show behind the loaded image.
            img_headicon.setBackgroundResource(0);

            // Quotes are stripped from the stored image path before it is joined to the image base
            // URL.
            String path = HttpUtil.url_img + StringUtils.stripQuotes(call.getUserimage());
            ImageDownLoader.showLocationImage(context, path, img_headicon, R.mipmap.auth_people_image_head);

            // A new listener is attached on every bind, capturing this position's bean, so a
            // recycled row always dials the number of the entry it now shows.
            img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtil.callPhone(call.getUsermobile(), context);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
