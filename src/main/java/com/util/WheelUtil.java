/*
 * Wraps the hour and minute NumberPickers found in the view it is given. The setters only store
 * values. initHourMinute then sets each picker's range and shows the stored values, and gethours
 * and getmins read whatever the pickers show at that moment. If initHourMinute runs before either
 * setter, the pickers open at 0:00.
 */
package com.util;

import android.view.View;
import android.widget.NumberPicker;

import com.sdxingbaoquan.R;

/** The hour (0-23) and minute (0-59) pickers of dialog_hour_minute. */
public class WheelUtil {
	private NumberPicker m_npHour, m_npMinute;
	private int m_s32Hour, m_s32Minute;

	public WheelUtil(View view) {
		m_npHour = view.findViewById(R.id.np_hour);
		m_npMinute = view.findViewById(R.id.np_minute);
	}

	public void setCurrentHour(int s32Hour) {
		m_s32Hour = s32Hour;
	}

	public void setCurrentMinute(int s32Minute) {
		m_s32Minute = s32Minute;
	}

	/** Sets the pickers' ranges and shows the current hour and minute. */
	public void initHourMinute() {
		initPicker(m_npHour, 23, m_s32Hour);
		initPicker(m_npMinute, 59, m_s32Minute);
	}

	private static void initPicker(NumberPicker np, int s32Max, int s32Value) {
		// The range is set before the value because NumberPicker clamps setValue to the current
		// min and max.
		np.setMinValue(0);
		np.setMaxValue(s32Max);
		np.setValue(s32Value);
	}

	public int gethours() {
		return m_npHour.getValue();
	}

	public int getmins() {
		return m_npMinute.getValue();
	}
}
