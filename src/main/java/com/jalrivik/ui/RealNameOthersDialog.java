/*
 * Full-width dialog for picking one relationship from nine text options and submitting it. Each
 * option tap first calls clearSelection to reset all nine to the grey unselected style. It then
 * highlights the tapped option and records its index and displayed text, so at most one option is
 * highlighted at a time. The submit button passes the recorded text and index to
 * RelationSelectListener and dismisses, but only if a choice was made. Otherwise it shows a toast
 * and keeps the dialog open.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.ToastUtils;

/**
 * 选择与持卡人关系的对话框
 */
public class RealNameOthersDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView textRelation0;
    private TextView textRelation1;
    private TextView textRelation2;
    private TextView textRelation3;
    private TextView textRelation4;
    private TextView textRelationOther;
    private Button btnSubmit;

    /**
     * Starts at -1 and changes only when an option is tapped. Submit checks this value, not the
     * text.
     */
    private int selectedIndex = -1;// -1：未选择
    /**
     * Taken from the tapped view's displayed text, so it follows whatever label the layout gives
     * that option.
     */
    private String selectedRelation = "";
    private RelationSelectListener listener;
    /**
     * Fields 6, 7 and 8 join fields 0 to 4 and Other. The number in each field name matches the
     * index it records; Other records 5.
     */
    private TextView textRelation6;
    private TextView textRelation7;
    private TextView textRelation8;

    public RealNameOthersDialog(Context context, RelationSelectListener listener,
                                int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Inflates the layout and widens the window before initViews looks up the option views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ec_real_name_others);

        // Stretches the window to the screen width and wraps its height.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        initViews();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // Every option view and the submit button get this dialog as their click listener. onClick
        // tells them apart by view id.
        textRelation6 = findViewById(R.id.text_zj);
        textRelation0 = findViewById(R.id.text_fm);
        textRelation1 = findViewById(R.id.text_zn);
        textRelation2 = findViewById(R.id.text_qs);
        textRelation3 = findViewById(R.id.text_py);
        textRelation4 = findViewById(R.id.text_ts);
        textRelationOther = findViewById(R.id.text_other);
        btnSubmit = findViewById(R.id.btn_submit);

        textRelation7 = findViewById(R.id.text_po);
        textRelation8 = findViewById(R.id.text_lj);

        textRelation6.setOnClickListener(this);
        textRelation0.setOnClickListener(this);
        textRelation1.setOnClickListener(this);
        textRelation2.setOnClickListener(this);
        textRelation3.setOnClickListener(this);
        textRelation4.setOnClickListener(this);
        textRelationOther.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        textRelation7.setOnClickListener(this);
        textRelation8.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every option case follows one pattern: clear all options, apply the highlighted
            // background with white text, then store the index and label. For example, tapping
            // text_zj gives index 6 and that view's label.
            case R.id.text_zj:
                clearSelection();
                // The highlight uses the _h background drawable with white text. clearSelection
                // uses the plain drawable with grey text.
                textRelation6.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                textRelation6.setTextColor(Color.parseColor("#ffffff"));
                selectedIndex = 6;
                selectedRelation = textRelation6.getText().toString();
                break;
            case R.id.text_fm:
                clearSelection();
                textRelation0.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                textRelation0.setTextColor(Color.parseColor("#ffffff"));
                selectedIndex = 0;
                selectedRelation = textRelation0.getText().toString();
                break;
            case R.id.text_zn:
                clearSelection();
                textRelation1.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                textRelation1.setTextColor(Color.parseColor("#ffffff"));
                selectedIndex = 1;
                selectedRelation = textRelation1.getText().toString();
                break;
            case R.id.text_qs:
                clearSelection();
                textRelation2.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                textRelation2.setTextColor(Color.parseColor("#ffffff"));
                selectedIndex = 2;
                selectedRelation = textRelation2.getText().toString();
                break;
            case R.id.text_py:
                clearSelection();
                textRelation3.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                textRelation3.setTextColor(Color.parseColor("#ffffff"));
                selectedIndex = 3;
                selectedRelation = textRelation3.getText().toString();
                break;
            case R.id.text_ts:
                clearSelection();
                textRelation4.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                textRelation4.setTextColor(Color.parseColor("#ffffff"));
                selectedIndex = 4;
                selectedRelation = textRelation4.getText().toString();
                break;

            // Other records index 5, which fills the gap between 4 and 6.
            case R.id.text_other:
                clearSelection();
                textRelationOther.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                textRelationOther.setTextColor(Color.parseColor("#ffffff"));
                selectedIndex = 5;
                selectedRelation = textRelationOther.getText().toString();
                break;

            case R.id.text_po:
                clearSelection();
                textRelation7.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                textRelation7.setTextColor(Color.parseColor("#ffffff"));
                selectedIndex = 7;
                selectedRelation = textRelation7.getText().toString();
                break;
            case R.id.text_lj:
                clearSelection();
                textRelation8.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                textRelation8.setTextColor(Color.parseColor("#ffffff"));
                selectedIndex = 8;
                selectedRelation = textRelation8.getText().toString();
                break;

            case R.id.btn_submit:
                // Before any tap, selectedIndex is -1, so submit only shows the toast. After
                // tapping text_po, submit sends (label of text_po, 7) and closes.
                if (selectedIndex != -1) {
                    listener.onRelationSelected(selectedRelation, selectedIndex);
                    dismiss();
                } else {
                    // The dialog stays open so the user can pick an option and submit again.
                    ToastUtils.showToast(context, "请选择你与持卡人关系！");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Resets all nine options to the plain background and grey text. It leaves selectedIndex and
     * selectedRelation unchanged, because each option case overwrites them right after calling
     * this.
     */
    public void clearSelection() {
        textRelation6.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        textRelation6.setTextColor(Color.parseColor("#8c8c8c"));
        textRelation0.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        textRelation0.setTextColor(Color.parseColor("#8c8c8c"));
        textRelation1.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        textRelation1.setTextColor(Color.parseColor("#8c8c8c"));
        textRelation2.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        textRelation2.setTextColor(Color.parseColor("#8c8c8c"));
        textRelation3.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        textRelation3.setTextColor(Color.parseColor("#8c8c8c"));
        textRelation4.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        textRelation4.setTextColor(Color.parseColor("#8c8c8c"));
        textRelationOther.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        textRelationOther.setTextColor(Color.parseColor("#8c8c8c"));
        textRelation7.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        textRelation7.setTextColor(Color.parseColor("#8c8c8c"));
        textRelation8.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        textRelation8.setTextColor(Color.parseColor("#8c8c8c"));
    }

    /**
     * flag carries the option index, 0 to 8, as recorded in onClick.
     */
    public interface RelationSelectListener {
        void onRelationSelected(String relationStr, int flag);
    }

}
