/*
 * Starts the app under Robolectric from the launcher intent in the manifest, then prints the
 * backend URL and every visible text or hint on the launch screen. When both the mobile and
 * password system properties are set, it also signs in and prints the dashboard once its news text
 * has loaded.
 */
package com.melvevia.firstchoicemultirecharge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the backend stand-in and the manifest's launcher activity under
 * Robolectric, printing what the screen shows. With -Dmobile and -Dpassword it signs in through
 * that screen and prints the dashboard. Not part of the test suite (no *Test name).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the launch intent's component name, so the printout
        // follows whichever activity the manifest declares as launcher.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Backend stand-in at " + backend.url() + "\n" + launch.getComponent().getShortClassName() + " shows:" + show(screen.getWindow().getDecorView()));
        String mobile = System.getProperty("mobile"), password = System.getProperty("password");
        if (mobile != null && password != null) {
            MainActivity main = signIn(mobile, password);
            await(() -> text(main, R.id.news).length() > 0);
            System.out.println("MainActivity shows:" + show(main.getWindow().getDecorView()));
        }
    }

    /**
     * Walks the view tree depth first and skips any view that is not visible, along with all its
     * children. Each text view adds one indented line with its text, or with its hint when the
     * text is empty.
     */
    private static String show(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null)) {
            TextView t = (TextView) v;
            sb.append("\n  [").append(t.getText().length() > 0 ? t.getText() : "hint: " + t.getHint()).append("]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(show(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
