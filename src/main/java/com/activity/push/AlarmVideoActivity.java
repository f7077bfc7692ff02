package com.activity.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdxingbaoquan.R;

/** The alarm video screen: the alarm text and, in place of the video, a line naming camera and channel. */
public class AlarmVideoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		AlarmDialogActivity.showTexts(this, intent.getStringExtra("IT_ALARM_TIP"), getString(R.string.alarm_video_camera,
				intent.getStringExtra("IT_RELATE_IPC"), intent.getIntExtra("IT_RELATE_CHANNEL", 0)));
	}
}
