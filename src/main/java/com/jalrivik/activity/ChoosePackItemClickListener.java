/*
 * Hands the tapped pack back to the caller in one of two ways, picked by the activity's tab field.
 * Tab 0 writes the pack's name and lockPackageId into ApplyAuthActivity's statics, clears floor
 * and room, and returns needreal with result 2000. Tab 1 returns lockpackagename and lockpackageId
 * extras with result 100. Any other tab sets no result, and the screen closes in every case.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.model.EcInfo;

class ChoosePackItemClickListener implements AdapterView.OnItemClickListener
{
    final ChoosePackActivity activity;

    ChoosePackItemClickListener(ChoosePackActivity choosepackactivity)
    {
        activity = choosepackactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(activity.tab == 0)
        {
            ApplyAuthActivity.groupNameText.setText(((EcInfo)activity.packs.get(i)).getName());
            ApplyAuthActivity.lockPackageId = ((EcInfo)activity.packs.get(i)).getLockPackageId();
            // Floor and room were chosen under the previous pack, so their texts and ids are
            // emptied.
            ApplyAuthActivity.floorText.setText("");
            ApplyAuthActivity.floorId = "";
            ApplyAuthActivity.roomNumText.setText("");
            ApplyAuthActivity.roomId = "";
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("needreal", ((EcInfo)activity.packs.get(i)).getNeedReal());
            intent.putExtras(bundle);
            // Result code 2000 marks the tab 0 payload with only needreal, while tab 1 uses 100
            // with the name and id.
            activity.setResult(2000, intent);
        } else
        if(activity.tab == 1)
        {
            Intent intent1 = new Intent();
            Bundle bundle1 = new Bundle();
            bundle1.putString("lockpackagename", ((EcInfo)activity.packs.get(i)).getName());
            bundle1.putString("lockpackageId", ((EcInfo)activity.packs.get(i)).getLockPackageId());
            intent1.putExtras(bundle1);
            activity.setResult(100, intent1);
        }
        activity.finish();
    }
}
