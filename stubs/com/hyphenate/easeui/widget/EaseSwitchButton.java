/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.EaseSwitchButton), not served: an on/off switch
 * whose state the screen sets (openSwitch/closeSwitch). Built in code. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EaseSwitchButton extends FrameLayout {
    private final TextView face;
    private boolean open;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        face = new TextView(context);
        face.setGravity(Gravity.CENTER);
        face.setPadding(16, 4, 16, 4);
        addView(face, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show();
    }

    private void show() {
        face.setText(open ? "ON" : "OFF");
        face.setBackgroundColor(open ? 0xFF4CAF50 : 0xFFBDBDBD);
    }

    public boolean isSwitchOpen() {
        return open;
    }

    public void openSwitch() {
        open = true;
        show();
    }

    public void closeSwitch() {
        open = false;
        show();
    }
}
