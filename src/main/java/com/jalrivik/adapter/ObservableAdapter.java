/*
 * Partial WheelAdapter that keeps DataSetObserver registrations and returns no empty view;
 * subclasses supply the remaining WheelAdapter methods.
 */
package com.jalrivik.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.jalrivik.ui.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapter implements WheelAdapter {

    /**
     * Created on the first register, so unregister before that is a no-op; registering one
     * observer twice stores it twice.
     */
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyView(View convertView, ViewGroup parent){
        return null;
    }
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if(observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if(observers != null) {
            observers.remove(observer);
        }
    }
}
