/*
 * Maps SearchHistory to a one-column SEARCH_HISTORY table whose primary key is the keyword string.
 * greenDAO calls bindValues to fill insert and update statements, readKey and readEntity to turn
 * cursor rows back into objects, and getKey, hasKey and updateKeyAfterInsert to manage identity,
 * so the keyword both names the row and keys the session cache.
 */
package com.x.android.seanaughty.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.x.android.seanaughty.dao.table.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchHistoryDao extends AbstractDao<SearchHistory, String> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // TEXT primary key, so a second row with the same keyword is rejected by a plain insert
        // and replaced by insert-or-replace.
        String createSql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SEARCH_HISTORY\" ("
                + "\"KEYWORD\" TEXT PRIMARY KEY NOT NULL );"; // 0: keyword
        db.execSQL(createSql);
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // Statements are reused; clearing drops the previous entity's value, so a null keyword
        // leaves parameter 1 as NULL, which the NOT NULL key refuses.
        stmt.clearBindings();
        if (entity.keyword != null) {
            stmt.bindString(1, entity.keyword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        stmt.clearBindings();
        if (entity.keyword != null) {
            stmt.bindString(1, entity.keyword);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; column offset+0 is the
        // keyword.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        return new SearchHistory(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.keyword = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final String updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // The key is the keyword itself, so the SQLite row id is not used.
        return entity.keyword;
    }

    @Override
    public String getKey(SearchHistory entity) {
        if (entity != null) {
            return entity.keyword;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistory entity) {
        return entity.keyword != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        public final static Property Keyword = new Property(0, String.class, "keyword", true, "KEYWORD");
    }

}
