/*
 * Stand-in for the Unity Ads service, which no registry here serves and which is not rebuilt.
 * initialize reports the placements a new game has, "video" (an interstitial) and "rewardedVideo"
 * (a rewarded one), ready to the listener; show plays nothing and reports the placement started
 * and completed.
 */
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
	public enum FinishState { COMPLETED }

	public enum UnityAdsError { }

	private static final String[] PLACEMENTS = { "video", "rewardedVideo" };
	private static final Set<String> ready = new HashSet<>();
	private static IUnityAdsListener listener;

	private UnityAds() {
	}

	public static void setListener(IUnityAdsListener adsListener) {
		listener = adsListener;
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
		listener = adsListener;
		for (String placement : PLACEMENTS) {
			ready.add(placement);
			listener.onUnityAdsReady(placement);
		}
	}

	public static boolean isReady(String placementId) {
		return ready.contains(placementId);
	}

	public static void show(Activity activity, String placementId) {
		listener.onUnityAdsStart(placementId);
		listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
	}
}
