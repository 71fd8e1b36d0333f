/*
 * Exercises the recharge screen opened from each dashboard tile: operator dialogs, validation
 * errors, wallet deductions, the registration key fetch, per-operator option fields, operator
 * detection from a number series or a picked contact, plan browsing and bill fetch. open signs in
 * once per test and can seed the key into login preferences. pickOperator opens the operator
 * dialog and pick taps a named row in it. choosePlan completes the plan screen and checks the
 * amount handed back. Results are checked against the backend's members, recharges and bills, and
 * through dialogs and toasts.
 */
package com.melvevia.firstchoicemultirecharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevia.firstchoicemultirecharge.BrowsePlan.ui.BrowsePlanScreen;
import com.melvevia.firstchoicemultirecharge.Recharge.ui.RechargeActivity;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** RechargeActivity: recharges from every tile, operators, plans and bills. */
public class RechargeTest extends AppTestBase {

    /**
     * Signed in lazily by open, so several recharge screens within one test share one session.
     */
    private MainActivity main;

    private RechargeActivity open(int tile, boolean withKey) {
        if (main == null) main = signIn("9000000001", "dist123");
        // Copying the member's regKey from the backend into login preferences lets the first
        // recharge go through. Without it, the first tap only fetches the key, as
        // withoutRegistrationKeyTheFirstTapFetchesIt shows.
        if (withKey) {
            main.getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, 0).edit()
                    .putString(ApplicationConstant.INSTANCE.regKeyPref, backend.members.get("9000000001").regKey).commit();
        }
        click(main, tile);
        return next(main, RechargeActivity.class);
    }

    /** Picks an operator by name in the open dialog (OperatorFragment, or CircleFragment by tag). */
    private static void pick(RechargeActivity r, String tag, String name) {
        // Idling the main looper before the lookup runs pending fragment transactions so the
        // dialog can be found by its tag. Idling again after the click lets its dismissal complete
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) r.getSupportFragmentManager().findFragmentByTag(tag);
        ListView list = (ListView) dialog.getView();
        // Every row equal to name is clicked. With no match the dialog stays open and the
        // assertion below fails.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(name)) list.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    private static void pickOperator(RechargeActivity r, String name) {
        click(r, R.id.import_operator);
        // The operator dialog is tagged "Dialog". The circle dialog is tagged with the operator's
        // name instead, as in viewPlansNeedsAnOperatorAndFillsTheAmount.
        pick(r, "Dialog", name);
        assertEquals(name, text(r, R.id.operator));
    }

    @Test
    public void rechargeFromEachTileLowersTheRightWallet() {
        Backend.Member me = backend.members.get("9000000001");
        // Each case holds a tile id, an operator name and whether the recharge is paid from the
        // utility wallet. Only the first two tiles draw on prepaid.
        Object[][] cases = {{R.id.prepaid, "Airtel", false}, {R.id.postpaid, "Airtel Postpaid", false}, {R.id.dth, "Tata Sky", true},
                {R.id.electricity, "State Electricity Board", true}, {R.id.landline, "BSNL Landline", true}, {R.id.gas, "Indane Gas", true}};
        for (int i = 0; i < cases.length; i++) {
            RechargeActivity r = open((Integer) cases[i][0], true);
            // Submitting the empty form flags both number and amount.
            click(r, R.id.bt_recharge);
            assertEquals("Please enter valid number!!", ((EditText) r.findViewById(R.id.number)).getError());
            assertEquals("Please enter valid amount!!", ((EditText) r.findViewById(R.id.amount)).getError());
            pickOperator(r, (String) cases[i][1]);
            // Both option fields get a value, so any tile whose operator asks for extra fields can
            // still submit.
            for (int id : new int[]{R.id.option1, R.id.option2}) type(r, id, "7");
            // Numbers differ per case (555000, 555001 and so on), so each success dialog is
            // matched to its own recharge.
            type(r, R.id.number, "55500" + i);
            type(r, R.id.amount, "10");
            // Balances are read just before submitting, so only this recharge's 10 is compared:
            // one wallet drops by 10 and the other stays put.
            double prepaid = me.prepaid, utility = me.utility;
            click(r, R.id.bt_recharge);
            awaitDialog("to 55500" + i + " (" + cases[i][1] + ") successful");
            boolean utilityWallet = (Boolean) cases[i][2];
            assertEquals(prepaid - (utilityWallet ? 0 : 10), me.prepaid, 0.001);
            assertEquals(utility - (utilityWallet ? 10 : 0), me.utility, 0.001);
            // After success the form clears the number and resets the operator label.
            assertEquals("", text(r, R.id.number));
            assertEquals("Select Operator", text(r, R.id.operator));
        }
        RechargeActivity r = open(R.id.prepaid, true);
        pickOperator(r, "Jio");
        type(r, R.id.number, "7021000000");
        // 99999 is more than the prepaid wallet holds, so the request is refused.
        type(r, R.id.amount, "99999");
        click(r, R.id.bt_recharge);
        awaitDialog("Insufficient balance in Prepaid wallet");
    }

    @Test
    public void withoutRegistrationKeyTheFirstTapFetchesIt() {
        // the second member signs in without a logout: its first tap must fetch its own key
        String[][] members = {{"9000000001", "dist123", "50", "4950.00"}, {"9000000002", "ret123", "40", "960.00"}};
        for (String[] m : members) {
            main = signIn(m[0], m[1]);
            RechargeActivity r = open(R.id.prepaid, false);
            pickOperator(r, "Airtel");
            type(r, R.id.number, "9876543210");
            type(r, R.id.amount, m[2]);
            click(r, R.id.bt_recharge);
            // Without a key, the first tap shows a retry toast and fetches the key instead of
            // recharging.
            assertEquals("Please try after some time", ShadowToast.getTextOfLatestToast());
            // Waits until the key UtilMethods keeps for this screen equals the backend's key for
            // the member just signed in. This proves the key is per member and not left over from
            // the previous sign-in.
            await(() -> backend.members.get(m[0]).regKey.equals(UtilMethods.INSTANCE.getRegKey(r)));
            click(r, R.id.bt_recharge);
            awaitDialog("Recharge of Rs " + m[2] + ".00 to 9876543210 (Airtel) successful");
            await(() -> text(main, R.id.balance).equals("\u20B9 " + m[3]));
        }
    }

    @Test
    public void pickedOperatorShowsItsOptionFieldsAndSendsOnlyThose() {
        RechargeActivity r = open(R.id.electricity, true);
        pickOperator(r, "State Electricity Board");
        // The picked operator labels the first two option fields and hides the third.
        EditText option1 = r.findViewById(R.id.option1), option2 = r.findViewById(R.id.option2), option3 = r.findViewById(R.id.option3);
        assertEquals("Billing Unit", option1.getHint().toString());
        assertEquals("Consumer Mobile", option2.getHint().toString());
        assertEquals(View.GONE, option3.getVisibility());
        option1.setText("BU7");
        option2.setText("9000011111");
        // Text typed into the hidden field must not be sent.
        option3.setText("not asked");
        type(r, R.id.number, "1234567890");
        type(r, R.id.amount, "100");
        click(r, R.id.bt_recharge);
        awaitDialog("successful");
        // The backend receives four option slots. Only the visible fields carry values, and the
        // rest arrive as empty strings.
        assertArrayEquals(new String[]{"BU7", "9000011111", "", ""}, backend.recharges.get(0).options);
    }

    @Test
    public void numberSeriesAndPickedContactSetTheOperator() {
        RechargeActivity r = open(R.id.prepaid, true);
        ((EditText) r.findViewById(R.id.number)).append("9876");
        assertEquals("Airtel", text(r, R.id.operator));

        // Registers the Contacts provider under the contacts authority, so the screen's contact
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        click(r, R.id.import_contact);
        Intent pickIntent = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // Returning the contact URI as the pick result makes the screen look up the phone. "+91
        // (70) 2100-4567" is reduced to the ten digits 7021004567, and that number's series then
        // sets the operator.
        shadowOf(r).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("7021004567", text(r, R.id.number));
        assertEquals("Jio", text(r, R.id.operator));
    }

    /** The device's contacts: one contact, Asha, with one phone number. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers every query with one row. On the phone content URI it returns a single data1
         * column with the formatted number; on any other URI it returns contact id 7, has-phone
         * flag 1 and a display name.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean phone = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            MatrixCursor c = new MatrixCursor(phone ? new String[]{"data1"}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME});
            c.addRow(phone ? new Object[]{"+91 (70) 2100-4567"} : new Object[]{"7", "1", "Asha"});
            return c;
        }

        /**
         * onCreate returns true so the provider is ready. The write methods return null or 0 and
         * change nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * A null opRefOp skips checking the operator and circle codes passed in the plan screen's
     * intent extras.
     */
    private void choosePlan(RechargeActivity r, String opRefOp, String opRefCircle, String amount) {
        BrowsePlanScreen plans = next(r, BrowsePlanScreen.class);
        if (opRefOp != null) {
            assertEquals(opRefOp, plans.getIntent().getStringExtra("OpRefOp"));
            assertEquals(opRefCircle, plans.getIntent().getStringExtra("OpRefCircle"));
        }
        ListView list = plans.findViewById(R.id.list);
        // Plans load asynchronously. Tapping the first one finishes the plan screen and writes its
        // amount back into the recharge form.
        await(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        assertTrue(plans.isFinishing());
        assertEquals(amount, text(r, R.id.amount));
    }

    @Test
    public void viewPlansNeedsAnOperatorAndFillsTheAmount() {
        RechargeActivity r = open(R.id.prepaid, true);
        click(r, R.id.viewPlans);
        // With no operator chosen, view plans shows only a toast.
        assertEquals("Please Select Operator", ShadowToast.getTextOfLatestToast());

        ((EditText) r.findViewById(R.id.number)).append("9876");
        // After detection from the number, the plan screen opens directly with that operator's and
        // circle's codes, without a circle dialog.
        click(r, R.id.viewPlans);
        choosePlan(r, "AT", "DL", "199");

        pickOperator(r, "Jio");
        click(r, R.id.viewPlans);
        // For an operator picked by hand, view plans first asks for the circle in a dialog tagged
        // with the operator's name.
        pick(r, "Jio", "Mumbai");
        choosePlan(r, "JO", "MU", "239");
    }

    @Test
    public void dthBrowsePlanFillsTheAmount() {
        RechargeActivity r = open(R.id.dth, true);
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_browse_plan).getVisibility());
        pickOperator(r, "Dish Tv");
        click(r, R.id.tv_browse_plan);
        // The plan screen starts asynchronously here, so the test waits for it before next.
        await(() -> shadowOf(r).peekNextStartedActivity() != null);
        choosePlan(r, null, null, "250");
    }

    @Test
    public void billFetchFillsTheAmountOrShowsRefusal() {
        RechargeActivity r = open(R.id.gas, true);
        pickOperator(r, "Indane Gas");
        assertEquals(View.VISIBLE, r.findViewById(R.id.villPlanButton).getVisibility());
        // Fetching a bill needs a number first.
        click(r, R.id.villPlanButton);
        assertEquals("Please enter valid number!!", ((TextView) r.findViewById(R.id.number)).getError());
        type(r, R.id.number, "5550001");
        click(r, R.id.villPlanButton);
        // The bill dialog shows the amount as 620.0 along with the customer's name, while the
        // field receives 620 without decimals.
        assertTrue(awaitDialog("Amount : 620.0").contains("Vijay Singh"));
        assertEquals("620", text(r, R.id.amount));
        // amounts with paise reach the field whole and recharge
        backend.bills.put("IG|5550002", new String[]{"Usha Rani", "305.05", "2027-01-20"});
        backend.bills.put("IG|5550003", new String[]{"Ravi Rao", "1250.00", "2027-01-20"});
        for (String[] bill : new String[][]{{"5550002", "305.05"}, {"5550003", "1250.00"}}) {
            type(r, R.id.number, bill[0]);
            click(r, R.id.villPlanButton);
            awaitDialog("Amount : " + bill[1]);
            assertEquals(bill[1], text(r, R.id.amount));
            click(r, R.id.bt_recharge);
            awaitDialog("Recharge of Rs " + bill[1] + " to " + bill[0] + " (Indane Gas) successful");
            // Success resets the operator, so it is picked again before the next bill.
            pickOperator(r, "Indane Gas");
        }
        type(r, R.id.number, "000");
        // An account with no bill gets a refusal dialog instead of an amount.
        click(r, R.id.villPlanButton);
        awaitDialog("No bill found for account 000");
    }
}
