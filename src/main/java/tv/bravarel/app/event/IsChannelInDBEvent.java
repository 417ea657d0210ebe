/*
 * Event wrapping a single Channel reference in a public field.
 */
package tv.bravarel.app.event;

import tv.bravarel.app.db.entity.Channel;

public class IsChannelInDBEvent {
    public Channel channel;

    public IsChannelInDBEvent(Channel channel) {
        this.channel = channel;
    }
}
