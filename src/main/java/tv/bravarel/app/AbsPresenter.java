package tv.bravarel.app;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import tv.bravarel.app.event.ErrorEvent;

/**
 * Numbers the presenter's requests, so a result can tell whether a newer request has started
 * since, and hands error events to the screens that subscribe to them.
 */
public abstract class AbsPresenter {

    private final AtomicInteger reqNumber = new AtomicInteger();

    protected int incrementAndGetReqNumber() {
        return reqNumber.incrementAndGet();
    }

    protected int getCurrentReqNumber() {
        return reqNumber.get();
    }

    protected void processResponseError( ErrorEvent event ) {
        EventBus.getDefault().post( event );
    }
}
