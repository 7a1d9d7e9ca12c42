/*
 * Records uncaught exceptions in a log file before the process ends. init must be called once to
 * remember the previous default handler, install this singleton in its place and keep the
 * application context. On a crash, uncaughtException writes the time, app version, OS and device
 * details and the stack trace to a timestamped file under the crash directory on external storage.
 * It then hands the exception to the remembered handler, or kills the process if there is none.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	// 获取系统默认的UncaughtException处理器
	private static Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance = new CrashHandler();
	private Context context;

	// 崩溃日志路径
	private static final String crashDirectory ;
	static {
		StringBuilder crashPath = new StringBuilder();
		crashPath.append(Environment.getExternalStorageDirectory().getPath())
				.append(File.separator).append("AuthDemo").append(File.separator)
				.append("crash");
		crashDirectory = crashPath.toString();

	}

	// 私有构造器
	private CrashHandler() {
		super();
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 提供给Application使用的初始化方法
	 */
	public void init(Context context) {
		// The previous handler has to be read before it is replaced, or the delegation in
		// uncaughtException would have nothing to call.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.context = context.getApplicationContext();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			writeCrashLog(ex);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		ex.printStackTrace();

		if (defaultHandler != null) {
			//委托默认处理器处理异常
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// 结束
			Process.killProcess(Process.myPid());
		}
	}

	// 将错误日志写入日志文件
	private void writeCrashLog(Throwable ex) throws PackageManager.NameNotFoundException,
			IOException {

		// Without mounted external storage no file is written, but the exception is still passed
		// on.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}

        //获取对象指向的文件路径并判断该路径的文件夹或文件是否实际存在
		File path = new  File(crashDirectory);
			if(!path.exists()){
				//创建你想要的文件或文件夹
				path.mkdirs();
			}
		// One reading of the clock feeds both the header line and the file name, so they name the
		// same second.
		long timeMillis = System.currentTimeMillis();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = formatter.format(new Date(timeMillis));

		// The name embeds the time as crash<yyyy-MM-dd_HH-mm-ss>.log, with no space or colons,
		// so it is valid on external storage filesystems.
		String fileTime = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(timeMillis));
		File crashFile = new File(crashDirectory + File.separator + "crash" +
				fileTime + ".log");

		// FileWriter replaces an existing file, so two crashes within the same second leave only
		// the later log.
		PrintWriter printWriter = new PrintWriter(new BufferedWriter(
				new FileWriter(crashFile)));
		Log.e("错误日志文件路径",""+crashFile.getAbsolutePath());

		// 写入异常时间
		printWriter.println(time);

		// 写入异常的应用程序信息
		PackageInfo pi = null;
		pi = context.getPackageManager().getPackageInfo(
				context.getPackageName(), PackageManager.GET_ACTIVITIES);
		printWriter.println("App Version:" + pi.versionName + "_"
				+ pi.versionCode);
		printWriter.println("OS version:" + Build.VERSION.RELEASE + "_"
				+ Build.VERSION.SDK_INT);
		printWriter.println("Vendor:" + Build.MANUFACTURER);
		printWriter.println("Model:" + Build.MODEL);
		printWriter.println("CPU ABI:" + Build.CPU_ABI);

		// 写入异常堆栈信息
		ex.printStackTrace(printWriter);

		// Closing flushes the buffered writer; without it the tail of the log could stay in memory
		// when the process dies.
		printWriter.close();
	}

}
