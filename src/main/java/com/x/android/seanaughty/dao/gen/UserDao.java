/*
 * Maps User to a nine-column USER table with all values stored as text and USER_KEY as the primary
 * key. The private values array lists the fields in column order, so both bindValues versions fill
 * statement parameters from it in one loop; the readEntity pair reads the same order back by
 * cursor offset, and the Properties ordinals repeat it for queries. Since a new User always starts
 * with userKey "1", saving different users targets the same single row.
 */
package com.x.android.seanaughty.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.x.android.seanaughty.dao.table.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "USER";

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Column order matches the Properties ordinals, values() and readEntity.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // USER_KEY is the only NOT NULL column; every other field may be absent.
        String createSql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER\" ("
                + "\"USER_KEY\" TEXT PRIMARY KEY NOT NULL ," // 0: userKey
                + "\"ID\" TEXT," // 1: id
                + "\"LOGIN_PASSWORD\" TEXT," // 2: loginPassword
                + "\"SESSION_ID\" TEXT," // 3: sessionId
                + "\"FULL_NAME\" TEXT," // 4: fullName
                + "\"PHONE\" TEXT," // 5: phone
                + "\"EMAIL\" TEXT," // 6: email
                + "\"AVATAR_URL\" TEXT," // 7: avatarUrl
                + "\"LOGIN_NAME\" TEXT);"; // 8: loginName
        db.execSQL(createSql);
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Entry i binds parameter i + 1, since SQLite parameters count from 1: entry 3, sessionId,
     * becomes parameter 4, the SESSION_ID column.
     */
    private static String[] values(User entity) {
        return new String[]{entity.userKey, entity.id, entity.loginPassword, entity.sessionId,
                entity.fullName, entity.phone, entity.email, entity.avatarUrl, entity.loginName};
    }

    /**
     * Null values stay unbound and are stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clears the previous entity's values so a null field here is not filled by a stale string
        // from the last bind.
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The new User already holds userKey "1"; the in-place reader then overwrites it with the
        // stored value.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // A cursor holding other columns before this table's passes their count as offset; with
        // offset 0, loginName is column 8.
        entity.userKey = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.loginPassword = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.sessionId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.fullName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.phone = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.email = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.avatarUrl = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.loginName = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the text userKey, so the row id SQLite returns is ignored.
        return entity.userKey;
    }

    @Override
    public String getKey(User entity) {
        if (entity != null) {
            return entity.userKey;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // A User made by its constructor already has "1", so this stays true until userKey is set
        // to null.
        return entity.userKey != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Ordinals follow the column order; only UserKey has the primary-key flag set, and these
     * constants feed greenDAO query conditions such as Properties.Phone.eq(value).
     */
    public static class Properties {
        public final static Property UserKey = new Property(0, String.class, "userKey", true, "USER_KEY");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property LoginPassword = new Property(2, String.class, "loginPassword", false, "LOGIN_PASSWORD");
        public final static Property SessionId = new Property(3, String.class, "sessionId", false, "SESSION_ID");
        public final static Property FullName = new Property(4, String.class, "fullName", false, "FULL_NAME");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property AvatarUrl = new Property(7, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property LoginName = new Property(8, String.class, "loginName", false, "LOGIN_NAME");
    }

}
