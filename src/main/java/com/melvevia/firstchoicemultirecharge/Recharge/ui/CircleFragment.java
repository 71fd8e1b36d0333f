/*
 * Dialog that lists circle names from a string resource and finds the operator's plan code by
 * matching this dialog's tag against a second resource. Both lookups read resource rows split on
 * commas. The code is found once, when the view is built, and the click handler then captures it.
 * The dialog listens on the event bus only while it is started.
 */
package com.melvevia.firstchoicemultirecharge.Recharge.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Util.FragmentActivityMessage;
import com.melvevia.firstchoicemultirecharge.Util.GlobalBus;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * Lists the circles for the operator named by this dialog's tag. A pick goes to
 * RechargeActivity.CircleClick with the plan circle code and the operator's plan code; its
 * "setCircle" message closes this dialog.
 */
public class CircleFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Select Circle");
        // Each circles row needs at least two comma-separated parts; only the first is listed, and
        // the second is passed on a pick.
        final String[] circles = getResources().getStringArray(R.array.circles);
        ArrayList<String> names = new ArrayList<>();
        for (String circle : circles) {
            // Names are added in resource order, so a list position is also an index into circles.
            names.add(circle.split(",")[0]);
        }
        // the operator's plan code, from the number series rows that name it
        String opRefOp = "";
        for (String series : getResources().getStringArray(R.array.number_series)) {
            String[] parts = series.split(",");
            // Rows need at least four comma-separated parts; part 1 is compared with the tag,
            // ignoring case, and part 3 is taken. When several rows match, the last one wins; with
            // a null tag or no match, the code stays empty.
            if (parts[1].equalsIgnoreCase(getTag())) {
                opRefOp = parts[3];
            }
        }
        // Copied to a final local so the anonymous listener can capture it.
        final String OpRefOp = opRefOp;
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is split again so that the name and code come from the same
                // circles entry as the row shown.
                String[] circle = circles[position].split(",");
                ((RechargeActivity) getActivity()).CircleClick(circle[0], circle[1], OpRefOp);
            }
        });
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so setCircle is handled only while the
        // dialog is showing.
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        GlobalBus.getBus().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onFragmentActivityMessage(FragmentActivityMessage message) {
        if (message.getFrom().equalsIgnoreCase("setCircle")) {
            dismiss();
        }
    }
}
