/*
 * Maps CallRecord objects to rows of the SQLite table CALL_RECORD for greenDAO. The Properties
 * ordinals, the column order of createTable, the 1-based bind indices and the cursor offsets all
 * follow one order (id, device, alarm, time), so a column that is added or moved must be changed
 * in all four places. Writing goes through bindValues, reading goes through readEntity, and after
 * an insert the new row id is put back into the entity.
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
 * greenDAO access to the table CALL_RECORD.
 */
public class CallRecordDao extends AbstractDao<CallRecord, Long> {

    public static final String TABLENAME = "CALL_RECORD";

    /** Columns of the table; greenDAO reads them from this class. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DevId = new Property(1, String.class, "devId", false, "DEV_ID");
        public static final Property AlarmID = new Property(2, String.class, "alarmID", false, "ALARM_ID");
        public static final Property Time = new Property(3, String.class, "time", false, "TIME");
    }

    public CallRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone. _id is AUTOINCREMENT, so a row
        // inserted with a null id gets a new id that is never reused.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"DEV_ID\" TEXT,"
                + "\"ALARM_ID\" TEXT,"
                + "\"TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CallRecord entity) {
        // Statements are reused, so bindings are cleared first: a field that is null on this
        // entity is then bound as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Index 1 is _id; when id is null nothing is bound, and SQLite assigns the key.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.devId != null) {
            stmt.bindString(2, entity.devId);
        }
        if (entity.alarmID != null) {
            stmt.bindString(3, entity.alarmID);
        }
        if (entity.time != null) {
            stmt.bindString(4, entity.time);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CallRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected CallRecord readEntity(Cursor cursor, int offset) {
        CallRecord entity = new CallRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CallRecord entity, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 0, _id is
        // read at 0 and TIME at 3.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.devId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.alarmID = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.time = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    protected Long updateKeyAfterInsert(CallRecord entity, long rowId) {
        // Puts the SQLite row id into the entity, so a record saved with a null id can afterwards
        // be updated or deleted by its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(CallRecord entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    protected boolean hasKey(CallRecord entity) {
        // False for a record that has not been inserted yet.
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
