/*
 * Wraps android.util.Log behind an isDebuggable check and adds two writers for a text file in a
 * shejiao folder on external storage. Because isDebuggable returns true, each call goes to logcat,
 * and the two-argument e falls back to the file only when that check is false. AppCrashHandler
 * calls writeSystemLog(Throwable) directly on a crash.
 */
package com.privania.shejiao.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Log {

	public static String TAG = "SHEJIAO";

	public static void e(String tag, String msg) {
		if (isDebuggable()) {
			android.util.Log.e(tag, msg);
		} else {
			writeSystemLog(msg);
		}

	}

	public static void e(String tag, String msg, Throwable tr) {
		if (isDebuggable()) {
			android.util.Log.e(tag, msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if (isDebuggable()) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebuggable()) {
			android.util.Log.d(tag, msg);
		}
	}
	public static void wtf(String tag, String msg) {
		if (isDebuggable()) {
			android.util.Log.wtf(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isDebuggable()) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (isDebuggable()) {
			android.util.Log.v(tag, msg);
		}
	}

	public static boolean isDebuggable() {
		return true;
	}

	public static void writeSystemLog(Throwable ex) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory() + "/shejiao/");
			if (!dir.exists()) {
				// mkdir creates only the last directory level, and any exception in this method is
				// swallowed without a trace.
				dir.mkdir();
			}
			String path = dir + "/qiubnite_log.txt";
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			// A FileWriter without the append flag truncates the file, so each crash trace
			// replaces whatever was there before.
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			pw.println();
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {

		}

	}

	public static void writeSystemLog(String msg) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory() + "/shejiao/");

			if (!dir.exists()) {
				dir.mkdir();
			}
			String path = dir + "/qiubnite_log.txt";
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fw = null;
			try {
				fw = new FileWriter(file, true);
				// Appends the message with no separator, so consecutive messages run together on
				// one line.
				fw.write(msg);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		} catch (Exception e) {

		}
	}
}
