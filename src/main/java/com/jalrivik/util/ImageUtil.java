/*
 * Static helpers for Android bitmaps: they crop an image to a round shape, convert between
 * bitmaps, Base64 text, files, URLs and content URIs, downsample large images on decode, rescale
 * and rotate, and capture a view. None of the methods share state. Several decode twice: the first
 * pass only reads the image bounds, a sample rate is picked from those bounds, and the second pass
 * decodes the pixels at that rate. Most failures are printed or swallowed, so callers get null,
 * the original input or an untouched file instead of an exception.
 */
package com.jalrivik.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片工具
 *
 */
public class ImageUtil {

	/**
	 * 转成圆型(仅仅是：圆)
	 * @param bitmap
	 * @return
	 */
	public static Drawable toCircle(Bitmap bitmap) {
		// Stays null if anything in the try block throws, so callers must handle a null result.
		Drawable circleDrawable = null;
		try {
			//创建位图对象
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
			//画布
			Canvas canvas = new Canvas(output);

			//画笔
			final Paint paint = new Paint();

			//图像的宽
			int imgWidth = bitmap.getWidth();
			//图像的高
			int imgHeight = bitmap.getHeight();
			//用来确定剪切起点
			Rect skipRect = null;
			// Picks the bottom square of a portrait or square image, or the right square of a
			// landscape one; for example, 100x150 gives the crop (0,50,100,150) and 150x100 gives
			// (50,0,150,100).
			if (imgWidth <= imgHeight) {
				skipRect = new Rect(0, imgHeight - imgWidth, imgWidth, imgHeight);
				imgHeight = imgWidth;
			}else {
				skipRect = new Rect(imgWidth -imgHeight, 0, imgWidth, imgHeight);
				imgWidth = imgHeight;
			}
			//最后的矩形
			final Rect rect = new Rect(skipRect.left, skipRect.top, skipRect.left + imgWidth, skipRect.top + imgHeight);
			//最后的矩形(float)
			final RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			// Clears the output to fully transparent, so pixels outside the drawn shape stay
			// transparent.
			canvas.drawARGB(0, 0, 0, 0);

			//带圆角的矩形
			canvas.drawRoundRect(rectF, (int) (Math.sqrt(imgWidth * imgWidth * 2.0) / 2.0), (int) (Math.sqrt(imgWidth * imgWidth * 2.0) / 2.0), paint);
			// SRC_IN keeps the bitmap pixels only where the rounded rectangle was already drawn,
			// which gives the round mask; the mode must be set after the shape is drawn and before
			// the bitmap is drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			// The output keeps the full source size; only the square area holds image pixels.
			canvas.drawBitmap(bitmap, rect, rect, paint);  

			circleDrawable = new BitmapDrawable(output);
		} catch (Exception e) {
			circleDrawable = null;
			e.printStackTrace();
		}

		return circleDrawable;
	}

