/*
 * Activity base that extends the dialog and navigation helpers with per-screen setup. onCreate
 * registers the activity with ActivityStack, keeps it as mContext and locks the screen to
 * portrait; onDestroy removes it from the stack again. Views are looked up through a per-activity
 * id cache, which setOnClickListener also uses, and touches that reach the activity hide the soft
 * keyboard.
 */
package com.jalrivik.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalrivik.model.net.APIFactory;
import com.jalrivik.util.ActivityStack;

public class UIActivity extends AbstractActivity {

    /**
     * Static, so every subclass shares the single instance returned by getInstance.
     */
    public static final APIFactory retrofitUtil = APIFactory.getInstance();
    /**
     * Per-activity cache from view id to the view found for it.
     */
    private SparseArray<View> views = new SparseArray<>();
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        mContext = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is done when no view has focus, because the hide call needs the focused view's
        // window token.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches that no view consumed, so tapping empty space closes the keyboard.
        hideSoftInput();
        return super.onTouchEvent(event);
    }

    /**
     * 控件查询
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null result from findViewById is stored too, but it reads as a miss next time, so
        // missing ids are searched again on every call.
        if (view == null) {
            view = findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置按钮点击事件
     */
    protected void setOnClickListener(View.OnClickListener listener, int... ids) {
        // A call with no ids gives an empty array and the loop does nothing; only an explicit null
        // reaches this return.
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            getView(id).setOnClickListener(listener);
        }
    }
}
