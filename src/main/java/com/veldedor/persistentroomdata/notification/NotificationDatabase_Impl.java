/*
 * Implements the notification database at schema version 1 with one Notification table. On first
 * open it creates the table and identity row. On a migration it compares the table found on disk
 * with the five expected columns and fails if they differ, and it passes create and open events on
 * to the registered callbacks. clearAllTables deletes all rows off the main thread, and
 * notificationDao creates its DAO once, when first asked.
 */
package com.veldedor.persistentroomdata.notification;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import notificationdao.NotificationDao;
import notificationdao.NotificationDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema for the single Notification table. The CREATE statement, the expected columns in validateMigration and
 * the hash strings must all change together.
 */
public final class NotificationDatabase_Impl extends NotificationDatabase {
  /**
   * Volatile so the unlocked first check in notificationDao never sees a partly built DAO.
   */
  private volatile NotificationDao _notificationDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches only the Notification table for changes made through this database.
    return new InvalidationTracker(this, "Notification");
  }

  @Override
  public void clearAllTables() {
    // The delete, checkpoint and VACUUM below touch disk, so calls from the main thread are
    // rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes every row in one transaction; a failure here is rolled back by endTransaction.
      _db.execSQL("DELETE FROM `Notification`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing after the transaction closes moves the logged pages into the main file so
      // VACUUM can reclaim them.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is left out while an outer one is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // notification_type is the only NOT NULL column besides id; the text columns, date
        // included, accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `message` TEXT, `date` TEXT, `notification_type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here is the same as the first string passed to RoomOpenHelper below; keep the two
        // identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e06a747be4a41a380db7410f776e5f30\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the Notification table and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Tells each registered database callback that the database was created.
        if (NotificationDatabase_Impl.this.mCallbacks != null && NotificationDatabase_Impl.this.mCallbacks.size() > 0) {
          for (RoomDatabase.Callback _callback : NotificationDatabase_Impl.this.mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker is set up, because the tracker works on this same database
        // handle.
        NotificationDatabase_Impl.this.mDatabase = _db;
        NotificationDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // Tells each registered database callback that the database was opened.
        if (NotificationDatabase_Impl.this.mCallbacks != null && NotificationDatabase_Impl.this.mCallbacks.size() > 0) {
          for (RoomDatabase.Callback _callback : NotificationDatabase_Impl.this.mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Five entries, one per column in the CREATE statement above. notNull is true for id and
        // notification_type, matching their NOT NULL clauses, and only id has a primary-key
        // position.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(5);
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsNotification.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsNotification.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsNotification.put("notification_type", new TableInfo.Column("notification_type", "INTEGER", true, 0));
        // Expects no foreign keys and no indices; an existing table that has either one does not
        // match.
        final HashSet _foreignKeysNotification = new HashSet(0);
        final HashSet _indicesNotification = new HashSet(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        // A schema that differs stops the open with both descriptions in the message, so an
        // incomplete migration shows up at once instead of as wrong query results later.
        if (! _infoNotification.equals(_existingNotification)) {
          throw new IllegalStateException("Migration didn't properly handle Notification(com.veldedor.persistentroomdata.notification.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
      }
    }, "e06a747be4a41a380db7410f776e5f30", "b5d2a4d500350543ccf0f25754b25371");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Builds the helper with whatever SQLite factory the configuration carries, using this
    // database's file name and the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public NotificationDao notificationDao() {
    // Returns at once after the first creation; only the first calls take the lock, and the null
    // check inside it keeps the DAO to a single instance.
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }
}
