/*
 * Single-choice dialog for choosing how the user relates to another person being verified, using
 * eight text options and a submit button. Each option tap calls resetOptions to clear all eight,
 * highlights the tapped view, and stores its code and displayed label. Submit hands that pair to
 * RealNameListener.onSelected and closes, or shows a toast if nothing has been picked. The views
 * are bound in initViews after onCreate sets the layout, so the fields are null before the dialog
 * is first shown. Selection state lives in the dialog instance, so showing the same instance again
 * keeps the last choice.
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

/**
 * 智能门卡：他人认证的额外信息：何种关系？
 */

public class EcRealNameOthersDialog extends Dialog implements View.OnClickListener {

    private TextView fmTextView, znTextView, qsTextView, pyTextView, tsTextView;//父母 子女 亲属  朋友  同事
    private TextView otherTextView;//其他
    private TextView poTextView, ljTextView;//配偶  邻居
    private Button submitButton;

    /**
     * -1 marks no choice, and taps set 0 to 5, 7 or 8; 6 is never produced. Nothing resets it to
     * -1, so once a choice is made the submit check always passes.
     */
    private int selectedType = -1;
    /**
     * Copied from the tapped view's text, so it follows whatever the layout displays rather than
     * the numeric code.
     */
    private String selectedRelation = "";

    private Context context;
    private RealNameListener listener;

    public EcRealNameOthersDialog(Context context, RealNameListener listener, int style) {
        super(context, style);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ec_real_name_others2);
        // Widens the window to the full screen width, with the height wrapping the content.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    public void initViews(){
        fmTextView = findViewById(R.id.text_fm);
        znTextView = findViewById(R.id.text_zn);
        qsTextView = findViewById(R.id.text_qs);
        pyTextView = findViewById(R.id.text_py);
        tsTextView = findViewById(R.id.text_ts);
        otherTextView = findViewById(R.id.text_other);
        submitButton = findViewById(R.id.btn_submit);
        // poTextView and ljTextView are bound and wired like the others. resetOptions must cover
        // them too, or a previous highlight on one of them would remain.
        poTextView = findViewById(R.id.text_po);
        ljTextView = findViewById(R.id.text_lj);

        fmTextView.setOnClickListener(this);
        znTextView.setOnClickListener(this);
        qsTextView.setOnClickListener(this);
        pyTextView.setOnClickListener(this);
        tsTextView.setOnClickListener(this);
        otherTextView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        poTextView.setOnClickListener(this);
        ljTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_fm:
                // Clearing first keeps exactly one option highlighted. Without it, the previous
                // choice would still be drawn as selected while the fields point at the new one.
                resetOptions();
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
            case R.id.text_ts:
                resetOptions();
                tsTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                tsTextView.setTextColor(Color.parseColor("#ffffff"));
                // Code 4 belongs to text_ts, which EcCardTypeDialog does not offer.
                selectedType = 4;
                selectedRelation = tsTextView.getText().toString();
                break;
            case R.id.text_other:
                resetOptions();
                otherTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                otherTextView.setTextColor(Color.parseColor("#ffffff"));
                selectedType = 5;
                selectedRelation = otherTextView.getText().toString();
                break;
            case R.id.text_po:
                resetOptions();
                poTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                poTextView.setTextColor(Color.parseColor("#ffffff"));
                // Codes jump from 5 to 7 here, so a caller mapping codes must not assume a
                // continuous range.
                selectedType = 7;
                selectedRelation = poTextView.getText().toString();
                break;
            case R.id.text_lj:
                resetOptions();
                ljTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                ljTextView.setTextColor(Color.parseColor("#ffffff"));
                selectedType = 8;
                selectedRelation = ljTextView.getText().toString();
                break;
            case R.id.btn_submit:
                // Example: tapping text_lj and then submit gives onSelected that view's label and
                // 8, and the dialog closes after the listener returns.
                if(selectedType != -1){
                    // The listener runs before dismiss, so an exception thrown there leaves the
                    // dialog open.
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

    /**
     * Receives the displayed label and its numeric code, and is called only from submit, at most
     * once per submit tap.
     */
    public interface RealNameListener{
        void onSelected(String relation, int type);
    }

    /**
     * Sets all eight options back to the plain drawable and #8c8c8c text. onClick applies the new
     * selection's highlight after this call.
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
        tsTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        tsTextView.setTextColor(Color.parseColor("#8c8c8c"));
        otherTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        otherTextView.setTextColor(Color.parseColor("#8c8c8c"));

        poTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        poTextView.setTextColor(Color.parseColor("#8c8c8c"));
        ljTextView.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        ljTextView.setTextColor(Color.parseColor("#8c8c8c"));
    }
}
