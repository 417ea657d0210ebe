/*
 * Implements ChannelDao on a RoomDatabase. Inserts and deletes go through prepared-statement
 * adapters inside a transaction. Queries take a pooled RoomSQLiteQuery, copy Cursor rows into new
 * Channels, and close the cursor and release the statement in finally. Only the five stored
 * columns are read or written, so the Ignore fields of each returned Channel keep their defaults.
 */
package tv.bravarel.app.db.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.bravarel.app.db.entity.Channel;

public class ChannelDao_Impl implements ChannelDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfChannel;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChannel;

    public ChannelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds href, src, title, is_favorite and nid, in that order, to placeholders 1 to 5. Null
        // strings become SQL NULL, and the boolean is stored as 1 or 0.
        this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Channel>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Channel`(`href`,`src`,`title`,`is_favorite`,`nid`) VALUES (?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Channel value) {
                if(value.href == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.href);
                }

                if(value.src == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.src);
                }

                if(value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }

                long _tmp = (long)(value.isFavorite?1:0);
                stmt.bindLong(4, _tmp);
                stmt.bindLong(5, (long)value.nid);
            }
        };
        // Deletion matches on href alone, so only the key of the given Channel matters.
        this.__deletionAdapterOfChannel = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
            public String createQuery() {
                return "DELETE FROM `Channel` WHERE `href` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Channel value) {
                if(value.href == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.href);
                }

            }
        };
    }

    public void insertAll(Channel... channels) {
        // The transaction makes each call all-or-nothing: if insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the call.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfChannel.insert(channels);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void delete(Channel channel) {
        // Uses the same transaction pattern as insertAll; an href with no matching row leaves the
        // table unchanged.
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfChannel.handle(channel);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public Channel findByHref(String href) {
        Channel _result = null;
        // The query has one placeholder. A null href binds NULL, and because "href = NULL" is
        // never true in SQL, no row is found.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE href=? LIMIT 1", 1);
        if(href == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, href);
        }

        Cursor _cursor = this.__db.query(_statement);

        try {
            // Column positions are looked up by name once, before any row is read;
            // getColumnIndexOrThrow throws if a column is missing.
            int _cursorIndexOfHref = _cursor.getColumnIndexOrThrow("href");
            int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("is_favorite");
            int _cursorIndexOfNid = _cursor.getColumnIndexOrThrow("nid");
            // Only the first row is read; when nothing matches the method returns null.
            if(_cursor.moveToFirst()) {
                _result = new Channel();
                _result.href = _cursor.getString(_cursorIndexOfHref);
                _result.src = _cursor.getString(_cursorIndexOfSrc);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                int _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
                _result.isFavorite = _tmp != 0;
                _result.nid = _cursor.getInt(_cursorIndexOfNid);
            }
        } finally {
            // Closing and releasing in finally returns the pooled statement even when reading
            // throws.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public List<Channel> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM channel", 0);
        Cursor _cursor = this.__db.query(_statement);

        try {
            int _cursorIndexOfHref = _cursor.getColumnIndexOrThrow("href");
            int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("is_favorite");
            int _cursorIndexOfNid = _cursor.getColumnIndexOrThrow("nid");
            // The list is sized to the row count; an empty table gives an empty list, not null.
            List<Channel> _result = new ArrayList(_cursor.getCount());

            // The cursor starts before the first row, so moveToNext visits each row once.
            while(_cursor.moveToNext()) {
                Channel _item;
                _item = new Channel();
                _item.href = _cursor.getString(_cursorIndexOfHref);
                _item.src = _cursor.getString(_cursorIndexOfSrc);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                int _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
                _item.isFavorite = _tmp != 0;
                _item.nid = _cursor.getInt(_cursorIndexOfNid);
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
