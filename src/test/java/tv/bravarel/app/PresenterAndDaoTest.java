/*
 * Checks that AppPresenter delivers, over EventBus, only the later of two overlapping channel-list
 * requests, and how ChannelDao behaves on an in-memory AppDatabase. The test instance subscribes
 * itself and collects each ChannelListEvent in events.
 */
package tv.bravarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.arch.persistence.room.Room;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.db.local.AppDatabase;
import tv.bravarel.app.db.local.ChannelDao;
import tv.bravarel.app.event.ChannelListEvent;

/**
 * AppPresenter's request numbers, and ChannelDao_Impl on AppDatabase_Impl.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterAndDaoTest {
    public final List<ChannelListEvent> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(ChannelListEvent event) {
        events.add(event);
    }

    @Test
    public void aStaleRequestsResultIsDropped() throws Exception {
        Sites.start();
        EventBus.getDefault().register(this);
        // Two requests go out back to back and only the sports one should arrive. The 200 ms pause
        // after the first event leaves time for the earlier result to show up if it were not
        // dropped.
        AppPresenter.INSTANCE.getChannelList(true);
        AppPresenter.INSTANCE.getChannelListByCategory(true, Channel.CATEGORY_SPORT);
        Sites.waitFor(() -> !events.isEmpty());
        Thread.sleep(200);
        EventBus.getDefault().unregister(this);
        assertEquals(1, events.size());
        assertEquals("Матч ТВ", events.get(0).channels.get(0).title);
        assertEquals(1, events.get(0).channels.size());
    }

    @Test
    public void daoReplacesOnTheSameHrefFindsAndDeletes() {
        // allowMainThreadQueries lets Room run on the test thread without Sites.inBackground.
        AppDatabase db = Room.inMemoryDatabaseBuilder(App.getContext(), AppDatabase.class)
                .allowMainThreadQueries().build();
        ChannelDao dao = db.channelDao();
        dao.insertAll(new Channel("a.png", "Первый", "/12.html", 12), new Channel("b.png", "Спас", "/81.html", 81));
        Channel renamed = new Channel("c.png", "Первый HD", "/12.html", 13);
        renamed.isFavorite = true;
        // Inserting a second Channel with the same href replaces the row: the count stays 2, and
        // the new image, title, number and favourite flag are kept.
        dao.insertAll(renamed);
        assertEquals(2, dao.getAll().size());
        // Hrefs are stored without their leading slash, so the lookup uses the stripped form.
        Channel found = dao.findByHref("12.html");
        assertEquals("c.png==Первый HD==12.html==13==null==0==null", found.toString());
        assertEquals(true, found.isFavorite);
        // Deletion removes the stored row even though this Channel shares only its href with it.
        dao.delete(new Channel("", "", "/12.html", 0));
        assertNull(dao.findByHref("12.html"));
        assertEquals("Спас", dao.getAll().get(0).title);
        db.close();
    }
}
