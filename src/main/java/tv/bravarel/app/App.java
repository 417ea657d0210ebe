/*
 * Sets up process-wide services when the app starts and exposes them through static accessors:
 * crash reporting, a main-thread Handler, a Room database and the Fresco image pipeline. The
 * constructor stores the instance, so getContext works as soon as the process creates the
 * Application. getDB and runOnUIThread rely on fields set only in onCreate, so calling them
 * earlier finds null. attachBaseContext applies the locale from Localizer before onCreate runs.
 * The other statics are small helpers: a weekday index, a content-URI path lookup, a location
 * check and a share chooser.
 */
package tv.bravarel.app;

import android.app.Activity;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;

import tv.bravarel.app.db.local.AppDatabase;
import tv.bravarel.app.util.Localizer;

public class App extends MultiDexApplication {

    public static final String API_ENDPOINT_URL = "http://tv-api.example";
    public static final String API_SPACE_URL = "http://schedule-api.example";

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it. It is volatile so that other threads see the value written in onCreate.
     */
    private static volatile Handler globalHandler;
    private Tracker mTracker;
    /**
     * Set in the constructor rather than in onCreate, so getContext is already usable while the
     * framework attaches the base context.
     */
    private static App instance;
    private static AppDatabase db;

    public App() {
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the code shifts this to a
     * Monday-first index 0..6. For example, Wednesday is 4, which gives 2, and Sunday is 1, which
     * gives -1 and wraps to 6.
     */
    public static final int getCurrentDayOfWeek(){
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        day -= 2;// Monday is 0
        if(day < 0){// Sunday is 6
            day = 6;
        }
        return day;
    }

    public static AppDatabase getDB() {
        return db;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so wrapping the base context here makes resources resolve in the
        // chosen language for the whole application.
        super.attachBaseContext(Localizer.onAttach(base, Localizer.getLanguage(base)));
    }

    /**
     * The tracker is built lazily, and the method is synchronized so that concurrent first callers
     * still share one instance. Its auto activity tracking and advertising-ID collection are
     * switched on only at creation.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
            mTracker.enableAutoActivityTracking(true);
            mTracker.enableAdvertisingIdCollection(true);
        }
        return mTracker;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Crash reporting is set up first, with the core explicitly enabled, so that failures in
        // the setup steps below are also reported.
        Fabric.with(this,
                new Crashlytics
                        .Builder()
                        .core(
                                new CrashlyticsCore
                                        .Builder()
                                        .disabled(false)
                                        .build()
                        )
                        .build()
        );

        globalHandler = new Handler( getMainLooper() );
        // Room rejects queries on the main thread by default, so DAO calls have to run on a
        // background thread, as AppPresenter does with its executor.
        db = Room.databaseBuilder( getApplicationContext(), AppDatabase.class, "viks-db" ).build();

        // The disk cache shrinks in tiers as free disk space falls: 20971520, then 10485760, then
        // 5242880 bytes (20, 10 and 5 MiB).
        final DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder( instance )
                .setMaxCacheSize( 20971520L )
                .setMaxCacheSizeOnLowDiskSpace( 10485760L )
                .setMaxCacheSizeOnVeryLowDiskSpace( 5242880L )
                .build();

        // The main and small-image caches share one config. Downsampling lets large images decode
        // at a reduced size.
        final ImagePipelineConfig config = ImagePipelineConfig.newBuilder( this )
                .setDownsampleEnabled( true )
                .setMainDiskCacheConfig( diskCacheConfig )
                .setSmallImageDiskCacheConfig( diskCacheConfig )
                .build();

        // Fresco must be initialized before any Fresco view is inflated, and doing it in onCreate
        // puts it ahead of every Activity.
        Fresco.initialize( this, config );
    }

    public static String getRealPathFromURI( Uri contentUri ) {
        String result;
        if( contentUri.toString().toLowerCase().startsWith( "content://" ) ){
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContext().getContentResolver().query( contentUri, proj, null, null, null );
            if (cursor == null) {
                result = "";
            }
            else {
                try {
                    int column_index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
                    cursor.moveToFirst();
                    result = cursor.getString( column_index );
                }
                finally {
                    cursor.close();
                }
            }
        }
        else result = contentUri.getPath();
        return result;
    }

    public static void runOnUIThread( Runnable r ){
        runOnUIThread( r, 0 );
    }

    public static void runOnUIThread(Runnable r, long delay ){
        // A delay of 0 queues the runnable right away; any other value is in milliseconds. Both
        // paths need onCreate to have set globalHandler.
        if( delay == 0 ) globalHandler.post( r );
        else globalHandler.postDelayed( r, delay );
    }

    /**
     * Returns true if either the GPS or the network provider is on. An exception from either check
     * counts as that provider being off, so a missing provider cannot abort the call.
     */
    public static boolean isLocationEnabled( Context context ) {
        LocationManager lm = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled( LocationManager.GPS_PROVIDER );
        } catch(Exception ex) {}

        try {
            network_enabled = lm.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
        } catch(Exception ex) {}

        return gps_enabled || network_enabled;
    }

    /**
     * Opens a chooser titled "Invite user" for a plain-text share carrying adTitle as the subject
     * and text as the body. On Lollipop and later, FLAG_ACTIVITY_NEW_DOCUMENT also opens the
     * chosen target as its own document in recents.
     */
    public static void inviteUser( Activity activity, String text, String adTitle ) {
        Intent i = new Intent( Intent.ACTION_SEND );
        i.setType( "text/plain" );

        int flags = Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        i.addFlags( flags );
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            i.addFlags( Intent.FLAG_ACTIVITY_NEW_DOCUMENT );
        }

        i.putExtra( Intent.EXTRA_SUBJECT, adTitle );
        i.putExtra( Intent.EXTRA_TEXT, text );
        activity.startActivity( Intent.createChooser( i, "Invite user" ) );
    }

}
