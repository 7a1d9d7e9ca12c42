/*
 * Pops up a two-choice dialog, either creating a card slot or one-key activation, and reports the
 * tapped choice to the caller. onCreate sets the layout, then init looks up both option rows and
 * the outer layout and routes all three clicks to onClick. onClick maps each option row to a label
 * and an index for the listener, then closes the dialog. A tap that reaches the outer layout only
 * closes it.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

/**
 * 创建卡槽、一键激活的弹出框
 */

public class AddECManageDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout relative_add_ec_manage, relative_one_key;// 创建卡槽,一键激活
    private LinearLayout linear_pop;
    private Context context;                  // 上下文对象
    private OnECManageClickListener mListener;  // 监听接口

    public AddECManageDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets mListener, which onClick calls for both option rows.
     */
    public AddECManageDialog(Context context, OnECManageClickListener mListener, int theme) {
        super(context, theme);
        this.context = context;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_ec_manage);

        // init must follow setContentView, since findViewById finds the rows only once the layout
        // is set.
        init();
    }

    public void init() {
        relative_add_ec_manage = (RelativeLayout) findViewById(R.id.relative_add_ec_manage);
        relative_one_key = (RelativeLayout) findViewById(R.id.relative_one_key);
        linear_pop = (LinearLayout) findViewById(R.id.linear_pop);
        relative_add_ec_manage.setOnClickListener(this);
        relative_one_key.setOnClickListener(this);
        linear_pop.setOnClickListener(this);

    }

    /**
     * 设置弹出框的view的监听事件
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_add_ec_manage:  //创建卡槽
                mListener.getText("创建卡槽", 0);
                dismiss();
                break;
            case R.id.relative_one_key:  //一键激活
                // For example, tapping the one-key row sends ("一键激活", 1) to the listener before
                // the dismiss.
                mListener.getText("一键激活", 1);
                dismiss();
                break;
            case R.id.linear_pop: //大的线性布局
                dismiss();
                break;
        }
    }

    /**
     * 监听回调
     */
    public interface OnECManageClickListener {
        void getText(String str, int position);
    }
}
