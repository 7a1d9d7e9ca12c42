/*
 * Handles a tap in FragmentLife's organisation picker. It closes the picker with its animations
 * and makes the tapped organisation current. It then clears that organisation's message counts,
 * saves it as the last choice, requests its grants and broadcasts action.update_cl.
 */
package com.jalrivik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.activity.R;
import com.jalrivik.util.MsgCountUtil;

class LifeItemClickListener implements AdapterView.OnItemClickListener
{
    final FragmentLife life;
    
    LifeItemClickListener(FragmentLife fragmentlife)
    {
        life = fragmentlife;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        life.logoImage.setBackgroundResource(R.mipmap.fragment_lift_top_up);
        life.listExpanded = true;
        life.logoImage.startAnimation(life.arrowUpAnim);
        life.chooseOrgLayout.startAnimation(life.collapseAnim);
        life.chooseOrgLayout.setVisibility(View.GONE);
        life.orgName = FragmentLife.orgList.get(position).getOrgName();
        // orgId is static and is also read by DeleteGrantCallback, so every user of
        // FragmentLife.orgId sees the new organisation.
        FragmentLife.orgId = FragmentLife.orgList.get(position).getOrgId();
        MsgCountUtil.clearOrgMsgCount(FragmentLife.orgId, life.context);
        FragmentLife.orgList.get(position).setMsgCount(0);
        life.orgAdapter.notifyDataSetChanged();
        MsgCountUtil.clearLifeMsgNum(life.context);
        life.saveLastOrg(FragmentLife.orgList.get(position).getOrgId(), FragmentLife.orgList.get(position).getOrgName());
        life.requestOrgGrant();
        Intent intent0 = new Intent();
        intent0.setAction("action.update_cl");
        Bundle bundle = new Bundle();
        bundle.putString("update", "");
        intent0.putExtras(bundle);
        // The intent carries an "update" extra holding an empty string; only receivers registered
        // for action.update_cl get it.
        life.context.sendBroadcast(intent0);        
    }
}
