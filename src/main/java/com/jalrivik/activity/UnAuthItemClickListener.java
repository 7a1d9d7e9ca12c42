/*
 * Item click handler for UnAuthActivity's list that opens UnAuthDetailsActivity for the tapped
 * entry.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class UnAuthItemClickListener implements AdapterView.OnItemClickListener {
    final UnAuthActivity activity;

    UnAuthItemClickListener(UnAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes activity.aps, whose item goes as
     * Serializable under "authInfo" to UnAuthDetailsActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(activity, UnAuthDetailsActivity.class);
        Bundle bundle = new Bundle();
        // position must be a valid index into aps, so the list rows have to match aps one to one;
        // otherwise get throws.
        bundle.putSerializable("authInfo", activity.aps.get(position));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
