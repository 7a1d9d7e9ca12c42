/*
 * Settings menu that sends each row to a sub-screen, puts the location screen behind a runtime
 * location permission, and resets stored values in the local userinfo table. initData reads the
 * account and etnum once from the UserLogin preferences, and they are forwarded to the
 * account-security screen. The location row either opens the map screen directly or requests
 * permissions under code 105. In that case onRequestPermissionsResult opens the map only when
 * every permission was granted.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.ToastUtil;

public class SetSetActivity extends UIActivity implements View.OnClickListener{
    private LinearLayout linear_left;
    private RelativeLayout relative_msg, relative_safe, relative_chat, relative_location,rlResetValue;
    private TextView title_text;
    private Context mContext;
    private SharedPreferences sharedPre;

    private String account = null;
    private String etnum = null;

    private static final String TAG = "SetSetActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_set);
        mContext = this;

        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("设置");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        relative_msg = (RelativeLayout) findViewById(R.id.relative_msg);
        relative_msg.setOnClickListener(this);

        relative_safe = (RelativeLayout) findViewById(R.id.relative_safe);
        relative_safe.setOnClickListener(this);

        relative_chat = (RelativeLayout) findViewById(R.id.relative_chat);
        relative_chat.setOnClickListener(this);

        relative_location = (RelativeLayout) findViewById(R.id.relative_location);
        relative_location.setOnClickListener(this);

        rlResetValue = (RelativeLayout) findViewById(R.id.rlResetValue);
        rlResetValue.setOnClickListener(this);

    }

    private void initData() {
        sharedPre = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        // Both values fall back to empty strings when not stored and are forwarded as they are.
        account = sharedPre.getString("account", "");
        etnum = sharedPre.getString("etnum", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.relative_msg:
                //跳转到消息设置
                Intent intent1 = new Intent(mContext, SetMsgActivity.class);
                startActivity(intent1);
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.relative_safe:
                //跳转到账号安全
                Intent intent2 = new Intent(mContext, SetSafeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                bundle.putString("etnum", etnum);
                intent2.putExtras(bundle);
                startActivity(intent2);
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.relative_chat:
                //跳转到聊天设置
                Intent intent3 = new Intent(mContext, SetChatActivity.class);
                startActivity(intent3);
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.relative_location:
                //跳转到锁定位置访问
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//安卓6.0及以上的动态申请
                    String[] permissionLocation = Permission.Group.LOCATION;
                    boolean isLacksPermission = MyDialogPermission.lacksPermission(permissionLocation, mContext);
                    if (isLacksPermission) {// 说明没有权限,需要申请权限
                        // The outcome arrives in onRequestPermissionsResult under this same code
                        // 105.
                        ActivityCompat.requestPermissions(this, permissionLocation, 105);
                    } else {
                        // 说明有了权限.
                        nextLockShowMapActivity();
                    }
                } else {
                    nextLockShowMapActivity();
                }
                break;
            case R.id.rlResetValue:
                //修复版本
                SQLiteDatabase db = null;
                try {
                    // The database name "jalrivik" and version 18 must stay in step with every
                    // other place that opens this database. Otherwise the helper's version
                    // handling runs on open.
                    SQLHelper sqlHelper = new SQLHelper(
                            mContext, "jalrivik", null,
                            18);
                    db = sqlHelper.getWritableDatabase();
                    // Neither update has a WHERE clause, so every userinfo row gets version and
                    // mac set to '0'.
                    db.execSQL("update userinfo set version = '0'");
                    db.execSQL("update userinfo set mac = '0'");
                    // Sent only after both updates succeed. Any receiver registered for
                    // action.update gets the reset with an empty update extra.
                    Intent action = new Intent();
                    action.setAction("action.update");
                    Bundle myBundle = new Bundle();
                    myBundle.putString("update", "");
                    action.putExtras(myBundle);
                    mContext.sendBroadcast(action);
                    ToastUtil.MyToast(mContext, "修复成功！");
                    // finish is called inside the try, and the finally block still closes the
                    // database afterwards.
                    finish();
                } catch (Exception e) {
                    // A failure while opening or writing is only logged. No toast is shown, no
                    // broadcast is sent, and the screen stays open.
                    e.printStackTrace();
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void nextLockShowMapActivity() {
        Intent intent = new Intent(mContext, LockShowMapActivity.class);
        Bundle bundle = new Bundle();
        // Every path to the map screen passes tab 1.
        bundle.putInt("tab", 1);
        intent.putExtras(bundle);
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override //动态申请回调
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 105) {
            // An empty result array, which can arrive when the request is interrupted, shows the
            // dialog with an empty message instead.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // One denied permission in the group is enough to show the explanation dialog
                    // and skip opening the map.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //说明权限被拒绝
                        new MyDialogPermission(this, getString(R.string.location_permission)).show();
                        return;
                    }
                }
                //全部同意
                nextLockShowMapActivity();
            } else {
                //说明权限被拒绝
                new MyDialogPermission(this, "").show();
            }
        }
    }
}
