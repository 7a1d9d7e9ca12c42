/*
 * Shows the "about us" settings screen and runs a manual update check. initView wires the row
 * clicks and hides the about block for one channel. initData then picks the version label and app
 * icon by comparing the configured server address. A tap on the version row calls getApkVersion,
 * which fetches a version file, reads its JSON fields and hands them to gotoUpdater. VersionUtil
 * then decides whether to open an update dialog or show an "already latest" toast, while the other
 * rows open contact dialogs or web pages.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.channel.ChannelApp;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.VersionUtil;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人->设置->关于我们
 * @ClassName: SetAboutActivity
 */
public class SetAboutActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "SetAboutActivity";
    private TextView title_text;
    private TextView  text_version;//版本名
    private Context mContext;
    private RelativeLayout  relative_wxnum;
    private ImageView img_app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_about);
        // mContext must be assigned before initView and initData, because initData and the click
        // handlers pass it to dialogs and utilities.
        mContext=this;
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("关于我们");
        text_version = (TextView) findViewById(R.id.text_version);
        img_app=(ImageView)findViewById(R.id.img_app);
        findViewById(R.id.linear_left).setOnClickListener(this);
        findViewById(R.id.relative_version).setOnClickListener(this);
        findViewById(R.id.relative_inform).setOnClickListener(this);
        findViewById(R.id.relative_user_agreement).setOnClickListener(this);
        findViewById(R.id.relative_privacy_policy).setOnClickListener(this);
        relative_wxnum = (RelativeLayout) findViewById(R.id.relative_wxnum);
        relative_wxnum.setOnClickListener(this);

        /**
         *华为渠道，隐藏关于区块
         */
        if(ChannelApp.isHuaWei()){
            findViewById(R.id.rlAbout).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The label suffix depends on an exact string match against HttpUtil.url_server, so any
        // difference such as a trailing slash falls through to the plain label.
        if(HttpUtil.url_server.equals("https://test-server.example:9443")){
            text_version.setText(AppVersion.getVersionName(mContext)+"版本（测试）");
        }else{
            text_version.setText(AppVersion.getVersionName(mContext)+"版本");
        }
        //指定服务器时替换图标并隐藏公众号
        if(HttpUtil.url_server.equals("https://partner-server.example:8443")){
            // For this server the logo is swapped and the official-account row is hidden, so that
            // row's case in onClick cannot be reached from the screen.
            img_app.setBackgroundResource(R.mipmap.client_ilh);
            relative_wxnum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                //关闭Activity
                finish();
                break;
            case R.id.relative_version:
                // The update check runs on every tap, and each tap shows its own loading dialog.
                getApkVersion();
                break;
            case R.id.relative_inform:
                DialogUtil.dialogphone("联系客服", "客服电话", "075500000000", mContext);
                break;
            case R.id.relative_wxnum:
                DialogUtil.dialogWX("微信公众号", "微信号","demo_official", mContext);
                break;
            case R.id.relative_user_agreement:
                WebViewTextActivity.start(mContext, HttpUtil.REGISTERLIEF);
                break;
            case R.id.relative_privacy_policy:
                WebViewTextActivity.start(mContext, HttpUtil.PRIVACYPOLICY);
                break;
        }
    }


    /**
     * 检查更新
     */
    public void getApkVersion(){
        // The loading dialog is dismissed first thing in the callback, for both a 200 status and
        // an error status.
        DialogUtil.showLoadingDialog(mContext);
        // No request parameters are sent; ParserBase turns the reply into a ResponseBase whose
        // statusCode, jsonObject and message the callback reads.
        RequestUtil.sendRequest(mContext, null, new ParserBase(), "/apk/androidversion.txt", new CallBackListener() {
            @Override
            public void onCallBack(String msg, ResponseBase resultObject) {
                DialogUtil.dismissDialog();
                if (resultObject.statusCode == 200) {
                    try {
                        // The reply must contain params.version; a missing object or key throws
                        // JSONException, which is caught below, so the user then sees nothing
                        // beyond the dismissed dialog.
                        JSONObject jsonVersion = resultObject.jsonObject.getJSONObject("params").getJSONObject("version");
                        String yzversion = jsonVersion.getString("yzversion");
                        String yzminversion = jsonVersion.getString("yzminversion");
                        String ip = jsonVersion.getString("httpheader");
                        String apklength = jsonVersion.getString("apklength");
                        LogUtil.e("valueValue02=", "apklength="+apklength+"  yzversion="+yzversion+" yzminversion="+yzminversion+" ip="+ip);
                        // yzminversion is read and logged but not passed on, so only the latest
                        // version, the header value and the length reach the updater.
                        gotoUpdater(yzversion, ip,apklength);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.MyToast(mContext, resultObject.message);

                }
            }
        });

    }

    /**
     * VersionUtil.isUpdateApk checks yzversion; onResponse leads to the update dialog with the
     * same three values, and onFail shows that the app is already current.
     */
    private void gotoUpdater(final String yzversion, final String ip, final String apklength) {
        //版本更新
        VersionUtil.isUpdateApk(yzversion,mContext,new ModelCallBack<Void>() {
            @Override
            public void onResponse(Void v) {
                DialogUtil.updateAPK2(mContext, ip,yzversion,apklength);
            }

            @Override
            public void onFail(ModelException e) {
                ToastUtil.MyToast(mContext, "当前已是最新版本");
            }
        });

    }
}
