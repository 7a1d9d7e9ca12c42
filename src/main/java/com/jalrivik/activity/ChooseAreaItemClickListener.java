/*
 * When an area row is tapped, copies that OrgInfo's id and name into ApplyAuthActivity's static
 * orgId and area label. It then resets the group, floor and room selections there and closes the
 * picker.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.model.OrgInfo;

class ChooseAreaItemClickListener implements AdapterView.OnItemClickListener
{
    final ChooseAreaActivity activity;

    ChooseAreaItemClickListener(ChooseAreaActivity chooseareaactivity)
    {
        activity = chooseareaactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // A position equal to areaList.size() lies past the last data row (e.g. index 3 with three
        // areas, such as a footer) and is ignored.
        if(activity.areaList.size() != i)
        {
            ApplyAuthActivity.orgId = ((OrgInfo)activity.areaList.get(i)).getId();
            ApplyAuthActivity.areaNameText.setText(((OrgInfo)activity.areaList.get(i)).getName());
            // Group, floor and room were chosen under the previous area, so their texts and ids
            // are emptied to force a new choice.
            ApplyAuthActivity.groupNameText.setText("");
            ApplyAuthActivity.lockPackageId = "";
            ApplyAuthActivity.floorText.setText("");
            ApplyAuthActivity.floorId = "";
            ApplyAuthActivity.roomNumText.setText("");
            ApplyAuthActivity.roomId = "";
            activity.finish();
        }
    }
}
