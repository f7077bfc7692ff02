package com.util;

/** TODO */
public class SharedPreferencesUtil {
	public static boolean isAutoLogin() { return false; }
	public static boolean isPushSwitch() { return false; }
	public static String getLoginCustomId() { return ""; }
	public static void saveUpdateOthersShareNotification(boolean b) {}
	public static void saveUpdateShareNotification(boolean b) {}
	public static int getUserDbId() { return 0; }
	public static int getUserType() { return 0; }
	public static String getAccount() { return ""; }
}
