/*
 * Base for Robolectric screen tests. Before each test it starts a local Backend on a free port and
 * assigns its URL to ApplicationConstant.baseUrl, so UtilMethods rebuilds its client against it,
 * and after each test it stops that Backend. The helpers drive views by id and wait for
 * asynchronous answers by idling the main looper, where Retrofit delivers them. signIn combines
 * these into a full login that later tests build on.
 */
package com.melvevia.firstchoicemultirecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvevia.firstchoicemultirecharge.Login.ui.LoginActivity;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the backend stand-in on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the backend pick a free port; url() reports the address actually bound.
        backend = Backend.start(0);
        // A new URL for every test makes UtilMethods.api() build a new client instead of reusing
        // the previous test's.
        ApplicationConstant.INSTANCE.baseUrl = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (answers come from the backend's thread). */
    protected void await(BooleanSupplier condition) {
        // Up to 200 rounds of about 50 ms each, roughly ten seconds, before failing. Each round
        // first idles the looper so callbacks posted from the HTTP thread run, then checks the
        // condition.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrown unchecked so await stays usable inside lambdas and tests without a
                // throws clause.
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** The activity that from started last, which must be of type, created and resumed. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the recorded start, so a second call sees the following one; if nothing was
        // started, intent is null and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds a new activity from that intent and drives it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Title and content of the latest dialog, once a dialog whose text holds part shows. */
    protected String awaitDialog(final String part) {
        // A one-cell array lets the lambda keep the last text it read, which is returned once the
        // wait ends.
        final String[] text = {""};
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only dialogs with SweetAlert's title view count; other dialogs leave the text
            // unchanged.
            View title = d == null ? null : d.findViewById(cn.pedant.SweetAlert.R.id.title_text);
            if (title != null) {
                text[0] = ((TextView) title).getText() + " " + ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText();
            }
            return text[0].contains(part);
        });
        return text[0];
    }

    protected MainActivity signIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile, mobile);
        type(login, R.id.password, password);
        click(login, R.id.btnLogin);
        // Login finishes only inside its success Answer, so this waits for the sign-in request to
        // succeed.
        await(() -> login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        // Waits for the dashboard's balance text and for the operator list that Login fetches, so
        // tests start with both loaded.
        await(() -> text(main, R.id.balance).length() > 0 && main.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, 0)
                .contains(ApplicationConstant.INSTANCE.operatorListPref));
        // the dashboard asks for the balance more than once: let the later answers land too
        final long until = System.currentTimeMillis() + 300;
        // A condition that depends only on time makes await keep idling the looper for at least
        // 300 ms, in 50 ms sleeps.
        await(() -> System.currentTimeMillis() > until);
        return main;
    }
}
