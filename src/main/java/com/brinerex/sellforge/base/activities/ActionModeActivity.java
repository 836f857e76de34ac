/*
 * Base activity that runs a contextual action mode for subclasses and hosts a floating action
 * button. Each action mode callback goes to an abstract hook along with the adapter key given to
 * initiateActionMode, so one activity can drive the mode for several lists. The running state,
 * adapter key, fragment tag and title are saved in onSaveInstanceState. After recreation, the mode
 * is restarted once the fragment with the saved tag has its activity created. refreshActionMode
 * keeps the title and the select-all items in step with the selection.
 */
package com.brinerex.sellforge.base.activities;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

public abstract class ActionModeActivity extends DrawerActivity implements ActionMode.Callback {

    private FloatingActionButton fab;

    /**
     * Null when no action mode is running; inActionMode checks only this field.
     */
    private ActionMode actionMode;
    private String actionModeAdapter;
    private String fragmentTag;
    /**
     * Title read back from saved state; onPrepareActionMode puts it on the mode again when it is
     * not empty.
     */
    private String actionModeTitle;

    public void closeActionMode() {
        if (inActionMode()) {
            actionMode.finish();
            // Clearing the field here keeps inActionMode false even if onDestroyActionMode has not
            // yet run.
            actionMode = null;
        }
    }

    public boolean inActionMode() {
        return actionMode != null;
    }

    public void initiateActionMode(String adapter, String fragmentTag) {
        this.actionModeAdapter = adapter;
        this.fragmentTag = fragmentTag;
        // startSupportActionMode calls back into onCreateActionMode and onPrepareActionMode, which
        // pass actionModeAdapter to the hooks, so both fields must be set first.
        actionMode = startSupportActionMode(this);
    }

    public void invalidateActionMode() {
        if (inActionMode())
            actionMode.invalidate();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        onActionItemClicked(actionModeAdapter, item.getItemId());
        // Returning true reports the click as handled.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Falls back to the intent extras and then to an empty bundle, so restoreActionModeState
        // never gets null; with an empty bundle, inActionMode reads false and nothing restarts.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
            if (savedInstanceState == null)
                savedInstanceState = new Bundle();
        }
        super.onCreate(savedInstanceState);

        restoreActionModeState(savedInstanceState);
        // fab is assigned only in setContentView, so that must have run before this point.
        setupFabListener();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        TypedArray a = obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Toolbar, R.styleable.ColorsStyle);
        // Reads the color state list at index 3 of the ColorsStyle attributes from the toolbar
        // overlay; the TypedArray is recycled before the color is passed to the hook.
        ColorStateList textColor = a.getColorStateList(3);
        a.recycle();

        onCreateActionMode(actionModeAdapter, mode.getMenuInflater(), menu, textColor);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared before the hook runs, so inActionMode reports false inside it.
        actionMode = null;
        onDestroyActionMode(actionModeAdapter);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // A true result from the hook shows only unselect-all; false shows only select-all.
        if (onPrepareActionMode(actionModeAdapter, menu)) {
            menu.findItem(R.id.action_cab_selectall).setVisible(false);
            menu.findItem(R.id.action_cab_unselectall).setVisible(true);
        } else {
            menu.findItem(R.id.action_cab_selectall).setVisible(true);
            menu.findItem(R.id.action_cab_unselectall).setVisible(false);
        }

        if (!TextUtils.isEmpty(actionModeTitle)) { // restores the title saved before recreation
            SpannableString title = new SpannableString(actionModeTitle);
            title.setSpan(new TypefaceColorSpan(this, 12,
                            ContextCompat.getColor(this, R.color.material_colorAccent)),
                    0, actionModeTitle.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mode.setTitle(title);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("inActionMode", inActionMode());
        outState.putString("actionModeAdapter", actionModeAdapter);
        outState.putString("actionModeFragment", fragmentTag);
        // The title is saved as plain text, without its span, and is empty when no mode is
        // running.
        outState.putString("actionModeTitle", inActionMode() ? actionMode.getTitle().toString() : "");
    }

    /**
     * When size equals numberSelected (5 and 5) or is one less (5 and 6), the mode is invalidated
     * so onPrepareActionMode can switch the select-all items; other counts only change the title.
     */
    public void refreshActionMode(int size, int numberSelected, SpannableString title) {
        // An empty selection ends the action mode, if one is active.
        if (size == 0) {
            if (inActionMode())
                actionMode.finish();
            actionMode = null;
        } else if (size == numberSelected || size == (numberSelected - 1))
            actionMode.invalidate();

        if (inActionMode()) { // the action mode may have just been finished above
            // Puts the accent-colored span over the whole caller's title before it is set.
            title.setSpan(new TypefaceColorSpan(this, 12,
                            ContextCompat.getColor(this, R.color.material_colorAccent)),
                    0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionMode.setTitle(title);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // layoutResID is not used; the activity_actionmode layout is always set and the FAB is
        // looked up in it.
        super.setContentView(R.layout.activity_actionmode);
        fab = findViewById(R.id.FAB);
    }

    public void setFABImage(@DrawableRes int resID) {
        // The drawable is tinted white before it is shown.
        this.fab.setImageDrawable(AppUtils.getTintedDrawable(this, resID, android.R.color.white));
    }

    /**
     * @param show if true, show the FAB, else hide it
     */
    public void setFABVisibility(boolean show) {
        if (show)
            fab.show();
        else
            fab.hide();
    }

    public boolean inActionMode(String adapter) {
        // compareTo returning 0 means the strings are equal; adapter must not be null.
        return inActionMode() && adapter.compareTo(actionModeAdapter) == 0;
    }

    /**
     * The callback is registered non-recursively (false), so only fragments of this activity's own
     * manager trigger it.
     */
    private void restoreActionModeState(@NonNull final Bundle savedState) {
        //once the matching fragment's activity has been created, restart the previous actionmode
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {

            @Override
            public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle savedInstanceState) {
                super.onFragmentActivityCreated(fm, f, savedInstanceState);
                String fragTag = f.getTag();

                if (fragTag != null && savedState.getBoolean("inActionMode", false)) {
                    // These fields are overwritten for any tagged fragment, before its tag is
                    // compared.
                    actionModeAdapter = savedState.getString("actionModeAdapter", "");
                    fragmentTag = savedState.getString("actionModeFragment", "");
                    actionModeTitle = savedState.getString("actionModeTitle", "");

                    if (fragmentTag.compareTo(fragTag) == 0) {
                        actionMode = startSupportActionMode(ActionModeActivity.this);
                        // Unregistering after the first match means the mode is restarted only
                        // once.
                        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                    }
                }
            }
        }, false);
    }

    private void setupFabListener() {
        //setup the FAB
        fab.setOnClickListener(v -> onFABClick());
    }

    // The callback for subactivities to respond to the FAB's clicks
    protected abstract void onFABClick();

    // The callback for subactivities to specify the number and attributes of the buttons
    protected abstract void onCreateActionMode(String adapter, MenuInflater inflater, Menu menu, ColorStateList textColor);

    // The callback for subactivities to specify the behaviour on the button click
    protected abstract void onActionItemClicked(String adapter, int itemID);

    // The callback for subactivities to specify the behaviour on the actionMode end
    protected abstract void onDestroyActionMode(String adapter);

    // The callback for subactivities to specify the behaviour on the actionMode preparation
    protected abstract boolean onPrepareActionMode(String adapter, Menu menu);
}
