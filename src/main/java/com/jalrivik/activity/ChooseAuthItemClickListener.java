/*
 * Returns the tapped authlist element to the caller by putting it in a Bundle under "authlist",
 * setting result code 200 and finishing.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ChooseAuthItemClickListener
    implements AdapterView.OnItemClickListener
{

    final ChooseAuthActivity activity;

    ChooseAuthItemClickListener(ChooseAuthActivity chooseauthactivity)
    {
        activity = chooseauthactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The element is cast to Serializable for the Bundle; an element that is not Serializable
        // throws ClassCastException here.
        bundle.putSerializable("authlist", (Serializable)activity.authlist.get(i));
        intent.putExtras(bundle);
        activity.setResult(200, intent);
        activity.finish();
    }
}
