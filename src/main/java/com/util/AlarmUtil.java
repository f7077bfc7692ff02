package com.util;

import android.content.res.Resources;

import com.MaApplication;
import com.sdxingbaoquan.R;

import java.util.Arrays;

public class AlarmUtil {
	/** The text of the Contact ID event from the alarm_event tables; an unknown event shows its code. */
	public static String getAlarmString(String strAlarmEvent) {
		Resources resources = MaApplication.getContext().getResources();
		int s32Index = Arrays.asList(resources.getStringArray(R.array.alarm_event_code)).indexOf(strAlarmEvent);
		return s32Index < 0 ? strAlarmEvent : resources.getStringArray(R.array.alarm_event_text)[s32Index];
	}
}
