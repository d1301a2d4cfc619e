/*
 * Takes an activation code, posts it as form fields and, when the reply's "status" is true, stores
 * the session in Hawk and moves the user on; a second request asks the server to resend the code
 * to the phone that LoginFragment saved. Both requests follow the same steps: show a progress
 * dialog, check in the callback that the fragment is still added, dismiss the dialog, then read
 * "message" and "status" from the JSON reply. The back arrow and the hardware back key both hand a
 * new LoginFragment to SettingsUtils.checkContext instead of using the default back behaviour.
 */
package com.lormetia.souqiakum.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ConfirmVcodeFragment extends Fragment {


    public ConfirmVcodeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_vcode, container, false);

        SettingsUtils.hideMainBottomBar(requireActivity());

        EditText et_activation_token = view.findViewById(R.id.et_activation_token);

        view.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SettingsUtils.setEditTextEmptyError runs on every tap, before the emptiness test
                // below and whatever its result.
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_activation_token);
                // The trimmed text is checked and sent, so a field of only spaces posts nothing.
                if (!TextUtils.isEmpty(et_activation_token.getText().toString().trim())) {
                    activateUser(et_activation_token.getText().toString().trim());
                }
            }
        });

        view.findViewById(R.id.tv_reenter_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back arrow and the back key, this link puts LoginFragment straight
                // into R.id.content_frame with FragmentUtils.replaceFragment instead of going
                // through SettingsUtils.checkContext.
                FragmentUtils.replaceFragment(requireActivity(), new LoginFragment(), R.id.content_frame);
            }
        });

        view.findViewById(R.id.tv_resend_vcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The resend needs no input from this screen, because the number is read from
                // Hawk.
                resendToken();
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
     * Posts the code as form-encoded parameters, not as the JSON body LoginFragment uses. With a
     * true status the reply must also carry "data", "token_type" and "access_token". A missing one
     * throws JSONException into the catch block, and by then the Hawk writes that come before it
     * may already have happened.
     */
    private void activateUser(String activation_token) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String activate_user = APIConstants.activate_user;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("activation_token", activation_token);
        // Both push-token fields are sent empty from this screen; LoginFragment reports the
        // Firebase token separately through UserOperation.update_token.
        requestParams.add("ios_token", "");
        requestParams.add("android_token", "");

        MyLog.debug("activate_user", activate_user);
        MyLog.debug("activate_user", requestParams.toString());

        client.post(activate_user, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The reply can arrive after the user has left this screen. Once the fragment is
                // detached, requireContext() and requireActivity() below throw
                // IllegalStateException, so the callback stops here.
                if (!isAdded()) return;
                MyLog.debug("activate_user", response.toString());
                // Dismissed before parsing, so the spinner closes even if the response lacks a
                // field and the catch block shows the error.
                sweetAlertDialog.dismiss();
                try {
                    String message = response.getString("message");
                    boolean status = response.getBoolean("status");
                    if (status) {
                        Hawk.put("user_data", response.getString("data"));
                        // The two parts are joined with one space: token_type "Bearer" and
                        // access_token "abc" are stored as "Bearer abc".
                        Hawk.put("access_token", response.getString("token_type") + " " + response.getString("access_token"));
                        Hawk.put("is_login", true);
                        // LoginFragment.loginUser writes profile_complete. contains() is checked
                        // first and get() also defaults to false, so both a missing key and a
                        // false value lead to CompleteUserDataFragment.
                        if (Hawk.contains("profile_complete") && Hawk.get("profile_complete", false)) {
                            startActivity(new Intent(requireActivity(), MainActivity.class));
                            // Finishing the host after starting MainActivity takes the login
                            // screens out of the back history.
                            requireActivity().finish();
                        } else {
                            SettingsUtils.checkContext(requireActivity(), new CompleteUserDataFragment());
                        }
                    } else {
                        // A false status shows the server's own message as an error dialog and
                        // keeps the user on this screen to try again.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e) {
                    // A missing or mistyped "message", "status" or token field lands here and
                    // is shown as a failed request.
                    MyLog.debug("activate_user", "catch");
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            // JsonHttpResponseHandler calls this overload when the error body is a plain string. A
            // body that is a JSON object, or no body at all, as on a network error, goes to the
            // next overload, so both are handled the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!isAdded()) return;
                MyLog.debug("activate_user", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();

                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("activate_user", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });
    }

    /**
     * Posts the number stored under the Hawk key "phone", which LoginFragment's continue button
     * writes. If that key is absent the request still goes out, only without a phone field. A true
     * status shows the server's message as a success dialog, and the user stays on this screen in
     * every case.
     */
    private void resendToken() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String resend_token = APIConstants.resend_token;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        if (Hawk.contains("phone")) {
            // Hawk.get returns the stored object and toString() turns it into the form value;
            // LoginFragment stores a String under this key.
            requestParams.add("phone", Hawk.get("phone").toString());
        }
        MyLog.debug("resend_token", resend_token);
        MyLog.debug("resend_token", requestParams.toString());

        client.post(resend_token, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (!isAdded()) return;
                MyLog.debug("resend_token", response.toString());
                sweetAlertDialog.dismiss();
                try {
                    String message = response.getString("message");
                    boolean status = response.getBoolean("status");
                    if (status) {
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, message);
                    } else {
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e) {
                    MyLog.debug("resend_token", "catch");
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!isAdded()) return;
                MyLog.debug("resend_token", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();

                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("resend_token", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view must be focusable in touch mode and hold focus, or it gets no key events
        // and the listener below never sees the back key.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one press, which sends both a down and an up
                // event, causes one hand-off. Returning true consumes that event, so the
                // activity's own back handling does not also run for it.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    SettingsUtils.checkContext(requireActivity(), new LoginFragment());
                    return true;
                }
                return false;
            }
        });
    }
}
