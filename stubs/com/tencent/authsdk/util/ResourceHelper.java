// Stand-in for the Tencent AuthSDK: finds the SDK's resources by type and name in the app's resources
// (Resources.getIdentifier); 0 when the app has no such resource.
package com.tencent.authsdk.util;

import android.content.Context;

public class ResourceHelper {
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }
}
