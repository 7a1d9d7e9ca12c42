/*
 * Shows a list of bitmaps as square tiles, each a quarter of the screen width less 15 pixels, with
 * a remove icon on each tile. Tapping a remove icon reports its position to the registered
 * listener. The last tile's remove icon is hidden unless the first element of isAdd is true. Only
 * index 0 of isAdd is ever read.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class ActivationingAdapter extends BaseAdapter{

	private ArrayList <Bitmap> bitmap;
	private ArrayList <Boolean> isAdd;
	private Context context;
	private int width;
	
	public ActivationingAdapter(ArrayList <Bitmap> bitmap,ArrayList <Boolean> isAdd,Context context) {
		this.bitmap=bitmap;
		this.isAdd=isAdd;
		this.context=context;
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    // Screen width in pixels, read once at construction, so later rotation does not resize the
	    // tiles.
	    width = wm.getDefaultDisplay().getWidth();
	}
	
	@Override
	public int getCount() {
		return bitmap.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activationing, parent, false);
		}
		try {
			ImageView image=(ImageView)BaseViewHolder.get(convertView,R.id.img_add);
			ImageView remove=(ImageView)BaseViewHolder.get(convertView,R.id.image_remove);

			ViewGroup.LayoutParams para=image.getLayoutParams();
			// For example, a width of 1080 gives 1080/4 - 15 = 255 pixels for both sides.
			para.height=width/4-15;
			para.width=width/4-15;
			image.setLayoutParams(para);

			image.setImageBitmap(bitmap.get(position));
			// The last position is treated as special and gets no remove icon by default.
			if (position==bitmap.size()-1) {
				remove.setVisibility(View.GONE);
			}else {
				remove.setVisibility(View.VISIBLE);
			}
			// isAdd must hold at least one element. If it is empty, the exception is caught below
			// and the row is returned partly bound.
			if (isAdd.get(0)) {
				remove.setVisibility(View.VISIBLE);
			}

			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks are ignored when no listener is set. The final position is captured
					// per bind, so recycled tiles report their current index.
					if(mListener!=null){
						mListener.onBtnItemClick(v, position);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	private onBtnItemClickListener mListener = null;
	
	public void setOnBtnItemClickListener(onBtnItemClickListener listener){
		mListener = listener;
	}
	
	public interface onBtnItemClickListener{
		public abstract void onBtnItemClick(View v,int position);
	}

}
