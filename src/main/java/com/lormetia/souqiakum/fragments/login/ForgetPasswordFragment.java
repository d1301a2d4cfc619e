/*
 * Posts a mobile number to APIConstants.request_token as a form field. When the reply's "status"
 * is true, it keeps the number in Hawk under "mobile", shows the server's message as a toast and
 * hands ConfirmNewPasswordFragment to SettingsUtils.checkContext. Any other result keeps the user
 * here with an error dialog. The back arrow and the hardware back key both go to LoginFragment.
 */
package com.lormetia.souqiakum.fragments.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ForgetPasswordFragment extends Fragment {

    public ForgetPasswordFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_forget_password, container, false);

        SettingsUtils.hideMainBottomBar(requireActivity());

        EditText et_mobile = view.findViewById(R.id.et_mobile);

        view.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every tap, before the emptiness test below and whatever its result.
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_mobile);

                // The check uses the trimmed text, so input made only of spaces posts nothing.
                if (!TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
                    requestToken(et_mobile.getText().toString().trim());
                }
            }
        });

        view.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.checkContext(requireActivity(), new LoginFragment());
            }
        });
        return view;
    }

    /**
     * The response handler captures mobile and stores it only if the server accepts it. Only the
     * parameters are logged here, not the endpoint.
     */
    private void requestToken(final String mobile) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String request_token = APIConstants.request_token;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", mobile);

        MyLog.debug("request_token", requestParams.toString());

        client.post(request_token, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A reply that arrives after the fragment is detached would make requireContext()
                // and requireActivity() throw, so the handler returns first.
                if (!isAdded()) return;
                MyLog.debug("request_token", response.toString());
                sweetAlertDialog.dismiss();
                try {
                    String message = response.getString("message");
                    boolean status = response.getBoolean("status");
                    if (status) {
                        // Written only after the server accepts the number, so a rejected number
                        // never replaces one that was accepted before under this key.
                        Hawk.put("mobile", mobile);
                        // The toast is shown before the screen changes. A toast is not tied to the
                        // fragment's view, so the message stays visible while the next screen
                        // appears.
                        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
                        SettingsUtils.checkContext(requireActivity(), new ConfirmNewPasswordFragment());
                    } else {
                        // A false status leaves the user here with the server's message as an
                        // error dialog.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e) {
                    // Parse errors are logged and shown as a failed request.
                    MyLog.debug("request_token", "catch");
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            // This overload receives a plain-string error body. A JSON-object body, or no body as
            // on a network error, arrives at the one below, and both end the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!isAdded()) return;
                MyLog.debug("request_token", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();

                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("request_token", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();

                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Focus on the root view is what lets the key listener below receive the hardware back
        // key.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each press once, and returning true keeps the
                // activity from also processing that event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    SettingsUtils.checkContext(requireActivity(), new LoginFragment());
                    return true;
                }
                return false;
            }
        });
    }
}
