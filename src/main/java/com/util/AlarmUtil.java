package com.util;

/** TODO */
public class AlarmUtil {
	public static String getAlarmString(String strAlarmEvent) { return strAlarmEvent; }
}
