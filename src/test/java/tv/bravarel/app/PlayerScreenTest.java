/*
 * Drives PlayerActivity against the local site, which setUp starts before each test, and checks
 * stream source choice, error snackbars, player controls, fullscreen, favourites and info. Each
 * test first calls an open overload, which sets controller, activity and playerView for the other
 * helpers to read. The helpers reach the fragment tagged PLAYER for its private source and its
 * menu. tearDown ends the screen through Sites.destroy so that pending main-looper messages run.
 */
package tv.bravarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.db.entity.Program;
import tv.bravarel.app.ui.activity.MainActivity;
import tv.bravarel.app.ui.activity.PlayerActivity;

/**
 * The player screen against the stand-in site.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    private SimpleExoPlayerView playerView;

    @Before
    public void setUp() throws Exception {
        Sites.start();
    }

    @After
    public void tearDown() {
        Sites.destroy(controller);
    }

    private void open(Intent intent) throws Exception {
        // setup runs create, start and resume, so the fragment's views exist when exoPlayer is
        // looked up.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        activity = controller.get();
        playerView = activity.findViewById(R.id.exoPlayer);
    }

    /**
     * The href decides which channel page the site answers with, and the title becomes the
     * Channel's title.
     */
    private void open(String href, String title) throws Exception {
        open(new Intent(App.getContext(), PlayerActivity.class)
                .putExtra(PlayerActivity.EXTRA_CHANNEL, new Channel("", title, href, 1)));
    }

    private void waitForPlayer() throws Exception {
        // Ready needs a player that has buffered enough to play. playWhenReady must then already
        // be true, so playback starts without a click.
        Sites.waitFor(() -> playerView.getPlayer() != null
                && playerView.getPlayer().getPlaybackState() == Player.STATE_READY);
        assertTrue(playerView.getPlayer().getPlayWhenReady());
    }

    private Object videoSource() throws Exception {
        // The field is private, so it is read by reflection; the tests cast it to tell which
        // source type the stream URL produced.
        Field field = fragment().getClass().getDeclaredField("mVideoSource");
        field.setAccessible(true);
        return field.get(fragment());
    }

    private Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentByTag("PLAYER");
    }

    /** The options menu as the fragment builds it now. */
    private Menu menu() {
        // A PopupMenu supplies an empty Menu to inflate into, so the result shows the fragment's
        // state at the moment of the call.
        Menu menu = new PopupMenu(activity, playerView).getMenu();
        fragment().onCreateOptionsMenu(menu, activity.getMenuInflater());
        return menu;
    }

    private String snackbarText() throws Exception {
        // The snackbar view exists only after the request's error has come back.
        Sites.waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void tileOpensPlayerWithStreamWeekAndOneWatchingEvent() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.list);
        // Waits for an adapter count of exactly 10 and at least one laid-out child before clicking
        // the first tile.
        Sites.waitForItems(list, 10);
        list.getChildAt(0).performClick();
        // The click only records the intent on the shadow; the player screen is built here from
        // that intent.
        open(shadowOf(main.get()).getNextStartedActivity());
        Sites.destroy(main);

        assertEquals("Первый канал", activity.getTitle());
        waitForPlayer();
        // The m3u8 stream is played through an HLS source.
        assertEquals("https://cdn.tv-api.example/perviy/index.m3u8", ((HlsMediaSource) videoSource()).uri.toString());
        assertTrue(menu().findItem(R.id.action_favorite).isVisible());
        int today = App.getCurrentDayOfWeek();
        // The week tabs open on today's index.
        assertEquals(today, ((TabLayout) activity.findViewById(R.id.tablayout)).getSelectedTabPosition());
        // Each day's TextView is tagged pos=N. Text on tab 6 means the whole week has been bound.
        Sites.waitFor(() -> ((TextView) activity.findViewById(R.id.viewpager).findViewWithTag("pos=6")).length() > 0);
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.viewpager).findViewWithTag("pos=" + today)).getText();
        // The programme on now is bold, unless today's last programme has already started.
        List<String> starts = new java.util.ArrayList<>();
        // Each line begins with an HH:mm start time, so its first five characters are that time.
        for (String line : text.toString().split("\n")) starts.add(line.substring(0, 5));
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        // When the day's last start is still ahead, exactly one line is bold; when it has passed,
        // none is.
        assertEquals(Program.isCurrentProgram(starts.get(starts.size() - 1)), bold.length == 1);
        if (bold.length == 1) {
            assertEquals(Typeface.BOLD, bold[0].getStyle());
            // The line after the bold one has not started yet.
            int next = text.toString().indexOf('\n', text.getSpanStart(bold[0])) + 1;
            assertTrue(Program.isCurrentProgram(text.toString().substring(next, next + 5)));
        }
        // One log entry under this tag carries the watching word, and after recreate there is
        // still only one, so a configuration change logs no second event.
        assertEquals(1, ShadowLog.getLogsForTag("GAv4").size());
        assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("Смотрит"));
        controller.recreate();
        assertEquals(1, ShadowLog.getLogsForTag("GAv4").size());
    }

    @Test
    public void rtmpStreamGetsAnRtmpSource() throws Exception {
        open("/40-match-tv.html", "Матч ТВ");
        waitForPlayer();
        // An rtmp URL gets an ExtractorMediaSource rather than an HLS source.
        assertEquals("rtmp://live.tv-api.example/match/stream", ((ExtractorMediaSource) videoSource()).uri.toString());
    }

    @Test
    public void channelWithoutStreamShowsNotWorkingAndNoMenu() throws Exception {
        open("/58-muz-tv.html", "Муз-ТВ");
        assertEquals("Канал не работает", snackbarText());
        assertEquals(0, menu().size());
        assertEquals(null, playerView.getPlayer());
    }

    @Test
    public void failedRequestShowsRepeatWhichAsksAgain() throws Exception {
        // With the site down the request fails; the site is back up before the snackbar action is
        // clicked, and that click requests again and then plays.
        Sites.stop();
        open("/12-perviy.html", "Первый канал");
        assertEquals("Не удалось получить данные с сервера", snackbarText());
        Sites.start();
        activity.findViewById(R.id.snackbar_action).performClick();
        waitForPlayer();
    }

    @Test
    public void controlsPauseReleasePlayRebuildAndFullscreenTurnsAndLocks() throws Exception {
        open("/12-perviy.html", "Первый канал");
        waitForPlayer();
        SimpleExoPlayer first = playerView.getPlayer();
        playerView.findViewById(R.id.exo_pause).performClick();
        // Pause releases the player to idle and shows the play button.
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        assertEquals(View.VISIBLE, playerView.findViewById(R.id.exo_play).getVisibility());
        // After a stop and restart playWhenReady stays false, so a paused stream stays paused.
        controller.pause().stop().start().resume();
        assertFalse(playerView.getPlayer().getPlayWhenReady());
        // Play builds a new player instead of reusing the released one.
        playerView.findViewById(R.id.exo_play).performClick();
        assertNotSame(first, playerView.getPlayer());
        waitForPlayer();
        assertEquals(View.GONE, playerView.findViewById(R.id.exo_play).getVisibility());

        RotateLayout container = activity.findViewById(R.id.rotateContainer);
        View fullscreen = playerView.findViewById(R.id.exo_fullscreen_button);
        // Fullscreen turns the container 270 degrees while keeping portrait orientation, and hides
        // the bottom view, the action bar and the status bar.
        fullscreen.performClick();
        assertEquals(270, container.getAngle());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom).getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The second click turns the container back to 0. The third enters fullscreen again so
        // that back can be tested.
        fullscreen.performClick();
        assertEquals(0, container.getAngle());
        fullscreen.performClick();
        // In fullscreen, back leaves fullscreen and sets USER orientation without finishing. Only
        // the next back finishes the activity.
        activity.onBackPressed();
        Sites.waitFor(() -> activity.getSupportActionBar().isShowing());
        assertEquals(0, container.getAngle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuTogglesFavouriteAndShowsInfo() throws Exception {
        open("/12-perviy.html", "Первый канал");
        waitForPlayer();
        // The icon's resource id shows the favourite state. After a click the channel is stored
        // under its href without the leading slash.
        assertEquals(R.drawable.ic_not_in_favorite, shadowOf(menu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId());
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        Sites.waitFor(() -> Sites.stored("12-perviy.html") != null);
        Sites.waitFor(() -> shadowOf(menu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId() == R.drawable.ic_in_favorite);
        // A second click removes the channel from storage again.
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        Sites.waitFor(() -> shadowOf(menu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId() == R.drawable.ic_not_in_favorite);
        assertEquals(null, Sites.stored("12-perviy.html"));

        shadowOf(activity).clickMenuItem(R.id.action_info);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Первый канал", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
