/*
 * Displays a door password and lets the user share it as a WeChat text or by SMS; the close row
 * only dismisses. Both share paths build a message from the password, its usage scope and its
 * expiry time, each with its own wording. The dialog stays open after sharing. The SMS goes
 * through FriendHelper.sendSms to the phone number given to the constructor.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.FriendHelper;
import com.jalrivik.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PwdKeyDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView contentText;
    private String doorPassword = "";
    private String usage = "";
    private String expireTime ;
    private String phone = "";

    public PwdKeyDialog(Context context, int theme, String doorPassword, String phone, String usage, String expireTime) {
        super(context, theme);
        this.context = context;
        this.doorPassword = doorPassword;
        this.phone = phone;
        this.usage = usage;
        this.expireTime= expireTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pwd_key);
        initViews();
    }

    public void initViews() {
        contentText = (TextView) findViewById(R.id.text_content);
        contentText.setText(doorPassword);
        findViewById(R.id.rel_close).setOnClickListener(this);
        findViewById(R.id.img_wx).setOnClickListener(this);
        findViewById(R.id.img_msg).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_close:
                dismiss();
                break;
            case R.id.img_wx:
                // The WeChat text puts the password and the usage scope in brackets, states one
                // use per door, and appends the expiry time.
                String shareContent = "您的开门密码：【" +  doorPassword + "】，可适用于 【" +usage + "】使用，每个门仅限一次，过期时间："+ expireTime + "【示例门禁】";
                shareToWeChat(shareContent);
                break;
            case R.id.img_msg:
               
                // The SMS text is shorter: the usage in angle brackets, followed by the password
                // and the expiry.
                shareContent = "<" + usage + ">" + "动态开门密码:" + doorPassword + "，过期时间：" + expireTime + "【示例门禁】";
                FriendHelper.sendSms(phone, shareContent, context);
                break;
        }
    }

    /**
     * Sends the text as a WeChat message request. If WeChat is not installed, it dismisses any
     * progress dialog held by DialogHelper, shows a toast and returns without sending.
     */
    private void shareToWeChat(String shareContent) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (api.isWXAppInstalled() == false) {
            DialogHelper.dismissProgress();
            ToastUtil.showToast(context, "您还没有安装微信app，请先下载安装微信app！");
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareContent;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareContent;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // Scene 0 is the WeChat SDK's chat-session scene, so the text goes to a chat rather than
        // to moments or favorites.
        req.scene = 0;

        api.sendReq(req);

    }

    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, e.g. "text" at 1000 ms gives
        // "text1000". A null type yields just the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }
}
