package com.lenovo.lps.gamesdk;

import com.lenovo.lps.reaper.sdk.localconfig.LocalConfig;
import com.lenovo.lps.reaper.sdk.util.SdkState;

/**
 * The environment information.
 */
public class AnalyticsEnvironmentInfo {

	/**
	 *Get device ID. If the application has not been initialized previously return is empty.<br>
	 *
	 * @return Device ID.
	 */
	public static String getDeviceId() {
		// Checked so that callers get null before initialization, without reading LocalConfig.
		if (SdkState.getInstance().isInitialized()) {
			return LocalConfig.getInstance().getDeviceId();
		}
		return null;
	}

	/**
	 * Get the application's channel ID. If the application has not been initialized previously, return is empty. <br>
	 *
	 * @return The application's channel ID
	 */
	public static String getSubChannel() {
		// Same guard as getDeviceId: null until the SDK state reports initialized.
		if (SdkState.getInstance().isInitialized()) {
			return LocalConfig.getInstance().getChannel();
		}
		return null;
	}
}
