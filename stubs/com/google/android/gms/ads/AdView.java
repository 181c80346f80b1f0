/*
 * Stand-in for Google Mobile Ads' AdView, which no registry here serves. A plain view that keeps its
 * ad unit id and logs the request it is given; it fetches and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "loadAd: banner for " + adUnitId);
	}
}
