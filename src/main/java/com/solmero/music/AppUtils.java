/*
 * Hands out one shared instance whose getMetaDataInfo reads the manifest meta-data of the running
 * package.
 */
package com.solmero.music;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {
    private static final AppUtils mAppUtils = new AppUtils();

    public static AppUtils getInstance() {
        return mAppUtils;
    }

    /**
     * The application's meta-data from the manifest.
     */
    public Bundle getMetaDataInfo(Context context) throws PackageManager.NameNotFoundException {
        // Gives null when the manifest declares no meta-data, so callers must check before reading
        // a key.
        return context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
    }
}
