/*
 * Fund report screen with two entry routes: JSON handed in by the caller, or its own statement
 * request with blank filters. Both routes finish in show. show draws six fields per entry into the
 * activity's list. When the request route is taken, this class does not call show itself.
 */
package com.melvevia.firstchoicemultirecharge.Dashboard.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

/**
 * The fund report: the member's transfers and debits. Opened with the answer as the "response"
 * extra (from FundTransferStatement), or without it, when it asks for the statement itself.
 */
public class FundReportFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Fund Report");
        setSupportActionBar(toolbar);
        // A present "response" means the caller already fetched the statement, so it is drawn at
        // once with no request and no loader.
        String response = getIntent().getStringExtra("response");
        if (response != null) {
            // The extra must be JSON text for a single object; parsing it here lets the same show
            // method serve both routes.
            show(new Gson().fromJson(response, JsonObject.class));
        } else {
            CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
            loader.show();
            // All three filter arguments are sent as empty strings on this route.
            UtilMethods.INSTANCE.FundTransferStatement(this, "", "", "", loader);
        }
    }

    public void show(JsonObject answer) {
        // These six keys name the fields read from each entry of the answer.
        UtilMethods.INSTANCE.showList(getWindow().getDecorView(), answer, "Date", "Type", "Name", "Mobile", "Wallet", "Amount");
    }
}
