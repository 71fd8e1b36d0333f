/*
 * All backend traffic shares one cached Retrofit client and one request shape: a form-encoded POST
 * to api/{name} answered as JSON. Calls must come in order. Login stores the KeyId that fields()
 * attaches to every later request, and KeyUpdate stores the RegKey the recharge sends. Success is
 * decided only by STATUS equal to "1". Anything else, including a missing body or a failed
 * connection, ends in an error dialog and never reaches the caller's Answer. Follow-up work chains
 * from answers, such as a recharge or fund move triggering BalanceCheck, which then posts bus
 * messages.
 */
package com.melvevia.firstchoicemultirecharge.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvevia.firstchoicemultirecharge.BrowsePlan.ui.BrowsePlanScreen;
import com.melvevia.firstchoicemultirecharge.CustomLoader.CustomLoader;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.CommissionFragment;
import com.melvevia.firstchoicemultirecharge.Dashboard.ui.FundReportFragment;
import com.melvevia.firstchoicemultirecharge.LedgerReport.ui.LedgerActivity;
import com.melvevia.firstchoicemultirecharge.Login.ui.LoginActivity;
import com.melvevia.firstchoicemultirecharge.MainActivity;
import com.melvevia.firstchoicemultirecharge.R;
import com.melvevia.firstchoicemultirecharge.Userlist.ui.DisMemberList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Does every backend request. Each takes the screen's context and its loader (or null), dismisses
 * the loader when the answer comes, and hands the answer on to the screen, to a GlobalBus message,
 * to the shared preferences, or to a dialog. Answers arrive on the main thread.
 */
public enum UtilMethods {
    INSTANCE;

    /**
     * The request name fills the path and the map is sent as form fields, so post("balance",
     * {KeyId}) goes to baseUrl + "api/balance".
     */
    interface Api {
        @FormUrlEncoded
        @POST("api/{name}")
        Call<JsonObject> post(@Path("name") String name, @FieldMap Map<String, String> fields);
    }

    /** What a screen does with an answer whose STATUS is "1"; a refusal shows its MESSAGE. */
    interface Answer {
        /**
         * Runs on the main thread, after the loader was dismissed, and only for an answer whose
         * STATUS is "1".
         */
        void done(JsonObject answer);
    }

    /**
     * Cached client and the base URL it was built for; both are read and written only inside the
     * synchronized api().
     */
    private Api api;
    private String apiUrl;

    private synchronized Api api() {
        // Rebuilt when nothing is cached or baseUrl was reassigned since, so a new URL takes
        // effect on the next request without restarting.
        if (api == null || !ApplicationConstant.INSTANCE.baseUrl.equals(apiUrl)) {
            apiUrl = ApplicationConstant.INSTANCE.baseUrl;
            // Callbacks are posted to the main looper, so Answer code can touch views and show
            // dialogs; under Robolectric that looper must be idled for them to arrive.
            final Handler main = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder().baseUrl(apiUrl)
                    .callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(Api.class);
        }
        return api;
    }

