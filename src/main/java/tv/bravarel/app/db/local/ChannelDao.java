/*
 * Declares the Channel table operations: find one row by href, list all rows, insert with replace
 * on a key clash, and delete by primary key.
 */
package tv.bravarel.app.db.local;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

import tv.bravarel.app.db.entity.Channel;

@Dao
public interface ChannelDao {
    @Query("SELECT * FROM channel WHERE href=:href LIMIT 1")
    Channel findByHref(String href);

    @Query("SELECT * FROM channel")
    List<Channel> getAll();

    /**
     * A row whose href is already stored is overwritten, not duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Channel... channels);

    @Delete
    void delete(Channel channel);
}
