package com.tech.util;

import android.util.Log;

/** android.util.Log with one tag: the prefix set at start. */
public class LogUtil {
	private static String m_strTag = "";

	public static void setCustomTagPrefix(String strPrefix) {
		m_strTag = strPrefix;
	}

	public static void e(String strMsg) {
		Log.e(m_strTag, strMsg);
	}
}
