package com.tech.util;

import android.widget.Toast;

import com.MaApplication;

/** Short toasts in the application's context. */
public class ToastUtil {
	public static void showTips(String strTips) {
		Toast.makeText(MaApplication.getContext(), strTips, Toast.LENGTH_SHORT).show();
	}
}
