/*
 * Room database with one table, Channel. createOpenHelper builds the SQLite helper whose callback
 * creates or drops the table, checks its shape after a migration and passes open events on to
 * registered callbacks. The invalidation tracker watches that table. channelDao lazily creates a
 * single DAO shared by all callers, and clearAllTables empties the table off the main thread.
 */
package tv.bravarel.app.db.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    /**
     * The field is volatile so that the unlocked read in channelDao sees a fully built DAO once
     * another thread has published it.
     */
    private volatile ChannelDao _channelDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. The string passed after the delegate is the identity that
        // RoomOpenHelper compares with the one it stored in the database on open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The columns are exactly those ChannelDao_Impl reads and writes; href is the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`src` TEXT, `title` TEXT, `is_favorite` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `href` TEXT NOT NULL, PRIMARY KEY(`href`))");
            }

            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Channel`");
            }

            // This runs once, when the file is first created. The callback list is null when no
            // callbacks were added to the builder.
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the tracker started before any user callback runs, so
                // a callback that queries the database finds it ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each column entry records its name, its type, whether it is NOT NULL, and its
                // position in the primary key (0 means it is not a key column). href, at position
                // 1, is the single key.
                final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(5);
                _columnsChannel.put("src", new TableInfo.Column("src", "TEXT", false, 0));
                _columnsChannel.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsChannel.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0));
                _columnsChannel.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0));
                _columnsChannel.put("href", new TableInfo.Column("href", "TEXT", true, 1));
                final TableInfo _infoChannel = new TableInfo("Channel", _columnsChannel, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingChannel = TableInfo.read(_db, "Channel");
                // Any mismatch throws, for example is_favorite being nullable in the existing
                // table or href not being the key. The message shows both layouts.
                if (!_infoChannel.equals(_existingChannel)) {
                    throw new IllegalStateException("Migration didn't properly handle Channel(tv.bravarel.app.db.entity.Channel).\n"
                            + " Expected:\n" + _infoChannel + "\n"
                            + " Found:\n" + _existingChannel);
                }
            }
        }, "9d3bb6c1746734c02ec3f26898fd2be7");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Whatever the configured factory builds is returned, so tests or callers can supply their
        // own SQLite implementation.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    protected InvalidationTracker createInvalidationTracker() {
        // Only the Channel table is tracked, so observers of Channel queries are told when that
        // table changes.
        return new InvalidationTracker(this, "Channel");
    }

    public void clearAllTables() {
        // This throws when called on the main thread, unless the builder allowed main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Channel`");
            // The delete takes effect only if setTransactionSuccessful runs; an exception skips it
            // and endTransaction rolls the delete back.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves the WAL contents into the main file. VACUUM then runs only
            // outside a transaction, because SQLite rejects VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    public ChannelDao channelDao() {
        // Double-checked locking: the fast path avoids the lock once the DAO exists, and the
        // second null check under the lock stops two threads from each building one.
        if (_channelDao != null) {
            return _channelDao;
        } else {
            synchronized (this) {
                if (_channelDao == null) {
                    _channelDao = new ChannelDao_Impl(this);
                }
                return _channelDao;
            }
        }
    }
}
