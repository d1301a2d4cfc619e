/*
 * Shows a list of Notification items, one inflated row per item. onCreateViewHolder builds a row
 * and caches its three text views in a ViewHolder, and onBindViewHolder copies the item at that
 * position into them.
 */
package com.lormetia.souqiakum.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.models.Notification;

import java.util.List;

/**
 * Read-only list of the user's notifications; rows show title, body and creation date.
 */
public class NotificationRecycleAdapter extends RecyclerView.Adapter<NotificationRecycleAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes show up once the adapter is
     * notified. It must not be null, because getItemCount calls size on it.
     */
    private final List<Notification> notificationList;
    private Activity context;

    public NotificationRecycleAdapter(Activity context, List<Notification> items) {
        this.context = context;
        this.notificationList = items;
    }

    @Override
    public NotificationRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout parameters.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_notification_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Notification notification = notificationList.get(position);

        holder.tv_title.setText(notification.getTitle());
        holder.tv_body.setText(notification.getBody());
        // The creation date is shown exactly as the model returns it, with no formatting.
        holder.tv_date.setText(notification.getCreatedAt());
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_body;
        private final TextView tv_date;

        private ViewHolder(final View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_body = view.findViewById(R.id.tv_body);
            tv_date = view.findViewById(R.id.tv_date);
        }
    }
}
