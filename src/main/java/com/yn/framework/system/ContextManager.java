/*
 * Keeps the application context for static helpers; getContext returns null until init runs.
 */
package com.yn.framework.system;

import android.content.Context;

public class ContextManager {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
