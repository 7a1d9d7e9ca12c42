/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.EaseChatExtendMenu), not served: the "+" panel of
 * the chat screen, one button per registered item. Built in code. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class EaseChatExtendMenu extends LinearLayout {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, android.view.View view);
    }

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void registerMenuItem(String name, int drawableRes, final int itemId, final EaseChatExtendMenuItemClickListener listener) {
        Button b = new Button(getContext());
        b.setText(name);
        if (drawableRes != 0) {
            b.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        }
        b.setTag(itemId);
        b.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(itemId, v);
            }
        });
        addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        registerMenuItem(getContext().getString(nameRes), drawableRes, itemId, listener);
    }
}
