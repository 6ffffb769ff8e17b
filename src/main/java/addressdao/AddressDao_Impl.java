/*
 * Runs AddressDao's four calls against the Address table of the given RoomDatabase. The
 * constructor builds one statement adapter each for insert, delete and update. Insert and update
 * share bindColumns, so both statements must list the columns in the order of its array. Each
 * write runs in its own transaction, marked successful only after its adapter returns. getAll
 * looks up the column indexes by name once, then builds one DeliveryAddress per cursor row through
 * the setters.
 */
package addressdao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.address.DeliveryAddress;

/** AddressDao over the Address table, as Room's processor writes it; the columns' order is the CREATE statement's. */
public final class AddressDao_Impl implements AddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeliveryAddress> __insertionAdapterOfDeliveryAddress;

  private final EntityDeletionOrUpdateAdapter<DeliveryAddress> __deletionAdapterOfDeliveryAddress;

  private final EntityDeletionOrUpdateAdapter<DeliveryAddress> __updateAdapterOfDeliveryAddress;

  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite assigns a new id to an address never
    // stored; any other id is inserted as given, and OR ABORT makes a clash with an existing id
    // fail with an exception.
    this.__insertionAdapterOfDeliveryAddress = new EntityInsertionAdapter<DeliveryAddress>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Address`(`id`,`address_title`,`country`,`country_code`,`city`,`sub_admin_area`,`admin_area`,`latitude`,`longitude`,`address`,`city_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryAddress value) {
        bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfDeliveryAddress = new EntityDeletionOrUpdateAdapter<DeliveryAddress>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Address` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryAddress value) {
        // Only the id picks the row, so an id that no row has deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDeliveryAddress = new EntityDeletionOrUpdateAdapter<DeliveryAddress>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Address` SET `id` = ?,`address_title` = ?,`country` = ?,`country_code` = ?,`city` = ?,`sub_admin_area` = ?,`admin_area` = ?,`latitude` = ?,`longitude` = ?,`address` = ?,`city_code` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryAddress value) {
        // Places 1 to 11 take the new values, id included, and place 12 takes the same id again
        // for the WHERE clause.
        bindColumns(stmt, value);
        stmt.bindLong(12, value.getId());
      }
    };
  }

  /**
   * Place 1 is the id and places 2 to 11 are the ten text fields in array order: texts[0], the
   * title, goes to place 2, matching address_title as the second column in both statements; a null
   * field is bound as SQL NULL.
   */
  private static void bindColumns(SupportSQLiteStatement stmt, DeliveryAddress value) {
    stmt.bindLong(1, value.getId());
    String[] texts = {value.getTitle(), value.getCountry(), value.getCountryCode(), value.getCity(), value.getSubAdminArea(),
        value.getAdminArea(), value.getLatitude(), value.getLongitude(), value.getAddress(), value.getCityCode()};
    for (int i = 0; i < texts.length; i++) {
      if (texts[i] == null) {
        stmt.bindNull(i + 2);
      } else {
        stmt.bindString(i + 2, texts[i]);
      }
    }
  }

  @Override
  public long insert(final DeliveryAddress address) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back; the result is the new row's id.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDeliveryAddress.insertAndReturnId(address);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeliveryAddress address) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for the row's id; the number of rows it changed is not used.
      __deletionAdapterOfDeliveryAddress.handle(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeliveryAddress address) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeliveryAddress.handle(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DeliveryAddress> getAll() {
    final String _sql = "SELECT * FROM Address";
    // The query has no arguments, hence 0 bind places; release in the finally block hands the
    // statement back to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each lookup throws at once if the result lacks that column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "address_title");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfSubAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_admin_area");
      final int _cursorIndexOfAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_area");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "city_code");
      // Sized by the row count; an empty table gives an empty list, not null.
      final List<DeliveryAddress> _result = new ArrayList<DeliveryAddress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeliveryAddress _item = new DeliveryAddress();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _item.setCountryCode(_cursor.getString(_cursorIndexOfCountryCode));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setSubAdminArea(_cursor.getString(_cursorIndexOfSubAdminArea));
        _item.setAdminArea(_cursor.getString(_cursorIndexOfAdminArea));
        _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _item.setCityCode(_cursor.getString(_cursorIndexOfCityCode));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
