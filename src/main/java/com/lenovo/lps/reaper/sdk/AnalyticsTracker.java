package com.lenovo.lps.reaper.sdk;

import android.content.Context;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lps.reaper.sdk.localconfig.LocalConfig;
import com.lenovo.lps.reaper.sdk.util.DebugLog;
import com.lenovo.lps.reaper.sdk.util.DetectType;
import com.lenovo.lps.reaper.sdk.util.EventCountType;
import com.lenovo.lps.reaper.sdk.util.SdkState;

/**
 * AnalyticsTracker provides all the interfaces call by application. The methods are defined in it include: activity tracker, event tracker,
 * exception tracker, online configuration, report task control, database operator, stopping and resuming report.
 */
public final class AnalyticsTracker {

    /**
     * Created eagerly. Most methods forward to AnalyticsTrackerExecutor and log exceptions instead
     * of throwing. setLevel, setServerId and getLocalChannel let them through.
     */
    private static final AnalyticsTracker instance = new AnalyticsTracker();
    /**
     * This class never checks the flag before forwarding. It is only exposed through
     * isPermitReportData.
     */
    private boolean permitReport = true;

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * Get all event number in database.
     *
     * @return The amount of event stored in the database.
     */
    public final int countEvent() {
        // Stays -1 only if the executor throws.
        int count = -1;
        try {
            count = AnalyticsTrackerExecutor.getInstance().countEvent();
        } catch (Exception exception) {
            DebugLog.error("Exception when countEvent.", exception);
        }
        return count;
    }

    /**
     * Get the amount of events of specified level.
     *
     * @param eventCountLevel The level of events.
     * @return The amount of event stored in the database.
     */
    public final int countEvent(EventCountType.EventCountLevel eventCountLevel) {
        // Same -1 failure marker as countEvent().
        int count = -1;
        try {
            count = AnalyticsTrackerExecutor.getInstance().countEvent(eventCountLevel);
        } catch (Exception exception) {
            DebugLog.error("Exception when countEvent.", exception);
        }
        return count;
    }

    /**
     * Stop reporting the event.
     */
    public final void disableReport() {
        DebugLog.verbose("disable report");
        permitReport = false;
    }

    /**
     * Dispatch the stored events.
     */
    public final void dispatch() {
        try {
            AnalyticsTrackerExecutor.getInstance().dispatch();
        } catch (Exception exception) {
            DebugLog.error("Exception when dispatch.", exception);
        }
    }

    /**
     * Resume reporting the event.
     */
    public final void enableReport() {
        DebugLog.verbose("enable report");
        permitReport = true;
    }

    /**
     * Force update the online configuration.
     */
    public final void forceUpdateOnlineConfiguration() {
        try {
            // true forces the update. updateOnlineConfiguration passes false.
            AnalyticsTrackerExecutor.getInstance().updateOnlineConfiguration(true);
        } catch (Exception exception) {
            DebugLog.error("Exception when update online configuration.", exception);
        }
    }

    /**
     * Get application token.
     *
     * @return The application token.
     */
    public final String getApplicationToken() {
        return LocalConfig.getInstance().getApplicationToken();
    }

    /**
     * Get the tracker's channel.
     *
     * @return Channel name.
     */
    public final String getChannel() {
        return LocalConfig.getInstance().getChannel();
    }

    public final String getLocalChannel() {
        // Read from the executor, unlike getChannel, which reads LocalConfig.
        return AnalyticsTrackerExecutor.getInstance().getLocalChannel();
    }

    /**
     * Get the configuration value for specified key.
     *
     * @param key The key to lookup the configuration value.
     * @return The configuration value depends on the key.
     */
    public final Object getOnlineConfiguration(String key) {
        // Null both on failure and when the executor yields null, so callers cannot tell the two
        // apart.
        Object object = null;
        try {
            object = AnalyticsTrackerExecutor.getInstance().getOnlineConfiguration(key);
        } catch (Exception exception) {
            DebugLog.error("Exception when get online configuration.", exception);
        }
        return object;
    }

    /**
     * Get the online configuration update time.
     *
     * @return The online configuration update time value.
     */
    public final long getOnlineConfigurationUpdateTimeInMills() {
        // -1 only when the executor throws.
        long result = -1;
        try {
            result = AnalyticsTrackerExecutor.getInstance().getOnlineConfigurationUpdateTimeInMills();
        } catch (Exception exception) {
            DebugLog.error("Exception when get online configuration update time.", exception);
        }
        return result;
    }

