/*
 * Shows channels with their current programmes in a grid. A load shows the spinner, hides any
 * earlier error snackbar and asks the presenter for the list; the answer arrives as either a
 * ProgramListEvent, which replaces the adapter contents, or an ErrorProgramListEvent, which shows
 * a snackbar whose action repeats the load. The search box filters on every keystroke through the
 * presenter's searchProgramList, with no new request. The retained instance and its lifelong bus
 * registration keep the binding and pending answers across rotations.
 */
package tv.bravarel.app.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.bravarel.app.AppPresenter;
import tv.bravarel.app.R;
import tv.bravarel.app.databinding.FragmentChannelsBinding;
import tv.bravarel.app.event.ErrorProgramListEvent;
import tv.bravarel.app.event.ProgramListEvent;
import tv.bravarel.app.ui.activity.AbsActivity;
import tv.bravarel.app.ui.adapter.ProgramChannelsAdapter;

/**
 * Channels with their current programmes, with search and pull-to-refresh.
 */
public class ProgramChannelsFragment extends Fragment implements SearchView.OnQueryTextListener {
    private FragmentChannelsBinding mBind;
    private ProgramChannelsAdapter mProgramAdapter;

    public ProgramChannelsFragment() {
        // Without this flag, onCreateOptionsMenu is never called and the search box does not
        // appear.
        setHasOptionsMenu(true);
    }

    private void getProgramsAsync() {
        mBind.refresh.setRefreshing(true);
        ((AbsActivity) getActivity()).hideSnackBar();
        AppPresenter.INSTANCE.getProgramList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        // The search item's action view is the support SearchView; this fragment receives its text
        // changes.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views built for a destroyed activity are built again, and the list is loaded again.
        if (mBind == null || mBind.getRoot().getContext() != getActivity()) {
            mBind = DataBindingUtil.inflate(inflater, R.layout.fragment_channels, container, false);
            mBind.list.setAdapter(mProgramAdapter = new ProgramChannelsAdapter(getActivity()));
            mBind.refresh.setOnRefreshListener(this::getProgramsAsync);
            getProgramsAsync();
        } else {
            // When the same activity shows the kept views again, its recycled item views are
            // dropped before the new layout manager is set.
            mBind.list.getRecycledViewPool().clear();
        }
        // The column count comes from ProgramChannelsAdapter.getRowCount. The title is set on the
        // current activity's action bar each time.
        mBind.list.setLayoutManager(new GridLayoutManager(getActivity(), ProgramChannelsAdapter.getRowCount()));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_program);
        return mBind.getRoot();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgramListEvent event) {
        mBind.refresh.setRefreshing(false);
        // The list is cleared first, so a reload replaces the shown channels instead of adding to
        // them.
        mProgramAdapter.cleanList();
        mProgramAdapter.updateChannels(event.channels);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ErrorProgramListEvent event) {
        // The spinner stops before the snackbar appears, so a failed load does not leave it
        // spinning. The snackbar's action calls getProgramsAsync, which hides this same snackbar.
        mBind.refresh.setRefreshing(false);
        ((AbsActivity) getActivity()).processErrorWithAction(mBind.getRoot(), event, v -> getProgramsAsync());
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke swaps the list for the presenter's filtered result, for example "матч"
        // leaving one channel in the tests. Returning true marks the text change as handled.
        mProgramAdapter.cleanList();
        mProgramAdapter.updateChannels(AppPresenter.INSTANCE.searchProgramList(newText));
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting applies the same filter as typing, so pressing enter changes nothing more.
        return onQueryTextChange(query);
    }
}
