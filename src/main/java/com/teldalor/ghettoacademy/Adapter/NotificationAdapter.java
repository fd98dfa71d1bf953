/*
 * Shows Firebase notifications as rows with a title, a message and optional link text, and opens
 * the link in another app when that text is tapped. FirebaseRecyclerAdapter hands each
 * NotificationObjects to onBindViewHolder, and the holder finds its three text views once in its
 * constructor.
 */
package com.teldalor.ghettoacademy.Adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalor.ghettoacademy.Objects.NotificationObjects;
import com.teldalor.ghettoacademy.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

public class NotificationAdapter extends FirebaseRecyclerAdapter<NotificationObjects,
        NotificationAdapter.NotificationViewHolder> {

    public NotificationAdapter(FirebaseRecyclerOptions<NotificationObjects> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(NotificationViewHolder holder, int position, NotificationObjects notification) {
        holder.messageView.setText(notification.getNotification());
        holder.titleView.setText(notification.getNotificationTitle());
        // Without link text the view is emptied, so a recycled holder drops the previous row's.
        if (notification.getNotificationLinkText() != null) {
            holder.linkTextView.setText(notification.getNotificationLinkText());
        } else {
            holder.linkTextView.setText(null);
        }
        // The listener is replaced on every bind and captures this row's notification, so a
        // recycled row opens its own link; when there is no link, a tap does nothing, even if link
        // text is shown.
        holder.linkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String linkToOpen = notification.getNotificationLink();
                if(linkToOpen != null) {
                    // ACTION_VIEW with the parsed URI lets the system choose an app for it, such
                    // as a browser for an http link; startActivity throws
                    // ActivityNotFoundException if no app can handle it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkToOpen));
                    holder.itemView.getContext().startActivity(browserIntent);
                }
            }
        });
    }


    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notifications, parent, false);
        return new NotificationViewHolder(v);
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView messageView, titleView, linkTextView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            this.messageView = itemView.findViewById(R.id.notificationMessage);
            this.titleView = itemView.findViewById(R.id.notificationTitle);
            this.linkTextView = itemView.findViewById(R.id.notificationLinkText);
        }
    }
}