    /**
     * Enqueues and returns at once. Both outcomes dismiss the loader before anything else, so it
     * never stays up after an answer or a failure.
     */
    private void post(final Context context, final CustomLoader loader, String name, Map<String, String> fields, final Answer answer) {
        api().post(name, fields).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dismiss(loader);
                JsonObject body = response.body();
                // Retrofit leaves body() null for a non-2xx response, which shows "Server error"
                // with the HTTP code; a 2xx answer without STATUS "1" shows its MESSAGE, or an
                // empty text when MESSAGE is missing.
                if (body != null && "1".equals(text(body, "STATUS"))) {
                    answer.done(body);
                } else {
                    dialogOk(context, "Failed", body != null ? text(body, "MESSAGE") : "Server error " + response.code(), 2);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismiss(loader);
                // Retrofit calls this for transport errors and for a body its converter cannot
                // parse; either way the user sees the generic network error strings.
                NetworkError(context, context.getString(R.string.network_error_title), context.getString(R.string.network_error_message));
            }
        });
    }

    /**
     * Accepts null so background requests such as StoreVersion, KeyUpdate and follow-up balance
     * checks can run without a loader.
     */
    private void dismiss(CustomLoader loader) {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    /** A field of an answer as text, "" where it is missing. */
    public String text(JsonObject object, String key) {
        JsonElement e = object.get(key);
        // A missing key and a JSON null both give "", so callers need no null checks; other
        // primitives come back as their text form.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * Builds the form from the stored KeyId plus alternating key/value arguments, and turns null
     * values into "". The argument count must be even, or kv[i + 1] runs past the array. A pair
     * keyed "KeyId" would replace the stored one; for example, fields(ctx, "Mobile", "9000000002")
     * gives {KeyId: stored, Mobile: "9000000002"}.
     */
    private Map<String, String> fields(Context context, String... kv) {
        Map<String, String> map = new HashMap<>();
        map.put("KeyId", getKeyId(context));
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1] != null ? kv[i + 1] : "");
        }
        return map;
    }

    private SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The session file, which Login fills, KeyUpdate adds to, and logout clears.
     */
    private SharedPreferences login(Context context) {
        return prefs(context, ApplicationConstant.INSTANCE.prefNameLoginPref);
    }

    /**
     * apply() writes to disk in the background but updates the in-memory preferences at once, so a
     * read right after sees the new value.
     */
    private void save(Context context, String key, String value) {
        prefs(context, ApplicationConstant.INSTANCE.prefNamePref).edit().putString(key, value).apply();
    }

    /**
     * A missing ConnectivityManager and no active network both count as offline.
     */
    public boolean isNetworkAvialable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** Type 1 shows success, 2 an error, anything else a warning. */
    public void dialogOk(Context context, String title, String message, int type) {
        int alertType = type == 1 ? SweetAlertDialog.SUCCESS_TYPE : type == 2 ? SweetAlertDialog.ERROR_TYPE : SweetAlertDialog.WARNING_TYPE;
        new SweetAlertDialog(context, alertType).setTitleText(title).setContentText(message).show();
    }

    public void NetworkError(Context context, String title, String message) {
        dialogOk(context, title, message, 2);
    }

    /**
     * Returns "" when nobody is signed in, because logout clears the session file.
     */
    public String getRoleId(Context context) {
        return login(context).getString(ApplicationConstant.INSTANCE.RoleIdPref, "");
    }

    public String getKeyId(Context context) {
        return login(context).getString(ApplicationConstant.INSTANCE.KeyIdPref, "");
    }

    /**
     * Returns null rather than "" when unset; Login removes the key, so each session needs a
     * KeyUpdate answer before a recharge sends a real key, and fields() sends a null as "".
     */
    public String getRegKey(Context context) {
        return login(context).getString(ApplicationConstant.INSTANCE.regKeyPref, null);
    }

    /** Signs in; the answer (role id, key id, name, mobile) is stored, then MainActivity opens. */
    public void Login(final Activity context, String mobile, String password, CustomLoader loader) {
        // Built by hand instead of with fields(), because no KeyId exists before signing in.
        Map<String, String> map = new HashMap<>();
        map.put("Mobile", mobile);
        map.put("Password", password);
        post(context, loader, "login", map, new Answer() {
            @Override
            public void done(JsonObject answer) {
                ApplicationConstant c = ApplicationConstant.INSTANCE;
                // Stores the new session and drops any RegKey left from an earlier one.
                login(context).edit().putString(c.RoleIdPref, text(answer, "RoleId")).putString(c.KeyIdPref, text(answer, "KeyId"))
                        .putString(c.NamePref, text(answer, "Name")).putString(c.MobilePref, text(answer, "Mobile")).remove(c.regKeyPref).apply();
                // Runs right after the apply(), whose in-memory update lets fields() read the new
                // KeyId; a null loader keeps the fetch silent.
                startingOperatorService(context, null);
                context.startActivity(new Intent(context, MainActivity.class));
                // Finishing takes the login screen off the back stack, so back from MainActivity
                // does not return to it.
                context.finish();
            }
        });
    }

    public void StoreVersion(Context context) {
        // Sends no KeyId and uses no loader, but a refusal still shows a "Failed" dialog.
        post(context, null, "appVersion", new HashMap<String, String>(), new Answer() {
            @Override
            public void done(JsonObject answer) {
                GooglePlayStoreAppVersionNameLoader.newVersion = text(answer, "VersionName");
            }
        });
    }

    public void logout(Context context) {
        // Clears both the session and the cached answers, so the next user starts with no stored
        // balance, operators or bank detail.
        login(context).edit().clear().apply();
        prefs(context, ApplicationConstant.INSTANCE.prefNamePref).edit().clear().apply();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TASK removes every screen in
        // the task, so back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Stores the balance under balancePref, then posts "balanceUpdate" and the news line. */
    public void BalanceCheck(final Context context, CustomLoader loader) {
        post(context, loader, "balance", fields(context), new Answer() {
            @Override
            public void done(JsonObject answer) {
                // The whole answer is stored as JSON text; readers parse it from the preference.
                save(context, ApplicationConstant.INSTANCE.balancePref, answer.toString());
                // Posted after the save, so a subscriber that reads balancePref on this message
                // sees the new value.
                GlobalBus.getBus().post(new ActivityActivityMessage("balanceUpdate", ""));
                // A missing news field posts an empty line.
                GlobalBus.getBus().post(new FragmentActivityMessage(text(answer, "news"), "news"));
            }
        });
    }

    public void BankDetail(final Context context, CustomLoader loader) {
        post(context, loader, "bankDetail", fields(context), new Answer() {
            @Override
            public void done(JsonObject answer) {
                save(context, ApplicationConstant.INSTANCE.bankDetailPref, answer.toString());
            }
        });
    }

    public void startingOperatorService(final Context context, final CustomLoader loader) {
        post(context, loader, "operators", fields(context), new Answer() {
            @Override
            public void done(JsonObject answer) {
                save(context, ApplicationConstant.INSTANCE.operatorListPref, answer.toString());
                // A toast appears only when a loader was passed; Login's fetch passes null and
                // stays silent.
                if (loader != null) {
                    Toast.makeText(context, "Operator list updated", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The caller's input dialog closes only on success, so after a refusal the user can correct
     * the number. context must be a MainActivity, or the cast throws ClassCastException.
     */
    public void CheckBalanceDownline(final Context context, String mobile, final Dialog dialog, String from, CustomLoader loader) {
        post(context, loader, "downlineBalance", fields(context, "Mobile", mobile), new Answer() {
            @Override
            public void done(JsonObject answer) {
                dialog.dismiss();
                ((MainActivity) context).CheckBalanceDownline(answer.toString(), context);
            }
        });
    }

    /** Fetches the registration key for keyId; the recharge after it sends that key. */
    public void KeyUpdate(final Context context, String keyId) {
        // Uses the keyId argument directly instead of fields(), so the stored KeyId is not added.
        Map<String, String> map = new HashMap<>();
        map.put("KeyId", keyId);
        post(context, null, "regKey", map, new Answer() {
            @Override
            public void done(JsonObject answer) {
                // Saved in the session file, so logout clears it along with the rest of the
                // session.
                login(context).edit().putString(ApplicationConstant.INSTANCE.regKeyPref, text(answer, "RegKey")).apply();
            }
        });
    }

    /**
     * Sends a recharge from the prepaid wallet, or from the utility wallet when flagElectricity is
     * true. Done: the answer shows, the form clears ("refreshvalue") and the balance is fetched.
     */
    public void afterLogintoPreviousWindow(final Context context, String number, String amount, String operatorId, String circle,
                                           boolean flagElectricity, String param1, String param2, String param3, String param4, CustomLoader loader) {
        // Wallet is "2" when flagElectricity is set and "1" otherwise. RegKey is whatever
        // KeyUpdate last stored, and the four Option fields are always sent, as "" when null.
        post(context, loader, "recharge", fields(context, "RegKey", getRegKey(context), "Number", number, "Amount", amount,
                "OpId", operatorId, "Circle", circle, "Wallet", flagElectricity ? "2" : "1",
                "Option1", param1, "Option2", param2, "Option3", param3, "Option4", param4), new Answer() {
            @Override
            public void done(JsonObject answer) {
                dialogOk(context, "Recharge", text(answer, "MESSAGE"), 1);
                // Posted after the success dialog so the screen clears its form only once the
                // recharge is accepted.
                GlobalBus.getBus().post(new ActivityActivityMessage("recharge", "refreshvalue"));
                // A silent refresh with no loader; its own answer then stores the balance and
                // posts "balanceUpdate".
                BalanceCheck(context, null);
            }
        });
    }

    /**
     * The first four digits of a number looked up in the shipped number series: "operator, circle,
     * plan operator code, plan circle code", or "" when the series is not known.
     */
    public String fetchOperator(Context context, String first4) {
        // Scans the shipped array in order and returns on the first match, so a later entry with
        // the same prefix is never used. The comma keeps "9000" from matching an entry that begins
        // "90001,". For example, first4 "9000" against "9000,A,B,C,D" returns "A,B,C,D".
        for (String series : context.getResources().getStringArray(R.array.number_series)) {
            if (series.startsWith(first4 + ",")) {
                return series.substring(first4.length() + 1);
            }
        }
        return "";
    }

    public void BrowsePlan(final BrowsePlanScreen context, String opRefOp, String opRefCircle, CustomLoader loader) {
        // The plans screen passes itself as context and receives the answer as JSON text.
        post(context, loader, "plans", fields(context, "OpRefOp", opRefOp, "OpRefCircle", opRefCircle), new Answer() {
            @Override
            public void done(JsonObject answer) {
                context.showPlans(answer.toString());
            }
        });
    }

    public void DTHPlans(final Context context, String code, CustomLoader loader) {
        post(context, loader, "dthPlans", fields(context, "Code", code), new Answer() {
            @Override
            public void done(JsonObject answer) {
                // Opens a new plans screen with the answer as the "response" extra and "DTH" as
                // "Type", instead of updating the caller.
                context.startActivity(new Intent(context, BrowsePlanScreen.class).putExtra("Type", "DTH").putExtra("response", answer.toString()));
            }
        });
    }

    /** Shows the bill of the account and posts its amount as "view". */
    public void ElectricityBill(final Context context, String billOpId, String number, String option1, String option2,
                                String option3, String option4, CustomLoader loader) {
        post(context, loader, "bill", fields(context, "BillOpId", billOpId, "Number", number, "Option1", option1,
                "Option2", option2, "Option3", option3, "Option4", option4), new Answer() {
            @Override
            public void done(JsonObject answer) {
                // Missing fields show as empty text after their labels.
                dialogOk(context, "Bill Details", "Name : " + text(answer, "Name") + "\nAmount : " + text(answer, "Amount")
                        + "\nDue Date : " + text(answer, "DueDate"), 1);
                // Posted after the dialog is shown; an absent Amount posts "".
                GlobalBus.getBus().post(new ActivityActivityMessage("view", text(answer, "Amount")));
            }
        });
    }

    public void Members(final DisMemberList context, CustomLoader loader) {
        post(context, loader, "members", fields(context), new Answer() {
            @Override
            public void done(JsonObject answer) {
                context.showMembers(answer);
            }
        });
    }

    public void FundTransfer(Context context, String number, String amount, String fundType, CustomLoader loader) {
        moveFund(context, "transfer", number, amount, fundType, loader);
    }

    public void FundDebit(Context context, String number, String amount, String fundType, CustomLoader loader) {
        moveFund(context, "debit", number, amount, fundType, loader);
    }

    /**
     * Transfer and debit differ only by endpoint name, and fundType is sent as Wallet. On success
     * the balance changed, so it is refetched silently, which posts "balanceUpdate" in turn.
     */
    private void moveFund(final Context context, String name, String number, String amount, String fundType, CustomLoader loader) {
        post(context, loader, name, fields(context, "Mobile", number, "Amount", amount, "Wallet", fundType), new Answer() {
            @Override
            public void done(JsonObject answer) {
                dialogOk(context, "Success", text(answer, "MESSAGE"), 1);
                GlobalBus.getBus().post(new ActivityActivityMessage("fund_transfer", ""));
                BalanceCheck(context, null);
            }
        });
    }

    /** Stores the slab and role lists under slabListPref for GetSlabList. */
    public void GetSlab(final Context context, CustomLoader loader) {
        post(context, loader, "slabs", fields(context), new Answer() {
            @Override
            public void done(JsonObject answer) {
                // The whole answer is stored as JSON text, replacing any earlier slab list.
                save(context, ApplicationConstant.INSTANCE.slabListPref, answer.toString());
            }
        });
    }

    public void Register(final Context context, String name, String mobile, String password, String slabId, String roleId, CustomLoader loader) {
        post(context, loader, "register", fields(context, "Name", name, "Mobile", mobile, "Password", password,
                "SlabId", slabId, "RoleId", roleId), new Answer() {
            @Override
            public void done(JsonObject answer) {
                // Only a dialog appears; no member list is refreshed here.
                dialogOk(context, "Success", text(answer, "MESSAGE"), 1);
            }
        });
    }

    /** The recharge report reaches RechargeHistoryFragment as a "rechargeReport" message. */
    public void RechargeReport(Context context, CustomLoader loader) {
        post(context, loader, "rechargeReport", fields(context), new Answer() {
            @Override
            public void done(JsonObject answer) {
                // Delivered only through the bus, so the report appears only if a subscriber is
                // registered when the answer lands.
                GlobalBus.getBus().post(new FragmentActivityMessage(answer.toString(), "rechargeReport"));
            }
        });
    }

    public void Ledger(final LedgerActivity context, CustomLoader loader) {
        post(context, loader, "ledger", fields(context), new Answer() {
            @Override
            public void done(JsonObject answer) {
                context.show(answer);
            }
        });
    }

    /** The fund transfers and debits, shown in FundReportFragment (opened for them if needed). */
    public void FundTransferStatement(final Context context, String fromDate, String toDate, String mobile, CustomLoader loader) {
        post(context, loader, "fundReport", fields(context), new Answer() {
            @Override
            public void done(JsonObject answer) {
                // When the caller is itself a FundReportFragment, the answer shows in place;
                // otherwise FundReportFragment.class is started as an activity with the JSON text
                // as "response".
                if (context instanceof FundReportFragment) {
                    ((FundReportFragment) context).show(answer);
                } else {
                    context.startActivity(new Intent(context, FundReportFragment.class).putExtra("response", answer.toString()));
                }
            }
        });
    }

    public void Commission(final CommissionFragment context, CustomLoader loader) {
        post(context, loader, "commission", fields(context), new Answer() {
            @Override
            public void done(JsonObject answer) {
                context.show(answer);
            }
        });
    }

    public void changePassword(final Context context, String password, String newPassword, CustomLoader loader) {
        // Both passwords go as form fields next to the stored KeyId; success shows the backend's
        // MESSAGE.
        post(context, loader, "changePassword", fields(context, "OldPassword", password, "NewPassword", newPassword), new Answer() {
            @Override
            public void done(JsonObject answer) {
                dialogOk(context, "Success", text(answer, "MESSAGE"), 1);
            }
        });
    }

    /**
     * Fills the list (R.id.list) under root with one row for each entry of the answer's "list",
     * a "key : value" line for each key; R.id.noData shows when there is none.
     */
    public void showList(View root, JsonObject answer, String... keys) {
        // Each entry becomes one row, with its keys joined by newlines; for example, keys ("Name",
        // "Amount") over [{Name: A, Amount: 5}] give "Name : A\nAmount : 5". A key missing from an
        // entry shows as empty.
        ArrayList<String> rows = new ArrayList<>();
        // A missing "list" counts as empty, which leaves no rows and shows noData.
        JsonArray list = answer.has("list") ? answer.getAsJsonArray("list") : new JsonArray();
        for (JsonElement e : list) {
            StringBuilder row = new StringBuilder();
            for (String key : keys) {
                row.append(row.length() > 0 ? "\n" : "").append(key).append(" : ").append(text(e.getAsJsonObject(), key));
            }
            rows.add(row.toString());
        }
        showRows(root, rows);
    }

    /** Fills the list (R.id.list) under root with rows; R.id.noData shows when there are none. */
    public ListView showRows(View root, ArrayList<String> rows) {
        // root must contain both R.id.list and R.id.noData. A new adapter replaces any earlier
        // rows, and the ListView is returned for the caller's own setup.
        ListView listView = root.findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(root.getContext(), android.R.layout.simple_list_item_1, rows));
        root.findViewById(R.id.noData).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        return listView;
    }
}
