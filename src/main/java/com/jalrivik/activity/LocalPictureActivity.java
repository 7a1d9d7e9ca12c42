/*
 * Lets the user browse local JPEG and PNG images by folder and returns the chosen paths to the
 * caller. getImages scans the MediaStore on a worker thread, filling mImgs with every path newest
 * first and mImageFloders with one entry per distinct parent folder, then messages mHandler. On
 * the main thread the handler dismisses the progress dialog, builds the grid in data2View and
 * prepares the folder popup. Picking a folder in the popup calls selected, which rebuilds the grid
 * for that folder. The done button, or a 2000 result from the preview screen, returns
 * mSelectedImage under result code 10000.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivik.adapter.LocalPictureAdapter;
import com.jalrivik.model.ImageFloder;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.ListImageDirPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 本地图片选择
 **/

public class LocalPictureActivity extends UIActivity implements View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected, LocalPictureAdapter.onBtnItemClickListener {

    private static final String TAG = "LocalPictureActivity";

    private GridView mGirdView;

    ProgressDialog mProgressDialog;
    private File mImgDir;
    private List<String> mImgs = new ArrayList<String>();
    /**
     * Static, so it outlives any single instance; onCreate swaps in a new empty list every time
     * the screen opens, and onClick and onActivityResult send whatever it holds back to the
     * caller.
     */
    public static ArrayList<String> mSelectedImage = new ArrayList<String>();

    /**
     * Directories already turned into an ImageFloder during the scan; it is set to null once the
     * scan ends, so getImages can run only once per instance before contains would fail.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();

    /**
     * Index 0 is kept for the all-images entry: the scan adds an empty ImageFloder there on the
     * first image and replaces it after the loop. Three files in folder A and two in B give [all
     * (5), A (3), B (2)].
     */
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

    RelativeLayout mBottomLy;
    private TextView mChooseDir;
    private TextView mImageCount;
    private int mPicsSize;
    private LocalPictureAdapter mAdapter;
    private int mScreenHeight;
    private LinearLayout linear_left;

    ListImageDirPopupWindow mListImageDirPopupWindow;

    private Context mContext;
    private TextView text_right;
    private TextView title_text;
    //默认9张
    private int picNum = 9;


