package com.lormetia.souqiakum.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.MainActivity;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the cart and wishlist tests do as a signed-in user of MainActivity. */
final class Steps {

    private Steps() {
    }

    /**
     * Set by signedIn, or directly by a test, and read by the server-cart checks; it is shared by
     * every test in the package, so each test sets it again.
     */
    static String phone;

    /** MainActivity of a new signed-in user, whose phone is kept in phone. */
    static MainActivity signedIn() throws Exception {
        // Sign-in comes before the activity is built, so the activity starts signed in.
        phone = Server.signIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Puts products in the user's server cart or wishlist as the server's own calls do. */
    static void server(String path, long... productIds) throws Exception {
        for (long id : productIds) {
            // Posting the same id again raises its quantity: two posts of one product make one row
            // of quantity 2.
            Server.call("POST", path, Hawk.get("access_token"), "product_id", String.valueOf(id));
        }
    }

    /** Taps a bottom bar item once no loading dialog covers it, as a user must. */
    static void tab(MainActivity activity, int item) {
        Server.loaded();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_bar_main)).setSelectedItemId(item);
        // Runs the fragment transaction the selection started, before the caller looks for the
        // screen.
        shadowOf(activity.getMainLooper()).idle();
    }

    /** The list of the current screen, once it holds rows rows and shows the first. */
    static RecyclerView list(MainActivity activity, int id, int rows) {
        // The current screen is looked up on each poll, since the tab switch may still be
        // replacing it.
        Server.await(() -> {
            RecyclerView rv = Server.current(activity).getView().findViewById(id);
            // A child count above zero means rows are laid out, so row() can find their views.
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0;
        });
        return Server.current(activity).getView().findViewById(id);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) Server.current(activity).getView().findViewById(id)).getText().toString();
    }

    /** The wishlist, opened from the account menu, once it holds rows rows. */
    static RecyclerView wishlist(MainActivity activity, int rows) {
        tab(activity, R.id.bottombar_item_profile);
        Server.await(() -> Server.current(activity).getView() != null);
        // tv_favorite opens the wishlist.
        Server.current(activity).getView().findViewById(R.id.tv_favorite).performClick();
        return list(activity, R.id.rv_favorite, rows);
    }

    /** The title of the latest SweetAlertDialog. */
    static String sweetTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString();
    }

    /** Clicks the confirm (or cancel) button of the latest SweetAlertDialog. */
    static void sweet(boolean confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(confirm ? R.id.confirm_button : R.id.cancel_button).performClick();
    }
}
