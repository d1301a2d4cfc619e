/*
 * Exercises the address list under Robolectric, with a shadow Geocoder that returns one fixed
 * address line for any position, so the description the add dialog shows can be predicted. One
 * test signs in, sets a position through LocationServices.setPosition, and grants location before
 * opening the addresses screen from the profile. It then adds an address through the map dialog
 * and checks both the row and the server's record. The other test adds a second address through
 * the API, makes it the default from the list, deletes the first, and expects home to show the new
 * default.
 */
package com.lormetia.souqiakum.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.LocationManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationServices;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.BlankActivity;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.fragments.home.HomeFragment;
import com.lormetia.souqiakum.fragments.profile.MyAddressFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Addresses (MyAddressFragment): add one through the map dialog, make one the default, delete one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressTest.PlaceGeocoder.class)
public class AddressTest {

    /** The geocoder: every position is on one Arabic-formatted address line. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<android.location.Address> getFromLocation(double lat, double lng, int max) {
            android.location.Address place = new android.location.Address(Locale.ROOT);
            // The parts are separated by the Arabic comma. The test expects the line shown as King
            // Road، Jeddah: the first two parts swapped and the country dropped.
            place.setAddressLine(0, "Jeddah،King Road،Saudi Arabia");
            return Collections.singletonList(place);
        }
    }

    @Test
    public void anAddressAddedOnTheMapIsSavedWithTheGeocodersDescription() throws Exception {
        String phone = Server.signIn();
        // The saved address is later expected to carry exactly this position.
        LocationServices.setPosition(21.4858, 39.1925);
        Intent settings = new Intent(Intent.ACTION_MAIN).putExtra("from", "profile");
        BlankActivity activity = Robolectric.buildActivity(BlankActivity.class, settings).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Screens.view(activity).findViewById(R.id.tv_delivery_address).performClick();
        RecyclerView list = addresses(activity);

        Screens.view(activity).findViewById(R.id.tv_add_new_address).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        EditText name = add.findViewById(R.id.et_address_name);
        // tv_full_address fills only after geocoding, so the test waits for that text before
        // submitting.
        Server.await(() -> "King Road، Jeddah".equals(Server.text(add.getWindow().getDecorView(), R.id.tv_full_address)));
        // Submitting with an empty name sets an error on the name field, and the server still
        // holds only one address.
        add.findViewById(R.id.btn_add_address).performClick();
        assertNotNull(name.getError());
        assertEquals(1, Server.SHOP.addresses(phone).size());

        name.setText("Work");
        add.findViewById(R.id.btn_add_address).performClick();
        // Success closes the dialog and reloads the list to two rows.
        Server.await(() -> !add.isShowing() && list.getAdapter().getItemCount() == 2);
        Map<String, Object> saved = Server.SHOP.addresses(phone).get(1);
        // is_default 0 means the new address is not made the default.
        assertEquals("Work|King Road، Jeddah|21.4858|39.1925|0", saved.get("name") + "|" + saved.get("description") + "|"
                + saved.get("lat") + "|" + saved.get("lng") + "|" + saved.get("is_default"));
        assertEquals("Work\nKing Road، Jeddah", Server.text(Screens.row(list, 1), R.id.tv_address_desc));
    }

    @Test
    public void theChosenDefaultShowsOnHomeAndADeletedAddressIsGone() throws Exception {
        String phone = Server.signIn();
        // Adding Work through the API leaves Home at row 0 and Work at row 1.
        Server.call("POST", "users/addresses", Hawk.get("access_token"), "name", "Work", "description", "Office",
                "lat", "24.70", "lng", "46.60");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = Screens.view(activity);
        Server.await(() -> "Home".equals(Server.text(home, R.id.tv_default_address)));
        home.findViewById(R.id.linear_default_address).performClick();
        RecyclerView list = addresses(activity);

        View work = Screens.row(list, 1);
        // The list is given a new adapter after each change, so the old one is kept to tell when
        // the reload has landed.
        RecyclerView.Adapter<?> before = list.getAdapter();
        work.findViewById(R.id.radio_default_address).performClick();
        Server.await(() -> list.getAdapter() != before && list.getChildCount() == 2);
        assertEquals(1, Server.SHOP.addresses(phone).get(1).get("is_default"));
        assertTrue(((CompoundButton) list.getChildAt(1).findViewById(R.id.radio_default_address)).isChecked());

        RecyclerView.Adapter<?> twoRows = list.getAdapter();
        // Deleting Home, the old default, leaves Work as the only address.
        list.getChildAt(0).findViewById(R.id.tv_delete_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Server.await(() -> list.getAdapter() != twoRows && list.getAdapter().getItemCount() == 1);
        assertEquals("Work", Server.SHOP.addresses(phone).get(0).get("name"));

        // Back leads to HomeFragment, and its default label is awaited because it fills in only
        // after the return.
        Screens.view(activity).findViewById(R.id.imv_back).performClick();
        Server.await(() -> Server.current(activity) instanceof HomeFragment && Screens.view(activity) != null);
        View homeAgain = Screens.view(activity);
        Server.await(() -> "Work".equals(Server.text(homeAgain, R.id.tv_default_address)));
    }

    private static RecyclerView addresses(FragmentActivity activity) {
        // The wait needs both MyAddressFragment as the current fragment and its view created
        // before the list can be found.
        Server.await(() -> Server.current(activity) instanceof MyAddressFragment && Screens.view(activity) != null);
        return Screens.view(activity).findViewById(R.id.rv_my_addresses);
    }
}
