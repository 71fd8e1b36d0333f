/*
 * Sends a debit request for the member named in the starting intent, against the wallet chosen by
 * two radio buttons. onCreate sets the layout, calls getIds to set up the toolbar, loader and
 * fields and to attach listeners, then adds the phone and rupee icons. Radio taps set fundType,
 * and the debit button validates both fields and, with a network, shows the loader and calls
 * FundDebit with the shown number, the amount and fundType. While registered on GlobalBus, the
 * activity resets the form on a "fund_transfer" message.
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

public class WalletDebit extends AppCompatActivity implements View.OnClickListener {
    private EditText etAmount;
    private Button btFundTransfer;
    private Toolbar toolBar;
    private TextView etNumber;
    CustomLoader loader;
    RadioButton radioPrepaid, radioUtility;

    /**
     * Wallet code sent to FundDebit: "1" after a prepaid tap and "2" after a utility tap; it
     * starts as "1", the same value a prepaid tap sets.
     */
    String fundType = "1";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer);
        getIds();
        etNumber.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.ic_phone_andro), null, null, null);
        etAmount.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.ic_rupee_indian), null, null, null);
    }

    public void getIds() {
        // getIntent().getExtras() must be non-null and should hold "dis_name"; that value is shown
        // in etNumber and becomes the number sent with the debit.
        String dis_name = getIntent().getExtras().getString("dis_name");
        toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("Debit Money");
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back_icon);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Created once here and reused for every debit request.
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        radioPrepaid = findViewById(R.id.radio_prepaid);
        radioUtility = findViewById(R.id.radio_utility);
        etNumber = findViewById(R.id.et_number);
        etNumber.setText(dis_name);
        etAmount = findViewById(R.id.et_amount);
        btFundTransfer = findViewById(R.id.bt_fund_transfer);
        btFundTransfer.setText(" Debit Money");
        radioPrepaid.setText("Prepaid ");
        radioUtility.setText("Utility ");
        setListners();
    }

    public void setListners() {
        btFundTransfer.setOnClickListener(this);
        radioPrepaid.setOnClickListener(this);
        radioUtility.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btFundTransfer) {
            if (validationForm("") == 0) {
                if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
                    // Non-cancellable so neither a tap outside nor a back press can dismiss it
                    // while FundDebit works.
                    loader.show();
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);
                    // Number and amount are passed as raw text, with fundType as last picked.
                    UtilMethods.INSTANCE.FundDebit(this, etNumber.getText().toString(), etAmount.getText().toString(), fundType, loader);
                } else {
                    UtilMethods.INSTANCE.NetworkError(this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
                }
            }
        }
        // setChecked does not call onClick, so the "fund_transfer" reset sets fundType itself.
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
     * Counts failed checks, 0 meaning valid; only blankness after trim is tested, so an amount
     * like "12a" passes unparsed to FundDebit, and when both fields fail focus ends on etAmount.
     */
    private int validationForm(String amount) {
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
        // Registers on GlobalBus only when EventBus.getDefault() does not already hold this
        // activity; the subscription lasts until onDestroy, so messages also arrive while the
        // activity is stopped.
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
        // A "fund_transfer" message clears both fields and checks radioPrepaid, with fundType to
        // match, so the form is ready for another debit.
        if (activityFragmentMessage.getMessage().equalsIgnoreCase("fund_transfer")) {
            etNumber.setText("");
            etAmount.setText("");
            radioPrepaid.setText("Prepaid");
            radioPrepaid.setChecked(true);
            fundType = "1";
            radioUtility.setText("Utility");
        }
    }
}
