/*
 * Shows a list of LockInfoBean entries in a dialog and reports the tapped entry to an
 * OnLockClickListener, then closes. The list and the listener both come from the four-argument
 * constructor. onCreate inflates the layout, widens the window and then calls init, which binds
 * the list through a LocklistAdapter. A cancel view closes the dialog without calling the
 * listener.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.LocklistAdapter;
import com.jalrivik.model.LockInfoBean;

import java.util.ArrayList;

/**
 * Description: 定义dialog--锁定名单
 */

public class LocklistDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnLockClickListener mListener;
    private ListView lv_locklist;
    private ArrayList<LockInfoBean> lockInfoBeen;
    private LocklistAdapter adapter;

    /**
     * This constructor sets neither the list nor the listener, yet init and item taps both read
     * them.
     */
    public LocklistDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LocklistDialog(Context context, OnLockClickListener mListener, ArrayList<LockInfoBean> lockInfoBeen, int theme) {
        super(context,theme);
        this.context = context;
        this.mListener = mListener;
        this.lockInfoBeen= lockInfoBeen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_locklist);
        // This runs after setContentView, so the window spans the screen width and its height
        // follows the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        init();
    }

    /**
     * 初始化界面控件
     */
    public void init() {
        findViewById(R.id.text_cancel).setOnClickListener(this);
        lv_locklist = (ListView) findViewById(R.id.lv_locklist);
        // The adapter gets the same list object that the item-click handler indexes, so a row's
        // position maps directly to an entry.
        adapter=new LocklistAdapter(lockInfoBeen,context);
        lv_locklist.setAdapter(adapter);
        lv_locklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                mListener.getItem(lockInfoBeen.get(position),position);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.text_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * This callback receives the chosen entry and its zero-based row position.
     */
    public interface OnLockClickListener {
        void getItem(LockInfoBean item,int position);
    }
}
