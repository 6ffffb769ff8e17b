package com.veldedor.persistentroomdata.notification;

import b4.d_2;
import b4.h_2;
import notificationdao.NotificationDao;
import notificationdao.NotificationDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema for the single Notification table. The CREATE statement, the expected columns in e and
 * the hash strings must all change together.
 */
public final class NotificationDatabase_Impl extends NotificationDatabase {
  private volatile NotificationDao _notificationDao;

  @Override
  protected d_2 d() {
    return new d_2(this, "Notification");
  }

  @Override
  protected f4.c_2 e(b4.a_2 configuration) {
    final h_2 _openCallback = new h_2(configuration, new h_2.a_2(1) {
      @Override
      public void a(f4.b_2 _db) {
        // notification_type is the only NOT NULL column besides id, so every insert must supply
        // it.
        _db.u("CREATE TABLE IF NOT EXISTS `Notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `message` TEXT, `date` TEXT, `notification_type` INTEGER NOT NULL)");
        _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here is the same as the first string passed to h_2 below; keep the two
        // identical.
        _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e06a747be4a41a380db7410f776e5f30\")");
      }

      @Override
      public void b(f4.b_2 _db) {
        // Drops the table together with every stored notification; nothing is copied first.
        _db.u("DROP TABLE IF EXISTS `Notification`");
      }

      @Override
      protected void c(f4.b_2 _db) {
        // fails if any database callback is registered
        if (NotificationDatabase_Impl.this.g != null && NotificationDatabase_Impl.this.g.size() > 0) {
          android.support.v4.media.session.b_2.a(NotificationDatabase_Impl.this.g.get(0));
          // throw null raises a NullPointerException.
          throw null;
        }
      }

      @Override
      public void d(f4.b_2 _db) {
        NotificationDatabase_Impl.this.a = _db;
        NotificationDatabase_Impl.this.l(_db);
        // fails if any database callback is registered
        if (NotificationDatabase_Impl.this.g != null && NotificationDatabase_Impl.this.g.size() > 0) {
          android.support.v4.media.session.b_2.a(NotificationDatabase_Impl.this.g.get(0));
          throw null;
        }
      }

      @Override
      protected void e(f4.b_2 _db) {
        // Expected shape: 5 columns, with id and notification_type non-null and id at primary key
        // position 1. Any difference from the table as found throws IllegalStateException listing
        // both.
        final HashMap<String, c4.a_2.a_3> _columnsNotification = new HashMap<String, c4.a_2.a_3>(5);
        _columnsNotification.put("id", new c4.a_2.a_3("id", "INTEGER", true, 1));
        _columnsNotification.put("title", new c4.a_2.a_3("title", "TEXT", false, 0));
        _columnsNotification.put("message", new c4.a_2.a_3("message", "TEXT", false, 0));
        _columnsNotification.put("date", new c4.a_2.a_3("date", "TEXT", false, 0));
        _columnsNotification.put("notification_type", new c4.a_2.a_3("notification_type", "INTEGER", true, 0));
        final HashSet _foreignKeysNotification = new HashSet(0);
        final HashSet _indicesNotification = new HashSet(0);
        final c4.a_2 _infoNotification = new c4.a_2("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final c4.a_2 _existingNotification = c4.a_2.a(_db, "Notification");
        if (! _infoNotification.equals(_existingNotification)) {
          throw new IllegalStateException("Migration didn't properly handle Notification(com.veldedor.persistentroomdata.notification.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
      }
    }, "e06a747be4a41a380db7410f776e5f30", "b5d2a4d500350543ccf0f25754b25371");
    final f4.c_2.b_2 _sqliteConfig = f4.c_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final f4.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public NotificationDao notificationDao() {
    // Double-checked lazy creation. The volatile field lets the unlocked read see a fully built
    // DAO, and the lock keeps it to one DAO per database.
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
