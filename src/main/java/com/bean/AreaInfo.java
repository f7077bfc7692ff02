/*
 * Holds one area's number and name as plain settable fields, with no checks on either value.
 */
package com.bean;

/** One area of an area panel. */
public class AreaInfo {
	private int m_s32AreaNo;
	private String m_strAreaName;

	public void setAreaNo(int s32AreaNo) {
		m_s32AreaNo = s32AreaNo;
	}

	public String getAreaName() {
		return m_strAreaName;
	}

	public void setAreaName(String strAreaName) {
		m_strAreaName = strAreaName;
	}
}
