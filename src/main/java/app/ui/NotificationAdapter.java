/*
 * Shows stored Notification rows in item_notification. The list starts empty and is replaced
 * wholesale by setNotifications, which redraws every row. Dates go through the shared ParseContent
 * formats: parsed from UTC, then formatted for display.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqdelivery.R;
import com.veldedor.parser.ParseContent;
import com.veldedor.persistentroomdata.notification.Notification;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import app.core.AppLog;

/** The stored notifications: title, message and when it arrived, in the device's time. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before the first setNotifications.
     */
    private List<Notification> notifications = new ArrayList<>();

    /** A null list shows no rows. */
    public void setNotifications(List<Notification> notifications) {
        // The given list is kept by reference, not copied.
        this.notifications = notifications == null ? new ArrayList<>() : notifications;
        // Redraws every row, since the whole list may differ.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        holder.titleView.setText(notification.getTitle());
        holder.messageView.setText(notification.getMessage());
        try {
            ParseContent parseContent = ParseContent.getInstance();
            // Both formats come from the shared ParseContent singleton.
            holder.dateView.setText(parseContent.dateTimeFormat.format(parseContent.utcDateTimeFormat.parse(notification.getDate())));
        } catch (ParseException e) {
            // An unparsable date is only logged, and the reused row keeps its previous date text.
            AppLog.logException(NotificationAdapter.class.getName(), e);
        }
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView, messageView, dateView;

        NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvNotificationTitle);
            messageView = itemView.findViewById(R.id.tvNotificationMessage);
            dateView = itemView.findViewById(R.id.tvNotificationDate);
        }
    }
}
