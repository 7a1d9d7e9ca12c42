/*
 * A menu dialog offering two actions. Each action reports a label and a numeric code to the
 * OptionListener supplied at construction, then closes the dialog. Views are looked up and wired
 * only in onCreate, after the layout is set, so they stay null until the dialog is first shown.
 * Tapping the pop layout closes the dialog without notifying the listener.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

public class AddEcManageDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout addEcManageLayout;//创建卡槽
    private RelativeLayout oneKeyLayout;//一键激活
    private LinearLayout popLayout;
    /**
     * This is never null-checked, so a null listener makes either action tap throw before the
     * dialog closes.
     */
    private OptionListener listener;
    private Context context;

    public AddEcManageDialog(Context context, OptionListener listener, int style) {
        super(context, style);
        this.context= context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_ec_manage);

        initViews();
    }

    public void initViews(){
        addEcManageLayout = findViewById(R.id.relative_add_ec_manage);
        oneKeyLayout = findViewById(R.id.relative_one_key);
        popLayout = findViewById(R.id.linear_pop);

        addEcManageLayout.setOnClickListener(this);
        oneKeyLayout.setOnClickListener(this);
        popLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The codes are fixed: 0 for the first action and 1 for the second. Each is paired with
        // its own label text. The listener runs before dismiss.
        switch (view.getId()){
            case R.id.relative_add_ec_manage:
                listener.onOptionSelected("创建卡槽", 0);
                this.dismiss();
                break;
            case R.id.relative_one_key:
                listener.onOptionSelected("一键激活", 1);
                this.dismiss();
                break;
            case R.id.linear_pop:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    public interface OptionListener {
        void onOptionSelected(String text, int type);
    }
}
