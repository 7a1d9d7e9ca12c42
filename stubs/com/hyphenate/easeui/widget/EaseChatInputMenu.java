/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.EaseChatInputMenu), not served: the chat screen's
 * input area: the primary row, the emoji panel and the "+" panel. Built in code. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

public class EaseChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    protected final EaseChatPrimaryMenu primaryMenu;
    protected final EaseEmojiconMenu emojiconMenu;
    protected final EaseChatExtendMenu chatExtendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        primaryMenu = new EaseChatPrimaryMenu(context);
        emojiconMenu = new EaseEmojiconMenu(context);
        chatExtendMenu = new EaseChatExtendMenu(context);
        emojiconMenu.setVisibility(GONE);
        chatExtendMenu.setVisibility(GONE);
        addView(primaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(emojiconMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(chatExtendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        primaryMenu.sendButton.setOnClickListener(v -> {
            String s = primaryMenu.editText.getText().toString();
            if (!TextUtils.isEmpty(s) && listener != null) {
                primaryMenu.editText.setText("");
                listener.onSendMessage(s);
            }
        });
        primaryMenu.moreButton.setOnClickListener(v -> {
            emojiconMenu.setVisibility(GONE);
            chatExtendMenu.setVisibility(chatExtendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
        });
        primaryMenu.emojiButton.setOnClickListener(v -> {
            chatExtendMenu.setVisibility(GONE);
            emojiconMenu.setVisibility(emojiconMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
        });
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenu.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                if (emojicon.getEmojiText() != null) {
                    primaryMenu.onTextInsert(emojicon.getEmojiText());
                }
            }

            @Override
            public void onDeleteImageClicked() {
                int end = primaryMenu.editText.getSelectionStart();
                if (end > 0) {
                    primaryMenu.editText.getEditableText().delete(end - 1, end);
                }
            }
        });
    }

    /** Everything is set up in the constructor. */
    public void init() {
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public EaseEmojiconMenu getEmojiconMenu() {
        return emojiconMenu;
    }

    public EaseChatExtendMenu getExtendMenu() {
        return chatExtendMenu;
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        chatExtendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        chatExtendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    public void hideExtendMenuContainer() {
        chatExtendMenu.setVisibility(GONE);
        emojiconMenu.setVisibility(GONE);
    }

    public void insertText(String text) {
        primaryMenu.onTextInsert(text);
    }

    /** Closes an open panel first; true when there was none (back may leave the screen). */
    public boolean onBackPressed() {
        if (chatExtendMenu.getVisibility() == VISIBLE || emojiconMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }
}
