// Stand-in for the shop's server: each user's cart (users/cart GET/POST/DELETE, cart/decrease,
// cart/empty; one company per cart) and wishlist (users/wishlist GET/POST/DELETE).
package shopserver;

import com.google.gson.JsonObject;
import shopserver.ShopServer.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

final class CartApi {

    private CartApi() {
    }

    static void register(ShopServer s) {
        s.route("GET", "users/cart", true, c -> ok("Your cart", s.cartJson(c.user)));

        s.route("POST", "users/cart", true, c -> {
            User u = c.user;
            JsonObject p = s.product(c.id("product_id"));
            if (p == null) return fail("This product does not exist");
            JsonObject company = s.cartCompany(u);
            if (company != null && !company.get("id").equals(p.get("company_id"))) {
                return fail("Your cart has products of " + company.get("name").getAsString() + ", empty it before adding products of another company");
            }
            u.cart.merge(p.get("id").getAsLong(), 1, Integer::sum);
            return ok("The product is added to your cart", s.cartJson(u));
        });

        s.route("POST", "users/cart/decrease", true, c -> {
            User u = c.user;
            Long id = c.id("product_id");
            if (!u.cart.containsKey(id)) return fail("This product is not in your cart");
            if (u.cart.merge(id, -1, Integer::sum) <= 0) u.cart.remove(id);
            return ok("Your cart is updated", s.cartJson(u));
        });

        s.route("DELETE", "users/cart", true, c -> {
            if (c.user.cart.remove(c.id("product_id")) == null) return fail("This product is not in your cart");
            return ok("The product is removed from your cart", s.cartJson(c.user));
        });

        s.route("POST", "users/cart/empty", true, c -> {
            c.user.cart.clear();
            return ok("Your cart is empty now");
        });

        s.route("GET", "users/wishlist", true, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Long id : c.user.wishlist) out.add(s.productJson(s.product(id), false));
            return ok("Your wishlist", out);
        });

        s.route("POST", "users/wishlist", true, c -> {
            JsonObject p = s.product(c.id("product_id"));
            if (p == null) return fail("This product does not exist");
            if (!c.user.wishlist.add(p.get("id").getAsLong())) return fail("This product is already in your wishlist");
            return ok("The product is added to your wishlist");
        });

        s.route("DELETE", "users/wishlist", true, c -> {
            if (!c.user.wishlist.remove(c.id("product_id"))) return fail("This product is not in your wishlist");
            return ok("The product is removed from your wishlist");
        });
    }
}
