package com.ndk.manage;

import android.os.Handler;

/** Stand-in for the native network library and the server and panels behind it (TODO). */
public class NetManage {
	private static final NetManage m_singleton = new NetManage();

	public static NetManage getSingleton() {
		return m_singleton;
	}

	public void registerHandler(Handler handler) {
	}

	public void reqTap(byte[] byXml, int s32Cmd) {
	}
}
