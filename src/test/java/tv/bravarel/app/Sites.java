package tv.bravarel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;

import standin.ChannelSite;
import tv.bravarel.app.db.entity.Channel;

/**
 * Test support: the stand-in site, reached as the JVM's HTTP proxy, and waits that run the main
 * looper until the app's background work has come back.
 */
public final class Sites {
    private static ChannelSite site;
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    public static ChannelSite start() throws Exception {
        if (site == null) site = ChannelSite.start(0);
        site.useAsProxy();
        return site;
    }

    /** The site goes down; the next start() brings it up again. */
    public static void stop() {
        site.stop();
        site = null;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    public static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
    }

    /**
     * Ends a screen, then runs what is left on the main looper: EventBus delivers to the main
     * thread through one pending message, which Robolectric's reset after a test would drop.
     */
    public static void destroy(ActivityController<?> controller) {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Room refuses queries on the main thread, where the tests run. */
    public static <T> T inBackground(Callable<T> work) throws Exception {
        return background.submit(work).get();
    }

    /** The favourite stored under this href, or null. */
    public static Channel stored(String href) {
        try {
            return inBackground(() -> App.getDB().channelDao().findByHref(href));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
