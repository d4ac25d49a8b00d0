/*
 * Ties the two DAOs of this database together for greenDAO. The static methods create or drop both
 * tables, and the constructor registers both DAO classes so that sessions can build them.
 * DevOpenHelper opens the file and builds the schema by comparing SCHEMA_VERSION with the version
 * stored in the file.
 */
package com.xm.device.idr.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master of the IDR databases: creates the tables and hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes DevOpenHelper drop and recreate both tables on the next open, which
     * deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AlarmPushLinkInfoDao.createTable(db, ifNotExists);
        CallRecordDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AlarmPushLinkInfoDao.dropTable(db, ifExists);
        CallRecordDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO that is not registered here has no entry in daoConfigMap, so DaoSession would get
        // null when it looks up its config.
        registerDaoClass(AlarmPushLinkInfoDao.class);
        registerDaoClass(CallRecordDao.class);
    }

    @Override
    public DaoSession newSession() {
        // In Session scope, one session returns the same row as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database file; on a schema change the tables are dropped and made again.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
