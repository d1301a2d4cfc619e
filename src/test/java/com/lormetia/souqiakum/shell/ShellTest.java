/*
 * Checks the MainActivity shell under Robolectric, against the test server, with one user path per
 * test. Tab clicks go through the private tab helper, which waits on Server.loaded before each
 * click and returns Server.current after it. A guest gets LoginFragment for cart, orders and
 * profile, and among these tabs the chat button shows only on home. Other tests cover the chat
 * dialog's WebView, the update manager being replaced on restart, and back navigation. The @Before
 * hook touches the server before each test and the @After hook waits for its last load.
 */
package com.lormetia.souqiakum.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.fragments.home.AccountMenuFragment;
import com.lormetia.souqiakum.fragments.home.HomeFragment;
import com.lormetia.souqiakum.fragments.home.MyCartFragment;
import com.lormetia.souqiakum.fragments.home.MyOrdersFragment;
import com.lormetia.souqiakum.fragments.home.SearchFragment;
import com.lormetia.souqiakum.fragments.login.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** MainActivity's shell: the bottom bar, the chat button, the update check on each start, back. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void server() {
        // url() is called on the shared test server before each test; its return value is not
        // used.
        Server.SHOP.url();
    }

    /** The home screen's reply is waited for, so that it does not land in the next test. */
    @After
    public void settle() {
        Server.loaded();
    }

    @Test
    public void tabsOpenTheirScreensAndTheLoginScreenForAGuest() throws Exception {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(tab(guest, R.id.bottombar_item_search) instanceof SearchFragment);
        assertEquals(View.GONE, MainActivity.btn_chat.getVisibility());
        assertTrue(tab(guest, R.id.bottombar_item_home) instanceof HomeFragment);
        assertEquals(View.VISIBLE, MainActivity.btn_chat.getVisibility());
        // Each of the three tabs is checked in turn for a guest, and the chat button must stay
        // hidden on every one.
        for (int id : new int[]{R.id.bottombar_item_cart, R.id.bottombar_item_orders, R.id.bottombar_item_profile}) {
            assertTrue(tab(guest, id) instanceof LoginFragment);
            assertEquals(View.GONE, MainActivity.btn_chat.getVisibility());
        }

        Server.signIn();
        // A new activity is built after signIn instead of reusing guest, so its tabs are set up
        // with the signed-in state.
        MainActivity user = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(tab(user, R.id.bottombar_item_cart) instanceof MyCartFragment);
        assertTrue(tab(user, R.id.bottombar_item_orders) instanceof MyOrdersFragment);
        assertTrue(tab(user, R.id.bottombar_item_profile) instanceof AccountMenuFragment);
    }

    @Test
    public void chatButtonOpensTheSupportPageInTheDialogsWebView() {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_chat).performClick();
        Dialog chat = ShadowDialog.getLatestDialog();
        WebView web = chat.findViewById(R.id.webview);
        // getLastLoadedUrl gives the last URL passed to the WebView, which must be the support
        // page on the test server's host.
        assertEquals("https://shop.example/api/mobile_support", shadowOf(web).getLastLoadedUrl());
        chat.findViewById(R.id.imv_close).performClick();
        assertFalse(chat.isShowing());
    }

    @Test
    public void updateCheckRunsOnEachStartAndChangesNothing() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // mUpdateManager is private, so it is read by reflection; renaming that field makes
        // getDeclaredField throw NoSuchFieldException here.
        Field manager = MainActivity.class.getDeclaredField("mUpdateManager");
        manager.setAccessible(true);
        Object first = manager.get(activity);
        Fragment home = Server.current(activity);
        // A full stop and restart cycle: the update manager must be a new object afterwards
        // (assertNotSame), while the current fragment must be the same one (assertSame).
        controller.pause().stop().restart().start().resume();
        assertNotNull(first);
        assertNotSame(first, manager.get(activity));
        assertSame(home, Server.current(activity));
    }

    @Test
    public void backPopsOneScreenAndAtTheRootMovesTheTaskBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(activity, R.id.bottombar_item_search);
        tab(activity, R.id.bottombar_item_cart);
        // Search and cart were opened on top of home, so the first two presses walk back through
        // search to home.
        activity.onBackPressed();
        assertTrue(Server.current(activity) instanceof SearchFragment);
        activity.onBackPressed();
        assertTrue(Server.current(activity) instanceof HomeFragment);
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        // At the root, back must move the task to the background and leave the activity running,
        // not finishing.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    /**
     * Waits for the previous screen's load before clicking so that no reply arrives mid-switch,
     * then returns whichever fragment is current right after the click.
     */
    private static Fragment tab(MainActivity activity, int id) {
        Server.loaded();
        activity.findViewById(id).performClick();
        return Server.current(activity);
    }
}