    /**
     * Initialize the tracker, must be called before other operations.
     * Normally, it's called in Application onCreate callback
     *
     * @param context The context of application.
     */
    public final void initialize(Context context) {
        try {
            // Errors are logged, not thrown. Check isTrackerInitialized instead of assuming this
            // succeeded.
            AnalyticsTrackerExecutor.getInstance().initialize(context);
        } catch (Exception exception) {
            DebugLog.error("Exception when initialize.", exception);
        }
    }

    public final boolean isPermitReportData() {
        return permitReport;
    }

    public final boolean isTrackerInitialized() {
        // Reads SdkState, the same flag AnalyticsEnvironmentInfo checks.
        return SdkState.getInstance().isInitialized();
    }

    /**
     * Set the level value that will be included in all events.
     *
     * @param levelValue The level value.
     */
    public final void setLevel(int levelValue) {
        // No try/catch: executor exceptions reach callers such as GameRole.setLevel.
        AnalyticsTrackerExecutor.getInstance().setLevel(levelValue);
    }

    /**
     * Set the server id that will be included in all events.
     *
     * @param serverIdValue The server id value.
     */
    public final void setServerId(String serverIdValue) {
        // No try/catch: executor exceptions reach callers such as GameRole.setServerId.
        AnalyticsTrackerExecutor.getInstance().setServerId(serverIdValue);
    }

    public final void setUserId(long id) {
        // -1 becomes a null id rather than the string "-1". Any other value, for example 12345, is
        // sent as "12345" with source "LenovoID".
        String userId = id == -1 ? null : String.valueOf(id);
        setUserId(userId,"LenovoID");
    }

    public final void setUserId(String userIdValue,String source) {
        try {
            AnalyticsTrackerExecutor.getInstance().setUserId(userIdValue,source);
        } catch (Exception exception) {
            DebugLog.error("Exception when setUserId.", exception);
        }
    }

    public final void smartInitialize(Context context) {
        try {
            AnalyticsTrackerExecutor.getInstance().smartInitialize(context);
        } catch (Exception exception) {
            DebugLog.error("Exception when smartInitialize.", exception);
        }
    }

    public final void trackDomainDetectEvent(String url) {
        try {
            // Null or empty urls are dropped silently, with no log line.
            if (url == null || url.length() == 0) {
                return;
            }

            String result = url;
            // Removes the scheme prefix. trackHttpDetectEvent passes its url unchanged.
            if (result.startsWith("http://")) {
                result = result.substring("http://".length());
            }

            if (result.startsWith("https://")) {
                result = result.substring("https://".length());
            }

            AnalyticsTrackerExecutor.getInstance().trackNetworkDetectEvent(result, DetectType.Domain);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackDomainDetectEvent.", exception);
        }
    }

    public final void trackEvent(String category, String action, String label, int value) {
        try {
            // The final false is the flag that trackEventBySync sets to true.
            AnalyticsTrackerExecutor.getInstance().trackEvent(category, action, label, value, null, false);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackEvent.", exception);
        }
    }

    public final void trackEvent(String category, String action, String label, int value, ParamMap paramMap) {
        try {
            AnalyticsTrackerExecutor.getInstance().trackEvent(category, action, label, value, paramMap, false);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackEvent.", exception);
        }
    }

    public final void trackEventBegin(String eventAction) {
        // Null or empty actions never reach the executor. They are logged through android.util.Log
        // under the tag GameSDKFramework, not through DebugLog.
        if (eventAction == null || eventAction.length() == 0) {
            Log.e("GameSDKFramework", "error parameter value, eventAction: " + eventAction);
            return;
        }

        try {
            AnalyticsTrackerExecutor.getInstance().trackEventBegin(eventAction);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackEventBegin.", exception);
        }
    }

    public final void trackEventBySync(String category, String action, String label, int value, ParamMap paramMap) {
        try {
            AnalyticsTrackerExecutor.getInstance().trackEvent(category, action, label, value, paramMap, true);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackEvent.", exception);
        }
    }

    public final void trackEventDuration(String eventAction, double dataLength, long duration) {
        // The checks run in order and the first failure returns. Zero is accepted for length and
        // duration; only negatives are rejected.
        if (eventAction == null || eventAction.length() == 0) {
            Log.e("GameSDKFramework", "error parameter, eventAction: " + eventAction);
            return;
        }

        if (dataLength < 0) {
            Log.e("GameSDKFramework", "error parameter, dataLength: " + dataLength);
            return;
        }

        if (duration < 0) {
            Log.e("GameSDKFramework", "error parameter, duration: " + duration);
            return;
        }

        try {
            AnalyticsTrackerExecutor.getInstance().trackEventDuration(eventAction, dataLength, duration);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackEventDuration.", exception);
        }
    }

