/*
 * Shows Unity Ads interstitials and, through a separate static entry point, places an AdMob banner
 * as a window overlay. The activity constructor starts the Unity Ads SDK with a listener. The
 * listener records the id of a ready non-rewarded placement, and showInter later shows that
 * placement only when the object is not paused, the device is online and the SDK reports the
 * placement ready. pause, resume and destroy toggle the isPaused flag that gates showing.
 * showBannerTopCenter builds a second kind of instance through the private constructor, which adds
 * the banner to the window manager at once, in place of the one its activity showed before; destroy
 * removes the banner of its activity.
 */
package com.mojang.minecraftpe;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.core.misc.Utilities;

import lucky.lucky_craft.craftsman.mini.world.exploration.R;

class BannerandUnity {
	/**
	 * Set by pause and destroy and cleared by resume; while true, displayUnityInterstitial shows
	 * nothing.
	 */
	private boolean isPaused = false;
	private Context mContext;
	private WindowManager.LayoutParams mParams;
	private int mPos;
	private String mAdsID;
	private Activity _activity;
	private int triggerCounter = 0;
	/**
	 * Stays null until onUnityAdsReady reports one of the three non-rewarded zone names; a later
	 * ready zone with one of those names overwrites it.
	 */
	private String interstitialPlacementId;
	/** The banner on screen, if any: initView replaces it, and destroy of its activity removes it. */
	private static AdView banner;
	private final String GameId = "YOUR_UNITY_GAME_ID";

	/**
	 * Only _activity is set on this path; mContext stays null, so initView must not run for this
	 * instance.
	 */
	BannerandUnity(Activity activity)
	{
		mPos = 2;
		_activity = activity;
		new Handler();
		this.init();
	}

	/**
	 * Used only by showBannerTopCenter; pos later picks the gravity in setPos.
	 */
	private BannerandUnity(Context context, int pos, String AD) {
		mContext = context;
		mPos = pos;
		mAdsID = AD;
		this.initView();
	}


	private void init()
	{
		this.initUnityInterstitial();
	}

	void showInter()
	{
			this.displayUnityInterstitial();
	}

	private void UnityInisiasi(){
		UnityAdsListener listener = new UnityAdsListener();
		UnityAds.setListener(listener);
		UnityAds.initialize( _activity, GameId, listener, false );
	}

	/**
	 * The same new listener is registered globally and passed to initialize; the final false is
	 * the SDK's test-mode flag.
	 */
	private void initUnityInterstitial() {
		UnityAdsListener listener = new UnityAdsListener();
		UnityAds.setListener(listener);

		UnityAds.initialize( _activity, GameId, listener, false );
	}

	private class UnityAdsListener implements IUnityAdsListener {
		@Override
		public void onUnityAdsReady(String zoneId) {
			DeviceLog.debug("onUnityAdsReady: " + zoneId);
			// The switch runs on the UI thread rather than the SDK callback thread. For example, a
			// zone of "rewardedVideo" or any unlisted name leaves interstitialPlacementId
			// unchanged.
			Utilities.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (zoneId) {
						case "video":
						case "defaultZone":
						case "defaultVideoAndPictureZone":
							interstitialPlacementId = zoneId;
							break;
						case "rewardedVideo":
						case "rewardedVideoZone":
						case "incentivizedZone":
							// Rewarded placements are ignored
							break;
					}
				}
			});
		}

		@Override
		public void onUnityAdsStart(String zoneId) {
			DeviceLog.debug("onUnityAdsStart: " + zoneId);
			setUnityInterstitialInvoke();
		}

		@Override
		public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
			DeviceLog.debug("onUnityAdsFinish: " + zoneId + " - " + finishState);
			setUnityInterstitialInvoke();
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			DeviceLog.debug("onUnityAdsError: " + error + " - " + message);
		}
	}

	private void setUnityInterstitialInvoke()
	{
	}

	private void showNativeUnityInterstitial(){
		UnityAds.show( _activity, interstitialPlacementId );
	}

	private void displayUnityInterstitial(){
		// After pause() or destroy() this call does nothing until resume(); with no active network
		// it also returns without showing.
		if (!isPaused && this.isOnline())
		{
			this.setUnityInterstitialInvoke();
			if (UnityAds.isReady(interstitialPlacementId))
			{
				this.showNativeUnityInterstitial();
			}
			else
			{
				this.setUnityInterstitialInvoke();
			}
		}
	}

	/**
	 * Returns false when there is no active network, and true when the active one is connected or
	 * still connecting.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	void destroy() {
		isPaused = true;
		if (banner != null && banner.getContext() == _activity) {
			((WindowManager) _activity.getSystemService(Context.WINDOW_SERVICE)).removeView(banner);
			banner = null;
		}
	}

	void pause() {
		isPaused = true;
	}

	void resume() {
		isPaused = false;
	}

	static void showBannerTopCenter(Context context) {
		// The instance is not kept: the banner lives on in the window manager after the
		// constructor returns, until destroy() of its activity or the next call for it replaces it.
		new BannerandUnity(context, 2, context.getResources().getString(R.string.id_ads));
	}

	/**
	 * Builds the layout params, starts loading a banner request and adds the view to the window
	 * manager without waiting for the ad to arrive, removing the banner this context showed before.
	 */
	private void initView() {
		WindowManager wm = (WindowManager) mContext.getSystemService(
				Context.WINDOW_SERVICE);
		mParams = new WindowManager.LayoutParams();
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		setPos();
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		AdView adView = new AdView(mContext);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(mAdsID);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		if (banner != null && banner.getContext() == mContext) {
			wm.removeView(banner);
		}
		banner = adView;
		wm.addView(adView, mParams);
	}

	/**
	 * Maps mPos values 1, 3, 4, 5 and 6 to fixed gravity constants; any other value, including the
	 * 2 passed by showBannerTopCenter, takes the default branch.
	 */
	private void setPos() {
		if (mPos == 1) {
			mParams.gravity = Gravity.TOP | Gravity.LEFT;
		} else if (mPos == 3) {
			mParams.gravity = Gravity.TOP | Gravity.RIGHT;
		} else if (mPos == 4) {
			mParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		} else if (mPos == 5) {
			mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		} else if (mPos == 6) {
			mParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		} else {
			mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		}
	}
}
