/*
 * Drives MainActivity under Robolectric through creation and the background extraction, then
 * checks where the banner sits in the window, what the extraction wrote and how many interstitial
 * starts were logged. Every test begins with start, which returns only once extraction and its
 * main-thread callback have run; shown counts starts per placement since creation, so each
 * expected count includes the one from launch.
 */
package com.mojang.minecraftpe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void printLog() {
		ShadowLog.stream = System.out;
	}

	private static ActivityController<MainActivity> start() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The extraction runs on AsyncTask's serial executor: a task queued after it ends after it.
		FutureTask<Void> after = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
		// Runs what the finished task posted to the main thread, so onUnzipFinished and its
		// showInter have happened before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * Counts log lines under the tag "UnityAds" whose message is exactly "onUnityAdsStart: " plus
	 * the placement, so "video" never matches a "rewardedVideo" line.
	 */
	private static long shown(String placement) {
		return ShadowLog.getLogsForTag("UnityAds").stream()
				.filter(log -> log.msg.equals("onUnityAdsStart: " + placement)).count();
	}

	@Test
	public void startPlacesBannerExtractsDataAndShowsInterstitial() throws Exception {
		MainActivity activity = start().get();

		ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		View banner = windowManager.getViews().stream().filter(view -> view instanceof AdView).findFirst().get();
		// The banner is found among the views added to the window manager, not in the activity's
		// layout, so its placement is read from its WindowManager.LayoutParams.
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) banner.getLayoutParams()).gravity);

		File extracted = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/data/readme.txt");
		assertEquals("Data extracted from data.zip.", new String(Files.readAllBytes(extracted.toPath())).trim());

		// Only the interstitial placement plays after extraction; the rewarded placement is ready
		// but must not start.
		assertEquals(1, shown("video"));
		assertEquals(0, shown("rewardedVideo"));
	}

	@Test
	public void interstitialWaitsForResumeAndNetwork() throws Exception {
		MainActivity activity = start().get();
		BannerandUnity ads = activity.bannerandUnity;

		// While paused, showInter must not play: the count stays at 1, the start from launch.
		ads.pause();
		ads.showInter();
		assertEquals(1, shown("video"));
		ads.resume();
		ads.showInter();
		assertEquals(2, shown("video"));

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, showInter must play nothing and the count stays at 2.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ads.showInter();
		assertEquals(2, shown("video"));
	}

	@Test
	public void bannerRequestedAgainReplacesTheOldOneAndGoesAtDestroy() throws Exception {
		ActivityController<MainActivity> controller = start();
		ShadowWindowManagerImpl windowManager = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));

		BannerandUnity.showBannerTopCenter(controller.get());
		// A second showBannerTopCenter must leave exactly one AdView in the window, not two.
		assertEquals(1, windowManager.getViews().stream().filter(view -> view instanceof AdView).count());
		controller.pause().stop().destroy();
		// Destroying the activity must take the banner out of the window.
		assertEquals(0, windowManager.getViews().stream().filter(view -> view instanceof AdView).count());
	}
}
