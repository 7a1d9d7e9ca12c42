// Stand-in for the com.wxue adapter library: the view holder under this package name (see com.wxue.ui.adapter).
package com.wxue.adapter.listview;

import android.view.View;

public class CommonViewHolder extends com.wxue.common.adapter.CommonViewHolder {
    public CommonViewHolder(View convertView) {
        super(convertView);
    }
}
