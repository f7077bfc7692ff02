package com.util;

import java.util.Collections;

/** The logged-in user's permission codes, kept at login in the preferences as a string set. */
public class JurisdictionUtil {
	public static boolean checkJurisdictionCode(int s32Code) {
		return SharedPreferencesUtil.getPreferences().getStringSet("Jurisdiction", Collections.emptySet())
				.contains(String.valueOf(s32Code));
	}
}
