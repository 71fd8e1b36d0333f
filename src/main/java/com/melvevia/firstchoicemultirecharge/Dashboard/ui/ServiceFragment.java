/*
 * Acts as a service menu whose tiles open recharge, ledger, registration, member-list and history
 * screens or request a fund transfer statement. onCreateView inflates the layout, and GetId binds
 * every tile, attaches this fragment as their click listener, then runs Visibility, which starts a
 * balance check and shows or hides tiles by role. While subscribed on GlobalBus, the fragment
 * fills the news text from a "news" message and rereads the stored balance on a "balanceUpdate"
 * message. onClick compares the tapped view against each tile field in turn.
 */
package com.melvevia.firstchoicemultirecharge.Dashboard.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melvevia.firstchoicemultirecharge.BalanceCheck.dto.BalanceCheckResponse;
import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.LedgerReport.ui.LedgerActivity;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Recharge.ui.RechargeActivity;
import com.melvevia.firstchoicemultirecharge.RechargeReport.ui.RechargeHistorySpSp;
import com.melvevia.firstchoicemultirecharge.Register.ui.RegisterScreen;
import com.melvevia.firstchoicemultirecharge.Userlist.ui.DisMemberList;
import com.melvevia.firstchoicemultirecharge.Util.ActivityActivityMessage;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;
import com.melvevia.firstchoicemultirecharge.Util.FragmentActivityMessage;
import com.melvevia.firstchoicemultirecharge.Util.GlobalBus;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServiceFragment extends Fragment implements View.OnClickListener {

    /**
     * Each layout is a tap target; onClick tells them apart by reference, so every field must be
     * bound in GetId before SetListeners runs.
     */
    LinearLayout prepaid, postpaid, data_post, dth, landline, electricity, gas, insurance, report, rec_report, payment, rechargeresp, dispute_rep, trans_report, createUser, fund_transfer, fund_transfer_report;
    LinearLayout createlayout;

    /**
     * Shows the latest news text delivered by a "news" bus message.
     */
    TextView getnews;
    /**
     * Loader for the fund transfer statement request; Visibility builds its own separate loader
     * for the balance check.
     */
    CustomLoader loader;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        GetId(view);
        return view;
    }

    private void GetId(View view) {
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        prepaid = view.findViewById(R.id.prepaid);
        createUser = view.findViewById(R.id.createUser);
        createlayout = view.findViewById(R.id.createlayout);
        fund_transfer_report = view.findViewById(R.id.fund_transfer_report);
        getnews = view.findViewById(R.id.news);
        postpaid = view.findViewById(R.id.postpaid);
        data_post = view.findViewById(R.id.data_post);
        dth = view.findViewById(R.id.dth);
        dth = view.findViewById(R.id.dth);
        landline = view.findViewById(R.id.landline);
        electricity = view.findViewById(R.id.electricity);
        gas = view.findViewById(R.id.gas);
        insurance = view.findViewById(R.id.insurance);
        fund_transfer = view.findViewById(R.id.fund_transfer);
        report = view.findViewById(R.id.report);
        trans_report = view.findViewById(R.id.trans_report);
        rec_report = view.findViewById(R.id.rec_report);
        dispute_rep = view.findViewById(R.id.dispute_rep);
        payment = view.findViewById(R.id.payment);
        rechargeresp = view.findViewById(R.id.rechargeresp);
        // Listeners go on all tiles regardless of role; Visibility then decides which
        // role-dependent tiles are shown.
        SetListeners();
        Visibility();
    }

    /**
     * Shows a fresh non-cancellable loader and passes it to BalanceCheck, then sets tile
     * visibility from the stored role id; the visibility choice does not depend on the balance
     * result.
     */
    private void Visibility() {
        CustomLoader loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();
        loader.setCancelable(false);
        loader.setCanceledOnTouchOutside(false);
        UtilMethods.INSTANCE.BalanceCheck(getActivity(), loader);
        // Role "3" makes the fund transfer, create user and transfer report tiles INVISIBLE,
        // keeping their space, and removes createlayout with GONE; every other role id shows all
        // four.
        if (!UtilMethods.INSTANCE.getRoleId(getActivity()).equalsIgnoreCase("3")) {
            fund_transfer.setVisibility(View.VISIBLE);
            createUser.setVisibility(View.VISIBLE);
            createlayout.setVisibility(View.VISIBLE);
            fund_transfer_report.setVisibility(View.VISIBLE);

        } else {
            fund_transfer.setVisibility(View.INVISIBLE);
            createUser.setVisibility(View.INVISIBLE);
            fund_transfer_report.setVisibility(View.INVISIBLE);
            createlayout.setVisibility(View.GONE);
        }

    }


    private void SetListeners() {
        prepaid.setOnClickListener(this);
        createUser.setOnClickListener(this);
        postpaid.setOnClickListener(this);
        data_post.setOnClickListener(this);
        dth.setOnClickListener(this);
        landline.setOnClickListener(this);
        electricity.setOnClickListener(this);
        gas.setOnClickListener(this);
        insurance.setOnClickListener(this);
        trans_report.setOnClickListener(this);
        report.setOnClickListener(this);
        rec_report.setOnClickListener(this);
        dispute_rep.setOnClickListener(this);
        payment.setOnClickListener(this);
        fund_transfer.setOnClickListener(this);
        rechargeresp.setOnClickListener(this);
        fund_transfer_report.setOnClickListener(this);
    }


    /**
     * Acts only on messages whose from value equals "news", ignoring case; other senders change
     * nothing.
     */
    @Subscribe
    public void onFragmentActivityMessage(FragmentActivityMessage activityFragmentMessage) {
        if (activityFragmentMessage.getFrom().equalsIgnoreCase("news")) {
            // The Java literal "\\r\\n" matches a literal backslash-r-backslash-n text sequence,
            // not a real line break, so escaped text "Sale\r\nToday" displays as "SaleToday" while
            // actual newlines remain.
            getnews.setText("" + activityFragmentMessage.getMessage().replace("\\r\\n", ""));
        }
    }

    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage activityFragmentMessage) {
        // Only the "balanceUpdate" message, compared ignoring case, triggers SetBalance.
        if (activityFragmentMessage.getMessage().equalsIgnoreCase("balanceUpdate")) {
            SetBalance();
        }
    }

    /**
     * Reads the balance JSON stored under balancePref in the prefNamePref preferences, parses it
     * with Gson into a BalanceCheckResponse, then reads its prepaid and utility wallet values.
     */
    public void SetBalance() {
        SharedPreferences myPreferences
                = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref,
                Context.MODE_PRIVATE);
        String balanceResponse = myPreferences.getString(ApplicationConstant.INSTANCE.balancePref, null);
        BalanceCheckResponse balanceCheckResponse = new Gson().fromJson(balanceResponse, BalanceCheckResponse.class);
        balanceCheckResponse.getPrepaidWallet();
        balanceCheckResponse.getUtilityWallet();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers on GlobalBus only when EventBus.getDefault() does not already list this
        // fragment; onDestroyView is where the subscription ends.
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The messages touch this view's widgets; onStart registers again when a new view shows.
        GlobalBus.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Each tile is checked with its own if; the recharge tiles all open RechargeActivity and
        // differ only in the "from" extra, one of Prepaid, Postpaid, DTH, Electricity, Landline or
        // Gas.
        if (v == prepaid) {
            Intent i = new Intent(getActivity(), RechargeActivity.class);
            i.putExtra("from", "Prepaid");
            startActivity(i);
        }
        if (v == createUser) {
            Intent createIntent = new Intent(getActivity(), RegisterScreen.class);
            startActivity(createIntent);
        }
        if (v == postpaid) {
            Intent i = new Intent(getActivity(), RechargeActivity.class);
            i.putExtra("from", "Postpaid");
            startActivity(i);
        }
        // The data_post tile leads to LedgerActivity with no extras.
        if (v == data_post) {
            Intent i = new Intent(getActivity(), LedgerActivity.class);
            startActivity(i);
        }
        if (v == dth) {
            Intent i = new Intent(getActivity(), RechargeActivity.class);
            i.putExtra("from", "DTH");
            startActivity(i);
        }
        // The statement request needs a network: it then shows the shared non-cancellable loader
        // and calls FundTransferStatement with three empty strings, otherwise dialogOk reports the
        // network error.
        if(v==fund_transfer_report){
            if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                UtilMethods.INSTANCE.FundTransferStatement(getActivity(),"","","",loader);
            }else{
                UtilMethods.INSTANCE.dialogOk(getActivity(),getResources().getString(R.string.network_error_title),
                        getResources().getString(R.string.network_error_message),2);
            }
        }
        if (v == electricity) {
            Intent i = new Intent(getActivity(), RechargeActivity.class);
            i.putExtra("from", "Electricity");
            startActivity(i);
        }
        if (v == landline) {
            Intent i = new Intent(getActivity(), RechargeActivity.class);
            i.putExtra("from", "Landline");
            startActivity(i);
        }
        if (v == gas) {
            Intent i = new Intent(getActivity(), RechargeActivity.class);
            i.putExtra("from", "Gas");
            startActivity(i);
        }
        // Insurance and report only show a short "Coming Soon" toast and start nothing.
        if (v == insurance) {
            Toast.makeText(getActivity(), "Coming Soon....!!!", Toast.LENGTH_SHORT).show();
        }
        if (v == report) {
            Toast.makeText(getActivity(), "Coming Soon....!!!", Toast.LENGTH_SHORT).show();
        }
        // fund_transfer opens DisMemberList and rechargeresp opens RechargeHistorySpSp, both
        // without extras.
        if (v == fund_transfer) {
            Intent i = new Intent(getActivity(), DisMemberList.class);
            startActivity(i);
        }
        if (v == rechargeresp) {
            Intent i = new Intent(getActivity(), RechargeHistorySpSp.class);
            startActivity(i);
        }
    }

}
