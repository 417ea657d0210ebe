/*
 * Checks services that MainActivity and App offer: the drawer header's mail intent, locale choice,
 * the progress dialog, toolbar titles, error messages as a toast or snackbar, fragment switching,
 * and App's share, location, path and main-thread helpers. setUp starts the local site and stores
 * en as the chosen language before the activity is built, so the locale applies at creation, then
 * idles the main looper. tearDown ends the screen through Sites.destroy.
 */
package tv.bravarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.bravarel.app.event.ErrorChannelListEvent;
import tv.bravarel.app.event.ErrorEvent;
import tv.bravarel.app.ui.activity.MainActivity;
import tv.bravarel.app.ui.fragment.FavoriteChannelsFragment;

/**
 * The drawer's e-mail, the base screen services and the helpers the code offers.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenServicesTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Sites.start();
        // commit writes synchronously, so the choice is in place before setup reads it.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit()
                .putString("Localizer.Selected.Language", "en").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the messages queued during startup so the checks see a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Sites.destroy(controller);
    }

    @Test
    public void drawerHeaderMailsSupportOnlyWhenAnAppHandlesMailto() {
        View header = activity.mBind.navView.getHeaderView(0).findViewById(R.id.textView);
        header.performClick();
        // With no app handling mailto, the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName mail = new ComponentName("mail.example", "mail.example.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // Once an activity with an ACTION_SENDTO filter for mailto is registered, the same click
        // starts a mail intent carrying the support address and subject.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        header.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("mailto:"), intent.getData());
        assertEquals("support@streamapp.example", intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Отзыв о приложении", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void baseServicesLocalizeShowProgressToolbarErrorsAndFragments() {
        // The stored en choice sets the configuration's first locale.
        assertEquals("en", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // startProgress shows a dialog containing progressBar; stopProgress dismisses that same
        // dialog.
        activity.startProgress();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(progress.findViewById(R.id.progressBar) != null);
        activity.stopProgress();
        assertFalse(progress.isShowing());

        // One variant sets the toolbar title from a string resource, the other from a plain
        // string.
        activity.initToolbar(false, activity.mBind.getRoot(), R.string.title_favorite);
        assertEquals("Избранное", activity.mBind.appBarMain.toolbar.getTitle());
        activity.initToolbarWithStr(true, activity.mBind.getRoot(), "Каналы");
        assertEquals("Каналы", activity.mBind.appBarMain.toolbar.getTitle());

        // processError picks the message by event: a failed channel list and a 500 error each show
        // their own toast.
        activity.processError(new ErrorChannelListEvent());
        assertEquals("Не удалось получить данные с сервера", ShadowToast.getTextOfLatestToast());
        activity.processError(new ErrorEvent(500, "Internal"));
        assertEquals("Ошибка сервера, попробуйте позже", ShadowToast.getTextOfLatestToast());
        // With no active network, the same failed-list event shows the no-connection text instead,
        // as a snackbar on the given view once the looper runs.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.processError(activity.mBind.getRoot(), new ErrorChannelListEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Нет подключения к интернету",
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());

        // The new fragment is in content_frame only after the main looper has run.
        activity.showFragment(new FavoriteChannelsFragment(), "FAVORITES");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoriteChannelsFragment);
    }

    @Test
    public void helpersShareLocateResolvePathsAndPostToTheMainThread() {
        // inviteUser starts a chooser that wraps an ACTION_SEND intent carrying the given text and
        // subject.
        App.inviteUser(activity, "Смотри", "Приглашение");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Смотри", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Приглашение", share.getStringExtra(Intent.EXTRA_SUBJECT));

        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, location counts as disabled; turning the network provider on
        // alone is enough to count as enabled.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(App.isLocationEnabled(activity));
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(App.isLocationEnabled(activity));

        // A file URI resolves to its path.
        assertEquals("/sdcard/a.png", App.getRealPathFromURI(Uri.parse("file:///sdcard/a.png")));

        boolean[] ran = new boolean[1];
        // runOnUIThread posts the task instead of running it inline, so the flag changes only when
        // the main looper is idled.
        App.runOnUIThread(() -> ran[0] = true);
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }
}
