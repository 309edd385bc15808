/*
 * Makes itself the process-wide handler for uncaught exceptions on the first getInstance call. It
 * records each crash to logcat and to a log file, then passes the exception to the previous
 * handler, or kills the process if there was none.
 */
package com.privania.shejiao.utils;

import android.content.Context;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "MyDBCrash";
	private Thread.UncaughtExceptionHandler mDefaultCrashHandler = null;
	private static AppCrashHandler mAppCrasHandler;

	private AppCrashHandler(Context context) {
		// The old handler is captured before it is replaced, so the crash can still reach it
		// afterwards.
		mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static AppCrashHandler getInstance(Context context) {
		if (mAppCrasHandler == null) {
			mAppCrasHandler = new AppCrashHandler(context);
		}
		return mAppCrasHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("tag", "MyDBAPP.uncaughtException: com.yunke.enterprisep crashed. ", new Exception("com.yunke.enterprisep crashed.", ex));
		Log.writeSystemLog(ex);
		if (mDefaultCrashHandler != null) {
			mDefaultCrashHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
