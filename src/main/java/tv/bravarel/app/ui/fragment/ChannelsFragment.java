/*
 * Shows the channel grid with a search box and a category and country menu. Loads go through
 * AppPresenter, and their results come back as EventBus events on the main thread:
 * ChannelListEvent replaces the adapter contents, and ErrorChannelListEvent shows an error with a
 * retry action. getChannelsAsync starts each load and picks the category call whenever category is
 * set, and a menu choice sets title and category before reloading. Search filters synchronously
 * through searchChannelList and replaces the grid contents in the same way.
 */
package tv.bravarel.app.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.bravarel.app.AppPresenter;
import tv.bravarel.app.R;
import tv.bravarel.app.databinding.FragmentChannelsBinding;
import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.event.ChannelListEvent;
import tv.bravarel.app.event.ErrorChannelListEvent;
import tv.bravarel.app.ui.activity.AbsActivity;
import tv.bravarel.app.ui.adapter.ChannelsAdapter;
import tv.bravarel.app.util.Keyboard;

public class ChannelsFragment extends Fragment implements SearchView.OnQueryTextListener {
    private String title;
    private FragmentChannelsBinding mBind;
    private ChannelsAdapter mChannelsAdapter;
    private String category;

    public ChannelsFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * Turns on the spinner and hides any snackbar before the request; each of the two event
     * handlers turns the spinner off again. The host must be an AbsActivity.
     */
    private void getChannelsAsync(boolean isPullRefresh) {
        mBind.refresh.setRefreshing(true);
        ((AbsActivity) getActivity()).hideSnackBar();
        if (category == null) {
            AppPresenter.INSTANCE.getChannelList(isPullRefresh);
        } else {
            AppPresenter.INSTANCE.getChannelListByCategory(isPullRefresh, category);
        }
    }

    private void searchChannel(String query) {
        List<Channel> channels = AppPresenter.INSTANCE.searchChannelList(query);
        // Clearing first makes updateChannels take its full refresh path, so the grid shows only
        // the search result.
        mChannelsAdapter.cleanList();
        mChannelsAdapter.updateChannels(channels);
    }

    /**
     * Needs an AppCompatActivity host with a support action bar, or the cast or
     * getSupportActionBar fails.
     */
    private void updateTitle() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, so onCreate and onDestroy run once across configuration
        // changes. The EventBus registration, category and title survive rotation.
        setRetainInstance(true);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_channels, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Routes every query change and submit to this fragment's listener methods.
        searchView.setOnQueryTextListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The instance is retained, but the binding and adapter are built again for each new
        // activity, so no view keeps a destroyed one. A view created again for the same activity
        // rebuilds just the layout manager for the new column count.
        if (mBind == null || mBind.getRoot().getContext() != getActivity()) {
            mBind = DataBindingUtil.inflate(inflater, R.layout.fragment_channels, container, false);

            // The span count comes from the same getRowCount that ChannelsAdapter holders use for
            // their fixed width, so the cards fill the row.
            mBind.list.setLayoutManager(new GridLayoutManager(getActivity(), ChannelsAdapter.getRowCount()));
            // false keeps a card in this list when its favorite is removed.
            mBind.list.setAdapter(mChannelsAdapter = new ChannelsAdapter(getActivity(), false));
            mBind.list.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Any drag or fling hides the soft keyboard; only the idle state is ignored.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        Keyboard.hideSoftKeyboard(getActivity());
                    }
                }
            });
            mChannelsAdapter.cleanList();
            mBind.refresh.setEnabled(true);
            mBind.refresh.setOnRefreshListener(() -> getChannelsAsync(true));
            // First load happens here. Later loads come from pull-to-refresh, menu choices or the
            // error retry action. After rotation the grid is refilled from the presenter's list.
            if (title == null) {
                getChannelsAsync(true);
                // A null title marks the first view creation; it is set here so later creations
                // take the refill branch.
                title = getString(R.string.title_all_channels);
            } else {
                searchChannel("");
            }
        } else {
            mBind.list.setLayoutManager(new GridLayoutManager(getActivity(), ChannelsAdapter.getRowCount()));
            // Holders fixed their width for the old column count when built, so the pool is
            // cleared to keep them from being reused.
            mBind.list.getRecycledViewPool().clear();
        }

        // Runs on every view creation, since a new activity brings a new action bar.
        updateTitle();

        return mBind.getRoot();
    }

    @Override
    public void onDestroy() {
        // Matches the single register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelListEvent event) {
        mBind.refresh.setRefreshing(false);
        // Each load replaces the grid contents instead of adding to them.
        mChannelsAdapter.cleanList();
        mChannelsAdapter.updateChannels(event.channels);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ErrorChannelListEvent event) {
        mBind.refresh.setRefreshing(false);
        ((AbsActivity) getActivity()).processErrorWithAction(mBind.getRoot(), event, v -> {
            // Retry starts the same load with the current category and pull-refresh set.
            getChannelsAsync(true);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search item is recognised by comparing its title, ignoring case, with the platform
        // search_go string, and it is left to the default handling.
        boolean isSearch = item.getTitle().toString().equalsIgnoreCase(getString(android.R.string.search_go));
        if (isSearch) {
            return super.onOptionsItemSelected(item);
        } else {
            // Any other item's title becomes the action bar title, and its id picks the category;
            // an id with no case keeps the previous category but still reloads.
            title = item.getTitle().toString();
            updateTitle();
            switch (id) {
                case R.id.all:
                    category = null;
                    break;
                case R.id.entertainment:
                    category = Channel.CATEGORY_ENTERTAINMENT;
                    break;
                case R.id.children:
                    category = Channel.CATEGORY_CHILDREN;
                    break;
                case R.id.sport:
                    category = Channel.CATEGORY_SPORT;
                    break;
                case R.id.kino:
                    category = Channel.CATEGORY_CINEMA;
                    break;
                case R.id.music:
                    category = Channel.CATEGORY_MUSIC;
                    break;
                case R.id.news:
                    category = Channel.CATEGORY_NEWS;
                    break;
                case R.id.education:
                    category = Channel.CATEGORY_EDUCATION;
                    break;
                case R.id.religion:
                    category = Channel.CATEGORY_RELIGION;
                    break;
                case R.id.ukraine:
                    // Country constants share the category field, so they go to
                    // getChannelListByCategory the same way as genres.
                    category = Channel.COUNTRY_UKRAINE;
                    break;
                case R.id.belarus:
                    category = Channel.COUNTRY_BELARUS;
                    break;
                case R.id.england:
                    category = Channel.COUNTRY_ENGLAND;
                    break;
                case R.id.russia:
                    category = Channel.COUNTRY_RUSSIA;
                    break;
            }
            getChannelsAsync(true);
            return true;
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, including an empty string when the box is cleared.
        searchChannel(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchChannel(query);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinding on start re-reads each card's favorite state from the presenter, since the
        // icons are set only at bind time.
        mChannelsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
