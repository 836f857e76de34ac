/*
 * Provides a base activity with a toolbar and a navigation panel, which is a DrawerLayout on
 * single-pane layouts or a CrossFadeSlidingPaneLayout when the has_multipane resource is true.
 * onCreate runs fixed private init steps and then the subclass setup hooks in a set order, and the
 * subclass supplies a Builder whose adapter fills the navigation list. Fragments pushed through
 * addBackStackFragment or showBackStackFragment append their tag, title and subtitle to three
 * parallel lists. onBackStackChanged trims those lists and restores the toolbar title, subtitle,
 * home icon and drawer lock from the new top entry. Toolbar state and the lists survive recreation
 * through the saved-state bundle.
 */
package com.brinerex.sellforge.base.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager.OnBackStackChangedListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.util.RoundedBackgroundSpan;
import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.materialwidgets.widget.CrossFadeSlidingPaneLayout;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.SimpleDividerItemDecoration;
import com.brinerex.sellforge.adapters_ok.NavigateRecyclerAdapter;
import com.brinerex.sellforge.adapters_ok.NavigateRecyclerAdapter.NavigateItem;
import com.brinerex.sellforge.adapters_ok.NavigateRecyclerAdapter.OnNavigateAdapterListener;
import com.brinerex.sellforge.base.fragments.NavigateFragment;
import com.brinerex.sellforge.entities.DatasourceValues;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Subclasses get the navigation callbacks only if they also implement OnDrawerActivityListener.
 * hasListener records this once in initFromBundle, and without it no navigation adapter is
 * created.
 */
