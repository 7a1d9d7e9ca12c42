/*
 * Builds and shows the app's dialogs: spinners with frame animations, a red-envelope popup that
 * closes itself, contact and hint prompts, full-screen image viewers, a device-pick list and
 * generic dialogs built from a custom layout. Several dialogs are kept in static fields so that a
 * later static call can dismiss them, and each method that keeps a dialog in a field overwrites
 * that field on every call. The update flow shows a dialog whose listener either opens the APK
 * address in a viewer or starts UpdataService. It then registers mylistener, so download progress
 * reaches the dialog, and a finished, failed or cancelled download runs clear().
 */
package com.jalrivik.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.CheckImsiActivity;
import com.jalrivik.activity.R;
import com.jalrivik.adapter.ScanItemEtAdapter;
import com.jalrivik.model.BleBean;
import com.jalrivik.model.listener.AllListener;
import com.jalrivik.service.ServiceUtil;
import com.jalrivik.service.UpdataService;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.dialogs.UpdateApkDialog;
import com.jalrivik.ui.dialogs.UpdateDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Dialog通用类
 */
public class DialogUtil {
    /**
     * Spinner shown by showLoadingDialog; dismissDialog sets it back to null, so null means no
     * spinner is held.
     */
    private static Dialog loading;

    /**
     * Update dialogs from the updateAPK and updateAPK2 methods; mylistener pushes progress into
     * whichever of these two fields is non-null, and clear() dismisses both and sets them to null.
     */
    private static UpdateDialog updateDialog;
    private static UpdateApkDialog updateApkDialog;
    /**
     * dialog and dialog2 hold the transfer and door-open animations and red_dialog the
     * red-envelope popup. key_dialog is written by both scanKeyAnimationDialog and allHintDialog,
     * so the later call replaces the earlier one; imgae_dialog is shared the same way by the two
     * big-image viewers.
     */
    private static Dialog dialog, dialog2, red_dialog, key_dialog, imgae_dialog;
    /**
     * Saved by each updateAPK variant; the listeners read it only when a button is pressed, so the
     * most recent call's context is the one used to start the viewer or the service.
     */
    private static Context updateContext;

    //*用于管理全局的Service下载对象的外部访问接口
    public static AllListener.UpdaterListener mylistener = new AllListener.UpdaterListener() {

        // Registered with UpdataService when a download starts; a download that finishes or fails
        // closes the update dialogs through clear().
        @Override
        public void updateFinish(int state_code) {
            clear();
        }

        @Override
        public void updaterFail(int state_code) {
            LogUtil.e("UpdataService", " updaterFail经过");
            clear();
        }

        // Passes each progress value unchanged to every update dialog that exists, then logs it.
        @Override
        public void isUpdater(int progress) {
            if (updateApkDialog != null)
                updateApkDialog.setProgressValue(progress);
            if (updateDialog != null)
                updateDialog.setProgressValue(progress);
            LogUtil.i("isUpdater", progress + "");
        }
    };

