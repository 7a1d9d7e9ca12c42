package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 选择卡类型的弹框
 */
public class CardDialog extends Dialog implements View.OnClickListener {

    /**
     * Card type picker. Each row reports a label and a type code to the listener, then dismisses.
     */
    private Context context;
    private OnCardClickListener mListener;
    private ImageView img_fucard, img_cicard, img_lincard;
    private RelativeLayout relative_zhucard, relative_fucard, relative_zucard, relative_duancard, relative_cicard, relative_lincard,relative_pincard;
    private TextView text_lincard;
    private int authtype, roomuser;

    public CardDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * authtype chooses which rows are shown. roomuser 1 always hides relative_fucard.
     */
    public CardDialog(Context context, OnCardClickListener onCardClickListener, int themeResId, int authtype, int roomuser) {
        super(context, themeResId);
        this.context = context;
        this.mListener = onCardClickListener;
        this.authtype = authtype;
        this.roomuser = roomuser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        init();
    }

    public void init() {

        img_fucard = findViewById(R.id.img_fucard);
        img_cicard = findViewById(R.id.img_cicard);
        img_lincard = findViewById(R.id.img_lincard);

        relative_zhucard = findViewById(R.id.relative_zhucard);
        relative_fucard = findViewById(R.id.relative_fucard);
        relative_zucard = findViewById(R.id.relative_zucard);
        relative_duancard = findViewById(R.id.relative_duancard);
        relative_cicard = findViewById(R.id.relative_cicard);
        relative_lincard = findViewById(R.id.relative_lincard);
        relative_pincard = findViewById(R.id.relative_pincard);

        relative_zhucard.setOnClickListener(this);
        relative_fucard.setOnClickListener(this);
        relative_zucard.setOnClickListener(this);
        relative_duancard.setOnClickListener(this);
        relative_cicard.setOnClickListener(this);
        relative_lincard.setOnClickListener(this);
        relative_pincard.setOnClickListener(this);

        text_lincard = findViewById(R.id.text_lincard);
        System.out.println("authtype = " + authtype);
        // Rows not named in a branch keep their layout visibility. Any authtype other than 2 to 5
        // leaves the layout as is.
        if (authtype == 2) {
            relative_zhucard.setVisibility(View.VISIBLE);
            relative_fucard.setVisibility(View.VISIBLE);
            relative_zucard.setVisibility(View.VISIBLE);
            relative_cicard.setVisibility(View.GONE);
            relative_lincard.setVisibility(View.GONE);
            text_lincard.setText("7天内有效");
        } else if (authtype == 3) {
            relative_fucard.setVisibility(View.VISIBLE);
            relative_zucard.setVisibility(View.VISIBLE);
            text_lincard.setText("7天内有效");
        } else if (authtype == 4) {
            relative_fucard.setVisibility(View.GONE);
            text_lincard.setText("7天内有效");
        } else if (authtype == 5) {
            relative_fucard.setVisibility(View.GONE);
            relative_zucard.setVisibility(View.GONE);
        }
        // This runs after the authtype branches, so it overrides any of them that showed
        // relative_fucard.
        if (roomuser == 1) {
            relative_fucard.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Type codes: 3 zhucard (string card3), 4 业主卡, 5 租客卡, 6 短期卡, 7 临时卡, 8 单次卡, 9 频次卡.
        // mListener is null with the one-argument constructor, so clicks need the listener
        // constructor.
        switch (v.getId()) {
            case R.id.relative_zhucard:
                mListener.getText(context.getString(R.string.card3), 3);
                dismiss();
                break;
            case R.id.relative_fucard:
                img_fucard.setVisibility(View.VISIBLE);
                mListener.getText("业主卡", 4);
                dismiss();
                break;
            case R.id.relative_zucard:
                mListener.getText("租客卡", 5);
                dismiss();
                break;
            case R.id.relative_duancard:
                mListener.getText("短期卡", 6);
                dismiss();
                break;
            case R.id.relative_pincard:
                setImage();
                mListener.getText("频次卡", 9);
                dismiss();
                break;
            case R.id.relative_cicard:
                img_cicard.setVisibility(View.VISIBLE);
                mListener.getText("单次卡", 8);
                dismiss();
                break;
            case R.id.relative_lincard:
                img_lincard.setVisibility(View.VISIBLE);
                mListener.getText("临时卡", 7);
                dismiss();
                break;
        }
    }

    private void setImage() {
        img_fucard.setVisibility(View.GONE);
        img_cicard.setVisibility(View.GONE);
        img_lincard.setVisibility(View.GONE);
    }

    /**
     * 定义个观察者接口
     */
    public interface OnCardClickListener {
        void getText(String information, int type);
    }

}
