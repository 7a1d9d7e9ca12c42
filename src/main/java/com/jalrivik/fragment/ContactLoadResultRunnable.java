/*
 * Runs on the UI thread after a contact load ends: it always hides the loading view, then
 * refreshes the list on success or shows a long failure toast otherwise.
 */
package com.jalrivik.fragment;

import android.view.View;
import android.widget.Toast;

import com.jalrivik.activity.R;

class ContactLoadResultRunnable implements Runnable {

    final ContactLoadRunnable loader;

    ContactLoadResultRunnable(ContactLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // success was fixed by the ContactLoadRunnable that posted this.
        if (loader.success) {
            loader.owner.fragment.loadingView.setVisibility(View.GONE);
            loader.owner.fragment.refresh();
        } else {
            String message = loader.owner.fragment.getResources().getString(R.string.get_failed_please_check);
            Toast.makeText(loader.owner.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
            loader.owner.fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
