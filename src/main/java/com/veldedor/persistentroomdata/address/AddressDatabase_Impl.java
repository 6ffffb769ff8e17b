/*
 * Implements the address database at schema version 1 with one Address table. Its open helper
 * creates the table and the identity row on first use, checks an existing table against the
 * expected column set, and passes create and open events on to the registered callbacks.
 * clearAllTables empties the table off the main thread, and addressDao hands out a single DAO
 * object that is created lazily.
 */
package com.veldedor.persistentroomdata.address;

import addressdao.AddressDao;
import addressdao.AddressDao_Impl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema for the single Address table. The CREATE statement, the expected columns in validateMigration and the
 * hash strings must all change together.
 */
public final class AddressDatabase_Impl extends AddressDatabase {
  /**
   * Volatile so that the unlocked read in addressDao sees a fully built DAO once another thread
   * has assigned it.
   */
  private volatile AddressDao _addressDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers of the Address table are told when writes through this database change it.
    return new InvalidationTracker(this, "Address");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All rows go in one transaction; if the delete throws, endTransaction rolls it back.
      _db.execSQL("DELETE FROM `Address`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends so the write-ahead log is folded into the main file before
      // VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when a caller's outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; opening a file marked with another version sends Room through its
    // migration path, which ends in validateMigration.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id values come from AUTOINCREMENT, so deleted ids are not reused; latitude and longitude
        // are kept as TEXT, not as numbers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Address` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address_title` TEXT, `country` TEXT, `country_code` TEXT, `city` TEXT, `sub_admin_area` TEXT, `admin_area` TEXT, `latitude` TEXT, `longitude` TEXT, `address` TEXT, `city_code` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here is the same as the first string passed to RoomOpenHelper below; keep the two
        // identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c62fdfb71e73347c01a1ec2e5c9fc49a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only Address; the room_master_table created above stays.
        _db.execSQL("DROP TABLE IF EXISTS `Address`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Tells each registered database callback that the database was created.
        if (AddressDatabase_Impl.this.mCallbacks != null && AddressDatabase_Impl.this.mCallbacks.size() > 0) {
          for (RoomDatabase.Callback _callback : AddressDatabase_Impl.this.mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker starts, because the tracker reads
        // it.
        AddressDatabase_Impl.this.mDatabase = _db;
        AddressDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // Tells each registered database callback that the database was opened.
        if (AddressDatabase_Impl.this.mCallbacks != null && AddressDatabase_Impl.this.mCallbacks.size() > 0) {
          for (RoomDatabase.Callback _callback : AddressDatabase_Impl.this.mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 11 matches the eleven columns below. Only id is not-null, and it is the first
        // primary-key column (position 1); every other column has position 0, meaning it is not
        // part of the key.
        final HashMap<String, TableInfo.Column> _columnsAddress = new HashMap<String, TableInfo.Column>(11);
        _columnsAddress.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAddress.put("address_title", new TableInfo.Column("address_title", "TEXT", false, 0));
        _columnsAddress.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsAddress.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0));
        _columnsAddress.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsAddress.put("sub_admin_area", new TableInfo.Column("sub_admin_area", "TEXT", false, 0));
        _columnsAddress.put("admin_area", new TableInfo.Column("admin_area", "TEXT", false, 0));
        _columnsAddress.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsAddress.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsAddress.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsAddress.put("city_code", new TableInfo.Column("city_code", "TEXT", false, 0));
        // No foreign keys or indices are expected, so any found on the existing table fail the
        // comparison.
        final HashSet _foreignKeysAddress = new HashSet(0);
        final HashSet _indicesAddress = new HashSet(0);
        final TableInfo _infoAddress = new TableInfo("Address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
        final TableInfo _existingAddress = TableInfo.read(_db, "Address");
        // On a mismatch the open fails, and the message prints both table descriptions so the
        // differing column can be found.
        if (! _infoAddress.equals(_existingAddress)) {
          throw new IllegalStateException("Migration didn't properly handle Address(app.address.DeliveryAddress).\n"
                  + " Expected:\n" + _infoAddress + "\n"
                  + " Found:\n" + _existingAddress);
        }
      }
    }, "c62fdfb71e73347c01a1ec2e5c9fc49a", "a9aca2b641e7c2f073a29379fa9b61b6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the SQLite implementation; this class only supplies
    // the name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public AddressDao addressDao() {
    // Fast path without the lock; the second null check inside the synchronized block stops two
    // threads from each creating a DAO.
    if (_addressDao != null) {
      return _addressDao;
    } else {
      synchronized(this) {
        if(_addressDao == null) {
          _addressDao = new AddressDao_Impl(this);
        }
        return _addressDao;
      }
    }
  }
}
