/*
 * Checks card payment for an order and a wallet top-up, each going from the app to
 * CheckoutUIActivity and then to CheckoutActivity. Flow.pay sets the next CheckoutActivity result,
 * starts it from the proceed button, and feeds its result code and intent back to
 * CheckoutUIActivity. The tests then assert the message shown and the paid flag, status or balance
 * the server keeps. The payment activity is built from the intent the launching activity started,
 * so the order id and amount come from that intent.
 */
package com.lormetia.souqiakum.checkout;

import static com.lormetia.souqiakum.checkout.Flow.message;
import static com.lormetia.souqiakum.checkout.Flow.phone;
import static com.lormetia.souqiakum.checkout.Flow.text;
import static com.lormetia.souqiakum.checkout.Flow.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.models.order.Order;
import com.lormetia.souqiakum.payment.HyperPayMethod;
import com.lormetia.souqiakum.payment.activity.CheckoutUIActivity;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Card payments through CheckoutUIActivity and the HyperPay stand-in (100 paid, 101 cancelled, 102 error). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** Products 4, 4, 6 of Nova Water: 46 + 10 delivery = 56 SAR. */
    @Test
    public void cardOrderOpensThePaymentAndAPaidResultPaysTheOrder() throws Exception {
        Flow.user(4, 4, 6);
        MainActivity activity = Flow.completeOrder("Nova Water");
        Flow.pickDayTime(activity);
        view(activity, R.id.linear_visa).performClick();
        view(activity, R.id.btn_send_order).performClick();
        // Sending a card order must start CheckoutUIActivity rather than show the success alert,
        // carrying the new order's id as "order_id".
        Intent intent = Server.started(activity);
        long id = Server.SHOP.orderIds(phone).get(0);
        assertEquals(CheckoutUIActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getLongExtra("order_id", 0));
        assertEquals("credit_cards", Server.SHOP.order(id).get("payment_method"));
        // The order exists before payment with paid stored as the Integer 0. Only the paid result
        // below turns it to 1.
        assertEquals(0, Server.SHOP.order(id).get("paid"));

        CheckoutUIActivity pay = Robolectric.buildActivity(CheckoutUIActivity.class, intent).setup().get();
        // The amount arrives as a double, so 46 + 10 prints as "56.0 SAR" here but "56 SAR" on the
        // totals list.
        assertEquals("56.0 SAR", ((TextView) pay.findViewById(R.id.amount_text_view)).getText().toString());
        Flow.pay(pay, 100);
        assertEquals("Your payment is received, the order is sent to the company", message(SweetAlertDialog.SUCCESS_TYPE));
        assertEquals(1, Server.SHOP.order(id).get("paid"));
        assertEquals("pending", Server.SHOP.order(id).get("status"));
    }

    /** A cancelled checkout shows the toast, a failed one the error dialog; the order stays unpaid. */
    @Test
    public void cancelledAndFailedPaymentsLeaveTheOrderUnpaid() throws Exception {
        Flow.user(7, 7);
        // The order is created through the API instead of the screen, paid by mada_online and sent
        // to the user's first address, so the test starts right at payment.
        JSONObject reply = Server.call("POST", "users/orders/store", Hawk.get("access_token"), "payment_method", "mada_online",
                "address_id", String.valueOf(Server.SHOP.addresses(phone).get(0).get("id")),
                "delivery_date", "2030-01-01", "delivery_time", "1");
        Order order = GsonTransformer.transform(reply.getJSONObject("data").toString(), Order.class);
        // A bare Activity is enough to launch from, since HyperPayMethod only needs something to
        // start CheckoutUIActivity with.
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        HyperPayMethod.openOrderPaymentActivity(orders, order);
        CheckoutUIActivity pay = Robolectric.buildActivity(CheckoutUIActivity.class, Server.started(orders)).setup().get();

        // The same payment screen is reused for both results. Flow.pay clears earlier dialogs, so
        // the error check sees only the second attempt.
        Flow.pay(pay, 101);
        assertEquals("transaction cancelled", ShadowToast.getTextOfLatestToast());
        Flow.pay(pay, 102);
        // The declined message ends with the order's checkout id, tying the error to that
        // checkout.
        assertEquals("The card was declined for checkout " + order.getCheckoutId(), message(SweetAlertDialog.ERROR_TYPE));
        assertEquals(0, Server.SHOP.order(order.getId()).get("paid"));
        assertEquals("waiting_for_payment", Server.SHOP.order(order.getId()).get("status"));
    }

    /** Wallet (account menu): 25 SAR by card is credited through charge_wallet and shown on return. */
    @Test
    public void walletTopUpByCardCreditsTheWallet() throws Exception {
        // With no product ids the loop adds nothing, so the user only signs in and the cart stays
        // empty.
        Flow.user();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_bar_main)).setSelectedItemId(R.id.bottombar_item_profile);
        Server.await(() -> Server.current(activity).getView() != null && view(activity, R.id.tv_wallet) != null);
        view(activity, R.id.tv_wallet).performClick();
        Server.await(() -> Server.current(activity).getView() != null && view(activity, R.id.tv_wallet_balance) != null
                && text(activity, R.id.tv_wallet_balance).startsWith("0 "));

        view(activity, R.id.btn_charge_wallet).performClick();
        Dialog charge = Flow.dialog(0);
        ((EditText) charge.findViewById(R.id.et_amount)).setText("25");
        charge.findViewById(R.id.btn_go_to_payment).performClick();
        Intent intent = Server.started(activity);
        // MainActivity is paused and stopped as if the payment screen covered it, so the balance
        // shown later must come from a reload on return.
        main.pause().stop();
        ActivityController<CheckoutUIActivity> ui = Robolectric.buildActivity(CheckoutUIActivity.class, intent).setup();
        Flow.pay(ui.get(), 100);
        assertEquals("Your wallet is charged", message(SweetAlertDialog.SUCCESS_TYPE));
        // The server balance goes from 0 to exactly 25.0, with a delta of 0 allowing no rounding.
        assertEquals(25.0, Server.SHOP.walletBalance(phone), 0);

        ui.get().findViewById(R.id.imv_back).performClick();
        ui.pause().stop().destroy();
        // Restarting and resuming MainActivity after the payment screen is destroyed must refresh
        // the visible balance to "25 ".
        main.restart().resume();
        Server.await(() -> text(activity, R.id.tv_wallet_balance).startsWith("25 "));
    }
}
