/*
 * ErrorEvent subtype whose two constructors just delegate to the matching ErrorEvent ones.
 */
package tv.bravarel.app.event;

public class ErrorProgramListEvent extends ErrorEvent {
    public ErrorProgramListEvent() {
    }

    public ErrorProgramListEvent(int errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }
}
