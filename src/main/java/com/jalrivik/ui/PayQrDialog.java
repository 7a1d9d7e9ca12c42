/*
 * Shows a QR code for a pay-for-another page. initViews builds a URL from AppConfig.apiBaseUrl
 * plus the money and userId entries of the params map, encodes it at the screen width and sets the
 * result as the image background. Tapping the image sends payType "1" with code 200 to PayCallback
 * and closes the dialog.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.util.AppConfig;
import com.jalrivik.zxing.EncodingHandler;
import com.google.zxing.WriterException;

import java.util.Map;

public class PayQrDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private PayCallback listener;

    private Map<String,String>  params;
    private String payType = "1";

    private ImageView qrImage;

    public PayQrDialog(Context context, PayCallback listener, int theme, Map<String,String> params) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_ewm);
        initViews();
    }

    public void initViews() {
        qrImage = (ImageView)findViewById(R.id.img_ewm);
        qrImage.setOnClickListener(this);

        String userId = params.get("userId");
        String money = params.get("money");
        // A missing map entry is concatenated as the text null, e.g. with no money key the query
        // reads money=null.
        String url = AppConfig.apiBaseUrl + "/apk/pay4anotherhelp.html?money="+money+"&userId="+userId;

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
        // The display width in pixels sets the bitmap size, so the QR code spans the width of the
        // screen.
        int width = wm.getDefaultDisplay().getWidth();  
        try {
            Bitmap qrBitmap = EncodingHandler.createQRCode(url, width);
            qrImage.setBackground(new BitmapDrawable(qrBitmap));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ewm:
                listener.onSelected(payType, 200);
                dismiss();
                break;

        }
    }

    public interface PayCallback {
        public void onSelected(String value,int mode);
    }
}
