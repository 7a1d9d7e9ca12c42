/*
 * Guards the splash screen: it reads whether startup has been recorded, shows a privacy-consent
 * dialog until the user agrees, and lists runtime permissions still missing. Consent is stored as
 * the string "true" under key "agree" in the "Privacy_Policy" preferences, and both isAgreePolicy
 * overloads and agreePolicy read that one value. Once it is stored, agreePolicy answers at once
 * without a dialog. agreePolicy reports through a ModelCallBack: onResponse(null) when the user
 * agrees, and onFail only after the user refuses twice. checkPermissions only reports which
 * permissions are missing, and requesting them is left to the caller.
 */
package com.jalrivik.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.application.BaseApplication;
import com.jalrivik.chartview.ScreenUtils;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashPresenter {
    private final Context mContext;

    public SplashPresenter(Context context) {
        mContext = context;
    }

    public boolean isStartUp() {
        //判断有无开机
        String startupStatus = BaseApplication.isSdkInit ? DataUtil.getUserData("startupStatus") : "0";
        LogUtil.e("SplashActivity.get" , startupStatus);
        return startupStatus.equals("1") ? true : false;
    }

    public static boolean isAgreePolicy(Context context){
        // Falls back to "false" when nothing was saved, so a fresh install counts as not agreed.
        String agree = SPUtil.getData(context, "Privacy_Policy", "agree", "false");
        return agree.equals("true") ? true : false;
    }

    public boolean isAgreePolicy(){
        return isAgreePolicy(mContext);
    }

    /**
     * ctx hosts the dialogs while the agreement flag is read and written through mContext; url is
     * linked from the privacy-policy title and serverUrl from the service-agreement title.
     */
    public void agreePolicy(Context ctx, String url, String serverUrl, ModelCallBack<Void> callBack) {
        // Already agreed: the callback fires synchronously and no dialog is shown.
        if(isAgreePolicy(mContext)) {
            callBack.onResponse(null);
            return;
        }
        DialogUtil.dialog(ctx, R.layout.dialog_main_1, false, new DialogUtil.OnShowViewListener() {
            @Override
            public void onShow(DialogInterface dialog, View view) {
                ((TextView)view.findViewById(R.id.tv1)).setText("温馨提示");
                TextView contentView = (TextView) view.findViewById(R.id.tvContent);
                {
                    contentView.setTextColor(Color.parseColor("#333333"));
                    contentView.setTextSize(13);
                    contentView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);;
                    //设置说明
                    SpannableString spannable = new SpannableString("用户您好，感谢您对青禾网络的信任！我们依据最新的监管要求，更新了" +
                            "《服务协议》" +
                            "《隐私权政策》" +
                            "，特向您说明如下：\n" +
                            "1，为向您提供手机蓝牙开门，门禁卡开门、刷脸开门等功能，我们会收集、使用必要的信息；\n" +
                            "2，本APP使用了第三方百度地图提供的功能展示地图和定位获取经纬度，百度地图服务需要向拓展卡写入和读取地图数据；\n" +
                            "3，基于您的明示授权，我们会获取您的手机号，照片，身份证拍照，手机标识信息等，您有权拒绝或取消授权；\n" +
                            "4，我们会使用业界先进的措施加密您的信息，以保护您的信息安全；\n" +
                            "5，未经您同意，我们不会从第三方处获取、共享或向其提供您的信息.");
                    //设置部分文字点击事件
                    ClickableSpan viewAgreement = new URLSpan(serverUrl);
                    // Offsets are character positions in the text above: 32 to 38 covers the six
                    // characters of 《服务协议》 and 38 to 45 the seven of 《隐私权政策》. Any edit to the text
                    // before or inside those titles must shift these numbers.
                    spannable.setSpan(viewAgreement, 32, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 32, 38, Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
                    ClickableSpan viewPrivarcy = new URLSpan(url);
                    spannable.setSpan(viewPrivarcy, 38, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 38, 45, Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
                    try {
                        contentView.setText(spannable);
                        // Caps the text at half the screen height; LinkMovementMethod is what
                        // makes the URLSpans respond to taps.
                        contentView.setMaxHeight(ScreenUtils.getScreenHeight(mContext) / 2);
                        contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                TextView tvCancel = (TextView) view.findViewById(R.id.btnCancel);
                TextView tvOk = (TextView) view.findViewById(R.id.btnOk);
                tvCancel.setText("不同意");
                tvOk.setText("同意");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Refusing opens a second dialog from the same layout instead of failing
                        // at once.
                        DialogUtil.dialog(ctx, R.layout.dialog_main_1, false, new DialogUtil.OnShowViewListener() {
                            @Override
                            public void onShow(DialogInterface dialog, View view) {
                                TextView title =  view.findViewById(R.id.tv1);
                                title.setText("您需要同意本隐私权政策\n才能正常使用青禾App提供的功能");
                                title.setTextSize(17);
                                TextView tvContent =  view.findViewById(R.id.tvContent);
                                tvContent.setText("若您不同意隐私权政策，很遗憾我们将无法为您提供服务");
                                tvContent.setTextSize(14);
                                tvContent.setTextColor(Color.parseColor("#666666"));

                                TextView tvCancel = (TextView) view.findViewById(R.id.btnCancel);
                                TextView tvOk = (TextView) view.findViewById(R.id.btnOk);
                                tvCancel.setText("仍不同意");
                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Only this second refusal reports failure, and nothing is
                                        // saved, so the next call to agreePolicy shows the dialogs
                                        // again.
                                        callBack.onFail(new ModelException("用户拒绝同意隐私策略"));
                                    }
                                });
                                tvOk.setText("查看协议");
                                tvOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Restarts the flow from the top with the same callback;
                                        // since nothing has been saved, the stored-flag check
                                        // fails and the first dialog appears again.
                                        agreePolicy(ctx, url, serverUrl, callBack);
                                    }
                                });
                            }
                        });
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Saved before the callback, so code run from onResponse already sees
                        // isAgreePolicy as true.
                        SPUtil.saveData(mContext, "Privacy_Policy", "agree", "true");
                        callBack.onResponse(null);
                    }
                });
            }
        });
    }


    /**
     * 检查权限
     */
    public Pair<Boolean, String[]> checkPermissions() {
        // checkSelfPermission exists from API 23; below that, permissions are granted at install,
        // so the method reports everything as granted.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            //拓展卡
            if (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // When nothing is missing the result is (true, null), so callers must not read the
            // array when the flag is true.
            if (permissions.size() == 0)
                return new Pair<>(true, null);
            // Otherwise the array holds only the missing permissions in check order; for example,
            // with only location and write storage denied it is [ACCESS_FINE_LOCATION,
            // WRITE_EXTERNAL_STORAGE].
            String[] tmp = new String[permissions.size()];
            permissions.toArray(tmp);
            return new Pair<>(false, tmp);
        }
        return new Pair<>(true, null);
    }
}
