/*
 * Runs the main screen. On creation it compares the installed version name with a version string
 * from the Play Store loader, and asks UpdateChecker for its dialog when the two differ. It then
 * loads the service fragment and side menu and requests balance and bank details through
 * UtilMethods. Afterwards the side menu calls displayView to swap frame2, and the drawer icon
 * toggles the sliding pane. CheckBalanceDownline renders a downline result from its JSON, and a
 * balanceUpdate bus message rewrites the toolbar balance from shared preferences. The role id
 * picks which options menu is inflated.
 */
package com.melvevia.firstchoicemultirecharge;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rampo.updatechecker.UpdateChecker;
import com.melvevia.firstchoicemultirecharge.BalanceCheck.dto.BalanceCheckResponse;
import com.melvevia.firstchoicemultirecharge.BalanceCheck.dto.ChildBalance;
import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.RechargeHistoryFragment;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.ServiceFragment;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.UserDayBookFragment;
import com.melvevia.firstchoicemultirecharge.Util.ActivityActivityMessage;
import com.melvevia.firstchoicemultirecharge.Util.ApplicationConstant;
import com.melvevia.firstchoicemultirecharge.Util.GlobalBus;
import com.melvevia.firstchoicemultirecharge.Util.GooglePlayStoreAppVersionNameLoader;
import com.melvevia.firstchoicemultirecharge.Util.UtilMethods;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the service screen in R.id.frame2 and the side menu in R.id.drawer inside a sliding pane.
 * From its start until it is destroyed it receives bus messages to refresh the toolbar balance.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Last fragment chosen by displayView. Positions without a case reuse it, so it must survive
     * between calls.
     */
    Fragment fragment = null;
    ImageView drawerIcon;
    SlidingPaneLayout layout;
    Toolbar toolbar;
    TextView title;

    /**
     * Full-screen translucent progress dialog. It is shown before network calls and handed to
     * UtilMethods with them so the request can close it.
     */
    CustomLoader loader;


    // Check app version

    private String version = "";
    /**
     * Filled by getVersionInfo. If the package lookup fails they stay empty and -1.
     */
    String versionName = "";
    int versionCode = -1;



    /**
     * Registers in onStart so bus messages posted from then on reach onFragmentActivityMessage,
     * until onDestroy unregisters. The isRegistered check keeps a second onStart from registering
     * twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onStart. Because unregistering waits for onDestroy, balance
        // updates still reach a stopped activity.
        GlobalBus.getBus().unregister(this);
    }

    /**
     * Set in getId during onCreate. Registration happens in onStart, which comes later, so it
     * exists before any bus message arrives.
     */
    TextView balance;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);




        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        drawerIcon = findViewById(R.id.drawerIcon);


        // getId builds a second loader. That later instance is the one BalanceRefresh,
        // UpdateOperator and the downline dialog show.
        loader= new CustomLoader(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);


        // Static value owned by GooglePlayStoreAppVersionNameLoader. If it is null or empty when
        // this activity is created, the update check below is skipped.
        version = GooglePlayStoreAppVersionNameLoader.newVersion;
        try {
            // Log.e rejects a null message, so the empty catch lets a null version continue to the
            // null check below.
            Log.e("versions", version);
        } catch (Exception e) {
        }

        // Must run before the comparison, because it fills versionName.
        getVersionInfo();

        // Plain string equality, not ordering. A store value of "1.2" against an installed "1.1"
        // shows the dialog, and so would "1.0", since any difference counts.
        if (version != null && version.length() > 0) {
            if (!version.equals(versionName)) {
                UpdateChecker checker = new UpdateChecker(MainActivity.this);
                checker.showDialog("New Version Available");

                UpdateChecker.start();
            }
        }


        // Builds the start fragments before getId looks up the toolbar views and the sliding pane.
        displayView(0,"");
        getId();
    }


    private void getVersionInfo() {
        try {
            // Looks up this app's own package with no extra flags, which is enough for versionName
            // and versionCode.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;

            Log.e("vers",versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    Bundle bundle;


    public void getId() {
        // Replaces the loader created in onCreate.
        loader= new CustomLoader(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);


        bundle = new Bundle();
        title = findViewById(R.id.title);
        title.setText("First Choice Multirecharge");

        balance = findViewById(R.id.balance);


        // Must be found before any drawerIcon tap, because onClick toggles this pane.
        layout = findViewById(R.id.sliding_pane_layout);
        // A transparent fade colour, so the content pane is not dimmed when the menu slides open.
        layout.setSliderFadeColor(Color.TRANSPARENT);

        setListners();

        // Both requests pass no loader, unlike BalanceRefresh, which passes one it has already
        // shown.
        UtilMethods.INSTANCE.BalanceCheck(MainActivity.this,null);
        UtilMethods.INSTANCE.BankDetail(MainActivity.this,null);
    }




    private void setListners() {
        drawerIcon.setOnClickListener(this);
    }


    /**
     * Positions 0, 1 and 4 (the user day book) assign fragment. Any other position leaves fragment
     * as the last call set it, and that instance is placed in frame2 again. Tag is only logged.
     */
    public void displayView(int position, String Tag) {

        Log.e("checkkk", Tag + "  position  " + position);
        switch (position) {
            case 0:
                fragment = new ServiceFragment();

                // Position 0 trace: a second ServiceFragment and the Slidemenu fill frame2 and the
                // drawer. The replace below then swaps in the ServiceFragment held in fragment,
                // with no back stack entry.
                setFragment(new ServiceFragment(), R.id.frame2);
                setFragment(new Slidemenu(), R.id.drawer);

                break;

            case 1:
                fragment = new RechargeHistoryFragment();

                // Position 1 trace: frame2 first gets a ServiceFragment off the back stack.
                // RechargeHistoryFragment then replaces it with a back entry, so back returns to
                // the service screen.
                setFragment(new ServiceFragment(), R.id.frame2);
                setFragment(new Slidemenu(), R.id.drawer);

                break;

            case 4:
                // Only frame2 changes here. The drawer keeps its existing menu.
                fragment = new UserDayBookFragment();
                break;

            default:
                break;
        }

        // fragment is null only when the very first call uses a position without a case. Once
        // displayView(0) has run from onCreate, this branch is never taken.
        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            // Fragment.toString includes the instance's identity hash. A newly created fragment
            // therefore matches no earlier entry, while a reused instance pops its old entry and
            // everything above it before being added again.
            fragmentManager.popBackStack(fragment.toString(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

            FragmentTransaction tx = fragmentManager.beginTransaction();
            Log.v("on calling fragment", fragment + "==" + fragment.toString());
            tx.replace(R.id.frame2, fragment);
            // The home screen (0) stays off the back stack, so back there leaves the app.
            if (position != 0) tx.addToBackStack(fragment.toString());
            tx.commit();
            // Only a request to the runtime, which may ignore it.
            System.gc();

        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }

    }

    /**
     * Replaces the content of container id with fragment. These start fragments are not put on
     * the back stack, so back never empties frame2 or the drawer.
     */
    private void setFragment(Fragment fragment, int id) {

        FragmentManager fragmentManager = getFragmentManager();
        // Each call passes a new instance, whose toString name is unique, so this pop normally
        // finds nothing to remove.
        fragmentManager.popBackStack(fragment.toString(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction tx = fragmentManager.beginTransaction();
        tx.replace(id, fragment);
        tx.commit();
        System.gc();


    }




    @Override
    public void onClick(View v) {
        // drawerIcon is the only view given this listener. A tap opens the pane if closed and
        // closes it if open.
        if (v == drawerIcon) {
            if (layout.isOpen()) {
                layout.closePane();
            } else {
                layout.openPane();
            }

        }
    }

    @Subscribe
    public void onFragmentActivityMessage(ActivityActivityMessage activityFragmentMessage) {

        Log.e("here", activityFragmentMessage.getMessage());


        // Matched case-insensitively, so "BalanceUpdate" also triggers the refresh. Other messages
        // are only logged.
        if (activityFragmentMessage.getMessage().equalsIgnoreCase("balanceUpdate")) {
            SharedPreferences prefs = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref,MODE_PRIVATE);
            String balanceResponse = prefs.getString(ApplicationConstant.INSTANCE.balancePref, null);
            // The sender is expected to have stored the balance JSON under balancePref before
            // posting. The parsed result is read without a null check.
            BalanceCheckResponse balanceCheckResponse = new Gson().fromJson(balanceResponse, BalanceCheckResponse.class);

            String prepaidWallet = balanceCheckResponse.getPrepaidWallet();
            // Rupee symbol, a space, then the wallet text, e.g. a wallet of 250.00 shows as the
            // symbol followed by " 250.00".
            balance.setText(getResources().getString(R.string.rupiya)+" " + prepaidWallet);

        }

    }






    /**
     * Builds a non-cancelable dialog asking for a downline mobile number. It closes only through
     * cancel or through the request that receives it.
     */
    public void downlineBalance(final Context context) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View InflateView = inflater.inflate(R.layout.downline_balance_check, null);
        final EditText downlineMobileNumber = InflateView.findViewById(R.id.downlineMobileNumber);
        final AppCompatButton okButton = InflateView.findViewById(R.id.okButton);
        final AppCompatButton cancelButton = InflateView.findViewById(R.id.cancelButton);

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setCancelable(false);
        dialog.setContentView(InflateView);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty input is sent, trimmed. Input of three spaces passes this length
                // check and is sent as an empty string.
                if (downlineMobileNumber.getText() != null && downlineMobileNumber.getText().length() > 0) {
                    if (UtilMethods.INSTANCE.isNetworkAvialable(MainActivity.this)) {
                        // The loader is made non-cancelable and passed along with the dialog, so
                        // the request is responsible for closing both.
                        loader.show();
                        loader.setCancelable(false);
                        loader.setCanceledOnTouchOutside(false);
                        UtilMethods.INSTANCE.CheckBalanceDownline(MainActivity.this, downlineMobileNumber.getText().toString().trim() ,dialog,"",loader);
                    } else {
                        UtilMethods.INSTANCE.dialogOk(MainActivity.this, getResources().getString(R.string.network_error_title),
                                getResources().getString(R.string.network_error_message), 2);
                    }

                } else {
                    downlineMobileNumber.setError("Please enter a valid mobile number !!");
                    downlineMobileNumber.requestFocus();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reuses the downline layout as a read-only result dialog. Cancel and the number field are
     * hidden, and OK only dismisses.
     */
    public void  CheckBalanceDownline(String response,Context context) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View InflateView = inflater.inflate(R.layout.downline_balance_check, null);
        final EditText downlineMobileNumber = InflateView.findViewById(R.id.downlineMobileNumber);
        final AppCompatTextView message = InflateView.findViewById(R.id.message);
        final AppCompatButton okButton = InflateView.findViewById(R.id.okButton);
        final AppCompatButton cancelButton = InflateView.findViewById(R.id.cancelButton);


        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setCancelable(false);
        dialog.setContentView(InflateView);


        BalanceCheckResponse balanceCheckResponse = new Gson().fromJson(response, BalanceCheckResponse.class);
        // Only the first child balance is shown. The response must contain at least one, or get(0)
        // throws.
        ChildBalance childBalance = balanceCheckResponse.getChildBalance().get(0);

        // For example: "Name : Asha", "Prepaid Balance : 100", "Utility Balance : 40" on three
        // lines.
        String msg="Name : "+childBalance.getName()+"\n"+"Prepaid Balance : "+childBalance.getPrepaidWallet()
        +"\n"+"Utility Balance : "+childBalance.getUtilityWallet();


        cancelButton.setVisibility(View.GONE);
        downlineMobileNumber.setVisibility(View.GONE);
        message.setText(""+msg);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * With a network, shows the loader and refreshes the balance. The new balance reaches the
     * toolbar through the balanceUpdate message handled above. Without a network, shows an error
     * dialog instead.
     */
    public void BalanceRefresh() {
        if (UtilMethods.INSTANCE.isNetworkAvialable(MainActivity.this)) {
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            UtilMethods.INSTANCE.BalanceCheck(MainActivity.this,loader);
        } else {
            UtilMethods.INSTANCE.dialogOk(MainActivity.this, getResources().getString(R.string.err_msg_network_title),
                    getResources().getString(R.string.err_msg_network), 2);
        }

    }

    /**
     * Same network check and loader handling as BalanceRefresh, but starts the operator update
     * request.
     */
    public void  UpdateOperator(){
        if (UtilMethods.INSTANCE.isNetworkAvialable(MainActivity.this)) {
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            UtilMethods.INSTANCE.startingOperatorService(MainActivity.this,loader);
        } else {
            UtilMethods.INSTANCE.dialogOk(MainActivity.this, getResources().getString(R.string.err_msg_network_title),
                    getResources().getString(R.string.err_msg_network), 2);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if (!UtilMethods.INSTANCE.getRoleId(MainActivity.this).equalsIgnoreCase("3")) {
            // Role id "3" gets the retailer menu and every other role the main menu. Items missing
            // from the inflated menu never reach onOptionsItemSelected.
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }else {
            getMenuInflater().inflate(R.menu.main_menu_retailer, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {
            BalanceRefresh();
            return true;
        }else if (id == R.id.action_update_operator){
            UpdateOperator();
            return  true;
        }else if (id == R.id.downlineBalance) {
            downlineBalance(MainActivity.this);

            return true;

        }

        // Anything not matched above, including Home/Up, falls to the framework default.
        return super.onOptionsItemSelected(item);
    }



}
