package com.lenovo.lps.reaper.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.lenovo.lps.reaper.sdk.util.SdkState;

/**
 * Base activity that reports pause and resume itself. The first instance created while
 * sessionTracker.getFirstActivity() is null initializes the tracker and is stored. onDestroy
 * clears the stored activity only when it is this instance.
 */
public class ReaperActivity extends Activity
{

    private AnalyticsTracker tracker;
    private SdkState sessionTracker;

    public ReaperActivity()
    {
        sessionTracker = SdkState.getInstance();
        tracker = AnalyticsTracker.getInstance();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (sessionTracker.getFirstActivity() == null)
        {
            tracker.initialize(this);
            sessionTracker.setFirstActivity(this);
        }
        sessionTracker.addActivity(this);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        sessionTracker.removeActivity(this);
        if (equals(sessionTracker.getFirstActivity()))
        {
            sessionTracker.setFirstActivity(null);
        }
    }

    protected void onPause()
    {
        // Pause is tracked before super.onPause, and resume after super.onResume.
        tracker.trackPause(ReaperActivity.this);
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
        tracker.trackResume(ReaperActivity.this);
    }
}
