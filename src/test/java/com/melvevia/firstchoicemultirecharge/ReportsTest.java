/*
 * Checks the dashboard's report and account tiles: recharge history, ledger, fund report,
 * commission slab, profile password change, support text, the user day book fragment and the
 * coming-soon toasts. list opens a tile, takes the started activity and waits until its list
 * reaches the expected row count. The main test first creates its own traffic through UtilMethods
 * (two recharges and one transfer), so the reports have known rows, newest first in the recharge
 * history.
 */
package com.melvevia.firstchoicemultirecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevia.firstchoicemultirecharge.Dashboard.ui.CommissionFragment;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.FundReportFragment;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.ProfileFragment;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.SupportFragment;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.UserDayBookFragment;
import com.melvevia.firstchoicemultirecharge.LedgerReport.ui.LedgerActivity;
import com.melvevia.firstchoicemultirecharge.Login.ui.LoginActivity;
import com.melvevia.firstchoicemultirecharge.RechargeReport.ui.RechargeHistorySpSp;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Reports, profile with change password, support, user day book and the coming-soon tiles. */
public class ReportsTest extends AppTestBase {

    private <T extends Activity> ListView list(MainActivity main, int item, Class<T> type, int rows) {
        click(main, item);
        ListView list = next(main, type).findViewById(R.id.list);
        // Waiting for the exact count rather than any rows keeps a partly loaded list from being
        // read.
        await(() -> list.getCount() == rows);
        return list;
    }

    @Test
    public void reportsListRechargesLedgerAndTransfers() {
        MainActivity main = signIn("9000000001", "dist123");
        // Opened once before any recharge, so the report starts at zero rows.
        list(main, R.id.rechargeReport, RechargeHistorySpSp.class, 0);
        // The key is seeded so the direct calls below recharge at once instead of first fetching
        // it.
        main.getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, 0).edit()
                .putString(ApplicationConstant.INSTANCE.regKeyPref, backend.members.get("9000000001").regKey).commit();
        // These calls bypass the recharge screen: a prepaid recharge of 100 and, with the flag
        // true, a utility recharge of 300. The waits make sure each is recorded before the next.
        UtilMethods.INSTANCE.afterLogintoPreviousWindow(main, "9876500001", "100", "1", "", false, "", "", "", "", null);
        await(() -> backend.recharges.size() == 1);
        UtilMethods.INSTANCE.afterLogintoPreviousWindow(main, "5550001", "300", "51", "", true, "", "", "", "", null);
        await(() -> backend.recharges.size() == 2);
        // A prepaid transfer of 250 to another member gives the ledger and the fund report a
        // transfer row.
        UtilMethods.INSTANCE.FundTransfer(main, "9000000003", "250", "1", null);
        await(() -> backend.transfers.size() == 1);

        // Both tiles open the same recharge history, newest first.
        for (int item : new int[]{R.id.rechargeReport, R.id.rechargeresp}) {
            ListView recharges = list(main, item, RechargeHistorySpSp.class, 2);
            assertTrue(recharges.getItemAtPosition(0).toString().startsWith("Number : 5550001\nOperator : Indane Gas\nAmount : 300.00\nStatus : SUCCESS"));
            assertTrue(recharges.getItemAtPosition(1).toString().startsWith("Number : 9876500001\nOperator : Airtel\nAmount : 100.00"));
        }
        // Ledger rows carry running balances: prepaid 5000 − 100 = 4900, utility 3000 − 300 =
        // 2700, then prepaid 4900 − 250 = 4650.
        for (int item : new int[]{R.id.LedgerReport, R.id.data_post}) {
            ListView ledger = list(main, item, LedgerActivity.class, 3);
            assertTrue(ledger.getItemAtPosition(0).toString().endsWith("Wallet : Prepaid\nCredit : 0.00\nDebit : 100.00\nBalance : 4900.00"));
            assertTrue(ledger.getItemAtPosition(1).toString().endsWith("Wallet : Utility\nCredit : 0.00\nDebit : 300.00\nBalance : 2700.00"));
            assertTrue(ledger.getItemAtPosition(2).toString().endsWith("Fund transfer to Mohan Retailer\nWallet : Prepaid\nCredit : 0.00\nDebit : 250.00\nBalance : 4650.00"));
        }
        ListView funds = list(main, R.id.fundRecReport, FundReportFragment.class, 1);
        assertTrue(funds.getItemAtPosition(0).toString().endsWith("Type : Transfer\nName : Mohan Retailer\nMobile : 9000000003\nWallet : Prepaid\nAmount : 250.00"));
        // This tile opens the fund report asynchronously, so the test waits for the start before
        // comparing its first row with the earlier one.
        click(main, R.id.fund_transfer_report);
        await(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(funds.getItemAtPosition(0), ((ListView) next(main, FundReportFragment.class).findViewById(R.id.list)).getItemAtPosition(0));
    }

