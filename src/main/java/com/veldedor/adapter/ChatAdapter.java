/*
 * Binds chat messages from a Firebase-backed list into rows that show either a sent or a received
 * bubble. A sender type of 2 fills the sent side with the text, the time reformatted for display
 * and a read label. Any other sender fills the received side. An unread received message also
 * triggers the activity's markAsRead with its id. The nested holder looks up the row's views once
 * so each bind only sets text and visibility.
 */
package com.veldedor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.ChatActivity;
import com.veldedor.models.datamodels.Message;
import com.veldedor.parser.ParseContent;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.iqdelivery.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChatAdapter extends FirebaseRecyclerAdapter<Message, ChatAdapter.MessageViewHolder>  {

    private final ChatActivity activity;

    /**
     * Parses timestamps with milliseconds and a literal Z. displayFormat keeps the device's
     * default time zone, so parsed instants are shown in local time.
     */
    private final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    private final SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm", Locale.US);

    private final ParseContent parseContent = ParseContent.getInstance();

    public ChatAdapter(ChatActivity activity, FirebaseRecyclerOptions<Message> options) {
        super(options);
        this.activity = activity;


        // Without UTC here, the literal Z would be read as local time. With UTC, a stamp at 10:00
        // UTC shows as 12:00 on a device at UTC+2.
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


    }

    @Override
    protected void onBindViewHolder(MessageViewHolder viewHolder, int position, Message message) {
        // Both layouts are set on every bind because holders are recycled and may still show the
        // other side from an earlier row.
        if (message.getSender_type() == 2) {
            viewHolder.sentLayout.setVisibility(View.VISIBLE);
            viewHolder.receiveLayout.setVisibility(View.GONE);
            viewHolder.sentMessageView.setText(message.getMessage());

            // On a parse failure only the stack trace is printed, so the time view keeps whatever
            // text a previous binding left in it.
            try {
                Date date = isoFormat.parse(message.getTime());
                viewHolder.sentTimeView.setText(displayFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            if (message.isIs_read()) {
                viewHolder.readStatusView.setText(R.string.text_read);
            } else {
                // Cleared explicitly so a recycled row does not keep an earlier message's read
                // label.
                viewHolder.readStatusView.setText("");
            }
        } else {
            viewHolder.sentLayout.setVisibility(View.GONE);
            viewHolder.receiveLayout.setVisibility(View.VISIBLE);
            viewHolder.receiveMessageView.setText(message.getMessage());

            try {
                // Received times go through the formatter held by the ParseContent singleton, not
                // through isoFormat.
                Date date = parseContent.utcDateTimeFormat.parse(message.getTime());
                viewHolder.receiveTimeView.setText(displayFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Every bind of a still-unread received message calls markAsRead, so a row rebound
            // before its read flag changes asks again with the same id.
            if(!message.isIs_read()) {
                this.activity.markAsRead(message.getId());
            }

        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    protected class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView receiveMessageView, sentMessageView, readStatusView, receiveTimeView, sentTimeView;
        LinearLayout receiveLayout, sentLayout;

        public MessageViewHolder(View view) {
            super(view);


            receiveMessageView = view.findViewById(R.id.tvReceiveMessage);
            sentMessageView = view.findViewById(R.id.tvSentMessage);
            readStatusView = view.findViewById(R.id.tvRead);

            receiveTimeView = view.findViewById(R.id.tvReceiveTime);
            sentTimeView = view.findViewById(R.id.tvSentTime);

            receiveLayout = view.findViewById(R.id.llReceive);
            sentLayout = view.findViewById(R.id.llSent);


        }
    }
}
