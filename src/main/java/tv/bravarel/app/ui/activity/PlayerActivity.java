/*
 * Playback screen for one Channel passed in EXTRA_CHANNEL. It sets the title and a black
 * background, and hosts a PlayerFragment under the tag "PLAYER". On a fresh start it sends an
 * analytics event labelled with the channel title and creates the fragment. After recreation it
 * finds the existing fragment by tag instead.
 */
package tv.bravarel.app.ui.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import tv.bravarel.app.App;
import tv.bravarel.app.R;
import tv.bravarel.app.databinding.ActivityPlayerBinding;
import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.ui.fragment.PlayerFragment;

public class PlayerActivity extends AbsActivity {

    public static final String EXTRA_CHANNEL = "extra_channel";

    private ActivityPlayerBinding mBind;

    private Channel mChannel;
    private PlayerFragment playerFragment;

    private Tracker mTracker;

    @Override
    public void onBackPressed() {
        // The fragment handles back first. Only when it returns false does the default back
        // handling run.
        if (playerFragment != null && !playerFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBind = DataBindingUtil.setContentView(this, R.layout.activity_player);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mChannel = getIntent().getParcelableExtra(EXTRA_CHANNEL);
        setTitle(mChannel.title);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        // The tracker comes from the App object's getDefaultTracker.
        if (mTracker == null) {
            App application = (App) getApplication();
            mTracker = application.getDefaultTracker();
        }

        // Checking savedInstanceState keeps a rotation from logging a second event or adding a
        // second fragment.
        if (savedInstanceState == null) {
            mTracker.send(
                    new HitBuilders.EventBuilder()
                            .setCategory("Канал")
                            .setAction("Смотрит")
                            .setLabel(mChannel.title)
                            .build()
            );
            playerFragment = PlayerFragment.create(mChannel);
            showFragment(playerFragment, "PLAYER");
        } else {
            playerFragment = (PlayerFragment)
                    getSupportFragmentManager().findFragmentByTag("PLAYER");
        }
    }

}
