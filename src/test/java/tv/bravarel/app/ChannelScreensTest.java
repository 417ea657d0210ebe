/*
 * Drives MainActivity under Robolectric and checks the channel screens end to end. The tests cover
 * loading from the site, category menus across rotation, search on each keystroke,
 * pull-to-refresh, the error snackbar with its repeat action, favourite toggling and its storage,
 * the favourites screen and the programme screen. Each test opens the activity through open(),
 * which waits until the list exists. Sites supplies the waiting helpers and lets a test read
 * stored channels by href.
 */
package tv.bravarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.bravarel.app.ui.activity.MainActivity;
import tv.bravarel.app.ui.activity.PlayerActivity;

/**
 * The channel screens, from MainActivity's start against the stand-in site.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;
    private Toolbar toolbar;

    @Before
    public void setUp() throws Exception {
        // Sites.start runs before each test because the loads depend on it; the error test calls
        // Sites.stop to make the first load fail.
        Sites.start();
    }

    @After
    public void tearDown() {
        // The controller is handed to Sites on teardown even when a test fails part way.
        Sites.destroy(controller);
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        toolbar = activity.findViewById(R.id.toolbar);
        // The list belongs to a fragment added after setup, so the test waits for it before
        // reading it.
        Sites.waitFor(() -> activity.findViewById(R.id.list) != null);
        list = activity.findViewById(R.id.list);
    }

    private String title(int position) {
        // The position is a child of the list, so it only counts tiles that are laid out on
        // screen.
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void allChannelsAreLoadedFromEveryPageWithoutTheBlockedOne() throws Exception {
        open();
        // Ten tiles with no "Интер" shows that every page is merged and the blocked channel is
        // left out, even from search.
        Sites.waitForItems(list, 10);
        assertEquals("Все каналы", toolbar.getTitle());
        assertEquals("Первый канал", title(0));
        assertEquals("Матч ТВ", title(3));
        assertTrue(AppPresenter.INSTANCE.searchChannelList("Интер").isEmpty());
    }

    @Test
    public void categoryMenuShowsThatCategoryAlsoAfterRotation() throws Exception {
        open();
        Sites.waitForItems(list, 10);
        // performIdentifierAction returns true when the item is handled. One tile is enough to
        // show that the category's list arrived.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.sport, 0));
        Sites.waitForItems(list, 1);
        CharSequence sport = toolbar.getTitle();
        assertEquals(toolbar.getMenu().findItem(R.id.sport).getTitle(), sport);
        // recreate rebuilds the activity the way a rotation does. The list found afterwards must
        // belong to the new activity, which proves the retained fragment rebuilt its views.
        controller.recreate();
        activity = controller.get();
        toolbar = activity.findViewById(R.id.toolbar);
        list = activity.findViewById(R.id.list);
        assertSame(activity, list.getContext());
        Sites.waitForItems(list, 1);
        assertEquals("Матч ТВ", title(0));
        assertEquals(sport, toolbar.getTitle());
        list.getChildAt(0).performClick();
        // A tile click opens PlayerActivity, checked by the intent the shadow recorded rather than
        // by starting it.
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.all, 0);
        // Choosing "all" after a category brings back the full ten tiles.
        Sites.waitForItems(list, 10);
    }

    @Test
    public void searchFiltersByTitleOnEachKeystroke() throws Exception {
        open();
        Sites.waitForItems(list, 10);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The second argument, false, means no submit, so filtering must happen on text change
        // alone: "росс" gives 2 tiles, and "россия 2" narrows them to 1.
        search.setQuery("росс", false);
        assertEquals(2, list.getAdapter().getItemCount());
        search.setQuery("россия 2", false);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReloadsFromTheSite() throws Exception {
        open();
        Sites.waitForItems(list, 10);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("спас", false);
        assertEquals(1, list.getAdapter().getItemCount());
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so the test reads the
        // private mListener field and calls it. Its result shows that a refresh reloads all ten
        // tiles even while a search is typed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(refresh.isRefreshing());
        Sites.waitForItems(list, 10);
        // Spinner on right after the call and off after the data arrives shows that the subscriber
        // clears it.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void loadErrorShowsSnackbarWhoseRepeatLoadsAgain() throws Exception {
        // With the site stopped, the first load fails and the activity must show the server-error
        // snackbar text.
        Sites.stop();
        open();
        Sites.waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("Не удалось получить данные с сервера",
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        Sites.start();
        // The snackbar's action repeats the load. Restarting the site first lets the repeat fill
        // the list.
        activity.findViewById(R.id.snackbar_action).performClick();
        Sites.waitForItems(list, 10);
    }

    @Test
    public void tileButtonAddsAndRemovesTheFavourite() throws Exception {
        open();
        Sites.waitForItems(list, 10);
        ImageView button = list.getChildAt(1).findViewById(R.id.btnFavorite);
        button.performClick();
        // The drawable changes at once on click, while storing happens in the background, which is
        // why the next line waits.
        assertEquals(R.drawable.ic_in_favorite, shadowOf(button.getDrawable()).getCreatedFromResId());
        Sites.waitFor(() -> Sites.stored("15-rossiya-1.html") != null);
        assertEquals("Россия 1", Sites.stored("15-rossiya-1.html").title);
        // Waiting for isChannelInDb makes sure the presenter's map knows the channel before the
        // second click, so that click removes the channel instead of adding it again.
        Sites.waitFor(() -> AppPresenter.INSTANCE.isChannelInDb(Sites.stored("15-rossiya-1.html")));
        button.performClick();
        assertEquals(R.drawable.ic_not_in_favorite, shadowOf(button.getDrawable()).getCreatedFromResId());
        Sites.waitFor(() -> Sites.stored("15-rossiya-1.html") == null);
    }

    @Test
    public void favouritesScreenShowsStoredChannelsAndDropsARemovedOne() throws Exception {
        open();
        Sites.waitForItems(list, 10);
        list.getChildAt(2).findViewById(R.id.btnFavorite).performClick();
        list.getChildAt(4).findViewById(R.id.btnFavorite).performClick();
        // The drawer handler is called directly to switch to the favourites screen, and the test
        // waits for its title.
        activity.onNavigationItemSelected(activity.mBind.navView.getMenu().findItem(R.id.nav_favorite));
        Sites.waitFor(() -> "Избранное".equals(String.valueOf(toolbar.getTitle())));
        list = activity.findViewById(R.id.list);
        // Two favourites were added, from tiles 2 and 4; the first stored tile shows "Россия 24".
        Sites.waitForItems(list, 2);
        assertEquals("Россия 24", title(0));
        list.getChildAt(0).findViewById(R.id.btnFavorite).performClick();
        // Removing a favourite on this screen drops its tile at once; deleting the stored row
        // finishes later.
        assertEquals(1, list.getAdapter().getItemCount());
        Sites.waitFor(() -> Sites.stored("21-rossiya-24.html") == null);
    }

    @Test
    public void programmeScreenShowsCurrentProgrammesAndSearches() throws Exception {
        open();
        // The programme screen is opened without waiting for the channel list first.
        activity.onNavigationItemSelected(activity.mBind.navView.getMenu().findItem(R.id.nav_program));
        Sites.waitFor(() -> "Программа передач".equals(String.valueOf(toolbar.getTitle())));
        list = activity.findViewById(R.id.list);
        Sites.waitForItems(list, 3);
        assertEquals("Первый канал", title(0));
        String desc = ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString();
        // Three description lines, each matched by the pattern: (?s) lets .+ span line breaks, and
        // the text must start with an HH:MM time followed by a space.
        assertEquals(3, desc.split("\n").length);
        assertTrue(desc, desc.matches("(?s)\\d\\d:\\d\\d .+"));
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("матч", false);
        // Search on this screen also filters on text change, using the programme list.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
