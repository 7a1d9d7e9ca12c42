/*
 * Shows a bitmap in a CropImgView and lets the user either discard it or hand the cropped region
 * back through OnCropClickListener. The bitmap given to the constructor is loaded into the view by
 * init, which onCreate calls after inflating the layout.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalrivik.activity.R;
import com.jalrivik.ui.crop.view.CropImgView;

public class ImageCropDialog extends Dialog implements OnClickListener {
	private Context context;
	private OnCropClickListener mListener;
	private CropImgView cropImgView;
	private Bitmap bitmap;

	public ImageCropDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ImageCropDialog(Context context, OnCropClickListener mListener, int theme, Bitmap bitmap) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.bitmap = bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image_crop);

		init();
	}

	public void init() {
		cropImgView = (CropImgView) findViewById(R.id.civ_image);
		// The bitmap comes from the four-argument constructor; the one-argument constructor leaves
		// it null.
		cropImgView.setImageBitmap(bitmap);
		findViewById(R.id.text_restart)
				.setOnClickListener(this);
		findViewById(R.id.text_useimg)
				.setOnClickListener(this);;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_restart:
			dismiss();
			break;
		case R.id.text_useimg:
			// Crops at the moment of the tap and then dismisses; the restart button dismisses
			// without calling the listener.
			mListener.getResult(cropImgView.getCroppedImage());
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface OnCropClickListener {
		public void getResult(Bitmap bitmap);
	}
}