    @Test
    public void emptyReportShowsNoRecordsText() {
        MainActivity main = signIn("9000000002", "ret123");
        click(main, R.id.LedgerReport);
        LedgerActivity ledger = next(main, LedgerActivity.class);
        // A member with no ledger entries sees the no-records view.
        await(() -> ledger.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void commissionSlabListsOperatorsForTheMembersSlab() {
        MainActivity main = signIn("9000000001", "dist123");
        // One row per backend operator, each showing the commission of the member's slab as a
        // percentage to two decimals.
        ListView list = list(main, R.id.commitionslab, CommissionFragment.class, backend.operators.size());
        assertEquals("Operator : Airtel\nCommission : 3.50%", list.getItemAtPosition(0));
        assertEquals("Operator : Airtel DTH\nCommission : 4.00%", list.getItemAtPosition(6));
    }

    @Test
    public void profileChangesPasswordAfterChecks() {
        MainActivity main = signIn("9000000002", "ret123");
        click(main, R.id.profile);
        ProfileFragment profile = next(main, ProfileFragment.class);
        assertEquals("Name : Sita Retailer\nMobile : 9000000002", text(profile, R.id.details));
        assertEquals("Change Password", profile.getSupportActionBar().getTitle());
        TextView current = profile.findViewById(R.id.password);
        // A mismatched confirmation is caught first, before the current password is looked at.
        type(profile, R.id.new_password, "new1");
        type(profile, R.id.con_password, "new2");
        current.setText("ret123");
        click(profile, R.id.btnPaymentSubmit);
        assertEquals("Please enter same confirm password!!", ((TextView) profile.findViewById(R.id.con_password)).getError());
        type(profile, R.id.con_password, "new1");
        // An empty current password is caught on the field. A wrong one goes to the backend and
        // comes back as a dialog.
        current.setText("");
        click(profile, R.id.btnPaymentSubmit);
        assertEquals("Please enter valid password!!", current.getError());
        current.setText("wrong");
        click(profile, R.id.btnPaymentSubmit);
        awaitDialog("Current password is wrong");
        current.setText("ret123");
        click(profile, R.id.btnPaymentSubmit);
        awaitDialog("Password changed successfully");

        // A fresh login screen shows the old password is now refused and the new one works through
        // signIn.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile, "9000000002");
        type(login, R.id.password, "ret123");
        click(login, R.id.btnLogin);
        awaitDialog("Invalid mobile number or password");
        signIn("9000000002", "new1");
    }

    @Test
    public void supportDisputeDayBookAndComingSoon() {
        MainActivity main = signIn("9000000001", "dist123");
        for (int item : new int[]{R.id.Support, R.id.DisputeReport}) {
            click(main, item);
            String details = text(next(main, SupportFragment.class), R.id.details);
            // Support and dispute tiles open the same screen. Its details begin with the backend's
            // support text and include bank details.
            assertTrue(details.startsWith(backend.support) && details.contains("IFSC : SBIN0001234"));
        }
        for (int tile : new int[]{R.id.insurance, R.id.report}) {
            // Resetting toasts means each check sees only the toast raised by its own tile.
            ShadowToast.reset();
            click(main, tile);
            assertEquals("Coming Soon....!!!", ShadowToast.getTextOfLatestToast());
        }
        click(main, R.id.UserDaybook);
        // Day book is a fragment placed in frame2, so pending transactions are run before the
        // lookup.
        main.getFragmentManager().executePendingTransactions();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame2) instanceof UserDayBookFragment);
        assertEquals("User Day Book", main.getSupportActionBar().getTitle());
    }
}
