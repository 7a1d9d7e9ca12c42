/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.EaseExpandGridView), not served: a grid that
 * shows all its rows (no scrolling of its own), for use inside a scroll view. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class EaseExpandGridView extends GridView {
    public EaseExpandGridView(Context context) {
        super(context);
    }

    public EaseExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
