/*
 * Maps DeviceBean rows to and from the DEVICE_BEAN SQLite table. Each Properties ordinal equals
 * the cursor offset and the bind index minus one. createTable, bindValues and readEntity must
 * therefore keep one column order. Writes go through bindValues and reads through readEntity.
 * After an insert, updateKeyAfterInsert copies the new row id into the entity.
 */
package com.ky.smartmacna.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_BEAN".
 */
public class DeviceBeanDao extends AbstractDao<DeviceBean, Long> {

    public static final String TABLENAME = "DEVICE_BEAN";

    /**
     * Properties of entity DeviceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, and its column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceMac = new Property(1, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property DeviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceType = new Property(3, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property ViewState = new Property(4, int.class, "viewState", false, "VIEW_STATE");
        public final static Property SortId = new Property(5, int.class, "sortId", false, "SORT_ID");
        public final static Property HeatGear = new Property(6, int.class, "heatGear", false, "HEAT_GEAR");
        public final static Property LastHeatGear = new Property(7, int.class, "lastHeatGear", false, "LAST_HEAT_GEAR");
        public final static Property TimingTime = new Property(8, int.class, "timingTime", false, "TIMING_TIME");
        public final static Property ElectricQuantity = new Property(9, int.class, "electricQuantity", false, "ELECTRIC_QUANTITY");
        public final static Property AlarmFlag = new Property(10, int.class, "alarmFlag", false, "ALARM_FLAG");
        public final static Property GroupId = new Property(11, Long.class, "groupId", false, "GROUP_ID");
    }

    public DeviceBeanDao(DaoConfig config) {
        super(config);
    }

    public DeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement does nothing when the table exists; with false SQLite raises an
        // error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The int fields map to NOT NULL columns, while _id, DEVICE_MAC, DEVICE_NAME and GROUP_ID
        // accept NULL, matching their nullable Java types.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_MAC\" TEXT," + // 1: deviceMac
                "\"DEVICE_NAME\" TEXT," + // 2: deviceName
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 3: deviceType
                "\"VIEW_STATE\" INTEGER NOT NULL ," + // 4: viewState
                "\"SORT_ID\" INTEGER NOT NULL ," + // 5: sortId
                "\"HEAT_GEAR\" INTEGER NOT NULL ," + // 6: heatGear
                "\"LAST_HEAT_GEAR\" INTEGER NOT NULL ," + // 7: lastHeatGear
                "\"TIMING_TIME\" INTEGER NOT NULL ," + // 8: timingTime
                "\"ELECTRIC_QUANTITY\" INTEGER NOT NULL ," + // 9: electricQuantity
                "\"ALARM_FLAG\" INTEGER NOT NULL ," + // 10: alarmFlag
                "\"GROUP_ID\" INTEGER);"); // 11: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceBean entity) {
        // The statement is reused, and a null field skips its bind; clearing first makes that slot
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so ordinal n binds at n + 1; a null id stays NULL and
            // SQLite assigns the next AUTOINCREMENT value.
            stmt.bindLong(1, id);
        }
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(2, deviceMac);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
        // Primitive ints are bound unconditionally, so these columns never receive NULL.
        stmt.bindLong(4, entity.getDeviceType());
        stmt.bindLong(5, entity.getViewState());
        stmt.bindLong(6, entity.getSortId());
        stmt.bindLong(7, entity.getHeatGear());
        stmt.bindLong(8, entity.getLastHeatGear());
        stmt.bindLong(9, entity.getTimingTime());
        stmt.bindLong(10, entity.getElectricQuantity());
        stmt.bindLong(11, entity.getAlarmFlag());
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(12, groupId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceBean entity) {
        // Wraps the raw Android statement and delegates, so both overloads bind identically.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column; a NULL key returns null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceBean readEntity(Cursor cursor, int offset) {
        // Starts from the no-arg constructor, so transient fields keep their defaults.
        DeviceBean entity = new DeviceBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceBean entity, int offset) {
        // Nullable columns are checked with isNull so that a NULL stays null. For example, a NULL
        // at offset + 11 gives a null groupId, not 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // NOT NULL columns at offsets 3 to 10 are read directly, in the same order as Properties.
        entity.setDeviceType(cursor.getInt(offset + 3));
        entity.setViewState(cursor.getInt(offset + 4));
        entity.setSortId(cursor.getInt(offset + 5));
        entity.setHeatGear(cursor.getInt(offset + 6));
        entity.setLastHeatGear(cursor.getInt(offset + 7));
        entity.setTimingTime(cursor.getInt(offset + 8));
        entity.setElectricQuantity(cursor.getInt(offset + 9));
        entity.setAlarmFlag(cursor.getInt(offset + 10));
        entity.setGroupId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceBean entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so a bean saved with a null
        // id carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceBean entity) {
        // Unlike getKey, this calls getId directly on entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }

}
