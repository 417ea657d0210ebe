/*
 * Event holding its own copy of a channel list, filled in the constructor with addAll.
 */
package tv.bravarel.app.event;

import java.util.ArrayList;
import java.util.List;

import tv.bravarel.app.db.entity.Channel;

public class ChannelListEvent {
    public List<Channel> channels = new ArrayList<>();

    public ChannelListEvent(List<Channel> channels) {
        this.channels.addAll(channels);
    }
}
