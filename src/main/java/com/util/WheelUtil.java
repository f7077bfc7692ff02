package com.util;

import android.view.View;

/** TODO */
public class WheelUtil {
	public WheelUtil(View view) {}
	public void setCurrentHour(int s32Hour) {}
	public void setCurrentMinute(int s32Minute) {}
	public void initHourMinute() {}
	public int gethours() { return 0; }
	public int getmins() { return 0; }
}
