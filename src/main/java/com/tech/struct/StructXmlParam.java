package com.tech.struct;

/** One row of a parameter list: a type, two titles with their values, and the label it edits. */
public class StructXmlParam {
	private int m_s32Type;
	private String m_strTitle, m_strContent, m_strTitle2, m_strContent2, m_strLabel;

	public int getType() {
		return m_s32Type;
	}

	public void setType(int s32Type) {
		m_s32Type = s32Type;
	}

	public String getTitle() {
		return m_strTitle;
	}

	public void setTitle(String strTitle) {
		m_strTitle = strTitle;
	}

	public String getContent() {
		return m_strContent;
	}

	public void setContent(String strContent) {
		m_strContent = strContent;
	}

	public String getTitle2() {
		return m_strTitle2;
	}

	public void setTitle2(String strTitle2) {
		m_strTitle2 = strTitle2;
	}

	public String getContent2() {
		return m_strContent2;
	}

	public void setContent2(String strContent2) {
		m_strContent2 = strContent2;
	}

	public void setLabel(String strLabel) {
		m_strLabel = strLabel;
	}
}
