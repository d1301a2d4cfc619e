/*
 * Covers the user session: a login-state check on Hawk's "is_login", registration of the push
 * token with the backend, and logout. Logout wipes every Hawk key and opens LoginActivity.
 */
package com.lormetia.souqiakum.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.activities.LoginActivity;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.tools.utils.MyLog;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class UserOperation {

    /**
     * Returns false when "is_login" is missing or stored as false. This is the same test the cart
     * operations use before sending requests.
     */
    public static boolean isUserLogin(){
        return Hawk.contains( "is_login") && Hawk.get("is_login", false);
    }

    /**
     * Posts the token as android_token with an empty ios_token. The reply and any failure are only
     * logged, so the user sees nothing and nothing is retried.
     */
    public static  void update_token(Context context,String FcmToken) {

        String url = APIConstants.update_token;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        try {

            JSONObject json = new JSONObject();
            json.put("android_token", FcmToken);
            json.put("ios_token", "");


            MyLog.debug("update_token", json.toString());

            client.post(context, url, new StringEntity(json.toString(), "UTF-8"),
                    APIConstants.Content_Type, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            MyLog.debug("update_token", responseBody.toString());

                        }

                        @Override
                        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            MyLog.debug("update_token", throwable.toString() + "reeee");

                        }

                        @Override
                        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            MyLog.debug("update_token", throwable.toString() + "reeee");
                        }
                    });


        } catch (Exception e) {

        }

    }

    public static void logoutUser(Context context){
        // Clears every Hawk key, including the login flag and the cart company, so isUserLogin
        // returns false afterwards.
        Hawk.deleteAll();
        // context must be an Activity: the cast below throws ClassCastException otherwise, after
        // LoginActivity has already been started.
        context.startActivity(new Intent(context, LoginActivity.class));
        ((Activity)context).finish();

    }
}
