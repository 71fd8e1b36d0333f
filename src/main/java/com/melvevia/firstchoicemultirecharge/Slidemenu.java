/*
 * Builds the side menu shown in MainActivity's drawer container. onCreateView inflates the
 * sidemenu layout, getId finds every entry, gives each the same home icon and reaches the
 * activity's sliding pane, then setListners routes all taps to onClick. Every tap first toggles
 * that pane, which closes it while the menu is open. Most entries then start another screen with
 * an Intent. UserDaybook and fundtransfer instead ask the hosting MainActivity to swap its
 * content, and logout confirms in a dialog before calling UtilMethods.logout.
 */
package com.melvevia.firstchoicemultirecharge;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melvevia.firstchoicemultirecharge.Dashboard.ui.CommissionFragment;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.FundReportFragment;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.ProfileFragment;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.SupportFragment;
import com.melvevia.firstchoicemultirecharge.LedgerReport.ui.LedgerActivity;
import com.melvevia.firstchoicemultirecharge.RechargeReport.ui.RechargeHistorySpSp;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

public class Slidemenu extends Fragment implements View.OnClickListener {

    static {
        // Runs once when the class loads, before any instance builds its icons. It turns on
        // AppCompat's loading of vector drawables from resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Menu entries, all assigned in getId. onClick tells them apart by reference comparison.
     */
    TextView home_back, logout, rechargeReport, BalanceEnquiry, fundtransfer, DisputeReport,
            fundRecReport, UserDaybook, commitionslab, LedgerReport, profile, Support;
    /**
     * Belongs to the host activity's layout, not to this fragment's view.
     */
    SlidingPaneLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.sidemenu, container, false);
        getId(v);
        return v;
    }

    private void getId(View v) {
        rechargeReport = v.findViewById(R.id.rechargeReport);
        // Looked up on the activity, because the sliding pane is outside this fragment's view.
        // This needs the fragment to be attached, which holds during onCreateView.
        layout = getActivity().findViewById(R.id.sliding_pane_layout);
        home_back = v.findViewById(R.id.home_back);
        // Every entry gets the same drawable in the left position, at its intrinsic size.
        home_back.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        rechargeReport.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        fundRecReport = v.findViewById(R.id.fundRecReport);
        fundRecReport.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        UserDaybook = v.findViewById(R.id.UserDaybook);
        UserDaybook.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        BalanceEnquiry = v.findViewById(R.id.BalanceEnquiry);
        BalanceEnquiry.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        commitionslab = v.findViewById(R.id.commitionslab);
        commitionslab.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        fundtransfer = v.findViewById(R.id.fundtransfer);
        fundtransfer.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        DisputeReport = v.findViewById(R.id.DisputeReport);
        DisputeReport.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        LedgerReport = v.findViewById(R.id.LedgerReport);
        LedgerReport.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        profile = v.findViewById(R.id.profile);
        profile.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        Support = v.findViewById(R.id.Support);
        Support.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        logout = v.findViewById(R.id.logout);
        logout.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_home), null, null, null);
        // Runs only after every field is assigned, because setListners dereferences all twelve.
        setListners();
    }

    private void setListners() {
        rechargeReport.setOnClickListener(this);
        fundRecReport.setOnClickListener(this);
        UserDaybook.setOnClickListener(this);
        BalanceEnquiry.setOnClickListener(this);
        commitionslab.setOnClickListener(this);
        fundtransfer.setOnClickListener(this);
        DisputeReport.setOnClickListener(this);
        LedgerReport.setOnClickListener(this);
        profile.setOnClickListener(this);
        Support.setOnClickListener(this);
        logout.setOnClickListener(this);
        home_back.setOnClickListener(this);

        // Whatever the role id, fundtransfer ends up GONE.
        if (UtilMethods.INSTANCE.getRoleId(getActivity()).equalsIgnoreCase("4") || UtilMethods.INSTANCE.getRoleId(getActivity()).equalsIgnoreCase("8")) {
            fundtransfer.setVisibility(View.GONE);
        } else {
            fundtransfer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        if (view == home_back) {

            // The toggle shared by every entry. A tap made from the open menu closes the pane.
            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }


            // Starts MainActivity again through a plain Intent with no flags.
            Intent i = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(i);

        }

        if (view == rechargeReport) {

            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }


            // This entry and those below it open the class named in each Intent through the host
            // activity.
            Intent i = new Intent(getActivity(), RechargeHistorySpSp.class);
            getActivity().startActivity(i);

        }
        if (view == fundRecReport) {
            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }
            Intent i = new Intent(getActivity(), FundReportFragment.class);
            getActivity().startActivity(i);


        }
        if (view == commitionslab) {
            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }
            Intent i = new Intent(getActivity(), CommissionFragment.class);
            getActivity().startActivity(i);

        }
        if (view == DisputeReport) {
            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }
            // DisputeReport opens the same class as Support.
            Intent i = new Intent(getActivity(), SupportFragment.class);
            getActivity().startActivity(i);


        }
        if (view == LedgerReport) {
            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }
            Intent i = new Intent(getActivity(), LedgerActivity.class);
            getActivity().startActivity(i);

        }
        if (view == profile) {
            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }
            Intent i = new Intent(getActivity(), ProfileFragment.class);
            getActivity().startActivity(i);

        }
        if (view == Support) {
            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }
            Intent i = new Intent(getActivity(), SupportFragment.class);
            getActivity().startActivity(i);

        }



        // MainActivity.displayView shows UserDayBookFragment for 4. Position 6 assigns nothing and
        // re-shows whichever fragment it last set.
        if (view == UserDaybook) {
            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }
            ((MainActivity) getActivity()).displayView(4, "UserDaybook");
        }

        if (view == fundtransfer) {
            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }
            ((MainActivity) getActivity()).displayView(6, "FundTransfer");
        }
        if (view == logout) {
            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }
            // The dialog changes state in place instead of opening new ones. Cancel turns it into
            // an error notice, and confirm turns it into a success notice. Logout happens only
            // when OK is pressed on the success state.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setCancelText("No,cancel!")
                    .setConfirmText("Yes,logout!")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Both listeners are cleared, so OK on this error state just closes
                            // the dialog by the library's default.
                            sDialog.setTitleText("Cancelled!")
                                    .setConfirmText("OK")
                                    .showCancelButton(false)
                                    .setCancelClickListener(null)
                                    .setConfirmClickListener(null)
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            // reuse previous dialog instance, keep widget user state, reset them if you need
                            sDialog.setTitleText("Logout Successfully!")
                                    .setConfirmText("OK")
                                    .showCancelButton(false)
                                    .setCancelClickListener(null)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Logout runs before the dismiss. It uses getActivity,
                                            // so the fragment must still be attached when OK is
                                            // pressed.
                                            UtilMethods.INSTANCE.logout(getActivity());
                                            sDialog.dismiss();
                                        }
                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    })
                    .show();


        }
    }


    /**
     * Replaces the content of container id and adds a back stack entry named by
     * fragment.toString(), using this fragment's own FragmentManager.
     */
    private void setFragment(Fragment fragment, int id) {

        FragmentManager fragmentManager = getFragmentManager();
        // Pops any earlier entry with this fragment's toString name, including it. That name
        // carries the instance hash, so only the same instance matches.
        fragmentManager.popBackStack(fragment.toString(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction tx = fragmentManager.beginTransaction();
        // Unlike MainActivity.setFragment, this one adds a back stack entry, so back undoes the
        // replace.
        tx.replace(id, fragment)
                .addToBackStack(fragment.toString());
        tx.commit();
        // Only a request to the runtime, which may ignore it.
        System.gc();


    }

}
