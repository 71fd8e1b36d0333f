/*
 * Dialog that reads the operator list cached in the shared preferences, keeps only the operators
 * for RechargeActivity.mobileFrom, and shows their names. The operators list and the names list
 * share order, so a tapped position picks the matching Operator. All of its fields are then passed
 * to the host. The dialog listens on the event bus only while it is started, which is when its
 * close message can arrive. An empty list is shown when nothing is cached.
 */
package com.melvevia.firstchoicemultirecharge.Opetaror.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melvevia.firstchoicemultirecharge.Recharge.ui.RechargeActivity;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;
import com.melvevia.firstchoicemultirecharge.Util.FragmentActivityMessage;
import com.melvevia.firstchoicemultirecharge.Util.GlobalBus;
import com.melvevia.firstchoicemultirecharge.Util.dto.Operator;
import com.melvevia.firstchoicemultirecharge.Util.dto.OperatorList;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * Lists the stored operators of the recharge screen's service type. A pick goes to
 * RechargeActivity.ItemClick, whose "setValue" message closes this dialog.
 */
public class OperatorFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Select Operator");
        // null when no operator list was ever stored under operatorListPref.
        String response = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE)
                .getString(ApplicationConstant.INSTANCE.operatorListPref, null);
        // Gson returns null for null input, which the next line turns into an empty list rather
        // than a failure.
        OperatorList operatorList = new Gson().fromJson(response, OperatorList.class);
        // The host's static mobileFrom picks the service type, so it must be set before this
        // dialog opens.
        final ArrayList<Operator> operators = operatorList != null ? operatorList.getOperators(RechargeActivity.mobileFrom) : new ArrayList<Operator>();
        ArrayList<String> names = new ArrayList<>();
        for (Operator op : operators) {
            // Names are added in the same order as operators, so a list position indexes both.
            names.add(op.getOPNAME());
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host activity must be a RechargeActivity, or the cast below throws on the
                // first tap.
                Operator op = operators.get(position);
                ((RechargeActivity) getActivity()).ItemClick(op.getOPNAME(), op.getOPID(), op.getIOPNAME(), op.getPARAM1(),
                        op.getPARAM2(), op.getPARAM3(), op.getPARAM4(), op.getVIEWBILL(), op.getBILLOPID());
            }
        });
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so the close message is handled only while
        // the dialog is showing.
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        GlobalBus.getBus().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onFragmentActivityMessage(FragmentActivityMessage message) {
        // Any message named setValue, in any letter case, closes the dialog; other names are
        // ignored.
        if (message.getFrom().equalsIgnoreCase("setValue")) {
            dismiss();
        }
    }
}
