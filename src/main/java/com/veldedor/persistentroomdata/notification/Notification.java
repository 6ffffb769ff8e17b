/*
 * Room entity for one stored notification: Room builds its table from these fields and reads and
 * writes them through the getters and setters, which NotificationDao_Impl calls column by column.
 */
package com.veldedor.persistentroomdata.notification;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A received push message: a row of NotificationDatabase's table. Type 0 is a current one, 1 an archived one. */
@Entity(tableName = "Notification")
public class Notification {
    /**
     * Stays 0 on a new notification; the insert turns 0 into NULL so SQLite gives the row its id,
     * which the DAO's query sorts on, highest first.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String message;
    /** When it arrived, in ParseContent.utcDateTimeFormat. */
    private String date;
    /**
     * Stored under this column name, which the DAO's query filters on.
     */
    @ColumnInfo(name = "notification_type")
    private int notificationType;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public int getNotificationType() { return notificationType; }

    public void setNotificationType(int notificationType) { this.notificationType = notificationType; }
}
