/*
 * Shows a user card: init fills the name, account number and head image from the map given to the
 * constructor, then builds a client URL from that account and MainActivity.userId and passes it
 * with the screen width to EncodingHandler.createQRCode for the image view. Tapping lin_ewm closes
 * the dialog without any callback.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.zxing.EncodingHandler;
import com.google.zxing.WriterException;

import java.util.Map;

/**
 * 显示用户二维码
 */
public class EWMDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private OnEwmClickListener mListener;
	private String TOLOGIN = "1";
	private LinearLayout lin_ewm;
	/**
	 * Read in init under the keys "username", "etnum" and "headicon", and set only by the
	 * four-argument constructor.
	 */
	private Map<String,String> map;
	private TextView text_username;
	private TextView text_userid;
	private RoundImageView image_set_head;
	private ImageView img_ewm;
	public EWMDialog(Context context) {
		super(context);
		this.context = context;
	}
	public EWMDialog(Context context, OnEwmClickListener mListener,int theme,Map<String,String> map) {
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
		this.map = map;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ewm);
		init();
	}

	public void init() {
		lin_ewm  = (LinearLayout) findViewById(R.id.lin_ewm);
		lin_ewm.setOnClickListener(this);
		text_username = (TextView) findViewById(R.id.text_username);
		text_userid = (TextView) findViewById(R.id.text_userid);

		image_set_head = (RoundImageView) findViewById(R.id.image_set_head);
		img_ewm = (ImageView) findViewById(R.id.img_ewm);

		String username = map.get("username");
		// The name is set only when StringUtils accepts it, so the layout's text stays otherwise,
		// while the account number below is set unconditionally.
		if (StringUtils.isValidString(username)) {
			text_username.setText(username);
		}
		String etnum = map.get("etnum");
		text_userid.setText(etnum);

		String headicon = map.get("headicon");
		if (StringUtils.isNotEmpty(headicon)){
			// The head image arrives as a string in the map and is converted to a Bitmap, then to
			// a Drawable, before being used as the view background.
			Bitmap headicons = BitmapUtil.convertStringToIcon(headicon);
			Drawable drawable = BitmapUtil.BitmapToDrawable(headicons);
			image_set_head.setBackgroundDrawable(drawable);
		}

		String url = HttpUtil.url +"/apk/client.html?account="+etnum+"&userId="+MainActivity.userId;
		System.out.println(url);
		//获取屏幕宽度
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The full screen width in pixels is the size argument, so the generated image grows with
		// the device's width.
		int widths = wm.getDefaultDisplay().getWidth();
		Bitmap bitmap = null;
		try {
			bitmap = EncodingHandler.createQRCode(url,widths);
			img_ewm.setBackground(new BitmapDrawable(bitmap));
		} catch (WriterException e) {
			// If encoding fails, the stack trace is printed and img_ewm keeps its layout
			// background; the dialog still opens.
			e.printStackTrace();
		}
	}

	/**
	 * 回调函数
	 */
	public interface OnEwmClickListener{
		public void getText(String text,int flag);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_ewm:
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
