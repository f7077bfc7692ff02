/*
 * Tracks whether any of the app's activities is visible by counting starts minus stops through the
 * application's lifecycle callbacks, and reports each change to one listener. register must run
 * before the first activity starts, or a later stop drives the count below zero and onBack never
 * fires.
 */
package com.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts the started activities: the first start brings the app to the front, the last stop to the back. */
public class AppFrontBackHelper {
	public interface OnAppStatusListener {
		void onFront();

		void onBack();
	}

	private OnAppStatusListener m_listener;
	private int m_s32StartedCount;

	private final Application.ActivityLifecycleCallbacks m_callbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityStarted(Activity activity) {
			// Post-increment, so only the start that lifts the count from 0 to 1 calls onFront;
			// moving between screens starts the new one before the old one stops, so the count
			// stays above zero.
			if (m_s32StartedCount++ == 0) {
				m_listener.onFront();
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (--m_s32StartedCount == 0) {
				m_listener.onBack();
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

		@Override
		public void onActivityResumed(Activity activity) {}

		@Override
		public void onActivityPaused(Activity activity) {}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

		@Override
		public void onActivityDestroyed(Activity activity) {}
	};

	public void register(Application application, OnAppStatusListener listener) {
		m_listener = listener;
		application.registerActivityLifecycleCallbacks(m_callbacks);
	}

	public void unRegister(Application application) {
		application.unregisterActivityLifecycleCallbacks(m_callbacks);
	}
}
