/*
 * Keeps devices, shared devices, sub devices, areas and sub areas in one SQLite file, ma.db at
 * version 1, opened through the application context. The three device tables share one column set
 * keyed by DevId; the two area tables share another with no key. Readers either count matching
 * rows, read one column with a default, or dump a whole table as maps, and updateDevice writes the
 * same values to both device and sub_device.
 */
package com.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.MaApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The local device database: devices, shared devices and sub devices, areas and sub areas. */
public class MaDataBase extends SQLiteOpenHelper {
	private static final String DEV_COLUMNS = " (DevId TEXT PRIMARY KEY, Alias TEXT, DevType INTEGER,"
			+ " AlarmStatus INTEGER, State INTEGER, NetType INTEGER, Privacy INTEGER)";
	/**
	 * No primary key here, so the same DevId and AreaNo pair can be stored more than once.
	 */
	private static final String AREA_COLUMNS = " (DevId TEXT, AreaNo INTEGER, Alias TEXT, AlarmStatus INTEGER)";

	public MaDataBase() {
		super(MaApplication.getContext(), "ma.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE device" + DEV_COLUMNS);
		db.execSQL("CREATE TABLE share_device" + DEV_COLUMNS);
		db.execSQL("CREATE TABLE sub_device" + DEV_COLUMNS);
		db.execSQL("CREATE TABLE area" + AREA_COLUMNS);
		db.execSQL("CREATE TABLE sub_area" + AREA_COLUMNS);
	}

	/**
	 * Empty: if the version passed to the constructor is raised, the existing tables are kept
	 * exactly as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int s32OldVersion, int s32NewVersion) {}

	public boolean isExistDevId(String strDevId) {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "device", "DevId=?", new String[]{strDevId}) > 0;
	}

	public boolean isExistShareDevId(String strDevId) {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "share_device", "DevId=?", new String[]{strDevId}) > 0;
	}

	/** 0 when the device is not held or has no status. */
	public int getDevAlarmStatus(String strDevId) {
		// IFNULL around the subquery turns a missing row into 0 rather than an empty result, which
		// longForQuery would reject with an exception.
		return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
				"SELECT IFNULL((SELECT AlarmStatus FROM device WHERE DevId=?), 0)", new String[]{strDevId});
	}

	/** "" when the device is not held or has no alias. */
	public String getDevAlias(String strDevId) {
		return DatabaseUtils.stringForQuery(getReadableDatabase(),
				"SELECT IFNULL((SELECT Alias FROM device WHERE DevId=?), '')", new String[]{strDevId});
	}

	public List<HashMap<String, Object>> fetchDeviceAllData() {
		return fetchAllData("device");
	}

	public List<HashMap<String, Object>> fetchSubDeviceAllData() {
		return fetchAllData("sub_device");
	}

	public List<HashMap<String, Object>> fetchAreaAllData() {
		return fetchAllData("area");
	}

	public List<HashMap<String, Object>> fetchSubAreaAllData() {
		return fetchAllData("sub_area");
	}

	/** Stores the values in the device's row and in its sub-device row. */
	public void updateDevice(String strDevId, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		// An id held in only one of the two tables updates that row alone; an id in neither
		// changes nothing and raises no error.
		db.update("device", values, "DevId=?", new String[]{strDevId});
		db.update("sub_device", values, "DevId=?", new String[]{strDevId});
	}

	/** Each row a map of its columns: integers as Long, the rest as String. */
	private List<HashMap<String, Object>> fetchAllData(String strTable) {
		List<HashMap<String, Object>> listMap = new ArrayList<>();
		// try-with-resources closes the cursor even if a read throws, while the helper's database
		// stays open for the next call.
		try (Cursor cursor = getReadableDatabase().query(strTable, null, null, null, null, null, null)) {
			while (cursor.moveToNext()) {
				HashMap<String, Object> hmRow = new HashMap<>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Types are read cell by cell: an INTEGER cell becomes a Long and anything
					// else goes through getString, so a NULL cell is stored as null.
					hmRow.put(cursor.getColumnName(i),
							cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? cursor.getLong(i) : cursor.getString(i));
				}
				listMap.add(hmRow);
			}
		}
		return listMap;
	}
}