public abstract class DrawerActivity extends ImageLoaderActivity
		implements OnBackStackChangedListener, OnNavigateAdapterListener {
	
	/**
	 * The concrete subclass implements this itself rather than registering a listener, because
	 * onOption and onStatus cast this activity to the interface.
	 */
	public interface OnDrawerActivityListener {
		void			onOptionClick(String option, boolean byUser);

		void			onStatusClick(int statusId);
	}
	
	/**
	 * Values for navigationIcon, which picks the toolbar home indicator. Any value other than MENU
	 * or CANCEL shows the back arrow. In onOptionsItemSelected, home with CANCEL goes to the
	 * superclass, while other values toggle the panel or pop the stack.
	 */
	public static final int						NAVIGATEICON_MENU		= 1;
	public static final int						NAVIGATEICON_BACK		= 2;
	public static final int						NAVIGATEICON_CANCEL		= 3;
	
	private VectorDrawableCompat				menuIcon;
	private VectorDrawableCompat				cancelIcon;
	private VectorDrawableCompat				backIcon;
	
	private ColorStateList						tintColorList;
	private int									titleColor;
	private int									subtitleColor;
	private boolean								multipane				= false;
	private boolean								hasListener				= false;
	
	private NavigateRecyclerAdapter				navigateAdapter;
	
	private DrawerLayout						drawerLayout;
	private CrossFadeSlidingPaneLayout			slidingPane;
	
	private String								defaultFragmentTag		= "";
	private String								titleText				= "";
	private String								subtitleText			= "";
	
	/**
	 * -1 means no count badge. subtitleAlternateColor uses -1 for the theme subtitle color and
	 * otherwise holds a color resource id.
	 */
	private int									subtitleCount			= -1;
	private int									subtitleAlternateColor	= -1;
	/**
	 * Starts as NAVIGATEICON_MENU, is restored from saved state, and is updated from the top
	 * fragment in onBackStackChanged.
	 */
	private int									navigationIcon			= 1;
	
	/**
	 * Parallel lists with one entry per fragment pushed on the back stack, in push order. Index i
	 * describes back stack entry i, so all three must grow and shrink together.
	 */
	private ArrayList<String>					navigateTags			= new ArrayList<>();
	private ArrayList<String>					navigateTitles			= new ArrayList<>();
	private ArrayList<String>					navigateSubtitles		= new ArrayList<>();
	
	/**
	 * Collects the navigation items, default status and tint, then builds the adapter. setItems
	 * copies the list, so later changes by the caller do not reach the builder.
	 */
	public static class Builder {
		private Context								context;
		private ArrayList<NavigateItem>				items;
		private int									defaultStatus;
		private ColorStateList						tintColor;

		public Builder(Context context) {
			this.context = context;

		}

		/**
		 * Items left unset are passed as null. initNavigate sets the tint just before calling
		 * create.
		 */
		public NavigateRecyclerAdapter create() {

			return new NavigateRecyclerAdapter(context, this.items, this.defaultStatus, this.tintColor);
		}

		public Builder setDefaultStatus(int defaultStatus) {
			this.defaultStatus = defaultStatus;
			return this;
		}

		public Builder setItems(ArrayList<NavigateItem> items) {
			this.items = new ArrayList<>(items);
			return this;
		}

		public Builder setTintColor(ColorStateList tintColor) {
			this.tintColor = tintColor;
			return this;
		}
	}
	
	protected abstract void updateTitle();

    /**
     * Builds the navigation adapter from the subclass's Builder, but only when that Builder is
     * non-null and the activity implements OnDrawerActivityListener. Otherwise navigateAdapter
     * stays null and the status getters return their fallbacks. This must run after
     * initFromBundle, which sets hasListener and tintColorList, and before initToolbar, which
     * attaches the adapter to the list.
     */
    private void initNavigate(Bundle savedInstanceState) {
		Builder numberListBuilder = this.setupNavigate();

		if (numberListBuilder != null) {

			if (this.hasListener) {
				this.navigateAdapter = numberListBuilder.setTintColor(this.tintColorList).create();
				this.navigateAdapter.restoreStates(savedInstanceState);
				this.navigateAdapter.setNavigateListener(DrawerActivity.this);
			}
		}
	}
	
	/**
	 * Registers this activity so that onBackStackChanged keeps the title lists and toolbar in step
	 * with each push and pop.
	 */
	private void initCallbacks(Bundle savedInstanceState) {
		this.getSupportFragmentManager().addOnBackStackChangedListener(this);
	}
	
	/**
	 * Reads layout and theme values and restores the toolbar text and back-stack lists from the
	 * bundle. It then tints the three home icons and, when no database is open yet, reloads the
	 * datasource last stored in preferences.
	 */
	private void initFromBundle(Bundle savedInstanceState) {
		long lastDatasourceId;

		this.multipane = this.getResources().getBoolean(R.bool.has_multipane);
		this.hasListener = OnDrawerActivityListener.class.isAssignableFrom(this.getClass());

		// The colors come from the dark toolbar theme overlay through the ColorsStyle attribute
		// set. The typed array is recycled once the three values are read.
		TypedArray a = this.obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Dark_Toolbar,
				R.styleable.ColorsStyle);
		this.tintColorList = a.getColorStateList(0x3);
		this.titleColor = a.getColor(0x0, Color.BLACK);
		this.subtitleColor = a.getColor(0x1, Color.BLACK);
		a.recycle();

		// On a fresh start the bundle holds the intent extras or is empty, so these keys normally
		// fall back to their defaults.
		if (savedInstanceState != null) {
			this.navigationIcon = savedInstanceState.getInt("navigationIcon", NAVIGATEICON_MENU);
			this.navigateTags = savedInstanceState.getStringArrayList("navigateTags");
			this.navigateTitles = savedInstanceState.getStringArrayList("navigateTitles");
			this.navigateSubtitles = savedInstanceState.getStringArrayList("navigateSubtitles");
			this.titleText = savedInstanceState.getString("titleText", "");
			this.subtitleText = savedInstanceState.getString("subtitleText", "");
			this.subtitleCount = savedInstanceState.getInt("subtitleCount", -1);
			this.subtitleAlternateColor = savedInstanceState.getInt("subtitleAlternateColor", -1);
		}

		// A saved bundle that lacks a list yields null here, and the rest of the class relies on
		// the lists being non-null.
		if (this.navigateTags == null)
			this.navigateTags = new ArrayList<>();
		if (this.navigateTitles == null)
			this.navigateTitles = new ArrayList<>();
		if (this.navigateSubtitles == null)
			this.navigateSubtitles = new ArrayList<>();

		this.menuIcon = AppUtils.getTintedDrawable(this, R.drawable.ic_menu_menu_black_24dp, this.tintColorList);
		this.cancelIcon = AppUtils.getTintedDrawable(this, R.drawable.ic_menu_cancel_black_24dp, this.tintColorList);
		this.backIcon = AppUtils.getTintedDrawable(this, R.drawable.ic_arrow_back_black_24dp, this.tintColorList);

		SharedPreferences sharePref = this.getSharedPreferences("sellforgePref",
				Context.MODE_PRIVATE);
		lastDatasourceId = sharePref.getLong("lastDatasourceId", 0L);

		// Only a positive stored id is restored. 0, the default when the preference is absent,
		// leaves the datasource unset.
		if (AppUtils.db == null && lastDatasourceId > 0L) {
			DatasourceValues rec = new DatasourceValues(lastDatasourceId);

			AppUtils.getDatasourceValues(rec);
			AppUtils.setCurrentDatasource(rec);
		}
	}
	
	public void addBackStackFragment(@IdRes int view, NavigateFragment fragment, String title, String subtitle) {
		this.addBackStackFragment(view, fragment, title, subtitle, null);
	}

	/**
	 * Adds fragment to container view and pushes it on the back stack under its own tag, so the
	 * entry name equals the tag and can be looked up later. With no hideFragments, it hides the
	 * current top: the fragment named by the last back stack entry, or the default fragment when
	 * the stack is empty. The tag, title and subtitle are appended before commit so that
	 * onBackStackChanged finds them for the new entry.
	 */
	public void addBackStackFragment(@IdRes int view, NavigateFragment fragment, String title, String subtitle,
			Fragment[] hideFragments) {
		int backStackCnt = this.getSupportFragmentManager().getBackStackEntryCount();

		this.navigateTags.add(fragment.getFragmentTag());
		this.navigateTitles.add(title);
		this.navigateSubtitles.add(subtitle);

		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

		if (hideFragments == null) {
			FragmentManager fm = this.getSupportFragmentManager();
			Fragment currentFragment = null;

			if (backStackCnt > 0)
				currentFragment = fm.findFragmentByTag(this.getSupportFragmentManager().getBackStackEntryAt(backStackCnt - 1).getName());

			else
				currentFragment = fm.findFragmentByTag(this.defaultFragmentTag);

			if (currentFragment != null)
				ft.hide(currentFragment);

		}
		else {
			for (Fragment hide : hideFragments)
				ft.hide(hide);

		}

		ft.add(view, fragment, fragment.getFragmentTag());
		ft.addToBackStack(fragment.getFragmentTag());
		ft.commit();
	}

	/**
	 * Closes the side panel for the active layout. With lock true it also keeps the panel shut
	 * until onBackStackChanged unlocks it at an empty back stack.
	 */
	protected void closeDrawer(boolean lock) {
		if (this.multipane) {
			this.slidingPane.closePane();

			if (lock)
				this.slidingPane.setLocked(true);

		}
		else {
			this.drawerLayout.closeDrawer(Gravity.START);

			if (lock)
				this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		}
	}

	public int getFragmentCount() {
		return this.navigateTags.size();
	}
	
	/**
	 * Each status getter forwards to the navigation adapter and returns a fixed fallback (-1, 0 or
	 * an empty string) when no adapter was built.
	 */
	public int getStatusCount() {
		if (this.navigateAdapter != null)
			return this.navigateAdapter.getStatusCount();

		return -1;
	}
	
	public int getStatusDrawable() {
		if (this.navigateAdapter != null)
			return this.navigateAdapter.getStatusDrawable();

		return 0;
	}
	
	public int getStatusId() {
		if (this.navigateAdapter != null)
			return this.navigateAdapter.getStatusId();

		return -1;
	}
	
	public String getStatusTitle() {
		if (this.navigateAdapter != null)
			return this.navigateAdapter.getStatusTitle();

		return "";
	}
	
	protected ColorStateList getTintColorList() {
		return this.tintColorList;
	}
	
	public abstract void requeryFilters(Bundle arguments, boolean addIfMissing);
	
	public boolean hasMultipane() {
		return this.multipane;
	}

	/**
	 * Uses the decor view's window token, so no focused view is needed. Nothing happens when the
	 * input method service is absent or inactive.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Installs the toolbar as the action bar and sets the home indicator from navigationIcon. It
	 * reapplies the stored title and subtitle through setTitle and setSubtitle so their spans are
	 * rebuilt. It then looks up both panel layouts and attaches the navigation adapter, which may
	 * be null, to the list.
	 */
	private void initToolbar() {
		Toolbar toolbar = this.findViewById(R.id.toolbar);

		this.setSupportActionBar(toolbar);

		ActionBar ab = this.getSupportActionBar();

		if (ab != null) {
			switch (this.navigationIcon) {
				case NAVIGATEICON_CANCEL:
					ab.setHomeAsUpIndicator(this.cancelIcon);
					break;

				case NAVIGATEICON_MENU:
					ab.setHomeAsUpIndicator(this.menuIcon);
					break;

				default:
					ab.setHomeAsUpIndicator(this.backIcon);
					break;
			}

			ab.setDisplayHomeAsUpEnabled(true);

			this.setTitle(this.titleText);
			this.setSubtitle(this.subtitleText, this.subtitleCount, this.subtitleAlternateColor);
		}

		this.drawerLayout = this.findViewById(R.id.drawerLayout);
		this.slidingPane = this.findViewById(R.id.slidingPaneLayout);

		RecyclerView navigateList = this.findViewById(R.id.navigateList);

		if (navigateList != null) {
			navigateList.setLayoutManager(new LinearLayoutManager(this));
			navigateList.addItemDecoration(new SimpleDividerItemDecoration(this));

			// Turns off item animations for the navigation list.
			navigateList.setItemAnimator(null);

			navigateList.setAdapter(this.navigateAdapter);
		}
	}
	
	public boolean isFiltered() {
		return this.navigateAdapter.isFiltered();
	}
	
	/**
	 * Runs after each back stack change. A pop leaves the lists one entry longer than the stack,
	 * so the last entry is dropped: with lists of 2 and a pop to count 1, index 1 is removed and
	 * index 0 supplies the new title. At count 0 the lookup at index -1 throws and is caught; the
	 * lists are cleared, updateTitle restores the subclass title and the panel is unlocked.
	 * Otherwise the top fragment's icon, title and subtitle are applied and the panel is locked
	 * closed.
	 */
	@Override
	public void onBackStackChanged() {
		ActionBar ab = this.getSupportActionBar();
		int backStackCnt = this.getSupportFragmentManager().getBackStackEntryCount();
		NavigateFragment fragment = null;
		String title = null;
		String subtitle = null;

		// Removes only one entry per call. On a push the lists were already extended before
		// commit, so the sizes match and nothing is removed.
		if (this.navigateTags.size() > backStackCnt) {
			this.navigateTags.remove(this.navigateTags.size() - 1);
			this.navigateTitles.remove(this.navigateTitles.size() - 1);
			this.navigateSubtitles.remove(this.navigateSubtitles.size() - 1);
		}

		try {
			fragment = (NavigateFragment) this.getSupportFragmentManager().findFragmentByTag(this.navigateTags.get(backStackCnt - 1));
			title = this.navigateTitles.get(backStackCnt - 1);
			subtitle = this.navigateSubtitles.get(backStackCnt - 1);
		}
		catch (Exception e) {
			// no entry for this back stack position
			fragment = null;
			title = null;
			subtitle = null;
		}

		// Reset to MENU so that, at count 0 or when the top fragment is not found, the menu icon
		// is the one kept and saved.
		this.navigationIcon = NAVIGATEICON_MENU;

		if (backStackCnt == 0) {
			this.navigateTags.clear();
			this.navigateTitles.clear();
			this.navigateSubtitles.clear();
			this.updateTitle();

			if (ab != null)
				ab.setHomeAsUpIndicator(this.menuIcon);

			// Unlocks the panel only for listener subclasses, the same case in which the
			// navigation adapter exists.
			if (this.hasListener) {
				if (this.multipane)
					this.slidingPane.setLocked(false);
				else
					this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

			}
		}
		else {
			if (ab != null) {

				if (fragment != null)
					this.navigationIcon = fragment.getNavigateIcon();

				if (title != null)
					this.setTitle(title);

				// A fragment's subtitle is shown without a count badge or alternate color.
				if (subtitle != null)
					this.setSubtitle(subtitle, -1, -1);

				switch (this.navigationIcon) {
					case NAVIGATEICON_CANCEL:
						ab.setHomeAsUpIndicator(this.cancelIcon);
						break;

					case NAVIGATEICON_MENU:
						ab.setHomeAsUpIndicator(this.menuIcon);
						break;

					default:
						ab.setHomeAsUpIndicator(this.backIcon);
						break;
				}

			}

			if (this.multipane)
				this.slidingPane.setLocked(true);

			else
				this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		}

		// Rebuilds the options menu so it reflects the new top fragment.
		this.supportInvalidateOptionsMenu();
	}
	
	/**
	 * Replaces a null bundle with the intent extras, or an empty Bundle, so every later step and
	 * every subclass hook gets a non-null bundle. That bundle may carry a contentView layout id,
	 * where 0 selects the default drawer layout.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		if (savedInstanceState == null) {
			savedInstanceState = this.getIntent().getExtras();

			if (savedInstanceState == null)
				savedInstanceState = new Bundle();
		}

		// Setting finish makes ImageLoaderActivity.onCreate finish this task's activities.
		if (AppGlobal.lockedCustomerId > 0)
			savedInstanceState.putBoolean("finish", true);

		super.onCreate(savedInstanceState);

		if (savedInstanceState.getInt("contentView") == 0)
			this.setContentView(R.layout.activity_drawer);
		else
			this.setContentView(savedInstanceState.getInt("contentView"));

		// Order matters here. initFromBundle sets multipane, hasListener, the tint and the icons
		// used later, and initNavigate builds the adapter that initToolbar attaches. The subclass
		// hooks run only after the toolbar and panels exist.
		this.initFromBundle(savedInstanceState);
		this.initCallbacks(savedInstanceState);
		this.initNavigate(savedInstanceState);
		this.initToolbar();
		this.setupVars(savedInstanceState);
		this.setupCallbacks(savedInstanceState);
		this.setupAdapters(savedInstanceState);
		this.setupFragments(savedInstanceState);
		this.setupViews(savedInstanceState);
		this.setupLoaders(savedInstanceState);
	}
	
	protected abstract void setupAdapters(@NonNull Bundle savedInstanceState);

	protected abstract void setupCallbacks(@NonNull Bundle savedInstanceState);
	
	protected abstract void setupFragments(@NonNull Bundle savedInstanceState);
	
	protected abstract void setupLoaders(@NonNull Bundle savedInstanceState);
	
	protected abstract Builder setupNavigate();
	
	protected abstract void setupVars(@NonNull Bundle savedInstanceState);

	protected abstract void setupViews(@NonNull Bundle savedInstanceState);
	
	/**
	 * Forwards a navigation option to the subclass. For user clicks it then calls the adapter's
	 * updateOption with an empty title, using the adapter that is built whenever hasListener is
	 * true and the Builder is non-null.
	 */
	@Override
	public void onOption(String option, boolean byUser) {
		if (this.hasListener) {
			((OnDrawerActivityListener) DrawerActivity.this).onOptionClick(option, byUser);

			if (byUser) {
				this.navigateAdapter.updateOption(option, "");
			}
		}
	}
	
	/**
	 * Handles only the home button. At an empty back stack it closes an open panel, or opens it
	 * when it is not locked. With entries on the stack it pops one, which leads to
	 * onBackStackChanged. All other items return false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				if (this.navigationIcon == NAVIGATEICON_CANCEL) {
					return super.onOptionsItemSelected(item);
				}
				else if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
					if (this.multipane) {
						if (this.slidingPane.isOpen()) {
							this.slidingPane.closePane();
						}
						else if (this.slidingPane.isUnlocked()) {
							this.slidingPane.openPane();
						}
					}
					else {
						if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
							this.drawerLayout.closeDrawer(Gravity.START);
						}
						else if (this.drawerLayout.getDrawerLockMode(Gravity.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
							this.drawerLayout.openDrawer(Gravity.START);
						}
					}
				}
				else {
					this.getSupportFragmentManager().popBackStack();
				}

				return true;
		}

		return false;
	}
	
	/**
	 * Saves the same keys that initFromBundle reads back, plus the adapter's own state.
	 */
	@Override
	protected void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putInt("navigationIcon", this.navigationIcon);
		savedInstanceState.putStringArrayList("navigateTags", this.navigateTags);
		savedInstanceState.putStringArrayList("navigateTitles", this.navigateTitles);
		savedInstanceState.putStringArrayList("navigateSubtitles", this.navigateSubtitles);
		savedInstanceState.putString("titleText", this.titleText);
		savedInstanceState.putString("subtitleText", this.subtitleText);
		savedInstanceState.putInt("subtitleCount", this.subtitleCount);
		savedInstanceState.putInt("subtitleAlternateColor", this.subtitleAlternateColor);

		if (this.navigateAdapter != null) {
			this.navigateAdapter.saveStates(savedInstanceState);
		}
	}
	
	@Override
	public void onStatus(int statusId) {
		if (this.hasListener) {
			((OnDrawerActivityListener) DrawerActivity.this).onStatusClick(statusId);
		}
	}

	/**
	 * Opens the panel only when it is not locked, so a panel locked by closeDrawer(true) or by a
	 * pushed fragment stays shut.
	 */
	protected void openDrawer() {
		if (this.multipane) {
			if (this.slidingPane.isUnlocked()) {
				this.slidingPane.openPane();
			}
		}
		else if (this.drawerLayout.getDrawerLockMode(Gravity.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
			this.drawerLayout.openDrawer(Gravity.START);
		}
	}
	
	protected void setDefaultFragmentTag(String tag) {
		this.defaultFragmentTag = tag;
	}
	
	public void setStatusId(int statusId) {
		this.navigateAdapter.setStatusId(statusId);
	}

	/**
	 * Stores the subtitle, count and color so initToolbar can rebuild them, then renders them as
	 * spans. With a count, the text gets two spaces, the number and a trailing space, and the
	 * rounded badge covers the second space through the trailing space. For 'Orders' and 12 the
	 * text is 'Orders  12 ' (11 chars) and the badge spans 7 to 11. An empty subtitle clears the
	 * toolbar subtitle.
	 */
	protected void setSubtitle(String title, int notifyCount, int alternateColor) {
		ActionBar ab = this.getSupportActionBar();

		this.subtitleText = title;
		this.subtitleCount = notifyCount;
		this.subtitleAlternateColor = alternateColor;

		if (ab != null) {

			if (!TextUtils.isEmpty(title)) {
				int color = alternateColor != -1 ? ContextCompat.getColor(this, this.subtitleAlternateColor)
						: this.subtitleColor;
				SpannableString newTitle;

				if (this.subtitleCount != -1) {
					newTitle = new SpannableString(this.subtitleText + "  " + this.subtitleCount + " ");
					newTitle.setSpan(new TypefaceColorSpan(this, 14, color), 0,
							newTitle.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					newTitle.setSpan(
							new RoundedBackgroundSpan(this, R.color.material_colorAccent, android.R.color.white),
							this.subtitleText.length() + 1,
							this.subtitleText.length() + 3 + String.valueOf(this.subtitleCount).length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				else {
					newTitle = new SpannableString(this.subtitleText);
					newTitle.setSpan(new TypefaceColorSpan(this, 14, color), 0,
							newTitle.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				ab.setSubtitle(newTitle);
			}
			else
				ab.setSubtitle("");

		}
	}

	/**
	 * Stores the title for initToolbar and shows it with a TypefaceColorSpan in the theme title
	 * color. An empty title clears the toolbar title.
	 */
	protected void setTitle(String title) {
		ActionBar ab = this.getSupportActionBar();

		this.titleText = title;

		if (ab != null) {

			if (!TextUtils.isEmpty(title)) {
				SpannableString newTitle = new SpannableString(this.titleText);
				newTitle.setSpan(new TypefaceColorSpan(this, 12, this.titleColor), 0,
						newTitle.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ab.setTitle(newTitle);
			}
			else
				ab.setTitle("");

		}
	}
	
	/**
	 * Works like addBackStackFragment, but shows a fragment that is already added instead of
	 * adding it. It hides at most one fragment: the one given, or else the current top or default
	 * fragment.
	 */
	public void showBackStackFragment(NavigateFragment fragment, String title, String subtitle,
			Fragment hideFragment) {
		int backStackCnt = this.getSupportFragmentManager().getBackStackEntryCount();

		this.navigateTags.add(fragment.getFragmentTag());
		this.navigateTitles.add(title);
		this.navigateSubtitles.add(subtitle);

		if (hideFragment == null) {
			if (backStackCnt > 0)
				hideFragment = this.getSupportFragmentManager().findFragmentByTag(this.getSupportFragmentManager().getBackStackEntryAt(backStackCnt - 1).getName());

			else
				hideFragment = this.getSupportFragmentManager().findFragmentByTag(this.defaultFragmentTag);

		}

		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

		if (hideFragment != null)
			ft.hide(hideFragment);

		ft.show(fragment);
		ft.addToBackStack(fragment.getFragmentTag());
		ft.commit();
	}
	
	/**
	 * These updaters do nothing when no navigation adapter was built.
	 */
	public void updateHeader(int position, String title) {
		if (this.navigateAdapter != null) {
			this.navigateAdapter.updateHeader(position, title);
		}
	}
	
	public void updateOption(String option, String newTitle) {
		if (this.navigateAdapter != null) {
			this.navigateAdapter.updateOption(option, newTitle);
		}
	}
	
	public void updateStatus(int statusId, int newId, BigDecimal totalAmount) {
		if (this.navigateAdapter != null) {
			this.navigateAdapter.updateStatus(statusId, newId, totalAmount);
		}
	}
}
