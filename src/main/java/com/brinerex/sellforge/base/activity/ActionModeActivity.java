/*
 * Adds a contextual action mode and a floating action button on top of the navigation activity,
 * and passes each action-mode callback on to an abstract hook keyed by the adapter tag that
 * started the mode. startActionMode records which adapter and fragment own the selection.
 * updateSelection and invalidateActionMode then keep the title and the select-all/unselect-all
 * toggle in step with the selection. The active flag, both tags and the title go into the saved
 * state, so after recreation the mode restarts once the fragment with the saved tag is attached
 * again.
 */
package com.brinerex.sellforge.base.activity;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

public abstract class ActionModeActivity extends NavigationActivity
        implements androidx.appcompat.view.ActionMode.Callback {

    private androidx.appcompat.view.ActionMode actionMode;
    private String adapterTag;
    private String fragmentTag;
    private String actionModeTitle;
    private FloatingActionButton fab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no saved state, the intent's extras or an empty bundle are used instead, so
        // restoreState and the superclass never read a null bundle.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() == null){
                savedInstanceState = new Bundle();
            }
            else {
                savedInstanceState = getIntent().getExtras();
            }
        }
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        // Must follow super.onCreate, because the superclass calls setContentView, which is what
        // assigns fab.
        setupFab();
    }

    @Override
    public void setContentView(int layout) {
        // The requested layout id is not used: activity_actionmode is always inflated, and fab is
        // looked up from it.
        super.setContentView(R.layout.activity_actionmode);
        fab = findViewById(R.id.FAB);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("inActionMode", isActionModeActive());
        outState.putString("actionModeAdapter", adapterTag);
        outState.putString("actionModeFragment", fragmentTag);
        // The title exists only while the mode is active, so an empty string is stored otherwise.
        outState.putString("actionModeTitle", isActionModeActive() ? actionMode.getTitle().toString() : "");
    }

    private void restoreState(final Bundle savedInstanceState) {
        // The callback is registered non-recursively (false), so only fragments of this activity's
        // own manager are seen. It keeps the saved tags for every tagged fragment, but restarts
        // the mode and unregisters itself only when a fragment's tag matches the saved
        // fragmentTag. If inActionMode is false, it stays registered and does nothing.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(@NonNull FragmentManager fm,
                                                  @NonNull Fragment f,
                                                  @Nullable Bundle bundle)
            {
                super.onFragmentActivityCreated(fm, f, bundle);
                String tag = f.getTag();
                if (tag != null && savedInstanceState.getBoolean("inActionMode", false)){
                    ActionModeActivity.this.adapterTag = savedInstanceState.getString("actionModeAdapter", "");
                    ActionModeActivity.this.fragmentTag = savedInstanceState.getString("actionModeFragment", "");
                    ActionModeActivity.this.actionModeTitle = savedInstanceState.getString("actionModeTitle", "");
                    // compareTo returning 0 means the strings are equal. For example, a saved
                    // fragmentTag "orders" and a fragment tagged "orders" restart the mode.
                    if (ActionModeActivity.this.fragmentTag.compareTo(tag) == 0){
                        actionMode = startSupportActionMode(ActionModeActivity.this);
                        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                    }
                }
            }
        }, false);
    }

    protected abstract void onLineChanged();

    private void handleFabClick(View v) {
        onLineChanged();
    }

    private void setupFab() {
        fab.setOnClickListener(this::handleFabClick);
    }

    @Override
    public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        // Reads the fourth ColorsStyle attribute of the toolbar overlay as the icon tint. The
        // TypedArray is recycled before the hook runs.
        TypedArray a = obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Toolbar, R.styleable.ColorsStyle);
        ColorStateList actionIconTint = a.getColorStateList(3);
        a.recycle();
        onCreateActionMenu(adapterTag, mode.getMenuInflater(), menu, actionIconTint);
        return true;
    }

    protected abstract void onCreateActionMenu(String adapterTag, MenuInflater menuInflater, Menu menu, ColorStateList actionIconTint);

    @Override
    public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        // Exactly one of the two actions stays visible. A true result hides select-all and shows
        // unselect-all.
        if (onPrepareActionMenu(adapterTag, menu)) {
            menu.findItem(R.id.action_cab_selectall).setVisible(false);
            menu.findItem(R.id.action_cab_unselectall).setVisible(true);
        } else {
            menu.findItem(R.id.action_cab_selectall).setVisible(true);
            menu.findItem(R.id.action_cab_unselectall).setVisible(false);
        }
        // actionModeTitle is only set on restore, so this reapplies the saved title with the
        // accent span after recreation.
        if (!TextUtils.isEmpty(actionModeTitle)) {
            SpannableString s = new SpannableString(actionModeTitle);
            s.setSpan(new TypefaceColorSpan(this, 12, ContextCompat
                            .getColor(this, R.color.material_colorAccent)),
                    0, actionModeTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mode.setTitle(s);
        }
        return true;
    }

    /**
     * Called when the action mode is prepared, decides which of the select-all
     * and unselect-all actions is shown.
     *
     * @param adapterTag the tag of the adapter in action mode
     * @param menu ActionMode menu
     * @return true to show the unselect-all action, false to show the select-all action.
     */
    protected abstract boolean onPrepareActionMenu(String adapterTag, Menu menu);

    @Override
    public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
        // Cleared for any way the mode ends, so isActionModeActive turns false before the subclass
        // hook runs.
        actionMode = null;
        onActionModeFinished(adapterTag);
    }

    protected abstract void onActionModeFinished(String adapterTag);

    @Override
    public boolean onActionItemClicked(androidx.appcompat.view.ActionMode actionMode, MenuItem menuItem) {
        onActionItemSelected(adapterTag, menuItem.getItemId());
        return true;
    }

    protected abstract void onActionItemSelected(String adapterTag, int actionId);

    public void setFabIcon(@DrawableRes int iconResource) {
        fab.setImageDrawable(AppUtils.getTintedDrawable(this, iconResource, android.R.color.white));
    }

    public void setFabVisible(boolean isVisible) {
        if (isVisible) {
            fab.show();
        } else {
            fab.hide();
        }
        // The button's word beside it comes and goes with it.
        findViewById(R.id.FABLabel).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The first argument becomes adapterTag, which every hook receives. The second becomes
     * fragmentTag, which is matched against fragment tags on restore.
     */
    public void startActionMode(String tagName, String adapterName) {
        adapterTag = tagName;
        fragmentTag = adapterName;
        actionMode = startSupportActionMode(this);
    }

    public void invalidateActionMode() {
        if (isActionModeActive()) {
            actionMode.invalidate();
        }
    }

    public void updateSelection(int selectionCount, int contentCount, SpannableString title) {
        // Dropping to zero selected ends the mode. The title below is then skipped because the
        // mode is no longer active.
        if (selectionCount == 0) {
            // if selectionCount is 0 ActionMode is removed
            if (isActionModeActive()) {
                actionMode.finish();
            }
            actionMode = null;
        }
        else if (selectionCount == contentCount  ||
                selectionCount == contentCount - 1) {
            actionMode.invalidate();
        }
        if (isActionModeActive()) {
            // Styles the caller's SpannableString in place with the accent colour before it
            // becomes the title.
            title.setSpan(new TypefaceColorSpan(this, 12, ContextCompat
                            .getColor(this, R.color.material_colorAccent)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionMode.setTitle(title);
        }
    }

    public void finishActionMode(){
        if (isActionModeActive()){
            actionMode.finish();
            actionMode = null;
        }
    }

    public boolean isActionModeActive(){
        return actionMode != null;
    }

    public boolean isSelected(String tagName) {
        // True only while a mode is running and the given tag equals the adapterTag passed to
        // startActionMode.
        return isActionModeActive() && tagName.compareTo(adapterTag) == 0;
    }
}
