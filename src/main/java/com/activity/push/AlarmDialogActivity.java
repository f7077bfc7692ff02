package com.activity.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The alarm dialog: alias, alarm text and zone. */
public class AlarmDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		showTexts(this, intent.getStringExtra("IT_ALIAS"), intent.getStringExtra("IT_ALARM_TIP"),
				intent.getStringExtra("IT_ZONE"));
	}

	/** Shows the texts, one a line, as the screen's content. */
	static void showTexts(Activity activity, String... arrayText) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (String strText : arrayText) {
			TextView textView = new TextView(activity);
			textView.setText(strText);
			layout.addView(textView);
		}
		activity.setContentView(layout);
	}
}
