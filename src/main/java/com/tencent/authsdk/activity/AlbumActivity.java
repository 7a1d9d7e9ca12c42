/*
 * Lists external-storage images in a grid, newest first, so the user can pick one. onCreate sets
 * up the title bar and grid, then starts loader 0. onCreateLoader queries MediaStore, and
 * onLoadFinished passes the cursor through showCursor and queryImagePaths to the adapter. The
 * "ocr_type" extra only chooses the title, and the func button closes the screen with
 * RESULT_CANCELED.
 */
package com.tencent.authsdk.activity;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.bumptech.glide.Glide;
import com.tencent.authsdk.adapter.AlbumAdapter;
import com.tencent.authsdk.util.ResourceHelper;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends BaseActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    private static final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
    private GridView gridView;
    AlbumAdapter adapter;
    private int pendingOcrType = -1;

    public void showCursor(Loader loader, Cursor cursor) {
        ArrayList imagePaths = queryImagePaths(cursor);

        adapter.setItems(imagePaths);
    }

    /**
     * Walks the rows from the first one and keeps a row's DATA path only if that file still
     * exists, so entries for deleted files are dropped; a null or empty cursor gives an empty
     * list.
     */
    private ArrayList queryImagePaths(Cursor cursor) {
        ArrayList imagePaths = new ArrayList();
        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            do {
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(imagePath);
                if (file.exists())
                    imagePaths.add(imagePath);
            }
            while (cursor.moveToNext());
        }
        return imagePaths;
    }

    private void initActionBar(){
        gridView = (GridView) findViewById(ResourceHelper.getResourceId(context,"id", "sdk_activity_album_grid"));
        adapter = new AlbumAdapter(this, this.adapterClickListener);
        gridView.setAdapter(adapter);
    }

    /**
     * Built at construction, so it is already set before initActionBar hands it to the adapter.
     */
    private View.OnClickListener adapterClickListener = new AlbumItemClickListener(this);

    @Override
    public void onClick(View v) {
        if (v == funcText){
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orc_type = getIntent().getIntExtra("ocr_type", 0);

        setContentView(ResourceHelper.getResourceId(context, "layout", "sdk_activity_album"));
        // 0, which is also the default when the extra is absent, picks the front title; any other
        // value picks the back title.
        setTitleRes(orc_type == 0? ResourceHelper.getResourceId(context, "string", "sdk_album_front_title"): ResourceHelper.getResourceId(context, "string", "sdk_album_back_title"));
        setBackVisible(true);
        setFuncButton(ResourceHelper.getResourceId(context, "string", "sdk_cancle_txt"), this);
        setFuncVisible(true);
        final int color = ResourceHelper.getResourceId(context, "color", "sdk_ocr_bg");
        getWindow().setBackgroundDrawableResource(color);

        // Runs after setContentView so that the grid can be found in the inflated layout.
        initActionBar();

        getLoaderManager().initLoader(0, null, this);
    }

    public Loader onCreateLoader(int id, Bundle args) {
        // Sorting by date_added DESC puts the newest images first in the grid.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC" );
    }

    protected void onDestroy() {
        super.onDestroy();
        // Frees the thumbnails that Glide holds in memory for the grid.
        Glide.get(this).clearMemory();
    }

    public void onLoadFinished(Loader loader, Object cursor) {
        showCursor(loader, (Cursor) cursor);
    }

    public void onLoaderReset(Loader loader) {
        // AlbumAdapter.setItems ignores null, so the grid keeps showing its last list.
        adapter.setItems(null);
    }
}
