package com.activity.push;

import android.app.Activity;
import android.os.Bundle;

/** The door-open request: the doorbell's last eight characters and its device id. */
public class RequestOpenDoorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlarmDialogActivity.showTexts(this, getIntent().getStringExtra("IT_KEYWORDS"), getIntent().getStringExtra("IT_DEV_ID"));
	}
}
