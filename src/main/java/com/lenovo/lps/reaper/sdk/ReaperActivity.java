package com.lenovo.lps.reaper.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.lenovo.lps.reaper.sdk.util.SdkState;

/**
 * Base activity that reports pause and resume itself. The first instance created while
 * sessionTracker.c() is null initializes the tracker and is stored. onDestroy clears the stored
 * activity only when it is this instance.
 */
public class ReaperActivity extends Activity
{

    private AnalyticsTracker tracker;
    private SdkState sessionTracker;

    public ReaperActivity()
    {
        sessionTracker = SdkState.a();
        tracker = AnalyticsTracker.getInstance();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (sessionTracker.c() == null)
        {
            tracker.initialize(this);
            sessionTracker.a(this);
        }
        sessionTracker.b(this);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        sessionTracker.c(this);
        if (equals(sessionTracker.c()))
        {
            sessionTracker.a((Activity) null);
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
