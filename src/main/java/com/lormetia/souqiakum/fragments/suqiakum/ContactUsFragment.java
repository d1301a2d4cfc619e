/*
 * Lets the user send a support message. The name and phone fields are filled in from the user
 * cached in Hawk under "user_data". Tapping send posts the name, phone, title and message as a
 * JSON body to the supports endpoint. A progress dialog stays up until a response or failure
 * arrives. A true "status" shows the server's message as a success and puts a fresh
 * ContactUsFragment in this one's place; any other status shows the message as an error. Other
 * controls open WhatsApp with a fixed number and go back to the account menu.
 */
package com.lormetia.souqiakum.fragments.suqiakum;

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
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.fragments.home.AccountMenuFragment;
import com.lormetia.souqiakum.models.User;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.IntentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class ContactUsFragment extends Fragment {

    /**
     * Empty public constructor; Android recreates fragments through a public no-argument
     * constructor.
     */
    public ContactUsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        if (MainActivity.btn_chat !=null ) MainActivity.btn_chat.setVisibility(View.GONE);

        // Views
        EditText et_name = view.findViewById(R.id.et_name);
        EditText et_mobile = view.findViewById(R.id.et_mobile);
        EditText et_msg_title = view.findViewById(R.id.et_msg_title);
        EditText et_msg_content = view.findViewById(R.id.et_msg_content);

        // Fill Dynamic Data
        User me;
        // Without cached user data, name and phone start empty and the user types them in; only
        // title and content are checked before sending.
        if (Hawk.contains("user_data")) {
            me = GsonTransformer.transform(Hawk.get("user_data").toString(), User.class);
            et_name.setText(me.getName());
            et_mobile.setText(me.getPhone());
        }

        // Send button
        view.findViewById(R.id.btn_send_msg).setOnClickListener(view1 -> {
            // Runs the empty-field error marking on the title and content fields only. The call
            // below decides whether anything is sent.
            SettingsUtils.setEditTextEmptyError(requireActivity(), et_msg_title, et_msg_content);
            // The message is sent only when checkViewEmptyValue returns true for title and
            // content; name and phone can still be empty strings.
            if (SettingsUtils.checkViewEmptyValue(et_msg_title, et_msg_content)) {
                sendSupportMessage(et_name.getText().toString(), et_mobile.getText().toString(), et_msg_title.getText().toString(), et_msg_content.getText().toString());
            }
        });

        // WhatsApp
        view.findViewById(R.id.view_whatsup).setOnClickListener(view1 -> IntentUtils.openWhatsappIntent(requireActivity(), "+966 50 000 0000"));

        // Back button
        view.findViewById(R.id.imv_back).setOnClickListener(view1 -> FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new AccountMenuFragment(), R.id.content_frame));
        return view;
    }

    /**
     * Each call builds its own dialog and client. The handler closes over this dialog, so it
     * dismisses the loader it belongs to.
     */
    private void sendSupportMessage(String name, String phone, String title, String message) {
        // Show Sweet Dialog Loading
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String url = APIConstants.supports;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("name", name);
            jsonParams.put("phone", phone);
            jsonParams.put("title", title);
            jsonParams.put("message", message);
            // The JSON text is encoded as UTF-8 so non-ASCII characters in any field reach the
            // server intact. The content type comes from APIConstants.Content_Type.
            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
            // Passing the activity as context ties the request to it; the handler later calls
            // requireContext(), so a response that arrives after the fragment has been detached
            // is dropped.
            client.post(requireActivity(), url, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (!isAdded()) return;
                    MyLog.debug("supports", response.toString());
                    // Hide Sweet Dialog Loading & Check Response
                    sweetAlertDialog.dismiss();
                    try {
                        // "message" is read before "status". If either key is missing, a
                        // JSONException lands in the catch, which only logs; the user then sees no
                        // dialog.
                        String message = response.getString("message");
                        if (response.getBoolean("status")) {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, message);
                            // A new instance replaces this one, so title and content start blank,
                            // while name and phone are filled in again from the cache.
                            FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new ContactUsFragment(), R.id.content_frame);
                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e) {
                        MyLog.debug("supports", "catch");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (!isAdded()) return;
                    MyLog.debug("supports", throwable.toString() + "reeee");
                    // Hide Sweet Dialog Loading
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (!isAdded()) return;
                    MyLog.debug("supports", throwable.toString() + "reeee");
                    // Hide Sweet Dialog Loading
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception ignore) {
        }
    }
}
