package com.lormetia.souqiakum.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.BlankActivity;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;


/** Steps the order tests share: orders made on the server, the details screen, the dialogs. */
final class Orders {

    private Orders() {
    }

    /** An order of the signed-in user, made on the server from a cart of Crystal Springs products. */
    static long make(String paymentMethod) throws Exception {
        String token = Hawk.get("access_token");
        // The signed-in user must already have at least one address, because the order is placed
        // to the first one and getJSONObject(0) throws on an empty list.
        JSONObject address = Server.call("GET", "users/addresses", token).getJSONArray("data").getJSONObject(0);
        // Product 7 goes in twice and product 8 once, so the order has two product lines and the
        // first has quantity 2, as detailsShowTheOrder expects ("2 * 17.0").
        Server.call("POST", "users/cart", token, "product_id", "7");
        Server.call("POST", "users/cart", token, "product_id", "7");
        Server.call("POST", "users/cart", token, "product_id", "8");
        JSONObject reply = Server.call("POST", "users/orders/store", token, "address_id", address.getString("id"),
                "delivery_date", LocalDate.now().plusDays(1).toString(), "delivery_time", "2", "payment_method", paymentMethod);
        return reply.getJSONObject("data").getLong("id");
    }

    /** The order's details screen as a row of the orders list opens it, once it shows the order. */
    static BlankActivity details(long orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlankActivity.class)
                .putExtra("from", "order").putExtra("order_id", orderId);
        BlankActivity activity = Robolectric.buildActivity(BlankActivity.class, intent).setup().get();
        TextView id = activity.findViewById(R.id.tv_order_id);
        // The screen fills in after its order request answers, so an empty order id means the
        // details have not arrived yet.
        Server.await(() -> id.getText().length() > 0);
        Server.loaded();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for a custom dialog holding the view id, and returns it. */
    static Dialog dialog(int id) {
        // The id check lets the wait run past any other dialog that is latest first, until the
        // dialog holding the view is the one shown.
        Server.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * This reads the order as the server stores it, not as the screen shows it.
     */
    static Object field(long orderId, String key) {
        return Server.SHOP.order(orderId).get(key);
    }
}
