package com.activity.defense;

import android.app.Activity;

/** TODO */
public class MaBaseActivity extends Activity {
	protected void setBackButton() {}
}
