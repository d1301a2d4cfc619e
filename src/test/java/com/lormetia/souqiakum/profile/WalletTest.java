/*
 * Runs the wallet flow against the test server: a signed-in user gets 100 points, exchanges them
 * through the points API, then opens the wallet from the account menu. The first transaction row
 * and the balance must both read 10 SAR, the value expected from exchanging package 1. The charge
 * dialog is then tried with an empty amount, with "." and with 50. Only 50 may start
 * CheckoutUIActivity and close the dialog.
 */
package com.lormetia.souqiakum.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.payment.activity.CheckoutUIActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Wallet (account menu → MyWalletFragment): the server's balance and transactions; the charge dialog. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletShowsTheServersBalanceAndAsksACheckoutForTheAmount() throws Exception {
        String phone = Server.signIn();
        Server.SHOP.addPoints(phone, 100, "Gift");
        // The exchange goes straight to the API with the token read from Hawk under access_token,
        // so the server already holds the transaction when the wallet screen asks for it.
        Server.call("POST", "users/points/exchange", Hawk.get("access_token"), "package_id", "1");

        Fragment wallet = Screens.fromAccountMenu(R.id.tv_wallet);
        View screen = wallet.getView();
        ShadowActivity host = shadowOf(wallet.requireActivity());
        RecyclerView list = screen.findViewById(R.id.rv_my_wallet);
        // Screens.row waits until the list has a child at index 0, which is why the next line can
        // read getChildAt(0) without waiting.
        assertEquals("Points exchanged (Silver)", Server.text(Screens.row(list, 0), R.id.tv_reason));
        assertEquals("10 SAR", Server.text(list.getChildAt(0), R.id.tv_amount));
        assertEquals("10 SAR", Server.text(screen, R.id.tv_wallet_balance));

        screen.findViewById(R.id.btn_charge_wallet).performClick();
        Dialog charge = ShadowDialog.getLatestDialog();
        EditText amount = charge.findViewById(R.id.et_amount);
        charge.findViewById(R.id.btn_go_to_payment).performClick();
        // An empty field must only mark the EditText with an error; the null check on the next
        // started activity shows checkout was not opened.
        assertNotNull(amount.getError());
        assertNull(host.peekNextStartedActivity());
        // A lone "." must be reported through Server.message() instead of as a field error, and
        // the dialog must stay open.
        amount.setText(".");
        charge.findViewById(R.id.btn_go_to_payment).performClick();
        assertEquals("Enter the amount to charge", Server.message());
        assertTrue(charge.isShowing());

        amount.setText("50");
        charge.findViewById(R.id.btn_go_to_payment).performClick();
        // The checkout start is awaited, not checked at once, because it may come from a later
        // task on the looper.
        Server.await(() -> host.peekNextStartedActivity() != null);
        Intent payment = host.getNextStartedActivity();
        assertEquals(CheckoutUIActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("wallet", payment.getStringExtra("from"));
        assertEquals(50.0, payment.getDoubleExtra("amount", 0), 0);
        assertFalse(charge.isShowing());
    }
}
