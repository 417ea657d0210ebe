/*
 * Main screen: a navigation drawer whose items replace the content fragment with the channels,
 * program or favorites screen, plus a banner ad. onCreate binds the layout, sets up the drawer and
 * shows the first menu item on a fresh start. The ad view stays hidden until an ad loads, and it
 * follows the activity's start, pause, resume and destroy calls. A text view in the drawer header
 * opens an email draft.
 */
package tv.bravarel.app.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import tv.bravarel.app.R;
import tv.bravarel.app.databinding.ActivityMainBinding;
import tv.bravarel.app.ui.fragment.ChannelsFragment;
import tv.bravarel.app.ui.fragment.FavoriteChannelsFragment;
import tv.bravarel.app.ui.fragment.ProgramChannelsFragment;

public class MainActivity extends AbsActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public ActivityMainBinding mBind;

    /**
     * The resolveActivity check avoids ActivityNotFoundException when no app can handle the
     * intent.
     */
    private void composeEmail(String[] addresses, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void initDrawer(Bundle savedInstanceState) {
        // The toggle links the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                mBind.drawerLayout,
                mBind.appBarMain.toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        mBind.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        mBind.navView.setNavigationItemSelectedListener(this);
        View headerView = mBind.navView.getHeaderView(0);
        headerView.findViewById(R.id.textView).setOnClickListener(
                view -> composeEmail(new String[]{"support@streamapp.example"}, getString(R.string.text_email_subject))
        );

        // On a restore the fragment manager brings back the previous fragment. The first item is
        // therefore shown only on a fresh start, and without delay.
        if (savedInstanceState == null) {
            onNavClick(mBind.navView.getMenu().getItem(0), false);
        }
    }

    /**
     * Clears the title and any snackbar, then swaps the fragment and marks the item checked. From
     * the drawer the swap waits 450 ms, after onNavigationItemSelected has started closing the
     * drawer. At startup it is posted with no delay. Unknown ids change nothing.
     */
    private void onNavClick(MenuItem item, boolean isAddDelay) {
        int id = item.getItemId();
        setTitle("");
        hideSnackBar();
        new Handler(getMainLooper()).postDelayed(() -> {
            if (id == R.id.nav_channels) {
                mBind.navView.setCheckedItem(R.id.nav_channels);
                showFragment(new ChannelsFragment());
            } else if (id == R.id.nav_program) {
                mBind.navView.setCheckedItem(R.id.nav_program);
                showFragment(new ProgramChannelsFragment());
            } else if (id == R.id.nav_favorite) {
                mBind.navView.setCheckedItem(R.id.nav_favorite);
                showFragment(new FavoriteChannelsFragment());
            }
        }, isAddDelay ? 450 : 0);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it leaves the activity.
        if (mBind.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mBind.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBind = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(mBind.appBarMain.toolbar);
        initDrawer(savedInstanceState);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // The ad view stays hidden until onAdLoaded makes it visible, and a failed load hides it
        // again.
        mBind.appBarMain.adView.setVisibility(View.GONE);
        mBind.appBarMain.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mBind.appBarMain.adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                mBind.appBarMain.adView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view's resources.
        mBind.appBarMain.adView.destroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        onNavClick(item, true);
        mBind.drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBind.appBarMain.adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBind.appBarMain.adView.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh ad request is built and loaded on every start. The device id marks requests from
        // that device as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("49D6753C269B487961EC9F69B783F7C7")
                .build();
        mBind.appBarMain.adView.loadAd(adRequest);
    }
}
