/*
 * Distinct ErrorEvent subtype; both constructors pass straight through to ErrorEvent's.
 */
package tv.bravarel.app.event;

public class ErrorChannelEvent extends ErrorEvent {
    public ErrorChannelEvent() {
    }

    public ErrorChannelEvent(int errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }
}
