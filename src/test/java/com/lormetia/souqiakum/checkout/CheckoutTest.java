/*
 * Drives the complete-order screen end to end against the in-process server, checking both what
 * the screen shows and what the server stores. Each test creates a fresh user and cart through
 * Flow.user, then reaches the screen through Flow.completeOrder, which also stores the new
 * ActivityController in Flow.controller. Dialog helpers depend on the order in which dialogs
 * appear. Flow.message clears the record of shown dialogs, so each later message call sees only
 * alerts raised after the previous one. Amounts are compared as the exact strings and boxed values
 * the screen and server produce, so formatting changes break these tests.
 */
package com.lormetia.souqiakum.checkout;

import static com.lormetia.souqiakum.checkout.Flow.dialog;
import static com.lormetia.souqiakum.checkout.Flow.message;
import static com.lormetia.souqiakum.checkout.Flow.phone;
import static com.lormetia.souqiakum.checkout.Flow.pick;
import static com.lormetia.souqiakum.checkout.Flow.text;
import static com.lormetia.souqiakum.checkout.Flow.texts;
import static com.lormetia.souqiakum.checkout.Flow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.fragments.home.MyOrdersFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;
import java.util.Map;

/** Completing an order (CompleteOrderFragment) against the server: Nova Water, 10 SAR delivery under 100 SAR. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /** Products 4, 4, 6: 46 SAR; floor 2 costs 4; WELCOME10 takes 10%: 46 + 10 + 4 - 4.6 = 55.4. */
    @Test
    public void cashOrderWithAnotherAddressFloorTimeAndCouponGoesToTheOrders() throws Exception {
        Flow.user(4, 4, 6);
        // The second address is stored on the server before the screen is built, so the address
        // dialog loads it as row 1. Row 0 is the user's existing address, shown as Home/Riyadh
        // below.
        Server.call("POST", "users/addresses", Hawk.get("access_token"), "name", "Work", "description", "King Fahd Road",
                "lat", "24.75", "lng", "46.70");
        MainActivity activity = Flow.completeOrder("Nova Water");
        Server.await(() -> view(activity, R.id.tv_order_address).getVisibility() == View.VISIBLE);
        assertEquals("Home\nRiyadh", text(activity, R.id.tv_order_address));
        // Before any choice the total is 46 of products plus 10 delivery, giving 56. Flow.texts
        // joins label and value with "|", hence "Total|56 SAR".
        assertTrue(texts(view(activity, R.id.rv_order_totals)).contains("Total|56 SAR"));

        view(activity, R.id.btn_select_order_address).performClick();
        Dialog addresses = dialog(R.id.rv_my_addresses);
        pick(addresses, R.id.rv_my_addresses, 1);
        addresses.findViewById(R.id.btn_yes).performClick();
        assertEquals("Work\nKing Fahd Road", text(activity, R.id.tv_order_address));

        view(activity, R.id.et_floor_num).performClick();
        Dialog floors = dialog(R.id.rv_stairs);
        pick(floors, R.id.rv_stairs, 2);
        floors.findViewById(R.id.btn_yes).performClick();
        Server.await(() -> texts(view(activity, R.id.rv_order_totals)).contains("Total|60 SAR"));
        assertEquals("2", text(activity, R.id.et_floor_num));

        Flow.pickDayTime(activity);
        assertEquals(View.VISIBLE, view(activity, R.id.tv_order_date_time).getVisibility());
        String dayTime = text(activity, R.id.tv_order_date_time);

        view(activity, R.id.btn_add_coupon).performClick();
        // A list id of 0 makes Flow.dialog wait only for a showing non-alert dialog, since the
        // coupon dialog has no list to fill.
        Dialog coupon = dialog(0);
        ((EditText) coupon.findViewById(R.id.et_coupon)).setText("WELCOME10");
        coupon.findViewById(R.id.btn_yes).performClick();
        assertTrue(message(SweetAlertDialog.SUCCESS_TYPE).contains("10%"));
        // The discount is taken from products only. 10% of 46 is 4.6, so 60 falls to 55.4; 10% of
        // the whole 60 would give 54.
        Server.await(() -> texts(view(activity, R.id.rv_order_totals)).contains("Total|55.4 SAR"));

        view(activity, R.id.linear_cash).performClick();
        view(activity, R.id.btn_send_order).performClick();
        Server.await(() -> Server.current(activity) instanceof MyOrdersFragment);
        assertEquals("Your order is sent", message(SweetAlertDialog.SUCCESS_TYPE));
        // Exactly one order must exist for this phone, so a duplicate send from the button or the
        // success path fails at the next check.
        List<Long> ids = Server.SHOP.orderIds(phone);
        Map<String, Object> order = Server.SHOP.order(ids.get(0));
        assertEquals(1, ids.size());
        assertEquals("cash", order.get("payment_method"));
        assertEquals("pending", order.get("status"));
        // assertEquals(Object, Object) is chosen here, so the server must hold a Double equal to
        // 55.4. An integer or a differently rounded value fails.
        assertEquals(55.4, order.get("total_price"));
        assertEquals("Work", ((Map<?, ?>) order.get("address")).get("name"));
        assertEquals("WELCOME10", order.get("copoun_code"));
        // The floor comes back as a Long, so the literal must be 2L; a plain 2 would box to
        // Integer and never be equal.
        assertEquals(2L, order.get("stair_no"));
        // The on-screen text has a prefix before the date and time, so only its ending is matched
        // against "date - time" from the stored order.
        assertTrue(dayTime, dayTime.endsWith(order.get("delivery_date") + " - " + order.get("delivery_time")));
        assertTrue(Server.SHOP.cart(phone).isEmpty());
    }

    /** A wrong coupon shows the server's message and the dialog stays; an order without a delivery time is refused. */
    @Test
    public void wrongCouponAndMissingTimeAreRefusedWithTheServersMessage() throws Exception {
        Flow.user(4, 4, 6);
        MainActivity activity = Flow.completeOrder("Nova Water");
        view(activity, R.id.btn_add_coupon).performClick();
        Dialog coupon = dialog(0);
        ((EditText) coupon.findViewById(R.id.et_coupon)).setText("NOPE");
        coupon.findViewById(R.id.btn_yes).performClick();
        assertEquals("This coupon code is not valid", message(SweetAlertDialog.ERROR_TYPE));
        // An invalid code must not close the dialog, so the user can retype. The No button then
        // closes it before the send attempt.
        assertTrue(coupon.isShowing());
        coupon.findViewById(R.id.btn_no).performClick();

        view(activity, R.id.btn_send_order).performClick();
        assertEquals("Choose the delivery day and time", message(SweetAlertDialog.ERROR_TYPE));
        assertTrue(Server.SHOP.orderIds(phone).isEmpty());
        // Products 4, 4, 6 leave quantities {4: 2, 6: 1} in the cart, summing to 3. The refused
        // send must leave the cart untouched.
        assertEquals(3, Server.SHOP.cart(phone).values().stream().mapToInt(Integer::intValue).sum());
    }

    /** A floor tapped but not confirmed, and a day tapped without a time, are not sent with the order. */
    @Test
    public void unconfirmedFloorAndDayAreNotSent() throws Exception {
        Flow.user(4, 4, 6);
        MainActivity activity = Flow.completeOrder("Nova Water");
        // The first pass cancels with the dialog's dismiss view, the second with the back key.
        // Both must discard the row picked before cancelling.
        for (boolean back : new boolean[]{false, true}) {
            view(activity, R.id.et_floor_num).performClick();
            Dialog floors = dialog(R.id.rv_stairs);
            pick(floors, R.id.rv_stairs, 2);
            if (back) floors.onBackPressed(); else floors.findViewById(R.id.dismiss).performClick();
            view(activity, R.id.et_floor_num).performClick();
            // Reopening and confirming straight away must show the ground-floor label, proving the
            // cancelled pick of row 2 was not kept as the selection.
            dialog(R.id.rv_stairs).findViewById(R.id.btn_yes).performClick();
            Server.loaded();
            assertEquals(activity.getString(R.string.elevator_ground_floor), text(activity, R.id.et_floor_num));
        }
        view(activity, R.id.btn_select_order_day_time).performClick();
        Dialog days = dialog(R.id.rv_delivery_times);
        RecyclerView times = days.findViewById(R.id.rv_delivery_times);
        // Picking another day replaces the times adapter. Keeping the first one lets the wait tell
        // when the new day's times are bound, before row 0 is clicked.
        RecyclerView.Adapter<?> firstDay = times.getAdapter();
        pick(days, R.id.rv_delivery_days, 1);
        Server.await(() -> times.getAdapter() != firstDay && times.findViewHolderForAdapterPosition(0) != null);
        pick(days, R.id.rv_delivery_times, 0);
        days.findViewById(R.id.btn_yes).performClick();
        String dayTime = text(activity, R.id.tv_order_date_time);
        // Reopening the day/time dialog and leaving with No must keep the earlier choice, which
        // the stored order is checked against below.
        view(activity, R.id.btn_select_order_day_time).performClick();
        dialog(R.id.rv_delivery_times).findViewById(R.id.btn_no).performClick();

        view(activity, R.id.btn_send_order).performClick();
        assertEquals("Your order is sent", message(SweetAlertDialog.SUCCESS_TYPE));
        Map<String, Object> order = Server.SHOP.order(Server.SHOP.orderIds(phone).get(0));
        assertTrue(dayTime, dayTime.endsWith(order.get("delivery_date") + " - " + order.get("delivery_time")));
    }

    /** Without a stored company the day/time and coupon requests can't be made: the spinner goes and an error shows. */
    @Test
    public void dayTimeAndCouponWithoutAStoredCompanyShowAnError() throws Exception {
        Flow.user(4, 4, 6);
        MainActivity activity = Flow.completeOrder("Nova Water");
        // The company id is removed after the screen has loaded, so only the later day/time and
        // coupon requests run without it.
        Hawk.delete("company_id");
        view(activity, R.id.btn_select_order_day_time).performClick();
        Server.loaded();
        // The returned text is not checked. The call only requires an error alert to appear and
        // clears it before the coupon attempt.
        message(SweetAlertDialog.ERROR_TYPE);
        view(activity, R.id.btn_add_coupon).performClick();
        Dialog coupon = dialog(0);
        ((EditText) coupon.findViewById(R.id.et_coupon)).setText("WELCOME10");
        coupon.findViewById(R.id.btn_yes).performClick();
        Server.loaded();
        message(SweetAlertDialog.ERROR_TYPE);
    }

    /** A totals reply that lands after the screen is recreated is dropped. */
    @Test
    public void totalsThatLandAfterTheScreenIsRecreatedAreDropped() throws Exception {
        Flow.user(4, 4, 6);
        // Each pass builds a new MainActivity, and Flow.controller is replaced with it. The held
        // totals reply is released once as a success and once as a failure.
        for (boolean fail : new boolean[]{false, true}) {
            MainActivity activity = Flow.completeOrder("Nova Water");
            view(activity, R.id.et_floor_num).performClick();
            Dialog floors = dialog(R.id.rv_stairs);
            pick(floors, R.id.rv_stairs, 1);
            Server.SHOP.hold();
            floors.findViewById(R.id.btn_yes).performClick();
            Server.recreateThenRelease(Flow.controller, fail);
        }
    }

    /** Oasis Water delivers only around Jeddah, the user's address is in Riyadh: its area is drawn, no day can be asked. */
    @Test
    public void addressOutsideTheCompanysAreaShowsTheArea() throws Exception {
        // Two units of product 11 put this user's cart with Oasis Water, whose area excludes the
        // Riyadh address.
        Flow.user(11, 11);
        MainActivity activity = Flow.completeOrder("Oasis Water");
        Server.await(() -> view(activity, R.id.linear_map).getVisibility() == View.VISIBLE);
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) view(activity, R.id.map)).getMapAsync(m -> map[0] = m);
        Server.await(() -> map[0] != null && map[0].getPolygons().size() == 1);
        assertEquals(4, map[0].getPolygons().get(0).getPoints().size());
        assertEquals(View.GONE, view(activity, R.id.btn_select_order_address).getVisibility());
        // The company name appears inside quotes padded with spaces, and that exact form is
        // matched.
        assertTrue(text(activity, R.id.tv_no_company_available_address_msg).contains("\" Oasis Water \""));

        view(activity, R.id.btn_select_order_day_time).performClick();
        // With no address inside the area, tapping day/time gives only a toast and opens no
        // dialog.
        assertEquals(activity.getString(R.string.please_select_address), ShadowToast.getTextOfLatestToast());
    }
}
