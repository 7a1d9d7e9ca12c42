/*
 * Single-choice dialog for picking the user's relation to the card holder from five text options,
 * then submitting it. Each option tap clears every highlight through resetOptions, highlights the
 * tapped option, and records its code and displayed label. Submit passes that pair to
 * CardTypeListener.onSelected and closes, or shows a toast if nothing has been chosen yet. The
 * views exist only after onCreate, so initViews and resetOptions must not run before the dialog is
 * first shown.
 */
package com.jalrivik.ui;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.ToastUtils;

public class EcCardTypeDialog extends Dialog implements View.OnClickListener {

    private TextView fmTextView, znTextView, qsTextView, pyTextView;
    private TextView otherTextView;//其他
    private Button submitButton;

    /**
     * -1 means no choice yet, and the option codes are 0, 1, 2, 3 and 5. No tap sets it back to
     * -1, so a choice stays until another option is tapped.
     */
    private int selectedType = -1;
    /**
     * Read from the tapped view's text at tap time, so it follows whatever label the layout shows.
     */
    private String selectedRelation = "";

    private Context context;
    private CardTypeListener listener;

    public EcCardTypeDialog(Context context, CardTypeListener listener, int style) {
        super(context, style);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ec_card_type);
        // Makes the window span the full width, with its height fitting the content.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    public void initViews(){
        fmTextView = findViewById(R.id.text_fm);
        znTextView = findViewById(R.id.text_zn);
        qsTextView = findViewById(R.id.text_qs);
        pyTextView = findViewById(R.id.text_py);
        otherTextView = findViewById(R.id.text_other);
        submitButton = findViewById(R.id.btn_submit);

        fmTextView.setOnClickListener(this);
        znTextView.setOnClickListener(this);
        qsTextView.setOnClickListener(this);
        pyTextView.setOnClickListener(this);
        otherTextView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_fm:
                resetOptions();
                // The _h drawable with white text marks the selected option; resetOptions puts the
                // others back to the plain drawable with gray text.
                fmTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                fmTextView.setTextColor(Color.parseColor("#ffffff"));
                selectedType = 0;
                selectedRelation = fmTextView.getText().toString();
                break;
            case R.id.text_zn:
                resetOptions();
                znTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                znTextView.setTextColor(Color.parseColor("#ffffff"));
                selectedType = 1;
                selectedRelation = znTextView.getText().toString();
                break;
            case R.id.text_qs:
                resetOptions();
                qsTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                qsTextView.setTextColor(Color.parseColor("#ffffff"));
                selectedType = 2;
                selectedRelation = qsTextView.getText().toString();
                break;
            case R.id.text_py:
                resetOptions();
                pyTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                pyTextView.setTextColor(Color.parseColor("#ffffff"));
                selectedType = 3;
                selectedRelation = pyTextView.getText().toString();
                break;
            case R.id.text_other:
                resetOptions();
                otherTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                otherTextView.setTextColor(Color.parseColor("#ffffff"));
                // This option takes code 5; no option in this dialog yields 4.
                selectedType = 5;
                selectedRelation = otherTextView.getText().toString();
                break;
            case R.id.btn_submit:
                // Example: tapping text_qs and then submit calls onSelected with that view's label
                // and 2. Submitting before any tap shows the toast and leaves the dialog open.
                if(selectedType != -1){
                    listener.onSelected(selectedRelation, selectedType);
                    this.dismiss();
                }else{
                    ToastUtils.showToast(context, "请选择你与持卡人关系！");
                }
                break;
            default:
                break;
        }
    }

    public interface CardTypeListener{
        void onSelected(String relation, int type);
    }

    /**
     * Restores all five options to the unselected drawable and #8c8c8c text. It is called before
     * each new highlight, so only one option is marked at a time.
     */
    public void resetOptions(){
        fmTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        fmTextView.setTextColor(Color.parseColor("#8c8c8c"));
        znTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        znTextView.setTextColor(Color.parseColor("#8c8c8c"));
        qsTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        qsTextView.setTextColor(Color.parseColor("#8c8c8c"));
        pyTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        pyTextView.setTextColor(Color.parseColor("#8c8c8c"));
        otherTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        otherTextView.setTextColor(Color.parseColor("#8c8c8c"));
    }
}
