/*
 * Fills the name and e-mail fields from the user JSON that Hawk keeps under "user_data". On save
 * it posts the trimmed values as a UTF-8 JSON body to APIConstants.update_profile, with the
 * authorization header from AppRepeatedRequest. On a true status the server's "data" replaces the
 * stored user_data, so screens that read that key later get the new profile. Either way the server
 * message is shown in a dialog. Each callback of the asynchronous post dismisses the progress
 * dialog opened before it, and failures go to SettingsUtils.showInternetError.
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
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.models.User;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Edit profile: shows the stored user's name and e-mail and sends the changes to update_profile.
 */
public class ProfileFragment extends Fragment {

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        EditText et_name = view.findViewById(R.id.et_name);
        EditText et_email = view.findViewById(R.id.et_email);

        // "user_data" must hold the user JSON before this screen opens. It is parsed once here, so
        // the fields show what was stored when the view was created.
        User user = GsonTransformer.transform(Hawk.get("user_data").toString(), User.class);
        et_name.setText(user.getName());
        et_email.setText(user.getEmail());

        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name is required. An empty e-mail passes the check and is sent as "".
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_name);
                if (SettingsUtils.checkViewEmptyValue(et_name)) {
                    // Both values are trimmed, so " Sara " is sent as "Sara".
                    updateProfile(et_name.getText().toString().trim(), et_email.getText().toString().trim());
                }
            }
        });

        view.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back by putting ProfileSettingsFragment into content_frame and keeping this
                // screen on the back stack.
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new ProfileSettingsFragment(), R.id.content_frame);
            }
        });
        return view;
    }

    private void updateProfile(String name, String email) {
        // Captured by the handler and dismissed in each callback.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String update_profile = APIConstants.update_profile;
        AsyncHttpClient client = new AsyncHttpClient();
        // The header is set on the client before post, so the request carries it.
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        // Covers building the JSON and the entity. If either throws, the catch logs and nothing is
        // posted.
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("name", name);
            jsonParams.put("email", email);
            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
            // The body holds only the name and e-mail, so it is logged in full.
            MyLog.debug("update_profile", jsonParams.toString());

            // This overload sends the entity as the raw body with APIConstants.Content_Type and
            // ties the request to the activity.
            client.post(requireActivity(), update_profile, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    MyLog.debug("update_profile", response.toString());
                    sweetAlertDialog.dismiss();
                    // A missing "message", "status" or "data" throws. The catch only logs, and
                    // Hawk keeps the old user_data.
                    try {
                        String message = response.getString("message");
                        boolean status = response.getBoolean("status");
                        if (status) {
                            // getString returns "data" as JSON text even when it is an object,
                            // which is the same string form that onCreateView parses into User.
                            Hawk.put("user_data", response.getString("data"));
                            // Only the stored copy changes. The fields already show what the user
                            // typed.
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, message);
                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e) {
                        MyLog.debug("update_profile", "catch");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Runs for a non-JSON error body, and the next overload for a JSON one. Both
                    // log, dismiss the dialog and show the network error.
                    super.onFailure(statusCode, headers, responseString, throwable);
                    MyLog.debug("update_profile", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    MyLog.debug("update_profile", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception e) {
            MyLog.debug("update_profile", "catch");
        }
    }
}
