/*
 * Reads and writes the app's settings in the private "ma_settings" preferences file, which is
 * fetched again through the application context on every call. The getters return false, 0 or the
 * empty string for a key that was never written. The two save methods write with apply, so the new
 * value is visible in memory at once, but the disk write happens later.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.MaApplication;

/** The login settings, in one preferences file that the rest of the app writes at login. */
public class SharedPreferencesUtil {
	static SharedPreferences getPreferences() {
		return MaApplication.getContext().getSharedPreferences("ma_settings", Context.MODE_PRIVATE);
	}

	public static boolean isAutoLogin() {
		return getPreferences().getBoolean("AutoLogin", false);
	}

	public static boolean isPushSwitch() {
		return getPreferences().getBoolean("PushSwitch", false);
	}

	public static String getLoginCustomId() {
		return getPreferences().getString("LoginCustomId", "");
	}

	/**
	 * apply returns before the disk write ends, so a process that dies straight after this call
	 * can lose the value; code in the same process reads it back at once.
	 */
	public static void saveUpdateOthersShareNotification(boolean bIsUpdate) {
		getPreferences().edit().putBoolean("UpdateOthersShareNotification", bIsUpdate).apply();
	}

	public static void saveUpdateShareNotification(boolean bIsUpdate) {
		getPreferences().edit().putBoolean("UpdateShareNotification", bIsUpdate).apply();
	}

	public static int getUserDbId() {
		return getPreferences().getInt("UserDbId", 0);
	}

	public static int getUserType() {
		return getPreferences().getInt("UserType", 0);
	}

	public static String getAccount() {
		return getPreferences().getString("Account", "");
	}
}
