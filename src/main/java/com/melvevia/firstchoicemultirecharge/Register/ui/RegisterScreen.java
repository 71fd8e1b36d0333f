/*
 * Form activity that requests the slab and role data on opening and lets the user pick each one
 * through GetSlabList. It then sends the member details together with the ids of the two picks.
 * Picks come back through onActivityResult, keyed by result code, and fill both the visible text
 * and a held id. Register is sent only when every field, including the two pick fields, has text
 * and a network is present. The same loader covers the opening request and the register request.
 */
package com.melvevia.firstchoicemultirecharge.Register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.GetSlab.ui.GetSlabList;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

/**
 * Creates a member below the signed-in one, with a slab and a role picked through GetSlabList
 * (result 1 is a slab, 2 a role).
 */
public class RegisterScreen extends AppCompatActivity implements View.OnClickListener {

    TextView name, mobile, password, slab, role;
    Button btnRegister;
    /**
     * Ids of the current picks; empty until GetSlabList returns one, and validation checks only
     * the visible pick text, not these.
     */
    String slabId = "", roleId = "";
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Create User");
        setSupportActionBar(toolbar);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        slab = findViewById(R.id.slab);
        role = findViewById(R.id.role);
        btnRegister = findViewById(R.id.btnRegister);
        slab.setOnClickListener(this);
        role.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // Shown before the slab request on opening, so the form is covered until that request
        // releases the loader.
        loader.show();
        UtilMethods.INSTANCE.GetSlab(this, loader);
    }

    @Override
    public void onClick(View v) {
        // Both pick fields open the same list screen; the "from" extra and the request code both
        // say which list is wanted.
        if (v == slab || v == role) {
            Intent i = new Intent(this, GetSlabList.class);
            i.putExtra("from", v == slab ? "slab" : "role");
            startActivityForResult(i, v == slab ? 1 : 2);
        }
        // The form is checked only for the register button, and every empty field gets marked, not
        // just the first.
        if (v == btnRegister && validationForm() == 0) {
            if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
                loader.show();
                UtilMethods.INSTANCE.Register(this, name.getText().toString().trim(), mobile.getText().toString().trim(),
                        password.getText().toString(), slabId, roleId, loader);
            } else {
                UtilMethods.INSTANCE.NetworkError(this, getString(R.string.err_msg_network_title), getString(R.string.err_msg_network));
            }
        }
    }

    /**
     * Returns how many fields are empty, so 0 means the form may be sent; for example, an empty
     * mobile and an empty role give 2.
     */
    private int validationForm() {
        int flag = 0;
        for (TextView field : new TextView[]{name, mobile, password, slab, role}) {
            if (field.getText().toString().trim().length() <= 0) {
                // The field's hint names it in the message, so a hint "Mobile" gives "Please enter
                // Mobile!!".
                field.setError("Please enter " + field.getHint() + "!!");
                flag++;
            }
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data nothing was picked, and the previous choice stays in place.
        if (data == null) {
            return;
        }
        // The result code, not the request code, chooses the field: 1 fills the slab and its id, 2
        // the role and its id, and any other code changes nothing. Clearing the error removes a
        // mark left by an earlier validation.
        if (resultCode == 1) {
            slab.setText(data.getStringExtra("selected"));
            slab.setError(null);
            slabId = data.getStringExtra("id");
        } else if (resultCode == 2) {
            role.setText(data.getStringExtra("selected"));
            role.setError(null);
            roleId = data.getStringExtra("id");
        }
    }
}
