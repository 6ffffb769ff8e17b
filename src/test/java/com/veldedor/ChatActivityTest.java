/*
 * Checks the chat about an order in status 3. The message the customer sends is written to a
 * Firebase Realtime Database channel, and a reply the test writes to that same channel comes back
 * to the screen. The messages helper reads the channel once by listening until the first snapshot
 * arrives, and the checks compare row texts against what is stored there.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iqdelivery.R;
import com.veldedor.models.datamodels.Message;
import com.veldedor.models.datamodels.Order;

import org.junit.Test;

import java.util.Map;

public class ChatActivityTest extends AppScreens {

    /**
     * Joins every text in the row at position with " | ", so tests can match the row's start or
     * end.
     */
    private static String row(RecyclerView list, int position) {
        return String.join(" | ", texts(list.getChildAt(position)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> messages(DatabaseReference channel) {
        // The listener is an inner class, so a one-element array lets it hand the snapshot back.
        DataSnapshot[] now = new DataSnapshot[1];
        channel.addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                now[0] = snapshot;
                // The listener removes itself after the first snapshot, so each call reads the
                // channel once.
                channel.removeEventListener(this);
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        waitFor(() -> now[0] != null);
        // The value maps each message's key to that message's fields.
        return (Map<String, Map<String, Object>>) now[0].getValue();
    }

    @Test
    public void aMessageGoesToTheDriverAndTheDriversReplyComesBackRead() {
        logIn();
        JsonObject order = server.data.getAsJsonArray("orders").get(0).getAsJsonObject();
        // With order_status set to 3, the details screen shows the chat button that the wait below
        // depends on.
        order.addProperty("order_status", 3);
        OrderDetailActivity detail = (OrderDetailActivity) launch(new Intent(app, OrderDetailActivity.class)
                .putExtra("order", new Gson().fromJson(order, Order.class)).putExtra("order_id", ""));
        waitFor(() -> detail.findViewById(R.id.btnChat).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btnChat).performClick();
        ChatActivity chat = (ChatActivity) next(detail);
        assertTrue(texts(chat).contains("Omar Hassan"));

        View send = chat.findViewById(R.id.btnSend);
        ((EditText) chat.findViewById(R.id.messageEditText)).setText("   ");
        // Blank text keeps Send off. The sent text arrives with its surrounding spaces trimmed.
        assertFalse(send.isEnabled());
        ((EditText) chat.findViewById(R.id.messageEditText)).setText(" Please ring the bell ");
        send.performClick();
        RecyclerView list = chat.findViewById(R.id.rcvChat);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(row(list, 0).startsWith("Please ring the bell"));
        DatabaseReference channel = FirebaseDatabase.getInstance().getReference().child("o1").child("3");
        // The channel holds one message at this point, so its first value is the one just sent:
        // sender_type 2, receiver p1, unread.
        Map<String, Object> sent = messages(channel).values().iterator().next();
        assertEquals(2L, sent.get("sender_type"));
        assertEquals("p1", sent.get("receiver_id"));
        assertEquals(false, sent.get("is_read"));

        // the driver's app reads it and answers
        channel.child((String) sent.get("id")).child("is_read").setValue(true);
        String replyId = channel.push().getKey();
        channel.child(replyId).setValue(new Message(replyId, 3, "On my way", "2024-06-02T09:41:00.000Z", 3, "u1", false));
        // Once the read flag is set, the customer's row ends with the read label. The screen then
        // marks the reply itself read on the server.
        waitFor(() -> list.getChildCount() == 2 && row(list, 0).endsWith(app.getString(R.string.text_read)));
        assertTrue(row(list, 1).startsWith("On my way"));
        waitFor(() -> Boolean.TRUE.equals(messages(channel).get(replyId).get("is_read")));
    }
}
