/*
 * Activity that requests the member's ledger when it opens and fills a list once show receives the
 * answer. Until then, only the titled toolbar and the loader appear. Nothing inside this class
 * calls show.
 */
package com.melvevia.firstchoicemultirecharge.LedgerReport.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.gson.JsonObject;
import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

/**
 * The member's ledger: each credit and debit with the wallet's running balance.
 */
public class LedgerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Ledger Report");
        setSupportActionBar(toolbar);
        CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();
        // The loader is shown before the request and handed to it; this screen keeps no reference
        // to it.
        UtilMethods.INSTANCE.Ledger(this, loader);
    }

    public void show(JsonObject answer) {
        // These six keys name the fields read from each ledger entry of the answer.
        UtilMethods.INSTANCE.showList(getWindow().getDecorView(), answer, "Date", "Description", "Wallet", "Credit", "Debit", "Balance");
    }
}
