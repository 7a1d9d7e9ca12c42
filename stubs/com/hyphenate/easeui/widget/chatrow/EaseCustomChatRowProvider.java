/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider), not served:
 * lets a screen give some messages its own row. Types run from 1 to getCustomChatRowTypeCount()-1; 0 = default row. */
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
