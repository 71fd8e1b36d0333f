/*
 * Profile screen that shows the signed-in member's name and mobile, taken from the login
 * preferences, above an embedded password-change fragment. Nothing is fetched; the text reflects
 * whatever the sign-in stored.
 */
package com.melvevia.firstchoicemultirecharge.Dashboard.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;

/**
 * The member's name and mobile, with ChangePasswordFragment below them.
 */
public class ProfileFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // An empty string is used when a key was never written, so the text still reads "Name : "
        // with nothing after it instead of failing.
        SharedPreferences prefs = getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, MODE_PRIVATE);
        ((TextView) findViewById(R.id.details)).setText("Name : " + prefs.getString(ApplicationConstant.INSTANCE.NamePref, "") + "\nMobile : " + prefs.getString(ApplicationConstant.INSTANCE.MobilePref, ""));
        // The fragment is added only on a fresh start; after rotation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container, new ChangePasswordFragment()).commit();
        }
    }
}
