/*
 * Holds the channel list layout: the root is the pull-to-refresh container and the list is found
 * inside it by id. The channel fragments share this binding.
 */
package tv.bravarel.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import tv.bravarel.app.R;

/**
 * Views of layout/fragment_channels.
 */
public class FragmentChannelsBinding extends ViewDataBinding {
  public final SwipeRefreshLayout refresh;
  public final RecyclerView list;

  public FragmentChannelsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The list screens call setRefreshing on this root.
    this.refresh = (SwipeRefreshLayout) root;
    this.list = root.findViewById(R.id.list);
  }
}
