/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.utils.EaseUserUtils), not served: user info through the
 * app's profile provider, and avatars and nicks into views. */
package com.hyphenate.easeui.utils;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.jalrivik.activity.R;

public class EaseUserUtils {

    /** The provider's user, or a plain one with just the name when the provider has none. */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(username);
        return user != null ? user : new EaseUser(username);
    }

    /** Loads the avatar at url; a blank url shows the empty photo. */
    public static void setUserAvatar(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.em_empty_photo);
            return;
        }
        try {
            Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.em_empty_photo).into(imageView);
        } catch (RuntimeException e) {
            imageView.setImageResource(R.drawable.em_empty_photo);
        }
    }

    public static void setUserNick(String username, TextView textView) {
        if (textView != null) {
            textView.setText(getUserInfo(username).getNick());
        }
    }
}
