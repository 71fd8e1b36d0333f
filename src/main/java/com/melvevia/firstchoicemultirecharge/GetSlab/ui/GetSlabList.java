/*
 * Shows either the slab list or the role list stored in shared preferences, chosen by the "from"
 * intent extra, and returns the user's pick to the calling activity. onCreate sets the title and
 * calls getSlabList or getRoleList. Both methods parse the same stored JSON into a GetSlabResponse
 * and take its table or table1 list, then either attach an adapter or show the empty view.
 * ItemClick puts the chosen name and id into the result and closes the screen, and the result code
 * tells which list the pick came from.
 */
package com.melvevia.firstchoicemultirecharge.GetSlab.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvevia.firstchoicemultirecharge.GetSlab.dto.GetSlabObject;
import com.melvevia.firstchoicemultirecharge.GetSlab.dto.GetSlabResponse;
import com.melvevia.firstchoicemultirecharge.GetSlab.dto.GetSlabRole;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;

import java.util.ArrayList;

public class GetSlabList extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recycler_view;
    GetSlabAdapter mAdapter;
    GetRoleAdapter mAdapterRole;
    TextView noData;
    ArrayList<GetSlabObject> slabs = new ArrayList<>();
    ArrayList<GetSlabRole> roles = new ArrayList<>();
    GetSlabResponse slabResponse = new GetSlabResponse();
    String from = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slab_list_screen);
        // Any value other than "slab", compared ignoring case, selects role mode here and in
        // ItemClick; for example "Slab" gives the title "Slab List" and result code 1.
        from = getIntent().getExtras().getString("from");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (from.equalsIgnoreCase("slab")) {
            getSupportActionBar().setTitle("Slab List");
        } else {
            getSupportActionBar().setTitle("Role List");
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        recycler_view = findViewById(R.id.recycler_view);
        noData = findViewById(R.id.noData);


        if (from.equalsIgnoreCase("slab")) {
            getSlabList();
        } else {
            getRoleList();
        }

    }


    public void getSlabList() {
        SharedPreferences prefs = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);
        String response = prefs.getString(ApplicationConstant.INSTANCE.slabListPref, null);
        Gson gson = new Gson();
        // Gson returns null when the stored string is null, which is why the next line checks
        // slabResponse before reading its table.
        slabResponse = gson.fromJson(response, GetSlabResponse.class);
        // No stored list yet: fall through to the empty view
        slabs = slabResponse != null ? slabResponse.getTable() : null;
        // Only the first row's id is checked: a list whose first entry has a null or empty id
        // counts as no data even if later rows are filled.
        if (slabs != null && slabs.size() > 0 && slabs.get(0).getId() != null && slabs.get(0).getId().length() > 0) {
            noData.setVisibility(View.GONE);
            mAdapter = new GetSlabAdapter(slabs, GetSlabList.this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setItemAnimator(new DefaultItemAnimator());
            recycler_view.setAdapter(mAdapter);
        } else {
            noData.setVisibility(View.VISIBLE);
        }

    }


    public void getRoleList() {
        SharedPreferences prefs = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);
        // Reads the same preference key as getSlabList; the roles come from table1 of that same
        // stored response.
        String response = prefs.getString(ApplicationConstant.INSTANCE.slabListPref, null);
        Gson gson = new Gson();
        slabResponse = gson.fromJson(response, GetSlabResponse.class);
        // No stored list yet: fall through to the empty view
        roles = slabResponse != null ? slabResponse.getTable1() : null;
        if (roles != null && roles.size() > 0 && roles.get(0).getID() != null && roles.get(0).getID().length() > 0) {
            noData.setVisibility(View.GONE);
            mAdapterRole = new GetRoleAdapter(roles, GetSlabList.this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setItemAnimator(new DefaultItemAnimator());
            recycler_view.setAdapter(mAdapterRole);

        } else {
            noData.setVisibility(View.VISIBLE);
        }

    }

    public void ItemClick(String name, String id) {
        Intent clickIntent =new Intent();
        clickIntent.putExtra("selected",name);
        clickIntent.putExtra("id",id);

        if (from.equalsIgnoreCase("slab")) {
            // Result codes are 1 for slab and 2 for role rather than RESULT_OK (-1), so the caller
            // must test for these values to read the "selected" and "id" extras.
            setResult(1,clickIntent);
        } else {
            setResult(2,clickIntent);
        }

        finish();

    }
}
