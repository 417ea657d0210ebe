/*
 * Plays one channel's live stream in an ExoPlayer view and shows its seven-day program schedule in
 * tabs. onCreateView builds the views once, reads the channel from the arguments, and asks
 * AppPresenter for channel info and favorite status. The answers come back as EventBus events on
 * the main thread, which fill in the channel, build the player and render the schedule. initPlayer
 * creates the media source once but builds a new player on every call, including on resume and
 * after recoverable errors; onPause releases the player. Fullscreen swaps window flags, hides the
 * action bar and bottom panel, and locks orientation; a back press leaves fullscreen first.
 */
package tv.bravarel.app.ui.fragment;

import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Strings;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.bravarel.app.App;
import tv.bravarel.app.AppPresenter;
import tv.bravarel.app.R;
import tv.bravarel.app.databinding.FragmentPlayerBinding;
import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.db.entity.Program;
import tv.bravarel.app.event.ChannelInfoEvent;
import tv.bravarel.app.event.ChannelInfoProgramEvent;
import tv.bravarel.app.event.ErrorChannelEvent;
import tv.bravarel.app.event.IsChannelInDBEvent;
import tv.bravarel.app.ui.activity.AbsActivity;
import tv.bravarel.app.ui.adapter.CustomPagerAdapter;
import tv.bravarel.app.util.Dog;
import tv.bravarel.app.util.OrientationUtil;
import tv.bravarel.app.util.Screen;

public class PlayerFragment extends Fragment {

  /**
   * Keys for the saved-state bundle, written in onSaveInstanceState and read in onCreateView.
   */
  private final String STATE_RESUME_WINDOW = "resumeWindow";
  private final String STATE_RESUME_POSITION = "resumePosition";
  private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
  private FragmentPlayerBinding mBind;
  private Channel mChannel;
  private Channel mDbChannel;
  /**
   * Restored from saved state and re-applied by initPlayer, so a rebuilt player reopens in
   * fullscreen.
   */
  private boolean mExoPlayerFullscreen = false;
  private FrameLayout mFullScreenButton;
  private ImageView mFullScreenIcon;
  /**
   * Recorded in onPause from the player being released and carried through the saved-state bundle.
   */
  private int mResumeWindow;
  private long mResumePosition;
  /**
   * Built once in initPlayer and prepared again on every new player instance.
   */
  private MediaSource mVideoSource;
  /**
   * Decides whether a newly built player starts at once. The play button sets it and the pause
   * button clears it.
   */
  private boolean mIsNeedPlayWhenReady = true;
  /**
   * Guards the one-time setup in initPlayer: control listeners and media source.
   */
  private boolean isInitPlayer;

  public PlayerFragment() {
    // Without this, onCreateOptionsMenu would never be called for the channel menu.
    setHasOptionsMenu(true);
  }

