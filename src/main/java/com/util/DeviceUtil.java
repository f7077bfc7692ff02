package com.util;

/** TODO */
public class DeviceUtil {
	public static void updateState(String strDevId, int s32AlarmStatus, int s32State, long s64DevType) {}
	public static void updateState(String strDevId, long s64DevType, int s32NetType) {}
	public static void updateAlarmState(String strDevId, int s32AlarmStatus) {}
	public static void updatePrivacy(String strDevId, int s32Privacy) {}
	public static boolean checkIs59(long s64DevType) { return s64DevType == 59; }
}
