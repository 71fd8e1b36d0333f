/*
 * Sign-in screen that checks the two fields in order and, if a network is present, sends them to
 * UtilMethods.Login with a loader that cannot be cancelled. Only the first failing check reports,
 * so the user fixes one field at a time. The store version task starts on every onCreate,
 * independent of sign-in.
 */
package com.melvevia.firstchoicemultirecharge.Login.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.GooglePlayStoreAppVersionNameLoader;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

/**
 * The launcher: signs a member in with mobile and password. It also starts the store version
 * check that MainActivity reads.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText mobile, password;
    Button btnLogin;
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // One loader is made per screen and reused for every sign-in attempt.
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        // A new task starts each time onCreate runs, including after a rotation.
        new GooglePlayStoreAppVersionNameLoader(this).execute();
    }

    @Override
    public void onClick(View v) {
        // Mobile is checked after trimming, so an entry of only spaces counts as empty and gets
        // the error and focus.
        if (mobile.getText().toString().trim().length() <= 0) {
            mobile.setError("Please enter a valid mobile number !!");
            mobile.requestFocus();
        } else if (password.getText().toString().length() <= 0) {
            password.setError("Please enter valid password!!");
            password.requestFocus();
        } else if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
            loader.show();
            // Made non-cancelable after show, so the back key cannot hide the spinner while the
            // sign-in request is open.
            loader.setCancelable(false);
            // The trimmed mobile and the untrimmed password are sent, together with the loader.
            UtilMethods.INSTANCE.Login(this, mobile.getText().toString().trim(), password.getText().toString(), loader);
        } else {
            UtilMethods.INSTANCE.NetworkError(this, getString(R.string.err_msg_network_title), getString(R.string.err_msg_network));
        }
    }
}
