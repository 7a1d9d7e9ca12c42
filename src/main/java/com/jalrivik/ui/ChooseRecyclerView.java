/*
 * RecyclerView that lets the user toggle item checkboxes by dragging a finger down a 150-pixel
 * strip along its right edge. During a move inside that strip, it toggles the CheckBox of each
 * item the finger enters once and records the new state in positions, keyed by the position stored
 * in the item view's tag. When the finger lifts inside the strip, it passes the whole positions
 * map to the listener. Touches outside the strip go to normal RecyclerView handling.
 */
package com.jalrivik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivik.activity.R;

/*
 * 自定义拖动选择的RecyclerView
 * 
 * */
public class ChooseRecyclerView extends RecyclerView {

    /**
     * Each value is the state an item was toggled to, so an item toggled off is stored as false
     * rather than removed; entries build up across gestures until clecrCheckPositions is called.
     */
    private SparseArray<Boolean> positions = new SparseArray<Boolean>();//  记录已选数据
    private float x;
    private float y;
    /**
     * Last item toggled in the current gesture, so an item is toggled only once while the finger
     * stays on it; reset on UP and CANCEL.
     */
    private View view;
    private View viewFind;
    private int position;
    private OnMoveCheckListener onMoveCheckListener;
    private CheckBox cbFind;

    public void setOnMoveCheckListener(
            OnMoveCheckListener onMoveCheckListener) {
        this.onMoveCheckListener = onMoveCheckListener;
    }

    public ChooseRecyclerView(Context context) {
        super(context);

    }

    public ChooseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnMoveCheckListener {
        /**
         * Receives the live positions map itself, not a copy.
         */
        void OnMoveCheckListener(SparseArray<Boolean> positions);
    }

    public void clecrCheckPositions(){
        positions.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            int eventAction = event.getAction();
            switch (eventAction) {

                case MotionEvent.ACTION_UP://  当你释放手指的时候，触发监听事件  
                    x = event.getX();
                    // With a measured width of 1080, the strip starts at x = 930, so lifting at x
                    // = 1000 notifies the listener and lifting at x = 500 does not.
                    if (x >= getMeasuredWidth() - 150) {
                        if (onMoveCheckListener != null)
                            onMoveCheckListener.OnMoveCheckListener(positions);
                    }
                    view = null;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    view = null;
                    break;
                case MotionEvent.ACTION_MOVE://  滑动时改变选中状态  
                    x = event.getX();
                    y = event.getY();
                    if (x >= getMeasuredWidth() - 150) {
                        try {
                            // Moving onto a different item (including back onto one toggled
                            // earlier) makes it eligible to toggle again.
                            if (this.view != findChildViewUnder(x, y)) {
                                viewFind = findChildViewUnder(x, y); //  获取对应的Item
                                if (viewFind != null) {
                                    // The adapter must set an Integer tag on each item view; any
                                    // other tag throws, and the inner catch lets the event fall
                                    // through to the normal handling.
                                    position = (int) viewFind.getTag();//  获取隐藏好的position ,这个需要在adapter设置下  
                                    // Items without a view with this id are skipped, and view is
                                    // not updated for them.
                                    cbFind = (CheckBox) viewFind.findViewById(R.id.cb_item);
                                    if (cbFind != null) {
                                        boolean oCheck = cbFind.isChecked();
                                        cbFind.setChecked(!oCheck);
                                        positions.put(position, !oCheck ? true : false);//  记录该项
                                        view = viewFind;
                                    }
                                }
                            }
                            // Inside the strip the move is not passed to super.onTouchEvent, so
                            // the list itself does not handle it while the user is selecting.
                            return false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for DOWN events, for moves and releases outside the strip, and after a caught
        // exception.
        return super.onTouchEvent(event);//  处理不是右边的情况  
    }
}
