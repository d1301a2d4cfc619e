/*
 * Lists the user's saved addresses from a server and lets the user delete one, mark one as
 * default, or add a new one picked on a map inside a dialog. Every server call shows a progress
 * dialog and sends a JSON request with the app's authorization header. When the reply's "status"
 * is true, the whole list is reloaded through getMyAddresses, so after each accepted change the
 * list is rebuilt from the server's copy. In the add dialog the map camera's center is the chosen
 * point: each time the camera settles, its coordinates go into the latitude and longitude fields
 * and are reverse-geocoded into the address text, and addNewAddress sends these three values. The
 * dialog opens only after a location-provider check and a fine-location permission check. Inside
 * it, a device fix or a text search moves the camera, and the point is updated again when the
 * camera settles.
 */
package com.lormetia.souqiakum.fragments.profile;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.adapters.address.MyAddressRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.CustomMapView;
import com.lormetia.souqiakum.interfaces.OnProcessDoneListener;
import com.lormetia.souqiakum.models.Address;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressFragment extends Fragment {
    /**
     * Activity context kept from onCreateView; getCompleteAddress builds its Geocoder from it.
     */
    private Context mContext;
    private GoogleMap googleMap;
    private RecyclerView rv_my_addresses;
    /**
     * Request code sent with the fine-location permission request; onRequestPermissionsResult acts
     * only on results that carry this code.
     */
    private final int REQUEST_FINE_LOCATION = 150;
    /**
     * Boxed coordinates of the point picked in the add dialog, null until a location fix, a camera
     * settle or a search sets them. addNewAddress sends them through String.valueOf, so while they
     * are still null it sends the text null for each.
     */
    private Double latitude, longitude;
    private Address current_address = null;
    /**
     * Points at the address line of the add dialog that is currently open; it is reassigned each
     * time a dialog opens, and its text becomes the description of the new address.
     */
    private TextView tv_full_address;
    /**
     * Shown in place of the list when the server returns no addresses.
     */
    private TextView tv_no_address;

    public MyAddressFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_address, container, false);
        // The chat button is a static view owned by the host activity, so it may be null if that
        // activity has not set it; it is hidden while this screen shows.
        if (MainActivity.btn_chat != null)
            MainActivity.btn_chat.setVisibility(View.GONE);

        // requireActivity throws if the fragment is not attached; the stored context is used later
        // by the reverse geocoder.
        mContext = requireActivity();

        rv_my_addresses = view.findViewById(R.id.rv_my_addresses);
        tv_no_address = view.findViewById(R.id.tv_no_address);
        // Loading starts only after both list views are found, because getMyAddresses switches
        // their visibility straight away.
        getMyAddresses();
        View tv_add_new_address = view.findViewById(R.id.tv_add_new_address);
        tv_add_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network location provider is checked first. If it is off, the provider alert
                // is shown and neither the permission request nor the dialog happens. If there is
                // no LocationManager, this check is skipped.
                LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null &&
                        !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    DialogUtils.buildAlertMessageNoGps(requireActivity());
                } else {
                    // If the permission is not yet granted, checkPermissions starts the request
                    // and returns false, and the dialog opens later from
                    // onRequestPermissionsResult instead.
                    if (checkPermissions())
                        showAddAddressDialog(null);
                }
            }
        });

        View imv_back = view.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    private void getMyAddresses() {
        // Progress dialog that each response path below dismisses once it has checked that the
        // fragment is still attached.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);

        // Resets to the list view before each load, so an earlier empty state does not stay after
        // addresses are added.
        tv_no_address.setVisibility(View.GONE);
        rv_my_addresses.setVisibility(View.VISIBLE);

        String url = APIConstants.my_addresses;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The reply can arrive after the fragment has been detached; without this guard,
                // requireContext and requireActivity below would throw.
                if (!isAdded()) return;
                sweetAlertDialog.dismiss();
                MyLog.debug("my_addresses", responseBody.toString());
                try {
                    // The reply must carry both "message" and "status". A missing key throws
                    // JSONException, and the catch then shows the internet error, even when status
                    // would have been true.
                    String message = responseBody.getString("message");
                    boolean status = responseBody.getBoolean("status");
                    if (status) {
                        // Each element of "data" is turned into an Address with Gson, one at a
                        // time, keeping the server's order.
                        JSONArray jsonArray = responseBody.getJSONArray("data");
                        ArrayList<Address> addresses = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Address address = GsonTransformer.transform(jsonArray.getJSONObject(i).toString(), Address.class);
                            addresses.add(address);
                        }

                        // A new adapter is built on every load, so a reload after an add, delete
                        // or default change replaces the whole list. Delete clicks pass through a
                        // confirmation dialog first, while default clicks go straight to the
                        // server.
                        MyAddressRecycleAdapter myAddressRecycleAdapter = new MyAddressRecycleAdapter(requireActivity(), addresses, new MyAddressRecycleAdapter.OnItemClickListener() {
                            @Override
                            public void onDeleteClick(Address address) {

                                DialogUtils.showConfirmDeleteDialog(requireContext(), getResources().getString(R.string.sure_delete_address), new OnProcessDoneListener() {
                                    @Override
                                    public void onSuccessListener() {
                                        // The id is sent as text; deleteAddress reloads the list
                                        // only when the server accepts.
                                        deleteAddress(String.valueOf(address.getId()));
                                    }
                                });
                            }

                            @Override
                            public void onDefaultClick(Address address) {
                                setDefaultAddress(String.valueOf(address.getId()));

                            }
                        });
                        rv_my_addresses.setLayoutManager(new LinearLayoutManager(requireActivity()));
                        rv_my_addresses.setAdapter(myAddressRecycleAdapter);
                        rv_my_addresses.setNestedScrollingEnabled(false);
                        // For example, "data": [] gives zero addresses, so the empty adapter is
                        // still set but the list hides and the no-address text shows.
                        if (addresses.isEmpty()) {
                            rv_my_addresses.setVisibility(View.GONE);
                            tv_no_address.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // On status false only the server message is shown; the list keeps
                        // whatever it showed before.
                        DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                    }

                } catch (JSONException e) {
                    SettingsUtils.showInternetError(requireContext(), e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!isAdded()) return;
                MyLog.debug("my_addresses", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isAdded()) return;
                MyLog.debug("my_addresses", throwable.toString() + "reeee");
                sweetAlertDialog.dismiss();
                SettingsUtils.showInternetError(requireContext(), throwable);

            }
        });

    }

    private void showAddAddressDialog(Address address) {
        final Dialog popupView = DialogUtils.setupCustomDialog(requireActivity(), R.layout.dialog_add_address);

        Button btn_add_address = popupView.findViewById(R.id.btn_add_address);

        EditText et_search_address = popupView.findViewById(R.id.et_search_address);
        EditText et_address_name = popupView.findViewById(R.id.et_address_name);

        ImageView imv_my_location = popupView.findViewById(R.id.imv_my_location);
        ImageView imv_search = popupView.findViewById(R.id.imv_search);

        tv_full_address = popupView.findViewById(R.id.tv_full_address);

        // The map view sits in a dialog rather than in the fragment's layout, so its lifecycle
        // calls are made by hand here: onCreate with the dialog's saved state, then onResume,
        // before the map is requested.
        CustomMapView mapView = popupView.findViewById(R.id.map);
        mapView.onCreate(popupView.onSaveInstanceState());
        mapView.onResume();
        // Initializes the maps library before the map arrives, so that factories such as
        // CameraUpdateFactory can be used.
        MapsInitializer.initialize(requireActivity());
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                // The map is stored in the shared field because setMapCameraPositionWithZoom and
                // setMapMarker draw on it; it is replaced each time a dialog opens.
                googleMap = mMap;
                // Requests one device fix as soon as the map is ready; the my-location button
                // below repeats the same request.
                getMyLocation();

                imv_my_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMyLocation();
                    }
                });

                googleMap.getUiSettings().setZoomControlsEnabled(true);

                // Each camera settle, whether after a drag, a zoom, or an animation started by the
                // fix or by a search, makes the camera center the chosen point and refreshes the
                // address text, so the saved point follows the map center.
                googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {

                        // This log shows the previous point, because it runs before the new center
                        // is read.
                        MyLog.debug("onCameraIdle", String.valueOf(latitude) + "**" + String.valueOf(longitude));
                        latitude = googleMap.getCameraPosition().target.latitude;
                        longitude = googleMap.getCameraPosition().target.longitude;
                        getCompleteAddress(latitude, longitude);
                    }
                });
            }
        });
        et_search_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Runs on every editor action, before the text is tested.
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_search_address);

                // Only the keyboard's search action with non-blank text starts a search and
                // consumes the event. Any other action returns false, so the default handling
                // still runs.
                if (!TextUtils.isEmpty(et_search_address.getText().toString().trim()) &&
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setSearchClick(et_search_address);
                    return true;
                }
                return false;
            }
        });
        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_search_address);
                // Unlike the keyboard path, this test does not trim, so text made only of spaces
                // is still passed to the geocoder.
                if (!TextUtils.isEmpty(et_search_address.getText().toString()))
                    setSearchClick(et_search_address);
            }
        });

        btn_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name is required, and with an empty name nothing is sent. The address is added
                // as not default (is_default 0), using the point and address text currently held.
                SettingsUtils.setEditTextEmptyError(requireActivity(), et_address_name);
                if (!TextUtils.isEmpty(et_address_name.getText().toString()))
                    addNewAddress(popupView, et_address_name.getText().toString(), 0);
            }
        });

        View imv_close = popupView.findViewById(R.id.imv_close);
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without saving; the chosen point stays in the fields until another dialog
                // changes it.
                popupView.dismiss();
            }
        });

        //dismiss on click outside
        View dismissView = popupView.findViewById(R.id.dismiss);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupView.dismiss();
            }
        });
    }

    private void setSearchClick(EditText et_search_address) {
        //after search keyboard , set result to the map
        String address = et_search_address.getText().toString();
        // Forward-geocodes the text and moves the camera there; the camera settle then sets the
        // chosen point and the address text.
        getLatLonFromAddress(address);
        //close keyboard
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard from the search field's window once the search has run.
        imm.hideSoftInputFromWindow(et_search_address.getWindowToken(), 0);
    }

    private void addNewAddress(final Dialog popupView, String address_name, int is_default) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);
        // The same URL is used by deleteAddress; here it is posted to, while there it is sent with
        // DELETE.
        String url = APIConstants.add_delete_new_address;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        MyLog.debug("add_new_address", url);
        try {
            // For a name "Home" at 24.7, 46.6 the body is
            // {"name":"Home","description":"…","lat":"24.7","lng":"46.6","is_default":"0"}; every
            // value, numbers included, is sent as a string.
            JSONObject postParams = new JSONObject();
            postParams.put("name", address_name);
            postParams.put("description", tv_full_address.getText().toString());
            postParams.put("lat", String.valueOf(latitude));
            postParams.put("lng", String.valueOf(longitude));
            postParams.put("is_default", String.valueOf(is_default));
            MyLog.debug("add_new_address", postParams.toString());

            // The body is encoded as UTF-8 so the Arabic-locale address text keeps its characters;
            // the content type comes from APIConstants.
            final StringEntity entity = new StringEntity(postParams.toString(), "UTF-8");
            client.post(requireActivity(), url, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    if (!isAdded()) return;
                    MyLog.debug("add_delete_new_address", responseBody.toString());
                    sweetAlertDialog.dismiss();
                    try {
                        String message = responseBody.getString("message");
                        boolean status = responseBody.getBoolean("status");

                        if (status) {
                            // On acceptance the add dialog is closed first, then the server
                            // message shows and the list reloads. On refusal the add dialog stays
                            // open, so the user can change the name or point and try again.
                            popupView.dismiss();
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, message);
                            getMyAddresses();
                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e) {
                        // A malformed reply ends in the internet-error dialog, and the add dialog
                        // stays open.
                        MyLog.debug("add_delete_new_address", "catch");
                        SettingsUtils.showInternetError(requireContext(), e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (!isAdded()) return;
                    MyLog.debug("add_delete_new_address", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (!isAdded()) return;
                    MyLog.debug("add_delete_new_address", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception ex) {

        }

    }

    /**
     * Sends the id in a JSON body, e.g. {"address_id":"12"}, with a DELETE request to the shared
     * add/delete URL.
     */
    private void deleteAddress(String address_id) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);
        String url = APIConstants.add_delete_new_address;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        try {
            JSONObject postParams = new JSONObject();
            postParams.put("address_id", address_id);
            final StringEntity entity = new StringEntity(postParams.toString(), "UTF-8");
            client.delete(requireActivity(), url, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    if (!isAdded()) return;
                    MyLog.debug("delete_new_address", responseBody.toString());
                    sweetAlertDialog.dismiss();
                    try {
                        String message = responseBody.getString("message");
                        boolean status = responseBody.getBoolean("status");

                        // On acceptance the list reloads, so the removed row disappears; otherwise
                        // the server message shows and the list is left as it was.
                        if (status) {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, message);
                            getMyAddresses();
                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e) {
                        MyLog.debug("delete_new_address", "catch");
                        SettingsUtils.showInternetError(requireContext(), e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (!isAdded()) return;
                    MyLog.debug("delete_new_address", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (!isAdded()) return;
                    MyLog.debug("delete_new_address", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception ex) {

        }

    }

    /**
     * Posts the id, e.g. {"address_id":"12"}, to the make-default URL, and on acceptance reloads
     * the list from the server.
     */
    private void setDefaultAddress(String address_id) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        DialogUtils.ShowLoadingSweetAlertDialog(requireActivity(), sweetAlertDialog);
        String url = APIConstants.make_default_address;
        AsyncHttpClient client = new AsyncHttpClient();
        AppRepeatedRequest.setUpAuthorizationRequestHeader(client);
        try {
            JSONObject postParams = new JSONObject();
            postParams.put("address_id", address_id);
            final StringEntity entity = new StringEntity(postParams.toString(), "UTF-8");
            client.post(requireActivity(), url, entity, APIConstants.Content_Type, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    if (!isAdded()) return;
                    MyLog.debug("delete_new_address", responseBody.toString());
                    sweetAlertDialog.dismiss();
                    try {
                        String message = responseBody.getString("message");
                        boolean status = responseBody.getBoolean("status");

                        // The list is rebuilt only when the server accepts the change; a refusal
                        // shows only its message.
                        if (status) {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.SUCCESS_TYPE, message);
                            getMyAddresses();
                        } else {
                            DialogUtils.ShowSweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE, message);
                        }
                    } catch (Exception e) {
                        MyLog.debug("delete_new_address", "catch");
                        SettingsUtils.showInternetError(requireContext(), e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (!isAdded()) return;
                    MyLog.debug("delete_new_address", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (!isAdded()) return;
                    MyLog.debug("delete_new_address", throwable.toString() + "reeee");
                    sweetAlertDialog.dismiss();
                    SettingsUtils.showInternetError(requireContext(), throwable);
                }
            });
        } catch (Exception ex) {

        }

    }

    /**
     * Asks the fused location provider for a single fix at balanced power accuracy. It is called
     * from the map-ready callback and from the my-location button, and both run only after the
     * permission check has passed.
     */
    private void getMyLocation() {
        MyLog.debug("getMyLocation", "1");

        // A new callback and a new request are registered on every call, including every press
        // of the my-location button; each asks for one fix and ends with it, so none stays
        // registered.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setNumUpdates(1);
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // The one fix overwrites the chosen coordinates and moves the camera to the device
                // position; a later drag or search is kept.
                latitude = locationResult.getLastLocation().getLatitude();
                longitude = locationResult.getLastLocation().getLongitude();

                // The camera animation's end fires the settle listener, which reads the center
                // again and reverse-geocodes a second time.
                setMapCameraPositionWithZoom();
                getCompleteAddress(latitude, longitude);
            }
        };

        // Looper.myLooper() is the calling thread's looper, here the main thread, so the callback
        // can touch the map and views directly.
        LocationServices.getFusedLocationProviderClient(requireActivity())
                .requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it starts the request
     * through the fragment, so the answer comes back to this fragment's
     * onRequestPermissionsResult, and returns false.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Requesting the permission
            this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
            return false;
        }
        return true;
    }

    /**
     * Reverse-geocodes one point with an Arabic-locale Geocoder and writes a reordered form of the
     * first address line into tv_full_address. When there is no result, or an IOException occurs,
     * the text keeps its previous value.
     */
    private void getCompleteAddress(Double latitude, Double longitude) {
        try {
            Geocoder geocoder = new Geocoder(mContext, new Locale("ar"));
            List<android.location.Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses.size() > 0) {
                String fullAddress = addresses.get(0).getAddressLine(0);

                // Reverse the comma-separated parts, dropping the last one
                String full_address = "";
                // Example: "A، B، C" splits into "A", " B", " C" (length 3); the loop visits index
                // 1 then 0 and builds " B، A، ", and the trailing separator is cut below, giving "
                // B، A". A line with no separator is kept whole. So is "A،", which splits into a
                // single part.
                String[] addressArray = fullAddress.split("،");
                int length = addressArray.length;
                if (fullAddress.contains("،") && length >= 2)
                    for (int i = length - 2; i >= 0; i--) {
                        full_address += addressArray[i] + "، ";
                    }
                else
                    full_address = fullAddress;

                // Cuts the two-character separator added by the loop's last step.
                if (full_address.endsWith("، "))
                    full_address = full_address.substring(0, full_address.length() - 2);

                tv_full_address.setText(full_address);

                MyLog.debug("My Current loction address", full_address);
            }
        } catch (IOException e) {
        }

    }

    /**
     * Forward-geocodes free text with the device's locale, asking for up to five matches and using
     * only the first. The camera moves there, and the settle listener then updates the address
     * text.
     */
    private void getLatLonFromAddress(String address) {
        Geocoder coder = new Geocoder(requireActivity(), Locale.getDefault());
        List<android.location.Address> addresses;
        try {
            addresses = coder.getFromLocationName(address, 5);
            if (addresses.size() > 0) {
                latitude = addresses.get(0).getLatitude();
                longitude = addresses.get(0).getLongitude();
                setMapCameraPositionWithZoom();
            } else {
                // No match and a geocoder IOException show the same toast, and the chosen point
                // stays as it was.
                Toast.makeText(requireActivity(), getResources().getString(R.string.no_address_result_found), Toast.LENGTH_SHORT).show();
            }

        } catch (IOException ex) {
            Toast.makeText(requireActivity(), getResources().getString(R.string.no_address_result_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the point, replaces everything drawn on the map with one marker at it, and refreshes
     * the address text; googleMap must already be set.
     */
    private void setMapMarker(Double lat, Double lon) {
        latitude = lat;
        longitude = lon;
        // longitude here is the field that was just set to lon, so the marker sits at (lat, lon).
        LatLng latLng = new LatLng(lat, longitude);
        googleMap.clear();
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        googleMap.addMarker(markerOptions);
        getCompleteAddress(latitude, longitude);
        MyLog.debug("address", latitude + "**" + longitude);
    }

    /**
     * Animates the camera to the stored point at zoom 16. Both coordinate fields must be non-null,
     * since building the LatLng unboxes them, and googleMap must already be set.
     */
    private void setMapCameraPositionWithZoom() {
        LatLng position = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(position).zoom(16f).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * The result of the fragment's own permission request arrives here; only the fine-location
     * request code is handled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_FINE_LOCATION) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // A grant opens the add dialog that the first click could not open.
                showAddAddressDialog(current_address);
            } else {
                Toast.makeText(requireActivity(), getResources().getString(R.string.location_permission_denied),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
