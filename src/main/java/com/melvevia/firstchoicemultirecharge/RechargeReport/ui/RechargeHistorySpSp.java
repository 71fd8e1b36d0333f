/*
 * Plain host activity: it titles the toolbar and places RechargeHistoryFragment in the container,
 * where the fragment makes its own request and draws the report.
 */
package com.melvevia.firstchoicemultirecharge.RechargeReport.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.melvevia.firstchoicemultirecharge.Dashboard.ui.RechargeHistoryFragment;
import com.melvevia.firstchoicemultirecharge.R;

/**
 * Hosts RechargeHistoryFragment, the recharge report.
 */
public class RechargeHistorySpSp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recharge Report");
        setSupportActionBar(toolbar);
        // Skipped on restore because the fragment manager re-adds the saved fragment; adding again
        // would start a second report request.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container, new RechargeHistoryFragment()).commit();
        }
    }
}
