package com.veldedor.persistentroomdata.address;

import addressdao.AddressDao;
import addressdao.AddressDao_Impl;
import b4.d_2;
import b4.h_2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema for the single Address table. The CREATE statement, the expected columns in e and the
 * hash strings must all change together.
 */
public final class AddressDatabase_Impl extends AddressDatabase {
  private volatile AddressDao _addressDao;

  @Override
  protected d_2 d() {
    return new d_2(this, "Address");
  }

  @Override
  protected f4.c_2 e(b4.a_2 configuration) {
    final h_2 _openCallback = new h_2(configuration, new h_2.a_2(1) {
      @Override
      public void a(f4.b_2 _db) {
        // Every column except id is nullable TEXT, latitude and longitude included. id is assigned
        // by AUTOINCREMENT.
        _db.u("CREATE TABLE IF NOT EXISTS `Address` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address_title` TEXT, `country` TEXT, `country_code` TEXT, `city` TEXT, `sub_admin_area` TEXT, `admin_area` TEXT, `latitude` TEXT, `longitude` TEXT, `address` TEXT, `city_code` TEXT)");
        _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here is the same as the first string passed to h_2 below; keep the two
        // identical.
        _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c62fdfb71e73347c01a1ec2e5c9fc49a\")");
      }

      @Override
      public void b(f4.b_2 _db) {
        // Drops the table together with every saved address; nothing is copied first.
        _db.u("DROP TABLE IF EXISTS `Address`");
      }

      @Override
      protected void c(f4.b_2 _db) {
        // fails if any database callback is registered
        if (AddressDatabase_Impl.this.g != null && AddressDatabase_Impl.this.g.size() > 0) {
          android.support.v4.media.session.b_2.a(AddressDatabase_Impl.this.g.get(0));
          // throw null raises a NullPointerException.
          throw null;
        }
      }

      @Override
      public void d(f4.b_2 _db) {
        AddressDatabase_Impl.this.a = _db;
        AddressDatabase_Impl.this.l(_db);
        // fails if any database callback is registered
        if (AddressDatabase_Impl.this.g != null && AddressDatabase_Impl.this.g.size() > 0) {
          android.support.v4.media.session.b_2.a(AddressDatabase_Impl.this.g.get(0));
          throw null;
        }
      }

      @Override
      protected void e(f4.b_2 _db) {
        // Expected shape: 11 columns, with only id NOT NULL and at primary key position 1, and no
        // foreign keys or indices. Any difference from the table as found throws
        // IllegalStateException listing both.
        final HashMap<String, c4.a_2.a_3> _columnsAddress = new HashMap<String, c4.a_2.a_3>(11);
        _columnsAddress.put("id", new c4.a_2.a_3("id", "INTEGER", true, 1));
        _columnsAddress.put("address_title", new c4.a_2.a_3("address_title", "TEXT", false, 0));
        _columnsAddress.put("country", new c4.a_2.a_3("country", "TEXT", false, 0));
        _columnsAddress.put("country_code", new c4.a_2.a_3("country_code", "TEXT", false, 0));
        _columnsAddress.put("city", new c4.a_2.a_3("city", "TEXT", false, 0));
        _columnsAddress.put("sub_admin_area", new c4.a_2.a_3("sub_admin_area", "TEXT", false, 0));
        _columnsAddress.put("admin_area", new c4.a_2.a_3("admin_area", "TEXT", false, 0));
        _columnsAddress.put("latitude", new c4.a_2.a_3("latitude", "TEXT", false, 0));
        _columnsAddress.put("longitude", new c4.a_2.a_3("longitude", "TEXT", false, 0));
        _columnsAddress.put("address", new c4.a_2.a_3("address", "TEXT", false, 0));
        _columnsAddress.put("city_code", new c4.a_2.a_3("city_code", "TEXT", false, 0));
        final HashSet _foreignKeysAddress = new HashSet(0);
        final HashSet _indicesAddress = new HashSet(0);
        final c4.a_2 _infoAddress = new c4.a_2("Address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
        final c4.a_2 _existingAddress = c4.a_2.a(_db, "Address");
        if (! _infoAddress.equals(_existingAddress)) {
          throw new IllegalStateException("Migration didn't properly handle Address(com.veldedor.persistentroomdata.address.Address).\n"
                  + " Expected:\n" + _infoAddress + "\n"
                  + " Found:\n" + _existingAddress);
        }
      }
    }, "c62fdfb71e73347c01a1ec2e5c9fc49a", "a9aca2b641e7c2f073a29379fa9b61b6");
    final f4.c_2.b_2 _sqliteConfig = f4.c_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final f4.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public AddressDao addressDao() {
    // Double-checked lazy creation. The volatile field lets the unlocked read see a fully built
    // DAO, and the lock keeps it to one DAO per database.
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