    //加载进度
    public static void dismissDialog() {
        // If dismiss throws, the exception is only printed and loading keeps its value.
        try {
            if (loading != null) {
                loading.dismiss();
                loading = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissAnimationDialog() throws InterruptedException {
        // Closes only the transfer spinner from showAnimationDialog; a null field makes the call a
        // no-op.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void dismissAnimationDialog2() throws InterruptedException {
        // Closes both animation dialogs; dialog2 is checked with isShowing first because it is
        // cancelable and the user may already have closed it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (dialog2 != null) {
            if (dialog2.isShowing())
                dialog2.dismiss();
            dialog2 = null;
        }
    }

    public static void dismissshowRedAnimationDialog() throws InterruptedException {
        // Closes the red-envelope popup early; the 3000 ms timer in showRedAnimationDialog still
        // fires later, but it only dismisses the dialog it captured.
        if (red_dialog != null) {
            red_dialog.dismiss();
            red_dialog = null;
        }
    }

    //时间选择器
    public static void showDatePickDialog(Context context, DatePickerDialog.OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        // The month goes straight to DatePickerDialog, so it is zero-based as that class expects
        // (0 is January).
        new DatePickerDialog(context, listener, year, monthOfYear, dayOfMonth).show();
    }


    //进度请求...........................................................
    public static void showLoadingDialog(final Context context) {
        try {
            // Any current spinner is dismissed first, so the field never loses track of a shown
            // one; the new spinner closes on Back but not on an outside tap.
            dismissDialog();
            loading = new Dialog(context, R.style.auth_dialog);
            loading.setContentView(R.layout.dialog_pb);
            loading.setCancelable(true);
            loading.setCanceledOnTouchOutside(false);
            loading.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //传输数据........................................
    public static void showAnimationDialog(final Context context) {
        try {
            // Overwrites dialog without dismissing an earlier one, so dismissAnimationDialog can
            // only reach the latest.
            dialog = new Dialog(context, R.style.auth_dialog);
            dialog.setContentView(R.layout.dialog_loading);
            ImageView img_loadng = (ImageView) dialog
                    .findViewById(R.id.commodity_loading1);
            img_loadng.setBackgroundResource(R.drawable.progress_loading);
            final AnimationDrawable animationDrawable = (AnimationDrawable) img_loadng
                    .getBackground();
            // The frame animation is started through post so that start runs after show has
            // attached the view; an AnimationDrawable started before it is attached may not
            // animate.
            img_loadng.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
            // Back cancels the spinner, but a cancel leaves dialog set until
            // dismissAnimationDialog or dismissAnimationDialog2 runs.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //红包生成-------------------------------
    public static void showRedAnimationDialog(final Context context, double red_money) {
        // Always two decimals and at least one integer digit: 5 formats as 5.00 and 0.5 as 0.50.
        final DecimalFormat df = new DecimalFormat("######0.00");

        red_dialog = new Dialog(context, R.style.auth_dialog);
        red_dialog.setContentView(R.layout.dialog_red);

        ImageView img_loadng = (ImageView) red_dialog.findViewById(R.id.commodity_loading1);

        TextView text_open = (TextView) red_dialog.findViewById(R.id.text_open);
        RelativeLayout rel_money = (RelativeLayout) red_dialog.findViewById(R.id.rel_money);
        TextView text_money = (TextView) red_dialog.findViewById(R.id.text_money);
        TextView text_hint = (TextView) red_dialog.findViewById(R.id.text_hint);

        // A positive amount shows the value with the currency suffix; zero or a negative amount
        // shows the hint text instead, and both get the same scale animation.
        if (red_money > 0) {
            rel_money.setVisibility(View.VISIBLE);
            text_hint.setVisibility(View.GONE);
            text_money.setText(df.format(red_money) + "元");
            rel_money.startAnimation(AnimationUtil.getScaleAnimation());
        } else {
            rel_money.setVisibility(View.GONE);
            text_hint.setVisibility(View.VISIBLE);
            text_hint.startAnimation(AnimationUtil.getScaleAnimation());
        }
        // The open text closes the popup but does not clear red_dialog; the timer below does that.
        text_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                red_dialog.dismiss();
            }
        });
        img_loadng.setBackgroundResource(R.drawable.red_loading);
        final AnimationDrawable animationDrawable = (AnimationDrawable) img_loadng
                .getBackground();
        img_loadng.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        red_dialog.setCancelable(true);
        red_dialog.setCanceledOnTouchOutside(false);
        red_dialog.show();

        // Captures this instance so the 3000 ms timer dismisses this popup even if a newer call
        // has replaced red_dialog. The field is set to null only when it still points here: with
        // two calls 1 s apart, the first timer leaves the second popup in the field.
        final Dialog shownRedDialog = red_dialog;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                shownRedDialog.dismiss();
                if (red_dialog == shownRedDialog)
                    red_dialog = null;
            }
        }, 3000);

    }

    //开门 关闭.......................................
    public static void showAnimationDialog2(final Context context) {
        try {
            dialog2 = new Dialog(context, R.style.auth_dialog);
            dialog2.setContentView(R.layout.dialog_loading);

            // Reuses the transfer layout, with its text replaced by the door-open message and a
            // different animation.
            TextView text_open = (TextView) dialog2.findViewById(R.id.text_open);
            text_open.setText(" 门 开 啦 !");

            ImageView img_loadng = (ImageView) dialog2.findViewById(R.id.commodity_loading1);
            img_loadng.setBackgroundResource(R.drawable.progress_loading2);
            final AnimationDrawable animationDrawable = (AnimationDrawable) img_loadng
                    .getBackground();
            img_loadng.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });

