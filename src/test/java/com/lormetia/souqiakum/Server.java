package com.lormetia.souqiakum;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * The shop server stand-in, started once for the test run on a free loopback port; the app is pointed
 * at it through the souqiakum.domain property before APIConstants loads.
 */
public final class Server {

    public static final ShopServer SHOP = start();
    private static final AtomicInteger PHONES = new AtomicInteger(1000);

    private static ShopServer start() {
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
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A new phone number, unused on the server. */
    public static String newPhone() {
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
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
}
