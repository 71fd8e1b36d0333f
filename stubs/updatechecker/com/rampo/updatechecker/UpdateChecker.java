/*
 * Stand-in for com.rampo.updatechecker.UpdateChecker, a library that no registry serves. Only the
 * members the app calls: the constructor, showDialog(String) and start(), which shows a dialog
 * with that text on the activity.
 */
package com.rampo.updatechecker;

import android.app.Activity;
import android.app.AlertDialog;

public class UpdateChecker {

    private static Activity activity;
    private static String message;

    public UpdateChecker(Activity activity) {
        UpdateChecker.activity = activity;
    }

    public void showDialog(String message) {
        UpdateChecker.message = message;
    }

    public static void start() {
        if (activity != null && message != null) {
            new AlertDialog.Builder(activity).setTitle(message)
                    .setMessage("A newer version of this app is in the store.")
                    .setPositiveButton("OK", null).show();
        }
    }
}
