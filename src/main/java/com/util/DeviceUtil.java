/*
 * Each public update method packs its columns into ContentValues and passes them to update, which
 * writes them to the device's rows in device and sub_device through a fresh MaDataBase, closes it,
 * and then clears the application's main and sub device lists.
 */
package com.util;

import android.content.ContentValues;

import com.MaApplication;
import com.database.MaDataBase;

/** Stores device state in the local database; the cached device lists then reload. */
public class DeviceUtil {
	public static void updateState(String strDevId, int s32AlarmStatus, int s32State, long s64DevType) {
		ContentValues values = new ContentValues();
		values.put("AlarmStatus", s32AlarmStatus);
		values.put("State", s32State);
		values.put("DevType", s64DevType);
		update(strDevId, values);
	}

	public static void updateState(String strDevId, long s64DevType, int s32NetType) {
		ContentValues values = new ContentValues();
		values.put("DevType", s64DevType);
		values.put("NetType", s32NetType);
		update(strDevId, values);
	}

	public static void updateAlarmState(String strDevId, int s32AlarmStatus) {
		ContentValues values = new ContentValues();
		values.put("AlarmStatus", s32AlarmStatus);
		update(strDevId, values);
	}

	public static void updatePrivacy(String strDevId, int s32Privacy) {
		ContentValues values = new ContentValues();
		values.put("Privacy", s32Privacy);
		update(strDevId, values);
	}

	public static boolean checkIs59(long s64DevType) {
		return s64DevType == 59;
	}

	private static void update(String strDevId, ContentValues values) {
		MaDataBase dataBase = new MaDataBase();
		dataBase.updateDevice(strDevId, values);
		dataBase.close();
		// Both cached lists are cleared after the write so neither keeps the state the database
		// has just replaced.
		MaApplication.setMainDevList(null);
		MaApplication.setSubDevList(null);
	}
}