  /**
   * Undoes every step of openFullscreenDialog: icon, bottom panel, window flags, action bar,
   * rotation and orientation lock.
   */
  private void closeFullscreenDialog() {
    mExoPlayerFullscreen = false;
    mFullScreenIcon.setImageDrawable(
      ContextCompat.getDrawable(getActivity(), R.drawable.ic_fullscreen_expand));
    mBind.bottom.setVisibility(View.VISIBLE);
    // FULLSCREEN is cleared before FORCE_NOT_FULLSCREEN is added; openFullscreenDialog swaps the
    // same pair the other way round.
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    ((AbsActivity) getActivity()).getSupportActionBar().show();
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      mBind.rotateContainer.setAngle(0);
    }
    OrientationUtil.unlockOrientation(getActivity());
  }

  /**
   * The channel travels in the arguments under "extra_channel" and is read back in onCreateView,
   * so it outlives re-creation of the fragment.
   */
  public static PlayerFragment create(Channel channel) {
    final PlayerFragment playerFragment = new PlayerFragment();
    Bundle args = new Bundle();
    args.putParcelable("extra_channel", channel);
    playerFragment.setArguments(args);
    return playerFragment;
  }

  /**
   * A released player cannot be played again, so the play button rebuilds one through initPlayer.
   * The controls are switched by hand to show play instead of pause.
   */
  private void fullStopPlayer() {
    if (mBind.exoPlayer.getPlayer() != null) {
      mBind.exoPlayer.getPlayer().setPlayWhenReady(false);
      mBind.exoPlayer.getPlayer().release();
    }
    mBind.exoPlayer.findViewById(R.id.exo_play).setVisibility(View.VISIBLE);
    mBind.exoPlayer.findViewById(R.id.exo_pause).setVisibility(View.GONE);
  }

  private void getDataAsync() {
    AppPresenter.INSTANCE.getChannelInfo(mChannel);
  }

  private void initButtons() {
    // The play, pause and fullscreen buttons live inside the controller layout of the player view.
    final PlaybackControlView view = mBind.exoPlayer.findViewById(R.id.exo_controller);
    mFullScreenIcon = view.findViewById(R.id.exo_fullscreen_icon);
    mFullScreenButton = view.findViewById(R.id.exo_fullscreen_button);
    // Pause released the player, so play builds a fresh one instead of resuming.
    view.findViewById(R.id.exo_play).setOnClickListener(v -> {
      mIsNeedPlayWhenReady = true;
      initPlayer();
      view.findViewById(R.id.exo_play).setVisibility(View.GONE);
      view.findViewById(R.id.exo_pause).setVisibility(View.VISIBLE);
    });
    // Clearing the flag after the release means a later onResume builds a player that stays
    // paused.
    view.findViewById(R.id.exo_pause).setOnClickListener(v -> {
      fullStopPlayer();
      mIsNeedPlayWhenReady = false;
    });
    mFullScreenButton.setOnClickListener(v -> {
      if (!mExoPlayerFullscreen) {
        openFullscreenDialog();
      } else {
        closeFullscreenDialog();
      }
    });
  }

  /**
   * Needs mVideoSource to be set; initPlayer guarantees this. Any previous player is released
   * before a new instance with adaptive track selection replaces it in the view.
   */
  private void initExoPlayer() {
    if (mBind.exoPlayer.getPlayer() != null) {
      mBind.exoPlayer.getPlayer().release();
    }
    mBind.exoPlayer.setPlayer(ExoPlayerFactory.newSimpleInstance(
      new DefaultRenderersFactory(getActivity()),
      new DefaultTrackSelector(
        new AdaptiveTrackSelection.Factory(
          new DefaultBandwidthMeter())),
      new DefaultLoadControl()
    ));
    if (mResumeWindow != -1) {
    }
    mBind.exoPlayer.getPlayer().removeListener(playerListener);
    mBind.exoPlayer.getPlayer().addListener(playerListener);
    mBind.exoPlayer.getPlayer().prepare(mVideoSource);
    // After the user's pause, a rebuilt player (as on resume) stays paused until play is tapped.
    mBind.exoPlayer.getPlayer().setPlayWhenReady(mIsNeedPlayWhenReady);
  }

  /**
   * Does nothing while the stream URL is null or empty, as when onResume runs before
   * ChannelInfoEvent arrives. The first call with a URL wires the buttons and builds the source.
   * Every call builds a new player.
   */
  private void initPlayer() {
    if (!Strings.isNullOrEmpty(mChannel.video)) {
      if (!isInitPlayer) {
        isInitPlayer = true;
        initButtons();
        if (mChannel.video.contains("rtmp://")) {
          Dog.e("rtmp!!!!");
          RtmpDataSourceFactory rtmpDataSourceFactory =
            new RtmpDataSourceFactory();
          DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
          mVideoSource = new ExtractorMediaSource(Uri.parse(mChannel.video),
            rtmpDataSourceFactory, extractorsFactory, null, null);
        } else {
          // HLS over HTTP with the app's user agent and default timeouts. The final true allows
          // cross-protocol redirects, and 3 is the minimum retry count for loadable errors.
          mVideoSource = new HlsMediaSource(Uri.parse(mChannel.video),
            new DefaultDataSourceFactory(getActivity(), null,
              new DefaultHttpDataSourceFactory(
                Util.getUserAgent(getActivity(),
                  getActivity().getApplicationContext().getApplicationInfo().packageName), null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true)),
            3, null, null);
        }
      }
      initExoPlayer();
      // Re-applies fullscreen state that may have come from the saved bundle or from before the
      // rebuild.
      if (mExoPlayerFullscreen) {
        openFullscreenDialog();
      }
    }
  }

  private void openFullscreenDialog() {
    // In portrait the player container is turned by -90 degrees to look landscape without
    // rotating the activity, and the orientation is locked while fullscreen.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      mBind.rotateContainer.setAngle(-90);
    }
    mFullScreenIcon.setImageDrawable(
      ContextCompat.getDrawable(getActivity(), R.drawable.ic_fullscreen_skrink));
    mExoPlayerFullscreen = true;
    mBind.bottom.setVisibility(View.GONE);
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    ((AbsActivity) getActivity()).getSupportActionBar().hide();
    OrientationUtil.lockOrientation(getActivity());
  }

  /**
   * Fills the seven day pages from programDays, where index i is a day and matches the tab index.
   * Days beyond the list's size keep their old text. Nothing happens until both the stream URL and
   * the schedule are known.
   */
  private void updateTabProgram() {
    if (!Strings.isNullOrEmpty(mChannel.video) && mChannel.programDays != null) {
      for (int i = 0; i < 7; i++) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (mChannel.programDays.size() > i) {
          List<Program> program = mChannel.programDays.get(i);
          boolean isFoundCurrProg = false;
          for (int program_i = 0; program_i < program.size(); program_i++) {
            Program item = program.get(program_i);

            // On today's tab, an item is highlighted when the start of the item after it passes
            // isCurrentProgram. Only the first such item counts, and the last item can never
            // qualify because it has no successor. Example with [A, B, C], where only C's start
            // passes: A is grey, B is bold, C has normal styling.
            if (i == App.getCurrentDayOfWeek() &&
              (program_i + 1 < program.size())
              && !isFoundCurrProg
              && Program.isCurrentProgram(program.get(program_i + 1).start_at)) {
              isFoundCurrProg = true;

              final Spannable text = new SpannableString(
                Html.fromHtml("<strong>" + item.name + "</strong>"));
              final ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
              // The accent colour covers only the first five characters of the name.
              text.setSpan(colorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              // Hanging indent: the first line has no margin, and wrapped lines are indented by
              // 44dp.
              text.setSpan(new LeadingMarginSpan.Standard(Screen.dp(0.0F), Screen.dp(44.0F)), 0,
                text.length(), 0);
              builder.append(text);
              builder.append("\n");
            } else if (!isFoundCurrProg && i == App.getCurrentDayOfWeek()) {
              Spannable text = new SpannableString(item.name);
              text.setSpan(new ForegroundColorSpan(0xFFCCCCCC), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              text.setSpan(new LeadingMarginSpan.Standard(Screen.dp(0.0F), Screen.dp(44.0F)), 0,
                text.length(), 0);
              builder.append(text);
              builder.append("\n");
            } else {
              Spannable text = new SpannableString(item.name);
              text.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              text.setSpan(new LeadingMarginSpan.Standard(Screen.dp(0.0F), Screen.dp(44.0F)), 0,
                text.length(), 0);
              builder.append(text);
              builder.append("\n");
            }
          }
          ((TextView) mBind.viewpager.findViewWithTag("pos=" + i)).setText(builder);
          mBind.viewpager.findViewWithTag("pos=" + i).requestLayout();
        }
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
  }

  /**
   * Returns true when the press was used to leave fullscreen, and false to let the caller handle
   * it as usual.
   */
  public boolean onBackPressed() {
    if (mExoPlayerFullscreen) {
      closeFullscreenDialog();
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The instance survives configuration changes, so mBind, mChannel and the player stay put, and
    // onCreateView reuses the binding. EventBus registration is paired with unregistering in
    // onDestroy.
    setRetainInstance(true);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu appears only after ChannelInfoEvent has supplied a stream URL and invalidated the
    // menu. The favorite icon reflects whether mDbChannel is set.
    if (!Strings.isNullOrEmpty(mChannel.video)) {
      inflater.inflate(R.menu.menu_channel, menu);
      final MenuItem item = menu.findItem(R.id.action_favorite);
      if (mDbChannel != null) {
        item.setIcon(R.drawable.ic_in_favorite);
      } else {
        item.setIcon(R.drawable.ic_not_in_favorite);
      }
    }
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    // Setup and data requests run only on the first call. Later calls, after rotation on the
    // retained instance, return the same root.
    if (mBind == null) {
      mBind =
        DataBindingUtil.inflate(inflater, R.layout.fragment_player, container, false);
      mChannel = getArguments().getParcelable("extra_channel");
      if (savedInstanceState != null) {
        mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
        mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
        mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
      }
      mBind.tablayout.addTab(mBind.tablayout.newTab().setText(getText(R.string.title_days_1)));
      mBind.tablayout.addTab(mBind.tablayout.newTab().setText(getText(R.string.title_days_2)));
      mBind.tablayout.addTab(mBind.tablayout.newTab().setText(getText(R.string.title_days_3)));
      mBind.tablayout.addTab(mBind.tablayout.newTab().setText(getText(R.string.title_days_4)));
      mBind.tablayout.addTab(mBind.tablayout.newTab().setText(getText(R.string.title_days_5)));
      mBind.tablayout.addTab(mBind.tablayout.newTab().setText(getText(R.string.title_days_6)));
      mBind.tablayout.addTab(mBind.tablayout.newTab().setText(getText(R.string.title_days_7)));

      mBind.viewpager.setAdapter(new CustomPagerAdapter(getActivity()));
      // A limit of 7 keeps every day page alive so that updateTabProgram can find them by tag.
      mBind.viewpager.setOffscreenPageLimit(7);
      // Page swipes and tab taps each update the other, keeping tabs and pages in sync.
      mBind.viewpager.addOnPageChangeListener(
        new TabLayout.TabLayoutOnPageChangeListener(mBind.tablayout));
      mBind.tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
          mBind.viewpager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
      });
      OrientationUtil.unlockOrientation(getActivity());
      // App.getCurrentDayOfWeek is used as a tab index, the same index that updateTabProgram
      // compares against.
      mBind.tablayout.getTabAt(App.getCurrentDayOfWeek()).select();
      // The answers arrive as IsChannelInDBEvent and ChannelInfoEvent or ChannelInfoProgramEvent,
      // or as ErrorChannelEvent.
      AppPresenter.INSTANCE.isChannelInDbAsync(mChannel);
      getDataAsync();
    }
    // Runs on every call, so the player and schedule stack vertically in portrait and sit side by
    // side in landscape.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      mBind.root.setOrientation(LinearLayout.VERTICAL);
    } else {
      mBind.root.setOrientation(LinearLayout.HORIZONTAL);
    }
    return mBind.getRoot();
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Copies the fetched URL, description and number into mChannel and builds the player. If the URL
   * is still empty, a snackbar is shown instead.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ChannelInfoEvent event) {
    ((AbsActivity) getActivity()).supportInvalidateOptionsMenu();
    mChannel.video = event.channel.video;
    mChannel.desc = event.channel.desc;
    mChannel.chnum = event.channel.chnum;
    initPlayer();
    if (Strings.isNullOrEmpty(mChannel.video)) {
      ((AbsActivity) getActivity()).showSnackBar(mBind.getRoot(),
        getString(R.string.error_not_work));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ChannelInfoProgramEvent event) {
    // Stores the schedule and redraws it on the day pages.
    mChannel.programDays = event.program;
    updateTabProgram();
  }

  /**
   * Shows the error with an action that asks for the channel info again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ErrorChannelEvent event) {
    ((AbsActivity) getActivity()).processErrorWithAction(mBind.getRoot(), event,
      view -> getDataAsync());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(IsChannelInDBEvent event) {
    // A null channel means the channel is not a favorite. The menu is rebuilt so the icon matches.
    mDbChannel = event.channel;
    ((AbsActivity) getActivity()).supportInvalidateOptionsMenu();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        getActivity().onBackPressed();
        break;
      // Toggles the favorite, then queries again so IsChannelInDBEvent refreshes mDbChannel and
      // the icon.
      case R.id.action_favorite:
        if (mDbChannel != null) {
          AppPresenter.INSTANCE.deleteChannelAsync(mDbChannel);
        } else {
          AppPresenter.INSTANCE.setChannelAsync(mChannel);
        }
        AppPresenter.INSTANCE.isChannelInDbAsync(mChannel);
        AppPresenter.INSTANCE.initDbChannelAsync();
        break;
      case R.id.action_info:
        // Shows the channel title and the description taken from ChannelInfoEvent.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(mChannel.title);
        alertDialog.setMessage(mChannel.desc);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
          (dialogInterface, i) -> dialogInterface.dismiss());
        alertDialog.show();
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Position is captured before the release. The released player stays attached to the view
    // until onResume calls initPlayer, which replaces it.
    if (mBind.exoPlayer.getPlayer() != null) {
      mResumeWindow = mBind.exoPlayer.getPlayer()
        .getCurrentWindowIndex();
      // Clamped so a negative content position is never stored.
      mResumePosition = Math.max(0, mBind.exoPlayer.getPlayer()
        .getContentPosition());
      mBind.exoPlayer.getPlayer()
        .release();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    initPlayer();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
    outState.putLong(STATE_RESUME_POSITION, mResumePosition);
    outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
    super.onSaveInstanceState(outState);
  }

  /**
   * Every error stops the player first. Falling behind the live window, or an HTTP 404, rebuilds
   * the player and retries. Any other cause shows a playback error toast.
   */
  Player.DefaultEventListener playerListener = new Player.DefaultEventListener() {
    @Override
    public void onPlayerError(ExoPlaybackException error) {
      try {
        fullStopPlayer();
        if (error.getCause() instanceof BehindLiveWindowException) {
          initPlayer();
        } else if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException
          && ((HttpDataSource.InvalidResponseCodeException) error.getCause()).responseCode
            == 404) {
          initPlayer();
        } else {
          ((AbsActivity) getActivity()).showToast("Ошибка воспроизведения");
        }
      } catch (Throwable throwable) {
      }
    }
  };
}
