/*
 * Keeps process-wide static state for the app: device and area lists cached from MaDataBase,
 * selected device IDs, and flags that other screens read and set. In the main process, onCreate
 * sets up push, registers one broadcast receiver and starts a listener that runs NetProcess.setup
 * when the app comes to the front and NetProcess.destroy when it goes to the back; in both cases
 * only when auto-login is set. Alarm broadcasts in XML or JSON go to processNotifyMainThread. It
 * parses the payload, writes device state through DeviceUtil, shows toasts, notifications and
 * sounds, and sends update intents that screens listen for. playSound builds its SoundPool on
 * first use, and the clip it plays for each ID depends on the load order.
 */
package com;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.crrepa.ble.CRPBleClient;
import com.database.MaDataBase;
import com.ndk.manage.NetManage;
import com.ndk.manage.NetProcess;
import com.sdxingbaoquan.R;
import com.tech.util.LogUtil;
import com.tech.util.ToastUtil;
import com.tech.xml.XmlDevice;
import com.util.AlarmUtil;
import com.util.AppFrontBackHelper;
import com.util.AppServerManager;
import com.util.AppUtil;
import com.util.DeviceUtil;
import com.util.JurisdictionUtil;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.webrtc.ContextUtils;

/**
 * Every cache and flag below is static, so the whole process shares one copy no matter how many
 * Application instances exist; the instance members exist only for receiver registration and alarm
 * handling.
 */
public class MaApplication extends MultiDexApplication {
	//Cache
	private static List<HashMap<String, Object>> m_listMapMainDev, m_listMapMainArea, m_listMapSubDev, m_listMapSubArea,
															m_listMapHostDev, m_listMapVideoDev;
	private static String m_strSelectHostDevId, m_strSelectVideoDevId, m_strAccount, m_strCtrlDevId;
	private long m_s64AlarmDialogShowTime;
	/**
	 * m_bIsShowAlarm starts true and, together with the push switch, gates both playSound and the
	 * alarm dialog or video screen. m_bIsAppOnForeground is written by the front/back listener and
	 * is also cleared on screen off.
	 */
	private static boolean m_bIsLoadWeather, m_bIsShowUpdateDialog, m_bIsShowAlarm = true, m_bIsInitGlnk, m_bIsAppOnForeground;

	public static final String IT_ADD = "IT_ADD"; //Add
	public static final String IT_ID = "IT_ID"; //Device Id
	public static final String IT_CTRL = "IT_CTRL"; //Device Control
	public static final String IT_EDIT = "IT_EDIT"; //Device Edit

	private static CRPBleClient m_bleClient;
	private static AppFrontBackHelper m_appFrontBackHelper;

	//Alarm notification device id
	private static String m_strAlarmDevId;
	//whether to go to the alarm device activity
	private static boolean m_bIsGoToAlarmDevActivity;

	//whether the area/device list needs updating
	private static boolean m_bIsUpdateDevListAddDev;
	//share account
	private static String m_strShareAccount;
	//whether the share account needs updating
	private static boolean m_bIsUpdateShareAccount;

	//device add type
	private static long m_s64AddDevType;
	//add features type
	private static int m_s32AddDevFeaturesType;
	//device list position
	private static int m_s32MainActivityListViewPosition;

	/**
	 * Assigned in onCreate before the main-process check, so every process has it;
	 * getAppPackageName and the SoundPool loads depend on it, and both return or use null before
	 * onCreate runs.
	 */
	private static Context m_context;
	// Play SoundPool
	private static SoundPool m_soundPool;
	//Local device database
	private static MaDataBase m_dataBase;
	public static boolean isAppOnForeground() {
		return m_bIsAppOnForeground;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This must come before the LogUtil line, because getAppPackageName reads m_context.
		m_context = getApplicationContext();
		LogUtil.setCustomTagPrefix(getAppPackageName());
		// Secondary processes stop here, so push, the broadcast receiver and the front/back
		// listener exist only in the main process.
		if (!AppUtil.isMainProcess()) {
			return;
		}
		//Initialize push
		PushUtil.initPush(m_context);

		ContextUtils.initialize(m_context);
		//register broadcast reception
		registerBroadcastReceiver();

		m_appFrontBackHelper =  new AppFrontBackHelper();
		m_appFrontBackHelper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
			@Override
			public void onFront() {
				// Coming to the front starts the network layer again only for auto-login users,
				// because onBack or screen off destroyed it.
				m_bIsAppOnForeground = true;
				//Back in the foreground, clear the notifications already in the notification bar
				if (SharedPreferencesUtil.isAutoLogin()){
					NetProcess.setup();
					NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					// Below Android O every notification of the app is cancelled; on O and later
					// only the channel "FF10" is deleted.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
						manager.cancelAll();
					} else {
						manager.deleteNotificationChannel("FF10");
					}
				}
			}

