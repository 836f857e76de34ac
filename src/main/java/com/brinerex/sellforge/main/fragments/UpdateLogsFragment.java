/*
 * Shows update log files in one list and the lines of the chosen file in a second list, either
 * side by side (multipane) or as two tabbed pages of a ViewPager. A QueryEvent from the Otto bus
 * records the dealer id and the "containsFilter" status, requeries the files list and clears the
 * details list. Clicking a file restarts a loader that reads that file's lines. The result goes to
 * the details fragment as a "joinerFilter", and its item count becomes the badge on the second
 * tab. The single-pane setup steps depend on one another: setupAdapters creates the pager adapter
 * that setupFragments and setupViews use, and onViewCreated supplies the ViewPager and tab layout.
 */
package com.brinerex.sellforge.main.fragments;

import android.graphics.Color;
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

import com.brinerex.materialwidgets.view.SlidingTabLayout;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.NavigateFragment;
import com.brinerex.sellforge.base.fragments.RecyclerListFragment;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.invoices.events.QueryEvent;
import com.brinerex.sellforge.main.loaders.UpdatesLogFileLinesLoader;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class UpdateLogsFragment extends NavigateFragment
		implements RecyclerListHelper.OnLoaderListener, RecyclerListHelper.OnItemsListener {

	public static final String
			TAG = "UpdateLogsFragment";

	/**
	 * Display options for the files list, filled in setupVars and handed to both the multipane and
	 * the pager creation of that list.
	 */
	private final Bundle
			filesArgs = new Bundle();

	private final Bundle
			detailsArgs = new Bundle();

	private RecyclerListFragment
			filesFragment = null;

	private UpdateLogsDetailsFragment
			detailsFragment = null;

	/**
	 * Created in setupCallbacks and shared by both loader ids that onItemClick restarts.
	 */
	private LoaderManager.LoaderCallbacks<ArrayList<String>>
			loaderCallbacks = null;

	private HeadersPagerAdapter
			pagerAdapter = null;

	private SlidingTabLayout
			tabLayout = null;

	private ViewPager
			viewPager = null;

	/**
	 * Dealer filter copied from the last QueryEvent; 0 means no filter, and then it is left out of
	 * the loader arguments.
	 */
	private long
			dealerId = 0;

	/**
	 * The "containsFilter" value of the last query, kept across recreation through
	 * onSaveInstanceState and setupVars; "dat_customers" selects loader 1001 and details adapter
	 * 1, any other value selects 1002 and adapter 2.
	 */
	private String
			status;

	public UpdateLogsFragment() {
		// Required empty public constructor
	}

	/**
	 * Wraps the header filter under "headersFilters", the key that setupAdapters and
	 * setupFragments read back to build both child lists.
	 */
	@NonNull
	public static UpdateLogsFragment newInstance(Bundle headerFilter) {
		UpdateLogsFragment fragment = new UpdateLogsFragment();
		Bundle args = new Bundle();
		args.putBundle("headersFilters", headerFilter);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public int getNavigateIcon() {
		return 2;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_update_logs, container, false);
	}

	/**
	 * Called when the details list finishes loading. In single pane the count appears as a badge
	 * on tab index 1, the lines page.
	 */
	@Override
	public void onLoaded(RecyclerListAdapter adapter, AdapterList data, RecyclerListBaseObservable selected) {
		detailsFragment.updateState();
		if (!hasMultipane()) {
			tabLayout.setTabBadge(1, String.valueOf(detailsFragment.getItemCount()));
		}
	}

	@Override
	public void onReset(RecyclerListAdapter adapter) {

	}

	@Override
	public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable selected) {
		// Only clicks from the files list start a load; its tag matches the tag used when the
		// files fragment is added in multipane.
		if ("FilesListAdapter".equals(adapter.getTag())) {
			Bundle args = new Bundle();
			args.putString("uri", ((FileEntry) selected).getFullName());
			if (dealerId != 0) {
				args.putLong("dealerId", dealerId);
			}
			if (status.equals("dat_customers")) {
				// restartLoader drops any earlier result, so each click reads the newly chosen
				// file. For example, status "dat_products" with dealerId 5 restarts loader 1002
				// with that file's full name and dealerId 5.
				LoaderManager.getInstance(this).restartLoader(1001, args, loaderCallbacks);
			} else {
				LoaderManager.getInstance(this).restartLoader(1002, args, loaderCallbacks);
			}

		}
	}

	@Override
	public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable selected) {

	}

	@Override
	public void onBarcodeRequest(RecyclerListAdapter adapter) {

	}

	/**
	 * A null filter bundle keeps the previous dealerId and status but still requeries the files
	 * list with null.
	 */
	@Subscribe
	public void onEvent(QueryEvent event) {
		if (event.getFilters() != null) {
			dealerId = event.getFilters().getLong("dealerId", 0);
			status = event.getFilters().getString("containsFilter", "");
		}
		filesFragment.requery(event.getFilters(), event.getMaintainSelections());
		// The old lines belong to the previously chosen file, so they are cleared until a file is
		// clicked again.
		detailsFragment.clear();
		if (status.equals("dat_customers")) {
			detailsFragment.selectAdapter(1);
		} else {
			detailsFragment.selectAdapter(2);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back with an empty default in setupVars when the fragment is recreated.
		outState.putString("status", status);
	}

	@Override
	protected void setupAdapters(@NonNull Bundle savedInstanceState) {
		// The pager adapter exists only in single pane; in multipane it stays null and every pager
		// use is guarded by hasMultipane.
		if (!hasMultipane()) {
			pagerAdapter = new HeadersPagerAdapter(getChildFragmentManager(),
					savedInstanceState.getBundle("headersFilters"));
		}
	}

	@Override
	protected void setupCallbacks(@NonNull Bundle savedInstanceState) {
		// Each loader reads the chosen file. On completion its values are sent as "joinerFilter"
		// with fullQuery set, and the details list is requeried without keeping its selections.
		loaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<String>>() {
			@NonNull
			@Override
			public Loader<ArrayList<String>> onCreateLoader(int id, @Nullable Bundle args) {
				return new UpdatesLogFileLinesLoader(requireActivity(), args);
			}

			@Override
			public void onLoadFinished(@NonNull Loader<ArrayList<String>> loader, ArrayList<String> data) {
				Bundle filters = new Bundle();
				filters.putStringArrayList("joinerFilter", data);
				filters.putBoolean("fullQuery", true);
				detailsFragment.requery(filters, false);
			}

			@Override
			public void onLoaderReset(@NonNull Loader<ArrayList<String>> loader) {

			}
		};
	}

	@Override
	protected void setupLoaders(@NonNull Bundle savedInstanceState) {

	}

	@Override
	protected void setupFragments(@NonNull Bundle savedInstanceState) {
		if (hasMultipane()) {
			FragmentTransaction commit = getChildFragmentManager().beginTransaction();

			// After recreation the child fragments are found again by tag. Only missing ones are
			// created and added, and the transaction is committed only when something was added.
			filesFragment = (RecyclerListFragment) getChildFragmentManager().findFragmentByTag("FilesListAdapter");
			if (filesFragment == null) {
				filesFragment = RecyclerListFragment.newInstance(savedInstanceState.getBundle("headersFilters"),
						32, 1, filesArgs, FilesListAdapter.class);
				commit.add(R.id.headersLayout, filesFragment, "FilesListAdapter");
			}
			detailsFragment = (UpdateLogsDetailsFragment) getChildFragmentManager()
					.findFragmentByTag("CustomersListAdapter");
			if (detailsFragment == null) {
				detailsFragment = UpdateLogsDetailsFragment.newInstance(savedInstanceState.getBundle("headersFilters"));
				commit.add(R.id.detailsLayout, detailsFragment, "CustomersListAdapter");
			}

			if (!commit.isEmpty()) {
				commit.commit();
			}
		} else {
			// Between startUpdate and finishUpdate, instantiateItem returns an existing page
			// fragment or creates one through getItem. This gives the references before the
			// ViewPager lays out its pages, and finishUpdate commits the pending transaction.
			pagerAdapter.startUpdate(viewPager);
			filesFragment = (RecyclerListFragment) pagerAdapter.instantiateItem(viewPager, 0);
			detailsFragment = (UpdateLogsDetailsFragment) pagerAdapter.instantiateItem(viewPager, 1);
			pagerAdapter.finishUpdate(viewPager);
		}
	}

	@Override
	protected void setupVars(@NonNull Bundle savedInstanceState) {
		status = savedInstanceState.getString("status", "");

		filesArgs.putInt("emptyTextId", R.string.log_report_type_title);
		filesArgs.putInt("emptyDrawableId", R.drawable.ic_arrow_back_up_black_24dp);

		// Details options; the empty texts cover a file with no lines, and the no-result texts
		// cover the state before a file is chosen.
		detailsArgs.putBoolean("autoState", false);
		detailsArgs.putInt("emptyTextId", R.string.without_lines);
		detailsArgs.putInt("noResultTextId", R.string.log_report_sel_title);
		detailsArgs.putInt("emptyDrawableId", R.drawable.ic_format_list_bulleted_black_24dp);
		detailsArgs.putInt("noResultDrawableId", R.drawable.ic_arrow_back_black_24dp);
		detailsArgs.putInt("noResultDrawableColorId", R.color.material_colorPrimary);
	}

	@Override
	protected void setupViews(@NonNull Bundle savedInstanceState) {
		if (!hasMultipane()) {
			// Keeping as many offscreen pages as there are pages (2) keeps both page fragments
			// alive, so the references taken in setupFragments stay in use.
			viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
			viewPager.setAdapter(pagerAdapter);
			tabLayout.setViewPager(viewPager);
			// Tab indicator colours by position: 0 blue, 1 green, 2 red. Other positions, or a
			// detached fragment with no activity, get a transparent indicator.
			tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
				@Override
				public int getIndicatorColor(int pos) {
					FragmentActivity blendActivity = getActivity();
					if (blendActivity != null) {
						if (pos == 0) {
							return ContextCompat.getColor(blendActivity, R.color.material_blue);
						} else if (pos == 1) {
							return ContextCompat.getColor(blendActivity, R.color.material_green);
						} else if (pos == 2) {
							return ContextCompat.getColor(blendActivity, R.color.material_red);
						}
					}
					return Color.TRANSPARENT;
				}

				@Override
				public int getDividerColor(int pos) {
					return Color.GRAY;
				}
			});
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Used only by the single-pane path, in setupFragments and setupViews.
		viewPager = view.findViewById(R.id.viewPager);
		tabLayout = view.findViewById(R.id.slidingTabLayout);
	}

	/**
	 * Returns 0 until the files fragment has been created or found.
	 */
	int getFilesCount() {
		return filesFragment != null ? filesFragment.getItemCount() : 0;
	}

	int getSelectedFilesCount() {
		return filesFragment != null ? filesFragment.getSelectedCount() : 0;
	}

	/**
	 * Two fixed pages: position 0 is the files list and any other position is the details list.
	 * Both receive the same header filters.
	 */
	private class HeadersPagerAdapter extends FragmentPagerAdapter {

		private final List<String>
				titles = new ArrayList<>();

		private Bundle
				filters = null;

		private HeadersPagerAdapter(FragmentManager fm, Bundle headersBundle) {
			super(fm);
			this.filters = headersBundle;
			// Titles are added in page order, so getPageTitle can index them by position.
			titles.add(AppGlobal.getContext().getString(R.string.files));
			titles.add(AppGlobal.getContext().getString(R.string.lines));
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		@NonNull
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return RecyclerListFragment.newInstance(filters, 32,
							1, filesArgs, FilesListAdapter.class);
				default:
					return UpdateLogsDetailsFragment.newInstance(filters);
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

}
