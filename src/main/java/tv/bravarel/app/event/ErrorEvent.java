package tv.bravarel.app.event;

/**
 * Base of the error events. One built without a code stands for a failed request, a server
 * error, whose message depends on connectivity; one with a code and description does not.
 */
public class ErrorEvent {
    public int errorCode;
    public String errorDesc;
    private boolean serverError;

    public ErrorEvent() {
        serverError = true;
    }

    public ErrorEvent(int errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public boolean isServerError() {
        return serverError;
    }
}
