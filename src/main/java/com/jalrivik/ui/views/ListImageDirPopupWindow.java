package com.jalrivik.ui.views;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ImageFloder;

import java.util.List;

/**
 * The folder list of LocalPictureActivity: one row a folder (name, picture count); picking row i tells
 * the listener selected(folder, i): row 0 is the "/所有图片" summary, which the screen takes as all images.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    public interface OnImageDirSelected {
        void selected(ImageFloder floder, int imgSize);
    }

    private final List<ImageFloder> mDatas;
    private OnImageDirSelected mImageDirSelected;
    private final BaseAdapter mAdapter;

    public ListImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View convertView) {
        super(convertView, width, height, true);
        this.mDatas = datas;
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        setOutsideTouchable(true);
        ListView listDir = (ListView) convertView.findViewById(R.id.id_list_dir);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_dir_item, parent, false);
                }
                ImageFloder f = mDatas.get(position);
                String dir = f.getDir() == null ? "" : f.getDir();
                ((TextView) view.findViewById(R.id.id_dir_item_name)).setText(dir.substring(dir.lastIndexOf('/') + 1));
                ((TextView) view.findViewById(R.id.id_dir_item_count)).setText(f.getCount() + "张");
                return view;
            }
        };
        listDir.setAdapter(mAdapter);
        listDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageDirSelected != null) {
                    mImageDirSelected.selected(mDatas.get(position), position);
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mAdapter.notifyDataSetChanged();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
        this.mImageDirSelected = mImageDirSelected;
    }
}
