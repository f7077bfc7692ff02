package com.ndk.manage;

/**
 * Stand-in for the native network library's connection to the cloud server: setup and destroy
 * only open and close the stand-in's connection and print it.
 */
public class NetProcess {
	private static boolean m_bIsConnected;

	public static void setup() {
		m_bIsConnected = true;
		System.out.println("NetProcess: connection opened");
	}

	public static void destroy() {
		m_bIsConnected = false;
		System.out.println("NetProcess: connection closed");
	}

	public static boolean isConnected() {
		return m_bIsConnected;
	}
}
