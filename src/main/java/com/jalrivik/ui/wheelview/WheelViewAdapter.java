/*
 * Contract a wheel uses to get its item count and item views, with convertView for reuse, plus
 * DataSetObserver registration for data changes.
 */
package com.jalrivik.ui.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    /**
     * 对应位置的视图
     */
    View getItem(int index, View convertView, ViewGroup parent);


    /**
     * 条目数量
     */
    int getItemsCount();


    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 观察者注册
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 观察者取消注册
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
