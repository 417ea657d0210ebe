/*
 * ErrorEvent subclass adding no state; its constructors only forward to ErrorEvent.
 */
package tv.bravarel.app.event;

public class ErrorChannelListEvent extends ErrorEvent {
    public ErrorChannelListEvent() {
    }

    public ErrorChannelListEvent(int errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }
}
