/*
 * Fragment that starts a recharge report request when its view is built and draws the report when
 * a matching bus message arrives. It subscribes to the bus from view creation to view teardown.
 * The layout is kept in a field so that the subscriber can render into it.
 */
package com.melvevia.firstchoicemultirecharge.Dashboard.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.FragmentActivityMessage;
import com.melvevia.firstchoicemultirecharge.Util.GlobalBus;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

import org.greenrobot.eventbus.Subscribe;

/**
 * The member's recharges, newest first; the report arrives as a "rechargeReport" message.
 */
public class RechargeHistoryFragment extends Fragment {

    /**
     * Kept so the subscriber renders into this fragment's own layout rather than the host
     * activity's decor view.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        // Registering before the request is sent means the subscriber is already listening when
        // the reply message is posted.
        GlobalBus.getBus().register(this);
        CustomLoader loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();
        UtilMethods.INSTANCE.RechargeReport(getActivity(), loader);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering with the view stops the bus from calling into a fragment whose view field
        // points at a discarded layout.
        GlobalBus.getBus().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onFragmentActivityMessage(FragmentActivityMessage message) {
        // Other messages of this type are ignored; the sender name is matched without regard to
        // letter case.
        if (message.getFrom().equalsIgnoreCase("rechargeReport")) {
            JsonObject answer = new Gson().fromJson(message.getMessage(), JsonObject.class);
            // The message body is JSON text, parsed again for every matching message, and these
            // five keys are read from each entry.
            UtilMethods.INSTANCE.showList(view, answer, "Number", "Operator", "Amount", "Status", "Date");
        }
    }
}
