/*
 * Event wrapping one Channel reference in a public field.
 */
package tv.bravarel.app.event;

import tv.bravarel.app.db.entity.Channel;

public class ChannelInfoEvent {
    public Channel channel;

    public ChannelInfoEvent(Channel channel) {
        this.channel = channel;
    }
}
