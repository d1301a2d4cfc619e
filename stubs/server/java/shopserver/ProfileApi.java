// Stand-in for the shop's server: wallet (users/wallet, users/charge_wallet GET makes a checkout,
// POST credits a paid one), points (users/points, points/exchange) and addresses (users/addresses
// GET/POST/DELETE, addresses/make_default).
package shopserver;

import com.google.gson.JsonObject;
import shopserver.ShopServer.Address;
import shopserver.ShopServer.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.blank;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class ProfileApi {

    private ProfileApi() {
    }

    static void register(ShopServer s) {
        s.route("GET", "users/wallet", true, c -> ok("Your wallet", map("total", ShopServer.round(c.user.wallet), "transactions", c.user.transactions)));

        s.route("GET", "users/charge_wallet", true, c -> {
            double amount = c.num("amount", 0);
            if (amount <= 0) return fail("Enter the amount to charge");
            String id = s.hex(32).toUpperCase();
            c.user.walletCheckouts.put(id, amount);
            return ok("The checkout is ready", map("checkout", map("id", id, "ndc", id, "buildNumber", "stand-in",
                    "timestamp", ShopServer.now(), "result", map("code", "000.200.100", "description", "successfully created checkout"))));
        });

        // Called once the card payment of a wallet checkout succeeded: checkout_id (or a resource path holding it).
        s.route("POST", "users/charge_wallet", true, c -> {
            User u = c.user;
            String given = c.str("checkout_id") != null ? c.str("checkout_id") : String.valueOf(c.str("response"));
            for (String id : new ArrayList<>(u.walletCheckouts.keySet())) {
                if (given.contains(id)) {
                    s.walletTx(u, u.walletCheckouts.remove(id), "Wallet charged by card");
                    return ok("Your wallet is charged", map("total", u.wallet));
                }
            }
            return fail("This checkout does not exist or is already paid");
        });

        s.route("GET", "users/points", true, c -> ok("Your points", map("total", c.user.points,
                "packages", s.seed.get("point_packages"), "points", c.user.pointHistory)));

        s.route("POST", "users/points/exchange", true, c -> {
            User u = c.user;
            JsonObject pkg = ShopServer.find(s.list("point_packages"), "id", c.id("package_id"));
            if (pkg == null) return fail("This package does not exist");
            long cost = pkg.get("points_amount").getAsLong();
            if (u.points < cost) return fail("You do not have enough points for this package");
            s.addPoints(u, -cost, "Exchanged for " + pkg.get("name").getAsString());
            s.walletTx(u, pkg.get("amount").getAsDouble(), "Points exchanged (" + pkg.get("name").getAsString() + ")");
            return ok("Your points are exchanged, " + pkg.get("amount").getAsString() + " SAR added to your wallet");
        });

        s.route("GET", "users/addresses", true, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Address a : c.user.addresses) out.add(ShopServer.addressJson(a));
            return ok("Your addresses", out);
        });

        s.route("POST", "users/addresses", true, c -> {
            if (blank(c.str("name"))) return fail("The address name is required");
            try {
                Double.parseDouble(c.str("lat"));
                Double.parseDouble(c.str("lng"));
            } catch (Exception e) {
                return fail("Choose the address position on the map");
            }
            Address a = s.addAddress(c.user, c.str("name"), c.str("description"), c.str("lat"), c.str("lng"));
            if ("1".equals(c.str("is_default"))) makeDefault(c.user, a);
            return ok("The address is added", ShopServer.addressJson(a));
        });

        s.route("DELETE", "users/addresses", true, c -> {
            Address a = address(c.user, c.id("address_id"));
            if (a == null) return fail("This address does not exist");
            c.user.addresses.remove(a);
            if (a.isDefault && !c.user.addresses.isEmpty()) c.user.addresses.get(0).isDefault = true;
            return ok("The address is deleted");
        });

        s.route("POST", "users/addresses/make_default", true, c -> {
            Address a = address(c.user, c.id("address_id"));
            if (a == null) return fail("This address does not exist");
            makeDefault(c.user, a);
            return ok("This is now your default address");
        });
    }

    static Address address(User u, Long id) {
        for (Address a : u.addresses) if (id != null && a.id == id) return a;
        return null;
    }

    static void makeDefault(User u, Address a) {
        for (Address other : u.addresses) other.isDefault = other == a;
    }
}
