package com.tortafen.sdk.networkInfoCollection.room;

import d3.i_2;
import d3.j_2;

import dao.NetworkInfoDao;
import dao.NetworkInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import z2.o_2;
import z2.u_2;
import z2.w_2;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so a thread that sees the DAO outside the lock sees it fully constructed.
     */
    private volatile NetworkInfoDao networkInfoDao;

    /**
     * Double-checked creation: at most one DAO per database object, and after the first call no
     * lock is taken.
     */
    @Override
    public NetworkInfoDao networkInfoDao() {
        if (networkInfoDao != null) {
            return networkInfoDao;
        } else {
            synchronized (this) {
                if (networkInfoDao == null) {
                    networkInfoDao = new NetworkInfoDao_Impl(this);
                }
                return networkInfoDao;
            }
        }
    }

    @Override
    protected o_2 g() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new o_2(this, _shadowTablesMap, _viewTables, "CollectionNetworkInfo",
                "LocationInfo");
    }

    @Override
    protected j_2 h(z2.f_2 _openHelper) {
        final w_2 _openCallback = new w_2(_openHelper, new w_2.b_2(3) {
            @Override
            public void a(i_2 _db) {
                // This column list must match the expected columns built in g() below. Any
                // difference in name, type or NOT NULL makes that check fail.
                _db.g("CREATE TABLE IF NOT EXISTS `CollectionNetworkInfo` (`mmc` TEXT NOT NULL, `operator_name` TEXT NOT NULL, `network_type` INTEGER NOT NULL, `cell_id` TEXT NOT NULL, `lac` TEXT NOT NULL, `connected_type` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `upload_speed` INTEGER, `download_speed` INTEGER, `success_rate` REAL, `latency` REAL, `lat` REAL, `lon` REAL, `accuracy` REAL, `current_time_millis` INTEGER NOT NULL, `date` TEXT NOT NULL, `lteSignalStrength` INTEGER NOT NULL, `lteEsrp` INTEGER NOT NULL, `lteRsrq` INTEGER NOT NULL, `lteRssnr` INTEGER NOT NULL, `lteCqi` INTEGER NOT NULL, `lteTimingAdvance` INTEGER NOT NULL, `mSignalStrength` INTEGER NOT NULL, `mRsrp` INTEGER NOT NULL, `mRsrq` INTEGER NOT NULL, `mRssnr` INTEGER NOT NULL, `mCqi` INTEGER NOT NULL, `timingAdvance` INTEGER NOT NULL)");
                // Unlike CollectionNetworkInfo, this id is declared NOT NULL. The boolean given
                // for id in g() differs between the two tables in the same way.
                _db.g("CREATE TABLE IF NOT EXISTS `LocationInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `accuracy` REAL NOT NULL, `speed` REAL NOT NULL)");
                // IF NOT EXISTS and INSERT OR REPLACE with the fixed key 42 keep a single identity
                // row, even if this runs again.
                _db.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This literal is the same as the first string passed with the callback at
                // construction.
                _db.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '53d4289b853b34c337286d71ec04118b')");
            }

            @Override
            public void b(i_2 _db) {
                _db.g("DROP TABLE IF EXISTS `CollectionNetworkInfo`");
                _db.g("DROP TABLE IF EXISTS `LocationInfo`");
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        ((u_2.b_2) AppDatabase_Impl.this.h.get(_i)).b(_db);
                    }
                }
            }

            @Override
            public void c(i_2 _db) {
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        ((u_2.b_2) AppDatabase_Impl.this.h.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(i_2 _db) {
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.v(_db);
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        ((u_2.b_2) AppDatabase_Impl.this.h.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void e(i_2 _db) {
            }

            @Override
            public void f(i_2 _db) {
                b3.b_2.a(_db);
            }

            @Override
            public w_2.c_2 g(i_2 _db) {
                // 29 entries, one per column in the CREATE statement. Adding a column means adding
                // it in both places.
                final HashMap<String, b3.e_2.a_2> _columnsCollectionNetworkInfo = new HashMap<>(29);
                _columnsCollectionNetworkInfo.put("mmc", new b3.e_2.a_2("mmc", "TEXT", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("operator_name", new b3.e_2.a_2("operator_name", "TEXT", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("network_type", new b3.e_2.a_2("network_type", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("cell_id", new b3.e_2.a_2("cell_id", "TEXT", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("lac", new b3.e_2.a_2("lac", "TEXT", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("connected_type", new b3.e_2.a_2("connected_type", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("deviceId", new b3.e_2.a_2("deviceId", "TEXT", true, 0, null, 1));
                // id is the only CollectionNetworkInfo column with a nonzero fourth argument and a
                // false flag. It matches the CREATE statement, which omits NOT NULL for id.
                _columnsCollectionNetworkInfo.put("id", new b3.e_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsCollectionNetworkInfo.put("upload_speed", new b3.e_2.a_2("upload_speed", "INTEGER", false, 0, null, 1));
                _columnsCollectionNetworkInfo.put("download_speed", new b3.e_2.a_2("download_speed", "INTEGER", false, 0, null, 1));
                _columnsCollectionNetworkInfo.put("success_rate", new b3.e_2.a_2("success_rate", "REAL", false, 0, null, 1));
                _columnsCollectionNetworkInfo.put("latency", new b3.e_2.a_2("latency", "REAL", false, 0, null, 1));
                _columnsCollectionNetworkInfo.put("lat", new b3.e_2.a_2("lat", "REAL", false, 0, null, 1));
                _columnsCollectionNetworkInfo.put("lon", new b3.e_2.a_2("lon", "REAL", false, 0, null, 1));
                _columnsCollectionNetworkInfo.put("accuracy", new b3.e_2.a_2("accuracy", "REAL", false, 0, null, 1));
                _columnsCollectionNetworkInfo.put("current_time_millis", new b3.e_2.a_2("current_time_millis", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("date", new b3.e_2.a_2("date", "TEXT", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("lteSignalStrength", new b3.e_2.a_2("lteSignalStrength", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("lteEsrp", new b3.e_2.a_2("lteEsrp", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("lteRsrq", new b3.e_2.a_2("lteRsrq", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("lteRssnr", new b3.e_2.a_2("lteRssnr", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("lteCqi", new b3.e_2.a_2("lteCqi", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("lteTimingAdvance", new b3.e_2.a_2("lteTimingAdvance", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("mSignalStrength", new b3.e_2.a_2("mSignalStrength", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("mRsrp", new b3.e_2.a_2("mRsrp", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("mRsrq", new b3.e_2.a_2("mRsrq", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("mRssnr", new b3.e_2.a_2("mRssnr", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("mCqi", new b3.e_2.a_2("mCqi", "INTEGER", true, 0, null, 1));
                _columnsCollectionNetworkInfo.put("timingAdvance", new b3.e_2.a_2("timingAdvance", "INTEGER", true, 0, null, 1));
                final HashSet<b3.e_2.c_2> _foreignKeysCollectionNetworkInfo = new HashSet<>(0);
                final HashSet<b3.e_2.e_3> _indicesCollectionNetworkInfo = new HashSet<>(0);
                final b3.e_2 _infoCollectionNetworkInfo = new b3.e_2("CollectionNetworkInfo", _columnsCollectionNetworkInfo, _foreignKeysCollectionNetworkInfo, _indicesCollectionNetworkInfo);
                final b3.e_2 _existingCollectionNetworkInfo = b3.e_2.a(_db, "CollectionNetworkInfo");
                // A mismatch stops validation here, so problems in later tables are not reported
                // until this one passes.
                if (!_infoCollectionNetworkInfo.equals(_existingCollectionNetworkInfo)) {
                    return new w_2.c_2(false, "CollectionNetworkInfo(com.tortafen.sdk.networkInfoCollection.table.CollectionNetworkInfo).\n"
                            + " Expected:\n" + _infoCollectionNetworkInfo + "\n"
                            + " Found:\n" + _existingCollectionNetworkInfo);
                }
                // Five entries, matching the five columns of the LocationInfo CREATE statement.
                final HashMap<String, b3.e_2.a_2> _columnsLocationInfo = new HashMap<>(5);
                _columnsLocationInfo.put("id", new b3.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsLocationInfo.put("lat", new b3.e_2.a_2("lat", "REAL", true, 0, null, 1));
                _columnsLocationInfo.put("lon", new b3.e_2.a_2("lon", "REAL", true, 0, null, 1));
                _columnsLocationInfo.put("accuracy", new b3.e_2.a_2("accuracy", "REAL", true, 0, null, 1));
                _columnsLocationInfo.put("speed", new b3.e_2.a_2("speed", "REAL", true, 0, null, 1));
                final HashSet<b3.e_2.c_2> _foreignKeysLocationInfo = new HashSet<>(0);
                final HashSet<b3.e_2.e_3> _indicesLocationInfo = new HashSet<>(0);
                final b3.e_2 _infoLocationInfo = new b3.e_2("LocationInfo", _columnsLocationInfo, _foreignKeysLocationInfo, _indicesLocationInfo);
                final b3.e_2 _existingLocationInfo = b3.e_2.a(_db, "LocationInfo");
                if (!_infoLocationInfo.equals(_existingLocationInfo)) {
                    return new w_2.c_2(false, "LocationInfo(com.tortafen.sdk.networkInfoCollection.table.LocationInfo).\n"
                            + " Expected:\n" + _infoLocationInfo + "\n"
                            + " Found:\n" + _existingLocationInfo);
                }
                // Both tables matched, so no message is needed.
                return new w_2.c_2(true, null);
            }
        }, "53d4289b853b34c337286d71ec04118b", "906cee4a3df08fbbdfe1ae6a413a7dc8");
        // The config takes a and b from the incoming helper, plus the callback above. The helper's
        // c then builds the result from it.
        final j_2.b_2 _sqliteConfig = j_2.b_2.a(_openHelper.a)
                .c(_openHelper.b)
                .b(_openCallback)
                .a();
        return _openHelper.c.a(_sqliteConfig);
    }

    @Override
    public List<a3.a_2> j(Map<Class<Object>, Object> map) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<Object>> o() {
        final HashSet<Class<Object>> _autoMigrationSpecs = new HashSet<>();
        return _autoMigrationSpecs;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> p() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(NetworkInfoDao.class, NetworkInfoDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