            dialog2.setCancelable(true);
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.show();

            // The transfer spinner closes as soon as this one shows; after 2000 ms
            // dismissAnimationDialog2 closes this one, and dialog too if it was set again by then.
            dismissAnimationDialog();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        dismissAnimationDialog2();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //　扫描钥匙.......................................
    public static void scanKeyAnimationDialog(final Context context) {
        try {
            key_dialog = new Dialog(context, R.style.auth_dialog);
            key_dialog.setContentView(R.layout.dialog_scan_key);
            ImageView img_loadng = (ImageView) key_dialog
                    .findViewById(R.id.img_scan);
            img_loadng.setBackgroundResource(R.drawable.key_scan_loading);
            final AnimationDrawable animationDrawable = (AnimationDrawable) img_loadng
                    .getBackground();
            img_loadng.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
            key_dialog.setCancelable(true);
            key_dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 弹出自定义内容提示框
     */
    public static void allHintDialog(final Context context, String title, String left, String right) {
        try {
            // Uses the default Dialog theme, unlike the spinners; a null label appears as the text
            // null because of the string concatenation.
            key_dialog = new Dialog(context);
            key_dialog.setContentView(R.layout.item_dialog_all);

            TextView tvDialogTitle = (TextView) key_dialog.findViewById(R.id.tvDialogTitle);

            Button cancelChange = (Button) key_dialog.findViewById(R.id.cancelChange);
            Button sure = (Button) key_dialog.findViewById(R.id.sure);

            tvDialogTitle.setText(title);
            cancelChange.setText(left + "");
            sure.setText(right + "");

            // Both buttons dismiss whatever key_dialog holds when they are clicked; the left
            // button only closes the dialog.
            cancelChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    key_dialog.dismiss();
                }
            });

            sure.setOnClickListener(new View.OnClickListener() {
                // The right button always opens the system location-source settings, whatever the
                // labels say, and then closes the dialog.
                @Override
                public void onClick(View v) {
                    //定位信息
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    context.startActivity(intent);
                    key_dialog.dismiss();
                }
            });
            key_dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //电话弹框
    public static void dialogphone(String orgPhoneNum, String orgPhoneName, final String phone, final Context mContext) {

        // The title shows orgPhoneNum, and the message includes a contact line only when
        // orgPhoneName passes StringUtils.isValidString; the call button dials phone.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(orgPhoneNum);
        if (StringUtils.isValidString(orgPhoneName)) {
            builder.setMessage(new StringBuilder().append("联系人：").append(orgPhoneName).append("\n联系电话：").append(phone).toString());
        } else {
            builder.setMessage(new StringBuilder().append("联系电话：").append(phone).toString());
        }
        builder.setPositiveButton("立即呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PhoneUtil.callPhone(phone, mContext);
            }
        });
        // An empty handler is enough, because AlertDialog buttons close the dialog on their own.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();

    }

    //微信号弹框
    public static void dialogWX(String orgPhoneNum, String orgPhoneName, final String phone, final Context mContext) {

        // A name that StringUtils.isNull rejects becomes empty, so the message then starts with
        // the colon.
        String name = StringUtils.isNull(orgPhoneName) ? "" : orgPhoneName;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(orgPhoneNum);
        builder.setMessage(new StringBuilder().append(name).append("：").append(phone).toString());
        builder.setPositiveButton("复制微信号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Puts a fixed text on the clipboard and confirms with a toast.
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setText("demo_official_account");

                ToastUtil.MyToast(mContext, "已复制微信公众号到剪贴板！");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();

    }

    //看大图.......................................
    public static void showBigImageDialog(Context context, String url, int image_state) {
        try {
            // Full-screen viewer with a fixed title; the left header area closes it, and
            // image_state goes to ImageDownLoader unchanged.
            imgae_dialog = new Dialog(context, R.style.Dialog_Fullscreen);
            imgae_dialog.setContentView(R.layout.bigimage_dialog);
            ImageView img_bigimage = (ImageView) imgae_dialog
                    .findViewById(R.id.img_bigimage);
            TextView text_title = (TextView) imgae_dialog.findViewById(R.id.text_title);
            text_title.setText("图片");

            LinearLayout linear_left = (LinearLayout) imgae_dialog.findViewById(R.id.linear_left);
            linear_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgae_dialog.dismiss();
                }
            });
            ImageDownLoader.showLocationImage(context, url, img_bigimage, image_state);

            imgae_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示本地预览图
     */
    public static void showBigLocalImageDialog(final Context mContext, String uri, int image_state) {
        try {
            // Shares imgae_dialog with showBigImageDialog; here a tap on the image itself cancels
            // the viewer, and the uri is loaded through ImageLoader instead of ImageDownLoader.
            imgae_dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
            imgae_dialog.setContentView(R.layout.bigimage_dialog);
            ImageView img_bigimage = (ImageView) imgae_dialog
                    .findViewById(R.id.img_bigimage);
            img_bigimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgae_dialog.cancel();
                }
            });
            ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
            imageLoader.loadImage(uri, img_bigimage);
            imgae_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载最新版本
     *
     * @param updateContext
     */
    public static void updateAPK(final Context updateContext) {
        // Fills the four-argument overload with a fixed address, code and length.
        final String url = "updates.example:7443";
        final String yzm = "JalriVik";//远程父APK验证码
        final String alength = ("-100");//远程父APK长度
        updateAPK(updateContext, url, yzm, alength);
    }

    public static void updateAPK(final Context updateContext, final String url, final String yzm, final String alength) {
        DialogUtil.updateContext = updateContext;
        // The dialog reports button presses as text: "2" starts the download, "3" stops the
        // service and closes the dialogs, and any other value does nothing.
        UpdateDialog.OnUpdateClickListener listener = new UpdateDialog
                .OnUpdateClickListener() {

            @Override
            public void getText(String text, int value) {
                Intent iService = new Intent(DialogUtil.updateContext, UpdataService.class);
                if (text == "2") {
                    // The download address is the base url plus a fixed path, so a base "X"
                    // becomes "X/et/apk/JalriVik.apk".
                    String apk_url = url + "/" + "et" + "/" + "apk" + "/" + "JalriVik" + ".apk";
                    // Below Gingerbread, or when Function_Utility.isRootPath() is false, the APK
                    // address goes to whatever app handles ACTION_VIEW; otherwise UpdataService is
                    // started with the address, code and length as extras.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ||
                            !Function_Utility.isRootPath()) {
                        Uri uri = Uri.parse(apk_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        DialogUtil.updateContext.startActivity(intent);
                    } else {
                        iService.putExtra("url", apk_url);
                        iService.putExtra("yzversion", yzm);
                        iService.putExtra("apklength", alength);
                        ServiceUtil.setMyService(DialogUtil.updateContext, iService, 1);
                    }
                    // Registered after either branch, so mylistener is set even when the viewer
                    // path is taken.
                    UpdataService.setListener(mylistener);
                } else if (text == "3") {
                    // iService is a new Intent naming the same service class, which is all
                    // stopService needs to match the running service.
                    DialogUtil.updateContext.stopService(iService);
                    clear();
                }
            }
        };

        // Not cancelable by Back or by an outside tap, so only the dialog's own buttons or clear()
        // close it.
        updateDialog = new UpdateDialog(updateContext,
                listener, R.style.auth_dialog, 1);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    public static void updateAPK(final Context updateContext, final String url) {
        // Same flow as the four-argument overload, but url is used as the full download address as
        // given, with an empty code and the fixed length value.
        DialogUtil.updateContext = updateContext;
        UpdateDialog.OnUpdateClickListener listener = new UpdateDialog
                .OnUpdateClickListener() {

            @Override
            public void getText(String text, int value) {
                Intent iService = new Intent(DialogUtil.updateContext, UpdataService.class);
                // Objects.equals also accepts a null text, which then matches neither branch.
                if (Objects.equals(text, "2")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || !Function_Utility.isRootPath()) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        DialogUtil.updateContext.startActivity(intent);
                    } else {
                        iService.putExtra("url", url);
                        iService.putExtra("yzversion", "");
                        iService.putExtra("apklength", "-100");
                        ServiceUtil.setMyService(DialogUtil.updateContext, iService, 1);
                    }
                    UpdataService.setListener(mylistener);
                } else if (Objects.equals(text, "3")) {
                    DialogUtil.updateContext.stopService(iService);
                    clear();
                }
            }
        };

        updateDialog = new UpdateDialog(updateContext,
                listener, R.style.auth_dialog, 1);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    /**
     * 弹窗提示-更新APK
     * @param updateContext
     * @param url
     * @param yzm
     * @param alength
     */
    public static void updateAPK2(final Context updateContext, final String url, final String yzm, final String alength) {
        // Same flow and path building as the four-argument updateAPK, but it uses UpdateApkDialog,
        // which mylistener and clear() reach through updateApkDialog.
        DialogUtil.updateContext = updateContext;
        UpdateApkDialog.OnUpdateApkClickListener listener = new UpdateApkDialog
                .OnUpdateApkClickListener() {

            @Override
            public void getText(String text, int value) {
                Intent iService = new Intent(DialogUtil.updateContext, UpdataService.class);
                if (text == "2") {
                    String apk_url = url + "/" + "et" + "/" + "apk" + "/" + "JalriVik" + ".apk";
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ||
                            !Function_Utility.isRootPath()) {
                        Uri uri = Uri.parse(apk_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        DialogUtil.updateContext.startActivity(intent);
                    } else {
                        iService.putExtra("url", apk_url);
                        iService.putExtra("yzversion", yzm);
                        iService.putExtra("apklength", alength);
                        ServiceUtil.setMyService(DialogUtil.updateContext, iService, 1);
                    }
                    UpdataService.setListener(mylistener);
                } else if (text == "3") {
                    DialogUtil.updateContext.stopService(iService);
                    clear();
                }
            }
        };

        updateApkDialog = new UpdateApkDialog(updateContext,
                listener, R.style.auth_dialog, 1);
        updateApkDialog.setCancelable(false);
        updateApkDialog.setCanceledOnTouchOutside(false);
        updateApkDialog.show();
    }


    /**
     * 检查SIM卡
     *
     * @param mContext
     */
    public static void checkSIM(final Context mContext) {
        // On "1" the listener opens CheckImsiActivity with a slide-in transition; mContext must be
        // an Activity, or the cast throws.
        HintDialog.OnHintClickListener listener = new HintDialog
                .OnHintClickListener() {

            @Override
            public void getText(String text, int value) {
                if (text == "1") {
                    Intent Setting = new Intent(mContext, CheckImsiActivity.class);
                    mContext.startActivity(Setting);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }

            }
        };

        // The hint dialog is not kept in a field, so nothing in this class can dismiss it.
        HintDialog hintDialog = new HintDialog(mContext,
                listener,
                R.style.auth_dialog, 8);
        hintDialog.show();

    }


    public static Dialog getScanEtDialog(Context context, final ArrayList<BleBean> bleBeen, final OnUpdateClickListener listener) {
        // Full-width list of scanned devices. A tap passes the MAC of the bleBeen entry at that
        // row to listener.getText with value 0 and closes the dialog. The row position indexes
        // bleBeen directly, so the adapter must show the list in the same order.
        final Dialog dialog = new Dialog(context, R.style.auth_dialog);
        dialog.setContentView(R.layout.dialog_et_ble_mac);
        setDialogWidthAll(dialog);

        ListView mListView = (ListView) dialog.findViewById(R.id.mListView);
        mListView.setAdapter(new ScanItemEtAdapter(bleBeen, context));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.getText(bleBeen.get(position).getMac(), 0);
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returned already shown, so the caller can dismiss it before anything is picked.
        return dialog;
    }


    //操作流程
    public static Dialog getFollowDialog(final Context context, final String path01, final String path02, final OnUpdateClickListener listener) {
        // The large image starts as path01, which is also the left thumbnail; tapping a thumbnail
        // reloads the large image with that thumbnail's path. The window sits at the bottom of the
        // screen, and the dialog is returned already shown.
        final Dialog dialog = new Dialog(context, R.style.auth_dialog);
        dialog.setContentView(R.layout.face_dialog);
        setDialogWidthAll(dialog);
        final ImageView bigImage = (ImageView) dialog.findViewById(R.id.bigImage);
        ImageView leftImage = (ImageView) dialog.findViewById(R.id.leftImage);
        ImageView rightImage = (ImageView) dialog.findViewById(R.id.rightImage);

        ImageLoader.loadCommodityImage(context, 0, path01, bigImage);
        ImageLoader.loadCommodityImage(context, 0, path01, leftImage);
        ImageLoader.loadCommodityImage(context, 0, path02, rightImage);

        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLoader.loadCommodityImage(context, 0, path01, bigImage);
            }
        });

        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLoader.loadCommodityImage(context, 0, path02, bigImage);
            }
        });

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    /**
     * Callback that getScanEtDialog uses to report the picked MAC as text.
     */
    public static interface OnUpdateClickListener {
        public void getText(String text, int value);
    }

    //关闭更新弹窗...........................................................
    private static void clear() {
        // Runs when a download finishes or fails, or when the cancel button is pressed. It
        // dismisses both update dialogs and sets them to null so a later updateAPK starts fresh;
        // an exception from dismiss is only printed.
        try {
            if (updateApkDialog != null) {
                updateApkDialog.dismiss();
                updateApkDialog = null;
                LogUtil.i("UpdataService", "updateApkDialog=null,dialog" + ".clean");
            }

            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
                LogUtil.i("UpdataService", "updateDialog=null,dialog.clean");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //根据状态显示动画
    public static void showAnimationView(int i, ImageView img_loadng) {
        // 1, 2 and 4 each select one of three frame animations for the given view, and any other
        // value leaves the view untouched; the start is posted for the same reason as in the
        // dialog methods.
        if (i == 1) {
            img_loadng.setBackgroundResource(R.drawable.progress_loading);
            final AnimationDrawable animationDrawable = (AnimationDrawable) img_loadng
                    .getBackground();
            img_loadng.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });

        } else if (i == 2) {
            img_loadng.setBackgroundResource(R.drawable.progress_loading2);
            final AnimationDrawable animationDrawable = (AnimationDrawable) img_loadng
                    .getBackground();
            img_loadng.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });

        } else if (i == 4) {
            img_loadng.setBackgroundResource(R.drawable.progress_loading3);
            final AnimationDrawable animationDrawable = (AnimationDrawable) img_loadng
                    .getBackground();
            img_loadng.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
        }
    }


    //得到的dialog为默认自定义dialog,并监听（Dialog相关）
    public static interface OnShowViewListener {
        /**
         * Called once the dialog is shown, with the root of the inflated layout, so the caller can
         * find and bind its child views there.
         */
        void onShow(DialogInterface dialog, View view);
    }

    public static Dialog dialog(final Context context, int rasId, boolean cancel, final DialogUtil.OnShowViewListener listener) {
        // The layout is inflated with no parent and becomes the whole view. cancel controls both
        // Back and outside taps. listener must not be null, because onShow calls it every time.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.NoDarkEdgeThemeDialog);
        final View dialogView = LayoutInflater.from(context).inflate(rasId, null);
        builder.setView(dialogView);
        builder.setCancelable(cancel);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancel);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow(dialog, dialogView);
            }
        });
        dialog.show();
        return dialog;
    }

    //得到的dialog为Top,并监听（Dialog相关）
    public static Dialog dialogTop(int rasId, Context context, boolean cancel, final DialogUtil.OnShowViewListener listener) {
        // Like dialog(), but a plain Dialog pinned to the top, as wide as the screen and as tall
        // as its content.
        final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(cancel);
        dialog.setCancelable(cancel);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        final View dialogView = LayoutInflater.from(context).inflate(rasId, null);
        window.setContentView(dialogView);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//宽度填充整个屏幕
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow(dialog, dialogView);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 设置dialog的宽度为手机的3/4
     *
     * @param dialog
     */
    private static void setDialogWidth(Dialog dialog) {
        Context context = dialog.getContext();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        int width = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;

        lp.width = width;
        dialog.getWindow().setAttributes(lp);
    }

    private static void setDialogWidthAll(Dialog dialog) {
        // Sets the window width to the full display width in pixels, for example 1080 on a screen
        // 1080 pixels wide; the height stays as it was.
        Context context = dialog.getContext();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        int width = context.getResources().getDisplayMetrics().widthPixels;

        lp.width = width;
        dialog.getWindow().setAttributes(lp);
    }

}
