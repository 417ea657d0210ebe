package tv.bravarel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ChannelSite;

/**
 * Test support: the stand-in site, started once and reached as the JVM's HTTP proxy, and a wait
 * that runs the main looper until the app's background work has come back.
 */
public final class Sites {
    private static ChannelSite site;

    public static ChannelSite start() throws Exception {
        if (site == null) site = ChannelSite.start(0);
        site.useAsProxy();
        return site;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
