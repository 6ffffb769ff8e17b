/*
 * Implements NotificationDao on a RoomDatabase. insert binds a Notification's fields to a prepared
 * INSERT inside a transaction; getNotifications binds the type to a pooled query and copies each
 * cursor row into a new Notification by column name. Both check that they aren't inside a
 * suspending transaction, and each ends its transaction or frees its cursor and statement in a
 * finally block, so a throwing call leaves neither open.
 */
package notificationdao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veldedor.persistentroomdata.notification.Notification;

import java.util.ArrayList;
import java.util.List;

/** NotificationDao over the Notification table, as Room's processor writes it. */
public final class NotificationDao_Impl implements NotificationDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert.
   */
  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite picks the id, while a nonzero id is
        // stored as given; OR ABORT makes an id already in the table throw and undo only this
        // statement.
        return "INSERT OR ABORT INTO `Notification`(`id`,`title`,`message`,`date`,`notification_type`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        stmt.bindLong(1, value.getId());
        // Parameters 2 to 4 take title, message and date, so i = 0 binds title at 2 and i = 2
        // binds date at 4; a null string is bound as SQL NULL because bindString rejects null.
        String[] texts = {value.getTitle(), value.getMessage(), value.getDate()};
        for (int i = 0; i < texts.length; i++) {
          if (texts[i] == null) {
            stmt.bindNull(i + 2);
          } else {
            stmt.bindString(i + 2, texts[i]);
          }
        }
        stmt.bindLong(5, value.getNotificationType());
      }
    };
  }

  @Override
  public long insert(final Notification notification) {
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the insert back before the exception leaves.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNotification.insertAndReturnId(notification);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Notification> getNotifications(final int notificationType) {
    final String _sql = "SELECT * FROM Notification WHERE notification_type = ? ORDER BY id DESC";
    // Borrows a pooled statement with one argument slot; release in the finally block hands it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notificationType);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it comes, with no copy made first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are looked up once by name, so the column order of SELECT * doesn't matter; a
      // column not found throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_type");
      // No matching rows leaves an empty list, never null.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item = new Notification();
        // A NULL text column comes back as a null string.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setNotificationType(_cursor.getInt(_cursorIndexOfNotificationType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
