package com.util;

import android.app.Application;

/** TODO */
public class AppFrontBackHelper {
	public interface OnAppStatusListener {
		void onFront();

		void onBack();
	}

	public void register(Application application, OnAppStatusListener listener) {}
	public void unRegister(Application application) {}
}
