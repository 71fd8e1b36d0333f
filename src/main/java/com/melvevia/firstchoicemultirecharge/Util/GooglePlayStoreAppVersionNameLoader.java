/*
 * Starts the backend "appVersion" request through UtilMethods; the answer lands later, on the main
 * thread, in the static newVersion.
 */
package com.melvevia.firstchoicemultirecharge.Util;

import android.content.Context;

/**
 * Reads the version name that the store offers (a setting that the backend serves) into
 * newVersion, which MainActivity compares with the installed versionName.
 */
public class GooglePlayStoreAppVersionNameLoader {

    /**
     * Static and shared across instances; it is null, or keeps its old value, until a successful
     * answer arrives, and a refusal leaves it unchanged.
     */
    public static String newVersion;

    private final Context context;

    public GooglePlayStoreAppVersionNameLoader(Context context) {
        this.context = context;
    }

    public void execute() {
        UtilMethods.INSTANCE.StoreVersion(context);
    }
}
