/*
 * Lists saved addresses, each row showing the name and description, a default-address radio
 * button, a delete link and a small map with a marker at the address. Taps on the radio button or
 * the delete link pass that row's Address to the listener, and the adapter itself changes no data.
 * Each row's MapView is created and resumed when its holder is built. It is resumed again when the
 * row is attached to the window and paused when it is detached.
 */
package com.lormetia.souqiakum.adapters.address;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.models.Address;

import java.util.List;

public class MyAddressRecycleAdapter extends RecyclerView.Adapter<MyAddressRecycleAdapter.ViewHolder> {
    private final List<Address> addressList;
    private OnItemClickListener mListener;
    private Activity context;
    /**
     * Position of the last radio button tapped, or -1 before any tap.
     */
    private int row_index = -1;

    public MyAddressRecycleAdapter(Activity context, List<Address> items, OnItemClickListener listener) {
        this.context = context;
        this.addressList = items;
        this.mListener = listener;
        setHasStableIds(true);
    }

    @Override
    public MyAddressRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_my_address_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Address address = addressList.get(position);

        // An address named "Home" with description "Street 5" shows as two lines, "Home" above
        // "Street 5".
        holder.tv_address_desc.setText(address.getName() + "\n" + address.getDescription());

        if (row_index == position) {
            holder.radio_default_address.setChecked(true);
        } else {
            holder.radio_default_address.setChecked(false);
        }

        if (address.getIsDefault() == 1) {
            holder.radio_default_address.setChecked(true);
        } else {
            holder.radio_default_address.setChecked(false);
        }

        holder.radio_default_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time; with one view type per position,
                // the holder never moves to another row, so it stays correct.
                row_index = position;
                notifyDataSetChanged();
                mListener.onDefaultClick(address);
            }
        });

        holder.tv_delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onDeleteClick(address);
            }
        });

        holder.mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap mMap) {
                UiSettings mUISettings = mMap.getUiSettings();
                mUISettings.setZoomControlsEnabled(true);

                // Latitude and longitude are strings parsed here; a null value throws
                // NullPointerException and non-numeric text throws NumberFormatException inside
                // the map callback.
                LatLng latLng = new LatLng(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()));
                mMap.addMarker(new MarkerOptions().position(latLng));

                // Zoom level 16 frames the camera closely on the marker, and the move is animated
                // rather than instant.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(16).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each row's MapView tied to a single address instead of
        // being recycled for another row.
        return position;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        holder.mapView.onResume();
    }

    // A row that leaves the window (scrolled away, or the screen is left) pauses its map view; it
    // resumes when the row is shown again.
    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        holder.mapView.onPause();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView tv_address_desc;
        private final TextView tv_delete_address;
        private final RadioButton radio_default_address;
        private final MapView mapView;

        private ViewHolder(final View view) {
            super(view);
            mView = view;
            tv_address_desc = view.findViewById(R.id.tv_address_desc);
            tv_delete_address = view.findViewById(R.id.tv_delete_address);
            radio_default_address = view.findViewById(R.id.radio_default_address);

            mapView = view.findViewById(R.id.mapView);
            // A MapView must get onCreate before use; passing null restores no saved map state.
            // Resuming right away lets the map start drawing before the row is attached.
            mapView.onCreate(null);
            mapView.onResume();
        }
    }

    /**
     * Row callbacks: onDefaultClick comes from the radio button and onDeleteClick from the delete
     * text, each with that row's Address.
     */
    public interface OnItemClickListener {
        void onDefaultClick(Address item);

        void onDeleteClick(Address item);
    }
}
