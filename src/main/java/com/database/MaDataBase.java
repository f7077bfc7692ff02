package com.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** TODO */
public class MaDataBase {
	public boolean isExistDevId(String strDevId) { return false; }
	public boolean isExistShareDevId(String strDevId) { return false; }
	public int getDevAlarmStatus(String strDevId) { return 0; }
	public String getDevAlias(String strDevId) { return ""; }
	public List<HashMap<String, Object>> fetchDeviceAllData() { return new ArrayList<>(); }
	public List<HashMap<String, Object>> fetchSubDeviceAllData() { return new ArrayList<>(); }
	public List<HashMap<String, Object>> fetchAreaAllData() { return new ArrayList<>(); }
	public List<HashMap<String, Object>> fetchSubAreaAllData() { return new ArrayList<>(); }
}
