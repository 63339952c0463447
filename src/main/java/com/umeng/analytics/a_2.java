/*
 * Crash reporter that installs itself as the process-wide default uncaught-exception handler. It
 * hands each uncaught throwable to the reporter set through a(i), then forwards it to the handler
 * it replaced. Call a(i) before any crash can occur, since handleException uses the reporter
 * directly.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.common.Log;

/**
 * Reports uncaught exceptions, then passes them on to the previously
 * installed default handler.
 */
class a_2 implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previousHandler;

    private i reporter;

    private Context context;

    public a_2() {

    }

    public void a(Context context) {
        // The check keeps a second call from saving this object as its own previous handler, which
        // would loop forever on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // Keeps the application context rather than the passed context, so a short-lived
            // activity is not held.
            this.context = context.getApplicationContext();
            this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void a(i reporter) {
        this.reporter = reporter;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handleException(e);

        // With no earlier handler, the exception is reported but not passed on.
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }

    private void handleException(Throwable t) {
        if (t == null) {
            Log.e("MobclickAgent", "Exception is null in handleException");
        } else {
            reporter.b(context, t);
        }
    }
}
