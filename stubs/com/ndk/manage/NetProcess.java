package com.ndk.manage;

/** Stand-in for the native network library's connection to the cloud server (TODO). */
public class NetProcess {
	public static void setup() {
	}

	public static void destroy() {
	}
}
