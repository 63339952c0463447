/*
 * Single shared gate for showing ads. init stores the GameActivity and initializes SnailAD. Each
 * show method then reads the remote config parameter kEnableSnailAds through UMGameAgent and calls
 * the ad library only when it equals "true". init must run first, since every show call passes the
 * stored activity.
 */
package com.telbevia.game;

import android.util.Log;

import com.droid.snail.api.ADFloatBanner;
import com.droid.snail.api.ADSpot;
import com.droid.snail.api.SnailAD;
import com.solbelor.zombiex.GameActivity;
import com.umeng.analytics.game.UMGameAgent;

public class AdsManager {
	private static AdsManager INSTANCE = null;
	private GameActivity gameActivity = null;

	/**
	 * Creates the instance lazily under a class lock, so concurrent first calls get the same
	 * object.
	 */
	public static AdsManager getInstance() {
		synchronized (AdsManager.class) {
			if (INSTANCE == null) {
				INSTANCE = new AdsManager();
			}
		}

		return INSTANCE;
	}

    public void init(GameActivity act) {
        gameActivity = act;
        SnailAD.init(act);
    }
    
	public void showAdsTopBanner(boolean bShow) {
		// A false argument does nothing, because there is no hide path here.
		if (bShow == true) {
			Log.e("_______显示banner________", "");
			// The comparison is case-sensitive, so only the exact string "true" enables ads.
			if (UMGameAgent.getConfigParams(gameActivity, "kEnableSnailAds").equals("true")){
				// Passes 1 here and 2 in the bottom-banner method; otherwise the two methods are
				// identical.
				ADFloatBanner.show(gameActivity, 1);
			}
		}
	}

	public void showAdsBottomBanner(boolean bShow) {
		if (bShow == true) {
			Log.e("_______显示banner________", "");
			if (UMGameAgent.getConfigParams(gameActivity, "kEnableSnailAds").equals("true")){
				ADFloatBanner.show(gameActivity, 2);
			}
		}
	}

	
	public void showInterstitial() {
		if (UMGameAgent.getConfigParams(gameActivity, "kEnableSnailAds").equals("true")){
			ADSpot.show(gameActivity);
		}
		// This is logged whether or not the interstitial was shown.
		Log.e("_______显示插屏________", "");
	}
}
