/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.EaseChatPrimaryMenu), not served: the input row
 * of the chat screen (emoji key, text field, "+" key, send). Built in code. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatPrimaryMenu extends LinearLayout {
    final Button emojiButton;
    final EditText editText;
    final Button moreButton;
    final Button sendButton;

    public EaseChatPrimaryMenu(Context context) {
        this(context, null);
    }

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        emojiButton = new Button(context);
        emojiButton.setText("☺");
        editText = new EditText(context);
        editText.setId(android.R.id.edit);
        moreButton = new Button(context);
        moreButton.setText("+");
        sendButton = new Button(context);
        sendButton.setText("发送");
        addView(emojiButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    /** Inserts at the cursor. */
    public void onTextInsert(CharSequence text) {
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getEditableText().insert(start, text);
    }
}
