package com.jalrivik.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.activity.ActivationPepActivity;
import com.jalrivik.activity.CheckPhoneActivity;
import com.jalrivik.activity.MonthlyPayActivity;
import com.jalrivik.activity.SetRealActivity;

/**
 * 开门被拒时的提示：未缴费/过期、需要实名、权限锁定；以及去实名认证
 */
public class HintUtil {

    /**
     * 钥匙未缴费或已过期，可去缴费
     * @param lockgrantId 被拒的钥匙
     */
    public static void pay(final String lockgrantId, final Context context) {
        show(context, "该钥匙未缴费或已过期，请缴费后再开门。", "去缴费", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, MonthlyPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("userId", ""));
                bundle.putString("lockgrantId", lockgrantId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 钥匙要求实名，用户未实名
     */
    public static void realname(String lockgrantId, final Context context) {
        show(context, "该钥匙需要实名认证后才能开门。", "去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToRealName(context);
            }
        });
    }

    /**
     * 钥匙被管理员锁定
     */
    public static void locking(final String lockgrantId, final Context context) {
        show(context, "当前开门权限已被管理员锁定，请向管理员咨询详情。", "查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, ActivationPepActivity.class);
                intent.putExtra("lockgrantId", lockgrantId);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 实名认证入口
     */
    public static void goToRealName(Context context) {
        context.startActivity(new Intent(context, SetRealActivity.class));
    }

    /**
     * 腾讯实名：从手机号验证（CheckPhoneActivity）开始，带上页签；页签记在 TX_Real_Name_Tab，实名各步按它选接口。
     * intent 是该页签的人工审核页，流程末尾的 TXFaceResultActivity 按页签自己打开它
     */
    public static void goToTXRealName(Context context, Intent intent, int tab) {
        SharedPreUtil.init(context).edit().putInt("TX_Real_Name_Tab", tab).commit();
        context.startActivity(new Intent(context, CheckPhoneActivity.class).putExtra("tab", tab));
    }

    private static void show(Context context, String msg, String ok, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton(ok, onOk)
                .setNegativeButton("取消", null)
                .show();
    }
}
