/*
 * Shows recharge plans as a tappable list, parsed either from JSON the caller already holds or
 * after a backend request for one operator and circle. Rendering sits in showPlans, which keeps
 * the parsed plans and the display rows in the same order. A tap can then map its position
 * straight back to a plan. The chosen amount leaves through the event bus rather than an activity
 * result, so the opening screen must be subscribed to receive it.
 */
package com.melvevia.firstchoicemultirecharge.BrowsePlan.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melvevia.firstchoicemultirecharge.BrowsePlan.dto.OperatorDetail;
import com.melvevia.firstchoicemultirecharge.BrowsePlan.dto.ResponsePlan;
import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.ActivityActivityMessage;
import com.melvevia.firstchoicemultirecharge.Util.GlobalBus;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

import java.util.ArrayList;

/**
 * Lists plans: those of OpRefOp and OpRefCircle, fetched here, or the DTH plans handed in as the
 * "response" extra. Tapping a plan posts its amount as "planSelected" and closes the list.
 */
public class BrowsePlanScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Browse Plans");
        setSupportActionBar(toolbar);
        // A non-null extra means the plans are already in hand, so no request is made and no
        // loader is shown.
        String response = getIntent().getStringExtra("response");
        if (response != null) {
            showPlans(response);
        } else {
            // The loader is shown before the request starts and passed along with it; this screen
            // keeps no reference to it afterwards.
            CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
            loader.show();
            UtilMethods.INSTANCE.BrowsePlan(this, getIntent().getStringExtra("OpRefOp"), getIntent().getStringExtra("OpRefCircle"), loader);
        }
    }

    public void showPlans(String response) {
        // Expects the ResponsePlan shape with a non-null response list, because the loop below
        // iterates it directly.
        final ArrayList<OperatorDetail> plans = new Gson().fromJson(response, ResponsePlan.class).getResponse();
        ArrayList<String> rows = new ArrayList<>();
        for (OperatorDetail plan : plans) {
            // Example: rs "199", desc "Unlimited calls", validity "28 days" gives the rupee sign,
            // " 199", then "Unlimited calls" and "Validity : 28 days" on their own lines.
            rows.add(getString(R.string.rupiya) + " " + plan.getRs() + "\n" + plan.getDesc() + "\nValidity : " + plan.getValidity());
        }
        // Rows are added in the same order as plans, which is what lets the click handler use the
        // row position as an index into plans.
        ListView list = UtilMethods.INSTANCE.showRows(getWindow().getDecorView(), rows);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the amount string is posted, under the "planSelected" key; finish() then
                // returns to whichever screen opened this list.
                GlobalBus.getBus().post(new ActivityActivityMessage("planSelected", plans.get(position).getRs()));
                finish();
            }
        });
    }
}
