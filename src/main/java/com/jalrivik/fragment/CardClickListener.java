/*
 * Opens SetCradActivity for a tapped card in FragmentCard's list, passing it the lock object at
 * that position and the position itself.
 */
package com.jalrivik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrivik.activity.R;
import com.jalrivik.activity.SetCradActivity;
import com.jalrivik.adapter.CardAdapter;

class CardClickListener implements CardAdapter.OnCardClickListener
{
    final FragmentCard card;
    
    CardClickListener(FragmentCard fragmentcard)
    {
        card = fragmentcard;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        Intent intent0 = new Intent(card.context, SetCradActivity.class);
        Bundle bundle = new Bundle();
        // Reads the static FragmentCard.lockList, so the position from the adapter must index that
        // same list.
        bundle.putSerializable("locks", FragmentCard.lockList.get(position));
        bundle.putInt("position", position);
        intent0.putExtras(bundle);
        card.startActivity(intent0);
        // Called after startActivity, as Android requires, so the slide-in and remain animations
        // apply to this transition.
        card.getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
}
