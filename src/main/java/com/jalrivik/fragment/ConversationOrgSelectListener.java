/*
 * Handles a pick from the organization list: it animates the picker closed, stores the chosen org
 * on the fragment, switches to it and broadcasts an action.update intent.
 */
package com.jalrivik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.activity.R;

class ConversationOrgSelectListener implements AdapterView.OnItemClickListener {

    final ConversationListFragment fragment;

    ConversationOrgSelectListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.img_log.setBackgroundResource(R.mipmap.fragment_lift_top_up);
        fragment.orgListExpanded = true;
        fragment.img_log.startAnimation(fragment.rotateAnim);
        fragment.lin_choose_org.startAnimation(fragment.collapseAnim);
        fragment.lin_choose_org.setVisibility(View.GONE);

        // position indexes FragmentLife.orgList directly, so the picker's adapter must list orgs
        // in that same order.
        fragment.orgName = FragmentLife.orgList.get(position).getName();
        fragment.orgId = FragmentLife.orgList.get(position).getOrgId();
        //更换当前小区
        fragment.switchOrg(fragment.orgId, fragment.orgName);

        //更新数据
        Intent intent = new Intent();
        intent.setAction("action.update");
        Bundle bundle = new Bundle();
        bundle.putString("updateOrg", "");
        intent.putExtras(bundle);
        // The broadcast carries an updateOrg key in its extras and is sent only after switchOrg
        // has run.
        fragment.context.sendBroadcast(intent);
    }
}
