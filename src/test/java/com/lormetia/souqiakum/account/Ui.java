package com.lormetia.souqiakum.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;

import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Small steps the account tests share: the current screen, its views, the latest message dialog. */
final class Ui {

    private Ui() {
    }

    static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits until the content frame shows a screen of the given class, and returns it. */
    static <T extends Fragment> T await(FragmentActivity activity, Class<T> screen) {
        Server.await(() -> screen.isInstance(current(activity)) && current(activity).getView() != null);
        return screen.cast(current(activity));
    }

    static <T extends View> T view(FragmentActivity activity, int id) {
        return current(activity).requireView().findViewById(id);
    }

    static void type(FragmentActivity activity, int id, String text) {
        Ui.<TextView>view(activity, id).setText(text);
    }

    static void click(FragmentActivity activity, int id) {
        view(activity, id).performClick();
    }

    /** Waits for a message dialog (not the progress one) and returns its text. */
    static String message() {
        Server.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    /** Waits until the activity starts another one, and returns the intent. */
    static Intent started(Activity activity) {
        Server.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The server's answer to a login with these credentials. */
    static JSONObject login(String phone, String password) throws Exception {
        return Server.call("POST", "users/login", null, "phone", phone, "password", password);
    }

    /** The stored user's profile as the server holds it. */
    static JSONObject profile() throws Exception {
        return Server.call("GET", "users/profile", Hawk.get("access_token").toString()).getJSONObject("data");
    }
}
