package com.util;

import com.MaApplication;
import com.ndk.manage.NetManage;
import com.tech.xml.XmlDevice;

import java.util.HashMap;

/** Tells the server about this phone: requests under /Root/Pat. */
public class AppServerManager {
	private static final AppServerManager m_instance = new AppServerManager();

	public static AppServerManager getInstance() {
		return m_instance;
	}

	/** Registers this phone's server info for the logged-in custom id. */
	public void regServerInfo(String strCustomId) {
		HashMap<String, String> hmParameter = new HashMap<>();
		hmParameter.put("CustomId", XmlDevice.setStrValue(strCustomId));
		reqPat("RegInfo", hmParameter);
	}

	/** Sends the request with this phone's account and install id added. */
	void reqPat(String strLabel, HashMap<String, String> hmParameter) {
		hmParameter.put("Account", XmlDevice.setStrValue(MaApplication.getAccount()));
		hmParameter.put("IdentityId", XmlDevice.setStrValue(AppUtil.getDeviceUuid()));
		NetManage.getSingleton().reqTap(XmlDevice.setSimplePara("Pat", strLabel, hmParameter), 3745);
	}
}
