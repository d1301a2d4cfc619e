/*
 * Shows one password field. When it is filled, the phone from Hawk and the trimmed new password
 * are posted as form parameters to APIConstants.reset_password. Each callback of the asynchronous
 * post dismisses the progress dialog opened before it. A true status shows the server message as a
 * short toast, a false one shows it in an error dialog, and transport errors or error statuses go
 * to SettingsUtils.showInternetError. The back arrow also returns to LoginFragment.
 */
package com.lormetia.souqiakum.fragments.login;

import android.os.Bundle;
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

/**
 * Last step of password recovery: sets the new password for the phone kept under "mobile" by
 * ForgetPasswordFragment, then returns to login.
 */
public class ResetPasswordFragment extends Fragment {

    public ResetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);

        SettingsUtils.hideMainBottomBar(requireActivity());

        EditText et_password = view.findViewById(R.id.et_password);

        view.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the field if it is empty. The request is sent only when
                // checkViewEmptyValue returns true.
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_password);
                if (SettingsUtils.checkViewEmptyValue(et_password)) {
                    // The phone is read from Hawk when the button is pressed, not in onCreateView,
                    // so the "mobile" entry must be stored before this screen is used.
                    resetPassword(Hawk.get("mobile").toString(), et_password.getText().toString().trim());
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

    private void resetPassword(String mobile, String password) {
        // Captured by the handler, which dismisses it in every callback.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String reset_password = APIConstants.reset_password;
        // A new client is made for each call. resetPassword returns at once, and the result
        // arrives later in the handler.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        // Form-encoded parameters, the same shape RegisterFragment sends.
        requestParams.add("phone", mobile);
        requestParams.add("password", password);

        // the params carry the password, so only the phone is logged
        MyLog.debug("reset_password", mobile);

        client.post(reset_password, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MyLog.debug("reset_password", response.toString());
                // Dismissed before parsing, so the dialog closes even if the JSON lacks a key.
                sweetAlertDialog.dismiss();
                // A missing or mistyped "message" or "status" throws here. The catch only logs,
                // and the screen stays open.
                try {
                    String message = response.getString("message");
                    boolean status = response.getBoolean("status");
                    if (status) {
                        // The toast is shown with the activity as context before the switch, so
                        // its message stays visible while LoginFragment replaces this screen.
                        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
                        SettingsUtils.checkContext(requireActivity(), new LoginFragment());
                    } else {
                        // A false status keeps the user here with the server's text.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e) {
                    MyLog.debug("reset_password", "catch");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // This overload runs for a non-JSON error body, and the next one for a JSON error
                // body. Both do the same three steps.
                super.onFailure(statusCode, headers, responseString, throwable);
                MyLog.debug("reset_password", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                MyLog.debug("reset_password", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });
    }
}
