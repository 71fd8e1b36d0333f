/*
 * Drives the distributor's member screens end to end under Robolectric against the backend object
 * from AppTestBase: opening the member list from the dashboard, choosing transfer or debit for the
 * first member, and registering a new member through the slab and role pickers. The helpers chain
 * in order. memberList waits for rows, openFor taps the first row and a dialog entry, and move
 * fills the form and waits for the result dialog. Each test checks wallet balances directly on
 * backend.members entries, so the amounts depend on that backend's seeded data.
 */
package com.melvevia.firstchoicemultirecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevia.firstchoicemultirecharge.Dashboard.ui.WalletDebit;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.WalletTransfer;
import com.melvevia.firstchoicemultirecharge.GetSlab.ui.GetSlabList;
import com.melvevia.firstchoicemultirecharge.Register.ui.RegisterScreen;
import com.melvevia.firstchoicemultirecharge.Userlist.ui.DisMemberList;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Member list, fund transfer and debit, and creating a member. */
public class MembersTest extends AppTestBase {

    /**
     * Dashboard of the signed-in member. Each test sets it first because memberList and the
     * balance checks read it.
     */
    private MainActivity main;

    private DisMemberList memberList() {
        click(main, R.id.fund_transfer);
        DisMemberList list = next(main, DisMemberList.class);
        // The list fills asynchronously from the backend, so it is returned only once it has at
        // least one row. An empty member list keeps this wait from succeeding.
        await(() -> ((ListView) list.findViewById(R.id.list)).getCount() > 0);
        return list;
    }

    /** Opens the member list and chooses item which (0 transfer, 1 debit) for its first member. */
    private <T extends android.app.Activity> T openFor(int which, Class<T> type) {
        DisMemberList list = memberList();
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        // The chosen dialog entry starts the screen of the requested type. Its number field must
        // arrive prefilled with the first member's mobile, which shows the row's data was passed
        // along.
        T screen = next(list, type);
        assertEquals("9000000002", text(screen, R.id.et_number));
        return screen;
    }

    /** Sends amount from the wallet that utility picks; null leaves the radios as they are. */
    private void move(android.app.Activity screen, Boolean utility, String amount, String expected) {
        type(screen, R.id.et_number, "9000000002");
        // A radio is tapped only when asked, which lets a test check which wallet the reset form
        // leaves selected.
        if (utility != null) click(screen, utility ? R.id.radio_utility : R.id.radio_prepaid);
        type(screen, R.id.et_amount, amount);
        click(screen, R.id.bt_fund_transfer);
        // move ends by waiting for a dialog with the expected text, so balance checks that follow
        // see the finished request.
        awaitDialog(expected);
    }

    @Test
    public void memberListShowsMembersBelow() {
        main = signIn("9000000001", "dist123");
        ListView list = memberList().findViewById(R.id.list);
        assertEquals(2, list.getCount());
        // Each row is one string holding name, mobile and both wallet balances to two decimals,
        // one field per line.
        assertEquals("Name : Sita Retailer\nMobile : 9000000002\nPrepaid : 1000.00\nUtility : 500.00", list.getItemAtPosition(0));
    }

    @Test
    public void fundTransferMovesMoneyDown() {
        main = signIn("9000000001", "dist123");
        WalletTransfer t = openFor(0, WalletTransfer.class);
        type(t, R.id.et_amount, "");
        click(t, R.id.bt_fund_transfer);
        // An empty amount is refused with an error set on the field itself.
        assertEquals("Please enter valid etAmount!!", ((TextView) t.findViewById(R.id.et_amount)).getError());
        Backend.Member me = backend.members.get("9000000001"), child = backend.members.get("9000000002");

        // A prepaid transfer of 100 moves the distributor's prepaid from 5000 to 4900 and the
        // member's from 1000 to 1100.
        move(t, false, "100", "Transfer of Rs 100.00 (Prepaid) done for Sita Retailer");
        assertEquals(4900, me.prepaid, 0.001);
        assertEquals(1100, child.prepaid, 0.001);
        // A successful transfer clears the amount field. The dashboard balance catches up
        // asynchronously to the new prepaid figure.
        assertEquals("", text(t, R.id.et_amount));
        await(() -> text(main, R.id.balance).equals("\u20B9 4900.00"));

        // A utility transfer of 50 takes the sender from 3000 to 2950 and the member from 500 to
        // 550.
        move(t, true, "50", "Transfer of Rs 50.00 (Utility) done for Sita Retailer");
        assertEquals(2950, me.utility, 0.001);
        assertEquals(550, child.utility, 0.001);
        // the reset form checks Prepaid, and the next transfer takes that wallet
        move(t, null, "99999", "Insufficient balance in Prepaid wallet of Ravi Distributor");
    }

