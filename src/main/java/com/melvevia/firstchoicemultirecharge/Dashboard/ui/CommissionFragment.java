/*
 * Activity that asks for the member's commission table as soon as it opens, then fills a list when
 * show receives the answer. The toolbar title is first set to a fixed text. show later extends it
 * with the slab name read from the same answer. Nothing inside this class calls show.
 */
package com.melvevia.firstchoicemultirecharge.Dashboard.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.gson.JsonObject;
import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

/**
 * The commission of each operator for the member's slab.
 */
public class CommissionFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Commission Slab");
        setSupportActionBar(toolbar);
        CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();
        // Nothing is drawn here; the list stays empty until show is called with the answer.
        UtilMethods.INSTANCE.Commission(this, loader);
    }

    public void show(JsonObject answer) {
        // The slab name comes from the answer's "Slab" key, read through UtilMethods.text, so the
        // title and the rows always come from the same response.
        getSupportActionBar().setTitle("Commission Slab : " + UtilMethods.INSTANCE.text(answer, "Slab"));
        // The two keys passed here decide which fields showList reads from each commission entry.
        UtilMethods.INSTANCE.showList(getWindow().getDecorView(), answer, "Operator", "Commission");
    }
}