    public final void trackEventDuration(String eventAction, long duration) {
        // As above: an empty action or a negative duration is logged and dropped, while zero
        // passes.
        if (eventAction == null || eventAction.length() == 0) {
            Log.e("GameSDKFramework", "error parameter value, eventAction: " + eventAction);
            return;
        }

        if (duration < 0) {
            Log.e("GameSDKFramework", "error parameter value, duration: " + duration);
            return;
        }

        try {
            AnalyticsTrackerExecutor.getInstance().trackEventDuration(eventAction, duration);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackEventDuration.", exception);
        }
    }

    public final void trackEventEnd(String eventAction) {
        // Rejected the same way as in trackEventBegin.
        if (eventAction == null || eventAction.length() == 0) {
            Log.e("GameSDKFramework", "error parameter value, eventAction: " + eventAction);
            return;
        }

        try {
            AnalyticsTrackerExecutor.getInstance().trackEventEnd(eventAction);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackEventEnd.", exception);
        }
    }

    public final void trackEventEnd(String eventAction, double dataLength) {
        if (eventAction == null || eventAction.length() == 0) {
            Log.e("GameSDKFramework", "error parameter value, eventAction: " + eventAction);
            return;
        }

        // Zero is accepted. Only a negative length is rejected.
        if (dataLength < 0) {
            Log.e("GameSDKFramework", "error parameter value, dataLength: " + dataLength);
            return;
        }

        try {
            AnalyticsTrackerExecutor.getInstance().trackEventEnd(eventAction, dataLength);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackEventEnd.", exception);
        }
    }

    public final void trackHttpDetectEvent(String url) {
        try {
            if (url == null || url.length() == 0) {
                return;
            }

            // The url keeps its scheme, unlike in trackDomainDetectEvent.
            AnalyticsTrackerExecutor.getInstance().trackNetworkDetectEvent(url, DetectType.Http);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackHttpDetectEvent.", exception);
        }
    }

    /**
     * Whether enable track installed apps.
     *
     * @param enabled Whether to track installed apps.
     */
    public final void trackInstalledApps(boolean enabled) {
        try {
            AnalyticsTrackerExecutor.getInstance().trackInstalledApps(enabled);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackInstalledApps.", exception);
        }
    }

    /**
     * Track the application pause event
     *
     * @param pageName The name of the page.
     */
    public final void trackPagePause(String pageName) {
        trackPagePause(pageName, null);
    }

    public final void trackPagePause(String pageName, String referrer) {
        try {
            // This class always passes null as the third argument.
            AnalyticsTrackerExecutor.getInstance().trackPause(pageName, referrer, null);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackPagePause.", exception);
        }
    }

    public final void trackPageResume(String pageName) {
        trackPageResume(pageName, null);
    }

    public final void trackPageResume(String pageName, String referrer) {
        try {
            AnalyticsTrackerExecutor.getInstance().trackResume(pageName, referrer, null);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackPageResume.", exception);
        }
    }

    /**
     * Track the activity pause event for android activity lifecyle.
     *
     * @param context The context of activity
     */
    public final void trackPause(Context context) {

        // The page name is the simple class name, for example MainActivity. A null context throws
        // NullPointerException here, outside any try block.
        trackPagePause(context.getClass().getSimpleName(), null);
    }

    /**
     * Track the activity resume event for android activity lifecyle.
     *
     * @param context The context of activity.
     */
    public final void trackResume(Context context) {
        // Same naming rule and null behaviour as trackPause.
        trackPageResume(context.getClass().getSimpleName(), null);
    }

    public final void trackThrowable(Throwable throwable) {
        try {
            AnalyticsTrackerExecutor.getInstance().trackThrowable(throwable);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackThrowable.", exception);
        }
    }

    /**
     * Track the click event of the user, like submit button.
     *
     * @param name  The name of user action.
     * @param label The label of user action event.
     */
    public final void trackUserAction(String name, String label) {
        try {
            // This class always passes null as the third argument.
            AnalyticsTrackerExecutor.getInstance().trackUserAction(name, label, null);
        } catch (Exception exception) {
            DebugLog.error("Exception when trackUserAction.", exception);
        }
    }

    /**
     * Update online configuration.
     */
    public final void updateOnlineConfiguration() {
        try {
            AnalyticsTrackerExecutor.getInstance().updateOnlineConfiguration(false);
        } catch (Exception exception) {
            DebugLog.error("Exception when update online configuration.", exception);
        }
    }
}
