/*
 * Maps PushSettings objects to the PUSH_SETTINGS table: a text primary key ID plus four boolean
 * flags stored as INTEGER 0 or 1. createTable and dropTable issue the DDL, the bindValues
 * overloads write an entity into a prepared statement, and readKey and readEntity read it back
 * from a cursor row starting at a column offset. The key is the entity's own id string, so an
 * insert does not take it from the SQLite row id. The DDL, the bind indices, the cursor offsets
 * and the Properties ordinals share one column order and must change together.
 */
package com.x.android.seanaughty.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.x.android.seanaughty.dao.table.PushSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PushSettingsDao extends AbstractDao<PushSettings, String> {

    public static final String TABLENAME = "PUSH_SETTINGS";

    public PushSettingsDao(DaoConfig config) {
        super(config);
    }

    public PushSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it when
     * the table already exists does not fail.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String createSql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") +"\"PUSH_SETTINGS\" ("
                    + "\"ID\" TEXT PRIMARY KEY NOT NULL ," // 0: id
                    + "\"RECEIVE_PUSH\" INTEGER NOT NULL ," // 1: receivePush
                    + "\"PUPUP_ALERT\" INTEGER NOT NULL ," // 2: pupupAlert
                    + "\"SOUND\" INTEGER NOT NULL ," // 3: sound
                    + "\"VIBRATION\" INTEGER NOT NULL );"; // 4: vibration
        db.execSQL(createSql);
    }

    /**
     * With ifExists true, dropping a table that is absent does not fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_SETTINGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushSettings entity) {
        // Clearing first matters because a null id is not bound. Position 1 then stays NULL, which
        // the NOT NULL primary key rejects on insert.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Bind positions are 1-based, one above the matching cursor offsets; true is stored as 1
        // and false as 0.
        stmt.bindLong(2, entity.getReceivePush() ? 1L: 0L);
        stmt.bindLong(3, entity.getPupupAlert() ? 1L: 0L);
        stmt.bindLong(4, entity.getSound() ? 1L: 0L);
        stmt.bindLong(5, entity.getVibration() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushSettings entity) {
        // Does the same binding as the DatabaseStatement overload, but for a raw SQLiteStatement;
        // keep the two in step.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getReceivePush() ? 1L: 0L);
        stmt.bindLong(3, entity.getPupupAlert() ? 1L: 0L);
        stmt.bindLong(4, entity.getSound() ? 1L: 0L);
        stmt.bindLong(5, entity.getVibration() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL ID column gives a null key rather than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PushSettings readEntity(Cursor cursor, int offset) {
        // Any nonzero stored flag reads back as true. With offset 0, ID is column 0 and VIBRATION
        // is column 4; with offset 3 they shift to columns 3 and 7.
        PushSettings entity = new PushSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // receivePush
            cursor.getShort(offset + 2) != 0, // pupupAlert
            cursor.getShort(offset + 3) != 0, // sound
            cursor.getShort(offset + 4) != 0 // vibration
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushSettings entity, int offset) {
        // Overwrites every field of an existing entity from the same columns the two-argument form
        // reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setReceivePush(cursor.getShort(offset + 1) != 0);
        entity.setPupupAlert(cursor.getShort(offset + 2) != 0);
        entity.setSound(cursor.getShort(offset + 3) != 0);
        entity.setVibration(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(PushSettings entity, long rowId) {
        // The row id is ignored because the key is the id string the entity already carries.
        return entity.getId();
    }
    
    @Override
    public String getKey(PushSettings entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PushSettings entity) {
        // Unlike getKey, this dereferences entity directly, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that PushSettings objects can be refilled in place, as the
        // three-argument readEntity does.
        return true;
    }
    
    /**
     * Ordinals 0 to 4 match the cursor offsets, and the last argument of each Property is its
     * column name in the DDL.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ReceivePush = new Property(1, boolean.class, "receivePush", false, "RECEIVE_PUSH");
        public final static Property PupupAlert = new Property(2, boolean.class, "pupupAlert", false, "PUPUP_ALERT");
        public final static Property Sound = new Property(3, boolean.class, "sound", false, "SOUND");
        public final static Property Vibration = new Property(4, boolean.class, "vibration", false, "VIBRATION");
    }

}
