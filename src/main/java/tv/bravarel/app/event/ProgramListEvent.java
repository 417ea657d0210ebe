/*
 * Event holding its own list of Channel objects, copied in with addAll.
 */
package tv.bravarel.app.event;

import java.util.ArrayList;
import java.util.List;

import tv.bravarel.app.db.entity.Channel;

public class ProgramListEvent {
    public List<Channel> channels = new ArrayList<>();

    public ProgramListEvent(List<Channel> channels) {
        this.channels.addAll(channels);
    }
}
