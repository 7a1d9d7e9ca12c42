/*
 * Shows the user's QR card: name, account, an optional round avatar, and a QR image. The QR
 * encodes a client page link built from the etnum extra and MainActivity.userId. All content comes
 * from the extras map given at construction and is applied once in initViews, which onCreate calls
 * after inflating dialog_ewm. Tapping the QR block closes the dialog. QrCodeListener declares no
 * methods, so nothing is reported back.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.ImageUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.zxing.EncodingHandler;
import com.google.zxing.WriterException;

import java.util.Map;

public class QrCodeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView usernameView;
    private TextView userIdView;
    private String stateFlag = "1";
    private QrCodeListener listener;
    private LinearLayout qrLayout;// 二维码展示模块
    private RoundImageView headView;
    private ImageView qrImage;
    private Map<String, String> extras;


    public QrCodeDialog(Context context, QrCodeListener listener, int theme, Map<String, String> extras) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.extras = extras;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ewm);

        initViews();

    }

    /**
     * 初始化控件
     */
    public void initViews() {
        qrLayout = findViewById(R.id.lin_ewm);
        qrLayout.setOnClickListener(this);
        usernameView = findViewById(R.id.text_username);
        userIdView = findViewById(R.id.text_userid);
        headView = findViewById(R.id.image_set_head);
        qrImage = findViewById(R.id.img_ewm);
        // The name is set only when StringUtils accepts it. Otherwise the layout's own text stays.
        String username = extras.get("username");
        if (StringUtils.isValidString(username)) {
            usernameView.setText(username);
        }
        String etnum = extras.get("etnum");
        // Set without any check. The same value is placed into the link below.
        userIdView.setText(etnum);
        String headIcon = extras.get("headicon");
        // headicon is treated as a Base64 image. It is decoded to a bitmap and cropped to a circle
        // before it becomes the avatar background.
        if (StringUtils.isNotEmpty(headIcon)) {
            Drawable drawable = ImageUtil
                    .toCircle(ImageUtil.decodeBase64Bitmap(headIcon));

            headView.setBackgroundDrawable(drawable);
        }
        // For example, account A1 and user 7 give apiBaseUrl +
        // "/apk/client.html?account=A1&userId=7".
        String codeUrl = AppConfig.apiBaseUrl + "/apk/client.html?account=" + etnum + "&userId=" + MainActivity.userId;
        System.out.println(codeUrl);
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        // The display width in pixels is passed to createQRCode as its size argument.
        int t = display.getWidth();//获取屏幕宽度
        try {
            Bitmap bitmap = EncodingHandler.createQRCode(codeUrl, t);
            qrImage.setBackground(new BitmapDrawable(bitmap));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_ewm:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface QrCodeListener {
    }


}