			@Override
			public void onBack() {
				// Mirrors onFront: the network layer is torn down only when auto-login is set, the
				// same condition under which onFront set it up.
				m_bIsAppOnForeground = false;
				if (SharedPreferencesUtil.isAutoLogin()) {
					NetProcess.destroy();
				}
			}
		});
	}

	@Override
	public void onTerminate() {
		// The helper exists only if onCreate ran in the main process, hence the null check.
		if(m_appFrontBackHelper != null) {
			m_appFrontBackHelper.unRegister(this);
		}

		super.onTerminate();
	}

	/**
	 * One filter covers the app's own alarm and token actions as well as the system screen and
	 * connectivity broadcasts, so a single receiver handles all of them.
	 */
	private void registerBroadcastReceiver() {
		IntentFilter filterNotice = new IntentFilter();
		//To receive an alarm message in XML form
		filterNotice.addAction("ACTION_ALARM_XML");
		//To receive an alarm message in JSON form
		filterNotice.addAction("ACTION_ALARM_JSON");
		//Token update
		filterNotice.addAction("ACTION_TOKEN_REFRESH");
		//Screen off
		filterNotice.addAction(Intent.ACTION_SCREEN_OFF);
		//Screen on
		filterNotice.addAction(Intent.ACTION_SCREEN_ON);
		//Callback network changes
		filterNotice.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		//Register the notice receiver
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13 a runtime receiver must state whether it is exported; not exported
			// keeps other apps from sending it the custom actions, while system broadcasts such as
			// screen on and off still arrive.
			registerReceiver(m_broadcastReceiverNotice, filterNotice, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(m_broadcastReceiverNotice, filterNotice);
		}
	}

	/**
	 * Created as the instance is built, before onCreate runs, so registerBroadcastReceiver can
	 * pass it straight away.
	 */
	private BroadcastReceiver m_broadcastReceiverNotice = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();

			//Alarm message notification
			if ("ACTION_ALARM_XML".equals(strAction) ||
				"ACTION_ALARM_JSON".equals(strAction)) {
				// Alarm payloads are ignored when the user is not set to auto-login.
				if (SharedPreferencesUtil.isAutoLogin()) {
					processNotifyMainThread(intent, strAction);
				}
			}
			else if (Intent.ACTION_SCREEN_ON.equals(strAction)) {
				m_bIsLoadWeather = false;
			}
			else if (Intent.ACTION_SCREEN_OFF.equals(strAction)) {
				m_bIsLoadWeather = false;
				// Turning the screen off counts as going to the background. The flag check makes
				// sure NetProcess.destroy runs once, even if onBack fires later.
				if (m_bIsAppOnForeground) {
					m_bIsAppOnForeground = false;
					NetProcess.destroy();
				}
			}
			else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(strAction)) {
				// Re-registration needs a logged-in custom ID, so logged-out users skip all the
				// connectivity checks.
				if (!SharedPreferencesUtil.isAutoLogin()) {
					return;
				}
				//Register the server info again after the network is switched
				ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				if (null == manager) {
					return;
				}
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info == null) {
					return;
				}
				int nType = info.getType();
				// Only Wi-Fi and mobile networks trigger re-registration with the server; other
				// network types, or no active network, do nothing.
				if (nType == ConnectivityManager.TYPE_WIFI || nType == ConnectivityManager.TYPE_MOBILE) {
					AppServerManager.getInstance().regServerInfo(SharedPreferencesUtil.getLoginCustomId());
				}
			}
			else if ("ACTION_TOKEN_REFRESH".equals(strAction) &&
							SharedPreferencesUtil.isAutoLogin() &&
							SharedPreferencesUtil.isPushSwitch()) {
				// Re-enables push with the refreshed token, but only while auto-login and the push
				// switch are both on; otherwise the broadcast is dropped.
				PushUtil.reqPushEnable(true);
			}
		}
	};

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		return m_context;
	}

	/**
	 * Alarm messages of both kinds fall through to the shared tail at the end. They do so by
	 * setting s32SuccessFlag to 1, which starts at 0. Every other XML info type, and the JSON
	 * status command, finishes its own work and leaves s32SuccessFlag at 0, so the tail is
	 * skipped.
	 */
	private void processNotifyMainThread(Intent intent, String strAction) {
		// Holds the raw XML text for the XML action and a JSON string for the JSON action; the XML
		// status case parses it a second time, and it is passed unchanged to the alarm dialog or
		// video screen.
		String strXml = intent.getStringExtra("IT_ALARM_INFO");

		// Created on first use because this can run before any getter has created the database.
		if(m_dataBase == null) {
			m_dataBase = new MaDataBase();
		}
	
		String strDevId = "", strAlias = "", strAlarmEvent = "", strZoneName = "", strRelateIpc = "", strAlarmTip = "";
		// The defaults of -1 for the channels and 0 for the area are what the tail sees when a
		// payload leaves them unset; the JSON alarm path sets s32Area to 1 itself.
		int s32SuccessFlag = 0, s32RelateChannel = -1, s32Channel = -1, s32Area = 0;
		boolean bIsSound = false;
		HashMap<String, String> HmData = null;
		if ("ACTION_ALARM_XML".equals(strAction)) {
			// The pre-parsed key/value map travels as a serializable extra; if it is missing,
			// nothing is done.
			HmData = (HashMap<String, String>)intent.getSerializableExtra("IT_HMDATA");
			if (null == HmData) {
				return;
			}
			//information type, enumeration value
			int s32InfoType = XmlDevice.getS32Value(HmData.get("InfoType"));
			switch (s32InfoType) {
			case 1://Alarm message
				strDevId = XmlDevice.getStrValue(HmData.get("DevId"));
				strAlias = XmlDevice.getStrValue(HmData.get("Alias"));
				strAlarmEvent = XmlDevice.getStrValue(HmData.get("AlarmEvent"));
				strRelateIpc = XmlDevice.getStrValue(HmData.get("RelateIpc"));
				s32RelateChannel = XmlDevice.getS32Value(HmData.get("RelateChannel"));
				s32Channel = XmlDevice.getS32Value(HmData.get("Channel"));
				strZoneName = XmlDevice.getStrValue(HmData.get("ZoneName"));
				// When no zone name is sent, the sub-device name is used in its place for the
				// notification text.
				if(TextUtils.isEmpty(strZoneName)){
					strZoneName = XmlDevice.getStrValue(HmData.get("SubDevName"));
				}
				s32Area = XmlDevice.getS32Value(HmData.get("Area"));

				//Get alarm string
				strAlarmTip = AlarmUtil.getAlarmString(strAlarmEvent);

				//Alarm ringing content
				bIsSound = "w.wav".equals(XmlDevice.getStrValue(HmData.get("Sound")));
				s32SuccessFlag = 1;
				break;
			case 2://Device online/offline notification
				strDevId = XmlDevice.getStrValue(HmData.get("DevId"));
				// Only devices in the user's own table get a toast and a state update; a device
				// found only in the shared table marks the share notification and broadcasts type
				// 4 instead.
				if (m_dataBase.isExistDevId(strDevId)) {
					//Alarm status and device type
					int s32AlarmStatus = XmlDevice.getS32Value(HmData.get("AlarmState"));
					long s64DevType = XmlDevice.getS64Value(HmData.get("DevType"));
					int s32State = XmlDevice.getS32Value(HmData.get("State"));
					strAlias = XmlDevice.getStrValue(HmData.get("Alias"));
					if (TextUtils.isEmpty(strAlias)) {
						strAlias = strDevId;
					}
					//Show the device alias with its online state
					StringBuilder sb = new StringBuilder();
					sb.append(strAlias).append("  ");
					// A state of 0 means offline; any other value is shown as online.
					int resStatus = s32State == 0 ? R.string.all_dev_offline :
										R.string.all_dev_online;
					sb.append(getString(resStatus));
					ToastUtil.showTips(sb.toString());
					DeviceUtil.updateState(strDevId, s32AlarmStatus, s32State, s64DevType);
					sendBroadcast(strDevId, s32AlarmStatus, s64DevType);
				}else if(m_dataBase.isExistShareDevId(strDevId)){
					SharedPreferencesUtil.saveUpdateOthersShareNotification(true);
					sendShareBroadcast(4);
				}
				// Status notifications return here, so the alarm tail never runs for them.
				return;
			case 3://Alarm status
				strDevId = XmlDevice.getStrValue(HmData.get("DevId"));
				// The area statuses come from the "Ln" list in the full XML, not from the flat
				// map, so the raw string is parsed again.
				if (m_dataBase.isExistDevId(strDevId)) {
					//Xml file content
					Document document = XmlDevice.parseInStreamToDoc(new ByteArrayInputStream(strXml.getBytes()));
					String[] strArrayLabel = XmlDevice.getXmlLabel(document);
					int s32AlarmStatus = 0;
					HashMap<String, List<HashMap<String, String>>> HmLnData = null;
					List<HashMap<String, String>> list = null;
					try {
						HmLnData = XmlDevice.parseLnList(document, strArrayLabel);
						list = HmLnData.get("Ln");
						// The highest AreaStatus across all areas wins. For example, areas
						// reporting 1, 3 and 2 give 3, and the alias is taken from the map at that
						// point.
						for (HashMap<String, String> hashValue : list) {
							int s32AreaStatus = XmlDevice.getS32Value(hashValue.get("AreaStatus"));
							if (s32AreaStatus > s32AlarmStatus) {
								s32AlarmStatus = s32AreaStatus;
								strAlias = XmlDevice.getStrValue(HmData.get("Alias"));
							}
						}
					} catch (Exception e) {
						// If parsing fails or the "Ln" list is absent, the message is dropped with
						// no state change.
						e.printStackTrace();
						return;
					}

					//Unknown or unchanged status
					if (s32AlarmStatus == 0 || m_dataBase.getDevAlarmStatus(strDevId) == s32AlarmStatus) {
						return;
					}

					if (TextUtils.isEmpty(strAlias)) {
						strAlias = strDevId;
					}

					StringBuilder sb = new StringBuilder();
					sb.append(strAlias).append("  ");
					// Values other than 1 to 3 still update the database and send the broadcast,
					// but show no toast.
					switch (s32AlarmStatus) {
					case 1://Disarm
						sb.append(getString(R.string.all_system_disarm));
						ToastUtil.showTips(sb.toString());
						break;
					case 2://Stay
						sb.append(getString(R.string.all_system_stay));
						ToastUtil.showTips(sb.toString());
						break;
					case 3://Arm
						sb.append(getString(R.string.all_system_arm));
						ToastUtil.showTips(sb.toString());
						break;
					default:
						break;
					}
					//Play the status sound
					MaApplication.playSound(s32AlarmStatus);

					DeviceUtil.updateAlarmState(strDevId, s32AlarmStatus);
					this.sendBroadcast(strDevId, s32AlarmStatus, 0);
				}else if(m_dataBase.isExistShareDevId(strDevId)){
					SharedPreferencesUtil.saveUpdateOthersShareNotification(true);
					sendShareBroadcast(4);
				}
				return;
			case 8:
				String receiverId = XmlDevice.getStrValue(HmData.get("IdentityId"));
				String myId = AppUtil.getDeviceUuid();
				// The share notice is skipped only when it names this phone's own identity. An
				// empty local ID counts as another sender, so both share flags are set and the
				// ShareAction type is forwarded.
				if(TextUtils.isEmpty(myId) || !myId.equals(receiverId)){
					SharedPreferencesUtil.saveUpdateShareNotification(true);
					SharedPreferencesUtil.saveUpdateOthersShareNotification(true);
					int shareAction = XmlDevice.getS32Value(HmData.get("ShareAction"));
					sendShareBroadcast(shareAction);
				}
				return;
			case 7://Anti-disturb
				// Privacy updates are applied only when the user holds jurisdiction code 74.
				if(!JurisdictionUtil.checkJurisdictionCode(74)){
					return;
				}
				strDevId = XmlDevice.getStrValue(HmData.get("DevId"));
				if(m_dataBase.isExistDevId(strDevId)) {
					int privacy = XmlDevice.getS32Value(HmData.get("Privacy"));
					DeviceUtil.updatePrivacy(strDevId, privacy);
					// The -1 alarm status tells receivers that only the privacy value changed.
					this.sendBroadcast(strDevId, -1, 0);
				}
				return;
			case 6://Doorbell
				strDevId = XmlDevice.getStrValue(HmData.get("DevId"));
				if(!TextUtils.isEmpty(strDevId)) {
					// The keyword is the last eight characters of the part after the first "-".
					// For example, "AB-1234567890" shows "34567890" on the open-door screen and
					// plays sound 8.
					String [] deviceStr = strDevId.split("-");
					if(deviceStr.length > 1) {
						String strKeywords = deviceStr[1];
						int s32length = strKeywords.length();
						PushUtil.showRequestOpenDoorActivity(strKeywords.substring(s32length - 8, s32length), strDevId);
						MaApplication.playSound(8);
					}
				}
				return;
			case 4://Refresh location
				sendLocation();
				return;
			case 9://Device network type
				strDevId = XmlDevice.getStrValue(HmData.get("DevId"));
				if(m_dataBase.isExistDevId(strDevId)) {
					long s64DevType = XmlDevice.getS64Value(HmData.get("DevType"));
					int s32NetType = XmlDevice.getS32Value(HmData.get("NetType"));
					DeviceUtil.updateState(strDevId, s64DevType, s32NetType);
					// -1 again marks an update where only the device type and network type
					// changed.
					this.sendBroadcast(strDevId, -1, s64DevType);
				}
				return;
			case 10:
				//Mark the area/device list for update
				MaApplication.setIsUpdateAreaDevList(true);
				this.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_DEV_LIST"));
				return;
			default:
				return;
			}
		}
		else if("ACTION_ALARM_JSON".equals(strAction)){
			try {
				JSONObject object = new JSONObject(strXml);
				// Two JSON shapes are accepted. One with "id" is an alarm message that goes on to
				// the tail. One with "Action" carries a status command, applied here without a
				// toast or sound.
				if (!object.isNull("id")) {
					strAlarmEvent = object.getString("s");
					strDevId = object.getString("id");
					strRelateIpc = object.getString("vid");
					// A missing required key throws, and the catch below drops the whole message.
					s32RelateChannel = object.getInt("c");
					if(!object.isNull("n")){
						strZoneName = object.getString("n");
					}

					// The alias comes from the local database because this payload has none; if it
					// is empty, the tail falls back to the device ID.
					strAlias = m_dataBase.getDevAlias(strDevId);
					strAlarmTip = AlarmUtil.getAlarmString(strAlarmEvent);
					bIsSound = "w.wav".equals(object.getString("sound"));
					s32SuccessFlag = 1;
					// Area 1 makes arm, disarm and stay events take the per-device path in
					// operatingAlarmStatusPush rather than the area toast.
					s32Area = 1;
				}else if(!object.isNull("Action")){
					strDevId = object.getString("Id");
					JSONObject objectAction = object.getJSONObject("Action");
					int s32Cmd = objectAction.getInt("Cmd");
					// Only command 1 is handled; its status is read from the first entry of "L"
					// and any further entries are ignored.
					if(s32Cmd == 1){
						JSONArray JSONArrayList = objectAction.getJSONArray("L");
						JSONObject objectStatus = JSONArrayList.getJSONObject(0);
						int s32AlarmStatus = objectStatus.getInt("S");
                        DeviceUtil.updateAlarmState(strDevId, s32AlarmStatus);
                        this.sendBroadcast(strDevId, s32AlarmStatus, 0);
					}
				}
			} catch (Exception e) {
                e.printStackTrace();
                return;
            }
		}

		// The tail runs only for alarm messages about a device in the user's own or shared table;
		// an unknown device ID gets nothing.
		if (s32SuccessFlag == 1 && (m_dataBase.isExistDevId(strDevId) || m_dataBase.isExistShareDevId(strDevId))) {
			//deal with sys alias from cloud without alias info
			if(TextUtils.isEmpty(strAlias)){
				strAlias = strDevId;
			}
			// A system notification is posted only while the app is in the background and push is
			// on; in the foreground the sound and dialog below take its place.
			if(SharedPreferencesUtil.isPushSwitch() && !m_bIsAppOnForeground) {
				PushUtil.showPushNotification(strDevId, strAlias, strAlarmTip, strZoneName);
			}
			
			// These three event codes are status changes, not alarms, and map to the status values
			// used elsewhere: 1 for disarm, 3 for arm, 2 for stay.
			if("1401".equals(strAlarmEvent)) {//Disarm
				operatingAlarmStatusPush(strDevId, s32Area, strAlias, 1, this.getString(R.string.all_system_disarm));
			} else if("3401".equals(strAlarmEvent)){//Arm
				operatingAlarmStatusPush(strDevId, s32Area, strAlias, 3, this.getString(R.string.all_system_arm));
			} else if("3441".equals(strAlarmEvent)){//Stay
				operatingAlarmStatusPush(strDevId, s32Area, strAlias, 2, this.getString(R.string.all_system_stay));
			}else if(m_bIsShowAlarm && SharedPreferencesUtil.isPushSwitch()){
				// These two events only play sound 11 and return, which also skips the
				// shared-device broadcast at the end.
				if("1601".equals(strAlarmEvent)
				|| "1602".equals(strAlarmEvent)){
					MaApplication.playSound(11);
					return;
				}else {
					if(bIsSound) {
						MaApplication.playSound(8);
					} else {
						MaApplication.playSound(0);
					}

					// The video screen opens only for a real alarm event for which PushUtil finds
					// a video device to show; every other case gets the plain alarm dialog.
					if(!PushUtil.isAlarmEvent(strAlarmEvent) || !PushUtil.isShowAlarmVideoActivity(
						m_dataBase, strDevId, s32Channel, strRelateIpc, s32RelateChannel)) {
						PushUtil.showAlarmDialog(strAction, strXml, HmData);
					} else {
						PushUtil.showAlarmVideoActivity(strDevId, strRelateIpc, strAction, strXml, HmData);
					}
				}
			}

			if(m_dataBase.isExistShareDevId(strDevId)){
				SharedPreferencesUtil.saveUpdateOthersShareNotification(true);
				sendShareBroadcast(4);
			}
		}
	}
	
	/**
	 * An event for area 2 or higher only gives an area toast. For area 1 or lower, the stored
	 * status decides. For example, stored 3 and event 1401 (status 1) differ, so there is a toast,
	 * sound 1, a database update and a broadcast. If 1 was already stored, it falls back to the
	 * area toast showing area 1.
	 */
	private void operatingAlarmStatusPush(String strDevId, int s32Area, String strAlias, int s32AlarmStatus, String strAlarmStatus) {
		if(s32Area > 1) {
			this.updateArea(strDevId, s32Area, strAlias, strAlarmStatus);
		} else {
			int s32DevAlarmStatus = m_dataBase.getDevAlarmStatus(strDevId);
			if(s32DevAlarmStatus != s32AlarmStatus){
				StringBuilder sb = new StringBuilder();
				sb.append(strAlias).append("  ");
				sb.append(" ").append(strAlarmStatus);
				ToastUtil.showTips(sb.toString());
				//Play the status sound
				MaApplication.playSound(s32AlarmStatus);

				DeviceUtil.updateAlarmState(strDevId, s32AlarmStatus);
				this.sendBroadcast(strDevId, s32AlarmStatus, 0);
			} else {
				this.updateArea(strDevId, s32Area, strAlias, strAlarmStatus);
			}
		}
	}
	
	/**
	 * Screens receive only the device ID and must reload the area states themselves; nothing is
	 * written to the database here.
	 */
	private void updateArea(String strDevId, int s32Area, String strAlias, String strAlarmStatus) {
		ToastUtil.showTips(getAreaAlarmString(s32Area, strAlias, strAlarmStatus));

		Intent intent = new Intent("ACTION_UPDATE_AREA");
		intent.putExtra("IT_DEV_ID", strDevId);
		this.sendBroadcast(intent);
	}

	/**
	 * Builds two lines, for example an alias of "Home", area 2 and an arm string give "Home", then
	 * the area label followed by "2:  " and the status text.
	 */
	private String getAreaAlarmString(int s32Area, String strAlias, String strAlarmStatus) {
		StringBuilder sb = new StringBuilder();
		sb.append(strAlias);
		sb.append("\n");
		sb.append(this.getString(R.string.setting_area)).append(s32Area);
		sb.append(":").append("  ").append(strAlarmStatus);
		return sb.toString();
	}

	/**
	 * The position request carries empty coordinates and a height of 0, with "For" set to 1; it is
	 * built as a "Pat"/"Pos" XML parameter block.
	 */
	private void sendLocation(){
		HashMap<String, String> hmParameter = new HashMap<String, String>();
		hmParameter.put("Account", XmlDevice.setStrValue(getAccount()));
		hmParameter.put("IdentityId", XmlDevice.setStrValue(AppUtil.getDeviceUuid()));
		hmParameter.put("UserDbId", XmlDevice.setS32Value(SharedPreferencesUtil.getUserDbId()));
		hmParameter.put("Longitude", XmlDevice.setStrValue(""));
		hmParameter.put("Latitude", XmlDevice.setStrValue(""));
		hmParameter.put("Height", XmlDevice.setS32Value(0));
		hmParameter.put("For", XmlDevice.setS32Value(1));
		hmParameter.put("UserData", XmlDevice.setStrValue(""));

		byte[] byPosition = XmlDevice.setSimplePara("Pat", "Pos", hmParameter);
		//Send the position to the server
		NetManage netManage = NetManage.getSingleton();
		// Sent through the NetManage singleton with the command value 3745.
		netManage.reqTap(byPosition, 3745);
	}

	//Control devices - from device list
	public static List<HashMap<String, Object>> getCtrlDevList() {
		if(m_dataBase == null) {
			m_dataBase = new MaDataBase();
		}

		int s32UserType = SharedPreferencesUtil.getUserType();

		if(m_listMapMainDev == null){
			m_listMapMainDev = new ArrayList<>();
			m_listMapMainDev.addAll(m_dataBase.fetchDeviceAllData());
		}

		if((s32UserType == 2 ||
			s32UserType == 8) && m_listMapSubDev == null){
			m_listMapSubDev = new ArrayList<>();
			m_listMapSubDev.addAll(m_dataBase.fetchSubDeviceAllData());
		}

		return (s32UserType == 2 ||
				s32UserType == 8 ) ? m_listMapSubDev : m_listMapMainDev;
	}

	//Control devices - from area list
	public static List<HashMap<String, Object>> getCtrlAreaList() {
		if(m_dataBase == null) {
			m_dataBase = new MaDataBase();
		}

		int s32UserType = SharedPreferencesUtil.getUserType();

		if(m_listMapMainArea == null){
			m_listMapMainArea = new ArrayList<>();
			m_listMapMainArea.addAll(m_dataBase.fetchAreaAllData());
		}

		if((s32UserType == 2 ||
			s32UserType == 8) && m_listMapSubArea == null){
			m_listMapSubArea = new ArrayList<>();
			m_listMapSubArea.addAll(m_dataBase.fetchSubAreaAllData());
		}

		return (s32UserType == 2 ||
				s32UserType == 8 ) ? m_listMapSubArea : m_listMapMainArea;
	}

	/**
	 * This overload differs from Context.sendBroadcast(Intent) only by its parameters. Receivers
	 * of ACTION_UPDATE_ALARM_STATUS get -1 as the status when just privacy or network type
	 * changed, and 0 as the type when it is not known.
	 */
	private void sendBroadcast(String strDevId, int s32AlarmStatus, long s64DevType) {
		Intent intent = new Intent("ACTION_UPDATE_ALARM_STATUS");
		intent.putExtra("IT_DEV_ID", strDevId);
		intent.putExtra("IT_DEV_TYPE", s64DevType);
		intent.putExtra("AlarmStatus", s32AlarmStatus);
		this.sendBroadcast(intent);
	}

	/**
	 * Type 4 is used for changes to a shared device's state; share notices from the server forward
	 * their own ShareAction value instead.
	 */
	private void sendShareBroadcast(int shareAction) {
		Intent intent = new Intent("ACTION_SHARE_NOTIFICATION");
		intent.putExtra("IT_SHARE_NOTIFICATION_TYPE", shareAction);
		this.sendBroadcast(intent);
	}

	public static void playSound(int s32StatusOrSound) {
		// Both the show-alarm flag and the push switch must be on; otherwise no pool is created
		// and nothing plays.
		if (!m_bIsShowAlarm || !SharedPreferencesUtil.isPushSwitch()) {
			return;
		}
		if (null == m_soundPool) {
			// Up to five streams play at once on the system stream; the last argument of each load
			// call is its priority.
			m_soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
			m_soundPool.load(m_context, R.raw.stay, 1);
			m_soundPool.load(m_context, R.raw.disarm, 2);
			m_soundPool.load(m_context, R.raw.arm, 3);
			m_soundPool.load(m_context, R.raw.offline, 4);
			m_soundPool.load(m_context, R.raw.online, 5);
			m_soundPool.load(m_context, R.raw.alarm, 6);
			m_soundPool.load(m_context, R.raw.arm_sound, 7);
			m_soundPool.load(m_context, R.raw.beep, 8);
			m_soundPool.load(m_context, R.raw.record_voice, 9);
		}

		// play() takes the ID that load() returned. The IDs match their clips only while IDs count
		// up from 1 in the load order above, so reordering or inserting a load changes which clip
		// plays. 0 (alarm), 1 (disarm), 2 (stay), 3 (arm), 8 (arm_sound), 9 (offline), 10 (online)
		// and 11 (beep) make a sound; any other value returns silently.
		if (s32StatusOrSound == 9) {
			// After the sound ID come the left and right volume, the priority, a loop count of 0
			// (play once) and a playback rate of 1.0.
			m_soundPool.play(4, 1, 1, 0, 0, 1);
		} else if (s32StatusOrSound == 10) {
			m_soundPool.play(5, 1, 1, 0, 0, 1);
		} else if (s32StatusOrSound == 8) {
			m_soundPool.play(7, 1, 1, 0, 0, 1);
		} else if (s32StatusOrSound == 0) {
			m_soundPool.play(6, 1, 1, 0, 0, 1);
		} else if (s32StatusOrSound == 1) {
			m_soundPool.play(2, 1, 1, 0, 0, 1);
		} else if (s32StatusOrSound == 2) {
			m_soundPool.play(1, 1, 1, 0, 0, 1);
		} else if (s32StatusOrSound == 3) {
			m_soundPool.play(3, 1, 1, 0, 0, 1);
		} else if (s32StatusOrSound == 11) {
			m_soundPool.play(8, 1, 1, 0, 0, 1);
		}
	}

	public static int getMainListViewPosition() {
		return m_s32MainActivityListViewPosition;
	}

	public static void setMainListViewPosition(int s32Position) {
		m_s32MainActivityListViewPosition = s32Position;
	}

	public static String getAlarmDevId() {
		return m_strAlarmDevId;
	}

	public static void setAlarmDevId(String strAlarmDevId) {
		m_strAlarmDevId = strAlarmDevId;
	}

	public static String getShareAccount() {
		return m_strShareAccount;
	}

	public static void setShareAccount(String strShareAccount) {
		m_strShareAccount = strShareAccount;
	}

	public static boolean isGoToAlarmDevActivity() {
		return m_bIsGoToAlarmDevActivity;
	}

	public static void setIsGoToAlarmDevActivity(boolean bIsGoToAlarmDevActivity) {
		m_bIsGoToAlarmDevActivity = bIsGoToAlarmDevActivity;
	}

	public static boolean isUpdateAreaDevList() {
		return m_bIsUpdateDevListAddDev;
	}

	public static void setIsUpdateAreaDevList(boolean bIsUpdateDevListAddDev) {
		m_bIsUpdateDevListAddDev = bIsUpdateDevListAddDev;
	}

	public static boolean isUpdateShareAccount() {
		return m_bIsUpdateShareAccount;
	}

	public static void setIsUpdateShareAccount(boolean bIsUpdateShareAccount) {
		m_bIsUpdateShareAccount = bIsUpdateShareAccount;
	}

	public static long getAddDevType() {
		return m_s64AddDevType;
	}

	public static void setAddDevType(long s64AddDevType) {
		m_s64AddDevType = s64AddDevType;
	}

	public static int getAddDevFeaturesType() {
		return m_s32AddDevFeaturesType;
	}

	public static void setAddDevFeaturesType(int s32AddDevFeaturesType) {
		m_s32AddDevFeaturesType = s32AddDevFeaturesType;
	}

	/**
	 * Setting false silences every sound and also stops the alarm dialog and video screen, because
	 * processNotifyMainThread checks this flag before them.
	 */
	public static void setIsShowAlarmDialog(boolean bIsShowAlarm) {
		m_bIsShowAlarm = bIsShowAlarm;
	}

	public static void setMainAreaList(List<HashMap<String, Object>> listMapMainArea){
		m_listMapMainArea = listMapMainArea;
	}

	/**
	 * Loads from the database only while the cache is null; a list set with setMainAreaList, even
	 * an empty one, is returned as it is.
	 */
	public static List<HashMap<String, Object>> getMainAreaList(){
		if(null == m_listMapMainArea){
			m_listMapMainArea = new ArrayList<>();
			if(m_dataBase == null) {
				m_dataBase = new MaDataBase();
			}
			m_listMapMainArea.addAll(m_dataBase.fetchAreaAllData());
		}

		return m_listMapMainArea;
	}

	public static void setMainDevList(List<HashMap<String, Object>> listMapMainDevice){
		m_listMapMainDev = listMapMainDevice;
	}
	
	public static List<HashMap<String, Object>> getMainDevList(){
		if(null == m_listMapMainDev){
			m_listMapMainDev = new ArrayList<>();
			if(m_dataBase == null) {
				m_dataBase = new MaDataBase();
			}
			m_listMapMainDev.addAll(m_dataBase.fetchDeviceAllData());
		}

		return m_listMapMainDev;
	}

	public static void setSubAreaList(List<HashMap<String, Object>> listMapSubArea){
		m_listMapSubArea = listMapSubArea;
	}

	public static List<HashMap<String, Object>> getSubAreaList(){
		if(null == m_listMapSubArea){
			m_listMapSubArea = new ArrayList<>();

			if(m_dataBase == null) {
				m_dataBase = new MaDataBase();
			}
			m_listMapSubArea.addAll(m_dataBase.fetchSubAreaAllData());
		}

		return m_listMapSubArea;
	}

	public static void setHostDevList(List<HashMap<String, Object>> listMapHostDev){
		m_listMapHostDev = listMapHostDev;
	}

	/**
	 * Unlike the other lists, the host and video lists are never read from the database here and
	 * start empty until a setter fills them.
	 */
	public static List<HashMap<String, Object>> getHostDevList(){
		if(null == m_listMapHostDev){
			m_listMapHostDev = new ArrayList<>();
		}
		return m_listMapHostDev;
	}

	public static void setVideoDevList(List<HashMap<String, Object>> listMapVideoDev){
		m_listMapVideoDev = listMapVideoDev;
	}

	public static List<HashMap<String, Object>> getVideoDevList(){
		if(null == m_listMapVideoDev){
			m_listMapVideoDev = new ArrayList<>();
		}
		return m_listMapVideoDev;
	}

	public static void setSubDevList(List<HashMap<String, Object>> listMapSubDevice) {
		m_listMapSubDev = listMapSubDevice;
	}

	/**
	 * Unlike the other getters, this can return null until getCtrlDevList loads the sub list for a
	 * user of type 2 or 8, or setSubDevList sets it.
	 */
	public static List<HashMap<String, Object>> getSubDevList() {
		return m_listMapSubDev;
	}

	public static void setIsShowUpdateDialog(boolean bIsShowUpdateDialog) {
		m_bIsShowUpdateDialog = bIsShowUpdateDialog;
	}

	public static boolean isShowUpdateDialog() {
		return m_bIsShowUpdateDialog;
	}

	/**
	 * Needs onCreate to have set m_context first.
	 */
	public static String getAppPackageName() {
		return m_context.getPackageName();
	}

	public static void setIsLoadWeather(boolean bIsLoadWeather) {
		m_bIsLoadWeather = bIsLoadWeather;
	}

	public static boolean isLoadWeather() {
		return m_bIsLoadWeather;
	}

	public static CRPBleClient getBleClient() {
		return m_bleClient;
	}
	
	public static String getCtrlDevId() {
		return m_strCtrlDevId;
	}
	
	public static void setCtrlDevId(String strCtrlDevId) {
		m_strCtrlDevId = strCtrlDevId;
	}

	public static String getSelectHostDevId() {
		return m_strSelectHostDevId;
	}

	public static void setSelectHostDevId(String strSelectHostDevId) {
		m_strSelectHostDevId = strSelectHostDevId;
	}

	public static String getSelectVideoDevId() {
		return m_strSelectVideoDevId;
	}

	public static void setSelectVideoDevId(String strSelectVideoDevId) {
		m_strSelectVideoDevId = strSelectVideoDevId;
	}

	public static boolean isInitGlnk() {
		return m_bIsInitGlnk;
	}

	public static void setIsInitGlnk(boolean bIsInitGlnk) {
		m_bIsInitGlnk = bIsInitGlnk;
	}

	/**
	 * Read from preferences on first use and cached; an empty cached value is read again on each
	 * call.
	 */
	public static String getAccount() {
		if (TextUtils.isEmpty(m_strAccount)) {
	        m_strAccount = SharedPreferencesUtil.getAccount();
        }
	    return m_strAccount;
	}

	/**
	 * Clearing the cache makes the next getAccount read the preferences again, so a new login's
	 * account is picked up.
	 */
	public static void removeAccount() {
		m_strAccount = null;
	}
}
