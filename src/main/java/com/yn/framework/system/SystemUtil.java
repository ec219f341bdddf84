/*
 * Device helpers that read screen metrics, the status bar size and the GPS provider through the
 * context kept by ContextManager, so every method except getUUID and getPhoneScreenWH(Context)
 * needs ContextManager.init to have run.
 */
package com.yn.framework.system;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

public class SystemUtil {

    public static int dipTOpx(float dip) {
        // Adding 0.5 before the cast rounds a positive result to the nearest int: 10 dip at
        // density 2.75 is 27.5, giving 28.
        return (int) (dip * ContextManager.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int[] getPhoneScreenWH() {
        return getPhoneScreenWH(ContextManager.getContext());
    }

    public static int[] getPhoneScreenWH(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getStatusHeight() {
        Resources resources = ContextManager.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // The identifier is 0 when the platform has no such dimension, and the height is then 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isStartGPS() {
        LocationManager manager = (LocationManager) ContextManager.getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void startGPS() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The kept context is the application context, not an Activity, and starting an activity
        // from it needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextManager.getContext().startActivity(intent);
    }
}
