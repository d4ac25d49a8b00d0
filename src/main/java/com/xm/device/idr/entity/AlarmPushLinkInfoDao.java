/*
 * Maps AlarmPushLinkInfo onto the nine-column ALARM_PUSH_LINK_INFO table for greenDAO. createTable
 * and dropTable manage the schema, bindValues writes an entity into statement slots 1..9, and
 * readEntity reads one back from cursor columns offset+0..8, both in the order of Properties. _id
 * is an autoincrement key: an entity with a null id is inserted, and updateKeyAfterInsert writes
 * the new row id back into it. Booleans are stored as 0 or 1 integers.
 */
package com.xm.device.idr.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to the table ALARM_PUSH_LINK_INFO.
 */
public class AlarmPushLinkInfoDao extends AbstractDao<AlarmPushLinkInfo, Long> {

    public static final String TABLENAME = "ALARM_PUSH_LINK_INFO";

    /** Columns of the table; greenDAO reads them from this class. */
    public static class Properties {
        /**
         * Each ordinal must match the column's place in createTable, its cursor offset in
         * readEntity, and its bind index minus one.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DevId = new Property(1, String.class, "devId", false, "DEV_ID");
        public static final Property TokenId = new Property(2, String.class, "tokenId", false, "TOKEN_ID");
        public static final Property IsDoublePush = new Property(3, boolean.class, "isDoublePush", false, "IS_DOUBLE_PUSH");
        public static final Property PushType = new Property(4, int.class, "pushType", false, "PUSH_TYPE");
        public static final Property Times = new Property(5, long.class, "times", false, "TIMES");
        public static final Property IsLink = new Property(6, boolean.class, "isLink", false, "IS_LINK");
        public static final Property IsDelete = new Property(7, boolean.class, "isDelete", false, "IS_DELETE");
        public static final Property IsUnLinkFailed = new Property(8, boolean.class, "isUnLinkFailed", false, "IS_UN_LINK_FAILED");
    }

    public AlarmPushLinkInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is skipped instead of failing.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"DEV_ID\" TEXT,"
                + "\"TOKEN_ID\" TEXT,"
                + "\"IS_DOUBLE_PUSH\" INTEGER NOT NULL,"
                + "\"PUSH_TYPE\" INTEGER NOT NULL,"
                + "\"TIMES\" INTEGER NOT NULL,"
                + "\"IS_LINK\" INTEGER NOT NULL,"
                + "\"IS_DELETE\" INTEGER NOT NULL,"
                + "\"IS_UN_LINK_FAILED\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AlarmPushLinkInfo entity) {
        // Cleared first because null fields below are not bound; without this, a reused statement
        // would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next key through AUTOINCREMENT.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(2, devId);
        }
        String tokenId = entity.getTokenId();
        if (tokenId != null) {
            stmt.bindString(3, tokenId);
        }
        // true is stored as 1 and false as 0, matching the NOT NULL INTEGER columns.
        stmt.bindLong(4, entity.getIsDoublePush() ? 1L : 0L);
        stmt.bindLong(5, entity.getPushType());
        stmt.bindLong(6, entity.getTimes());
        stmt.bindLong(7, entity.getIsLink() ? 1L : 0L);
        stmt.bindLong(8, entity.getIsDelete() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsUnLinkFailed() ? 1L : 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AlarmPushLinkInfo entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected AlarmPushLinkInfo readEntity(Cursor cursor, int offset) {
        AlarmPushLinkInfo entity = new AlarmPushLinkInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, AlarmPushLinkInfo entity, int offset) {
        // Fields are set directly, since AlarmPushLinkInfo has no setters for most of them.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.devId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.tokenId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // Any nonzero stored value reads back as true.
        entity.isDoublePush = cursor.getShort(offset + 3) != 0;
        entity.pushType = cursor.getInt(offset + 4);
        entity.times = cursor.getLong(offset + 5);
        entity.isLink = cursor.getShort(offset + 6) != 0;
        entity.isDelete = cursor.getShort(offset + 7) != 0;
        entity.isUnLinkFailed = cursor.getShort(offset + 8) != 0;
    }

    @Override
    protected Long updateKeyAfterInsert(AlarmPushLinkInfo entity, long rowId) {
        // Stores the row id in the entity, so a later update or delete can find the row by its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(AlarmPushLinkInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(AlarmPushLinkInfo entity) {
        // An entity with no id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
