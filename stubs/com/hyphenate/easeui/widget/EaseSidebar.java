/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.EaseSidebar), not served: the A-Z strip beside a
 * contact list; touching a letter scrolls the list to the first contact under it. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseSidebar extends View {
    static final String[] SECTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public EaseSidebar(Context context) {
        this(context, null);
    }

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) SECTIONS.length;
        paint.setTextSize(Math.max(8f, h * 0.8f));
        for (int i = 0; i < SECTIONS.length; i++) {
            canvas.drawText(SECTIONS[i], getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            int i = (int) (event.getY() / (getHeight() / (float) SECTIONS.length));
            scrollTo(SECTIONS[Math.max(0, Math.min(SECTIONS.length - 1, i))]);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Selects the first list row whose user falls under this letter. */
    public void scrollTo(String letter) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        ListAdapter a = listView.getAdapter();
        int headers = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0;
        for (int pos = headers; pos < a.getCount(); pos++) {
            Object item = a.getItem(pos);
            if (item instanceof EaseUser && letter.equals(((EaseUser) item).getInitialLetter())) {
                listView.setSelection(pos);
                return;
            }
        }
    }
}
