package com.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.activity.push.AlarmDialogActivity;
import com.activity.push.AlarmVideoActivity;
import com.activity.push.RequestOpenDoorActivity;
import com.database.MaDataBase;
import com.sdxingbaoquan.R;
import com.tech.xml.XmlDevice;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Alarm notifications (channel FF10), the push switch request and the alarm and door screens. */
public class PushUtil {
	private static Context m_context;
	private static int m_s32NotifyId;

	/** The vendor push service is not rebuilt here: init only keeps the context for notifications and screens. */
	public static void initPush(Context context) {
		m_context = context;
	}

	/** Asks the server to switch the pushes to this phone on or off. */
	public static void reqPushEnable(boolean bIsEnable) {
		HashMap<String, String> hmParameter = new HashMap<>();
		hmParameter.put("En", bIsEnable ? "BOL|T" : "BOL|F");
		AppServerManager.getInstance().reqPat("Push", hmParameter);
	}

	/** Posts the alarm in channel FF10, made here: the alias as title, alarm text and zone as text. */
	public static void showPushNotification(String strDevId, String strAlias, String strAlarmTip, String strZoneName) {
		NotificationManager manager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("FF10",
					m_context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(m_context, "FF10");
		} else {
			builder = new Notification.Builder(m_context);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_alert).setContentTitle(strAlias)
				.setContentText(strAlarmTip + "  " + strZoneName).setAutoCancel(true);
		manager.notify(++m_s32NotifyId, builder.build());
	}

	/** Contact ID qualifier 1 (new event) and a code 100–199: "1130" is one, "1401" and "3130" are not. */
	public static boolean isAlarmEvent(String strAlarmEvent) {
		return strAlarmEvent.matches("11\\d\\d");
	}

	/** Whether the alarm names a related camera that the database holds. */
	public static boolean isShowAlarmVideoActivity(MaDataBase dataBase, String strDevId, int s32Channel,
			String strRelateIpc, int s32RelateChannel) {
		return dataBase.isExistDevId(strRelateIpc);
	}

	public static void showAlarmDialog(String strAction, String strXml, HashMap<String, String> hmData) {
		m_context.startActivity(getAlarmIntent(AlarmDialogActivity.class, strAction, strXml, hmData));
	}

	public static void showAlarmVideoActivity(String strDevId, String strRelateIpc, String strAction, String strXml,
			HashMap<String, String> hmData) {
		m_context.startActivity(getAlarmIntent(AlarmVideoActivity.class, strAction, strXml, hmData)
				.putExtra("IT_RELATE_IPC", strRelateIpc));
	}

	public static void showRequestOpenDoorActivity(String strKeywords, String strDevId) {
		m_context.startActivity(new Intent(m_context, RequestOpenDoorActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("IT_KEYWORDS", strKeywords).putExtra("IT_DEV_ID", strDevId));
	}

	/** The alarm screen's intent: alias, alarm text, zone and related channel of the XML map or JSON message. */
	private static Intent getAlarmIntent(Class<?> cls, String strAction, String strXml, HashMap<String, String> hmData) {
		String strDevId = "", strAlias = "", strAlarmEvent = "", strZoneName = "";
		int s32RelateChannel = 0;
		if ("ACTION_ALARM_XML".equals(strAction)) {
			strDevId = XmlDevice.getStrValue(hmData.get("DevId"));
			strAlias = XmlDevice.getStrValue(hmData.get("Alias"));
			strAlarmEvent = XmlDevice.getStrValue(hmData.get("AlarmEvent"));
			strZoneName = XmlDevice.getStrValue(hmData.get("ZoneName"));
			if (strZoneName.isEmpty()) {
				strZoneName = XmlDevice.getStrValue(hmData.get("SubDevName"));
			}
			s32RelateChannel = XmlDevice.getS32Value(hmData.get("RelateChannel"));
		} else {
			try {
				JSONObject object = new JSONObject(strXml);
				strDevId = object.getString("id");
				strAlarmEvent = object.getString("s");
				strZoneName = object.isNull("n") ? "" : object.getString("n");
				s32RelateChannel = object.getInt("c");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MaDataBase dataBase = new MaDataBase();
			strAlias = dataBase.getDevAlias(strDevId);
			dataBase.close();
		}
		return new Intent(m_context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("IT_DEV_ID", strDevId)
				.putExtra("IT_ALIAS", strAlias.isEmpty() ? strDevId : strAlias)
				.putExtra("IT_ALARM_TIP", AlarmUtil.getAlarmString(strAlarmEvent))
				.putExtra("IT_ZONE", strZoneName).putExtra("IT_RELATE_CHANNEL", s32RelateChannel);
	}
}
