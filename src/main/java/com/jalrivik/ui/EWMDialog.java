/*
 * Shows the user's name, account number, head image and a QR code encoding a client link. All of
 * this data comes from the map given to the constructor and is read by init during onCreate.
 * Tapping the QR code reports "1" with code 200 and closes the dialog.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.zxing.EncodingHandler;
import com.google.zxing.WriterException;

import java.util.Map;

/**
 * @功能 二维码界面对话框
 */
public class EWMDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context;
	private OnEwmClickListener mListener;
	private String TOLOGIN = "1";
	private ImageView img_ewm;
	private RoundImageView image_set_head;
	private TextView text_username,text_userid;
	private Map<String, String> map;
	
	public interface OnEwmClickListener{
		public void getText(String text,int type);
	}
	
	public EWMDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The map must hold "username", "etnum" and "headicon". The one-argument constructor leaves
	 * map null, and init would then throw on its first lookup.
	 */
	public EWMDialog(Context context,OnEwmClickListener mListener,int styleId,Map<String, String> map) {
		super(context, styleId);
		this.context = context;
		this.mListener = mListener;
		this.map = map;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ewm);
		init();
	}
	
	public void init(){
		text_username = (TextView)findViewById(R.id.text_username);
		text_userid = (TextView)findViewById(R.id.text_userid);
		image_set_head = (RoundImageView)findViewById(R.id.image_set_head);
		img_ewm = (ImageView)findViewById(R.id.img_ewm);
		img_ewm.setOnClickListener(this);
		String username = map.get("username");
		// The name is shown only when StringUtils.isValidString accepts it, otherwise the layout
		// text stays. The account number is set without any check.
		if(StringUtils.isValidString(username)){
			text_username.setText(username);
		}
		String etnum = map.get("etnum");
		text_userid.setText(etnum);
		//设置头像
		String headicon = map.get("headicon");
		// headicon holds a string form of the image, turned into a bitmap by
		// BitmapUtil.convertStringToIcon and set as the round view's background.
		if (StringUtils.isNotEmpty(headicon)) {
			Drawable drawable = BitmapUtil.BitmapToDrawable(BitmapUtil
					.convertStringToIcon(headicon));
			image_set_head.setBackgroundDrawable(drawable);
		}
		// Values are appended without URL encoding. Example: etnum "1001" and userId "7" give
		// HttpUtil.url + "/apk/client.html?account=1001&userId=7".
		String contentString = HttpUtil.url + "/apk/client.html?"+"account="+etnum+"&userId="+MainActivity.userId;
		
		System.out.println(contentString);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The default display's width in pixels becomes the size passed to
		// EncodingHandler.createQRCode.
		int width = wm.getDefaultDisplay().getWidth();
		System.out.println(width);
		System.out.println(width);
        // 根据contentString作为文本内容，生成二维码的图片的bitmap类型
        try {
            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString, width);
            img_ewm.setBackground(new BitmapDrawable(qrCodeBitmap));
        } catch (WriterException e) {
            // If encoding fails, the trace is printed and img_ewm gets no QR background, but the
            // dialog still shows.
            e.printStackTrace();
        }
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ewm:
			mListener.getText(TOLOGIN, 200);
			dismiss();
			break;
		default:
			break;
		}
	}
}
