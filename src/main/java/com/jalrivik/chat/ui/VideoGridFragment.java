/*
 * Shows the device's videos in a grid with a camera cell first, and returns the chosen or newly
 * recorded video's path and duration to the host activity. onCreate reads the media store into
 * videos, then builds the adapter and a thumbnail loader with an image cache. onCreateView
 * connects the grid to the adapter, to this fragment's click handler, to a scroll listener that
 * pauses loading during flings, and to a layout listener that sets the cell height. Adapter
 * position 0 is always the camera cell, so every video position is one higher than its index in
 * the list. Picking a video or finishing a recording sets RESULT_OK with "path" and "dur" extras
 * on the activity's intent, then finishes the activity.
 */
package com.jalrivik.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivik.activity.R;
import com.jalrivik.chat.domain.VideoItem;
import com.jalrivik.chat.util.image.ImageCache;
import com.jalrivik.chat.util.image.VideoThumbnailLoader;
import com.jalrivik.chat.widget.RecyclingImageView;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.TextFormater;

import java.util.ArrayList;
import java.util.List;

public class VideoGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Filled once in onCreate; adapter position p shows videos.get(p - 1).
     */
    List<VideoItem> videos;
    VideoAdapter adapter;
    /**
     * Pixel sizes read from dimension resources. GridLayoutListener divides the grid width by
     * their sum to get the column count.
     */
    int thumbnailSize;
    int thumbnailSpacing;
    /**
     * Shared with the scroll listener and the click handler, which pause and resume its work.
     */
    VideoThumbnailLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sizes are read first because the loader below is built with thumbnailSize as its
        // image size.
        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        // The list must exist before loadVideos adds items to it.
        videos = new ArrayList<VideoItem>();
        loadVideos();
        adapter = new VideoAdapter(getActivity());

        ImageCache.ImageOptions options = new ImageCache.ImageOptions();
        // The options are used by the addImageCache call below, so they must be set before that
        // call.
        options.setMemoryPercent(0.25f);
        imageLoader = new VideoThumbnailLoader(getActivity(), thumbnailSize);
        imageLoader.setLoadingImage(R.drawable.em_empty_photo);
        imageLoader.addImageCache(getActivity().getSupportFragmentManager(), options);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_image_grid_fragment, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(new GridScrollListener(this));
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this, gridView));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns loader tasks back on when the screen returns. Notifying the adapter rebinds the
        // visible cells so their thumbnails load again.
        imageLoader.setExitTasksEarly(false);
        ((BaseAdapter) adapter).notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs only on destroy, so the cache stays open across pause and resume.
        imageLoader.flushCache();
        imageLoader.closeCache();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any click pauses loading; it resumes at the next scroll state that is not a fling.
        imageLoader.setPauseWork(true);
        // Position 0 is the camera cell. It starts recording with request code 100, which
        // onActivityResult checks.
        if (position == 0) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), RecorderVideoActivity.class);
            startActivityForResult(intent, 100);
        } else {
            // Other positions map back by one, so position 3 is videos.get(2).
            VideoItem item = videos.get(position - 1);
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A larger file only shows a short
            // toast (0 is Toast.LENGTH_SHORT) and the screen stays open.
            if (item.size > 10 * 1024 * 1024) {
                String str = getResources().getString(R.string.temporary_does_not);
                Toast.makeText(getActivity(), str, 0).show();
            } else {
                // The activity's own incoming intent is reused as the result, with the path and
                // duration added to it.
                Intent intent = getActivity().getIntent().putExtra("path", item.path).putExtra("dur", item.duration);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Reads every external video into videos, one item per cursor row, sorted by the display name
     * column.
     */
    private void loadVideos() {
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                null, null, MediaStore.Images.Media.DISPLAY_NAME);
        // A null cursor or an empty result leaves the list empty, so the grid shows only the
        // camera cell.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                // from the cursor.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                VideoItem item = new VideoItem();
                item.id = id;
                item.title = title;
                item.path = data;
                item.duration = duration;
                item.size = size;
                videos.add(item);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not any rows were read.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recording for request 100 is handled; a cancelled recording leaves
        // this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            String imagePath = null;
            // The recorder must return its video as a "uri" parcelable extra; that URI is then
            // queried for the path and duration.
            Uri uri = data.getParcelableExtra("uri");
            String[] filePathColumn = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
            Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
            // If the query returns no row, the result still goes out with a null path and a
            // duration of 0.
            int dur = 0;
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                int index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                dur = cursor.getInt(index);
                EMLog.d("ImageGridFragment", "duration:" + dur);
            }
            if (cursor != null) {
                cursor.close();
            }
            // Uses the same result shape as picking an existing video: "path" and "dur" extras on
            // the activity's intent.
            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtra("path", imagePath).putExtra("dur", dur));
            getActivity().finish();
        }
    }

    /**
     * Grid adapter that puts a camera cell at position 0 before the videos and sizes thumbnails to
     * the height set through setItemHeight.
     */
    class VideoAdapter extends BaseAdapter {
        private final Context context;
        /**
         * Stays 0 until setItemHeight is called with the measured column width.
         */
        private int height = 0;
        /**
         * Replaced whenever the height changes; getView compares each thumbnail's height with
         * height to find views that still have old params.
         */
        private RelativeLayout.LayoutParams layoutParams;

        public VideoAdapter(Context context) {
            this.context = context;
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        @Override
        public int getCount() {
            // One more than the number of videos, for the camera cell, so with no videos the count
            // is 1.
            return videos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The camera cell has no item, so callers get null at position 0.
            return position == 0 ? null : videos.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoViewHolder holder;
            // New cells are inflated once and their child views kept in a holder stored as the
            // tag; recycled cells reuse that holder.
            if (convertView == null) {
                holder = new VideoViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.em_choose_griditem, parent, false);
                holder.thumbnail = (RecyclingImageView) convertView.findViewById(R.id.imageView);
                holder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
                holder.lengthView = (TextView) convertView.findViewById(R.id.chatting_length_iv);
                holder.sizeView = (TextView) convertView.findViewById(R.id.chatting_size_iv);
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.thumbnail.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (VideoViewHolder) convertView.getTag();
            }
            // A recycled cell sized before the last setItemHeight gets the current params, so
            // every cell matches the new column width.
            if (holder.thumbnail.getLayoutParams().height != height) {
                holder.thumbnail.setLayoutParams(layoutParams);
            }
            String footage = getResources().getString(R.string.Video_footage);
            // The camera cell hides the length and play icon, shows the footage label in the size
            // text, and shows the camera icon.
            if (position == 0) {
                holder.videoIcon.setVisibility(View.GONE);
                holder.lengthView.setVisibility(View.GONE);
                holder.sizeView.setText(footage);
                holder.thumbnail.setImageResource(R.drawable.em_actionbar_camera_icon);
            } else {
                // A recycled view may have been the camera cell, so video cells make these views
                // visible again.
                holder.videoIcon.setVisibility(View.VISIBLE);
                VideoItem item = videos.get(position - 1);
                holder.lengthView.setVisibility(View.VISIBLE);
                holder.lengthView.setText(DateUtils.toTime(item.duration));
                holder.sizeView.setText(TextFormater.getDataSize(item.size));
                // The placeholder is set first, so a recycled cell does not show another video's
                // thumbnail while this one loads.
                holder.thumbnail.setImageResource(R.drawable.em_empty_photo);
                imageLoader.loadImage(item.path, holder.thumbnail);

            }
            return convertView;
        }

        /**
         * Unchanged heights return at once, so repeated layout passes do not rebuild the params or
         * refresh the grid. Otherwise it replaces the params, updates the loader's image size and
         * notifies the grid so visible cells rebind at the new size.
         */
        public void setItemHeight(int height) {
            if (height == this.height) return;
            this.height = height;
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            imageLoader.setImageSize(height);
            notifyDataSetChanged();
        }

        /**
         * Holds the child views of one grid cell, stored as the cell's tag.
         */
        class VideoViewHolder {
            RecyclingImageView thumbnail;
            ImageView videoIcon;
            TextView lengthView;
            TextView sizeView;
        }
    }
}
