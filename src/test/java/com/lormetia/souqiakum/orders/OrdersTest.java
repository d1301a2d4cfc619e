/*
 * Drives the order screens under Robolectric against the test Server's SHOP. Each test builds its
 * orders through Orders.make, then reshapes them with setOrderStatus before opening either
 * MainActivity's orders tab or the BlankActivity details screen. Replies land asynchronously, so
 * every check of a view follows a Server.await on the condition it needs. The server's copy of an
 * order is read back through Orders.field or SHOP.order, so both the screen and the stored state
 * are checked. Dialogs come from Orders.dialog, started activities from the activity shadow, and
 * messages from ShadowToast and Server.message.
 */
package com.lormetia.souqiakum.orders;

import static com.lormetia.souqiakum.orders.Orders.click;
import static com.lormetia.souqiakum.orders.Orders.field;
import static com.lormetia.souqiakum.orders.Orders.make;
import static com.lormetia.souqiakum.orders.Orders.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.BlankActivity;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.custom.CustomMapView;
import com.lormetia.souqiakum.fragments.home.MyOrdersFragment;
import com.lormetia.souqiakum.fragments.orders.EditOrderFragment;
import com.lormetia.souqiakum.models.order.Order;
import com.lormetia.souqiakum.payment.activity.CheckoutUIActivity;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The order jobs: list, details, cancel, rate, pay now, change payment, invoice, support and driver. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * JUnit runs this before each test, so it comes ahead of every make call and screen setup in a
     * test body.
     */
    @Before
    public void signIn() throws Exception {
        Server.signIn();
    }

    @Test
    public void myOrdersShowsTabsPagesRefreshesAndOpensDetails() throws Exception {
        // Six current orders are made here, and the first page shows only five of them, so the
        // sixth arrives only after the drag further down.
        List<Long> current = new ArrayList<>();
        for (int i = 0; i < 6; i++) current.add(make("cash"));
        // One cancelled order and one done order give the second tab exactly two rows, and the
        // first tab's counts of five and six show that neither of them is listed there.
        long cancelled = make("cash");
        Server.SHOP.setOrderStatus(cancelled, "cancelled_by_admin");
        long old = make("cash");
        Server.SHOP.setOrderStatus(old, "done");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottombar_item_orders).performClick();
        Server.await(() -> activity.findViewById(R.id.rv_orders) != null);
        RecyclerView list = activity.findViewById(R.id.rv_orders);
        // The child count check matters because row reads child 0, which exists only once a row is
        // bound.
        Server.await(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        // The sixth order made, index 5, is row 0, so the list is newest first.
        assertEquals("#" + current.get(5), row(list, R.id.tv_order_id));

        // Dragging to the bottom loads the next page, which takes the count from five to six.
        drag(list);
        Server.await(() -> list.getAdapter().getItemCount() == 6);

        // A seventh current order is made before the refresh. onRefresh reloads from page one, so
        // the count falls back to five and this order is on top.
        long newest = make("cash");
        ((MyOrdersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        Server.await(() -> list.getChildCount() > 0 && row(list, R.id.tv_order_id).equals("#" + newest));
        assertEquals(5, list.getAdapter().getItemCount());

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // In the second tab the done order was made after the cancelled one, so it is row 0.
        Server.await(() -> list.getChildCount() > 0 && row(list, R.id.tv_order_id).equals("#" + old));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.order_done_msg_one), row(list, R.id.tv_order_msg_one));
        // Row 1 may not be bound until it is scrolled into view, so the test scrolls and then
        // waits for its holder.
        list.scrollToPosition(1);
        Server.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Cancelled by the admin", ((TextView) second.findViewById(R.id.tv_order_msg_two)).getText().toString());

        // Clicking a row starts BlankActivity with from=order and the id as a long extra, the same
        // intent Orders.details builds by hand.
        second.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("order", details.getStringExtra("from"));
        assertEquals(cancelled, details.getExtras().getLong("order_id"));
    }

    /** A new order has one status: the other three steps, icons and labels, are hidden. */
    @Test
    public void stepsTheOrderHasNotReachedAreHidden() throws Exception {
        make("cash");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottombar_item_orders).performClick();
        Server.await(() -> activity.findViewById(R.id.rv_orders) != null);
        RecyclerView list = activity.findViewById(R.id.rv_orders);
        // The loop below reads child 0, so the wait also needs one bound row.
        Server.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() > 0);
        assertEquals("pending", row(list, R.id.tv_status1));
        for (int id : new int[]{R.id.imv_status2, R.id.imv_status3, R.id.imv_status4, R.id.tv_status2, R.id.tv_status3, R.id.tv_status4}) {
            assertEquals(View.GONE, list.getChildAt(0).findViewById(id).getVisibility());
        }
    }

    @Test
    public void noOrdersShowsTheEmptyText() {
        // No order is made, so the first page comes back empty.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottombar_item_orders).performClick();
        // The view check comes first because shown calls getVisibility on whatever findViewById
        // returns, and tv_empty exists only once the fragment's view does.
        Server.await(() -> activity.findViewById(R.id.tv_empty) != null && shown(activity, R.id.tv_empty));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_orders)).getAdapter().getItemCount());
    }

    @Test
    public void anOrdersPageThatFailsAfterTheScreenIsRecreatedIsDropped() {
        // Server.settle runs before SHOP.hold, and the click comes after both.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Server.settle();
        Server.SHOP.hold();
        controller.get().findViewById(R.id.bottombar_item_orders).performClick();
        Server.await(() -> controller.get().findViewById(R.id.rv_orders) != null);
        // The flag is true, the failure case of the helper also used in the loop test below. The
        // test has no assertion of its own, so it rests on this call and on no exception escaping.
        Server.recreateThenRelease(controller, true);
    }

    @Test
    public void detailsShowTheOrder() throws Exception {
        // Approving the order fills the second step, so both status labels can be checked.
        long id = make("cash");
        Server.SHOP.setOrderStatus(id, "approved");
        // created_at, the delivery fields and price_details are read from the server's own map, so
        // the assertions follow whatever values make stored.
        Map<String, Object> order = Server.SHOP.order(id);
        BlankActivity activity = Orders.details(id);

        assertEquals("#" + id, text(activity, R.id.tv_order_id));
        // The date labels carry text before the value, so the check uses endsWith with the leading
        // space.
        assertTrue(text(activity, R.id.tv_order_date_time).endsWith(" " + order.get("created_at")));
        assertTrue(text(activity, R.id.tv_order_delivery_time).endsWith(order.get("delivery_date") + " " + order.get("delivery_time")));
        assertEquals("Crystal Springs", text(activity, R.id.tv_company_name));
        assertEquals("pending", text(activity, R.id.tv_status1));
        assertEquals("approved", text(activity, R.id.tv_status2));
        // make adds product 7 twice and product 8 once, which gives two product lines.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_order_products)).getAdapter().getItemCount());
        RecyclerView totals = activity.findViewById(R.id.rv_order_totals);
        // The totals list has one row for each entry of price_details.
        assertEquals(((List<?>) order.get("price_details")).size(), totals.getAdapter().getItemCount());
        assertTrue(shown(activity, R.id.linear_cash) && !shown(activity, R.id.linear_visa));
        // A pending cash order offers cancel, but neither pay now nor rating.
        assertTrue(shown(activity, R.id.btn_cancel_order) && !shown(activity, R.id.btn_pay_now) && !shown(activity, R.id.btn_rate));
        // A one-slot array lets the lambda store the map, since a captured local must be
        // effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((CustomMapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // getMapAsync hands the map over later, so the marker is read only after this wait.
        Server.await(() -> map[0] != null);
        assertEquals(new LatLng(24.71, 46.67), map[0].getMarkers().get(0).getPosition());

        click(activity, R.id.tv_more_order_products);
        RecyclerView more = Orders.dialog(R.id.rv_order_more_products).findViewById(R.id.rv_order_more_products);
        Server.await(() -> more.getChildCount() == 2);
        // Product 7 shows as quantity 2 at 17.0: the two cart posts of it are one row.
        assertEquals("2 * 17.0", ((TextView) more.getChildAt(0).findViewById(R.id.tv_product_price_amount)).getText().toString());
    }

    @Test
    public void cancelWithAReason() throws Exception {
        long id = make("cash");
        BlankActivity activity = Orders.details(id);
        click(activity, R.id.btn_cancel_order);
        Dialog dialog = Orders.dialog(R.id.reasons_list);
        ListView reasons = dialog.findViewById(R.id.reasons_list);
        // Position 1 with id 1 picks the second reason, and the dialog copies its text into
        // tv_cancel_reason.
        reasons.performItemClick(null, 1, 1);
        assertEquals("The delivery time is too late", ((TextView) dialog.findViewById(R.id.tv_cancel_reason)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();

        // After yes, the same activity later holds a tabLayout, so the details screen has given
        // way to the orders list.
        assertEquals("Your order is cancelled", Server.message());
        assertEquals("cancelled_by_user", field(id, "status"));
        Server.await(() -> activity.findViewById(R.id.tabLayout) != null);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView list = activity.findViewById(R.id.rv_orders);
        // The cancelled order shows in the second tab, with the chosen reason as its second
        // message line.
        Server.await(() -> list.getChildCount() > 0 && row(list, R.id.tv_order_msg_two).equals("The delivery time is too late"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A reason picked in a dialog closed with "no" is not sent from the next dialog. */
    @Test
    public void aReasonFromAnEarlierDialogIsNotSent() throws Exception {
        long id = make("cash");
        BlankActivity activity = Orders.details(id);
        click(activity, R.id.btn_cancel_order);
        Dialog first = Orders.dialog(R.id.reasons_list);
        ((ListView) first.findViewById(R.id.reasons_list)).performItemClick(null, 1, 1);
        first.findViewById(R.id.btn_no).performClick();

        // The second dialog opens with no reason picked, so yes is refused and the order stays
        // pending.
        click(activity, R.id.btn_cancel_order);
        Orders.dialog(R.id.reasons_list).findViewById(R.id.btn_yes).performClick();
        assertEquals("Choose the reason for cancelling", Server.message());
        assertEquals("pending", field(id, "status"));
    }

    @Test
    public void cancelRefusedShowsTheServersMessage() throws Exception {
        long id = make("cash");
        BlankActivity activity = Orders.details(id);
        click(activity, R.id.btn_cancel_order);
        Dialog dialog = Orders.dialog(R.id.reasons_list);
        // Yes with nothing picked gets the choose-a-reason message, and the same dialog stays in
        // use afterwards.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals("Choose the reason for cancelling", Server.message());

        // The order is marked done on the server after the screen has loaded, so the next cancel
        // asks about an order the server will no longer cancel.
        Server.SHOP.setOrderStatus(id, "done");
        ((ListView) dialog.findViewById(R.id.reasons_list)).performItemClick(null, 0, 0);
        dialog.findViewById(R.id.btn_yes).performClick();
        // The message changes only when the server's reply arrives, so the test waits for it to
        // differ from the earlier one.
        Server.await(() -> !Server.message().equals("Choose the reason for cancelling"));
        assertEquals("This order can no longer be cancelled", Server.message());
        assertEquals("done", field(id, "status"));
    }

    @Test
    public void rateADeliveredOrder() throws Exception {
        long id = make("cash");
        // A done order shows rate and hides cancel.
        Server.SHOP.setOrderStatus(id, "done");
        BlankActivity activity = Orders.details(id);
        assertTrue(shown(activity, R.id.btn_rate) && !shown(activity, R.id.btn_cancel_order));
        click(activity, R.id.btn_rate);
        // Children 3 and 4 of the two rating bars, clicked next, are four and five stars, which
        // the server stores as 4.0 and 5.0.
        Dialog dialog = Orders.dialog(R.id.rb_service_rate);
        ((android.view.ViewGroup) dialog.findViewById(R.id.rb_service_rate)).getChildAt(3).performClick();
        ((android.view.ViewGroup) dialog.findViewById(R.id.rb_driver_rate)).getChildAt(4).performClick();
        dialog.findViewById(R.id.btn_yes).performClick();

        assertEquals("Thank you for your rating", Server.message());
        assertEquals(4.0, field(id, "user_rate_service"));
        assertEquals(5.0, field(id, "user_rate_driver"));
        // Rating moves the order to rated, after which the rate button is hidden.
        assertEquals("rated", field(id, "status"));
        assertFalse(shown(activity, R.id.btn_rate));
    }

    @Test
    public void payNowForAnUnpaidCardOrder() throws Exception {
        // credit_cards makes an unpaid card order, which shows pay now and the card row.
        long id = make("credit_cards");
        BlankActivity activity = Orders.details(id);
        assertTrue(shown(activity, R.id.btn_pay_now) && shown(activity, R.id.linear_visa));
        click(activity, R.id.btn_pay_now);
        // Pay now starts CheckoutUIActivity with the order id, the total as a double and the
        // server's checkout_id under the extra checkoutId.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutUIActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getLongExtra("order_id", 0));
        // Parsing toString of total_price works whatever number type the server map holds.
        assertEquals(Double.parseDouble(field(id, "total_price").toString()), pay.getDoubleExtra("amount", 0), 0);
        assertEquals(field(id, "checkout_id"), pay.getStringExtra("checkoutId"));
    }

    @Test
    public void changeThePaymentMethod() throws Exception {
        long id = make("credit_cards");
        BlankActivity activity = Orders.details(id);
        click(activity, R.id.btn_change_payment_method);
        Dialog dialog = Orders.dialog(R.id.btn_edit);
        // Picking cash and then edit sends the change. The order stays pending, and both card-only
        // buttons disappear.
        dialog.findViewById(R.id.linear_cash).performClick();
        dialog.findViewById(R.id.btn_edit).performClick();

        assertEquals("The payment method is changed to Cash on delivery", Server.message());
        assertEquals("cash", field(id, "payment_method"));
        assertEquals("pending", field(id, "status"));
        // On success the dialog closes and the details show the cash row.
        assertFalse(dialog.isShowing());
        assertTrue(shown(activity, R.id.linear_cash) && !shown(activity, R.id.linear_visa));
        assertFalse(shown(activity, R.id.btn_pay_now) || shown(activity, R.id.btn_change_payment_method));
    }

    @Test
    public void invoiceShowsTheServersPage() throws Exception {
        long id = make("cash");
        // The invoice is checked on a done order.
        Server.SHOP.setOrderStatus(id, "done");
        BlankActivity activity = Orders.details(id);
        click(activity, R.id.btn_print_order_bill);
        WebView page = Orders.dialog(R.id.webview).findViewById(R.id.webview);
        // The invoice comes in through loadDataWithBaseURL rather than as a URL, so the shadow's
        // last such call holds the HTML. The html also serves as the assertion message.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Invoice for order #" + id) && html.contains("Crystal Water 330ml x 40"));
    }

    @Test
    public void supportAndDriverButtons() throws Exception {
        long id = make("cash");
        BlankActivity activity = Orders.details(id);
        // With no driver assigned, the driver button only shows a toast.
        click(activity, R.id.btn_driver_chat);
        assertEquals(activity.getString(R.string.no_driver_yet), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btn_support_chat);
        // Support opens a dialog whose web view loads a URL directly.
        WebView page = Orders.dialog(R.id.webview).findViewById(R.id.webview);
        assertEquals("https://shop.market-support.example/api/mobile_support", shadowOf(page).getLastLoadedUrl());

        // driver_accepted assigns a driver. A fresh details screen reads that state, and its
        // driver button starts a dial intent.
        Server.SHOP.setOrderStatus(id, "driver_accepted");
        BlankActivity again = Orders.details(id);
        click(again, R.id.btn_driver_chat);
        Intent dial = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0560000002", dial.getDataString());
    }

    /** Order replies that land after the details or edit screen is recreated are dropped. */
    @Test
    public void orderRepliesThatLandAfterTheScreenIsRecreatedAreDropped() throws Exception {
        long id = make("cash");
        // This runs four times: the details screen and the edit screen, each with the held reply
        // released once as a success and once as a failure.
        for (boolean edit : new boolean[]{false, true}) {
            for (boolean fail : new boolean[]{false, true}) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlankActivity.class)
                        .putExtra("from", edit ? "edit" : "order").putExtra("order_id", id);
                // The hold is set before setup, so the screen's first order request stays pending
                // until recreateThenRelease lets it go after recreation.
                Server.SHOP.hold();
                ActivityController<BlankActivity> controller = Robolectric.buildActivity(BlankActivity.class, intent).setup();
                if (edit) {
                    Bundle args = new Bundle();
                    // In the edit case an EditOrderFragment is put into content_frame with an
                    // empty Order under the key order, and Server.current is then called with the
                    // activity.
                    args.putSerializable("order", new Order());
                    FragmentUtils.addFragment(controller.get(), new EditOrderFragment(), R.id.content_frame, args);
                    Server.current(controller.get());
                }
                Server.recreateThenRelease(controller, fail);
            }
        }
    }

    private static String text(BlankActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This reads the first bound child, which is row 0 only while the list is at its top. Callers
     * first wait for a child count above zero.
     */
    private static String row(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** A finger drag up the list that stops before lifting: the list ends idle at its bottom. */
    private static void drag(RecyclerView list) {
        // Every event shares the down time t. The moves step 10 ms apart, so the drag is fast.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 10, 0));
        // Ten moves of 400 px each carry the finger 4000 px up from 10 px above the bottom edge.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, list.getHeight() - 10 - i * 400, 0));
        }
        // The last move and the up share one time and one point, nearly two seconds after the
        // drag, so the lift comes after a pause rather than in mid-swipe.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, -4000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, -4000, 0));
    }
}
