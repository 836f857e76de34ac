package com.brinerex.sellforge.base.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;

import com.brinerex.materialwidgets.util.RoundedBackgroundSpan;
import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.DividerItemDecoration;
import com.brinerex.sellforge.adapter.NavigateAdapter;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.entities.DatasourceValues;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Base activity for screens with a navigation drawer or, on multipane layouts, a sliding pane. It
 * keeps a stack of tags, titles and subtitles parallel to the fragment back stack, one entry per
 * back stack entry, to restore the toolbar as entries are popped.
 */
public abstract class NavigationActivity extends BaseActivity
        implements androidx.fragment.app.FragmentManager.OnBackStackChangedListener,
        NavigateAdapter.NavigateListener {

    private androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    private com.brinerex.materialwidgets.widget.CrossFadeSlidingPaneLayout slidingPane;
    private Drawable menuIcon;
    private Drawable cancelIcon;
    private Drawable backIcon;
    private ColorStateList iconTint;
    private NavigateAdapter presenter;
    private int titleColor;
    private int subtitleColor;
    private String titleText = "";
    private String subtitleText = "";
    private int subtitleCount = -1;
    private int subtitleAlternateColor = -1;
    private boolean hasMultipane = false;

    private boolean hasNavigationHost = false;
    private String defaultTag = "";
    // 1 = menu icon, 3 = cancel icon, anything else = back icon
    private int navigationIcon = 1;
    private ArrayList<String> navigateTags = new ArrayList<>();
    private ArrayList<String> navigateTitles = new ArrayList<>();
    private ArrayList<String> navigateSubtitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null){
            if (getIntent().getExtras() == null){
                savedInstanceState = new Bundle();
            }
            else {
                savedInstanceState = getIntent().getExtras();
            }
        }
        // A positive lastRecordId adds a finish flag to the state given to the superclass; with no
        // saved state this writes into the intent's extras Bundle.
        if (AppGlobal.lastRecordId > 0) {
            savedInstanceState.putBoolean("finish", true);
        }
        super.onCreate(savedInstanceState);
        //if contentView is specified it is used else the default drawer layout is used
        if (savedInstanceState.getInt("contentView") == 0) {
            setContentView(R.layout.activity_drawer);
        } else {
            setContentView(savedInstanceState.getInt("contentView"));
        }
        // Order matters: restoreState loads the tint and saved stacks before the presenter and
        // toolbar use them, and setupToolbar needs the presenter built to attach it to the list.
        restoreState(savedInstanceState);
        initFragments(savedInstanceState);
        initPresenter(savedInstanceState);
        setupToolbar();
        restoreExtraState(savedInstanceState);
        setupListeners(savedInstanceState);
        setupViews(savedInstanceState);
        setupContent(savedInstanceState);
        setupData(savedInstanceState);
        setupMenu(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Navigation icon value 3 is the cancel icon; home presses then go to the superclass
            // instead of the drawer or the back stack.
            if (navigationIcon != 3) {
                // On the root screen home toggles the pane or drawer, unless it is locked; on a
                // detail screen it pops one entry.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    if (hasMultipane) {
                        // SlidingPaneLayout 1.2.0: open is the content over the navigation pane
                        if (!slidingPane.isOpen()) {
                            slidingPane.openPane();
                        } else if (slidingPane.isUnlocked()) {
                            slidingPane.closePane();
                        }
                    } else {
                        if (drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
                            drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START);
                        } else if (drawerLayout.getDrawerLockMode(androidx.core.view.GravityCompat.START) != androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                            drawerLayout.openDrawer(androidx.core.view.GravityCompat.START);
                        }
                    }
                } else {
                    getSupportFragmentManager().popBackStack();
                }
                return true;
            }
            else
                return super.onOptionsItemSelected(item);
        }
        // Every item other than home is reported as unhandled here.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("contentView", getIntent().getIntExtra("contentView", 0));
        outState.putInt("navigationIcon", navigationIcon);
        outState.putStringArrayList("navigateTags", navigateTags);
        outState.putStringArrayList("navigateTitles", navigateTitles);
        outState.putStringArrayList("navigateSubtitles", navigateSubtitles);
        outState.putString("titleText", titleText);
        outState.putString("subtitleText", subtitleText);
        outState.putInt("subtitleCount", subtitleCount);
        outState.putInt("subtitleAlternateColor", subtitleAlternateColor);
        if (presenter != null){
            presenter.saveState(outState);
        }
    }

    @Override
    public void onBackStackChanged() {
        ActionBar actionBar = getSupportActionBar();
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // Only one entry is dropped per call, on the assumption that back stack changes arrive one
        // pop at a time; pushes were already appended by navigateWithFragments or showTopFragment.
        if (navigateTags.size() > count) {
            navigateTags.remove(navigateTags.size() - 1);
            navigateTitles.remove(navigateTitles.size() - 1);
            navigateSubtitles.remove(navigateSubtitles.size() - 1);
        }
        androidx.fragment.app.Fragment topFragment = null;
        String topTitle = null;
        String topSubtitle = null;
        // With count 0, get(-1) throws and all three stay null; the root branch below does not
        // need them.
        try {
            topFragment = (BaseFragment2) getSupportFragmentManager().findFragmentByTag(navigateTags.get(count - 1));
            topTitle = navigateTitles.get(count - 1);
            topSubtitle = navigateSubtitles.get(count - 1);
        } catch (Exception e){

        }

        // Reset to the menu icon; a detail fragment overrides it through getLayoutId, whose value
        // is used as the icon code.
        navigationIcon = 1;

        // At the root the parallel lists are cleared outright, so any leftover entries cannot
        // carry over.
        if (count == 0) {
            //main list or initial screen
            navigateTags.clear();
            navigateTitles.clear();
            navigateSubtitles.clear();
            onNavigationReset();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(menuIcon);
            }
            if (hasNavigationHost) {
                if (hasMultipane) {
                    slidingPane.setLocked(false);
                } else {
                    drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }
        } else {
            //detail
            if (actionBar != null) {
                if (topFragment != null) {
                    navigationIcon = ((BaseFragment2) topFragment).getLayoutId();
                }
                if (topTitle != null) {
                    setTitleText(topTitle);
                }
                if (topSubtitle != null) {
                    setSubtitleText(topSubtitle, -1, -1);
                }
                switch (navigationIcon) {
                    case 1:
                        actionBar.setHomeAsUpIndicator(menuIcon);
                        break;
                    case 3:
                        actionBar.setHomeAsUpIndicator(cancelIcon);
                        break;
                    default:
                        actionBar.setHomeAsUpIndicator(backIcon);
                        break;
                }
            }
            if (hasMultipane) {
                // Detail screens lock navigation so only the toolbar icon or back leaves them.
                slidingPane.setLocked(true);
            } else {
                drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
        supportInvalidateOptionsMenu();
    }

    public void navigateTo(final int containerId, final BaseFragment2 fragment,
                           final String ttl, final String stl) {
        navigateWithFragments(containerId, fragment, ttl, stl, null);
    }
    
    /**
     * The tag, title and subtitle are pushed before the commit so onBackStackChanged finds them at
     * index count - 1. The fragment title is used as both fragment tag and back stack name, so
     * titles should be unique on the stack.
     */
    public void navigateWithFragments(final int containerId, final BaseFragment2 fragment,
                                      final String ttl, final String stl, androidx.fragment.app.Fragment[] hideBefore) {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        navigateTags.add(fragment.getTitle());
        navigateTitles.add(ttl);
        navigateSubtitles.add(stl);
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Without an explicit list, only the current top is hidden: the last back stack entry's
        // fragment, or the default-tag fragment at the root.
        if (hideBefore == null) {
            //default behavior, hide last fragment
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.Fragment topFragment = null;
            if (count > 0) {
                topFragment = fragmentManager.findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(count - 1).getName());
            } else {
                topFragment = fragmentManager.findFragmentByTag(defaultTag);
            }
            if (topFragment != null) {
                fragmentTransaction.hide(topFragment);
            }
        }
        else {
            //hide sent fragment(s)
            for (androidx.fragment.app.Fragment v : hideBefore){
                fragmentTransaction.hide(v);
            }

        }
        fragmentTransaction.add(containerId, fragment, fragment.getTitle());
        fragmentTransaction.addToBackStack(fragment.getTitle());
        fragmentTransaction.commit();
    }

    /**
     * Unlike navigateWithFragments this only shows a fragment that must already be added; it is
     * not added here. The back stack entry is still named after its title so later lookups by name
     * work.
     */
    public void showTopFragment(final BaseFragment2 fragment, final String ttl,
                                final String stl, androidx.fragment.app.Fragment currentFragment) {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        navigateTags.add(fragment.getTitle());
        navigateTitles.add(ttl);
        navigateSubtitles.add(stl);
        if (currentFragment == null) {
            androidx.fragment.app.FragmentManager.BackStackEntry se = null;
            if (count > 0) {
                se = getSupportFragmentManager().getBackStackEntryAt(count - 1);
                currentFragment = getSupportFragmentManager().findFragmentByTag(se.getName());
            } else {
                currentFragment = getSupportFragmentManager().findFragmentByTag(defaultTag);
            }
        }
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.addToBackStack(fragment.getTitle());
        fragmentTransaction.commit();
    }

    /**
     * Closes the navigation pane
     * <p>
     * Closes the SlidingPane or the DrawerLayout.
     *
     * @param lock if true also locks the SlidingPane or locks the DrawerLayout closed
     */
    protected void closeNavigation(boolean lock) {
        if (hasMultipane) {
            slidingPane.openPane();
            if (lock) {
                slidingPane.setLocked(true);
            }
        } else {
            drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START);
            if (lock) {
                drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    /**
     * Gets the Color set to be used for Icon tinting.
     *
     * @return an instance of ColorStateList
     */
    protected ColorStateList getIconTint() {
        return this.iconTint;
    }

    /**
     * Sets the title text of the action/toolbar.
     *
     * @param title the title of the toolbar to be set.
     */
    protected void setTitleText(String title) {
        ActionBar actionBar = getSupportActionBar();
        titleText = title;

        if (actionBar != null) {
            if (!TextUtils.isEmpty(titleText)) {
                SpannableString s = new SpannableString(titleText);
                s.setSpan(new TypefaceColorSpan(this, 12, titleColor),
                        0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(s);
            } else {
                actionBar.setTitle("");
            }
        }
    }

    /**
     * <p>
     * Sets the subtitle text of the action/toolbar with or without a count badge.
     *
     * @param subtitle  the subtitle text
     * @param amount    the count shown next to the subtitle, or -1 for none
     * @param alternate a color resource for the subtitle, or -1 for the default color
     */
    protected void setSubtitleText(String subtitle, int amount, int alternate) {
        ActionBar actionBar = getSupportActionBar();
        subtitleText = subtitle;
        subtitleCount = amount;
        subtitleAlternateColor = alternate;

        if (actionBar != null) {
            if (!TextUtils.isEmpty(subtitleText)) {
                int color;
                // -1 means use the theme subtitle color; any other value is read as a color
                // resource id.
                if (subtitleAlternateColor != -1) {
                    color = ContextCompat.getColor(this, subtitleAlternateColor);
                } else {
                    color = subtitleColor;
                }
                SpannableString s;
                if (subtitleCount != -1) {
                    // Two spaces and a trailing space pad the badge. The badge covers from the
                    // second space to the end, e.g. "Open" with 12 gives "Open  12 " and a badge
                    // span over 5 to 9.
                    s = new SpannableString(subtitleText + "  " + subtitleCount + " ");
                    s.setSpan(new TypefaceColorSpan(this, 14, color),
                            0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    s.setSpan(new RoundedBackgroundSpan(this, R.color.material_colorAccent,
                                    android.R.color.white),
                            subtitleText.length() + 1,
                            subtitleText.length() + 3 + String.valueOf(subtitleCount).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    s = new SpannableString(subtitleText);
                    s.setSpan(new TypefaceColorSpan(this, 14, color),
                            0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                actionBar.setSubtitle(s);
            } else {
                actionBar.setSubtitle("");
            }
        }
    }

    /**
     * Sets the first item or the default tag name for Home Activity
     *
     * @param value the tag name for first item
     */
    protected void setDefaultTag(String value) {
        defaultTag = value;
    }

    /**
     * Get if the page is showing sliding pane layout or drawerlayout
     *
     * @return true if showing sliding pane layout else false if drawerlayout
     */
    public boolean isMultipane() {
        return hasMultipane;
    }

    public boolean isNavigating() {
        if (presenter == null) {
            return false;
        }
        return presenter.hasCheckedOptions();
    }

    /**
     * Gets the id of the navigation item
     *
     * @return the navigation id, or -1 if there is no presenter
     */
    public int getPresenterId() {
        if (presenter != null) {
            return presenter.getSelectedStatusId();
        }
        return -1;
    }

    /**
     * Gets the tag of the navigation item
     *
     * @return the tag, or an empty string if there is no presenter
     */
    public String getPresenterTag() {
        if (presenter != null) {
            return presenter.getSelectedStatusName();
        }
        return "";
    }

    /**
     * Gets the count of the navigation item
     *
     * @return the count, or -1 if there is no presenter
     */
    public int getPresenterCount() {
        if (presenter != null) {
            return presenter.getSelectedStatusCount();
        }
        return -1;
    }

    /**
     * Sets the navigation item id for navigating to a specific option
     *
     * @param presenterId is the id for a particular navigate option
     */
    public void setPresenterId(int presenterId) {
        if (presenter != null) {
            presenter.setSelectedStatus(
                    presenterId);
        }
    }

    /**
     * Sets the description text for any navigate option
     *
     * @param presenterId  is the id for a particular navigate option
     * @param description to be set for the navigate description
     */
    public void setPresenterTitle(int presenterId, String description) {
        if (presenter != null) {
            presenter.setHeaderText(presenterId, description);
        }
    }

    /**
     * Sets the amount for a navigate status for a particular navigate option
     *
     * @param presenterId is the id for a particular navigate option
     * @param statusId is the id for a particular navigate status setting
     * @param amount to be set for the particular status
     */
    public void setPresenterAmount(int presenterId, int statusId, BigDecimal amount) {
        if (presenter != null) {
            presenter.setStatusAmount(presenterId, statusId, amount);
        }
    }

    /**
     * Sets a text that will be set for all navigation items that have a name
     * the same as the supplied tag
     *
     * @param tag       is a unique name for one or more items.
     * @param labelText to set for the tag supplied.
     */
    public void setPresenterLabels(String tag, String labelText) {
        if (presenter != null) {
            presenter.setOptionText(tag, labelText);
        }
    }

    /**
     * Hides the keyboard if it is active
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
            }
        }
    }

    /**
     * Gets the number of items in the navigation tree
     *
     * @return number of items in the navigation tree
     */
    public int getNavigateDepth() {
        return navigateTags.size();
    }

    private void restoreState(Bundle savedInstanceState) {
        // Values that come from resources and the theme are reread on every creation, not saved,
        // so a configuration change can switch between pane and drawer.
        hasMultipane = getResources().getBoolean(R.bool.has_multipane);
        hasNavigationHost = NavigationHost.class.isAssignableFrom(getClass());

        TypedArray a = obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Dark_Toolbar, 
                R.styleable.ColorsStyle);
        iconTint = a.getColorStateList(3);
        // Index 0 is the title color and 1 the subtitle color of this toolbar style, each black if
        // unset.
        titleColor = a.getColor(0, Color.BLACK);
        subtitleColor = a.getColor(1, Color.BLACK);
        a.recycle();

        if (savedInstanceState != null) {
            navigationIcon = savedInstanceState.getInt("navigationIcon", 1);
            // Keys missing from the bundle give null lists here; they are replaced with empty
            // lists below.
            navigateTags = savedInstanceState.getStringArrayList("navigateTags");
            navigateTitles = savedInstanceState.getStringArrayList("navigateTitles");
            navigateSubtitles = savedInstanceState.getStringArrayList("navigateSubtitles");
            titleText = savedInstanceState.getString("titleText", "");
            subtitleText = savedInstanceState.getString("subtitleText", "");
            subtitleCount = savedInstanceState.getInt("subtitleCount", -1);
            subtitleAlternateColor = savedInstanceState.getInt("subtitleAlternateColor", -1);
        }
        if (navigateTags == null) {
            navigateTags = new ArrayList<>();
        }
        if (navigateTitles == null) {
            navigateTitles = new ArrayList<>();
        }
        if (navigateSubtitles == null) {
            navigateSubtitles = new ArrayList<>();
        }
        menuIcon = AppUtils.getTintedDrawable(this, R.drawable.ic_menu_menu_black_24dp, iconTint);
        cancelIcon = AppUtils.getTintedDrawable(this, R.drawable.ic_menu_cancel_black_24dp, iconTint);
        backIcon = AppUtils.getTintedDrawable(this, R.drawable.ic_arrow_back_black_24dp, iconTint);
        long lastDatasourceId = this.getSharedPreferences("sellforgePref", Context.MODE_PRIVATE)
                .getLong("lastDatasourceId", 0);

        // A stored datasource id of 0 means none; the datasource is only recreated when nothing is
        // loaded yet.
        if (!AppUtils.hasActiveDatasource() && lastDatasourceId > 0) {
            DatasourceValues datasource = new DatasourceValues(lastDatasourceId);
            AppUtils.setActiveDatasource(lastDatasourceId);
        }
    }

    private void initPresenter(Bundle savedInstanceState) {
        NavigationBuilder builder = createPresenterBuilder();
        if (builder != null) {
            // Activities that do not implement NavigationHost get no presenter, so presenter-based
            // calls must handle null.
            if (hasNavigationHost) {
                presenter = builder.setTint(iconTint).build();
                presenter.restoreState(savedInstanceState);
                presenter.setListener(this);
            }
        }
    }

    private void initFragments(Bundle savedInstanceState) {
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // setupListeners is also called again from onCreate, so subclasses see it twice per
        // creation.
        setupListeners(savedInstanceState);
    }

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            switch (navigationIcon) {
                case 1:
                    actionBar.setHomeAsUpIndicator(menuIcon);
                    break;
                case 3:
                    actionBar.setHomeAsUpIndicator(cancelIcon);
                    break;
                default:
                    actionBar.setHomeAsUpIndicator(backIcon);
                    break;
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            setTitleText(titleText);
            setSubtitleText(subtitleText, subtitleCount, subtitleAlternateColor);
        }
        drawerLayout = findViewById(R.id.drawerLayout);
        slidingPane = findViewById(R.id.slidingPaneLayout);

        androidx.recyclerview.widget.RecyclerView navigateList = findViewById(R.id.navigateList);
        if (navigateList != null) {
            navigateList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
            navigateList.addItemDecoration(new DividerItemDecoration(this));
            // The animator is disabled on the navigation list.
            navigateList.setItemAnimator(null);
            navigateList.setAdapter(presenter);
        }
    }

    protected abstract void restoreExtraState(Bundle savedInstanceState);

    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract void setupListeners(Bundle savedInstanceState);

    protected abstract void setupData(Bundle savedInstanceState);

    protected abstract void onNavigationReset();

    protected abstract void setupContent(Bundle savedInstanceState);

    protected abstract NavigationBuilder createPresenterBuilder();

    @Override
    public void onStatusSelected(int presenterId) {
        if (hasNavigationHost) {
            ((NavigationHost) this).onNavigationLevelChanged(presenterId);
        }
    }

    @Override
    public void onOptionChanged(String tagName, boolean isChecked) {
        if (hasNavigationHost) {
            ((NavigationHost) this).onNavigationTagChanged(tagName, isChecked);
            if (isChecked) {
                // Checking a tag clears its label text on every option with that tag.
                presenter.setOptionText(tagName, "");
            }
        }
    }

    protected abstract void setupMenu(Bundle savedInstanceState);

    /**
     * Interface references to implement when the navigate option is selected.
     */
    public interface NavigationHost {
        /**
         * @param id is the unique id for the navigate item selected
         */
        void onNavigationLevelChanged(int id);

        /**
         * @param tag is the unique name for the type of navigate item selected
         * @param singleSelect the flag passed by the navigation adapter
         */
        void onNavigationTagChanged(String tag, boolean singleSelect);
    }

    /**
     * Collects the arguments for a NavigateAdapter. The items list is copied when set, and
     * setItems must be called before build with a non-null list.
     */
    public static class NavigationBuilder {
        private Context context;
        private ArrayList<NavigateAdapter.NavigateItem> items;
        private int navigationType;
        private ColorStateList tint;

        public NavigationBuilder(Context context) {
            this.context = context;
        }

        public NavigationBuilder setItems(ArrayList<NavigateAdapter.NavigateItem> items) {
            this.items = new ArrayList<>(items);
            return this;
        }

        public NavigationBuilder setNavigationIcon(int navigationType) {
            this.navigationType = navigationType;
            return this;
        }

        public NavigationBuilder setTint(ColorStateList tint) {
            this.tint = tint;
            return this;
        }

        public NavigateAdapter build() {
            return new NavigateAdapter(context, items, navigationType, tint);
        }
    }
}
