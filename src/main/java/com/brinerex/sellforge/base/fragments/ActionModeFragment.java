/*
 * Runs a support action mode (contextual action bar) for one of the fragment's adapters and
 * forwards each action-mode callback, tagged with a stored name, to four abstract hooks. A
 * subclass starts the mode with initiateActionMode, updates it through refreshActionMode or
 * invalidateActionMode, and ends it with closeActionMode; the framework's onDestroyActionMode also
 * clears the handle. The two stored names and the current title are written in onSaveInstanceState
 * and read back in setupInnerCallbacks, which restarts the mode once a child fragment with the
 * saved tag is recreated. The lifecycle setup hooks are left empty for subclasses.
 */
package com.brinerex.sellforge.base.fragments;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.sellforge.R;

public abstract class ActionModeFragment extends NavigateFragment implements
        ActionMode.Callback {
    public static final String TAG = "ActionModeFragment";

    /**
     * Set only when restoring from saved state; onPrepareActionMode then reapplies it with the
     * accent span, while a freshly started mode keeps whatever title refreshActionMode gives it.
     */
    private String actionModeTitle;
    /**
     * Null when no mode started here is open; inActionMode() reads this, and each path that ends
     * the mode sets it back to null.
     */
    private ActionMode actionMode;
    /**
     * Passed to every abstract hook so a subclass with several adapters can tell which one the
     * mode serves; also compared by inActionMode(String).
     */
    private String adapterName;
    /**
     * Tag of the child fragment the mode belongs to; after recreation the mode is restarted only
     * when a child with this tag appears.
     */
    private String fragmentTag;

    @Override
    protected void setupVars(@NonNull Bundle savedState) {}

    @Override
    protected void setupViews(@NonNull Bundle savedState)  { }

    @Override
    protected void setupAdapters(@NonNull Bundle savedState) { }

    @Override
    protected void setupCallbacks(@NonNull Bundle savedState) { }

    @Override
    protected void setupFragments(@NonNull Bundle savedState)  {}

    @Override
    protected void setupLoaders(@NonNull Bundle savedState) { }


    @Override
    public String getFragmentTag() {
        return TAG;
    }

    protected abstract void onActionItemClicked(String adapterName, int actionItemId);
    protected abstract void onCreateActionMode(String adapterName, MenuInflater inflater, Menu menu, ColorStateList color);
    protected abstract void onDestroyActionMode(String adapterName);
    protected abstract boolean onPrepareActionMode(String adapterName, Menu menu);

    /**
     * finish() leads to onDestroyActionMode, which clears the field too; clearing it here as well
     * keeps inActionMode() false right after this call returns.
     */
    public void closeActionMode() {
        if(inActionMode()) {
            this.actionMode.finish();
            this.actionMode = null;
        }
    }

    public boolean inActionMode() {
        return (actionMode != null);
    }

    /**
     * Starts the mode with this fragment as its ActionMode.Callback, so the callback methods below
     * run against the two names just stored; the host activity must be an AppCompatActivity for
     * the cast to succeed.
     */
    protected void initiateActionMode(String tag, String adapter) {
        this.adapterName = tag;
        this.fragmentTag = adapter;
        this.actionMode = ((AppCompatActivity)requireActivity()).startSupportActionMode(this);
    }

    /**
     * Makes the framework call onPrepareActionMode again, which refreshes the select-all toggle
     * and the title; does nothing when no mode is open.
     */
    public void invalidateActionMode() {
        if(inActionMode()) {
            this.actionMode.invalidate();
        }
    }

    /** Добавляет иконку навигации **/
    @Override
    public int getNavigateIcon() {
        return 2;
    }

    /** Является обработчиком кликов по пунктам меню режима контекстного меню **/
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Every click is reported as handled once the hook has run.
        onActionItemClicked(adapterName, item.getItemId());
        return true;
    }

    /** Вызывается при создании режима контекстного действия **/
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        TypedArray styledAttr;
        // Reads the foreground color from the toolbar theme overlay so the subclass can tint the
        // menu it inflates; the TypedArray is recycled before the hook runs, since the color has
        // already been copied out of it.
        styledAttr = requireActivity().obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Toolbar, R.styleable.ColorsStyle);
        ColorStateList foregroundColor = styledAttr.getColorStateList(3);
        styledAttr.recycle();

        onCreateActionMode(adapterName, mode.getMenuInflater(), menu, foregroundColor);

        return true;
    }


    /** Вызывается при закрытии режима контекстного действия **/
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared before the hook so that a subclass calling inActionMode() from
        // onDestroyActionMode already sees false.
        this.actionMode = null;
        onDestroyActionMode(adapterName);
    }


    /** Вызывается для подготовки режима контекстного действия **/
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The hook's return value picks which of the two entries is shown: true leaves only
        // "unselect all" visible, false only "select all", so exactly one of them is visible. Both
        // items must exist in the menu the subclass inflated.
        if (onPrepareActionMode(adapterName, menu)) {
            menu.findItem(R.id.action_cab_selectall).setVisible(false);
            menu.findItem(R.id.action_cab_unselectall).setVisible(true);
        } else {
            menu.findItem(R.id.action_cab_selectall).setVisible(true);
            menu.findItem(R.id.action_cab_unselectall).setVisible(false);
        }

        // An empty or null title leaves the mode's current title untouched.
        if(!TextUtils.isEmpty(actionModeTitle)) {
            SpannableString spanTitle = new SpannableString(actionModeTitle);
            spanTitle.setSpan(new TypefaceColorSpan(getActivity(), 12,
                            ContextCompat.getColor(requireActivity(), R.color.material_colorAccent)),
                    0, actionModeTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mode.setTitle(spanTitle);
        }

        return true;
    }


    /** Сохраняет настройки фрагмента **/
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("inActionMode", inActionMode());
        outState.putString("actionModeAdapter", adapterName);
        outState.putString("actionModeFragment", fragmentTag);
        // Saved as plain text, so span styling is dropped and later reapplied in
        // onPrepareActionMode; an empty string is stored when no mode is open.
        outState.putString("actionModeTitle", (inActionMode() ? actionMode.getTitle().toString() : ""));
    }


    /**
     * Syncs the mode with a selection count: zero ends it, and a count equal to the total or one
     * below it invalidates the mode so the select-all toggle switches at that boundary (with 10
     * items, reaching 9 or 10 selected). Other counts only update the title. While the mode stays
     * open the given span is styled with the accent color in place and set as the title.
     */
    protected void refreshActionMode(int selectedLectures, int totalsLectures, SpannableString titleSpan) {
        if(selectedLectures == 0) {
            if(inActionMode()) {
                this.actionMode.finish();
            }
            this.actionMode = null;
        } else if(selectedLectures == totalsLectures || selectedLectures == (totalsLectures - 1)) {
            this.actionMode.invalidate();
        }
        if(inActionMode()) {
            titleSpan.setSpan(new TypefaceColorSpan(requireActivity(), 12,
                            ContextCompat.getColor(requireActivity(), R.color.material_colorAccent)),
                    0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.actionMode.setTitle(titleSpan);
        }
    }

    /** Restores the action mode once the child fragment that owned it is recreated **/
    @Override
    protected void setupInnerCallbacks(@NonNull final Bundle savedState) {
        // Registered non-recursively on the child manager; it stays registered until a child whose
        // tag matches the saved fragment tag is created, then restarts the mode and unregisters
        // itself, so the restore happens at most once.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentActivityCreated(@NonNull FragmentManager fm,
                                                          @NonNull Fragment frg,
                                                          Bundle fragmentState) {
                        super.onFragmentActivityCreated(fm, frg, fragmentState);
                        String tag = frg.getTag();
                        // savedState is the bundle captured when setupInnerCallbacks ran, not the
                        // child's own state, so nothing restarts unless a mode was open when that
                        // state was saved.
                        if ((tag != null) && (savedState.getBoolean("inActionMode", false))) {
                            adapterName = savedState.getString("actionModeAdapter", "");
                            fragmentTag = savedState.getString("actionModeFragment", "");
                            actionModeTitle = savedState.getString("actionModeTitle", "");
                            if (fragmentTag.compareTo(tag) == 0) {
                                actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(ActionModeFragment.this);
                                getChildFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                            }
                        }
                    }
                }, false);
    }

    /**
     * True only while a mode is open and the given name equals the stored adapter name; the
     * argument must not be null when a mode is open.
     */
    public boolean inActionMode(String tag) {
        return (inActionMode() && (tag.compareTo(this.adapterName) == 0));
    }
}
