package com.lormetia.souqiakum.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.fragments.orders.CompleteOrderFragment;
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** What the checkout tests do as a signed-in user: reach the complete-order screen, pick, pay by card. */
final class Flow {

    private Flow() {
    }

    /**
     * Shared by the helpers and tests. user() sets this and completeOrder() sets controller, so
     * each test calls them first.
     */
    static String phone;
    static ActivityController<MainActivity> controller;

    /** A new signed-in user with these products in the server cart. */
    static void user(long... products) throws Exception {
        phone = Server.signIn();
        for (long id : products) {
            // One request per id, so a repeated id such as 4, 4 adds that product twice.
            Server.call("POST", "users/cart", Hawk.get("access_token"), "product_id", String.valueOf(id));
        }
    }

    /** The complete-order screen, reached from the home screen's company and its "complete order" button. */
    static MainActivity completeOrder(String company) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView companies = activity.findViewById(R.id.rv_home_company);
        Server.await(() -> companies.getChildCount() > 0);
        for (int i = 0; i < companies.getChildCount(); i++) {
            // Every laid-out row whose text contains the name is clicked, not just the first.
            if (texts(companies.getChildAt(i)).contains(company)) companies.getChildAt(i).performClick();
        }
        Server.await(() -> Server.current(activity).getView() != null
                && view(activity, R.id.tv_complete_order).getVisibility() == View.VISIBLE);
        view(activity, R.id.tv_complete_order).performClick();
        // Rows in the totals list mark the first totals reply as shown.
        Server.await(() -> Server.current(activity) instanceof CompleteOrderFragment && Server.current(activity).getView() != null
                && ((RecyclerView) view(activity, R.id.rv_order_totals)).getChildCount() > 0);
        Server.loaded();
        return activity;
    }

    static <T extends View> T view(FragmentActivity activity, int id) {
        // requireView throws if the current fragment has no view yet, so callers wait first.
        return Server.current(activity).requireView().findViewById(id);
    }

    static String text(FragmentActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The texts of a view and its children, joined by "|". */
    static String texts(View view) {
        // Depth first. Example: a row of "Total" and "56 SAR" gives "Total|56 SAR|", the form the
        // tests search for.
        String out = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += texts(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    /** The latest custom dialog (not a SweetAlertDialog), once its list shows rows. */
    static Dialog dialog(int listId) {
        Server.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Alerts are skipped because a message may be the latest dialog shown. listId 0 means
            // the dialog has no list to wait for.
            return d != null && !(d instanceof SweetAlertDialog) && d.isShowing()
                    && (listId == 0 || ((RecyclerView) d.findViewById(listId)).getChildCount() > 0);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks row position of the dialog's list. */
    static void pick(Dialog dialog, int listId, int position) {
        ((RecyclerView) dialog.findViewById(listId)).getChildAt(position).performClick();
        Server.await(() -> true);
    }

    /** Picks the first delivery day and its first time on the complete-order screen. */
    static void pickDayTime(MainActivity activity) {
        view(activity, R.id.btn_select_order_day_time).performClick();
        Dialog days = dialog(R.id.rv_delivery_times);
        pick(days, R.id.rv_delivery_times, 0);
        days.findViewById(R.id.btn_yes).performClick();
    }

    /** Waits for a message dialog of this type, returns its text and forgets the dialogs shown so far. */
    static String message(int type) {
        String[] found = new String[1];
        Server.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The last matching alert in the list wins.
                if (d instanceof SweetAlertDialog && ((SweetAlertDialog) d).getAlerType() == type) found[0] = ((SweetAlertDialog) d).getTitleText();
            }
            return found[0] != null;
        });
        // Clearing here keeps a later call from finding this same alert again.
        ShadowDialog.reset();
        return found[0];
    }

    /** Taps "proceed" on the payment screen and hands back the HyperPay stand-in's answer, set to result. */
    static void pay(Activity checkoutUi, int result) {
        // Only dialogs shown after this payment can be found by a later message().
        ShadowDialog.reset();
        // Set before the HyperPay activity is built from the started intent below.
        CheckoutActivity.setNextResult(result);
        checkoutUi.findViewById(R.id.button_proceed_to_checkout).performClick();
        // Robolectric doesn't start activities: the recorded intent is built by hand and its
        // result handed back to checkoutUi.
        ShadowActivity.IntentForResult started = shadowOf(checkoutUi).getNextStartedActivityForResult();
        CheckoutActivity hyperPay = Robolectric.buildActivity(CheckoutActivity.class, started.intent).setup().get();
        shadowOf(checkoutUi).receiveResult(started.intent, shadowOf(hyperPay).getResultCode(), shadowOf(hyperPay).getResultIntent());
    }
}
