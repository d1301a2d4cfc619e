/*
 * Tests the signed-in account screens under Robolectric: the account menu in MainActivity, and
 * profile settings, password change, notifications and log out in BlankActivity opened with "from"
 * set to "profile". Each test first calls Server.signIn, which starts the server on first use,
 * creates a finished account and stores its session in Hawk. Points are seeded through SHOP.
 * Results are checked on the server through Server.call, against Hawk, or against the list rows.
 * The recreation tests hold the server's replies, tap, rotate, then release them normally and as
 * HTTP 500, and the tests pass if nothing breaks.
 */
package com.lormetia.souqiakum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.BlankActivity;
import com.lormetia.souqiakum.activities.LoginActivity;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.fragments.home.AccountMenuFragment;
import com.lormetia.souqiakum.fragments.home.MyOrdersFragment;
import com.lormetia.souqiakum.fragments.login.LoginFragment;
import com.lormetia.souqiakum.fragments.suqiakum.AboutAppFragment;
import com.lormetia.souqiakum.fragments.profile.ChangePasswordFragment;
import com.lormetia.souqiakum.fragments.profile.MyAddressFragment;
import com.lormetia.souqiakum.fragments.profile.MyWalletFragment;
import com.lormetia.souqiakum.fragments.profile.MyWishListFragment;
import com.lormetia.souqiakum.fragments.profile.NotificationsFragment;
import com.lormetia.souqiakum.fragments.profile.PointsFragment;
import com.lormetia.souqiakum.fragments.profile.ProfileFragment;
import com.lormetia.souqiakum.fragments.profile.ProfileSettingsFragment;
import com.orhanobut.hawk.Hawk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The account menu, profile settings, notifications and log out, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Test
    public void accountMenuShowsTheUserAndOpensItsRows() throws Exception {
        String phone = Server.signIn();
        // Seeds 40 points, so the total text awaited below is "40 points".
        Server.SHOP.addPoints(phone, 40, "Welcome");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.loaded();
        main.findViewById(R.id.bottombar_item_profile).performClick();
        Ui.await(main, AccountMenuFragment.class);
        // Awaited because the total only arrives after the menu is shown.
        Server.await(() -> Ui.<TextView>view(main, R.id.tv_points_total).getText().toString().equals("40 points"));
        assertEquals("Tester", Ui.<TextView>view(main, R.id.tv_username).getText().toString());
        // The mobile row shows the email that signIn set, the phone followed by "@example.com".
        assertEquals(phone + "@example.com", Ui.<TextView>view(main, R.id.tv_mobile).getText().toString());

        // Parallel arrays: tapping the i-th row must open the i-th screen.
        int[] rows = {R.id.tv_my_order, R.id.tv_points, R.id.tv_usage_policy};
        Class<?>[] screens = {MyOrdersFragment.class, PointsFragment.class, AboutAppFragment.class};
        for (int i = 0; i < rows.length; i++) {
            Ui.click(main, rows[i]);
            Fragment screen = Ui.await(main, screens[i].asSubclass(Fragment.class));
            // Lets the screen's request finish before popping back, so the next row starts from an
            // idle menu.
            Server.loaded();
            if (screen instanceof AboutAppFragment) {
                assertEquals("usage_policy", screen.requireArguments().getString("data_type"));
            }
            main.getSupportFragmentManager().popBackStack();
            Ui.await(main, AccountMenuFragment.class);
        }
        Ui.click(main, R.id.tv_profile_settings);
        // Profile settings open in a separate BlankActivity, with the same "from" extra that
        // settings() builds.
        Intent settings = Server.started(main);
        assertEquals(BlankActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("profile", settings.getStringExtra("from"));
    }

    @Test
    public void profileAndPasswordChangesAreSavedOnTheServer() throws Exception {
        String phone = Server.signIn();
        BlankActivity blank = settings();
        Ui.click(blank, R.id.tv_edit_profile);
        Ui.await(blank, ProfileFragment.class);
        // The form is prefilled with the name "Tester" that signIn stored.
        assertEquals("Tester", Ui.<TextView>view(blank, R.id.et_name).getText().toString());
        Ui.type(blank, R.id.et_name, "Mona");
        Ui.type(blank, R.id.et_email, "mona@example.com");
        Ui.click(blank, R.id.btn_save);
        assertEquals("Your profile is updated", Server.message());
        JSONObject user = Ui.profile();
        assertEquals("Mona", user.getString("name"));
        assertEquals("mona@example.com", user.getString("email"));

        Ui.click(blank, R.id.imv_back);
        Ui.await(blank, ProfileSettingsFragment.class);
        Ui.click(blank, R.id.tv_change_password);
        Ui.await(blank, ChangePasswordFragment.class);
        // A wrong current password is tried first. The second save changes only the current
        // password, so "newpass7" is still in the form.
        Ui.type(blank, R.id.et_old_password, "wrong99");
        Ui.type(blank, R.id.et_password, "newpass7");
        Ui.click(blank, R.id.btn_save);
        assertEquals("The current password is incorrect", Server.message());
        Ui.type(blank, R.id.et_old_password, "secret1");
        Ui.click(blank, R.id.btn_save);
        assertEquals("Your password is changed", Server.message());
        assertTrue(Ui.login(phone, "newpass7").getBoolean("status"));
        assertFalse(Ui.login(phone, "secret1").getBoolean("status"));
    }

    @Test
    public void notificationsListTheServersOnes() throws Exception {
        Server.signIn();
        // The update call gives the server a notification whose body is checked at row 0 below.
        // The list fetched next is what the screen must show.
        Server.call("POST", "users/update", Hawk.get("access_token").toString(), "name", "Tester");
        JSONArray sent = Server.call("GET", "users/notifications", Hawk.get("access_token").toString()).getJSONArray("data");
        BlankActivity blank = settings();
        Ui.click(blank, R.id.tv_notifications);
        Ui.await(blank, NotificationsFragment.class);
        RecyclerView list = Ui.view(blank, R.id.rv_notifications);
        // Waits until both rows are bound. The server sent exactly two, as asserted below.
        Server.await(() -> list.getChildCount() == 2);

        assertEquals(2, sent.length());
        for (int i = 0; i < 2; i++) {
            // Rows must follow the server's order one to one.
            assertEquals(sent.getJSONObject(i).getString("title"), text(list, i, R.id.tv_title));
            assertEquals(sent.getJSONObject(i).getString("body"), text(list, i, R.id.tv_body));
        }
        assertEquals("Your profile was updated", text(list, 0, R.id.tv_body));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        Server.signIn();
        BlankActivity blank = settings();
        Ui.click(blank, R.id.btn_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining closes the dialog and keeps the session.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Hawk.contains("access_token"));

        Ui.click(blank, R.id.btn_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(LoginActivity.class.getName(), Server.started(blank).getComponent().getClassName());
        assertTrue(blank.isFinishing());
        // Confirming removes every Hawk key, not only the token.
        assertEquals(0, Hawk.count());

        // With no session, the cart tab in a new MainActivity shows the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottombar_item_cart).performClick();
        Ui.await(main, LoginFragment.class);
    }

    @Test
    public void notificationsThatLandAfterTheScreenIsRecreatedAreDropped() throws Exception {
        Server.signIn();
        Intent intent = new Intent().putExtra("from", "profile");
        ActivityController<BlankActivity> controller = Robolectric.buildActivity(BlankActivity.class, intent).setup();
        Ui.await(controller.get(), ProfileSettingsFragment.class);
        // Each pass holds the server, opens notifications, rotates and releases: first normally,
        // then as HTTP 500. It then pops back so the next pass starts from settings.
        for (boolean fail : new boolean[]{false, true}) {
            Server.SHOP.hold();
            Ui.click(controller.get(), R.id.tv_notifications);
            Ui.await(controller.get(), NotificationsFragment.class);
            Server.recreateThenRelease(controller, fail);
            controller.get().getSupportFragmentManager().popBackStack();
            Ui.await(controller.get(), ProfileSettingsFragment.class);
        }
    }

    @Test
    public void aProfileThatLandsAfterTheMenuIsRecreatedIsDropped() throws Exception {
        Server.signIn();
        for (boolean fail : new boolean[]{false, true}) {
            // A new activity per pass. settle lets its start-up replies land before the hold, so
            // only the menu's requests are held.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Server.settle();
            Server.SHOP.hold();
            controller.get().findViewById(R.id.bottombar_item_profile).performClick();
            Ui.await(controller.get(), AccountMenuFragment.class);
            Server.recreateThenRelease(controller, fail);
        }
    }

    @Test
    public void accountScreensDropRepliesThatLandAfterTheActivityIsRecreated() throws Exception {
        // The account is seeded with 300 points before any screen opens.
        Server.SHOP.addPoints(Server.signIn(), 300, "Welcome");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int[] rows = {R.id.tv_points, R.id.tv_wallet, R.id.tv_favorite};
        Class<?>[] screens = {PointsFragment.class, MyWalletFragment.class, MyWishListFragment.class};
        for (boolean fail : new boolean[]{false, true}) {
            // The default-address screen is rotated first, from the menu opened by the bottom bar
            // at setup.
            recreatedBeforeTheReplies(controller, fail, () -> {
                Ui.click(controller.get(), R.id.linear_default_address);
                Ui.await(controller.get(), MyAddressFragment.class);
            });
            for (int i = 0; i < rows.length; i++) {
                // An effectively final copy of i, so the lambda can capture it.
                int row = i;
                menu(controller.get());
                recreatedBeforeTheReplies(controller, fail, () -> {
                    Ui.click(controller.get(), rows[row]);
                    Ui.await(controller.get(), screens[row].asSubclass(Fragment.class));
                });
            }
            // The first package row opens an exchange dialog; its OK tap is the request held
            // across the rotation.
            Ui.click(menu(controller.get()), R.id.tv_points);
            Ui.await(controller.get(), PointsFragment.class);
            Server.loaded();
            Server.row(Ui.view(controller.get(), R.id.rv_points_packages), 0, 0).performClick();
            // The dialog is captured before the rotation; the tap inside the held window goes to
            // this instance.
            Dialog exchange = ShadowDialog.getLatestDialog();
            recreatedBeforeTheReplies(controller, fail, () -> exchange.findViewById(R.id.btn_ok).performClick());

            Ui.click(menu(controller.get()), R.id.tv_wallet);
            Ui.await(controller.get(), MyWalletFragment.class);
            Server.loaded();
            Ui.click(controller.get(), R.id.btn_charge_wallet);
            Dialog charge = ShadowDialog.getLatestDialog();
            ((TextView) charge.findViewById(R.id.et_amount)).setText("50");
            recreatedBeforeTheReplies(controller, fail, () -> charge.findViewById(R.id.btn_go_to_payment).performClick());
        }
    }

    /** The account menu, opened from the bottom bar. */
    private static MainActivity menu(MainActivity main) {
        // Returns the same activity so that a call can chain onto it.
        main.findViewById(R.id.bottombar_item_profile).performClick();
        Ui.await(main, AccountMenuFragment.class);
        return main;
    }

    /**
     * Lets the earlier replies land, then runs tap with the server's replies held, recreates the activity (a
     * rotation) and lets them go, as HTTP 500 when fail, to the screen that sent them.
     */
    private static void recreatedBeforeTheReplies(ActivityController<?> controller, boolean fail, Runnable tap) {
        // settle comes first so earlier replies are not caught by the hold. Only the requests the
        // tap sends are then held across the recreation.
        Server.settle();
        Server.SHOP.hold();
        tap.run();
        Server.recreateThenRelease(controller, fail);
    }

    /**
     * Opens profile settings the way the menu's intent does, with "from" set to "profile", and
     * waits for its screen.
     */
    private static BlankActivity settings() {
        Intent intent = new Intent().putExtra("from", "profile");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, intent).setup().get();
        Ui.await(blank, ProfileSettingsFragment.class);
        return blank;
    }

    private static String text(RecyclerView list, int row, int id) {
        // Uses the layout child index, which matches the row position here because the list of two
        // rows is not scrolled.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

}
