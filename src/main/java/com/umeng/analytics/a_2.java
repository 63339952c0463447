package com.umeng.analytics;

import android.content.Context;

import com.umeng.common.Log;

/**
 * Reports uncaught exceptions, then passes them on to the previously
 * installed default handler.
 */
class a_2 implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler a;

    private i b;

    private Context c;

    public a_2() {

    }

    public void a(Context context) {
        // Installing twice would make this its own predecessor and recurse forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            this.c = context.getApplicationContext();
            this.a = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void a(i b) {
        this.b = b;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        a(e);

        // Reports first, then defers to the earlier handler if one existed.
        if (a != null) {
            a.uncaughtException(t, e);
        }
    }

    private void a(Throwable t) {
        if (t == null) {
            Log.e("MobclickAgent", "Exception is null in handleException");
        } else {
            // a(i) must be set before any exception arrives.
            b.b(c, t);
        }
    }
}
