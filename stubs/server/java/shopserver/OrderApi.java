// Stand-in for the shop's server: checkout (orders/get_addresses, stair_cost/available,
// orders/create, copouns/check, orders/get_total_price, orders/store, orders/pay) and the user's
// orders (orders, orders/old_orders, orders/show, orders/rate, cancel_reasons, cancel_order,
// orders/change_payment, orders/invoice/{slug}), plus company/order_status, the company's side.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopserver.ShopServer.Address;
import shopserver.ShopServer.Order;
import shopserver.ShopServer.Totals;
import shopserver.ShopServer.User;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static shopserver.ShopServer.blank;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class OrderApi {

    static final List<String> CANCELLABLE = Arrays.asList("pending", "approved", "processing", "driver_accepted");

    private OrderApi() {
    }

    static void register(ShopServer s) {
        s.route("GET", "users/orders/get_addresses", true, c -> {
            JsonObject company = s.cartCompany(c.user);
            if (company == null) return fail("Your cart is empty");
            if (c.user.addresses.isEmpty()) return fail("Add a delivery address first");
            List<Map<String, Object>> inside = new ArrayList<>();
            for (Address a : c.user.addresses) if (inArea(company, a)) inside.add(ShopServer.addressJson(a));
            if (!inside.isEmpty()) return ok("Your addresses inside the delivery area", inside);
            Map<String, Object> m = fail("None of your addresses is inside the delivery area of " + company.get("name").getAsString());
            m.put("data", company.get("area"));
            return m;
        });

        s.route("GET", "users/stair_cost/available", true, c -> ok("Floors", s.seed.get("stair_costs")));

        s.route("POST", "users/orders/create", true, c -> {
            JsonObject company = s.company(c.id("company_id") == null ? -1 : c.id("company_id"));
            Address a = ProfileApi.address(c.user, c.id("address_id"));
            if (company == null) return fail("This company does not exist");
            if (a == null) return fail("Choose the delivery address first");
            if (!inArea(company, a)) return fail("This address is outside the company's delivery area");
            List<Map<String, Object>> days = new ArrayList<>();
            LocalDateTime now = LocalDateTime.now();
            for (int i = 0; i < s.seed.get("order_days_ahead").getAsInt(); i++) {
                LocalDate date = now.toLocalDate().plusDays(i);
                boolean works = false;
                for (JsonElement d : company.getAsJsonArray("work_days")) works |= d.getAsInt() == date.getDayOfWeek().getValue();
                if (!works) continue;
                List<Map<String, Object>> times = new ArrayList<>();
                for (JsonObject t : s.list("order_times")) {
                    if (i > 0 || t.get("from_hour").getAsInt() > now.getHour()) times.add(map("id", t.get("id").getAsLong(), "time", t.get("time").getAsString()));
                }
                if (!times.isEmpty()) days.add(map("day", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), "date", date.toString(), "times", times));
            }
            return ok("Delivery days", days);
        });

        s.route("POST", "users/copouns/check", true, c -> {
            Object coupon = s.coupon(c.str("copoun_code"), c.id("company_id"));
            if (coupon instanceof String) return fail((String) coupon);
            JsonObject co = (JsonObject) coupon;
            return ok("The coupon gives " + co.get("amount").getAsString() + "% off, up to " + co.get("max_amount").getAsString() + " SAR", co);
        });

        s.route("POST", "users/orders/get_total_price", true, c -> {
            Totals t = s.totals(c.user, c.str("copoun_code"), (long) c.num("stair_no", 0));
            List<Map<String, Object>> cashback = new ArrayList<>();
            if (t.cashback > 0) cashback.add(map("text", "Cashback to your wallet", "value", t.cashback));
            return map("status", t.company != null, "message", t.company == null ? "Your cart is empty" : "The order totals",
                    "total_prices", ShopServer.priceRows(t.price, t.delivery, t.stair, t.discount, t.total),
                    "casback_value", t.cashback, "casback_values", cashback, "wallet_balance", String.valueOf(ShopServer.round(c.user.wallet)));
        });

        s.route("POST", "users/orders/store", true, c -> store(s, c));

        s.route("POST", "users/orders/pay", true, c -> {
            Order o = s.userOrder(c, c.id("order_id"));
            if (o == null) return fail("This order does not exist");
            if (o.paid || !o.status.equals("waiting_for_payment")) return fail("This order is not waiting for payment");
            // The gateway's resource path names the checkout that was paid (as charge_wallet reads it).
            if (!String.valueOf(c.str("response")).contains(o.checkoutId)) return fail("This payment is not for this order");
            o.paid = true;
            s.setOrderStatus(o.id, "pending");
            return ok("Your payment is received, the order is sent to the company");
        });

        s.route("GET", "users/orders", true, c -> ok("Your orders", s.page(c, ordersOf(s, c.user, false), 5)));
        s.route("GET", "users/orders/old_orders", true, c -> ok("Your previous orders", s.page(c, ordersOf(s, c.user, true), 5)));

        s.route("POST", "users/orders/show", true, c -> {
            Order o = s.userOrder(c, c.id("order_id"));
            return o == null ? fail("This order does not exist") : ok("The order", s.orderJson(o));
        });

        s.route("POST", "users/orders/rate", true, c -> {
            Order o = s.userOrder(c, c.id("order_id"));
            if (o == null) return fail("This order does not exist");
            if (!o.status.equals("done")) return fail("Only a delivered order can be rated");
            o.rateDriver = c.num("user_rate_driver", 0);
            o.rateService = c.num("user_rate_service", 0);
            s.setOrderStatus(o.id, "rated");
            return ok("Thank you for your rating");
        });

        s.route("GET", "users/cancel_reasons", true, c -> ok("Cancel reasons", s.seed.get("cancel_reasons")));

        s.route("POST", "users/cancel_order", true, c -> {
            Order o = s.userOrder(c, c.id("order_id"));
            JsonObject reason = find(s.list("cancel_reasons"), "id", c.id("cancel_reason_id"));
            if (o == null) return fail("This order does not exist");
            if (!CANCELLABLE.contains(o.status)) return fail("This order can no longer be cancelled");
            if (reason == null) return fail("Choose the reason for cancelling");
            o.cancelReason = reason;
            if (o.paid) s.walletTx(c.user, o.total, "Refund of order #" + o.id);
            s.setOrderStatus(o.id, "cancelled_by_user");
            return ok("Your order is cancelled");
        });

        s.route("POST", "users/orders/change_payment", true, c -> {
            Order o = null;
            for (Order each : s.orders.values()) if (each.userId == c.user.id && each.slug.equals(c.str("slug"))) o = each;
            JsonObject method = find(s.list("payment_methods"), "slug", c.str("payment_method"));
            if (o == null) return fail("This order does not exist");
            if (!o.status.equals("waiting_for_payment")) return fail("The payment method can only be changed before paying");
            if (method == null) return fail("Choose a payment method");
            if (method.get("slug").getAsString().equals("wallet") && c.user.wallet < o.total) return fail("Your wallet balance is not enough");
            o.paymentMethod = method.get("slug").getAsString();
            o.checkoutId = method.get("online").getAsBoolean() ? s.hex(32).toUpperCase() : null;
            if (o.paymentMethod.equals("wallet")) {
                s.walletTx(c.user, -o.total, "Payment of order #" + o.id);
                o.paid = true;
            }
            if (!method.get("online").getAsBoolean()) s.setOrderStatus(o.id, "pending");
            return ok("The payment method is changed to " + method.get("name").getAsString());
        });

        s.route("GET", "users/orders/invoice/*", true, c -> {
            for (Order o : s.orders.values()) if (o.userId == c.user.id && o.slug.equals(c.tail)) return invoice(s, o);
            c.code = 404;
            return fail("This order does not exist");
        });

        s.route("POST", "company/order_status", false, c -> {
            if (!s.orders.containsKey(c.id("order_id"))) return fail("This order does not exist");
            if (!ShopServer.STATUSES.contains(c.str("status"))) return fail("Unknown status, one of " + ShopServer.STATUSES);
            s.setOrderStatus(c.id("order_id"), c.str("status"));
            return ok("The order is " + c.str("status"));
        });
    }

    static Object store(ShopServer s, ShopServer.Call c) {
        User u = c.user;
        Totals t = s.totals(u, c.str("copoun_code"), (long) c.num("stair_no", 0));
        Address a = ProfileApi.address(u, c.id("address_id"));
        JsonObject method = find(s.list("payment_methods"), "slug", c.str("payment_method"));
        JsonObject time = find(s.list("order_times"), "id", c.id("delivery_time"));
        if (t.company == null) return fail("Your cart is empty");
        if (t.price < t.company.get("min_amount").getAsDouble()) return fail("The minimum order of " + t.company.get("name").getAsString() + " is " + t.company.get("min_amount").getAsString() + " SAR");
        if (a == null) return fail("Choose the delivery address");
        if (!inArea(t.company, a)) return fail("This address is outside the company's delivery area");
        if (blank(c.str("delivery_date")) || time == null) return fail("Choose the delivery day and time");
        if (method == null) return fail("Choose a payment method");
        if (!blank(c.str("copoun_code")) && t.coupon == null) return fail((String) s.coupon(c.str("copoun_code"), t.company.get("id").getAsLong()));
        if (method.get("slug").getAsString().equals("stc_pay") && blank(c.str("stc_pay_number"))) return fail("Enter your STC Pay number");
        if (method.get("slug").getAsString().equals("wallet") && u.wallet < t.total) return fail("Your wallet balance is not enough");
        Order o = new Order();
        o.id = 1001 + s.orders.size();
        o.slug = s.hex(12);
        o.userId = u.id;
        o.companyId = t.company.get("id").getAsLong();
        o.createdAt = ShopServer.now();
        o.deliveryDate = c.str("delivery_date");
        o.deliveryTime = time.get("time").getAsString();
        o.paymentMethod = method.get("slug").getAsString();
        o.recipientName = c.str("recipient_name");
        o.recipientPhone = c.str("recipient_phone");
        o.notes = c.str("user_notes");
        o.coupon = t.coupon;
        o.stairNo = (long) c.num("stair_no", 0);
        o.price = t.price;
        o.delivery = t.delivery;
        o.stair = t.stair;
        o.discount = t.discount;
        o.total = t.total;
        o.cashback = t.cashback;
        o.address = new Address();
        o.address.id = a.id;
        o.address.name = a.name;
        o.address.description = a.description;
        o.address.lat = a.lat;
        o.address.lng = a.lng;
        for (Map<String, Object> line : s.cartJson(u)) {
            o.lines.add(map("id", line.get("id"), "name", line.get("product_name"), "image", line.get("product_image"),
                    "price", line.get("price"), "quantity", line.get("quantity")));
        }
        o.status = method.get("online").getAsBoolean() ? "waiting_for_payment" : "pending";
        o.history.add(o.status);
        if (method.get("online").getAsBoolean()) o.checkoutId = s.hex(32).toUpperCase();
        s.orders.put(o.id, o);
        if (o.paymentMethod.equals("wallet")) {
            s.walletTx(u, -o.total, "Payment of order #" + o.id);
            o.paid = true;
        }
        u.cart.clear();
        s.notify(u, "Order #" + o.id, "Your order is received");
        return ok("Your order is sent", s.orderJson(o));
    }

    static List<Map<String, Object>> ordersOf(ShopServer s, User u, boolean old) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : s.orders.values()) {
            if (o.userId == u.id && ShopServer.OLD_STATUSES.contains(o.status) == old) out.add(s.orderJson(o));
        }
        Collections.reverse(out);
        return out;
    }

    /** Whether the address lies inside one of the company's area polygons (ray casting). */
    static boolean inArea(JsonObject company, Address a) {
        double y = Double.parseDouble(a.lat), x = Double.parseDouble(a.lng);
        for (JsonElement polygon : company.getAsJsonArray("area")) {
            JsonArray p = polygon.getAsJsonArray();
            boolean in = false;
            for (int i = 0, j = p.size() - 1; i < p.size(); j = i++) {
                double yi = coord(p, i, "lat"), xi = coord(p, i, "lng"), yj = coord(p, j, "lat"), xj = coord(p, j, "lng");
                if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) in = !in;
            }
            if (in) return true;
        }
        return false;
    }

    static double coord(JsonArray p, int i, String key) {
        return p.get(i).getAsJsonObject().get(key).getAsDouble();
    }

    static String invoice(ShopServer s, Order o) {
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> l : o.lines) {
            rows.append("<tr><td>").append(esc(l.get("name"))).append("</td><td>").append(l.get("quantity")).append("</td><td>")
                    .append(l.get("price")).append("</td><td>").append(ShopServer.round((Double) l.get("price") * (Integer) l.get("quantity"))).append("</td></tr>");
        }
        for (Map<String, Object> r : ShopServer.priceRows(o.price, o.delivery, o.stair, o.discount, o.total)) {
            rows.append("<tr><th colspan=\"3\">").append(esc(r.get("text"))).append("</th><td>").append(r.get("value")).append("</td></tr>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Invoice #" + o.id + "</title></head><body>"
                + "<h1>" + esc(s.company(o.companyId).get("name").getAsString()) + "</h1><h2>Invoice for order #" + o.id + "</h2>"
                + "<p>Date: " + esc(o.createdAt) + "<br>Delivery: " + esc(o.deliveryDate) + " " + esc(o.deliveryTime)
                + "<br>Recipient: " + esc(o.recipientName) + " " + esc(o.recipientPhone)
                + "<br>Address: " + esc(o.address.name) + ", " + esc(o.address.description)
                + "<br>Payment: " + esc(o.paymentMethod) + (o.paid ? " (paid)" : " (not paid)") + "<br>Status: " + esc(o.status) + "</p>"
                + "<table border=\"1\"><tr><th>Product</th><th>Quantity</th><th>Price</th><th>Total</th></tr>" + rows + "</table>"
                + "<p>Amounts in SAR</p></body></html>";
    }

    static String esc(Object v) {
        return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
