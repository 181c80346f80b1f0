/*
 * Stand-in for Unity Ads' Utilities, which no registry here serves: runOnUiThread posts to the
 * main looper.
 */
package com.unity3d.services.core.misc;

import android.os.Handler;
import android.os.Looper;

public final class Utilities {
	private Utilities() {
	}

	public static void runOnUiThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
