/*
 * Offers three map apps, one per row (rel_tx, rel_bd, rel_gd), for a driving route to the
 * destination in mInfo. A row click checks whether the matching app can run, then either starts
 * its route URI or shows a toast and, when some app handles market links, opens that app's store
 * page. The dialog is dismissed in every case. The rel_tx and rel_gd rows first replace mInfo with
 * the result of MapUtil.bd_decrypt. The rel_bd row instead starts a location client, and
 * MyLocationListenner builds the route from the first fix to the unconverted mInfo, then stops the
 * client.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrivik.activity.R;
import com.jalrivik.model.AddressInfo;
import com.jalrivik.util.MapUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择使用地图的dialog
 */

public class ChooseMapDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private RelativeLayout rel_tx, rel_bd, rel_gd;
    private LocationClient mLocClient;
    /**
     * One listener instance serves the whole dialog and is registered on each client that
     * initLocation creates.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Every row reads this destination, and the rel_tx and rel_gd rows overwrite it with the
     * bd_decrypt result.
     */
    private AddressInfo mInfo;
    public ChooseMapDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ChooseMapDialog(Context context, AddressInfo info, int theme) {
        super(context, theme);
        this.context = context;
        mInfo = info;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_map);
        Window window = ChooseMapDialog.this.getWindow();
        window.setLayout(-1,-2);
        init();
    }
    public  void init(){
        rel_tx=(RelativeLayout) findViewById(R.id.rel_tx);
        rel_bd=(RelativeLayout) findViewById(R.id.rel_bd);
        rel_gd=(RelativeLayout) findViewById(R.id.rel_gd);
        rel_tx.setOnClickListener(this);
        rel_bd.setOnClickListener(this);
        rel_gd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rel_tx:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // From here on, tocoord carries the lat and lng returned by bd_decrypt, not the
                // ones passed in.
                mInfo = MapUtil.bd_decrypt(mInfo.getLat(), mInfo.getLng());
                intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to="+"我的目的地"+"&tocoord=" +mInfo.getLat()+ ","+mInfo.getLng()));
                // This row tests the qqmap intent itself, and resolveActivity returns null when no
                // installed activity accepts it. The other two rows check the installed package
                // list instead.
                if(intent.resolveActivity(context.getPackageManager())!=null){
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context,"您尚未安装腾讯地图",Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.tencent.map");
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // If no app handles market links, the user only sees the toast.
                    if (goMarket.resolveActivity(context.getPackageManager()) != null){
                        context.startActivity(goMarket);
                    }
                }
                // Dismissal happens straight after the click. On the rel_bd row, the route intent
                // starts later from the location callback, through the stored context.
                dismiss();
                break;
            case R.id.rel_bd:
                if (isAvilible(context, "com.baidu.BaiduMap")){
                    // No route intent starts here. It waits for onReceiveLocation.
                    initLocation();
                }else {
                    Toast.makeText(context,"您尚未安装百度地图",Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    if (goMarket.resolveActivity(context.getPackageManager()) != null){
                        context.startActivity(goMarket);
                    }
                }
                dismiss();
                break;
            case R.id.rel_gd:
                if (isAvilible(context, "com.autonavi.minimap")){
                    mInfo = MapUtil.bd_decrypt(mInfo.getLat(), mInfo.getLng());
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    intent1.addCategory(Intent.CATEGORY_DEFAULT);
                    // dlat and dlon take the converted destination, and the rest of the query is
                    // fixed text.
                    intent1.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&dlat="+mInfo.getLat()+
                            "&dlon="+mInfo.getLng()+"&dname="+"我的目的地"+"&dev=0&t=0"));
                    // Started without a resolveActivity check, relying on isAvilible having found
                    // the package just above.
                    context.startActivity(intent1);
                }else{
                    Toast.makeText(context,"您尚未安装高德地图",Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    if (goMarket.resolveActivity(context.getPackageManager()) != null){
                        context.startActivity(goMarket);
                    }
                }
                dismiss();
                break;
        }
    }

    private void initLocation() {
        try {
            // If the client cannot be built, the error is printed and no location request or route
            // follows.
            mLocClient = new LocationClient(context.getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        mLocClient.registerLocationListener(myListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // Fixes arrive as bd09ll, and the route pairs them with mInfo as stored.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setAddrType("all");
        // Requests a fix every 1000 ms. The listener stops the client after the first successful fix,
        // so only one route intent is launched.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is skipped, and the client keeps polling for the next one.
            if (location == null) {
                return;
            }
            try {
                try {
                    // Intent.getIntent parses an intent: URI, where the fragment after # sets the
                    // bdapp scheme and the target package. Origin and destination are given as
                    // latlng pairs.
                    Intent intent1 = Intent.getIntent("intent://map/direction?origin=latlng:"+location.getLatitude()+","+location.getLongitude()+
                            "|name:"+"我的位置"+"&destination=latlng:"+ mInfo.getLat()+","+mInfo.getLng()+"|name:"+"我的目的地"+"&mode=driving&"+
                            "&src=appname"+"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    context.startActivity(intent1); // 启动调用
                } catch (URISyntaxException e) {
                    Log.e("intent", e.getMessage());
                }
                //停止定位
                mLocClient.stop();
                // The stop runs whether or not the URI parsed, because the inner catch only
                // handles URISyntaxException. Clearing the field drops the stopped client.
                mLocClient = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    /**
     * 检查手机上是否安装了指定的软件
     * @param packageName：应用包名
     */
    public static boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //将包名逐一取出，存入packageNames中
        if(packageInfos != null){
            // Copies each installed package name so that contains can test for an exact match. A
            // null package list gives false.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Asks for the one package directly: a found PackageInfo gives true, while
     * NameNotFoundException is printed and leaves the result false.
     */
    public static boolean isInstall(Context context, String packageName){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        boolean isAppInstall = false;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
            if (packageInfo!=null){
                isAppInstall = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isAppInstall;
    }
}
