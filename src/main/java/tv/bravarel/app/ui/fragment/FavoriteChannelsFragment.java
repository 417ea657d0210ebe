/*
 * Shows the favourite channels as a grid. A load asks the presenter to refresh its stored-channel
 * map and then the favourite list; the answer comes back as a ChannelDbListEvent, which the
 * subscriber uses to stop the spinner and replace the adapter's contents. The fragment is retained
 * and registers with the event bus for its whole life, so an answer that arrives during a rotation
 * still lands in the kept binding.
 */
package tv.bravarel.app.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.bravarel.app.AppPresenter;
import tv.bravarel.app.R;
import tv.bravarel.app.databinding.FragmentChannelsBinding;
import tv.bravarel.app.event.ChannelDbListEvent;
import tv.bravarel.app.ui.adapter.ChannelsAdapter;

/**
 * Grid of the channels stored in the database, with pull-to-refresh. Removing a channel from
 * the favourites drops its tile.
 */
public class FavoriteChannelsFragment extends Fragment {
    /**
     * The binding outlives the activity because the instance is retained; onCreateView compares
     * its context with the current activity.
     */
    private FragmentChannelsBinding mBind;
    private ChannelsAdapter mChannelsAdapter;

    private void getChannelsAsync() {
        mBind.refresh.setRefreshing(true);
        // The favourites map is reloaded first, so each tile's button knows it is stored.
        AppPresenter.INSTANCE.initDbChannelAsync();
        AppPresenter.INSTANCE.getFavoriteChannelList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment skips onCreate and onDestroy on rotation, so the bus registration
        // and the binding survive the change.
        setRetainInstance(true);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views built for a destroyed activity are built again, and the list is loaded again.
        if (mBind == null || mBind.getRoot().getContext() != getActivity()) {
            mBind = DataBindingUtil.inflate(inflater, R.layout.fragment_channels, container, false);
            mBind.list.setAdapter(mChannelsAdapter = new ChannelsAdapter(getActivity(), true));
            // Pull-to-refresh repeats the whole load, including the spinner.
            mBind.refresh.setOnRefreshListener(this::getChannelsAsync);
            getChannelsAsync();
        } else {
            // When the same views are shown again, item views in the recycled pool are dropped
            // before a new layout manager is attached.
            mBind.list.getRecycledViewPool().clear();
        }
        // getRowCount supplies the number of grid columns. The title is set again on every call,
        // because the action bar belongs to the current activity.
        mBind.list.setLayoutManager(new GridLayoutManager(getActivity(), ChannelsAdapter.getRowCount()));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_favorite);
        return mBind.getRoot();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate; after onDestroy no event
        // reaches the released binding.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelDbListEvent event) {
        mBind.refresh.setRefreshing(false);
        // The list is cleared before the update, so the grid shows exactly the channels in the
        // event, with no leftovers from an earlier load.
        mChannelsAdapter.cleanList();
        mChannelsAdapter.updateChannels(event.channels);
    }
}
