/*
 * Starts MainActivity under Robolectric against the local site from Sites, waits until the channel
 * list has at least one tile, then prints the toolbar title, each drawer item and each visible
 * tile's title. Apart from the wait not timing out and the casts succeeding, nothing is asserted.
 */
package tv.bravarel.app;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.bravarel.app.ui.activity.MainActivity;

/**
 * The README's start: App and MainActivity from the manifest, against the stand-in site, and
 * what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Sites.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.list);
        // The list fills from a background request, so the wait keeps idling the main looper until
        // children appear.
        Sites.waitFor(() -> list != null && list.getChildCount() > 0);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            System.out.println("Drawer: " + nav.getMenu().getItem(i).getTitle());
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View tile = list.getChildAt(i);
            System.out.println("Tile: " + ((TextView) tile.findViewById(R.id.title)).getText());
        }
    }
}
