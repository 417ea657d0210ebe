/*
 * Holds the player screen's views: the root as a LinearLayout, a rotating container, the ExoPlayer
 * view, and a bottom area with the tab strip and the day pager.
 */
package tv.bravarel.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import tv.bravarel.app.R;

/**
 * Views of layout/fragment_player.
 */
public class FragmentPlayerBinding extends ViewDataBinding {
  public final LinearLayout root;
  public final RotateLayout rotateContainer;
  public final SimpleExoPlayerView exoPlayer;
  public final LinearLayout bottom;
  public final TabLayout tablayout;
  public final ViewPager viewpager;

  public FragmentPlayerBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Inside the constructor, root names the parameter, so the later lookups search the view
    // passed in; only this assignment stores the cast.
    this.root = (LinearLayout) root;
    this.rotateContainer = root.findViewById(R.id.rotateContainer);
    this.exoPlayer = root.findViewById(R.id.exoPlayer);
    this.bottom = root.findViewById(R.id.bottom);
    // The tab strip and the pager sit side by side here; CustomPagerAdapter supplies the pager's
    // seven day pages.
    this.tablayout = root.findViewById(R.id.tablayout);
    this.viewpager = root.findViewById(R.id.viewpager);
  }
}
