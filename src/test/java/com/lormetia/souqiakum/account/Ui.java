package com.lormetia.souqiakum.account;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lormetia.souqiakum.Server;

import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;

/** Small steps the account tests share: the screen awaited, its views, the server's view of the account. */
final class Ui {

    private Ui() {
    }

    /** Waits until the content frame shows a screen of the given class, and returns it. */
    static <T extends Fragment> T await(FragmentActivity activity, Class<T> screen) {
        // Both the class and a view are awaited: a screen still being created has no view yet, and
        // view() would then fail.
        Server.await(() -> screen.isInstance(Server.current(activity)) && Server.current(activity).getView() != null);
        return screen.cast(Server.current(activity));
    }

    static <T extends View> T view(FragmentActivity activity, int id) {
        // Looks only in the current screen; requireView throws while that screen has no view.
        return Server.current(activity).requireView().findViewById(id);
    }

    static void type(FragmentActivity activity, int id, String text) {
        Ui.<TextView>view(activity, id).setText(text);
    }

    static void click(FragmentActivity activity, int id) {
        view(activity, id).performClick();
    }

    /** The server's answer to a login with these credentials. */
    static JSONObject login(String phone, String password) throws Exception {
        return Server.call("POST", "users/login", null, "phone", phone, "password", password);
    }

    /** The stored user's profile as the server holds it. */
    static JSONObject profile() throws Exception {
        // Needs a signed-in user: Hawk gives null for a missing access_token, and toString then
        // throws.
        return Server.call("GET", "users/profile", Hawk.get("access_token").toString()).getJSONObject("data");
    }
}
