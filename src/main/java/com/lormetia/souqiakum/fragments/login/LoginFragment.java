/*
 * Signs a user in by sending phone and password as a JSON body, then routes them by the returned
 * user record. The active flag in "data", and whether name and email are set, decide between
 * MainActivity, ConfirmVcodeFragment and CompleteUserDataFragment. The session token, the raw user
 * data, "is_login", "profile_complete" and "phone" are written to Hawk, and ConfirmVcodeFragment
 * later reads "phone" and "profile_complete". After a successful reply the Firebase push token is
 * fetched and passed to UserOperation.update_token. Other links open registration, password
 * recovery, or MainActivity without signing in.
 */
package com.lormetia.souqiakum.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.custom.UserOperation;
import com.lormetia.souqiakum.fragments.home.HomeFragment;
import com.lormetia.souqiakum.models.User;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class LoginFragment extends Fragment {


    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        SettingsUtils.hideMainBottomBar(requireActivity());

        EditText et_mobile = view.findViewById(R.id.et_mobile);
        EditText et_password = view.findViewById(R.id.et_password);

        view.findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The error marking runs on every tap. The request goes out only when
                // SettingsUtils.checkViewEmptyValue accepts the two fields.
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_mobile, et_password);
                if (SettingsUtils.checkViewEmptyValue(et_mobile, et_password)) {
                    // Storing the phone before the request means ConfirmVcodeFragment.resendToken
                    // can read it even if this login fails.
                    Hawk.put("phone", et_mobile.getText().toString().trim());
                    loginUser(et_mobile.getText().toString().trim(), et_password.getText().toString().trim());
                }
            }
        });

        view.findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.checkContext(requireActivity(), new RegisterFragment());
            }
        });

        view.findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.checkContext(requireActivity(), new ForgetPasswordFragment());
            }
        });

        view.findViewById(R.id.btn_see_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireActivity(), MainActivity.class));
                requireActivity().finish();
            }
        });

        return view;
    }

    /**
     * Sends a JSON body with APIConstants.Content_Type, unlike the form fields the other login
     * screens post. Building the body and starting the request share one try, because
     * JSONObject.put declares the checked JSONException.
     */
    private void loginUser(String mobile, String password) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String login_user = APIConstants.login_user;

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("phone", mobile);
            jsonBody.put("password", password);
            // the request body carries the password, so only the phone is logged
            MyLog.debug("login_user", mobile);

            Hawk.put("phone", mobile);

            // The charset is given explicitly, so non-ASCII characters in the phone or password
            // are encoded as UTF-8.
            StringEntity stringEntity = new StringEntity(jsonBody.toString(), "UTF-8");


            client.post(requireActivity(), login_user, stringEntity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Once the fragment is detached, requireContext() and requireActivity() throw,
                    // so a late reply is dropped here.
                    if (!isAdded()) return;
                    MyLog.debug("login_user", response.toString());
                    sweetAlertDialog.dismiss();
                    try {
                        String message = response.getString("message");
                        boolean status = response.getBoolean("status");
                        if (status) {
                            // The same "data" string is parsed into a User to choose the route and
                            // is also stored unparsed under user_data.
                            User user = GsonTransformer.transform(response.getString("data"), User.class);
                            Hawk.put("user_data", response.getString("data"));
                            // Joined with one space: token_type "Bearer" and access_token "abc"
                            // are stored as "Bearer abc".
                            Hawk.put("access_token", response.getString("token_type") + " " + response.getString("access_token"));
                            // With isActive 1 and both name and email set, is_login and
                            // profile_complete become true and MainActivity opens. With any other
                            // isActive value and both fields set, is_login is false,
                            // profile_complete is true and ConfirmVcodeFragment follows. If name
                            // or email is null, profile_complete is false and
                            // CompleteUserDataFragment follows, while is_login still follows the
                            // flag.
                            if (user.getIsActive() == 1) {
                                Hawk.put("is_login", true);
                                if (user.getName() != null && user.getEmail() != null) {
                                    Hawk.put("profile_complete", true);
                                    startActivity(new Intent(requireActivity(), MainActivity.class));
                                    requireActivity().finish();
                                } else {
                                    Hawk.put("profile_complete", false);
                                    SettingsUtils.checkContext(requireActivity(), new CompleteUserDataFragment());
                                }
                            } else {
                                Hawk.put("is_login", false);
                                if (user.getName() != null && user.getEmail() != null) {
                                    Hawk.put("profile_complete", true);
                                    // ConfirmVcodeFragment reads profile_complete after
                                    // activation, so this value decides whether a successful
                                    // activation opens MainActivity or CompleteUserDataFragment.
                                    SettingsUtils.checkContext(requireActivity(), new ConfirmVcodeFragment());
                                } else {
                                    Hawk.put("profile_complete", false);
                                    SettingsUtils.checkContext(requireActivity(), new CompleteUserDataFragment());
                                }
                            }
                            // Runs after navigation has started, so its callback may run after
                            // the fragment has detached, for example after finish().
                            getFCMToken();
                        } else {
                            // A false status shows the server's message as an error dialog and
                            // leaves the user on the login form.
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e) {
                        // Any exception in the block above, such as a missing reply field or a
                        // failure while handling the parsed User, ends here and is shown as a
                        // failed request.
                        MyLog.debug("login_user", "catch" + e.getMessage());
                        SettingsUtils.showInternetError(requireContext(), e);
                    }
                }

                // Handles a plain-string error body. A JSON-object body, or none at all, reaches
                // the overload below, and both end the same way.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (!isAdded()) return;
                    MyLog.debug("login_user", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();

                    SettingsUtils.showInternetError(requireContext(), throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (!isAdded()) return;
                    MyLog.debug("login_user", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends the current Firebase push token to the server. A failed or null result is ignored.
     * The application context is taken now, as the token may arrive after this screen is gone.
     */
    private void getFCMToken(){
        Context context = requireContext().getApplicationContext();
        // This catch covers only exceptions thrown while obtaining the instance or attaching the
        // listener. A failed token fetch arrives through the task instead.
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // isSuccessful() is tested first, so getResult() is never called on a failed
                    // task, where it would throw.
                    if (task.isSuccessful() && task.getResult() != null) {
                        String fcm_token = task.getResult();
                        UserOperation.update_token(context, fcm_token);
                    }
                }
            });
        } catch (Exception e) {
            MyLog.debug("FirebaseInstanceId", e.getMessage());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view takes focus in touch mode so that the key listener below receives the
        // hardware back key.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // This fragment is checked against two kinds of host. Inside MainActivity,
                    // back shows HomeFragment with a back-stack entry; in any other activity, it
                    // finishes that activity. Acting only on ACTION_UP and returning true handles
                    // each press once.
                    if (requireActivity() instanceof MainActivity) {
                        FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new HomeFragment(), R.id.content_frame);
                    } else {
                        getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
