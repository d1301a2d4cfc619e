package com.lormetia.souqiakum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import shopserver.ShopServer;

/**
 * The shop server stand-in, started once for the test run on a free loopback port; the app is pointed
 * at it through the souqiakum.domain property before APIConstants loads. Also the screen steps every
 * test package shares.
 */
public final class Server {

    /**
     * Touching this field starts the server and sets souqiakum.domain, so a test must touch it
     * before any class that reads the property loads.
     */
    public static final ShopServer SHOP = start();
    /**
     * Shared by every test in the run, so each newPhone call gives a number no earlier call gave.
     */
    private static final AtomicInteger PHONES = new AtomicInteger(1000);

    private static ShopServer start() {
        // Port 0 lets the system pick a free loopback port.
        ShopServer server = ShopServer.start(0);
        System.setProperty("souqiakum.domain", server.url());
        return server;
    }

    private Server() {
    }

    /** Runs the main looper (where the HTTP callbacks land) until done holds, for at most 15 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper is idled before each check, so callbacks already posted run first and a
            // condition that already holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The pause gives the server threads time to answer before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a second, so that replies the server already sent land. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // This condition is false for about a second, so the loop keeps draining the looper and
        // never reaches the 15 s timeout.
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Recreates the activity (a rotation) while the server holds its replies, then lets them go, as HTTP 500
     * when fail, to the screens that sent them, and sets the dead activity's dialogs aside.
     */
    public static void recreateThenRelease(ActivityController<?> controller, boolean fail) {
        // Order matters: recreate first so the held replies reach screens that are already dead,
        // then release, then drain.
        controller.recreate();
        SHOP.release(fail);
        settle();
        // Clears the old activity's dialogs so that loaded() and message() see only dialogs shown
        // after this point.
        ShadowDialog.reset();
    }

    /** The screen in the activity's content frame, once its pending fragment transactions ran. */
    public static Fragment current(FragmentActivity activity) {
        // Without this, a screen committed but not yet attached would not be found.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits until no loading dialog shows: it blocks the screen, so a user taps only after it goes. */
    public static void loaded() {
        // getShownDialogs also lists dismissed dialogs, so only a progress dialog that is still
        // showing counts.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d instanceof SweetAlertDialog
                && ((SweetAlertDialog) d).getAlerType() == SweetAlertDialog.PROGRESS_TYPE));
    }

    /** Waits until the activity starts another one, and returns the intent. */
    public static Intent started(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek only waits; get consumes the intent, so the next started() call waits for a new
        // one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a shown message dialog (not the progress one) and returns its text. */
    public static String message() {
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
        // Returns the title text, which these dialogs use for the message.
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    /** A row's view (the row itself for id 0), scrolled into sight. */
    public static View row(RecyclerView rv, int position, int id) {
        // Rows off screen have no view holder until the list scrolls to them and lays out again.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position);
            await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        }
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A new phone number, unused on the server. */
    public static String newPhone() {
        // With the counter at 1000, the first call returns "0551" + 1001 + "00" = "0551100100".
        return "0551" + PHONES.incrementAndGet() + "00";
    }

    /**
     * Registers, activates and completes a new account on the server (password "secret1", a default
     * address in Riyadh), and stores it in Hawk as LoginFragment does after a login. Returns its phone.
     */
    public static String signIn() throws Exception {
        String phone = newPhone();
        call("POST", "users/register", null, "phone", phone, "password", "secret1");
        JSONObject session = call("POST", "users/activate", null, "activation_token", SHOP.activationCode(phone));
        // Joined as "<token_type> <access_token>" and used as the Authorization header value.
        String token = session.getString("token_type") + " " + session.getString("access_token");
        JSONObject user = call("POST", "users/complete_profile", token, "name", "Tester", "email", phone + "@example.com",
                "lat", "24.71", "lng", "46.67", "description", "Riyadh");
        Hawk.put("user_data", user.getString("data"));
        Hawk.put("access_token", token);
        Hawk.put("is_login", true);
        Hawk.put("profile_complete", true);
        return phone;
    }

    /** One request to the server stand-in with form fields (key, value, ...); its JSON reply. */
    public static JSONObject call(String method, String path, String authorization, String... form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(SHOP.url() + path).openConnection();
        http.setRequestMethod(method);
        if (authorization != null) {
            http.setRequestProperty("Authorization", authorization);
        }
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            // form holds pairs, so an odd length throws on form[i + 1]; values are URL-encoded and
            // keys are not.
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
            }
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Replies of 400 and above come from the error stream, so a refusal still parses as JSON.
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
}
