/*
 * Checks the wishlist screen reached through Steps.wishlist: removing a product, adding one to the
 * cart, and an add the server refuses because the cart holds another company's products. Each
 * change is confirmed against Server.SHOP's wishlist or cart for the signed-in phone.
 */
package com.lormetia.souqiakum.cart;

import static com.lormetia.souqiakum.Server.row;
import static com.lormetia.souqiakum.cart.Steps.phone;
import static com.lormetia.souqiakum.cart.Steps.server;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.MainActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.Set;

/** The wishlist (MyWishListFragment, from the account menu) against the server's wishlist and cart. */
@RunWith(RobolectricTestRunner.class)
public class WishlistTest {

    @Test
    public void wishlistRemovesAndAddsToCart() throws Exception {
        MainActivity activity = Steps.signedIn();
        // Product 4 (Nova Water) is row 0, and product 7 (Crystal Water) is row 1.
        server("users/wishlist", 4, 7);
        RecyclerView rv = Steps.wishlist(activity, 2);
        assertEquals("Nova Water 5 Gallon", ((TextView) row(rv, 0, R.id.tv_product_name)).getText().toString());

        // Removing row 0 leaves only product 7, which moves up to row 0.
        row(rv, 0, R.id.imv_delete).performClick();
        Server.await(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);
        assertEquals(Set.of(7L), Server.SHOP.wishlist(phone));
        assertEquals("Crystal Water 330ml x 40", ((TextView) row(rv, 0, R.id.tv_product_name)).getText().toString());

        // Adding product 7 to the empty cart stores its company, 2.
        row(rv, 0, R.id.imv_add_cart).performClick();
        Server.await(() -> Server.SHOP.cart(phone).equals(Map.of(7L, 1)));
        assertEquals(2L, (long) Hawk.get("company_id"));
    }

    /** A cart kept on the server from another device: the server refuses the other company, and its message shows. */
    @Test
    public void serverRefusalOfAnotherCompanyShowsItsMessage() throws Exception {
        MainActivity activity = Steps.signedIn();
        // The cart is filled on the server only, without a visit to the cart tab. The refusal
        // therefore comes back in the server's reply, whose text becomes the dialog's title.
        server("users/cart", 4);
        server("users/wishlist", 7);
        RecyclerView rv = Steps.wishlist(activity, 1);

        row(rv, 0, R.id.imv_add_cart).performClick();
        Server.await(() -> Steps.sweetTitle().startsWith("Your cart has products of Nova Water"));
        // The refused add leaves the server cart as it was.
        assertEquals(Map.of(4L, 1), Server.SHOP.cart(phone));
    }
}
