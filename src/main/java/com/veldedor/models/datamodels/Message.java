/*
 * Maps one chat message to a database node. Its public snake_case fields carry the node's keys
 * directly, and the full constructor copies each argument into the field of the same name. The
 * getters only read those fields.
 */
package com.veldedor.models.datamodels;

/**
 * A chat message as the Firebase Realtime Database stores it: the public fields are its keys.
 * sender_type 2 is this app's user.
 */
public class Message {
    public String id;
    public int chat_type;
    public String message;
    public String time;
    public int sender_type;
    public String receiver_id;
    public boolean is_read;

    /**
     * The Firebase Realtime Database builds objects through a public no-argument constructor when
     * it reads a node into this class, so removing it breaks reading messages.
     */
    public Message() {
    }

    /**
     * Arguments are copied in order into id, chat_type, message, time, sender_type, receiver_id
     * and is_read; time is stored as a string, exactly as given.
     */
    public Message(String id, int chatType, String message, String time, int senderType, String receiverId, boolean isRead) {
        this.id = id;
        this.chat_type = chatType;
        this.message = message;
        this.time = time;
        this.sender_type = senderType;
        this.receiver_id = receiverId;
        this.is_read = isRead;
    }

    public String getId() {
        return id;
    }

    public int getSender_type() {
        return sender_type;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public boolean isIs_read() {
        return is_read;
    }
}
