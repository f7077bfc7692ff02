package com.util;

/** TODO */
public class AppServerManager {
	private static final AppServerManager m_instance = new AppServerManager();
	public static AppServerManager getInstance() { return m_instance; }
	public void regServerInfo(String strCustomId) {}
}
