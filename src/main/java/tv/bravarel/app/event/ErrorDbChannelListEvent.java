/*
 * Separate ErrorEvent type with no extra fields; its constructors forward the code and
 * description.
 */
package tv.bravarel.app.event;

public class ErrorDbChannelListEvent extends ErrorEvent {
    public ErrorDbChannelListEvent() {
    }

    public ErrorDbChannelListEvent(int errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }
}
