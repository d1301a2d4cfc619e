/*
 * Drives the cart tab and the company screens of a signed-in MainActivity and checks each change
 * both on screen and in Server.SHOP's cart for the user's phone. Each test seeds the server
 * through Steps.server, which posts one unit per id, so a repeated id adds a unit. Steps' helpers
 * then tap tabs, rows and dialog buttons, and Server.await polls until the screen or the server
 * reaches the expected state. Removals, emptying and company switches are answered either through
 * Steps.sweet or through the latest dialog's btn_yes and btn_no. Hawk's company and company_id
 * entries are checked as the app's record of which company the cart belongs to.
 */
package com.lormetia.souqiakum.cart;

import static com.lormetia.souqiakum.Server.current;
import static com.lormetia.souqiakum.Server.row;
import static com.lormetia.souqiakum.cart.Steps.list;
import static com.lormetia.souqiakum.cart.Steps.phone;
import static com.lormetia.souqiakum.cart.Steps.server;
import static com.lormetia.souqiakum.cart.Steps.sweet;
import static com.lormetia.souqiakum.cart.Steps.tab;
import static com.lormetia.souqiakum.cart.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.fragments.details.WaterCompanyDetailsFragment;
import com.lormetia.souqiakum.fragments.home.HomeFragment;
import com.lormetia.souqiakum.fragments.home.MyCartFragment;
import com.lormetia.souqiakum.fragments.orders.CompleteOrderFragment;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The cart tab (MyCartFragment) and the one-company rule, against the server's cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Nova Water (company 1): minimum order 30 SAR, free delivery from 100 SAR. */
    @Test
    public void myCartChangesQuantitiesDeletesAndCompletesTheOrder() throws Exception {
        MainActivity activity = Steps.signedIn();
        // Ids 4, 4, 3, 6 give three rows, with two units of product 4. The asserted totals price
        // product 4 at 12 SAR, product 3 at 14 SAR and product 6 at 22 SAR, so 24 + 14 + 22 = 60
        // SAR.
        server("users/cart", 4, 4, 3, 6);
        tab(activity, R.id.bottombar_item_cart);
        list(activity, R.id.rv_cart, 3);
        tab(activity, R.id.bottombar_item_cart); // the first visit stored the cart's company
        RecyclerView rv = list(activity, R.id.rv_cart, 3);
        assertEquals("Nova Water", text(activity, R.id.tv_company_name));
        assertTrue(text(activity, R.id.tv_min_amount).contains("30.0"));
        assertEquals("60.0 SAR", text(activity, R.id.tv_cart_total));
        // 60 SAR against free delivery from 100 SAR: the bar reads 60 and the message shows 100 -
        // 60 = 40 SAR still to go.
        assertEquals(60, ((ProgressBar) current(activity).getView().findViewById(R.id.progress)).getProgress());
        assertTrue(text(activity, R.id.tv_free_msg).contains("40.0"));

        // Row 2 is product 6. Confirming its removal drops 22 SAR, so 60 - 22 = 38.
        row(rv, 2, R.id.imv_delete).performClick();
        sweet(true);
        Server.await(() -> rv.getAdapter().getItemCount() == 2 && text(activity, R.id.tv_cart_total).equals("38.0 SAR"));
        // Minus on row 0 takes product 4 from two units to one, so 38 - 12 = 26 SAR.
        row(rv, 0, R.id.imv_minus).performClick();
        Server.await(() -> text(activity, R.id.tv_cart_total).equals("26.0 SAR"));
        assertEquals(Map.of(4L, 1, 3L, 1), Server.SHOP.cart(phone));

        // 26 SAR is under the 30 SAR minimum, so the order is refused with a toast and the cart
        // stays on screen.
        current(activity).getView().findViewById(R.id.tv_complete_order).performClick();
        assertEquals(activity.getString(R.string.error_less_min_amount), ShadowToast.getTextOfLatestToast());
        // Plus on row 1 raises product 3 to two units, so 26 + 14 = 40 SAR. That meets the
        // minimum, and the second tap opens the order screen.
        row(rv, 1, R.id.imv_plus).performClick();
        Server.await(() -> text(activity, R.id.tv_cart_total).equals("40.0 SAR"));
        assertEquals(Map.of(4L, 1, 3L, 2), Server.SHOP.cart(phone));
        current(activity).getView().findViewById(R.id.tv_complete_order).performClick();
        Server.await(() -> current(activity) instanceof CompleteOrderFragment);
    }

    /** The wishlist's Nova Water (company 1) goes in; its Crystal Water (company 2) asks to empty the cart first. */
    @Test
    public void anotherCompanysProductAsksToEmptyTheCartFirst() throws Exception {
        MainActivity activity = Steps.signedIn();
        // Product 4 is Nova Water's and product 7 is Crystal Water's, as the company_id stored
        // after each add shows.
        server("users/wishlist", 4, 7);
        RecyclerView wishlist = Steps.wishlist(activity, 2);
        row(wishlist, 0, R.id.imv_add_cart).performClick();
        // With an empty cart, the first add is posted straight away.
        Server.await(() -> Server.SHOP.cart(phone).equals(Map.of(4L, 1)));
        // A product of another company, added while the cart holds items, raises the
        // empty_cart_or_order dialog instead of being posted.
        row(wishlist, 1, R.id.imv_add_cart).performClick();
        assertEquals(activity.getString(R.string.empty_cart_or_order), Steps.sweetTitle());

        // After the cart is emptied, the app opens the new product's company, with the server cart
        // and the stored company_id both cleared.
        sweet(false); // "empty the cart"
        Server.await(() -> current(activity) instanceof WaterCompanyDetailsFragment);
        assertTrue(Server.SHOP.cart(phone).isEmpty());
        assertFalse(Hawk.contains("company_id"));
        // Crystal Water lists three products with product 7 first. Adding it from that list stores
        // company 2.
        RecyclerView products = list(activity, R.id.rv_company_products, 3);
        assertEquals("Crystal Water 330ml x 40", ((TextView) row(products, 0, R.id.tv_product_name)).getText().toString());
        row(products, 0, R.id.linear_cart).performClick();
        Server.await(() -> Server.SHOP.cart(phone).equals(Map.of(7L, 1)));
        assertEquals(2L, (long) Hawk.get("company_id"));
    }

    @Test
    public void emptyingTheCartEmptiesItOnTheServer() throws Exception {
        MainActivity activity = Steps.signedIn();
        // Products 7 and 8 both belong to company 2, which the cart tab's load stores.
        server("users/cart", 7, 8);
        tab(activity, R.id.bottombar_item_cart);
        list(activity, R.id.rv_cart, 2);
        assertEquals(2L, (long) Hawk.get("company_id"));

        // This imv_delete lies outside any row: it is the screen's empty-cart button. Its plain
        // dialog is answered with btn_yes rather than through sweet.
        current(activity).getView().findViewById(R.id.imv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Server.await(() -> Server.SHOP.cart(phone).isEmpty() && current(activity).getView() != null
                && current(activity).getView().findViewById(R.id.tv_empty_cart).getVisibility() == View.VISIBLE);
        // Once the cart is empty, neither Hawk key remains and the order button is disabled.
        assertFalse(Hawk.contains("company") || Hawk.contains("company_id"));
        assertFalse(current(activity).getView().findViewById(R.id.tv_complete_order).isEnabled());
    }

    /** Minus stops at one; a cancelled remove or empty leaves the cart as it was. */
    @Test
    public void minusAtOneAndCancelledDialogsLeaveTheCart() throws Exception {
        MainActivity activity = Steps.signedIn();
        server("users/cart", 4);
        tab(activity, R.id.bottombar_item_cart);
        RecyclerView rv = list(activity, R.id.rv_cart, 1);

        // Minus at one unit must change nothing. The later plus proves it: 2 x 12 = 24 SAR, where
        // a removal would have left 12.
        row(rv, 0, R.id.imv_minus).performClick();
        // The row removal is declined with cancel, and the whole-cart empty with btn_no.
        row(rv, 0, R.id.imv_delete).performClick();
        sweet(false);
        current(activity).getView().findViewById(R.id.imv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        row(rv, 0, R.id.imv_plus).performClick();
        Server.await(() -> text(activity, R.id.tv_cart_total).equals("24.0 SAR"));
        assertEquals(Map.of(4L, 2), Server.SHOP.cart(phone));
        assertTrue(current(activity) instanceof MyCartFragment);
    }

    /** A threshold of 60.5 SAR is still 0.5 SAR away at 60 SAR, text and bar, and the total stays 60 after the order screen. */
    @Test
    public void aFractionalThresholdAndTheOrderScreenKeepTheTotal() throws Exception {
        MainActivity activity = Steps.signedIn();
        server("users/cart", 4, 4, 3, 6);
        tab(activity, R.id.bottombar_item_cart);
        list(activity, R.id.rv_cart, 3);
        // Raises the stored company's free-delivery threshold to 60.5 SAR. The second visit reads
        // it back, and Server.loaded waits out the loading dialog before the checks run.
        Hawk.put("company", new JSONObject(Hawk.get("company").toString()).put("min_delivery_amount", 60.5).toString());
        tab(activity, R.id.bottombar_item_cart);
        list(activity, R.id.rv_cart, 3);
        Server.loaded();
        // 60.5 - 60 = 0.5, so the message names 0.5 and the bar must stay short of full rather
        // than round up to it.
        assertTrue(text(activity, R.id.tv_free_msg).contains(" 0.5 "));
        ProgressBar bar = current(activity).getView().findViewById(R.id.progress);
        assertTrue(bar.getProgress() < bar.getMax());

        // Opening the order screen and coming back reloads the cart, and the same 60 SAR total
        // must show again.
        current(activity).getView().findViewById(R.id.tv_complete_order).performClick();
        Server.await(() -> current(activity) instanceof CompleteOrderFragment);
        Server.loaded();
        activity.onBackPressed();
        list(activity, R.id.rv_cart, 3);
        Server.loaded();
        assertEquals("60.0 SAR", text(activity, R.id.tv_cart_total));
    }

    @Test
    public void deletingTheLastItemEmptiesTheFreeDeliveryBar() throws Exception {
        MainActivity activity = Steps.signedIn();
        // One unit of product 4 at 12 SAR: the bar reads 12 on the way to 100 SAR.
        server("users/cart", 4);
        tab(activity, R.id.bottombar_item_cart);
        list(activity, R.id.rv_cart, 1);
        tab(activity, R.id.bottombar_item_cart); // the first visit stored the cart's company
        RecyclerView rv = list(activity, R.id.rv_cart, 1);
        Server.loaded();
        ProgressBar bar = current(activity).getView().findViewById(R.id.progress);
        assertEquals(12, bar.getProgress());

        // Deleting the only row brings the total to 0. The bar empties and the message names the
        // whole 100 SAR.
        row(rv, 0, R.id.imv_delete).performClick();
        sweet(true);
        Server.await(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(0, bar.getProgress());
        assertTrue(text(activity, R.id.tv_free_msg).contains(" 100.0 "));
    }

    /** The cart's load, and its emptying, land after a rotation recreated the activity: dropped. */
    @Test
    public void cartRepliesThatLandAfterTheScreenIsRecreatedAreDropped() throws Exception {
        // Signs in directly because each step builds its own activity; this sets Steps.phone for
        // the server checks.
        phone = Server.signIn();
        server("users/cart", 4);
        // Steps 0 and 1 hold the cart's load. Step 2 first loads the cart, then holds the reply to
        // emptying it.
        for (int step = 0; step < 3; step++) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Server.settle();
            Server.loaded();
            if (step == 2) {
                tab(controller.get(), R.id.bottombar_item_cart);
                list(controller.get(), R.id.rv_cart, 1);
                Server.loaded();
            }
            Server.SHOP.hold();
            if (step == 2) {
                current(controller.get()).getView().findViewById(R.id.imv_delete).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
            } else {
                tab(controller.get(), R.id.bottombar_item_cart);
            }
            // The held reply is released only after the activity is recreated, with the flag false
            // at step 0 and true at steps 1 and 2.
            Server.recreateThenRelease(controller, step != 0);
        }
    }

    /** The company screen loads the cart before its products: a cart that fails to load is reported. */
    @Test
    public void aCartThatFailsToLoadIsReported() throws Exception {
        MainActivity activity = Steps.signedIn();
        // Waiting for home and its address lets home's own requests finish before the hold.
        Server.await(() -> current(activity) instanceof HomeFragment && text(activity, R.id.tv_default_address).equals("Home"));
        RecyclerView companies = current(activity).getView().findViewById(R.id.rv_home_company);
        Server.await(() -> companies.getChildCount() > 0);
        Server.settle();
        // The hold set before the company tap keeps the company screen's cart request unanswered.
        // release(true) then answers it with a failure, and the 500 message must appear.
        Server.SHOP.hold();
        row(companies, 0, 0).performClick();
        Server.await(() -> current(activity) instanceof WaterCompanyDetailsFragment);
        Server.settle();
        Server.SHOP.release(true);
        assertEquals("status code: 500, reason phrase: Internal Server Error", Server.message());
    }
}
