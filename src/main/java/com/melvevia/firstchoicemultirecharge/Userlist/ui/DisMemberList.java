/*
 * Member list screen that reloads whenever it comes to the front and keeps the raw member array
 * beside the drawn rows. A tapped position then maps to that member's mobile. The mobile becomes
 * the title of a two-item popup, and each item opens a different wallet screen with that mobile.
 * Nothing inside this class calls showMembers.
 */
package com.melvevia.firstchoicemultirecharge.Userlist.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.WalletDebit;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.WalletTransfer;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

/**
 * The members below the signed-in one. Choosing one opens fund transfer or debit money for that
 * member's mobile ("dis_name").
 */
public class DisMemberList extends AppCompatActivity {

    /**
     * Starts empty, matching the empty list view; showMembers swaps in the answer's array, and row
     * positions index it from then on.
     */
    JsonArray members = new JsonArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Member List");
        setSupportActionBar(toolbar);
        ((ListView) findViewById(R.id.list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes members directly, which relies on the rows being drawn
                // from the "list" entries in the same order.
                choose(UtilMethods.INSTANCE.text(members.get(position).getAsJsonObject(), "Mobile"));
            }
        });
    }

    @Override
    protected void onResume() {
        // Fetched in onResume rather than onCreate, so returning from a transfer or debit reloads
        // the list.
        super.onResume();
        CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();
        UtilMethods.INSTANCE.Members(this, loader);
    }

    public void showMembers(JsonObject answer) {
        // The answer must hold the members under "list"; Name, Mobile, Prepaid and Utility are
        // read from each entry for the rows.
        members = answer.getAsJsonArray("list");
        UtilMethods.INSTANCE.showList(getWindow().getDecorView(), answer, "Name", "Mobile", "Prepaid", "Utility");
    }

    private void choose(final String mobile) {
        // The member's mobile is the popup title, so the chosen action's target is visible.
        new AlertDialog.Builder(this).setTitle(mobile)
                .setItems(new String[]{"Fund Transfer", "Debit Money"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the transfer screen and item 1 the debit screen; both
                        // receive the same mobile under "dis_name".
                        Intent i = new Intent(DisMemberList.this, which == 0 ? WalletTransfer.class : WalletDebit.class);
                        i.putExtra("dis_name", mobile);
                        startActivity(i);
                    }
                }).show();
    }
}