    /**
     * Runs on the main thread after the scan; mImgDir is null only when the cursor had no rows,
     * and then a toast is shown and no adapter is set. The count label shows totalCount, the sum
     * of per-folder file counts, not the number of cursor rows.
     */
    void data2View() {
        if (mImgDir == null) {
            Toast.makeText(getApplicationContext(), "一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }

        mAdapter = new LocalPictureAdapter(mContext, mImgs, R.layout.grid_item, "", picNum);
        mAdapter.setOnBtnItemClickListener(this);
        mGirdView.setAdapter(mAdapter);
        mImageCount.setText(totalCount + "张");
    }

    void initListDirPopupWindw() {
        // Width fills the screen and height is 70% of mScreenHeight, so a 1920 pixel tall display
        // gives a 1344 pixel tall popup.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mScreenHeight * 0.7), mImageFloders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null));

        // Undoes the .3 dimming applied when initEvent shows the popup.
        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    /**
     * Created by a field initializer on the main thread, so handleMessage runs there; it ignores
     * the message code, so any message triggers the rebind. Only the scan thread posts here, after
     * all shared lists are filled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgressDialog.dismiss();
            // 为View绑定数据
            data2View();
            // 初始化展示文件夹的popupWindw
            initListDirPopupWindw();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_picture);

        // 获取屏幕的高度
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;

        // Must be set before getImages, whose worker thread calls mContext.getContentResolver.
        mContext = LocalPictureActivity.this;
        mSelectedImage = new ArrayList<String>();
        initView();
        initData();
        getImages();
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("选择图片");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setText("完成");
        text_right.setVisibility(View.VISIBLE);

        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
    }

    private void initData() {
        Bundle b = getIntent().getExtras();
        // picNum stays at 9 unless the caller passed a picNum extra; it goes to every adapter
        // built here and to the preview screen.
        if (b != null && b.containsKey("picNum")) {
            picNum = b.getInt("picNum");
        }
    }

    /**
     * 利用ContentProvider扫描手机中的图片，扫描在子线程中完成，按文件夹归类
     */
    private void getImages() {
        // Without mounted storage the method returns before the dialog or thread exist, so
        // mHandler is never messaged and neither the grid adapter nor the folder popup is created.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) //判断sd卡是否存在
        {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String firstImage = null;
                // Only JPEG and PNG rows are queried, newest modification date first, so the first
                // row decides firstImage and mImgDir.
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();
                //只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");

                Log.e("TAG", mCursor.getCount() + "");
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    // 拿到第一张图片的路径和目录
                    if (firstImage == null) {
                        // Only on the first row: mImgDir becomes that image's folder and an empty
                        // slot is added at index 0 for the all-images entry built after the loop.
                        firstImage = path;
                        mImgDir = (new File(firstImage)).getParentFile();
                        mImageFloders.add(new ImageFloder());
                    }
                    // Every path is kept here, even when its folder is skipped below.
                    mImgs.add(path);

                    // 获取该图片的父路径名
                    File parentFile = (new File(path)).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    // A folder already in mDirPaths is skipped, so each directory is listed and
                    // counted once however many images it holds.
                    ImageFloder imageFloder = null;
                    // 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                    imageFloder = new ImageFloder();
                    imageFloder.setDir(dirPath);
                    imageFloder.setFirstImagePath(path);
                    }
                    // Counts files by name on disk, not cursor rows; the suffix test is case
                    // sensitive, so a name ending in .JPG is not counted, and a null listing
                    // counts as 0.
                    String[] picFiles = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg")
                                    || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    });
                    int picSize = picFiles == null ? 0 : picFiles.length;
                    // totalCount is written on this worker thread and read on the main thread only
                    // after the handler message.
                    totalCount += picSize;

                    imageFloder.setCount(picSize);
                    mImageFloders.add(imageFloder);

                    if (picSize > mPicsSize) {
                        mPicsSize = picSize;
                    }
                }
                mCursor.close();
                //所有图片数量
                if (mImageFloders.size() > 0) {
                    ImageFloder imageFloder = new ImageFloder();
                    imageFloder.setDir("/所有图片");
                    imageFloder.setFirstImagePath(firstImage);
                    imageFloder.setCount(totalCount);
                    mImageFloders.set(0, imageFloder);
                }
                // 扫描完成，辅助的HashSet也就可以释放内存了
                mDirPaths = null;
                // 通知Handler扫描图片完成
                mHandler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    /**
     * 为View绑定相关onclik事件
     */
    private void initEvent() {
        // Taps before the scan finishes do nothing, since the popup is created only in the
        // handler.
        mBottomLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListImageDirPopupWindow == null) {
                    return;
                }
                mListImageDirPopupWindow
                        .setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window to 30% while the popup shows; the popup's dismiss listener
                // restores full opacity.
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_right:
                // With nothing selected the done button does nothing; otherwise the paths go back
                // under mSelectedImage with result code 10000.
                if (mSelectedImage.size() == 0) {
                   return;
                }
                Intent intents = new Intent();
                Bundle data = new Bundle();
                data.putStringArrayList("mSelectedImage", mSelectedImage);
                intents.putExtras(data);
                setResult(10000, intents);
                finish();
                break;
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the preview started in onImgItemClick: 2000 finishes this screen
        // with the current selection just like the done button, 3000 redraws the current grid, and
        // any other code changes nothing here.
        if (resultCode == 2000) {
            Intent intents = new Intent();
            Bundle datas = new Bundle();
            datas.putStringArrayList("mSelectedImage", mSelectedImage);
            intents.putExtras(datas);
            setResult(10000, intents);
            finish();
        } else if (resultCode == 3000) {
            mAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void selected(ImageFloder floder, final int imgSize) {
        List<String> mImgstmp = new ArrayList<String>();
        // imgSize 0 shows every scanned path, passing mImgs itself rather than a copy; any other
        // value keeps only paths whose direct parent equals the folder, so for /sdcard/DCIM the
        // path /sdcard/DCIM/a.jpg stays and /sdcard/DCIM/x/b.jpg is dropped.
        if(imgSize==0){
            mImgstmp = mImgs;
        }else{
            mImgDir = new File(floder.getDir());
            String path = mImgDir.getAbsolutePath();
            for (int i = 0; i < mImgs.size(); i++) {
                if ((new File(mImgs.get(i))).getParentFile().getAbsolutePath().equals(path)) {
                    mImgstmp.add(mImgs.get(i));
                }
            }
        }


        // A fresh adapter replaces the old one, and the count and name labels come from the chosen
        // ImageFloder rather than from the size of the filtered list.
        mAdapter = new LocalPictureAdapter(mContext, mImgstmp, R.layout.grid_item, "", picNum);
        mAdapter.setOnBtnItemClickListener(this);
        mGirdView.setAdapter(mAdapter);
        mImageCount.setText(floder.getCount() + "张");
        mChooseDir.setText(floder.getName());
        mListImageDirPopupWindow.dismiss();
    }

    /**
     * Sum of per-folder file counts gathered by the scan thread.
     */
    int totalCount = 0;

    @Override
    public void onBtnItemClick(View v, int totalCount) {
        if (totalCount == 0) {
            text_right.setText("完成");
        } else {
            text_right.setText("完成(" + totalCount + "/" + picNum + ")");
        }
    }


    @Override
    public void onImgItemClick(View v, String url) {
        // Request code 2000 routes the preview's result into onActivityResult.
        Intent intent = new Intent(mContext, ImgPreviewActivity.class);
        Bundle data = new Bundle();
        data.putString("path", url);
        data.putInt("picNum", picNum);
        intent.putExtras(data);
        startActivityForResult(intent, 2000);
    }
}
