/*
 * Runtime-permission helper for Android screens: needPermission maps a feature name to a
 * permission array, and request, request1 and powerTip ask for permissions through XXPermissions
 * and report to a ModelCallBack<Void>, with onResponse(null) for success and
 * onFail(ModelException) otherwise. request turns partial grants and denials into dialog_main_1
 * dialogs that name the missing capabilities via permissionDesc and can lead to the settings page,
 * while request1 reports straight to the callback. A one-element boolean array shared by each
 * request's two callback methods lets only the first outcome reach the caller. Below API 23, or
 * with a null or empty array, both succeed immediately.
 */
package com.jalrivik.model;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.PhoneUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.safecloud.device.openlib.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionModel {
    /**
     * Error code attached to a ModelException by request1 when permissions are permanently denied
     * and by powerTip when the user cancels, letting callers tell these refusals apart from
     * failures that carry only a message.
     */
    public final static int POWER_REFUSE = 100;//拒绝授权
    /**
     * The three shortcuts below look up a fixed feature key in needPermission and pass the array
     * to request, so a partial grant or a denial shows request's dialogs before the callback
     * fails.
     */
    public static void requestContact(Context context,ModelCallBack<Void> callBack) {
        request(context,needPermission("contact"),callBack);
    }
    public static void requestLocation(Context context,ModelCallBack<Void> callBack) {
        request(context,needPermission("location"),callBack);
    }
    public static void requestCamera(Context context,ModelCallBack<Void> callBack) {
        request(context,needPermission("camera"),callBack);
    }

    /**
     * 判断定位服务是否开启
     * @param context
     * @return true 表示开启
     */
    public static boolean isOpenLocService(Context context) {
        // Stays false for a null context, so a missing context reads as location service off.
        boolean result = false;
        if (null!=context){
            LocationManager locationManager
                    = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // 获取GPS
            boolean gps = false;
            boolean network = false;
            // getSystemService may return null, in which case both provider flags stay false.
            if (null!=locationManager){
                gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
            // Either provider is enough, e.g. GPS off with network location on still returns true.
            if(gps || network) {
                // 通过GPS及基站以及WIFI无线定位
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns an intent for the system location settings screen, or null when no activity can
     * handle it or building it throws, so callers must check for null before startActivity.
     */
    public static Intent openGps(Context context) {
        Intent intent = null;
        try {
            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK lets the intent be started from a Context that is not an Activity, which
            // requestBle may be given.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The empty branch keeps the intent; only an intent that resolves to no activity is
            // discarded.
            if (intent.resolveActivity(context.getPackageManager())!= null){
            }else {
                intent = null;
            }
        } catch (Exception e) {
            intent = null;
        }
        return intent;
    }


    /**
     * 授权蓝牙所需权限
     * @param context
     * @param callBack
     */
    public static void requestBle(Context context, ModelCallBack<Void> callBack) {
        // Bluetooth scanning is gated on the location service first: when it is off, this call
        // only shows a dialog and requests no permission, so the caller has to call again after
        // the user returns from settings.
        if (!isOpenLocService(context)){
            DialogUtil.dialog(context, R.layout.dialog_main_1,true,(dialog, dialogView) -> {
                TextView tvNo = dialogView.findViewById(R.id.btnCancel);
                TextView tvContent = dialogView.findViewById(R.id.tvContent);
                TextView tvOk = dialogView.findViewById(R.id.btnOk);
                tvNo.setText("关闭");
                tvOk.setText("确定");
                tvContent.setText("扫描蓝牙设备需要打开位置服务");
                tvOk.setVisibility(View.VISIBLE);
                // OK opens location settings; if no settings screen can be resolved the callback
                // fails asking to turn on location service, otherwise no callback fires on this
                // path.
                tvOk.setOnClickListener((v)-> {
                    dialog.dismiss();
                    Intent intent = openGps(context);
                    if (null==intent){
                        callBack.onFail(new ModelException("需打开位置服务"));
                    }else{
                        context.startActivity(intent);
                    }
                });
                // Close only dismisses the dialog; the callback is not invoked on this path.
                tvNo.setOnClickListener(view -> {
                    dialog.dismiss();
                });
            });
        }else{
            // With location on, ask for the API-dependent Bluetooth set that needPermission
            // returns.
            request(context,needPermission("ble"),callBack);
        }
    }

    /**
     * Returns null for an unrecognized key, and request treats null as nothing to ask, so such a
     * key ends in immediate success.
     */
    public static String[] needPermission(String function) {
        String [] permissions = null;
        switch (function) {
            case "ble":
                // API 31 and above add the Bluetooth scan and connect permissions to both location
                // permissions, while API 23 to 30 ask only for location; the PhoneUtil check runs
                // only when SDK_INT is below 23, and otherwise this branch leaves permissions
                // null.
                if (Build.VERSION.SDK_INT >= 31) {//android12(含)以上
                    permissions = new String[] {
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION};
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    permissions = new String[] {
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    };
                }else if (PhoneUtil.isHarmonyOs_3()) {
                    permissions = new String[] {
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    };
                }
                break;
            case "storage":
                permissions = new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                break;
            case "contact":
                permissions = new String[] {
                        Manifest.permission.READ_CONTACTS
                };
                break;
            case "location":
                permissions = new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };
                break;
            // The camera key asks for external storage read and write along with CAMERA.
            case "camera":
                permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            default:
                break;
        }
        return permissions;
    }

    /**
     * 根据权限名转换成权限描述
     * @param permissionNames
     * @return
     */
    public static String permissionDesc(Set<String> permissionNames) {
        // Maps permission names to readable labels, e.g. {BLUETOOTH_SCAN, ACCESS_FINE_LOCATION}
        // gives 连接附近设备 and 定位, joined as 连接附近设备,定位 in HashSet order, which may vary. Names with no
        // label are dropped, and an empty or unmatched set returns an empty string.
        StringBuilder sb = new StringBuilder();
        // A set, so permissions sharing a label, such as coarse and fine location, yield one
        // entry.
        Set<String> desc = new HashSet<>();
        for (String permission:permissionNames) {
            if (Permission.BLUETOOTH_SCAN.equalsIgnoreCase(permission) || Permission.BLUETOOTH_CONNECT.equalsIgnoreCase(permission)) {
                desc.add("连接附近设备");
            }
            if (Permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permission) || Permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission)) {
                desc.add("定位");
            }
            if (Permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission) || Permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                desc.add("存储");
            }
            if (Permission.CAMERA.equalsIgnoreCase(permission)){
                desc.add("相机");
            }
            if (Permission.READ_CONTACTS.equalsIgnoreCase(permission) || Permission.WRITE_CONTACTS.equalsIgnoreCase(permission)){
                desc.add("读取联系人");
            }
        }
        // Each label gets a leading comma and the first one is cut off below, leaving separators
        // only between labels.
        for (String permission:desc) {
            sb.append(",");
            sb.append(permission);
        }
        if (sb.length()>0){
            return sb.substring(1);
        }else {
            return "";
        }
    }
    /**
     * act serves both as the XXPermissions host and as the dialog context, and only an Activity
     * receives a result back from the settings page.
     */
    public static void request(Context act,String[] permission, ModelCallBack<Void> callBack) {
        // Before API 23 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            callBack.onResponse(null);
        }else{
            if (permission==null || permission.length==0){
                callBack.onResponse(null);
            }else{
                // Set by whichever of onGranted or onDenied runs first; the other then returns
                // without acting, so a partial grant followed by a denial produces only one
                // dialog.
                final boolean [] isResponse = new boolean[]{false};
                XXPermissions.with(act)
                        .permission(permission)
                        .unchecked()
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted, boolean isAll) {
                                if (!isResponse[0]){
                                    isResponse[0] = true;
                                    if (isAll){
                                        callBack.onResponse(null);
                                    }else{
                                        // Collects the permissions asked for but absent from the
                                        // granted list, e.g. asking CAMERA and
                                        // READ_EXTERNAL_STORAGE with only CAMERA granted leaves
                                        // READ_EXTERNAL_STORAGE, described as 存储.
                                        Set<String> needPermission = new HashSet<>();
                                        for (String permission1:permission) {
                                            if (permissionsGranted.contains(permission1)){
                                            }else {
                                                needPermission.add(permission1);
                                            }
                                        }
                                        String permissionDesc = permissionDesc(needPermission);
                                        DialogUtil.dialog(act,R.layout.dialog_main_1,false,(dialog, dialogView) -> {
                                                TextView tvNo = dialogView.findViewById(R.id.btnCancel);
                                                tvNo.setText("关闭");
                                                // This dialog hides its OK button, so close is the
                                                // only way out and it fails the request with 拒绝授权.
                                                dialogView.findViewById(R.id.btnOk).setVisibility(View.GONE);
                                                tvNo.setOnClickListener(view -> {
                                                    dialog.dismiss();
                                                    callBack.onFail(new ModelException("拒绝授权"));
                                                });
                                                TextView view = dialogView.findViewById(R.id.tvContent);
                                                view.setText(String.format("本功能需要(%s)权限",permissionDesc));
                                            });

                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean isSetOkNeverAsk) {
                                if (!isResponse[0]){
                                    isResponse[0] = true;
                                    // Only the denied permissions are described in this dialog.
                                    String permissionDesc = permissionDesc(new HashSet<>(permissions));
                                    DialogUtil.dialog(act,R.layout.dialog_main_1,false,(dialog, dialogView) -> {
                                            TextView tvNo = dialogView.findViewById(R.id.btnCancel);
                                            TextView view = dialogView.findViewById(R.id.tvContent);
                                            TextView tvOk = dialogView.findViewById(R.id.btnOk);
                                            tvNo.setText("关闭");
                                            tvOk.setText("确定");
                                            // A permanent denial offers the settings page;
                                            // otherwise the dialog only explains and close fails
                                            // the request.
                                            if (isSetOkNeverAsk){
                                                view.setText(String.format("是否跳转设置，赋予(%s)权限",permissionDesc));
                                                tvOk.setVisibility(View.VISIBLE);
                                                tvOk.setOnClickListener((v)-> {
                                                    //如果用户选择了拒绝并不在询问，可以跳转到权限设置页，引导用户到设置中手动授权
                                                    if (act instanceof Activity){
                                                        // With an Activity the settings-page result comes
                                                        // back and is mapped to success or a 拒绝授权 failure.
                                                        XXPermissions.startPermissionActivity(((Activity)act), permissions, new OnPermissionPageCallback() {
                                                            @Override
                                                            public void onGranted() {
                                                                callBack.onResponse(null);
                                                            }

                                                            @Override
                                                            public void onDenied() {
                                                                callBack.onFail(new ModelException("拒绝授权"));
                                                            }
                                                        });
                                                    }else{//如果上下文不是activity，只能显示权限设置页面
                                                        XXPermissions.startPermissionActivity(act, permissions);
                                                        // Without an Activity no result comes back, so the
                                                        // callback fails at once with 等待授权 and the caller
                                                        // must check again later.
                                                        callBack.onFail(new ModelException("等待授权"));
                                                    }
                                                    // Dismissed after the settings page is launched,
                                                    // whichever branch ran.
                                                    dialog.dismiss();
                                                });
                                            }else{
                                                view.setText(String.format("本功能需要(%s)权限",permissionDesc));
                                                tvOk.setVisibility(View.GONE);
                                            }
                                            // Close is wired in both cases and fails the request
                                            // with 拒绝授权.
                                            tvNo.setOnClickListener(view1 -> {
                                                dialog.dismiss();
                                                callBack.onFail(new ModelException("拒绝授权"));
                                            });
                                        });
                                }
                            }
                        });
            }
        }

    }

    /**
     * 申请权限并包含权限解释内容
     * @param context
     * @param powerInterpretation
     * @param callBack
     * @param permission
     */
    public static void request1(Context context, String powerInterpretation,ModelCallBack<Void> callBack, String... permission) {
        // The explanation dialog is shown before the request and stays up until an outcome
        // arrives; its button row is hidden.
        final Dialog dlg = DialogUtil.dialogTop(R.layout.dialog_main_1, context, false, new DialogUtil.OnShowViewListener() {
            @Override
            public void onShow(DialogInterface dialog, View dialogView) {
                View viewControl = dialogView.findViewById(R.id.llControl);
                // Each view is looked up and set only if found, so a layout lacking one of them
                // still works.
                if (viewControl!=null){
                    viewControl.setVisibility(View.GONE);
                }
                TextView title = dialogView.findViewById(R.id.tv1);
                if (title!=null){
                    title.setText("权限使用说明");
                }
                TextView msgView = dialogView.findViewById(R.id.tvContent);
                if (msgView!=null){
                    msgView.setText(powerInterpretation);
                }
            }
        });
        // Wraps the caller's callback so the explanation dialog is dismissed before either result
        // is forwarded.
        request1(context,new ModelCallBack<Void>() {
            @Override
            public void onResponse(Void bean) {
                dlg.dismiss();
                callBack.onResponse(null);
            }

            @Override
            public void onFail(ModelException exception) {
                dlg.dismiss();
                callBack.onFail(exception);
            }
        },permission);
    }

    /**
     * 请求开用权限
     * @param context
     * @param callBack
     * @param permission
     */
    public static void request1(Context context, ModelCallBack<Void> callBack, String... permission) {
        if (permission != null && permission.length>0){
            for (int i = 0; i < permission.length; i++) {
                LogUtil.i("申请权限"+permission[i]);
            }
        }
        // Nothing to ask counts as success.
        if (permission==null || permission.length==0){
            callBack.onResponse(null);
        }else{
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                // Same first-outcome guard as in request.
                final boolean [] isResponse = new boolean[]{false};
                XXPermissions.with(context)
                        .permission(permission)
                        .unchecked()
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean isAll) {
                                // Unlike request, a partial grant shows no dialog: it logs what
                                // was granted and fails with a message asking for all permissions.
                                if (isAll){
                                    if (!isResponse[0]){
                                        isResponse[0] = true;
                                        callBack.onResponse(null);
                                    }
                                }else{
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("已授予权限：");
                                    for (String s : permissions) {
                                        sb.append(",");
                                        sb.append(s);
                                    }
                                    LogUtil.i(sb.toString());
                                    if (!isResponse[0]){
                                        isResponse[0] = true;
                                        callBack.onFail(new ModelException("请授予全部需要的权限"));
                                    }

                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean isSetOkNeverAsk) {
                                // The failure message lists the denied names after the prefix,
                                // e.g. a denial of CAMERA gives 部份权限被拒绝：,CAMERA.
                                StringBuilder sb = new StringBuilder();
                                sb.append("部份权限被拒绝：");
                                for (String s : permissions) {
                                    sb.append(",");
                                    sb.append(s);
                                }
                                if (!isResponse[0]){
                                    isResponse[0] = true;
                                    // A permanent denial carries code POWER_REFUSE, the same code
                                    // powerTip uses when the user cancels; other denials carry
                                    // only the message.
                                    if (isSetOkNeverAsk){
                                        ModelException exception = new ModelException(POWER_REFUSE, "被永久拒绝授权，请手动授予需要的权限：" + sb);
                                        callBack.onFail(exception);
                                    }else{
                                        ModelException exception = new ModelException(sb.toString());
                                        callBack.onFail(exception);
                                    }

                                }

                            }
                        });
            }else{
                // Below API 23 the request succeeds without asking.
                callBack.onResponse(null);
            }
        }
    }

    /**
     * Shows tip with a prompt to open settings; OK opens the XXPermissions settings page for the
     * given permissions and maps its result to the callback, while cancel fails with code
     * POWER_REFUSE.
     */
    public static void powerTip(String tip, Activity AC, String[] permissions, ModelCallBack<Void> callBack) {
        DialogUtil.dialog(AC,R.layout.dialog_main_1,true, new DialogUtil.OnShowViewListener() {
            @Override
            public void onShow(DialogInterface dialog, View dialogView) {
                TextView tvNo = dialogView.findViewById(R.id.btnCancel);
                tvNo.setText("取消");
                TextView tvOk = dialogView.findViewById(R.id.btnOk);
                tvOk.setText("确定");
                tvOk.setOnClickListener((v) -> {
                    XXPermissions.startPermissionActivity(AC, permissions, new OnPermissionPageCallback() {
                        @Override
                        public void onGranted() {
                            callBack.onResponse(null);
                        }

                        @Override
                        public void onDenied() {
                            callBack.onFail(new ModelException("拒绝授权"));
                        }
                    });
                    // Dismissed once the settings page starts; the callback arrives later from the
                    // page result.
                    dialog.dismiss();
                });
                tvNo.setOnClickListener(view -> {
                    dialog.dismiss();
                    callBack.onFail(new ModelException(POWER_REFUSE,"用户拒绝"));
                });
                TextView view = dialogView.findViewById(R.id.tvContent);
                // tip comes first, then a newline and the prompt to grant permissions manually.
                view.setText(String.format("%s\n是否跳转设置，手动授权限",tip));
            }
        });
    }
}
