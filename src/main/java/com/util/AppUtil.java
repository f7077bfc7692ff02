package com.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.MaApplication;

import java.util.UUID;

public class AppUtil {
	/** Whether this process is the main one: its name is the package name. */
	public static boolean isMainProcess() {
		Context context = MaApplication.getContext();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			if (info.pid == Process.myPid()) {
				return context.getPackageName().equals(info.processName);
			}
		}
		return false;
	}

	/** This installation's id: a UUID made on first use and kept in the preferences. */
	public static String getDeviceUuid() {
		SharedPreferences preferences = SharedPreferencesUtil.getPreferences();
		String strUuid = preferences.getString("DeviceUuid", "");
		if (strUuid.isEmpty()) {
			strUuid = UUID.randomUUID().toString();
			preferences.edit().putString("DeviceUuid", strUuid).apply();
		}
		return strUuid;
	}
}
