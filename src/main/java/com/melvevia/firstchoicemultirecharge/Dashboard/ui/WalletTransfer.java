/*
 * Lets the user send a fund transfer to the account shown in the number field, with prepaid or
 * utility as the fund type. onCreate builds the views through getIds, which then wires the
 * listeners. onClick validates both fields, checks the network, shows a non-cancelable loader and
 * hands number, amount, fundType and the loader to UtilMethods.FundTransfer. The fundType string
 * is shared state: radio clicks set it to "1" or "2", and a "fund_transfer" bus message clears the
 * form and sets it back to "1". The activity is subscribed to the bus from onStart until
 * onDestroy.
 */
package com.melvevia.firstchoicemultirecharge.Dashboard.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.ActivityActivityMessage;
import com.melvevia.firstchoicemultirecharge.Util.GlobalBus;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalletTransfer extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolBar;

    RadioButton radioPrepaid, radioUtility;
    /**
     * Defaults to "1" to match prepaid. Clicks on the radio buttons and the "fund_transfer" reset
     * change it, and the value is sent as this string.
     */
    String fundType = "1";
    private TextView etNumber;
    private EditText etAmount;
    CustomLoader loader;
    private Button btFundTransfer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer);
        getIds();
        // The phone icon is set only after getIds has run, because etNumber is still null until
        // getIds binds it.
        etNumber.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this,R.drawable.ic_phone_andro),null,null,null);
    }
    public void getIds(){
        // The "dis_name" extra prefills the number field; the starting intent must carry extras,
        // since getExtras() is dereferenced without a check.
        String dis_name = getIntent().getExtras().getString("dis_name");
        toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("Fund Transfer");
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back_icon);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        radioPrepaid = findViewById(R.id.radio_prepaid);
        radioUtility = findViewById(R.id.radio_utility);
        etNumber = findViewById(R.id.et_number);
        etNumber.setText(dis_name);
        etAmount = findViewById(R.id.et_amount);
        btFundTransfer = findViewById(R.id.bt_fund_transfer);
        radioPrepaid.setText("Prepaid ");
        radioUtility.setText("Utility ");
        setListners();
    }
    public void setListners(){
        btFundTransfer.setOnClickListener(this);
        radioPrepaid.setOnClickListener(this);
        radioUtility.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btFundTransfer) {
            // A result of zero from validationForm means both fields hold text; one or more empty
            // fields stop the request here.
            if (validationForm("") == 0) {
                if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
                    loader.show();
                    // Made non-cancelable so the user can't dismiss it with back or an outside tap
                    // while the request started on the next line is running.
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);
                    UtilMethods.INSTANCE.FundTransfer(this, etNumber.getText().toString(), etAmount.getText().toString(), fundType, loader);
                } else {
                    UtilMethods.INSTANCE.NetworkError(this, this.getResources().getString(R.string.err_msg_network_title), this.getResources().getString(R.string.err_msg_network));
                }
            }
        }
        if (v == radioPrepaid) {
            fundType = "1";
            Log.e("fund", fundType);
        }
        if (v == radioUtility) {
            fundType = "2";
            Log.e("fund", fundType);
        }
    }
    /**
     * Returns how many fields are empty (0, 1 or 2) and marks each with an error; with both empty
     * the count is 2 and focus ends on the amount field, because it is requested last.
     */
    private int validationForm(String phone) {
        int flag = 0;
        if (etNumber.getText() == null || etNumber.getText().toString().trim().length() <= 0) {
            etNumber.setError("Please enter valid etNumber!!");
            etNumber.requestFocus();
            flag++;
        }
        if (etAmount.getText() == null || etAmount.getText().toString().trim().length() <= 0) {
            etAmount.setError("Please enter valid etAmount!!");
            etAmount.requestFocus();
            flag++;
        }
        return flag;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registers on the shared bus so onActivityActivityMessage can receive messages; onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage activityFragmentMessage) {
        if(activityFragmentMessage.getMessage().equalsIgnoreCase("fund_transfer")){
            etNumber.setText("");
            etAmount.setText("");
            radioPrepaid.setText("Prepaid");
            // setChecked does not fire the click listener, so fundType is reset to "1" directly
            // below instead of through onClick.
            radioPrepaid.setChecked(true);
            fundType = "1";
            radioUtility.setText("Utility");
        }
    }
}
