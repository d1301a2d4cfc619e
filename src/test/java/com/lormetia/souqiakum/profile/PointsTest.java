/*
 * Checks the points screen, opened from the account menu, against the test server's points and
 * wallet records for the signed-in user. Each test seeds points with SHOP.addPoints, opens the
 * screen through Screens.fromAccountMenu, then taps a package and confirms in its dialog. The
 * exchange in the first test lowers the points and credits the wallet. In the second the exchange
 * is refused, and the points, the screen total and the exchange dialog all stay as they were.
 */
package com.lormetia.souqiakum.profile;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Points (account menu → PointsFragment): total, packages and history; exchanging a package. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Test
    public void exchangingAPackageChangesThePointsOnTheServerAndOnScreen() throws Exception {
        String phone = Server.signIn();
        // The 300 points cover the first package, which costs 100.
        Server.SHOP.addPoints(phone, 300, "Welcome gift");

        View screen = Screens.fromAccountMenu(R.id.tv_points).getView();
        RecyclerView packages = screen.findViewById(R.id.rv_points_packages);
        RecyclerView history = screen.findViewById(R.id.rv_points);
        assertEquals("Welcome gift", Server.text(Screens.row(history, 0), R.id.tv_reason));
        assertEquals("300 points", Server.text(screen, R.id.tv_points_total));
        assertEquals("100 points", Server.text(Screens.row(packages, 0), R.id.tv_package_points));
        assertEquals(2, packages.getAdapter().getItemCount());

        packages.getChildAt(0).performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        assertEquals("Silver", Server.text(exchange.getWindow().getDecorView(), R.id.tv_package_name));
        exchange.findViewById(R.id.btn_ok).performClick();
        // The toast and the closing of the dialog both follow the server's reply, so both are
        // awaited.
        Server.await(() -> ShadowToast.getTextOfLatestToast() != null && !exchange.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("10 SAR"));
        // The first package takes 100 points and credits 10 to the wallet. The history gains a
        // second row for the exchange.
        assertEquals(200, Server.SHOP.points(phone));
        assertEquals(10.0, Server.SHOP.walletBalance(phone), 0);
        Server.await(() -> "200 points".equals(Server.text(screen, R.id.tv_points_total)));
        assertEquals(2, history.getAdapter().getItemCount());
    }

    @Test
    public void tooFewPointsShowTheServersMessageAndKeepTheDialog() throws Exception {
        String phone = Server.signIn();
        // 120 points are not enough for the package in row 1, which is the one tapped here.
        Server.SHOP.addPoints(phone, 120, "Welcome gift");
        View screen = Screens.fromAccountMenu(R.id.tv_points).getView();

        Screens.row(screen.findViewById(R.id.rv_points_packages), 1).performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        exchange.findViewById(R.id.btn_ok).performClick();
        String message = "You do not have enough points for this package";
        // The refusal shows in another dialog with title_text, while the exchange dialog stays
        // open beneath it.
        Server.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title_text) != null
                && message.equals(Server.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_text)));
        assertTrue(exchange.isShowing());
        assertEquals(120, Server.SHOP.points(phone));
        assertEquals("120 points", Server.text(screen, R.id.tv_points_total));
    }
}
