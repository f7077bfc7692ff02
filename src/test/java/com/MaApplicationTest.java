/*
 * Drives MaApplication through the broadcasts it receives under Robolectric and checks what each
 * message leads to: notifications, toasts, sounds, device rows, follow-up broadcasts, started
 * screens and records sent to NetManage. setUp clears MaApplication's static caches by reflection,
 * turns on AutoLogin and PushSwitch, and seeds device D1 at AlarmStatus 1. Messages go in through
 * send, sendXml or sendJson, which all idle the main looper so the receivers finish before the
 * assertions run. The helpers then read back a D1 column, the latest broadcast, a played sound or
 * the next started screen.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.push.AlarmDialogActivity;
import com.activity.push.AlarmVideoActivity;
import com.activity.push.RequestOpenDoorActivity;
import com.database.MaDataBase;
import com.ndk.manage.NetManage;
import com.ndk.manage.NetProcess;
import com.sdxingbaoquan.R;
import com.tech.xml.XmlDevice;
import com.util.AppUtil;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaApplicationTest {
	private final Application m_app = RuntimeEnvironment.getApplication();
	private final SharedPreferences m_preferences = m_app.getSharedPreferences("ma_settings", 0);
	/**
	 * Opened in setUp and closed in tearDown; tests add fixture rows through it and read columns
	 * back from it.
	 */
	private SQLiteDatabase m_db;

	/** Resets MaApplication's statics, which outlive each test's Application; holds D1 "Home", disarmed. */
	@Before
	public void setUp() throws Exception {
		// Each of these static fields is reset so that no database, sound pool, foreground flag or
		// cached list from an earlier test carries over.
		for (String strName : new String[]{"m_dataBase", "m_soundPool", "m_bIsAppOnForeground", "m_listMapMainDev",
				"m_listMapSubDev", "m_listMapMainArea", "m_listMapSubArea"}) {
			Field field = field(strName);
			// Field.set cannot put null into a primitive boolean field, so boolean fields get
			// false and all the others get null.
			field.set(null, field.getType() == boolean.class ? false : null);
		}
		// commit writes synchronously, so both flags are on disk before the first broadcast is
		// sent.
		m_preferences.edit().putBoolean("AutoLogin", true).putBoolean("PushSwitch", true).commit();
		m_db = new MaDataBase().getWritableDatabase();
		// AlarmStatus 1 is the value that event 1401 sets again in
		// statusEventsToastSoundStoreAndBroadcast, and the value that an area-only event leaves
		// unchanged.
		m_db.execSQL("INSERT INTO device (DevId, Alias, AlarmStatus) VALUES ('D1', 'Home', 1)");
	}

	@After
	public void tearDown() throws Exception {
		m_db.close();
		// If the test made MaApplication open its own MaDataBase, that instance is closed here as
		// well as the test's own connection.
		MaDataBase dataBase = (MaDataBase) field("m_dataBase").get(null);
		if (dataBase != null) {
			dataBase.close();
		}
	}

	private static Field field(String strName) throws Exception {
		Field field = MaApplication.class.getDeclaredField(strName);
		field.setAccessible(true);
		return field;
	}

	private void send(Intent intent) {
		m_app.sendBroadcast(intent);
		// Idling the main looper runs the receivers, and anything they post, before send returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An XML message: IT_ALARM_INFO and the IT_HMDATA map of label/value pairs. */
	private void sendXml(String strXml, String... arrayPair) {
		HashMap<String, String> hmData = new HashMap<>();
		for (int i = 0; i < arrayPair.length; i += 2) {
			// Labels sit at even indexes and values at the odd index after them; each value is
			// encoded with XmlDevice.setStrValue before it goes into the map.
			hmData.put(arrayPair[i], XmlDevice.setStrValue(arrayPair[i + 1]));
		}
		send(new Intent("ACTION_ALARM_XML").putExtra("IT_HMDATA", hmData).putExtra("IT_ALARM_INFO", strXml));
	}

	private void sendJson(String strJson) {
		send(new Intent("ACTION_ALARM_JSON").putExtra("IT_ALARM_INFO", strJson));
	}

	private long column(String strColumn) {
		// longForQuery throws SQLiteDoneException if the query returns no row.
		return DatabaseUtils.longForQuery(m_db, "SELECT " + strColumn + " FROM device WHERE DevId='D1'", null);
	}

	private Intent lastBroadcast() {
		List<Intent> listIntent = shadowOf(m_app).getBroadcastIntents();
		// The recorded list also holds the intents the test itself sent, so callers check the
		// action or an extra to tell them apart.
		return listIntent.get(listIntent.size() - 1);
	}

	private boolean played(int s32Res) throws Exception {
		// True once the SoundPool that MaApplication holds has recorded a play of that raw
		// resource.
		return shadowOf((SoundPool) field("m_soundPool").get(null)).wasResourcePlayed(s32Res);
	}

	/** The next started screen, which must be cls, built from its intent: its lines joined by '|'. */
	private String nextScreen(Class<? extends Activity> cls) {
		// getNextStartedActivity removes the intent it returns. Repeated calls therefore step
		// through the screens in the order they were started, and null means none is left.
		Intent intent = shadowOf(m_app).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building the activity from the same intent shows what the screen renders from its
		// extras.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// The first child of the content view is the screen's root layout. Every child of that
		// layout is cast to TextView.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < layout.getChildCount(); i++) {
			sb.append('|').append(((TextView) layout.getChildAt(i)).getText());
		}
		// substring(1) drops the leading '|'. A layout with no children leaves an empty builder,
		// and substring then throws StringIndexOutOfBoundsException.
		return sb.substring(1);
	}

	@Test
	public void alarmInBackIsNotifiedAndFrontClearsItBackDisconnects() {
		// With no screen in front, alarm event 1130 is expected to raise a notification on channel
		// FF10: the alias is the title, and the text is the event name, two spaces, then the zone.
		sendXml("", "InfoType", "1", "DevId", "D1", "Alias", "Home", "AlarmEvent", "1130", "ZoneName", "Hall");
		NotificationManager manager = (NotificationManager) m_app.getSystemService(Application.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("FF10", notification.getChannelId());
		assertEquals("Home", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Burglary alarm  Hall", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Starting any screen is expected to bring the app to the foreground, connect the network
		// and delete the FF10 channel; stopping the screen undoes the first two.
		ActivityController<RequestOpenDoorActivity> controller = Robolectric.buildActivity(RequestOpenDoorActivity.class).setup();
		assertTrue(MaApplication.isAppOnForeground() && NetProcess.isConnected());
		assertTrue(shadowOf(manager).isChannelDeleted("FF10"));
		controller.stop();
		assertFalse(MaApplication.isAppOnForeground() || NetProcess.isConnected());
	}

	@Test
	public void screenNetworkAndTokenBroadcasts() {
		MaApplication.setIsLoadWeather(true);
		// Turning the screen on is expected to clear the weather-loaded flag.
		send(new Intent(Intent.ACTION_SCREEN_ON));
		assertFalse(MaApplication.isLoadWeather());

		Robolectric.buildActivity(RequestOpenDoorActivity.class).setup();
		// Turning the screen off while a screen is shown is expected to count as going to the
		// background and to disconnect.
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		assertFalse(MaApplication.isAppOnForeground() || NetProcess.isConnected());

		m_preferences.edit().putString("LoginCustomId", "C7").commit();
		// A connectivity change is expected to send a RegInfo record carrying the stored
		// LoginCustomId, in the encoded form "STR,2|C7".
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("STR,2|C7", NetManage.getSingleton().getPhoneRecord("RegInfo").get("CustomId"));

		// A token refresh is expected to send a Push record with En true and this phone's encoded
		// device UUID.
		send(new Intent("ACTION_TOKEN_REFRESH"));
		HashMap<String, String> hmPush = NetManage.getSingleton().getPhoneRecord("Push");
		assertEquals("BOL|T", hmPush.get("En"));
		assertEquals(XmlDevice.setStrValue(AppUtil.getDeviceUuid()), hmPush.get("IdentityId"));
	}

	@Test
	public void statusEventsToastSoundStoreAndBroadcast() throws Exception {
		// The arm event 3401 is expected to toast the alias and "Arm" separated by three spaces,
		// play the arm sound, and both store and broadcast AlarmStatus 3.
		sendXml("", "InfoType", "1", "DevId", "D1", "Alias", "Home", "AlarmEvent", "3401");
		assertEquals("Home   Arm", ShadowToast.getTextOfLatestToast());
		assertTrue(played(R.raw.arm));
		assertEquals(3, column("AlarmStatus"));
		assertEquals(3, lastBroadcast().getIntExtra("AlarmStatus", 0));

		sendXml("", "InfoType", "1", "DevId", "D1", "Alias", "Home", "AlarmEvent", "1401");
		assertTrue(played(R.raw.disarm));
		assertEquals(1, column("AlarmStatus"));

		// An event with Area 2 is expected to toast the area line and broadcast
		// ACTION_UPDATE_AREA; D1's own AlarmStatus stays at the 1 set by 1401.
		sendXml("", "InfoType", "1", "DevId", "D1", "Alias", "Home", "AlarmEvent", "3441", "Area", "2");
		assertEquals("Home\nArea2:  Stay", ShadowToast.getTextOfLatestToast());
		assertEquals("ACTION_UPDATE_AREA", lastBroadcast().getAction());
		assertEquals(1, column("AlarmStatus"));
	}

	@Test
	public void otherEventsOpenDialogOrVideoAndTestReportsOnlySound() throws Exception {
		// No Alias is given, so the dialog's first line is the DevId. C1 is not yet in the device
		// table, so a dialog opens instead of the video screen.
		sendXml("", "InfoType", "1", "DevId", "D1", "AlarmEvent", "1130", "SubDevName", "Door", "RelateIpc", "C1");
		assertTrue(played(R.raw.alarm));
		assertEquals("D1|Burglary alarm|Door", nextScreen(AlarmDialogActivity.class));

		// Once C1 exists, event 1301 still opens the dialog, which shows the raw code and an empty
		// last line, while 1130 with RelateChannel opens the video screen.
		m_db.execSQL("INSERT INTO device (DevId) VALUES ('C1')");
		sendXml("", "InfoType", "1", "DevId", "D1", "AlarmEvent", "1301", "RelateIpc", "C1");
		assertEquals("D1|1301|", nextScreen(AlarmDialogActivity.class));
		sendXml("", "InfoType", "1", "DevId", "D1", "AlarmEvent", "1130", "RelateIpc", "C1", "RelateChannel", "2");
		assertEquals("Burglary alarm|Camera C1, channel 2", nextScreen(AlarmVideoActivity.class));

		// Event 1601 is expected to play only the beep and start no screen.
		sendXml("", "InfoType", "1", "DevId", "D1", "AlarmEvent", "1601");
		assertTrue(played(R.raw.beep));
		assertNull(shadowOf(m_app).getNextStartedActivity());
	}

	@Test
	public void jsonAlarmsAndMessagesShowingNothing() {
		// The JSON alarm has no alias, and the dialog is expected to show "Home", the alias stored
		// for D1.
		sendJson("{\"s\":\"1130\",\"id\":\"D1\",\"vid\":\"\",\"c\":0,\"sound\":\"\",\"n\":\"Hall\"}");
		assertEquals("Home|Burglary alarm|Hall", nextScreen(AlarmDialogActivity.class));
		// An Action message with Cmd 1 and a single entry with S 2 is expected to store and
		// broadcast AlarmStatus 2.
		sendJson("{\"Id\":\"D1\",\"Action\":{\"Cmd\":1,\"L\":[{\"S\":2}]}}");
		assertEquals(2, column("AlarmStatus"));
		assertEquals(2, lastBroadcast().getIntExtra("AlarmStatus", 0));

		// Toasts are reset so the count covers only the next two messages: one for the unknown
		// device X9 and one with no extras at all.
		ShadowToast.reset();
		sendXml("", "InfoType", "1", "DevId", "X9", "AlarmEvent", "1130");
		send(new Intent("ACTION_ALARM_XML"));
		assertNull(shadowOf(m_app).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void onlineAreaStatusAndSharedDeviceMessages() throws Exception {
		// InfoType 2 is expected to toast the online state, store State 1 and broadcast DevType as
		// a long extra.
		sendXml("", "InfoType", "2", "DevId", "D1", "Alias", "Home", "State", "1", "AlarmState", "2", "DevType", "59");
		assertTrue(ShadowToast.showedToast("Home  Online"));
		assertEquals(1, column("State"));
		assertEquals(59, lastBroadcast().getLongExtra("IT_DEV_TYPE", 0));

		// InfoType 3 carries area statuses in the message body; for this list of 3 and 1, the test
		// expects Arm to be shown and stored as 3.
		String strXml = "<Root><Dev><Status><Ln><L><AreaStatus>S32|3</AreaStatus></L>"
				+ "<L><AreaStatus>S32|1</AreaStatus></L></Ln></Status></Dev></Root>";
		sendXml(strXml, "InfoType", "3", "DevId", "D1", "Alias", "Home");
		assertEquals("Home  Arm", ShadowToast.getTextOfLatestToast());
		assertTrue(played(R.raw.arm));
		assertEquals(3, column("AlarmStatus"));
		// The broadcast count is taken so the repeat message can be shown to add exactly one
		// broadcast.
		int s32Count = shadowOf(m_app).getBroadcastIntents().size();
		sendXml(strXml, "InfoType", "3", "DevId", "D1", "Alias", "Home");
		assertEquals(s32Count + 1, shadowOf(m_app).getBroadcastIntents().size());

		// S1 exists only in share_device. A status message for it is expected to broadcast share
		// notification type 4 and set UpdateOthersShareNotification.
		m_db.execSQL("INSERT INTO share_device (DevId) VALUES ('S1')");
		sendXml("", "InfoType", "2", "DevId", "S1");
		assertEquals(4, lastBroadcast().getIntExtra("IT_SHARE_NOTIFICATION_TYPE", 0));
		assertTrue(m_preferences.getBoolean("UpdateOthersShareNotification", false));
	}

	@Test
	public void locationDoorbellPrivacyShareNetTypeAndListMessages() throws Exception {
		// InfoType 4 is expected to send a Pos record with this phone's encoded UUID.
		sendXml("", "InfoType", "4");
		assertEquals(XmlDevice.setStrValue(AppUtil.getDeviceUuid()), NetManage.getSingleton().getPhoneRecord("Pos").get("IdentityId"));

		sendXml("", "InfoType", "6", "DevId", "DB-0123456789");
		// The doorbell screen's first line is expected to be the last eight characters of the
		// DevId, and its second line the full DevId.
		assertEquals("23456789|DB-0123456789", nextScreen(RequestOpenDoorActivity.class));
		assertTrue(played(R.raw.arm_sound));

		// Privacy is expected to be ignored until the Jurisdiction set holds "74"; after that it
		// is stored as 1.
		sendXml("", "InfoType", "7", "DevId", "D1", "Privacy", "1");
		assertEquals(0, column("Privacy"));
		m_preferences.edit().putStringSet("Jurisdiction", Collections.singleton("74")).commit();
		sendXml("", "InfoType", "7", "DevId", "D1", "Privacy", "1");
		assertEquals(1, column("Privacy"));

		// A share message from another IdentityId with ShareAction 2 is expected to broadcast type
		// 2 and set UpdateShareNotification.
		sendXml("", "InfoType", "8", "IdentityId", "other", "ShareAction", "2");
		assertEquals(2, lastBroadcast().getIntExtra("IT_SHARE_NOTIFICATION_TYPE", 0));
		assertTrue(m_preferences.getBoolean("UpdateShareNotification", false));

		// InfoType 9 is expected to store NetType and broadcast ACTION_UPDATE_ALARM_STATUS.
		sendXml("", "InfoType", "9", "DevId", "D1", "NetType", "2", "DevType", "59");
		assertEquals(2, column("NetType"));
		assertEquals("ACTION_UPDATE_ALARM_STATUS", lastBroadcast().getAction());

		// The flag is cleared first so the test can see InfoType 10 set it again.
		MaApplication.setIsUpdateAreaDevList(false);
		sendXml("", "InfoType", "10");
		assertTrue(MaApplication.isUpdateAreaDevList());
		assertEquals("ACTION_UPDATE_MAIN_DEV_LIST", lastBroadcast().getAction());
	}

	@Test
	public void cachedListsReadDatabaseOnceAndShowStoredUpdates() {
		// The first read caches one device. D2 and the area row are inserted afterwards, so the
		// main list still holds one entry, while the area list, read here for the first time,
		// shows AreaNo as a Long.
		assertEquals(1, MaApplication.getCtrlDevList().size());
		m_db.execSQL("INSERT INTO device (DevId) VALUES ('D2')");
		m_db.execSQL("INSERT INTO area (DevId, AreaNo) VALUES ('D1', 2)");
		assertEquals(1, MaApplication.getMainDevList().size());
		assertEquals(2L, MaApplication.getCtrlAreaList().get(0).get("AreaNo"));

		// After the status message, the cached row holds the new AlarmStatus 3 and the list now
		// includes D2 as well.
		sendJson("{\"Id\":\"D1\",\"Action\":{\"Cmd\":1,\"L\":[{\"S\":3}]}}");
		assertEquals(3L, MaApplication.getCtrlDevList().get(0).get("AlarmStatus"));
		assertEquals(2, MaApplication.getCtrlDevList().size());

		m_db.execSQL("INSERT INTO sub_device (DevId) VALUES ('D3')");
		// With UserType 2, getCtrlDevList is expected to list sub_device rows, so D3 comes first.
		m_preferences.edit().putInt("UserType", 2).commit();
		assertEquals("D3", MaApplication.getCtrlDevList().get(0).get("DevId"));
	}
}
