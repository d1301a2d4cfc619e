/*
 * Shows the registration form and posts the trimmed phone and password as form parameters to
 * APIConstants.register_user. When the answer has a true status, it stores the phone and an
 * incomplete-profile flag in Hawk, then switches to ConfirmVcodeFragment. The post is
 * asynchronous, and each handler callback dismisses the progress dialog opened before it. A false
 * status shows the server message in an error dialog, while transport errors and error statuses go
 * to SettingsUtils.showInternetError. The back arrow returns to LoginFragment.
 */
package com.lormetia.souqiakum.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

/**
 * Creates an account from phone and password, then asks for the activation code.
 */
public class RegisterFragment extends Fragment {

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        SettingsUtils.hideMainBottomBar(requireActivity());

        EditText et_mobile = view.findViewById(R.id.et_mobile);
        EditText et_password = view.findViewById(R.id.et_password);

        view.findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty fields are marked first, and the request goes out only when
                // checkViewEmptyValue returns true for both fields.
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_mobile, et_password);
                if (SettingsUtils.checkViewEmptyValue(et_mobile, et_password)) {
                    // Both values are trimmed, so a password typed as " abc1 " is sent as "abc1".
                    registerUser(et_mobile.getText().toString().trim(), et_password.getText().toString().trim());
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

    private void registerUser(final String mobile, String password) {
        // The handler captures this dialog and dismisses it in onSuccess and in both onFailure
        // overloads.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String register_user = APIConstants.register_user;
        // A new client is made for each call. Because the post is asynchronous, registerUser
        // returns before any callback runs.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        // RequestParams sends these form-encoded, not as the JSON body the profile screens use.
        requestParams.add("phone", mobile);
        requestParams.add("password", password);

        // the params carry the password, so only the phone is logged
        MyLog.debug("register_user", mobile);

        client.post(register_user, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MyLog.debug("register_user", response.toString());
                // The dialog is dismissed before parsing, so it closes even when a key is missing.
                sweetAlertDialog.dismiss();
                // getString and getBoolean throw when "message" or "status" is absent or of the
                // wrong type. The catch then only logs, and the screen stays as it was.
                try {
                    String message = response.getString("message");
                    boolean status = response.getBoolean("status");
                    if (status) {
                        // ConfirmVcodeFragment resends the code to this phone.
                        Hawk.put("phone", mobile);
                        // A new account has no name or e-mail yet, so activation goes on to CompleteUserDataFragment.
                        Hawk.put("profile_complete", false);
                        SettingsUtils.checkContext(requireActivity(), new ConfirmVcodeFragment());
                    } else {
                        // The user stays on the form with the server's text, and Hawk is left
                        // unchanged.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e) {
                    MyLog.debug("register_user", "catch");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // JsonHttpResponseHandler calls this overload when the error body is not JSON, and
                // the next one when it parses as a JSON object. Both log, dismiss the dialog and
                // show the network error.
                super.onFailure(statusCode, headers, responseString, throwable);
                MyLog.debug("register_user", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                MyLog.debug("register_user", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });
    }
}
