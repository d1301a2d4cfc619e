/*
 * Drives LoginActivity under Robolectric against the shop server that Server starts. It covers
 * registration with a resent code, login, password reset, profile completion with and without a
 * location, guest entry, refusals, and replies that land after a rotation. Each test builds a
 * fresh activity in start, taps through the screens, then checks the result in Hawk and on the
 * server through Server.call and the SHOP queries. Phones come from Server.newPhone's counter, so
 * within one run no two accounts share a number. Server.signIn makes a finished account, and
 * Hawk.deleteAll then wipes its stored session when a test needs a logged-out app.
 */
package com.lormetia.souqiakum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.LoginActivity;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.fragments.login.CompleteUserDataFragment;
import com.lormetia.souqiakum.fragments.login.ConfirmNewPasswordFragment;
import com.lormetia.souqiakum.fragments.login.ConfirmVcodeFragment;
import com.lormetia.souqiakum.fragments.login.ForgetPasswordFragment;
import com.lormetia.souqiakum.fragments.login.LoginFragment;
import com.lormetia.souqiakum.fragments.login.RegisterFragment;
import com.lormetia.souqiakum.fragments.login.ResetPasswordFragment;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Register, activate, log in, reset the password, complete the profile and browse as a guest, from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Kept so that tests can recreate or destroy the activity; after a recreation, activity must
     * be read from it again because the old instance is dead.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void start() {
        // Touching SHOP runs Server's static initializer, which starts the server and sets
        // souqiakum.domain before the activity is built.
        Server.SHOP.url();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        Ui.await(activity, LoginFragment.class);
    }

    @Test
    public void activateWithTheResentCodeLogsInAndAsksForTheProfile() throws Exception {
        // Leaves the app on the code screen with the phone stored under "phone".
        String phone = register();
        assertEquals(phone, Hawk.get("phone"));
        // The first code is kept to prove that the resend made a new one.
        String first = Server.SHOP.activationCode(phone);
        Ui.click(activity, R.id.tv_resend_vcode);
        assertEquals("A new activation code was sent to your phone", Server.message());
        assertNotEquals(first, Server.SHOP.activationCode(phone));

        // Types the current (resent) code, so activation succeeds only if the server swapped codes
        // and the app uses the new one.
        Ui.type(activity, R.id.et_activation_token, Server.SHOP.activationCode(phone));
        Ui.click(activity, R.id.btn_done);
        Ui.await(activity, CompleteUserDataFragment.class);
        assertTrue(Hawk.get("is_login", false));
        // user_data is stored as a JSON string; is_active 1 proves the stored user comes from the
        // activation reply.
        assertEquals(1, new JSONObject(Hawk.get("user_data").toString()).getInt("is_active"));
        assertEquals(phone, Ui.profile().getString("phone"));
    }

    @Test
    public void loginOpensMainAndSendsThePushToken() throws Exception {
        String phone = Server.signIn();
        // The account exists on the server with password secret1, but the app now sees no session.
        Hawk.deleteAll();
        logIn(phone, "secret1");
        // The finished activity is destroyed before the push token's listener runs.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs one main-looper task at a time instead of calling Server.await, which would idle
        // the whole queue. Stepping stops as soon as finishing turns true, so the destroy below
        // happens before later tasks run. When the queue is empty it sleeps 20 ms for HTTP
        // callbacks, within a 15 s limit like Server.await.
        for (long end = System.currentTimeMillis() + 15000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
        assertTrue(activity.isFinishing());
        controller.destroy();

        assertEquals(MainActivity.class.getName(), Server.started(activity).getComponent().getClassName());
        assertTrue(Hawk.get("is_login", false));
        assertTrue(Hawk.get("profile_complete", false));
        // The token the app would read is polled on the server until it is stored for this phone,
        // which proves the send still happened after the destroy.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Server.await(() -> token.equals(Server.SHOP.deviceToken(phone)));
    }

    @Test
    public void forgottenPasswordIsResetWithTheResentCode() throws Exception {
        String phone = Server.signIn();
        Hawk.deleteAll();
        // The account has no session in Hawk, so the reset starts from the login screen.
        Ui.click(activity, R.id.tv_forget_password);
        Ui.await(activity, ForgetPasswordFragment.class);
        Ui.type(activity, R.id.et_mobile, phone);
        Ui.click(activity, R.id.btn_done);
        Ui.await(activity, ConfirmNewPasswordFragment.class);
        assertEquals("A reset code was sent to your phone", ShadowToast.getTextOfLatestToast());
        // The reset flow keeps the phone under "mobile", not "phone" as registration does.
        assertEquals(phone, Hawk.get("mobile"));

        String first = Server.SHOP.resetCode(phone);
        // The resend puts a new ConfirmNewPasswordFragment in the frame. Waiting for a different
        // instance is needed because the old screen is already of that class.
        Fragment codeScreen = Server.current(activity);
        Ui.click(activity, R.id.tv_resend_vcode);
        Server.await(() -> Server.current(activity) != codeScreen);
        Ui.await(activity, ConfirmNewPasswordFragment.class);
        assertNotEquals(first, Server.SHOP.resetCode(phone));
        Ui.type(activity, R.id.et_vcode, Server.SHOP.resetCode(phone));
        Ui.click(activity, R.id.btn_done);
        Ui.await(activity, ResetPasswordFragment.class);
        Ui.type(activity, R.id.et_password, "renewed9");
        Ui.click(activity, R.id.btn_done);

        Ui.await(activity, LoginFragment.class);
        assertEquals("Your password is changed, log in with the new one", ShadowToast.getTextOfLatestToast());
        // Both logins go straight to the server, so the new password works and the old one is
        // refused.
        assertTrue(Ui.login(phone, "renewed9").getBoolean("status"));
        assertFalse(Ui.login(phone, "secret1").getBoolean("status"));
    }

    @Test
    public void completeProfileSavesNameEmailAndPosition() throws Exception {
        // Registered and activated by direct calls with no profile step, so logging in leads to
        // CompleteUserDataFragment.
        String phone = Server.newPhone();
        Server.call("POST", "users/register", null, "phone", phone, "password", "pass123");
        Server.call("POST", "users/activate", null, "activation_token", Server.SHOP.activationCode(phone));
        // The granted permission plus an enabled network provider let the set position reach the
        // profile form; the no-permission test below drops only the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationServices.setPosition(21.4225, 39.8262);
        logIn(phone, "pass123");
        Ui.await(activity, CompleteUserDataFragment.class);
        Ui.type(activity, R.id.et_name, "Sara");
        Ui.type(activity, R.id.et_email, "sara@example.com");
        Ui.click(activity, R.id.btn_register);

        assertEquals(MainActivity.class.getName(), Server.started(activity).getComponent().getClassName());
        assertTrue(Hawk.get("is_login", false));
        JSONObject user = Ui.profile();
        assertEquals("Sara", user.getString("name"));
        assertEquals("sara@example.com", user.getString("email"));
        // Exactly one address is saved. Its lat and lng are parsed from their string form and must
        // match the set position within 1e-6.
        List<Map<String, Object>> addresses = Server.SHOP.addresses(phone);
        assertEquals(1, addresses.size());
        assertEquals(21.4225, Double.parseDouble(addresses.get(0).get("lat").toString()), 1e-6);
        assertEquals(39.8262, Double.parseDouble(addresses.get(0).get("lng").toString()), 1e-6);
    }

    @Test
    public void inactiveCompleteAccountIsAskedForTheCodeThenOpensMain() throws Exception {
        String phone = Server.newPhone();
        // The register reply carries a session, so the profile can be completed while the account
        // stays inactive.
        JSONObject session = Server.call("POST", "users/register", null, "phone", phone, "password", "pass123");
        Server.call("POST", "users/complete_profile", session.getString("token_type") + " " + session.getString("access_token"),
                "name", "Omar", "email", "omar@example.com");
        logIn(phone, "pass123");
        Ui.await(activity, ConfirmVcodeFragment.class);
        // The default is true, so this passes only if "is_login" was stored as false, not merely
        // left out.
        assertFalse(Hawk.get("is_login", true));

        Ui.type(activity, R.id.et_activation_token, Server.SHOP.activationCode(phone));
        Ui.click(activity, R.id.btn_done);
        assertEquals(MainActivity.class.getName(), Server.started(activity).getComponent().getClassName());
        assertTrue(Hawk.get("is_login", false));
        assertEquals(1, Ui.profile().getInt("is_active"));
    }

    @Test
    public void guestOpensMainWithoutLogin() {
        Ui.click(activity, R.id.btn_see_product);
        assertEquals(MainActivity.class.getName(), Server.started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A guest never writes the login flag.
        assertFalse(Hawk.contains("is_login"));
    }

    @Test
    public void loginAndRegisterRefusalsShowWhy() throws Exception {
        String phone = Server.signIn();
        Hawk.deleteAll();
        Ui.type(activity, R.id.et_mobile, phone);
        // With the password empty, the form stops at a required-field error before any request,
        // which is why "phone" is still absent.
        Ui.click(activity, R.id.btn_continue);
        EditText password = Ui.view(activity, R.id.et_password);
        assertEquals(activity.getString(R.string.required_field), password.getError());
        assertFalse(Hawk.contains("phone"));

        logIn(phone, "wrong99");
        assertEquals("The phone or password is incorrect", Server.message());
        assertFalse(Hawk.contains("is_login"));

        Ui.click(activity, R.id.tv_register);
        Ui.await(activity, RegisterFragment.class);
        Ui.type(activity, R.id.et_mobile, phone);
        Ui.type(activity, R.id.et_password, "pass123");
        Ui.click(activity, R.id.btn_register);
        assertEquals("This phone is already registered", Server.message());
    }

    @Test
    public void wrongCodesShowTheServersMessage() throws Exception {
        String phone = register();
        // "x" is sent as a code; the server's refusal text is what the dialog must show.
        Ui.type(activity, R.id.et_activation_token, "x");
        Ui.click(activity, R.id.btn_done);
        assertEquals("The activation code is incorrect", Server.message());
        assertFalse(Hawk.contains("is_login"));

        // Going back to the phone entry leaves the code screen for the login screen, where the
        // reset path starts.
        Ui.click(activity, R.id.tv_reenter_mobile);
        Ui.await(activity, LoginFragment.class);
        Ui.click(activity, R.id.tv_forget_password);
        Ui.await(activity, ForgetPasswordFragment.class);
        Ui.type(activity, R.id.et_mobile, phone);
        Ui.click(activity, R.id.btn_done);
        Ui.await(activity, ConfirmNewPasswordFragment.class);
        Ui.type(activity, R.id.et_vcode, "x");
        Ui.click(activity, R.id.btn_done);
        assertEquals("The reset code is incorrect", Server.message());
    }

    @Test
    public void repliesThatLandAfterTheActivityIsRecreatedAreDropped() throws Exception {
        // Runs twice: once with the held replies released normally, once released as HTTP 500.
        // Each pass rotates during four requests: login, reset request, activation and profile
        // completion. Each pass starts from the login screen, which the recreated activity shows.
        for (boolean fail : new boolean[]{false, true}) {
            // A new account per pass, since the first pass already used the previous ones.
            String phone = Server.signIn();
            Hawk.deleteAll();
            Ui.type(activity, R.id.et_mobile, phone);
            Ui.type(activity, R.id.et_password, "secret1");
            recreatedBeforeTheReply(R.id.btn_continue, fail);

            Ui.click(activity, R.id.tv_forget_password);
            Ui.await(activity, ForgetPasswordFragment.class);
            Ui.type(activity, R.id.et_mobile, phone);
            recreatedBeforeTheReply(R.id.btn_done, fail);

            register();
            Ui.type(activity, R.id.et_activation_token, "x");
            recreatedBeforeTheReply(R.id.btn_done, fail);

            // Registered only, with no activation or profile, so logging in lands on the
            // completion form.
            String fresh = Server.newPhone();
            Server.call("POST", "users/register", null, "phone", fresh, "password", "pass123");
            logIn(fresh, "pass123");
            Ui.await(activity, CompleteUserDataFragment.class);
            Ui.type(activity, R.id.et_name, "Sara");
            recreatedBeforeTheReply(R.id.btn_register, fail);
        }
    }

    @Test
    public void spacesAloneAreNotSentAsACodeOrAPhone() {
        register();
        // The dialog count before the taps. If whitespace were sent, a progress or message dialog
        // would add to it.
        int shown = ShadowDialog.getShownDialogs().size();
        Ui.type(activity, R.id.et_activation_token, "   ");
        Ui.click(activity, R.id.btn_done);
        Ui.click(activity, R.id.tv_reenter_mobile);
        Ui.await(activity, LoginFragment.class);
        Ui.click(activity, R.id.tv_forget_password);
        Ui.await(activity, ForgetPasswordFragment.class);
        Ui.type(activity, R.id.et_mobile, "   ");
        Ui.click(activity, R.id.btn_done);
        // Gives any reply a second to land before the count is compared.
        Server.settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutLocationPermissionMyLocationTakesNoPosition() throws Exception {
        String phone = Server.newPhone();
        Server.call("POST", "users/register", null, "phone", phone, "password", "pass123");
        Server.call("POST", "users/activate", null, "activation_token", Server.SHOP.activationCode(phone));
        // Provider and position are set as in the completion test, but the permission is never
        // granted.
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationServices.setPosition(21.4225, 39.8262);
        logIn(phone, "pass123");
        Ui.await(activity, CompleteUserDataFragment.class);
        // The form must be idle before the tap, and earlier replies must have landed.
        Server.loaded();
        Server.settle();
        Ui.click(activity, R.id.imv_my_location);
        Server.settle();
        // Pops every queued start, the permission requests, so Server.started below returns the
        // intent opened by the register tap.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission requests, at the map's start and at the tap
        }
        Ui.type(activity, R.id.et_name, "Sara");
        Ui.click(activity, R.id.btn_register);

        Server.started(activity);
        assertEquals("Sara", Ui.profile().getString("name"));
        // The server has no address for the phone, so no position was sent.
        assertTrue(Server.SHOP.addresses(phone).isEmpty());
    }

    /** Taps tap with the server's reply held, recreates the activity (a rotation), then lets the reply land, as HTTP 500 when fail. */
    private void recreatedBeforeTheReply(int tap, boolean fail) {
        // Waits out the loading dialog first so the tap reaches the screen, and holds the server
        // before the tap so this request's reply is what arrives after the rotation.
        Server.loaded();
        Server.SHOP.hold();
        Ui.click(activity, tap);
        Server.recreateThenRelease(controller, fail);
        // The recreated activity replaces the dead one for the rest of the test.
        activity = controller.get();
        Ui.await(activity, LoginFragment.class);
    }

    /**
     * Registers a new phone with password pass123 through the register screen and returns once the
     * code screen shows, so callers can fetch its activation code.
     */
    private String register() {
        String phone = Server.newPhone();
        Ui.click(activity, R.id.tv_register);
        Ui.await(activity, RegisterFragment.class);
        Ui.type(activity, R.id.et_mobile, phone);
        Ui.type(activity, R.id.et_password, "pass123");
        Ui.click(activity, R.id.btn_register);
        Ui.await(activity, ConfirmVcodeFragment.class);
        return phone;
    }

    /**
     * Fills the login form and taps continue without waiting; callers wait for the screen or
     * dialog they expect.
     */
    private void logIn(String phone, String password) {
        Ui.type(activity, R.id.et_mobile, phone);
        Ui.type(activity, R.id.et_password, password);
        Ui.click(activity, R.id.btn_continue);
    }
}
