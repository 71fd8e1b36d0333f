/*
 * Support screen that reads a stored JSON object from the app preferences and formats its support
 * and bank fields into one text block. No request is made, so the text is only as current as the
 * last time the details were saved.
 */
package com.melvevia.firstchoicemultirecharge.Dashboard.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

/**
 * Support contact and the company's bank details, as BankDetail stored them.
 */
public class SupportFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Support");
        setSupportActionBar(toolbar);
        // Read from the general app preferences, not the login ones; null when nothing was ever
        // saved under bankDetailPref.
        String response = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE)
                .getString(ApplicationConstant.INSTANCE.bankDetailPref, null);
        TextView details = findViewById(R.id.details);
        // Falls back to a fixed notice instead of parsing, so opening support before any details
        // were saved cannot fail on null JSON.
        if (response == null) {
            details.setText("No support details yet");
        } else {
            // The stored text must parse to a JSON object; each field below is read from it by key
            // through UtilMethods.text.
            JsonObject bank = new Gson().fromJson(response, JsonObject.class);
            UtilMethods u = UtilMethods.INSTANCE;
            // Example: Support "Call us" and BankName "X Bank" give "Call us", a blank line, then
            // "Bank : X Bank" followed by the other labelled lines.
            details.setText(u.text(bank, "Support") + "\n\nBank : " + u.text(bank, "BankName") + "\nAccount Name : " + u.text(bank, "AccountName")
                    + "\nAccount No : " + u.text(bank, "AccountNo") + "\nIFSC : " + u.text(bank, "IFSC"));
        }
    }
}
