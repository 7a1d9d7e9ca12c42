/*
 * Lays out a grid of icon tiles, taking captions from img_text and background drawables from imgs
 * by the same position. The screen width is read once in the constructor, and each tile is sized
 * to a third of it.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<Integer> imgs;
    private int width;
    public ArrayList<String> img_text;

    public HomeAdapter(ArrayList<String> img_text,ArrayList<Integer> imgs, Context context) {
        this.context = context;
        this.img_text=img_text;
        this.imgs = imgs;
        // Captured once, so later changes to the display width are not applied to tiles.
        width = ((WindowManager)context.getSystemService(Context.
                WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        // The count comes from the captions, so imgs needs at least as many entries or getView
        // throws.
        return img_text.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        if (convertview == null) {
            convertview = LayoutInflater.from(context).inflate(R.layout.adapter_home, parent, false);
        }

        RelativeLayout relativeLayout = BaseViewHolder.get(convertview, R.id.relative_item);
        android.view.ViewGroup.LayoutParams params=relativeLayout.getLayoutParams();
        // The tile is square less 25 px. For a 1080 px screen that is 360 wide and 335 tall.
        params.height=width/3-25;
        params.width=width/3;

        TextView tv_item = BaseViewHolder.get(convertview, R.id.tv_item);
        ImageView iv_item = BaseViewHolder.get(convertview, R.id.iv_item);
        // Each entry of imgs is used as a drawable resource id.
        iv_item.setBackgroundResource(imgs.get(position));
        tv_item.setText(img_text.get(position));

        return convertview;
    }



}
