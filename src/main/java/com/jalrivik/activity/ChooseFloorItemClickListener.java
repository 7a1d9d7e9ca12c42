package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Writes the chosen floor and the combined room label into RoomCustomActivity's static views.
 */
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
        RoomCustomActivity.floorView.setText((CharSequence)activity.floorList.get(i));
        // One literal floor entry uses the room input alone; any other floor is prefixed, e.g. "3"
        // and "01" give "301".
        if(((String)activity.floorList.get(i)).equals("\u5176\u4ED6"))
            RoomCustomActivity.croomView.setText(RoomCustomActivity.roomInput.getText().toString());
        else
            RoomCustomActivity.croomView.setText((new StringBuilder()).append((String)activity.floorList.get(i)).append(RoomCustomActivity.roomInput.getText().toString()).toString());
        activity.finish();
    }
}
