/*
 * Two-button hint dialog built from the dialog_hint layout. Its message is chosen by an integer
 * type given at construction. onCreate inflates the layout and calls refreshContent, which binds
 * the views, registers the click handlers and sets the text. Types 17 and 21 show the caller's
 * hint string, and type 21 also starts a countdown that keeps the OK area unclickable until it
 * ends. Taps are reported to a HintListener as ("1", 200) for OK or ("2", 300) for cancel, each
 * followed by dismiss.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 提示信息
 */
public class HintDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout okLayout;
    private RelativeLayout noLayout;
    /**
     * Never changed after construction, so OK always reports "1".
     */
    private String choice = "1";
    private HintListener listener;
    private TextView contentView;
    private TextView okText;
    /**
     * Selects the message in refreshContent. Values outside 1 to 21 leave the layout's own text in
     * place.
     */
    private int type = 0;           // 弹窗类型
    /**
     * Read only by types 17 and 21. The four-argument constructor leaves it empty.
     */
    private String hint = "";       // 弹窗内容

    public HintDialog(Context context, HintListener listener, int theme, int type) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    /**
     * Use this form for types 17 and 21, which display hint as the message.
     */
    public HintDialog(Context context, HintListener listener, int theme, int type, String hint) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.hint = hint;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);

        refreshContent();
    }

    /**
     * 更新弹窗内容
     */
    public void refreshContent() {
        // Looks the views up again on every call, so it can only run after setContentView has
        // inflated dialog_hint.
        contentView = findViewById(R.id.text_content);
        okText = findViewById(R.id.text_ok);
        okLayout = findViewById(R.id.relative_ok);
        noLayout = findViewById(R.id.relative_no);
        okLayout.setOnClickListener(this);
        noLayout.setOnClickListener(this);
        if (type == 1) {
            contentView.setText("您确定要更改电子锁密码？");
        } else if (type == 2) {
            contentView.setText("您确定要退出吗？");
        } else if (type == 3) {
            contentView.setText("您确定要更换手机号吗？");
        } else if (type == 4) {
            contentView.setText("您确定要更改密码吗？");
        } else if (type == 5) {
            contentView.setText("您确定要升级版本吗？");
        } else if (type == 6) {
            contentView.setText("您的智能卡密钥过期，是否更新数据？");
        } else if (type == 7) {
            contentView.setText("您确定要删除吗？");
        } else if (type == 8) {
            contentView.setText("检测到您的设备发生了变化，需要重新激活，（否则软件无法正常使用）！");
        } else if (type == 9) {
            contentView.setText("有新版本，您是否更新版本！");
        } else if (type == 10) {
            // Type 10 is the only branch that also changes the text color, here to red.
            contentView.setText("您确定要锁定全部吗，假如锁定全部，所有用户将进不了门，可能导致楼门被暴力破解，炸毁等严重后果，点击确定即表示您同意一人承担所有后果。");
            contentView.setTextColor(Color.RED);
        } else if (type == 11) {
            contentView.setText("您确定要添加钥匙扣授权吗？");
        } else if (type == 12) {
            contentView.setText("请查看钥匙扣红绿灯是否闪亮？");
        } else if (type == 13) {
            contentView.setText("未发现钥匙扣，请确保钥匙扣有电并且贴近手机。");
        } else if (type == 14) {
            contentView.setText("您有新的钥匙未更新到钥匙扣，是否现在更新？");
        } else if (type == 15) {
            contentView.setText("您当月还未缴费，点击确定去缴费。");
        } else if (type == 16) {
            // Builds the message around the card3 string resource, looked up through the stored
            // context.
            contentView.setText("您若删除该" + context.getString(R.string.card3) + "，该房间的所有授权将被删除。");
        } else if (type == 17) {
            contentView.setText(hint);
        } else if (type == 18) {
            contentView.setText("提现前必须实名认证，前往实名认证！");
        } else if (type == 19) {
            contentView.setText("您还未通过实名认证，前往实名认证！");
        } else if (type == 20) {
            contentView.setText("对方请求开门");
        } else if (type == 21) {
            contentView.setText(hint);
            // Each call makes a new timer with a 4000 ms span and 1000 ms ticks. The timer uses
            // the okText and okLayout references set just above.
            new OkCountDownTimer(4000, 1000).start();
        }
    }

    /**
     * Counts down on the OK button. Each tick disables the click area and shows the whole seconds
     * left; onFinish restores the plain label and re-enables clicking.
     */
    class OkCountDownTimer extends CountDownTimer {

        /**
         *
         * 第一个参数：总时间
         * 第二个参数：间隔的时间
         */
        public OkCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //倒计时结束后回调
            okText.setText("确定");
            // setOnClickListener already made the area clickable, so this line undoes the
            // setClickable(false) from onTick.
            okLayout.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            //每间隔一秒回调一下
            okLayout.setClickable(false);
            // Integer division truncates; for example, 2999 ms left shows "(确定2s)".
            okText.setText("(确定" + (millisUntilFinished / 1000) + "s" + ")");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_ok:
                // Reports the choice field rather than a literal, while cancel always passes "2".
                listener.onChoice(choice, 200);
                dismiss();
                break;
            case R.id.relative_no:
                listener.onChoice("2", 300);
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface HintListener {
        void onChoice(String choice, int flag);
    }
}
