/*
 * Builds a payment page URL from the map's userId and money, draws it as a QR code sized by the
 * screen width and shows it as the image view's background. Tapping the image reports (TOLOGIN,
 * 200) to an OnPayEwmClickListener and closes. map and the listener come from the four-argument
 * constructor and are needed in init and on click.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.zxing.EncodingHandler;
import com.google.zxing.WriterException;

import java.util.Map;

/**
 * Description: 定义dialog--支付二维码
 */

public class PayEWMDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnPayEwmClickListener mListener;
    private ImageView img_ewm;
    private Map<String, String> map;
    private String TOLOGIN = "1";

    public PayEWMDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PayEWMDialog(Context context, OnPayEwmClickListener mListener, int theme, Map<String, String> map) {
        super(context, theme);
        this.context = context;
        this.mListener = mListener;
        this.map = map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pay_ewm);
        init();
    }

    /**
     * 初始化界面控件
     */
    public void init() {
        img_ewm = (ImageView) findViewById(R.id.img_ewm);
        img_ewm.setOnClickListener(this);
        String userId = map.get("userId");
        String money = map.get("money");
        // The values are joined without URL encoding. For example, money "10" and userId "42" give
        // HttpUtil.url + "/apk/pay4anotherhelp.html?money=10&userId=42". A missing key is written
        // as the text null.
        String ewmurl = HttpUtil.url + "/apk/pay4anotherhelp.html?money=" + money + "&userId=" + userId;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The screen width in pixels is passed as the size argument to the QR encoder.
        int width = wm.getDefaultDisplay().getWidth();
        Bitmap qrcode;
        try {
            qrcode = EncodingHandler.createQRCode(ewmurl, width);
            Drawable drawable = new BitmapDrawable(qrcode);
            img_ewm.setBackground(drawable);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ewm:
                mListener.getText(TOLOGIN, 200);
                this.dismiss();
                break;
        }
    }

    /**
     * Receives "1" with code 200 when the QR image is tapped.
     */
    public interface OnPayEwmClickListener {
        void getText(String text, int code);
    }
}
