// Stand-in for XXPermissions: a fragment without a view that asks Android for permissions (or opens the
// settings page) for its activity and hands the answer back.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5A17;
    private static final int SETTINGS_CODE = 0x5A18;

    private List<String> asked;
    private List<String> alreadyGranted;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;

    static void request(Activity activity, List<String> asked, List<String> alreadyGranted, OnPermissionCallback callback) {
        PermissionFragment f = new PermissionFragment();
        f.asked = asked;
        f.alreadyGranted = alreadyGranted;
        f.callback = callback;
        activity.getFragmentManager().beginTransaction().add(f, null).commitAllowingStateLoss();
    }

    static void openSettings(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment f = new PermissionFragment();
        f.asked = permissions;
        f.pageCallback = callback;
        activity.getFragmentManager().beginTransaction().add(f, null).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (pageCallback != null) {
            startActivityForResult(XXPermissions.settingsIntent(activity), SETTINGS_CODE);
        } else if (callback != null) {
            requestPermissions(asked.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>(alreadyGranted);
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    never = true;
                }
            }
        }
        OnPermissionCallback c = callback;
        callback = null;
        detach();
        if (!granted.isEmpty()) {
            c.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            c.onDenied(denied, never);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SETTINGS_CODE || pageCallback == null) {
            return;
        }
        OnPermissionPageCallback c = pageCallback;
        pageCallback = null;
        boolean all = XXPermissions.isGranted(getActivity(), asked);
        detach();
        if (all) {
            c.onGranted();
        } else {
            c.onDenied();
        }
    }

    private void detach() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
