/*
 * Binds notice items to list rows. Each row shows the poster's organisation and name, avatar,
 * formatted time, an image grid and expandable text. Tapping the reply area opens ChatActivity
 * addressed to the poster, unless the poster is the user whose id is saved in the "UserLogin"
 * preferences. The expand state of each row's text is kept by position in a SparseBooleanArray
 * that outlives recycled views. setItems and appendItems only change the held list, so the caller
 * must call notifyDataSetChanged afterwards.
 */
package com.jalrivik.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ui.ChatActivity;
import com.jalrivik.chat.widget.ExpandableTextView;
import com.jalrivik.chat.widget.NoticeNineGridLayout;
import com.jalrivik.model.NoticeItem;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.ToastUtil;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoticeAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, so the list shows no rows.
     */
    private List<NoticeItem> items;

    Context context;

    protected LayoutInflater inflater;
    /**
     * Keyed by row position; nothing here clears it, so entries stay in place across setItems.
     */
    private final SparseBooleanArray expandStates;

    public NoticeAdapter(Context c, List<NoticeItem> items) {
        this.context = c;
        this.items = items;
        this.expandStates = new SparseBooleanArray();
        inflater = LayoutInflater.from(c);
    }

    public void setItems(List<NoticeItem> items) {
        this.items = items;
    }

    public void appendItems(List<NoticeItem> items) {
        // Does nothing while no list is held; otherwise it adds to the same list object passed in
        // earlier, so the caller's list grows too.
        if (this.items!=null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        // A recycled view without a holder tag is treated as unusable and a new row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.em_row_notice_item, parent, false);
            vHolder = new ViewHolder(convertView);

            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        final NoticeItem item = items.get(position);

        // Falls back to the account when the user name is empty, for example org "Sales" with
        // account "a1" shows "Sales a1".
        if (TextUtils.isEmpty(item.getUserName())){
            vHolder.nameView.setText(item.getOrgName() + " " + item.getAccount());
        }else {
            vHolder.nameView.setText(item.getOrgName() + " " + item.getUserName());
        }

        EaseUserUtils.setUserAvatar(item.getPhotoUrl(), vHolder.avatar);

        // createTime is parsed to a timestamp and then formatted for display.
        vHolder.timeView.setText(DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(item.getCreateTime())));
        vHolder.imageGrid.setUrlList(toImageUrls(item.getImages()));
        // Passing the position lets the text view read and store its expanded flag in
        // expandStates.
        vHolder.contentView.setText(item.getContent(), expandStates, position);

        // A new listener is set on every bind, capturing the current item, so a recycled row never
        // replies to a notice it showed before.
        vHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                // An empty string is used when no user id is saved, so the self-reply check then
                // compares against "".
                String userId = preferences.getString("userId","");
                if(item.getUserId().equals(userId)){
                    ToastUtil.showToast(context,"不能回复自己发布的公告！");
                }else {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("userId", item.getAccount());
                    intent.putExtra("chatExtType", 2);
                    intent.putExtra("chatExtTo", toUserJson(item));
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Builds the JSON contact description passed to ChatActivity; usermemo is always empty, and
     * any exception leaves the result as "".
     */
    private String toUserJson(NoticeItem item) {
        String json = "";
        try {
            JSONObject itemObject = new JSONObject();
            itemObject.put("account", item.getAccount());
            itemObject.put("userId", item.getUserId());
            itemObject.put("photourl", item.getPhotoUrl());
            itemObject.put("username", item.getUserName());
            itemObject.put("lockgrantId", item.getLockgrantId());
            itemObject.put("usermemo", "");
            json = itemObject.toString();
        } catch (Exception e) {

        }

        return json;
    }

    /**
     * Splits a comma-separated list of names and prefixes each with AppConfig.attachmentsUrl;
     * "a.jpg,b.jpg" gives two URLs, "a.jpg," gives one because split drops trailing empty parts,
     * and empty or null input gives an empty list.
     */
    private List<String> toImageUrls(String urls) {
        List<String> list = new ArrayList<String>();
        if(!TextUtils.isEmpty(urls)){
            String[] arr = urls.split(",");
            if(arr != null ) {
                for (String url : arr) {
                    list.add(AppConfig.attachmentsUrl + url);
                }
            }
        }
        return list;
    }

    /**
     * Holds the row's subviews, looked up once when the row is inflated and reused on each rebind.
     */
    private class ViewHolder {
        RoundImageView avatar;
        TextView nameView;
        TextView timeView;
        ExpandableTextView contentView;
        NoticeNineGridLayout imageGrid;
        RelativeLayout replyLayout;

        public ViewHolder(View v) {
            this.avatar = (RoundImageView) v.findViewById(R.id.avatar);
            this.nameView = (TextView) v.findViewById(R.id.txt_client_name);
            this.timeView = (TextView) v.findViewById(R.id.txt_time);
            this.contentView = (ExpandableTextView) v.findViewById(R.id.expand_text_view);
            this.imageGrid = (NoticeNineGridLayout) v.findViewById(R.id.layout_nine_grid);
            this.replyLayout = (RelativeLayout) v.findViewById(R.id.rel_reply);
        }
    }
}
