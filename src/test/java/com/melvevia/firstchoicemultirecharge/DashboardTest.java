/*
 * Drives the real screens against the local backend. It covers sign-in for a distributor and a
 * retailer, a refused password, the side pane, menu refresh and operator update, downline lookup,
 * the update prompt, back-stack and bus registration, logout, and an offline refresh. Most tests
 * begin with signIn, then change backend data or device state and check what the screens show.
 * Dialog checks read the latest dialog recorded by Robolectric, so each step waits for its own
 * dialog text.
 */
package com.melvevia.firstchoicemultirecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.EditText;

import com.melvevia.firstchoicemultirecharge.Dashboard.ui.ServiceFragment;
import com.melvevia.firstchoicemultirecharge.Login.ui.LoginActivity;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;
import com.melvevia.firstchoicemultirecharge.Util.GooglePlayStoreAppVersionNameLoader;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Sign-in, the dashboard and MainActivity's menu, drawer and update prompt. */
public class DashboardTest extends AppTestBase {

    @Test
    public void signInShowsDashboardWithBalanceNewsAndDistributorTiles() {
        MainActivity main = signIn("9000000001", "dist123");
        assertEquals("First Choice Multirecharge", text(main, R.id.title));
        // The balance shows with a prefix and two decimals; 5000 is this member's prepaid balance
        // on the backend.
        assertEquals("\u20B9 5000.00", text(main, R.id.balance));
        // News comes with a balance answer that may land after signIn returns, so it is awaited.
        await(() -> text(main, R.id.news).equals(backend.news));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fund_transfer).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.createUser).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fund_transfer_report).getVisibility());
    }

    @Test
    public void retailerSeesMemberTilesHiddenAndNoDownlineMenu() {
        MainActivity main = signIn("9000000002", "ret123");
        assertEquals("\u20B9 1000.00", text(main, R.id.balance));
        // For this role the member tiles are INVISIBLE and keep their space, while createlayout is
        // GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fund_transfer).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.createUser).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.createlayout).getVisibility());
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu keeps refresh but lacks the downline item for this role.
        assertTrue(menu.findItem(R.id.action_refresh) != null && menu.findItem(R.id.downlineBalance) == null);
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile, "9000000001");
        type(login, R.id.password, "nope");
        click(login, R.id.btnLogin);
        // A refusal shows the backend's MESSAGE under the "Failed" title used by UtilMethods.post.
        assertTrue(awaitDialog("Invalid mobile number or password").startsWith("Failed"));
        assertFalse(login.isFinishing());
        // No session is stored after a refusal, so the role id stays "".
        assertEquals("", UtilMethods.INSTANCE.getRoleId(login));
    }

    @Test
    public void drawerIconOpensAndClosesSidePane() {
        MainActivity main = signIn("9000000001", "dist123");
        SlidingPaneLayout pane = main.findViewById(R.id.sliding_pane_layout);
        click(main, R.id.drawerIcon);
        settle(pane);
        assertTrue(pane.isOpen());
        click(main, R.id.drawerIcon);
        settle(pane);
        assertFalse(pane.isOpen());
    }

    /** Lets the pane's slide run to its end (Robolectric draws no frames). */
    private static void settle(SlidingPaneLayout pane) {
        // Forty steps of 50 ms advance the clock two seconds; computeScroll moves the pane along
        // its scroller each step, since no frames are drawn.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pane.computeScroll();
        }
    }

    @Test
    public void menuRefreshShowsNewBalanceAndUpdateOperatorFetchesList() {
        MainActivity main = signIn("9000000001", "dist123");
        // Changes the balance on the backend only, so just a new request can show 4321.
        backend.members.get("9000000001").prepaid = 4321;
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        await(() -> text(main, R.id.balance).equals("\u20B9 4321.00"));

        // commit() writes synchronously, so the wait below cannot be satisfied by the old list.
        main.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, 0).edit()
                .remove(ApplicationConstant.INSTANCE.operatorListPref).commit();
        shadowOf(main).clickMenuItem(R.id.action_update_operator);
        // Finding an operator name in the stored text shows that a new answer was saved.
        await(() -> main.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, 0)
                .getString(ApplicationConstant.INSTANCE.operatorListPref, "").contains("Tata Sky"));
    }

    @Test
    public void downlineBalanceRefusesEmptyAndShowsMember() {
        MainActivity main = signIn("9000000001", "dist123");
        shadowOf(main).clickMenuItem(R.id.downlineBalance);
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        EditText number = input.findViewById(R.id.downlineMobileNumber);
        // An empty number is refused on the field itself, without a request.
        input.findViewById(R.id.okButton).performClick();
        assertEquals("Please enter a valid mobile number !!", number.getError());

        number.setText("9999999999");
        input.findViewById(R.id.okButton).performClick();
        // An unknown number gets the backend's refusal, and the input dialog stays open for
        // another try.
        awaitDialog("No member below you with mobile 9999999999");

        number.setText("9000000002");
        input.findViewById(R.id.okButton).performClick();
        // Success dismisses the input dialog before MainActivity shows the member's details in a
        // new dialog.
        await(() -> !input.isShowing());
        String shown = text(ShadowDialog.getLatestDialog(), R.id.message);
        assertEquals("Name : Sita Retailer\nPrepaid Balance : 1000.00\nUtility Balance : 500.00", shown);
    }

    private static String text(android.app.Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void updatePromptOnlyWhenStoreVersionDiffers() {
        // Set before signIn so the appVersion answer fetched during sign-in carries it.
        backend.storeVersionName = "2.0";
        signIn("9000000001", "dist123");
        // Already set here because signIn keeps idling the looper long enough for the answer to
        // arrive.
        assertEquals("2.0", GooglePlayStoreAppVersionNameLoader.newVersion);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Version Available", shadowOf(prompt).getTitle().toString());

        backend.storeVersionName = "1.0";
        // Clears the recorded prompt so the second sign-in can be checked for none; 1.0 must equal
        // the installed versionName for no prompt to show.
        ShadowAlertDialog.reset();
        signIn("9000000001", "dist123");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backLeavesTheDayBookThenTheAppAndGoneScreensLeaveTheBus() {
        MainActivity main = signIn("9000000001", "dist123");
        FragmentManager fm = main.getFragmentManager();
        // Kept before navigating so its bus registration can be checked once it is replaced.
        Fragment service = fm.findFragmentById(R.id.frame2);
        // Activity.onBackPressed pops this stack and leaves only when nothing pops; Robolectric's
        // shadow of it just finishes, so the pops are made here.
        assertFalse(fm.popBackStackImmediate());
        click(main, R.id.UserDaybook);
        // Applies the replacement now, so the service fragment has already left the bus at the
        // check.
        fm.executePendingTransactions();
        assertFalse(EventBus.getDefault().isRegistered(service));
        // One pop returns to the service fragment, and the following pop finds nothing.
        assertTrue(fm.popBackStackImmediate());
        assertTrue(fm.findFragmentById(R.id.frame2) instanceof ServiceFragment);
        assertFalse(fm.popBackStackImmediate());
        // a rotation destroys the old dashboard, which leaves the bus
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = rotated.get();
        // Recreating destroys the first instance, which must then be unregistered from the bus.
        rotated.recreate();
        assertFalse(EventBus.getDefault().isRegistered(old));
    }

    @Test
    public void logoutConfirmedReturnsToSignInAndCancelKeepsSession() {
        MainActivity main = signIn("9000000001", "dist123");
        click(main, R.id.logout);
        // The logout click opens a SweetAlert confirmation; cancelling keeps the stored role "2".
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertEquals("2", UtilMethods.INSTANCE.getRoleId(main));

        click(main, R.id.logout);
        confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The confirm button is pressed twice before the sign-in screen is expected.
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        next(main, LoginActivity.class);
        // logout cleared the session file, so the role id reads "".
        assertEquals("", UtilMethods.INSTANCE.getRoleId(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void noNetworkRefreshShowsNetworkErrorWithoutRequest() {
        MainActivity main = signIn("9000000001", "dist123");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes isNetworkAvialable false, and the balance is changed on the
        // backend, so a request that went out would show 1.00.
        shadowOf(cm).setActiveNetworkInfo(null);
        backend.members.get("9000000001").prepaid = 1;
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        awaitDialog(main.getString(R.string.err_msg_network));
        // The unchanged balance shows that no request was sent.
        assertEquals("\u20B9 5000.00", text(main, R.id.balance));
    }
}
