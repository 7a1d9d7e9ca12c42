/*
 * Applies a tapped floor or room row according to activity.tab and then closes ChooseRoomActivity.
 * Tabs 0 to 3 write the choice straight into static fields and views of ApplyAuthActivity or
 * AddAuth2Activity, while tabs 4 and 5 return it in result extras; any other tab value just
 * finishes.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ChooseRoomItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ChooseRoomActivity activity;

    ChooseRoomItemClickListener(ChooseRoomActivity chooseroomactivity) {
        super();
        activity = chooseroomactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Position i indexes floors for the display text, and floorLabels and stateList for the id
        // and roomuser value, which ChooseRoomListListener fills in parallel.
        if (activity.tab == 0) {
            ApplyAuthActivity.floorId = (String) activity.floors.get(i);
            ApplyAuthActivity.floorText.setText((CharSequence) activity.floors.get(i));
            // Picking a new floor clears the previously chosen room, so a room from another floor
            // can't stay selected.
            ApplyAuthActivity.roomNumText.setText("");
            ApplyAuthActivity.roomId = "";
        } else if (activity.tab == 1) {
            ApplyAuthActivity.roomId = (String) activity.floorLabels.get(i);
            ApplyAuthActivity.roomNumText.setText((CharSequence) activity.floors.get(i));
        } else if (activity.tab == 2) {
            AddAuth2Activity.floorId = (String) activity.floors.get(i);
            AddAuth2Activity.floorEdit.setText((CharSequence) activity.floors.get(i));
            Intent intent = new Intent();
            // Tabs 2 and 4 return result code 300 for a floor and tabs 3 and 5 return 200 for a
            // room. The intents for tabs 2 and 3 carry no extras because the values are already
            // written to static fields.
            activity.setResult(300, intent);
        } else if (activity.tab == 3) {
            AddAuth2Activity.roomId = (String) activity.floorLabels.get(i);
            AddAuth2Activity.roomEdit.setText((CharSequence) activity.floors.get(i));
            AddAuth2Activity.roomUser = (Integer) activity.stateList.get(i);
            Intent intent = new Intent();
            activity.setResult(200, intent);
        } else if (activity.tab == 4) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("floor", (String) activity.floors.get(i));
            intent.putExtras(bundle);
            activity.setResult(300, intent);
        } else if (activity.tab == 5) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("roomId", (String) activity.floorLabels.get(i));
            bundle.putString("roomname", (String) activity.floors.get(i));
            intent.putExtras(bundle);
            activity.setResult(200, intent);
        }
        activity.finish();
    }
}
