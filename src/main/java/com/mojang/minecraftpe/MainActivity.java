/*
 * The launcher: starts Unity Ads through BannerandUnity, places the banner overlay, extracts the
 * bundled data.zip under external storage and shows the interstitial once the data is in place.
 * pause, resume and destroy follow the activity's own.
 */
package com.mojang.minecraftpe;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

public class MainActivity extends Activity implements UnzipAsyncTask.UnzipListener {
	BannerandUnity bannerandUnity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bannerandUnity = new BannerandUnity(this);
		BannerandUnity.showBannerTopCenter(this);
		try {
			UnzipAsyncTask task = new UnzipAsyncTask(getAssets().open("data.zip"), getPackageName());
			task.setListener(this);
			task.execute();
		} catch (IOException e) {
			Log.e("Decompress", "open data.zip", e);
		}
	}

	@Override
	public void onUnzipStarted() {
		Log.d("Decompress", "unzip started");
	}

	@Override
	public void onUnzipFinished() {
		Log.d("Decompress", "unzip finished");
		bannerandUnity.showInter();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bannerandUnity.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bannerandUnity.resume();
	}

	@Override
	protected void onDestroy() {
		bannerandUnity.destroy();
		super.onDestroy();
	}
}
