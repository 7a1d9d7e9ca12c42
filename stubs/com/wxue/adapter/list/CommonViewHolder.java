// Stand-in for the com.wxue adapter library: the view holder under this package name (see com.wxue.ui.adapter).
package com.wxue.adapter.list;

import android.view.View;

public class CommonViewHolder extends com.wxue.ui.adapter.CommonViewHolder {
    public CommonViewHolder(View convertView) {
        super(convertView);
    }
}
