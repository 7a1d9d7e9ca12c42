/*
 * A focusable popup menu shown below an anchor view near the right edge of the screen. addItem
 * only collects items and marks the list as stale. The next show builds a fresh adapter over that
 * items list before displaying the window. Row taps go through TitlePopupItemClickListener, which
 * dismisses the popup and reports the chosen item to the listener set with
 * setOnMenuItemClickListener.
 */
package com.jalrivik.chat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrivik.activity.R;
import com.jalrivik.chat.model.PopupMenuItem;

import java.util.ArrayList;

/**
 * <p/>1.声明  TitlePopupWindow  实例
 * <p/>2.使用addItem添加一个标题item
 * <p/>3.使用show方法显示窗口，传入anchor view(弹窗显示的参照物)
 * <p/>4.使用setOnMenuItemClickListener执行点击回调
 */
public class TitlePopupWindow extends PopupWindow {
    private int screenWidth;
    private int screenHeight;
    protected final int margin = 10;
    private Context context;
    private Rect anchorRect = new Rect();// 与此PopupWindow锚定的矩形。
    /**
     * Reused buffer for the anchor's screen coordinates, x then y.
     */
    private final int[] location = new int[2];
    private int gravity = Gravity.NO_GRAVITY;
    private ListView listView;
    private boolean needsRefresh;//是否刷新Adapter
    OnMenuItemClickListener itemClickListener;
    ArrayList<PopupMenuItem> items = new ArrayList<>();

    /**
     * @param context 上下文
     */
    public TitlePopupWindow(Context context, int width, int height) {
        super();
        this.context = context;
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置可以触摸弹出框
        this.setTouchable(true);
        // 设置点击外部可以Dismiss(消失、解散)
        this.setOutsideTouchable(true);
        //获得屏幕信息
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        //设置宽和高
        this.setWidth(width);
        this.setHeight(height);
        this.setBackgroundDrawable(new BitmapDrawable());
        //加载菜单布局
        View root = LayoutInflater.from(this.context).inflate(R.layout.em_widget_title_popwindow, null);
        this.setContentView(root);
        // Must run after setContentView, since it looks up the list inside the content view.
        initList();
    }

    private void initList() {
        listView = (ListView) getContentView().findViewById(R.id.title_list);
        listView.setOnItemClickListener(new TitlePopupItemClickListener(this));
    }

    /**
     * 在哪个view的附近显示
     *
     * @param anchor
     */
    public void show(View anchor) {
        anchor.getLocationOnScreen(location);//获得anchor控件相对屏幕左上角的位置
        anchorRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        // The adapter is rebuilt only when items were added since the last show; if addItem was
        // never called, the list has no adapter.
        if (needsRefresh)
            refreshAdapter();
        // With a 1080-pixel screen and a 400-pixel window, x is 1080 - 10 - 200 = 870; y is the
        // anchor's bottom edge on screen.
        showAtLocation(anchor, gravity, screenWidth - margin - getWidth() / 2, anchorRect.bottom);
    }

    private void refreshAdapter() {
        // The flag is cleared before the adapter is built, so any later addItem call marks the
        // list stale again.
        needsRefresh = false;
        TitleMenuAdapter adapter = new TitleMenuAdapter(this, context, R.layout.em_row_pop_menu, items);
        listView.setAdapter(adapter);
    }

    /**
     * <br/>添加一个Item，下次显示时刷新列表
     *
     * @param item 选项卡
     */
    public void addItem(PopupMenuItem item) {
        // Null items are ignored and do not force a refresh. Items added while the popup is
        // showing appear only at the next show.
        if (item != null) {
            this.items.add(item);
            needsRefresh = true;
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(PopupMenuItem item, int position);
    }

}
