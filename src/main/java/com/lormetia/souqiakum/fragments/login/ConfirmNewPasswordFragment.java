/*
 * Checks a code sent to a mobile number and, when the server's status is true, moves on to
 * ResetPasswordFragment. Resend posts the number saved in Hawk under "mobile" to the request-token
 * endpoint and reloads this screen on success. Each request shows a progress dialog, which every
 * response handler dismisses before showing the server message or a connection error, or
 * navigating. The back arrow and the hardware back key both go to LoginFragment.
 */
package com.lormetia.souqiakum.fragments.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ConfirmNewPasswordFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_confirm_new_password,
                container, false);

        SettingsUtils.hideMainBottomBar(requireActivity());

        final EditText et_vcode = mView.findViewById(R.id.et_vcode);

        mView.findViewById(R.id.btn_done).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        SettingsUtils.setEditTextEmptyError(requireActivity(),et_vcode);

                        // Only emptiness of the untrimmed text is checked, so input of spaces
                        // alone passes and is sent as an empty token after trim.
                        if(!TextUtils.isEmpty(et_vcode.getText().toString()))
                        {
                            checkToken(et_vcode.getText().toString().trim());
                        }

                    }
                });

        mView.findViewById(R.id.tv_reenter_mobile).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens ForgetPasswordFragment in R.id.content_frame through FragmentUtils
                        // rather than SettingsUtils.checkContext.
                        FragmentUtils.replaceFragment(requireActivity(),new ForgetPasswordFragment(), R.id.content_frame);
                    }
                });

        mView.findViewById(R.id.tv_resend_vcode).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Needs a number saved under "mobile" in Hawk; a missing entry gives null
                        // and toString then throws NullPointerException.
                        requestToken(Hawk.get("mobile").toString());
                    }
                });

        mView.findViewById(R.id.imv_back).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SettingsUtils.checkContext(requireActivity(), new LoginFragment());
                    }
                });

        return mView;
    }

    /**
     * Posts the phone as a form field with no authorization header. On success it re-saves the
     * number, shows the server message as a toast and replaces this screen with a fresh copy,
     * which clears the code field.
     */
    private void requestToken(final String mobile){

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(),sweetAlertDialog);

        String request_token = APIConstants.request_token ;
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.add("phone",mobile);

        MyLog.debug("request_token",params.toString());

        client.post(request_token, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {

                super.onSuccess(statusCode, headers, responseObject);
                MyLog.debug("request_token",responseObject.toString());
                sweetAlertDialog.dismiss();

                try {


                    String message = responseObject.getString("message");
                    boolean status = responseObject.getBoolean("status");
                    if(status){
                        // Re-saving keeps Hawk's "mobile" equal to the number that last got a
                        // code, which a later resend reads.
                        Hawk.put("mobile",mobile);
                        Toast.makeText(requireActivity(),message,Toast.LENGTH_SHORT).show();
                        SettingsUtils.checkContext(requireActivity(), new ConfirmNewPasswordFragment());


                    } else {
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE,message);

                    }



                } catch (Exception e) {
                    // A missing "message" or "status" key ends here and is only logged; the dialog
                    // is already closed, so nothing more is shown.
                    MyLog.debug("request_token","catch");

                }


            }

            // Handles a failure whose body is not JSON; the overload below handles a JSON error
            // body the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                MyLog.debug("request_token",throwable.toString() + "reeee");

                sweetAlertDialog.dismiss();

                SettingsUtils.showInternetError(requireContext(), throwable);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                MyLog.debug("request_token",throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();

                SettingsUtils.showInternetError(requireContext(), throwable);

            }
        });

    }

    /**
     * Posts the code as the form field "token". Status true replaces this screen with
     * ResetPasswordFragment, and status false shows the server message in an error dialog.
     */
    private void checkToken(String token){

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(),sweetAlertDialog);

        String check_token = APIConstants.check_token ;
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.add("token",token);

        MyLog.debug("check_token",params.toString());

        client.post(check_token, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {

                super.onSuccess(statusCode, headers, responseObject);
                MyLog.debug("check_token",responseObject.toString());
                sweetAlertDialog.dismiss();

                try {


                    String message = responseObject.getString("message");
                    boolean status = responseObject.getBoolean("status");
                    if(status){
                        SettingsUtils.checkContext(requireActivity(), new ResetPasswordFragment());


                    } else {
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE,message);

                    }



                } catch (Exception e) {
                    // As in requestToken, a response without "message" or "status" is only logged
                    // here, after the dialog has closed.
                    MyLog.debug("check_token","catch");

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                MyLog.debug("check_token",throwable.toString() + "reeee");

                sweetAlertDialog.dismiss();

                SettingsUtils.showInternetError(requireContext(), throwable);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                MyLog.debug("check_token",throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();

                SettingsUtils.showInternetError(requireContext(), throwable);

            }
        });

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Focus on the root view routes the hardware back key to the listener below, which reacts
        // only to ACTION_UP so one press navigates once.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP ) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        SettingsUtils.checkContext(requireActivity(), new LoginFragment());
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
