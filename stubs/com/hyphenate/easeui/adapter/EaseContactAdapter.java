/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.adapter.EaseContactAdapter), not served: contact rows
 * (avatar R.id.avatar, nick R.id.name) from the given row layout, or ease_row_contact when it is 0. */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.jalrivik.activity.R;

import java.util.List;

public class EaseContactAdapter extends ArrayAdapter<EaseUser> {
    private final int res;

    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        this.res = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(res == 0 ? R.layout.ease_row_contact : res, parent, false);
        }
        EaseUser user = getItem(position);
        TextView name = convertView.findViewById(R.id.name);
        ImageView avatar = convertView.findViewById(R.id.avatar);
        if (user != null) {
            if (name != null) {
                name.setText(user.getNick());
            }
            EaseUserUtils.setUserAvatar(user.getAvatar(), avatar);
        }
        return convertView;
    }
}
