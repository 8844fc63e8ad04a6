// Stand-in for the CrashReporter library, which no registry serves: the one member this app
// calls. getContext() gives the application's context; as the app never hands one in, it is
// taken from the running process's Application (ActivityThread.currentApplication, by
// reflection as it is hidden API).
package com.balsikandar.crashreporter;

import android.content.Context;

public class CrashReporter {
    private static Context applicationContext;

    public static Context getContext() {
        if (applicationContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                applicationContext = ((Context) app).getApplicationContext();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application context", e);
            }
        }
        return applicationContext;
    }
}
