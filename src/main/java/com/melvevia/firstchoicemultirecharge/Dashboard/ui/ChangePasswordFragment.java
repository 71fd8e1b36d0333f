/*
 * Presents a change-password form and submits it. onCreateView inflates the layout and calls
 * GetId, which builds the loader, binds the three fields and the submit button, then makes this
 * fragment the click listener. A submit tap passes through validationForm and a network check
 * before UtilMethods.changePassword receives the current and new passwords plus the loader already
 * on screen. onActivityCreated fixes portrait orientation and sets the action bar title, so the
 * host must be an AppCompatActivity with a support action bar.
 */
package com.melvevia.firstchoicemultirecharge.Dashboard.ui;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {

    EditText password, new_password, con_password;
    Button btnPaymentSubmit;
    CustomLoader loader;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        GetId(view);
        return view;
    }


    private void GetId(View view) {
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        password = view.findViewById(R.id.password);
        new_password = view.findViewById(R.id.new_password);
        con_password = view.findViewById(R.id.con_password);
        btnPaymentSubmit = view.findViewById(R.id.btnPaymentSubmit);
        SetListener();
    }

    private void SetListener() {
        btnPaymentSubmit.setOnClickListener(this);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Change Password");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == btnPaymentSubmit) {
            // Proceeds only when validationForm reports zero failed checks; otherwise the field
            // errors it set stay visible and nothing is sent.
            if (validationForm("") == 0) {
                if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
                    loader.show();
                    // The loader is made non-cancellable so a tap outside or a back press cannot
                    // hide it while the request runs; changePassword is handed that same loader.
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);
                    UtilMethods.INSTANCE.changePassword(getActivity(), password.getText().toString(), new_password.getText().toString(), loader);

                } else {
                    UtilMethods.INSTANCE.NetworkError(getActivity(), getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
                }
            }
        }

    }

    /**
     * Returns how many checks failed, so 0 means valid; both checks always run, and when both fail
     * focus ends on con_password because it is requested last.
     */
    private int validationForm(String amount) {
        int flag = 0;
        if (password.getText() == null || password.getText().toString().trim().length() <= 0) {
            password.setError("Please enter valid password!!");
            password.requestFocus();
            flag++;
        }
        // Blankness is tested on trimmed text but equality on raw text, so new "abc" with confirm
        // "abc " passes the blank tests yet fails the match and flags con_password.
        if (new_password.getText() == null || new_password.getText().toString().trim().length() <= 0 ||
                con_password.getText() == null || con_password.getText().toString().trim().length() <= 0 ||
                !new_password.getText().toString().equals(con_password.getText().toString())) {
            con_password.setError("Please enter same confirm password!!");
            con_password.requestFocus();
            flag++;
        }


        return flag;
    }
}
