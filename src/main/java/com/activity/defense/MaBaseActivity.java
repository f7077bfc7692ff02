package com.activity.defense;

import android.app.Activity;
import android.view.MenuItem;

/** Base of the app's screens: the action bar's back (home-as-up) button finishes the screen. */
public class MaBaseActivity extends Activity {
	protected void setBackButton() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
