/*
 * Writes the tapped floor into RoomCustomActivity's static edit_floor and rebuilds its combined
 * text_croom label from the floor and the current edit_room text, then closes the floor picker.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

class ChooseFloorItemClickListener
    implements AdapterView.OnItemClickListener
{

    final ChooseFloorActivity activity;

    ChooseFloorItemClickListener(ChooseFloorActivity chooseflooractivity)
    {
        activity = chooseflooractivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        RoomCustomActivity.edit_floor.setText(activity.floors.get(i));
        // For the one floor entry equal to this fixed string, the label is the room text alone.
        // For any other entry, the floor is prefixed, e.g. floor "3" and room "01" give "301".
        if(activity.floors.get(i).equals("\u5176\u4ED6"))
            RoomCustomActivity.text_croom.setText(RoomCustomActivity.edit_room.getText().toString());
        else
            RoomCustomActivity.text_croom.setText((new StringBuilder()).append(activity.floors.get(i)).append(RoomCustomActivity.edit_room.getText().toString()).toString());
        activity.finish();
    }
}
