/*
 * Collects a number, amount and operator for a recharge or bill payment and submits it through
 * UtilMethods. onCreate reads the "from" extra into the static mobileFrom before GetId binds the
 * views, because GetId, Validation and SetListener all branch on that category. The operator comes
 * either from a four-character prefix lookup in SelectOperator, which fills part1 to part4, or
 * from ItemClick, which also shows up to four extra option fields. CircleClick stores circle
 * references and opens BrowsePlanScreen with part3 and part4. Bus messages clear the form or fill
 * the amount from a chosen plan.
 */
package com.melvevia.firstchoicemultirecharge.Recharge.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melvevia.firstchoicemultirecharge.BrowsePlan.ui.BrowsePlanScreen;
import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.Opetaror.ui.OperatorFragment;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.ActivityActivityMessage;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;
import com.melvevia.firstchoicemultirecharge.Util.FragmentActivityMessage;
import com.melvevia.firstchoicemultirecharge.Util.GlobalBus;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;
import com.melvevia.firstchoicemultirecharge.Util.dto.Operator;
import com.melvevia.firstchoicemultirecharge.Util.dto.OperatorList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView import_contact;
    LinearLayout import_operator;
    /**
     * option1 to option4 are extra inputs that ShowOption shows only when the chosen operator
     * supplies a label for them.
     */
    EditText number, amount,RechargeAlert, option1, option2, option3, option4;

    TextView operator, villPlanButton, viewPlan, tv_browse_plan;
    Button bt_recharge;
    /**
     * Static, so every instance shares the category of the screen opened last. GetId and
     * Validation read it, so onCreate must set it first.
     */
    public static String mobileFrom;
    /**
     * Request code that onActivityResult matches for the contact picker.
     */
    static final int PICK_CONTACT = 1;

    CustomLoader loader;
    /**
     * ViwBillid is sent with the bill fetch and stays null until ItemClick runs.
     */
    String operatorSelected, circleSelected, ViwBillid;
    int operatorSelectedId;
    /**
     * Number holds the raw phone text of the last picked contact. part1 to part4 are the four
     * comma-separated fields from the prefix lookup: part1 is matched against operator names,
     * part3 and part4 go to BrowsePlanScreen, and an empty part2 makes ValidCircle ask for a
     * circle.
     */
    String Number = "", part1 = "", part2 = "", part3 = "", part4 = "";
    String dthname = "";

    String ViwBill = "";

    /**
     * Gates the prefix lookup in SelectOperator and starts true.
     */
    boolean flagOpFetched = true;

    /**
     * Labels for the four option fields from the last ItemClick. A field's text is sent with a
     * recharge only when its label is non-empty.
     */
    String paramValue1 = "", paramValue2 = "", paramValue3 = "", paramValue4 = "";
    String planCode = "";
    /**
     * Empty until ItemClick maps a chosen name to a code. The browse plan click sends this value.
     */
    String dthplanCode = "";

    /**
     * Passed to afterLogintoPreviousWindow. Validation sets it false for Prepaid and Postpaid and
     * true for the other categories it lists; any other category keeps false.
     */
    boolean flagElectricity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        // The starting intent must carry a "from" string, because GetId calls equalsIgnoreCase on
        // mobileFrom.
        Bundle bundle = getIntent().getExtras();
        mobileFrom = bundle.getString("from");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mobileFrom + " Recharge");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // GetId binds the views, so the drawable calls below must come after it.
        GetId();

        amount.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this,
                R.drawable.ic_rupee_indian), null, null, null);

        number.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this,
                R.drawable.ic_mobile_icon), null, null, null);

        operator.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable
                (this, R.drawable.ic_keyboard_arrow_down_black_24dp), null);
    }

    /**
     * The checks run in sequence with no else, so a category that matches two blocks gets both.
     * For "Data Card Prepaid", the third block sets the hint and hides the alert, then the fourth
     * also hides villPlanButton. Categories not listed keep the layout's defaults.
     */
    private void Validation(String mobileFrom) {
        if (mobileFrom.equalsIgnoreCase("Prepaid") || mobileFrom.equalsIgnoreCase("Postpaid")) {
            import_contact.setVisibility(View.VISIBLE);
            flagElectricity = false;

            villPlanButton.setVisibility(View.GONE);
            RechargeAlert.setVisibility(View.GONE);
            number.setHint("Number");
        }
        // Electricity leaves villPlanButton and RechargeAlert untouched and only changes the hint.
        if (mobileFrom.equalsIgnoreCase("Electricity")) {
            import_contact.setVisibility(View.GONE);
            number.setHint("IVRS Account No");
            flagElectricity = true;
        }
        if (mobileFrom.equalsIgnoreCase("Landline") || mobileFrom.equalsIgnoreCase("Data Card Postpaid") || mobileFrom.equalsIgnoreCase("Data Card Prepaid")) {
            import_contact.setVisibility(View.GONE);
            flagElectricity = true;

            RechargeAlert.setVisibility(View.GONE);
            number.setHint("Number");
        }
        if (mobileFrom.equalsIgnoreCase("DTH") || mobileFrom.equalsIgnoreCase("Data Card Postpaid") || mobileFrom.equalsIgnoreCase("Data Card Prepaid")) {
            import_contact.setVisibility(View.GONE);
            flagElectricity = true;
            RechargeAlert.setVisibility(View.GONE);
            villPlanButton.setVisibility(View.GONE);
            number.setHint("Number");
        }
        if (mobileFrom.equalsIgnoreCase("Gas") || mobileFrom.equalsIgnoreCase("Insurance")) {
            import_contact.setVisibility(View.GONE);
            flagElectricity = true;
            number.setHint("Account Number");
        }
    }

    private void GetId() {
        // Created once and reused by the recharge and bill fetch clicks, which hand it to
        // UtilMethods.
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        import_contact = findViewById(R.id.import_contact);
        import_operator = findViewById(R.id.import_operator);
        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);

        RechargeAlert=findViewById(R.id.RechargeAlert);
        option1 = findViewById(R.id.option1);
        option2 = findViewById(R.id.option2);
        option3 = findViewById(R.id.option3);
        option4 = findViewById(R.id.option4);

        operator = findViewById(R.id.operator);
        villPlanButton = findViewById(R.id.villPlanButton);
        bt_recharge = findViewById(R.id.bt_recharge);
        viewPlan = findViewById(R.id.viewPlans);

        tv_browse_plan = findViewById(R.id.tv_browse_plan);

        // Only Prepaid shows viewPlan and watches the number for its operator prefix.
        if (mobileFrom.equalsIgnoreCase("Prepaid")) {

            viewPlan.setVisibility(View.VISIBLE);

            number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Fires whenever the text is exactly four characters long, whether typed or
                    // set. Deleting back down to four characters runs the lookup again. A longer
                    // paste that lands in one change skips four and does not fire.
                    if (charSequence.length () == 4){
                        String snum = number.getText().toString();
                        SelectOperator(snum);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }else {
            viewPlan.setVisibility(View.GONE);
        }


        // Validation and SetListener run last because they use the views bound above.
        Validation(mobileFrom);
        SetListener();
    }

    private void SetListener() {
        import_contact.setOnClickListener(this);
        import_operator.setOnClickListener(this);
        bt_recharge.setOnClickListener(this);
        viewPlan.setOnClickListener(this);
        villPlanButton.setOnClickListener(this);
        tv_browse_plan.setOnClickListener(this);

        // The comparison ignores case, so the "DTH" category from Validation also shows the browse
        // plan link here.
        try {
            if (mobileFrom.equalsIgnoreCase("dth"))
                tv_browse_plan.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }

    }

    /**
     * Maps the DTH name in dthname to a two-letter planCode. Names outside the list leave planCode
     * as it was.
     */
    private void Visible() {

        Log.e("dthname ", " dthname  " + dthname);
        if (mobileFrom.equalsIgnoreCase("dth")) {

            if (dthname.equalsIgnoreCase("Airtel DTH")) {
                planCode = "AD";
            } else if (dthname.equalsIgnoreCase("Dish Tv")) {
                planCode = "DT";
            } else if (dthname.equalsIgnoreCase("Reliance Digital TV")) {
                planCode = "DB";
            } else if (dthname.equalsIgnoreCase("Sun Direct")) {
                planCode = "SD";
            } else if (dthname.equalsIgnoreCase("Tata Sky")) {
                planCode = "TS";
            } else if (dthname.equalsIgnoreCase("Videocon D2H")) {
                planCode = "VD";
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Each view is tested in its own if, and a clicked view equals at most one field, so one
        // branch runs per click.
        if (v == import_contact) {

            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, PICK_CONTACT);
        }
        if (v == import_operator) {
            OperatorFragment fragment = new OperatorFragment();
            fragment.show(getSupportFragmentManager(), "Dialog");
        }
        if (v == bt_recharge) {

            Log.e("here", "operatorSelectedId : " + UtilMethods.INSTANCE.getRegKey(this));

            // validationForm returns how many required fields are empty, so 0 means both number
            // and amount are filled.
            if (validationForm("") == 0) {
                // With no stored registration key, the recharge is not sent. KeyUpdate is asked to
                // refresh the key and the user is told to retry.
                if (UtilMethods.INSTANCE.getRegKey(RechargeActivity.this) == null || UtilMethods.INSTANCE.getRegKey(RechargeActivity.this).length() <= 0) {
                    UtilMethods.INSTANCE.KeyUpdate(this, UtilMethods.INSTANCE.getKeyId(this));
                    Toast.makeText(this, "Please try after some time", Toast.LENGTH_LONG).show();
                } else {

                    SharedPreferences myPreferences = getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, MODE_PRIVATE);
                    boolean pinPass = myPreferences.getBoolean(ApplicationConstant.INSTANCE.PinPasscodeFlag, false);



                    // The recharge goes out only when the PIN passcode flag is false or absent.
                    // With the flag set, this branch does nothing more.
                    if (!pinPass) {
                            Log.e("here","operatorSelectedId : "+ operatorSelectedId);
                        if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
                            loader.show();
                            loader.setCancelable(false);
                            loader.setCanceledOnTouchOutside(false);

                            // Each option value is sent only when its label from ShowOption is
                            // non-empty; otherwise an empty string is sent. Example: labels
                            // ("Cycle", "", null, "") send option1's trimmed text and three empty
                            // strings.
                            String paramVal1 = paramValue1 != null ? paramValue1.length() > 0 ? option1.getText().toString().trim() : "" : "";
                            String paramVal2 = paramValue2 != null ? paramValue2.length() > 0 ? option2.getText().toString().trim() : "" : "";
                            String paramVal3 = paramValue3 != null ? paramValue3.length() > 0 ? option3.getText().toString().trim() : "" : "";
                            String paramVal4 = paramValue4 != null ? paramValue4.length() > 0 ? option4.getText().toString().trim() : "" : "";

                            // The operator id is sent as a string, so "0" goes out when no
                            // operator matched. The shown loader is passed along with the request.
                            UtilMethods.INSTANCE.afterLogintoPreviousWindow(this, number.getText().toString().trim().toString(), amount.getText().toString().trim(), operatorSelectedId + "", "", flagElectricity, paramVal1, paramVal2, paramVal3, paramVal4, loader);
                        } else {
                            UtilMethods.INSTANCE.NetworkError(this,
                                    getResources().getString(R.string.err_msg_network_title),
                                    getResources().getString(R.string.err_msg_network));
                        }
                    }
                }
            }
        }

        // This click builds its own loader instead of using the shared one, and sends dthplanCode,
        // which is empty until ItemClick sets it.
        if (v == tv_browse_plan) {
            if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
                CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                UtilMethods.INSTANCE.DTHPlans(this, dthplanCode, loader);
            } else {
                UtilMethods.INSTANCE.NetworkError(this,
                        getResources().getString(R.string.err_msg_network_title),
                        getResources().getString(R.string.err_msg_network));
            }
        }

        if (v == viewPlan) {

            // The operator label is the only check that an operator was chosen. "Select Operator"
            // is the text the refresh message resets it to.
            if (operator.getText().toString().trim().equalsIgnoreCase("Select Operator")) {
                Toast.makeText(this, "Please Select Operator", Toast.LENGTH_LONG).show();
            } else {

                // ValidCircle returns 0 only when part2 is set. Otherwise it opens the circle
                // chooser, and the plan screen opens later from CircleClick.
                if (ValidCircle("") == 0) {

                    ViewPlane();
                }
            }
        }


        if (v == villPlanButton) {

            // A bill fetch needs only the number. All four option texts are sent as they stand,
            // whether their fields are shown or not.
            if (validationFormvill("") == 0) {

                if (UtilMethods.INSTANCE.isNetworkAvialable(RechargeActivity.this)) {
                    loader.show();
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);
                    UtilMethods.INSTANCE.ElectricityBill(RechargeActivity.this, ViwBillid, number.getText().toString().trim().toString(), option1.getText().toString().trim().toString(),
                            option2.getText().toString().trim().toString(),
                            option3.getText().toString().trim().toString(),
                            option4.getText().toString().trim().toString(), loader);

                } else {
                    // Unlike the other branches, this network failure is reported through
                    // dialogOk.
                    UtilMethods.INSTANCE.dialogOk(this,
                            getResources().getString(R.string.network_error_title),
                            getResources().getString(R.string.network_error_message), 2);
                }

            }
        }


    }

    /**
     * part3 and part4 come from the prefix lookup or from CircleClick. The "" + prefix turns a
     * null into the text "null" instead of throwing.
     */
    private void ViewPlane() {
        Intent i = new Intent(this, BrowsePlanScreen.class);
        i.putExtra("OpRefOp", "" + part3);
        i.putExtra("OpRefCircle", "" + part4);
        i.putExtra("Type", "");
        startActivity(i);
    }


    /**
     * Example: after ItemClick clears part2, a viewPlan click shows CircleFragment, tagged with
     * the operator label, and returns 1.
     */
    private int ValidCircle(String amt) {
        int flag = 0;
        Log.e("CircleFragment", " CircleFragment " + operator.getText().toString().trim());

        if (part2.equalsIgnoreCase("")) {
            CircleFragment fragment = new CircleFragment();
            fragment.show(getSupportFragmentManager(), operator.getText().toString().trim());
            flag++;
        }

        return flag;
    }

    /**
     * Hides and empties all four option fields but keeps paramValue1 to paramValue4, so a later
     * recharge still sends the now-empty texts for labelled fields.
     */
    public void hide_EditText() {
        option1.setVisibility(View.GONE);
        option2.setVisibility(View.GONE);
        option3.setVisibility(View.GONE);
        option4.setVisibility(View.GONE);

        option1.setText("");
        option2.setText("");
        option3.setText("");
        option4.setText("");
    }

    /**
     * Counts empty fields instead of stopping at the first, so both errors show. Amount is checked
     * last, so it takes focus when both are empty. Text that is only whitespace counts as empty.
     */
    private int validationForm(String amt) {
        int flag = 0;
        if (number.getText() == null || number.getText().toString().trim().length() <= 0) {
            number.setError("Please enter valid number!!");
            number.requestFocus();
            flag++;
        }

        if (amount.getText() == null || amount.getText().toString().trim().length() <= 0) {
            amount.setError("Please enter valid amount!!");
            amount.requestFocus();
            flag++;
        }
        return flag;
    }


    private int validationFormvill(String amt) {
        int flag = 0;
        if (number.getText() == null || number.getText().toString().trim().length() <= 0) {
            number.setError("Please enter valid number!!");
            number.requestFocus();
            flag++;
        }
        return flag;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only the contact pick request is handled; other request codes are ignored.
        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, null, null, null, null);
                    // The id and the phone flag come from the first row of the picked contact.
                    // HAS_PHONE_NUMBER is "1" when the contact has at least one number.
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        Number = "";
                        if (hasPhone.equalsIgnoreCase("1")) {
                            // Only the first phone row of the contact is used. The contact id is
                            // built into the selection text.
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            phones.moveToFirst();
                            // Cleared here because SetNumber appends to the field instead of
                            // replacing its text.
                            number.setText("");
                            Number = phones.getString(phones.getColumnIndex("data1"));
                            phones.close();
                        }
                        String Name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // Number is cleared for each pick, so a contact without a phone gets the
                        // message below.
                        if (!Number.equals("")) {
                            if (Name.equals("")) {
                                SetNumber(Number);
                            } else {
                                SetNumber(Number);
                            }
                        } else {
                            Toast.makeText(this, "Please select a valid number", Toast.LENGTH_SHORT).show();
                        }
                    }
                    c.close();
                }
                break;
        }
    }

    /**
     * Removes every "+91", bracket, space, hyphen and underscore, then appends the result.
     * Example: "+91 (987) 654-3210" becomes "9876543210", and its first four characters "9876" go
     * to SelectOperator. The append arrives as one change, so the Prepaid watcher does not fire
     * for a full number, and this call does the lookup.
     */
    public void SetNumber(String Number) {
        String plainNumber = Number.replace("+91", "");
        plainNumber = plainNumber.replace("(", "");
        plainNumber = plainNumber.replace(")", "");
        plainNumber = plainNumber.replace(" ", "");
        plainNumber = plainNumber.replace("-", "");
        plainNumber = plainNumber.replace("_", "");
        number.append(plainNumber);
        String snum = number.getText().toString();
        // the first four digits identify the operator
        if (snum.length() >= 4) {
            String prefix = snum.substring(0, 4);
            SelectOperator(prefix);
        }
    }

    /**
     * fetchOperator returns comma-separated text. Exactly four fields fill part1 to part4; any
     * other count clears them together with the selected operator and id.
     */
    private void SelectOperator(String prefix) {
        if (prefix.length () == 4) {
            if (flagOpFetched) {

                String param = UtilMethods.INSTANCE.fetchOperator(this, prefix.toString());
                Log.e("RechargePlansfatch", " " + param);

                String[] parts = param.split(",");
                if (parts.length == 4) {
                    part1 = parts[0];
                    part2 = parts[1];
                    part3 = parts[2];
                    part4 = parts[3];
                } else {
                    part1 = "";
                    part2 = "";
                    part3 = "";
                    part4 = "";
                    operatorSelected = "";
                    operatorSelectedId = 0;
                }
                // A saved operator list must exist here. Gson returns null for null text, and the
                // loop below dereferences the result.
                SharedPreferences prefs = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);

                String response = prefs.getString(ApplicationConstant.INSTANCE.operatorListPref, null);
                Gson gson = new Gson();
                OperatorList operatorList = gson.fromJson(response, OperatorList.class);

                // Names are compared ignoring case. If several match, the last one wins; if none
                // match, the earlier selection stays.
                for (Operator op : operatorList.getPrepaidOperator()) {

                    if (op.getOPNAME().toUpperCase().equalsIgnoreCase(part1.toUpperCase())) {
                        operatorSelected = op.getOPNAME();
                        operatorSelectedId = op.getOPID();
                    }


                }

                Log.e("opID", "opID , " + part2.trim() + " opZone : " + part3.trim());
                // With no match and no earlier operator, the label keeps "Select Operator".
                if (operatorSelected != null) operator.setText("" + operatorSelected);

            } else if (prefix.length () < 4) {
                operator.setText("");
                part1 = "";
                part2 = "";
                part3 = "";
                part4 = "";
                operatorSelected = "";
                operatorSelectedId = 0;
            }
        }
    }

    /**
     * Applies an operator choice: it stores the bill flags, shows the option fields, sets the
     * label, name and id, and clears part2 to part4 so circle and plan data from an earlier prefix
     * lookup are dropped.
     */
    public void ItemClick(String name, int opid, String iOpName, String param1, String param2, String param3, String param4, String VBill, String VBillid) {

        Log.e("RechargePlansclick", name + " , " + opid + " , " + iOpName + " , " + param1 + " , " + param2 + " , " + param3 + " , " + param4 + mobileFrom + VBill + VBillid);

        ViwBillid = VBillid;
        ViwBill = VBill;

        // This only ever shows villPlanButton; a later choice without "Y" does not hide it again.
        // A null VBill throws a NullPointerException, which the catch ignores.
        try {
            if (ViwBill.equalsIgnoreCase("Y")) {
                villPlanButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }


        ShowOption(param1, param2, param3, param4);
        operator.setText(name);
        dthname = name;
        operatorSelectedId = opid;
        part2 = "";
        part3 = "";
        part4 = "";

        // Same name-to-code mapping as Visible, stored in dthplanCode for the browse plan click.
        // Names outside the list keep the previous code.
        if (mobileFrom.equalsIgnoreCase("dth")) {

            if (name.equalsIgnoreCase("Airtel DTH")) {
                dthplanCode = "AD";
            } else if (dthname.equalsIgnoreCase("Dish Tv")) {
                dthplanCode = "DT";
            } else if (dthname.equalsIgnoreCase("Reliance Digital TV")) {
                dthplanCode = "DB";
            } else if (dthname.equalsIgnoreCase("Sun Direct")) {
                dthplanCode = "SD";
            } else if (dthname.equalsIgnoreCase("Tata Sky")) {
                dthplanCode = "TS";
            } else if (dthname.equalsIgnoreCase("Videocon D2H")) {
                dthplanCode = "VD";
            }
        }

        // Posts "setValue" on the global bus once the fields above are set.
        GlobalBus.getBus().post(new FragmentActivityMessage("ok", "setValue"));
    }

    /**
     * A null or empty label hides its field; any other label becomes that field's hint. Example:
     * ("Cycle", "", null, "Unit") shows option1 and option4 only.
     */
    private void ShowOption(String ParamValue1, String ParamValue2, String ParamValue3, String ParamValue4) {

        paramValue1 = ParamValue1;
        paramValue2 = ParamValue2;
        paramValue3 = ParamValue3;
        paramValue4 = ParamValue4;
        if (paramValue1 != null && paramValue1.length() > 0) {

            option1.setHint(paramValue1);
            option1.setVisibility(View.VISIBLE);
        } else {
            option1.setVisibility(View.GONE);
        }

        if (paramValue2 != null && paramValue2.length() > 0) {
            option2.setHint(paramValue2);
            option2.setVisibility(View.VISIBLE);

        } else {

            option2.setVisibility(View.GONE);

        }

        if (paramValue3 != null && paramValue3.length() > 0) {

            option3.setHint(paramValue3);
            option3.setVisibility(View.VISIBLE);
        } else {
            option3.setVisibility(View.GONE);
        }

        if (paramValue4 != null && paramValue4.length() > 0) {
            option4.setHint(paramValue4);
            option4.setVisibility(View.VISIBLE);
        } else {
            option4.setVisibility(View.GONE);
        }

    }

    /**
     * The checks read different fields. "refreshvalue" is matched against getFrom, while the plan
     * messages carry their kind in getMessage and the amount in getFrom.
     */
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage activityFragmentMessage) {
        if (activityFragmentMessage.getFrom().equalsIgnoreCase("refreshvalue")) {
            // Resets the visible form only; the paramValue labels, part fields and operator id
            // keep their values.
            number.setText("");
            operator.setText("Select Operator");
            amount.setText("");
            hide_EditText();
        } else if (activityFragmentMessage.getMessage().equalsIgnoreCase("planSelected")) {
            amount.setText(activityFragmentMessage.getFrom().toString());
        } else if (activityFragmentMessage.getMessage().equalsIgnoreCase("view")) {
            // A trailing ".0" is dropped, so "199.0" becomes "199"; paise such as "305.05" stay.
            amount.setText(activityFragmentMessage.getFrom().toString().replaceAll("\\.0$", ""));
            Log.e("view ", "" + activityFragmentMessage.getFrom());
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }

    /**
     * Applies a circle choice: part3 and part4 are set from its references, "setCircle" is posted,
     * and the plan screen opens at once. part2 is not set here, so if it was empty, the next
     * viewPlan click shows the circle chooser again.
     */
    public void CircleClick(String circle, String OpRefCircle, String OpRefOp) {

        part3 = OpRefOp;
        part4 = OpRefCircle;


        GlobalBus.getBus().post(new FragmentActivityMessage("ok", "setCircle"));

        ViewPlane();

    }
}
