/*
 * Completes the user's profile from a name, an email and a point chosen on a map. A device fix or
 * a geocoded search only moves the camera. The camera idle listener then stores the centre in
 * latitude and longitude and reverse-geocodes it into the address label. The register button posts
 * the name, email, those coordinates and the label text, with the authorization header from
 * AppRepeatedRequest; on success it saves the login state in Hawk and starts MainActivity.
 * Permission answers come back through onRequestPermissionsResult, and both the back arrow and the
 * hardware back key go to LoginFragment.
 */
package com.lormetia.souqiakum.fragments.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.CustomMapView;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CompleteUserDataFragment extends Fragment {

    /**
     * Shows the reverse-geocoded address; completeProfile sends its text as the description, so
     * whatever it shows at register time is what the server gets.
     */
    private TextView tv_full_address;
    private Context mContext;

    /**
     * Null until onMapReady runs, and both setMapCameraPositionWithZoom and the camera idle
     * listener go through it, so they need the map to be ready.
     */
    private GoogleMap googleMap;
    /**
     * Matched in onRequestPermissionsResult to resume getMyLocation once the user answers the
     * request made in checkPermissions.
     */
    private final int REQUEST_FINE_LOCATION = 150;
    /**
     * Boxed and null until the first fix, search result or camera idle; completeProfile passes
     * them through String.valueOf, which turns a null into the text "null".
     */
    private Double latitude, longitude;

    public CompleteUserDataFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_complete_user_data,
                container, false);

        // Kept in a field for getCompleteAddress, which builds its Geocoder from it inside map
        // callbacks.
        mContext = requireActivity();

        SettingsUtils.hideMainBottomBar(requireActivity());

        EditText et_name = mView.findViewById(R.id.et_name);
        EditText et_email = mView.findViewById(R.id.et_email);
        EditText et_search_address = mView.findViewById(R.id.et_search_address);

        tv_full_address = mView.findViewById(R.id.tv_full_address);

        ImageView imv_my_location = mView.findViewById(R.id.imv_my_location);
        ImageView imv_search = mView.findViewById(R.id.imv_search);


        // initialise google maps
        CustomMapView map_view = mView.findViewById(R.id.map);
        // The map view is driven by hand, with onCreate given the saved state and onResume called
        // at once, so the map can draw while this fragment is shown.
        map_view.onCreate(savedInstanceState);
        map_view.onResume();

        // Initializes the Maps SDK so CameraUpdateFactory can be used for the camera moves below.
        MapsInitializer.initialize(requireActivity());

        map_view.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap mMap) {
                googleMap = mMap;
                // This is wired only after the map is ready, because getMyLocation moves the
                // camera through googleMap, which is null before this point. Without permission a
                // tap asks for it, and the location follows from onRequestPermissionsResult.
                imv_my_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkPermissions()) {
                            getMyLocation();
                        }

                    }
                });


                final LocationManager manager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);

                // When the network provider is off, only the no-GPS alert is shown and no
                // automatic fix is asked for, though the location button still works; a null
                // manager falls through to the automatic fix.
                if (manager != null && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    DialogUtils.buildAlertMessageNoGps(requireActivity());

                } else {
                    if (checkPermissions()) {
                        getMyLocation();
                    }
                }

                googleMap.getUiSettings().setZoomControlsEnabled(true);

                // Fires after every pan, zoom or finished camera animation, which makes it the one
                // place the chosen point is stored and the address label refreshed.
                googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        // Logged before the assignments below, so it prints the previous centre,
                        // not the new one.
                        MyLog.debug("onCameraIdle", latitude + "**" + longitude);
                        latitude = googleMap.getCameraPosition().target.latitude;
                        longitude = googleMap.getCameraPosition().target.longitude;
                        getCompleteAddress(latitude, longitude);
                    }
                });
            }
        });


        // Only the keyboard's search action on non-blank trimmed text starts a search and consumes
        // the event; anything else returns false and the editor keeps its default handling.
        et_search_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The empty-field error is applied on every editor action, before the text is
                // checked.
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_search_address);

                if (!TextUtils.isEmpty(et_search_address.getText().toString().trim())) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        setSearchClick(et_search_address);
                        return true;
                    }
                }
                return false;
            }
        });

        // A view holds one click listener, so the one set on this same view further down replaces
        // this one and that later handler is what a tap runs.
        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_search_address);

                if (!TextUtils.isEmpty(et_search_address.getText().toString())) {
                    setSearchClick(et_search_address);
                }
            }
        });

        mView.findViewById(R.id.btn_register).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Only the name is validated; the email is sent trimmed as typed, even
                        // when empty.
                        SettingsUtils.setEditTextEmptyError(requireActivity(), et_name);

                        if (SettingsUtils.checkViewEmptyValue(et_name)) {
                            completeProfile(et_name.getText().toString().trim(), et_email.getText().toString().trim());
                        }
                    }
                });

        // This replaces the listener set above on the same view. A tap geocodes the untrimmed text
        // and does not hide the keyboard, unlike the editor's search action.
        mView.findViewById(R.id.imv_search).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SettingsUtils.setEditTextEmptyError(requireActivity(), et_search_address);

                        if (!TextUtils.isEmpty(et_search_address.getText().toString())) {
                            getLatLonFromAddress(et_search_address.getText().toString());
                        }
                    }
                });

        mView.findViewById(R.id.imv_back).setOnClickListener(new OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     // Goes to LoginFragment through
                                                                     // SettingsUtils.checkContext, the same path the
                                                                     // hardware back key takes in onActivityCreated.
                                                                     SettingsUtils.checkContext(requireActivity(), new LoginFragment());
                                                                 }
                                                             }
        );

        return mView;
    }

    /**
     * Geocodes the field's text, which may move the map, then hides the soft keyboard for that
     * field's window.
     */
    private void setSearchClick(EditText et_search_address) {
        getLatLonFromAddress(et_search_address.getText().toString());

        //Hide keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et_search_address.getWindowToken(), 0);
    }


    /**
     * Sends the profile as a JSON body with APIConstants.Content_Type. The progress dialog opened
     * here is dismissed in each handler before anything else is shown, unless the fragment has
     * been detached.
     */
    private void completeProfile(final String string_name, final String string_email) {

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        String complete_profile = APIConstants.complete_profile;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);

        MyLog.debug("complete_profile", complete_profile);


        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("name", string_name);
            jsonParams.put("email", string_email);
            jsonParams.put("lng", String.valueOf(longitude));
            jsonParams.put("lat", String.valueOf(latitude));
            // The description is the label text, so it reflects the last reverse-geocoded centre,
            // or the layout's initial text if no address was ever found.
            jsonParams.put("description", tv_full_address.getText().toString());

            // The body is encoded as UTF-8 so the Arabic address text survives.
            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
            MyLog.debug("complete_profile", jsonParams.toString());

            client.post(requireActivity(), complete_profile, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {

                    super.onSuccess(statusCode, headers, responseObject);
                    // A response that arrives after the fragment is detached is dropped here,
                    // before requireActivity or requireContext could throw.
                    if (!isAdded()) return;
                    MyLog.debug("complete_profile", responseObject.toString());
                    sweetAlertDialog.dismiss();

                    try {

                        String message = responseObject.getString("message");
                        boolean status = responseObject.getBoolean("status");
                        if (status) {

                            // Saves the login flag and the raw "data" string in Hawk before
                            // leaving this screen.
                            Hawk.put("is_login", true);
                            Hawk.put("user_data", responseObject.getString("data"));

                            Intent intent = new Intent(requireActivity(), MainActivity.class);
                            startActivity(intent);
                            // Finishing the host activity after starting MainActivity keeps back
                            // from returning to this screen.
                            requireActivity().finish();


                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }

                    } catch (Exception e) {
                        // A missing "message", "status" or "data" key ends here and is shown as a
                        // failed request. The progress dialog is already dismissed by then.
                        MyLog.debug("complete_profile", "catch");
                        SettingsUtils.showInternetError(requireContext(), e);

                    }


                }

                // Handles a failure whose body is not JSON. The overload below handles a JSON
                // error body, and both dismiss the dialog and show the same connection error.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (!isAdded()) return;
                    MyLog.debug("complete_profile", throwable.toString() + "reeee");

                    sweetAlertDialog.dismiss();

                    SettingsUtils.showInternetError(requireContext(), throwable);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (!isAdded()) return;
                    MyLog.debug("complete_profile", throwable.toString() + "reeee");

                    sweetAlertDialog.dismiss();

                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception ignored) {

        }

    }


    /**
     * Asks for one balanced-accuracy fix delivered on the caller's looper, and all callers run on
     * the main thread. The fix recenters the map and refreshes the address, and the resulting
     * camera idle stores the centre again. The request ends with that fix, so a later search or
     * pan is not moved back, and no callback stays registered.
     */
    @SuppressLint("MissingPermission")
    private void getMyLocation() {

        // request updates of the current location
        MyLog.debug("getMyLocation", "1");
        FusedLocationProviderClient mFusedLocationProviderClient = null;

        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setNumUpdates(1);
        LocationCallback mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(final LocationResult locationResult) {

                super.onLocationResult(locationResult);

                //getMyCurrentLocation
                latitude = locationResult.getLastLocation().getLatitude();
                longitude = locationResult.getLastLocation().getLongitude();

                setMapCameraPositionWithZoom();
                getCompleteAddress(latitude, longitude);

            }
        };

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity());
        mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

    }

    /**
     * Returns true only when fine location is already granted. Otherwise it starts the system
     * request as a side effect and returns false, and the answer arrives in
     * onRequestPermissionsResult under REQUEST_FINE_LOCATION.
     */
    private boolean checkPermissions() {

        int result = ActivityCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (result != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
            return false;
        } else {
            return true;
        }

    }


    /**
     * Reverse-geocodes one result in Arabic and shows its first address line. When nothing is
     * found or the lookup throws IOException, the label keeps its previous text.
     */
    private void getCompleteAddress(Double latitude, Double longitude) {
        try {

            Geocoder geocoder = new Geocoder(mContext, new Locale("ar"));
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses.size() > 0) {
                String address = addresses.get(0).getAddressLine(0);

                // reverse the order of the Arabic-comma separated parts, dropping the last one
                String[] addressParts = address.split("\u060c");
                StringBuilder addressPart = new StringBuilder();
                if (address.contains("\u060c")) {
                    // Split drops trailing empty strings, so "A،" gives one part; this guard then
                    // skips the loop and the text stays as it was.
                    if (addressParts.length >= 2) {
                        for (int i = addressParts.length - 2; i >= 0; i--) {
                            addressPart.append(addressParts[i]).append("\u060c").append(" ");
                        }
                        address = addressPart.toString();
                    }
                }

                // Removes the separator and space the loop appends after the last kept part, two
                // characters in all.
                if (address.endsWith("\u060c ")) {
                    address = address.substring(0, address.length() - 2);
                }

                tv_full_address.setText(address);
                MyLog.debug("My Current loction address", address);
            }

        } catch (IOException ex) {
        }

    }


    /**
     * Forward-geocodes with the device locale and asks for up to 5 matches, but uses only the
     * first. After the camera move, the idle listener stores the centre and refreshes the label;
     * no match and an IOException show the same toast.
     */
    private void getLatLonFromAddress(String address) {

        Geocoder geocoder = new Geocoder(requireActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocationName(address, 5);
            if (addresses.size() > 0) {
                latitude = addresses.get(0).getLatitude();
                longitude = addresses.get(0).getLongitude();
                setMapCameraPositionWithZoom();
            } else {
                Toast.makeText(requireActivity(), getResources().getString(R.string.no_address_result_found), Toast.LENGTH_SHORT).show();
            }

        } catch (IOException ex) {
            Toast.makeText(requireActivity(), getResources().getString(R.string.no_address_result_found), Toast.LENGTH_SHORT).show();

        }

    }

    private void setMapCameraPositionWithZoom() {

        // Unboxes latitude and longitude, so both must be set and googleMap must be ready; zoom 16
        // is used for fixes and search results alike.
        LatLng latLng = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)  // Sets the center of the map
                .zoom(16)  // Sets the zoom
                .build();   // Creates a CameraPosition from the builder

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Only a grant resumes the fix; after a denial the next tap on the location
                    // button calls checkPermissions, which asks again.
                    getMyLocation();

                } else {
                    Toast.makeText(requireActivity(), getResources().getString(R.string.location_permission_denied), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view takes focus so its key listener receives the hardware back key.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one press navigate once; the down event returns
                // false and is left unhandled.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        SettingsUtils.checkContext(requireActivity(), new LoginFragment());
                        return true;
                    }
                }
                return false;
            }
        });
    }

}
