/*
 * Builds MainActivity from the manifest against the local site and checks the app-wide setup and
 * the first screen: the database name, Fresco initialized, the toolbar title, the three drawer
 * entries in order with channels checked, the hidden banner and ChannelsFragment in content_frame.
 * Sites.destroy at the end runs messages still pending on the main looper.
 */
package tv.bravarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.bravarel.app.ui.activity.MainActivity;
import tv.bravarel.app.ui.fragment.ChannelsFragment;

/**
 * App and MainActivity start from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsMainActivityWithToolbarDrawerHiddenBannerAndChannels() throws Exception {
        Sites.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Lets queued startup work finish before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("viks-db", App.getDB().getOpenHelper().getDatabaseName());
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals("Все каналы", activity.mBind.appBarMain.toolbar.getTitle());
        Menu drawer = activity.mBind.navView.getMenu();
        assertEquals(R.id.nav_channels, drawer.getItem(0).getItemId());
        assertEquals(R.id.nav_program, drawer.getItem(1).getItemId());
        assertEquals(R.id.nav_favorite, drawer.getItem(2).getItemId());
        assertEquals(R.id.nav_channels, activity.mBind.navView.getCheckedItem().getItemId());
        assertEquals(View.GONE, activity.mBind.appBarMain.adView.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ChannelsFragment);
        Sites.destroy(controller);
    }
}
