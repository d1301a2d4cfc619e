/*
 * Shows the user's wallet balance and recent transactions, and starts a top-up. Each time the
 * screen resumes, getMyWallet sends an authorised GET and, on a status true reply, writes the
 * total into the balance label and fills the list and its count. The charge button opens an amount
 * dialog whose value goes to getWalletCheckoutId, which asks the server for a checkout id and, on
 * success, closes the dialog and hands the amount and id to HyperPayMethod. Every request shows
 * its own progress dialog and drops any reply that arrives after the fragment is detached, since
 * requireContext and requireActivity throw once it is no longer added.
 */
package com.lormetia.souqiakum.fragments.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.adapters.WalletTransactionRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.fragments.home.AccountMenuFragment;
import com.lormetia.souqiakum.models.wallet.MyWallet;
import com.lormetia.souqiakum.models.wallet.WalletCheckout;
import com.lormetia.souqiakum.payment.HyperPayMethod;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyWalletFragment extends Fragment {
    /**
     * Bound in onCreateView and written only by the getMyWallet success handler; a later
     * onCreateView rebinds them to the new view.
     */
    private TextView tv_wallet_balance, tv_transactions_count;
    private RecyclerView rv_my_wallet;

    /**
     * The framework recreates fragments through this no-argument constructor, so nothing may be
     * passed in through constructor arguments.
     */
    public MyWalletFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_wallet, container, false);
        tv_wallet_balance = view.findViewById(R.id.tv_wallet_balance);
        tv_transactions_count = view.findViewById(R.id.tv_transactions_count);
        rv_my_wallet = view.findViewById(R.id.rv_my_wallet);

        // Only opens the amount dialog; no request is sent until that dialog's payment button
        // passes the empty check.
        view.findViewById(R.id.btn_charge_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChargeWalletDialog();
            }
        });
        // Puts a new AccountMenuFragment into content_frame in place of this screen.
        view.findViewById(R.id.imv_back).setOnClickListener(view1 -> FragmentUtils.replaceFragment(requireActivity(), new AccountMenuFragment(), R.id.content_frame));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wallet is fetched every time the screen resumes, so coming back to it (from another
        // screen or from a card top-up) always reloads the balance and transactions.
        getMyWallet();
    }


    /**
     * Loads the balance and transactions. A progress dialog is shown first and closed on every
     * outcome that reaches a screen still shown: success, status false, and both failure overloads.
     */
    private void getMyWallet() {
        // A fresh progress dialog per call, captured by the handler below so each reply closes the
        // one its own request opened.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The authorization header is set on a client made for this call alone, so no state is
        // shared between requests.
        AppRepeatedRequest.setUpAuthorizationRequestHeader(asyncHttpClient);
        String request_URL = APIConstants.my_wallet;
        MyLog.debug("my_wallet", request_URL);

        asyncHttpClient.get(request_URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // requireActivity, requireContext and getResources below throw once the fragment
                // is detached, so a late reply is dropped here.
                if (!isAdded()) return;
                sweetAlertDialog.dismiss();
                MyLog.debug("my_wallet", response.toString());

                try {
                    // Read before status, so a reply without message throws JSONException into the
                    // catch even when status is true.
                    String message = response.getString("message");
                    if (response.getBoolean("status")) {
                        // The data value is taken as JSON text and rebuilt into MyWallet by
                        // GsonTransformer.
                        MyWallet myWallet = GsonTransformer.transform(response.getString("data"), MyWallet.class);
                        // The label is the total's text form, a space, then the SAR string
                        // resource.
                        tv_wallet_balance.setText(myWallet.getTotal() + " " + getResources().getString(R.string.SAR));
                        // With no transactions array the list and the count label keep what they
                        // showed before, while the balance is still updated.
                        if (myWallet.getTransactions() != null) {
                            // A new layout manager and adapter are set on every reload, replacing
                            // the previous list outright.
                            rv_my_wallet.setLayoutManager(new LinearLayoutManager(requireActivity()));
                            WalletTransactionRecycleAdapter walletRecycleAdapter = new WalletTransactionRecycleAdapter(requireActivity(), myWallet.getTransactions());
                            rv_my_wallet.setAdapter(walletRecycleAdapter);
                            // With 5 transactions this reads "( " + last + " 5 " + transactions +
                            // " )"; the number is the size of the returned list.
                            tv_transactions_count.setText("( " + getResources().getString(R.string.last) + " " + myWallet.getTransactions().size() + " " + getResources().getString(R.string.transactions) + " )");
                        }
                    } else {
                        // Status false shows the server's own message as an error and leaves the
                        // wallet views untouched.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }

                } catch (JSONException e) {
                    MyLog.debug("my_wallet", "catch");
                    // A reply missing message, status or data ends in the same internet-error
                    // dialog the failure handlers show.
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            // Used when the error body is not JSON; the next overload takes a JSON error body, and
            // both close the spinner and show the internet error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
                if (!isAdded()) return;
                MyLog.debug("my_wallet", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("my_wallet", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });

    }

    /**
     * The dialog stays open through the request and is closed by getWalletCheckoutId only on a
     * status true reply, so a refused amount can be corrected and sent again.
     */
    private void showChargeWalletDialog() {
        Dialog dialog = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_change_wallet);

        EditText et_amount = dialog.findViewById(R.id.et_amount);
        dialog.findViewById(R.id.btn_go_to_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every press so the empty-field error is refreshed before the check. Only
                // a non-empty field goes on to parsing; one that is no number, such as a lone ".",
                // is sent as 0, which the server refuses with its message.
                SettingsUtils.setEditTextEmptyError(getContext(), et_amount);
                if (SettingsUtils.checkViewEmptyValue(et_amount)) {
                    double amount = 0;
                    try {
                        amount = Double.parseDouble(et_amount.getText().toString());
                    } catch (NumberFormatException ignored) {
                    }
                    // The same dialog is handed on so the success handler can close it once a
                    // checkout id arrives.
                    getWalletCheckoutId(dialog, amount);
                }
            }
        });

        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void getWalletCheckoutId(Dialog dialog, double amount) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        // The amount is appended as a double, so typing 50 makes the URL end in "50.0".
        String request_URL = APIConstants.get_wallet_checkout + amount;
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(asyncHttpClient);

        MyLog.debug("get_wallet_checkout", request_URL);
        asyncHttpClient.get(request_URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (!isAdded()) return;
                sweetAlertDialog.dismiss();
                MyLog.debug("get_wallet_checkout", response.toString());
                try {
                    String message = response.getString("message");
                    if (response.getBoolean("status")) {
                        // Unlike getMyWallet, the checkout object sits one level down, under
                        // data.checkout.
                        WalletCheckout walletCheckout = GsonTransformer.transform(response.getJSONObject("data").getString("checkout"), WalletCheckout.class);
                        dialog.dismiss();
                        MyLog.debug("checkout", walletCheckout.getId());
                        // The parsed double is passed, not the typed text, so "50" and "50.00"
                        // reach the payment step as the same amount.
                        HyperPayMethod.openWalletPaymentActivity(requireActivity(), amount, walletCheckout.getId());
                    } else {
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }

                } catch (JSONException e) {
                    // A reply without message, status, data or checkout ends here, and the charge
                    // dialog stays open.
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            // Both failure overloads close the spinner and show the internet error, leaving the
            // charge dialog open for another try.
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
                if (!isAdded()) return;
                MyLog.debug("get_wallet_checkout", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("get_wallet_checkout", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });
    }
}
