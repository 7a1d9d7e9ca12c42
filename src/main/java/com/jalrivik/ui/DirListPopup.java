/*
 * Popup window that lists FileInfo entries in a ListView and preselects the first entry when there
 * is more than one. initView attaches a DirListAdapter and initData attaches a
 * DirItemClickListener. Both helpers read this popup's package-visible listener, items and
 * selectedName fields, so the three classes share that state.
 */
package com.jalrivik.ui;

import android.view.View;
import android.widget.ListView;

import com.jalrivik.activity.R;
import com.jalrivik.model.FileInfo;

import java.util.List;

/**
 * popupWindow 列表
 */
public class DirListPopup extends BasePopupWindow<FileInfo> {

    private ListView listView;      // 列表控件

    /**
     * Package-visible so DirItemClickListener can call it. It may stay null, which the click
     * handler checks for.
     */
    DirSelectListener listener;
    String selectedName;

    public DirListPopup(int width, int height, List<FileInfo> items, View anchor) {
        super(anchor, width, height, true, items);

        // With a single item, selectedName stays null and no row is marked as chosen at first.
        if (items.size() > 1) {
            selectedName = items.get(0).getFileName();
        }
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.id_list_dir);
        listView.setAdapter(new DirListAdapter(this, context, items, R.layout.list_dir_item));
    }

    public void setListener(DirSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void initData() {
        listView.setOnItemClickListener(new DirItemClickListener(this));
    }

    @Override
    public void bindListeners() {

    }

    @Override
    protected void setOptions(Object... options) {

    }


    /**
     * 分组名称选择
     */
    public interface DirSelectListener {
        void onDirSelected(FileInfo item, int position);
    }
}
