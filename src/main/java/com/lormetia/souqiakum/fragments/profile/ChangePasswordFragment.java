/*
 * Reads the current and new password fields and, when both are filled, posts them as a UTF-8 JSON
 * body to APIConstants.change_password, with the authorization header that AppRepeatedRequest puts
 * on the client. Each callback of the asynchronous post dismisses the progress dialog opened
 * before it. The server message then appears in a success or an error dialog, depending on the
 * status, and transport errors or error statuses go to SettingsUtils.showInternetError. The screen
 * stays open after a change, and the back arrow replaces it with ProfileSettingsFragment on the
 * back stack.
 */
package com.lormetia.souqiakum.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Changes the password: the current one and the new one go to change_password.
 */
public class ChangePasswordFragment extends Fragment {

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        EditText et_old_password = view.findViewById(R.id.et_old_password);
        EditText et_password = view.findViewById(R.id.et_password);

        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are marked if empty, and changePassword runs only when
                // checkViewEmptyValue returns true.
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_old_password, et_password);
                if (SettingsUtils.checkViewEmptyValue(et_old_password, et_password)) {
                    // Values are trimmed before sending, so surrounding spaces never reach the
                    // server.
                    changePassword(et_old_password.getText().toString().trim(), et_password.getText().toString().trim());
                }
            }
        });

        view.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts ProfileSettingsFragment into content_frame and keeps this screen on the
                // back stack.
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new ProfileSettingsFragment(), R.id.content_frame);
            }
        });
        return view;
    }

    private void changePassword(String old_password, String password) {
        // Captured by the handler and dismissed in each callback.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String change_password = APIConstants.change_password;
        AsyncHttpClient client = new AsyncHttpClient();
        // The header must be set before post, because the request carries the headers the client
        // holds when it is sent.
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        // Covers JSONObject.put and the StringEntity constructor. If either throws, the catch logs
        // and no request is sent.
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("old_password", old_password);
            jsonParams.put("password", password);
            // UTF-8 keeps non-ASCII characters in the passwords intact, and the content type is
            // passed to post separately.
            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
            // the body carries passwords, so only the URL is logged
            MyLog.debug("change_password", change_password);

            // This overload takes a context and a raw entity, so the JSON is sent as the body
            // instead of form parameters, and the request is tied to the activity.
            client.post(requireActivity(), change_password, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    MyLog.debug("change_password", response.toString());
                    sweetAlertDialog.dismiss();
                    // A missing "message" or "status" throws here. The catch logs, and no dialog
                    // is shown.
                    try {
                        String message = response.getString("message");
                        boolean status = response.getBoolean("status");
                        // Success only shows a dialog, and both fields keep what was typed.
                        if (status) {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, message);
                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e) {
                        MyLog.debug("change_password", "catch");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Runs for a non-JSON error body, and the next overload for a JSON one. Both
                    // log, dismiss the dialog and show the network error.
                    super.onFailure(statusCode, headers, responseString, throwable);
                    MyLog.debug("change_password", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    MyLog.debug("change_password", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception e) {
            MyLog.debug("change_password", "catch");
        }
    }
}
