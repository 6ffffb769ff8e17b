/*
 * Shows and sends the chat messages of one order and chat type, stored in Firebase Realtime
 * Database under the path root/orderId/chatType. onCreate reads the order, type and receiver from
 * intent extras. It then runs initFirebase to build the database reference and a UTC timestamp
 * format, and setupRecyclerView binds a live query on that path to a ChatAdapter. That order
 * matters because setupRecyclerView reads messageDatabase. The adapter listens only between
 * onResume and onPause. sendMessage writes each new Message under a freshly pushed key, and the
 * send button is enabled only while the trimmed input is non-empty.
 */
package com.veldedor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.adapter.ChatAdapter;
import com.veldedor.models.datamodels.Message;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.iqdelivery.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChatActivity extends BaseActivity {

    /**
     * onCreate overwrites all three from intent extras, so they are null when an extra is missing;
     * sendMessage parses chatType as an integer.
     */
    private String orderId = "Demo", chatType = "", receiverId = "";
    private RecyclerView chatRecyclerView;
    private EditText messageEditText;
    private Button sendButton;
    private DatabaseReference messageDatabase;
    private SimpleDateFormat dateFormat;
    private ChatAdapter chatAdapter;

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end lays rows out from the bottom, so a short conversation sits next
        // to the input field.
        layoutManager.setStackFromEnd(true);

        SnapshotParser<Message> messageParser = new SnapshotParser<Message>() {

            @Override
            public Message parseSnapshot(DataSnapshot snapshot) {
                // Each child under orderId/chatType is mapped field by field onto a Message
                // through Firebase's class mapping.
                return snapshot.getValue(Message.class);
            }
        };

        // The listened path and the path sendMessage writes to are the same, so a sent message
        // comes back through this query and is shown by the adapter.
        DatabaseReference messagesReference = messageDatabase.child(orderId).child(chatType);
        FirebaseRecyclerOptions<Message> options = new FirebaseRecyclerOptions.Builder<Message>()
                .setQuery(messagesReference, messageParser).build();

        chatAdapter = new ChatAdapter(this, options);

        // The observer keeps the newest message in view as Firebase delivers inserts, both on the
        // first load and for live additions.
        chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                /**
                 * Scroll to the inserted item when nothing is fully visible yet or when the
                 * user is already at the bottom of the list; otherwise scroll to the last item.
                 */
                int lastPosition = chatAdapter.getItemCount() - 1;
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // For example, rows 0 to 9 exist and one message is inserted at 10, so the count
                // is 11 and lastPosition is 10; if row 9 was the last fully visible row,
                // the list follows to row 10. A value of -1 means no row is fully visible yet, as
                // on the first load.
                if (lastVisiblePosition == -1 || (positionStart >= lastPosition
                        && lastVisiblePosition == (positionStart - 1))) {
                    chatRecyclerView.scrollToPosition(positionStart);
                } else
                    chatRecyclerView.scrollToPosition(lastPosition);
            }
        });

        chatRecyclerView.setLayoutManager(layoutManager);
        chatRecyclerView.setAdapter(chatAdapter);
    }

    private void initFirebase() {
        // The trailing Z is only a literal character, so the UTC time zone set on the next line is
        // what makes it accurate.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        messageDatabase = FirebaseDatabase.getInstance().getReference();
    }

    private void sendMessage() {
        if (messageDatabase != null) {
            // push() only generates a unique, time-ordered child key on the client and writes
            // nothing; the write happens in the setValue call below.
            String newMessagePushId = messageDatabase.child(orderId).child(chatType).push().getKey();

            if (!TextUtils.isEmpty(newMessagePushId)) {

                // The text is trimmed, so surrounding whitespace is never stored, and the
                // timestamp is the current time in the UTC format from initFirebase.
                Message message = new Message(newMessagePushId, Integer.parseInt(chatType)
                        , messageEditText.getText().toString().trim(), dateFormat.format(new Date()),
                        2, receiverId, false);
                messageDatabase.child(orderId).child(chatType).child(newMessagePushId)
                        .setValue(message);
                // Clearing the field fires the TextWatcher, which disables and dims the send
                // button again.
                messageEditText.setText("");
            }
        }
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    /**
     * Writes true to the is_read child of one message at the same orderId/chatType path that
     * sendMessage uses; messageDatabase must already be set by onCreate.
     */
    public void markAsRead(String newMessagePushId) {
        messageDatabase.child(orderId).child(chatType).child(newMessagePushId)
                .child("is_read").setValue(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSend) {
            sendMessage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        initToolBar();
        this.orderId = getIntent().getStringExtra("order_id");
        this.chatType = getIntent().getStringExtra("type");
        this.receiverId = getIntent().getStringExtra("receiver_id");
        setTitleOnToolBar(getIntent().getStringExtra("title"));

        initFirebase();

        chatRecyclerView = findViewById(R.id.rcvChat);
        sendButton = findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);
        // The field starts empty, so the button starts disabled and half transparent until the
        // watcher sees text.
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.5f);

        messageEditText = findViewById(R.id.messageEditText);
        messageEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, matching the trim in sendMessage, so a
                // blank message can't be sent from the button.
                if (s.toString().trim().length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setAlpha(1.0f);
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setAlpha(0.5f);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        setupRecyclerView();
    }

    @Override
    public void onPause() {
        // Adapter listening is paired: stopped here and started again in onResume, so Firebase
        // updates arrive only while the screen is in the foreground.
        if (chatAdapter != null) {
            chatAdapter.stopListening();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatAdapter != null) {
            chatAdapter.startListening();
        }
    }
}
