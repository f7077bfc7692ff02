package com.util;

/** TODO */
public class JurisdictionUtil {
	public static boolean checkJurisdictionCode(int s32Code) { return false; }
}
