package com.util;

/** TODO */
public class AppUtil {
	public static boolean isMainProcess() { return true; }
	public static String getDeviceUuid() { return ""; }
}