    @Test
    public void debitMovesMoneyUp() {
        main = signIn("9000000001", "dist123");
        WalletDebit d = openFor(1, WalletDebit.class);
        Backend.Member me = backend.members.get("9000000001"), child = backend.members.get("9000000002");
        // Debit runs the other way. 200 leaves the member's utility (500 to 300) and reaches the
        // distributor's (3000 to 3200).
        move(d, true, "200", "Debit of Rs 200.00 (Utility) done for Sita Retailer");
        assertEquals(3200, me.utility, 0.001);
        assertEquals(300, child.utility, 0.001);
        // The form again resets to Prepaid. 5000 exceeds the member's 1000, so the refusal names
        // the member rather than the distributor, and the prepaid balance stays at 1000.
        move(d, null, "5000", "Insufficient balance in Prepaid wallet of Sita Retailer");
        assertEquals(1000, child.prepaid, 0.001);
    }

    /** Picks the first item of GetSlabList opened from field, and hands the result back. */
    private void pickFirst(RegisterScreen reg, int field, String title) {
        click(reg, field);
        // The intent is kept before next takes the started activity, because receiveResult needs
        // that same intent to route the picked value back.
        Intent intent = shadowOf(reg).peekNextStartedActivity();
        GetSlabList list = next(reg, GetSlabList.class);
        assertEquals(title, list.getSupportActionBar().getTitle());
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Measuring and laying out the recycler at 480 by 800 makes it bind its first row. Without
        // that, findViewHolderForAdapterPosition(0) returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(list.isFinishing());
        // The picker finishes with a result. Handing its code and intent to the register screen
        // fills the field the picker was opened from.
        shadowOf(reg).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void createdMemberIsListedAndCanSignIn() {
        main = signIn("9000000001", "dist123");
        click(main, R.id.createUser);
        RegisterScreen reg = next(main, RegisterScreen.class);
        // Submitting the empty form stops at the name check.
        click(reg, R.id.btnRegister);
        assertEquals("Please enter Name!!", ((TextView) reg.findViewById(R.id.name)).getError());
        // The slab picker reads its list from shared preferences, so the test waits until the
        // register screen has stored it.
        await(() -> reg.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, 0).contains(ApplicationConstant.INSTANCE.slabListPref));
        pickFirst(reg, R.id.slab, "Slab List");
        pickFirst(reg, R.id.role, "Role List");
        assertEquals("Gold", text(reg, R.id.slab));
        assertEquals("Distributor", text(reg, R.id.role));
        type(reg, R.id.name, "Kiran New");
        type(reg, R.id.mobile, "9000000009");
        type(reg, R.id.password, "kiran1");
        click(reg, R.id.btnRegister);
        awaitDialog("Member Kiran New created");
        click(reg, R.id.btnRegister);
        // A second submit with the same mobile is refused, so the member exists only once.
        awaitDialog("Mobile 9000000009 is already registered");

        // The new member shows up as a third row. Signing in as that member stores RoleId 2,
        // matching the Distributor role picked above.
        assertEquals(3, ((ListView) memberList().findViewById(R.id.list)).getCount());
        assertEquals("2", signIn("9000000009", "kiran1").getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, 0).getString("RoleId", ""));
    }

    @Test
    public void slabListShowsNoDataWhenNothingStored() {
        // Built directly with from=slab and nothing stored in preferences, the picker shows its
        // no-data view.
        GetSlabList list = Robolectric.buildActivity(GetSlabList.class, new Intent().putExtra("from", "slab")).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.noData).getVisibility());
    }
}
