/*
 * Full-width dialog that shows GridItem entries in a MyGridView through a GridAdapter. It reports
 * the picked item's title and type through a GridSelectListener. The listener and items fields are
 * package-visible because GridItemClickListener reads them to notify the caller and then dismiss
 * this dialog.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.GridAdapter;
import com.jalrivik.model.GridItem;

import java.util.ArrayList;

/**
 * 网格选择对话框
 */
public class GridDialog extends Dialog {

    private Context context;
    private MyGridView gridView;// 列表控件
    private GridAdapter adapter;

    GridSelectListener listener;

    ArrayList<GridItem> items = new ArrayList<GridItem>();


    public GridDialog(Context context, GridSelectListener listener,
                      int theme, ArrayList<GridItem> items) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grid);

        // Applied after setContentView. The dialog spans the screen width and its height follows
        // the content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        initViews();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // 加载GridView数据
        gridView = findViewById(R.id.grid_home);
        adapter = new GridAdapter(items, context);

        gridView.setAdapter(adapter);
        // With fewer than four items, each item gets its own column; for example, 2 items give 2
        // columns. With four or more, the grid keeps its existing column count.
        if (items.size() < 4) {
            gridView.setNumColumns(items.size());
        }

        gridView.setOnItemClickListener(new GridItemClickListener(this));
    }


    /**
     * 选择
     */
    public interface GridSelectListener {
        void onItemSelected(String name, int type);
    }

}
