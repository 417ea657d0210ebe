/*
 * Room database with a single Channel table at schema version 1; channelDao() returns the access
 * object for that table.
 */
package tv.bravarel.app.db.local;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import tv.bravarel.app.db.entity.Channel;

@Database(entities = {Channel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ChannelDao channelDao();
}