	/**
	 * 一张Bitmap对象以JPEG格式输出到指定的文件
	 * @param bitmap
	 * @param file
	 */
	public static void saveAsJpeg(Bitmap bitmap, File file){
		// Quality 100 gives the least JPEG loss; errors, including failure to open the file, are
		// printed and not rethrown.
		try {
			//文件流
			BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file)); 
			try {
			//BITMAP===>FILE
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);  
			//写出
			stream.flush();  
			} finally {
			//关闭流
			stream.close();  
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	} 
	
	/**
     * 解码BASE64字符串,并返回一张位图
     * @param base64 BASE64字符串
     * @return 位图
     */
    public static Bitmap decodeBase64Bitmap(String base64){
    	Bitmap bitmap = null;
    	// Invalid Base64 and undecodable bytes both end in null; a bad-Base64 exception is
    	// swallowed without being logged.
    	try {
        	byte[] bitmapArray;
        	bitmapArray = Base64.decode(base64,Base64.DEFAULT);
        	bitmap = BitmapFactory.
        	decodeByteArray(bitmapArray,
        			0,bitmapArray.length);
		} catch (Exception e) {
		}

        return bitmap;
    }
    
    /**
     * 将一张图片转成base64编码
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap){
    	
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        // DEFAULT adds line breaks to the encoded text, so receivers must accept wrapped Base64.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
    
    /**
     * 下载图片后返回BASE64编码的图片
     * @param url
     * @return
     */
    public static String downloadBitmapAsBase64(String url){
    	
    	// Stays null on a bad URL, on an I/O error or when the response is not a decodable image.
    	Bitmap bitmap = null;
    	
    	URL submitUrl;
		try {
			submitUrl = new URL(url);

			// 此处为请求网络
			HttpURLConnection conn = (HttpURLConnection) submitUrl
					.openConnection();
			// 打开输入流
			conn.setDoInput(true);
			// 建立连接
			conn.connect();
			// 获得得到的输入流
			InputStream is = conn.getInputStream();
			// 将输入流转成Bitmap
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭输入流
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
		if (bitmap == null) {
			return null;
		}
		
		// The downloaded image is re-encoded as PNG, whatever its original format was.
		return bitmapToBase64(bitmap);
    }
    
    /**
     * 按比例缩放加载本地图片
     * 
     * @param path 本地路径
     * @return 缩放后的位图
     */
    public static Bitmap loadScaledBitmap(String path){
		BitmapFactory.Options opts = new BitmapFactory.Options();

		//只获取配置信息(无UI渲染操作)
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
		// filled in.
		BitmapFactory.decodeFile(path, opts);
		
		//再次获取图片信息
		opts.inJustDecodeBounds = false;
		//根据框中图像的宽高确定最在缩放比例
		int rate = 1;
		// Only landscape images wider than 480 or portrait images taller than 800 are downsampled,
		// and square images never are; for example, 2000x1000 gives 2000/480 = 4, and 600x1000
		// gives 1000/800 = 1.
		if (opts.outWidth > opts.outHeight && opts.outWidth > 480F) {
			rate = (int)(opts.outWidth / 480f);
		}else if(opts.outWidth < opts.outHeight && opts.outHeight > 800F){
			rate = (int)(opts.outHeight / 800f);
		}
		
    	//最后的压缩比
    	opts.inSampleSize = rate > 0 ? rate : 1;
    	
    	//解码框化后的图片
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		
		//返回框化后BITMAP位图
		return bitmap;
    }
    
    /**
     * 截图某个View
     * @param view
     * @return
     */
    public static Bitmap captureView(View view){
    	// The order matters: measure with UNSPECIFIED so the view takes its own desired size, lay
    	// it out at the origin with that size, then build the cache it is drawn into.
    	view.setDrawingCacheEnabled(true); 
    	//获取整个view的大小 
    	view.measure(View.MeasureSpec.makeMeasureSpec(0, 
    			View.MeasureSpec.UNSPECIFIED),  
    			View.MeasureSpec.makeMeasureSpec(0,  
    					View.MeasureSpec.UNSPECIFIED));  
    	
    	view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());  
    	
    	//构建缓存
    	view.buildDrawingCache();  
    	
        // Copies the drawing cache into a new bitmap for the caller.
        return Bitmap.createBitmap(view.getDrawingCache());  
    }
    
    /**
     * Divides by the width ratio whenever the width exceeds reqWidth, otherwise by the height
     * ratio when only the height exceeds it, and never returns less than 1; for example, 3000x2000
     * with a request of 1000x1000 gives 3.
     */
    public static int calculateInSampleSize(int outWidth,int outHeight,int reqWidth, int reqHeight) {   
        // Raw height and width of image   
        final int height = outHeight;  
        final int width = outWidth;  
        int inSampleSize = 1;  
        if ((height > reqHeight && width > reqWidth)  
        || (height <= reqHeight && width > reqWidth)) {  
            inSampleSize = (int) ((float) width / (float) reqWidth);  
              
            if(inSampleSize <= 1){  
                return 1;  
            }  
        }else if(height > reqHeight && width <= reqWidth){  
            inSampleSize = (int) ((float) height / (float) reqHeight);  
              
            if(inSampleSize <= 1){  
                return 1;  
            }  
        }  
        return inSampleSize;  
    }   
      
    public static Bitmap scaleBitmap(Bitmap bmp, int newWidth, int newHeight){   
      
        int bmpWidth = bmp.getWidth();   
        int bmpHeight = bmp.getHeight();   
              
        Matrix matrix = new Matrix();   
        // The axes scale independently, so the aspect ratio is not kept; for example, 200x100 to
        // 100x100 uses factors of 0.5 and 1.
        matrix.postScale((float) newWidth / bmpWidth, (float) newHeight / bmpHeight);   
      
        // Passing true filters the pixels while scaling.
        return Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);   
    } 
    
    /**
     * 按比例压缩一个本地文件为PNG
     * @param realPath 本地路径
     * @return 压缩后的文件
     */
    public static File compressFileToPng(String realPath){
		BitmapFactory.Options opts = new BitmapFactory.Options();

		//只获取配置信息(无UI渲染操作)
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(realPath, opts);
		//再次获取图片信息
		opts.inJustDecodeBounds = false;
		//根据框中图像的宽高确定最在缩放比例
		int rate = 1;
		// Uses the same 480/800 sampling rule as loadScaledBitmap.
		if (opts.outWidth > opts.outHeight && opts.outWidth > 480F) {
			rate = (int)(opts.outWidth / 480f);
		}else if(opts.outWidth < opts.outHeight && opts.outHeight > 800F){
			rate = (int)(opts.outHeight / 800f);
		}
		
    	//最后的压缩比
    	opts.inSampleSize = rate > 0 ? rate : 1;
    	
    	//解码框化后的图片
		Bitmap bitmap = BitmapFactory.decodeFile(realPath, opts);
		//压缩到本地路径
    	File file = new File(realPath);
    	if (bitmap == null) {
    		// If the file cannot be decoded, it is returned unchanged.
    		return file;
    	}
    	
    	try {
			//输出流
    		FileOutputStream fos = new FileOutputStream(file);   
    		try {
			//压缩后的图片==>写出本地指定路径(即：原图之上)
    		if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				//写出&关闭
    			fos.flush();
    		}
    		} finally {
    			fos.close();
    		}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
    }
    
    /**
     * 压缩至maxKb后的图
     * @param bitmap 原图
     * @param maxKb 最大大小(KB)
     * @return 压缩后的图，出错时为原图
     */
    public static Bitmap compressToMaxKb(Bitmap bitmap, int maxKb){
		Bitmap compressBitmap = bitmap;
		try {
			// Starts at JPEG quality 100 and lowers it in steps of 10.
			int options = 100;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);  
			//循环:不断压缩至目标大小
			while (baos.toByteArray().length / 1024>maxKb) {  
			       baos.reset();//重置baos即清空baos  
			       options -= 10;
			       //这里压缩options%，把压缩后的数据存放到baos中
			       bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);   
			}  
			//把压缩后的数据baos存放到ByteArrayInputStream中  
			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
           //解码配置
			BitmapFactory.Options newOpts = new BitmapFactory.Options(); 
           //只获取配置信息(无UI渲染操作)
			newOpts.inJustDecodeBounds = true;  
        
           //只解码尺寸(压缩后的图片)
			BitmapFactory.decodeStream(isBm, null, newOpts); 
        	
           //再次获取图片信息
			newOpts.inJustDecodeBounds = false;  
			
			//根据框中图像的宽高确定最在缩放比例
			int rate = 1;
			if (newOpts.outWidth > newOpts.outHeight && newOpts.outWidth > 480F) {
				rate = (int)(newOpts.outWidth / 480f);
			}else if(newOpts.outWidth < newOpts.outHeight && newOpts.outHeight > 800F){
				rate = (int)(newOpts.outHeight / 800f);
			}
			
	    	//最后的压缩比
	    	newOpts.inSampleSize = rate > 0 ? rate : 1;
	    	//双像素配置
	    	newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
			//重新解码后
	    	compressBitmap= BitmapFactory.decodeStream(
	    			new ByteArrayInputStream(baos.toByteArray()), null, newOpts); 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return compressBitmap;
    		
    }

    public static Bitmap rotateLeftMirror(Bitmap bitmap){
		Matrix matrix = new Matrix();
		// Rotates a quarter turn counterclockwise and then mirrors horizontally, which maps (x,y)
		// to (-y,-x), a reflection across the anti-diagonal; the width and height are swapped.
		matrix.postRotate(-90);
		matrix.postScale(-1, 1);
		int bw = bitmap.getWidth();  
		int bh = bitmap.getHeight();  
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, false);  
		return newbm;
	}
    
	public static Bitmap decodeUri(Uri selectedImage, BitmapFactory.Options options,Context ctx) throws IOException {
		ContentResolver contentResolver = ctx.getContentResolver(); //ctx:Context 上下文
		Uri url = Uri.parse(selectedImage.toString()); 
		InputStream ins = contentResolver.openInputStream(url);
		
    	// readStreamBytes closes the stream, so it is not closed here.
    	byte[] datas = readStreamBytes(ins);
    	
    	Bitmap bitmap=null;
		if (datas!=null) {
			// With null options, the default decode settings are used.
			if (options!=null) {
				bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length,options);
			}else {
				bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
			}
		}
    	
		
		return bitmap;
	}
	
	/**
	 * Takes ownership of the stream: it reads the whole stream in 1024-byte chunks and closes it
	 * on success, and also before rethrowing a read error.
	 */
	public static byte[] readStreamBytes(InputStream inputStream)  
			throws IOException {  
			// this dynamically extends to take the bytes you read  
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();  

			// this is storage overwritten on each iteration with bytes  
			int bufferSize = 1024;  
			byte[] buffer = new byte[bufferSize];  

			// we need to know how may bytes were read to write them to the byteBuffer  
			int len = 0;  
			try {
			while ((len = inputStream.read(buffer)) != -1) {  
			byteBuffer.write(buffer, 0, len);  
			}  
			} catch (IOException e) {
			inputStream.close();
			throw e;
			}

			// and then we can return the byte array.  
			byte[] bt = byteBuffer.toByteArray();  
			byteBuffer.close();  
			inputStream.close();
			return bt; 
	}
}
