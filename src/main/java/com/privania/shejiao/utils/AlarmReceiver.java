/*
 * Declares a broadcast receiver whose onReceive only logs, plus a static helper. The helper
 * reports whether a named process is in the foreground or visible by scanning ActivityManager's
 * running processes.
 */
package com.privania.shejiao.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
	private Context context;
	boolean isShouyeRunning=false;
	private int type=0;
	private String actionId;
	@Override
	public void onReceive(Context context, Intent intent) {
      Log.e("ddd","广播设置是是是");

	}

	/**
	 * 判断某个进程是否处于前台或可见状态，以最后一个同名进程为准。
	 *
	 * @param packageName
	 * @return
	 */
	public static boolean isApplicationShowing(String packageName, Context mContext) {
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();

		boolean showing = false;
		// A null or empty process list, or no process with that name, leaves the result false.
		if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
			for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator(); iterator.hasNext(); ) {
				ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
				if (runningAppProcessInfo.processName.equals(packageName)) {
					// Only FOREGROUND and VISIBLE count; any other importance, such as a
					// background service, sets the result back to false for that match.
					if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
						showing = true;
					} else {
						showing = false;
					}

				}

			}
		}
		return showing;
	}
}
