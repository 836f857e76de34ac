/*
 * Shows update log files and the lines of the selected file, either side by side or as two tabs of
 * a ViewPager, depending on isMultiPane. A HeadersQueryEvent sets the dealer and log type and
 * pushes its filters into the files list. Clicking a file then restarts a LogLinesLoader with that
 * file's path, and the loaded values go to the details fragment as a joinerFilter. The status
 * field holds the log type; it chooses both the loader id and the details adapter type, and it is
 * kept across recreation through the saved state. In single-pane mode the pager adapter must exist
 * before the child fragments are taken from it and the pager is wired.
 */
package com.brinerex.sellforge.main.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.squareup.otto.Subscribe;
import com.brinerex.materialwidgets.view.SlidingTabLayout;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.reports.events.HeadersQueryEvent;
import com.brinerex.sellforge.main.loaders.LogLinesLoader;

import java.util.ArrayList;
import java.util.List;

public class UpdateLogsFragment extends BaseFragment2 implements
        RecyclerListListeners.ItemEventListener, RecyclerListListeners.ItemActionListener {
    private ViewPager pager;
    private SlidingTabLayout tabLayout;
    private TabsPagerAdapter pagerAdapter;

    private RecyclerListFragment filesFragment;
    private UpdateLogsDetailsFragment customersFragment;

    /**
     * Dealer taken from the last event's filters. A value of 0 means no dealer filter, so the
     * loader keeps the lines of every dealer.
     */
    private long dealerId;
    /**
     * Log type from the event's containsFilter, compared with dat_customers to choose the loader
     * id and the adapter type. onSetupViews restores it, and a missing value becomes an empty
     * string.
     */
    private String status;
    /**
     * Empty-state settings passed to every files list fragment this class creates, in both
     * layouts.
     */
    private final Bundle emptyStateArgs = new Bundle();
    private final Bundle listArgs = new Bundle();
    /**
     * Shared by both loader ids; every finished load goes to the details fragment.
     */
    private LoaderManager.LoaderCallbacks<ArrayList<String>> lineLoaderCallbacks;

    public UpdateLogsFragment() {
    }

    /**
     * Wraps the given filters under headersFilters, the key that onSetupAdapter and
     * TabsPagerAdapter later read them from.
     */
    public static UpdateLogsFragment newInstance(Bundle arguments) {
        UpdateLogsFragment fragment = new UpdateLogsFragment();
        Bundle args = new Bundle();
        args.putBundle("headersFilters", arguments);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_update_logs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.slidingTabLayout);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the log type lets onSetupViews restore it, so the choice between customer and
        // product handling survives recreation.
        outState.putString("status", status);
    }

    @Subscribe
    public void onEvent(HeadersQueryEvent events) {
        if (events.getFilters() != null) {
            dealerId = events.getFilters().getLong("dealerId", 0);
            status = events.getFilters().getString("containsFilter", "");
        }
        filesFragment.applyFilters(events.getFilters(), events.getMaintainSelections());
        customersFragment.refreshCurrent();

        // Customer logs use a different details adapter than product logs
        if (status.equals("dat_customers")) customersFragment.setAdapterType(1);
        else customersFragment.setAdapterType(2);
    }

    @Override
    protected void onSetupViews(@NonNull Bundle savedInstance) {
        // Defaults to an empty string, so the equals checks in onEvent and onItemClick start from
        // a non-null value.
        status = savedInstance.getString("status", "");

        emptyStateArgs.putInt("emptyTextId", R.string.log_report_type_title);
        emptyStateArgs.putInt("emptyDrawableId", R.drawable.ic_arrow_back_up_black_24dp);

        listArgs.putBoolean("autoState", false);
        listArgs.putInt("emptyTextId", R.string.without_lines);
        listArgs.putInt("noResultTextId", R.string.log_report_sel_title);
        listArgs.putInt("emptyDrawableId", R.drawable.ic_format_list_bulleted_black_24dp);
        listArgs.putInt("noResultDrawableId", R.drawable.ic_arrow_back_black_24dp);
        listArgs.putInt("noResultDrawableColorId", R.color.material_colorPrimary);
    }

    @Override
    protected void onBindViews(@NonNull Bundle savedInstance) {
        // Turns a finished line load into a reload of the details list; onLoaderReset has nothing
        // to release.
        lineLoaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<String>>() {
            @NonNull
            @Override
            public Loader<ArrayList<String>> onCreateLoader(int id, @Nullable Bundle args) {
                return new LogLinesLoader(requireActivity(), args);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<ArrayList<String>> loader, ArrayList<String> data) {
                onLinesLoaded(loader, data);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<ArrayList<String>> loader) {
            }

            public void onLinesLoaded(Loader<ArrayList<String>> loader, ArrayList<String> data) {
                Bundle extras = new Bundle();
                // The loaded values become the details list's joinerFilter; an empty list is
                // passed the same way as a full one.
                extras.putStringArrayList("joinerFilter", data);
                extras.putBoolean("fullQuery", true);
                customersFragment.reloadCurrent(extras, false);
            }
        };
    }

    @Override
    protected void onSetupListeners(@NonNull Bundle savedInstance) {
        // Only single-pane mode uses the pager adapter. onSetupAdapter and onSetupToolbar read it
        // in that mode, so it has to be created first.
        if (!isMultiPane()) pagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), savedInstance);
    }

    @Override
    protected void onSetupAdapter(@NonNull Bundle savedInstance) {
        // Multi-pane: children found by tag after recreation are reused, only the missing ones are
        // added, and the transaction is committed only when something was added.
        if (isMultiPane()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            filesFragment = (RecyclerListFragment) getChildFragmentManager().findFragmentByTag("FilesListAdapter");
            if (filesFragment == null) {
                filesFragment = RecyclerListFragment.newInstance(savedInstance.getBundle("headersFilters"),
                        32, 1, emptyStateArgs, FilesListAdapter.class);
                ft.add(R.id.headersLayout, filesFragment, "FilesListAdapter");
            }
            customersFragment = (UpdateLogsDetailsFragment) getChildFragmentManager().findFragmentByTag("CustomersListAdapter");
            if (customersFragment == null) {
                customersFragment = UpdateLogsDetailsFragment.newInstance(savedInstance.getBundle("headersFilters"));
                ft.add(R.id.detailsLayout, customersFragment, "CustomersListAdapter");
            }

            if (!ft.isEmpty()) ft.commit();
        } else {
            // Single-pane: instantiateItem returns the fragment the pager already holds for that
            // position or creates one through getItem. finishUpdate commits the pending
            // transaction, so these references match the pages the pager later shows.
            pagerAdapter.startUpdate(pager);
            filesFragment = (RecyclerListFragment) pagerAdapter.instantiateItem(pager, 0);
            customersFragment = (UpdateLogsDetailsFragment) pagerAdapter.instantiateItem(pager, 1);
            pagerAdapter.finishUpdate(pager);
        }
    }

    @Override
    protected void onSetupToolbar(@NonNull Bundle savedInstance) {
        if (!isMultiPane()) {
            // Keeping every page alive off-screen keeps filesFragment and customersFragment
            // attached while the user swipes between tabs.
            pager.setOffscreenPageLimit(pagerAdapter.getCount());
            pager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(pager);
            tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    FragmentActivity activity = getActivity();
                    // Returns 0 when the fragment is detached or the position has no color.
                    if (activity != null) {
                        if (position == 0) return ContextCompat.getColor(activity, R.color.material_blue);
                        else if (position == 1) return ContextCompat.getColor(activity, R.color.material_green);
                        else if (position == 2) return ContextCompat.getColor(activity, R.color.material_red);
                    }
                    return 0;
                }

                @Override
                public int getDividerColor(int position) {
                    return 0xFF888888;
                }
            });
        }
    }

    /**
     * Both counters return 0 until the files fragment exists.
     */
    int getSelectedCount() {
        if (filesFragment != null) return filesFragment.getSelectedCount();
        return 0;
    }

    int getTotalCount() {
        if (filesFragment != null) return filesFragment.getItemCount();
        return 0;
    }

    @Override
    public String getTitle() {
        return "UpdateLogsFragment";
    }

    @Override
    public int getLayoutId() {
        return 2;
    }

    @Override
    public void onItemAction(RecyclerListAdapter adapter, EntryList entryList, RecyclerListBaseObservable entry) {
        customersFragment.syncToolbarState();
        if (!isMultiPane()) tabLayout.setTabTitle(1, String.valueOf(customersFragment.getCount()));
    }

    @Override
    public void onListChanged(RecyclerListAdapter adapter) {}

    @Override
    public void onListAction(RecyclerListAdapter adapter) {}

    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
        // Only clicks in the files list start a load. The file's full name becomes the loader
        // path, and dealerId is sent only when it is set; otherwise the loader reads every
        // dealer's lines.
        if ("FilesListAdapter".equals(adapter.getTag())) {
            Bundle args = new Bundle();
            args.putString("uri", ((FileEntry) entry).getFullName());
            if (dealerId != 0) args.putLong("dealerId", dealerId);

            // Customer logs and other logs use separate ids. restartLoader discards the load under
            // that id and starts again with the newly clicked file.
            if (status.equals("dat_customers")) LoaderManager.getInstance(this).restartLoader(1001, args, lineLoaderCallbacks);
            else LoaderManager.getInstance(this).restartLoader(1002, args, lineLoaderCallbacks);
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {}

    @Override
    protected void onFinishSetup(@NonNull Bundle savedInstance) {}

    private class TabsPagerAdapter extends FragmentPagerAdapter {
        private final List<String> titles = new ArrayList<>();

        private Bundle arguments;

        /**
         * Titles are fixed at construction in tab order: files, then lines.
         */
        private TabsPagerAdapter(FragmentManager fm, Bundle args) {
            super(fm);
            arguments = args;
            titles.add(AppGlobal.getAppContext().getString(R.string.files));
            titles.add(AppGlobal.getAppContext().getString(R.string.lines));
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 1 is the details list. Any other position, including 0, is the files list,
            // built with the same arguments as in multi-pane mode.
            switch (position) {
                case 1: return UpdateLogsDetailsFragment.newInstance(arguments.getBundle("headersFilters"));
                default: return RecyclerListFragment.newInstance(arguments.getBundle("headersFilters"),
                        32, 1, emptyStateArgs, FilesListAdapter.class);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
