package com.util;

import android.content.Context;

import com.database.MaDataBase;

import java.util.HashMap;

/** TODO */
public class PushUtil {
	public static void initPush(Context context) {}
	public static void reqPushEnable(boolean bIsEnable) {}
	public static void showPushNotification(String strDevId, String strAlias, String strAlarmTip, String strZoneName) {}
	public static boolean isAlarmEvent(String strAlarmEvent) { return false; }
	public static boolean isShowAlarmVideoActivity(MaDataBase dataBase, String strDevId, int s32Channel, String strRelateIpc, int s32RelateChannel) { return false; }
	public static void showAlarmDialog(String strAction, String strXml, HashMap<String, String> hmData) {}
	public static void showAlarmVideoActivity(String strDevId, String strRelateIpc, String strAction, String strXml, HashMap<String, String> hmData) {}
	public static void showRequestOpenDoorActivity(String strKeywords, String strDevId) {}
}
