/*
 * Gives fragments a contextual action bar shared by several lists, each identified by an adapter
 * tag. startActionMode records which adapter and child fragment own the mode and starts it on the
 * activity, and the callbacks then pass menu building, the all-selected check, item clicks and
 * teardown to the subclass with that adapter tag. updateActionMode keeps the mode in step with the
 * selection count. onSaveInstanceState writes the mode's state under keys that onReadArguments
 * reads from its bundle to restart the mode once the owning child fragment is created again.
 */
package com.brinerex.sellforge.base.dialog;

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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.sellforge.R;

public abstract class BaseFragment extends BaseFragment2 implements ActionMode.Callback {

    /**
     * Non-null exactly while the mode is shown; every isActionModeActive check relies on it being
     * cleared when the mode ends.
     */
    private ActionMode actionMode;
    /**
     * Tag of the adapter whose selection drives the mode; passed to each abstract hook.
     */
    private String actionAdapterTag;
    /**
     * Title read back from the bundle; only applied by onPrepareActionMode when non-empty.
     */
    private String actionTitle;
    /**
     * Tag of the child fragment that owns the mode, used to find that fragment again after
     * recreation.
     */
    private String actionFragmentTag;

    @Override
    public int getLayoutId() {
        return 2;
    }

    @Override
    protected void onSetupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onBindViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetupListeners(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetupAdapter(@NonNull Bundle savedInstanceState) {

    }

    @Override
    protected void onSetupToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void onFinishSetup(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("inActionMode", isActionModeActive());
        outState.putString("actionModeAdapter", actionAdapterTag);
        outState.putString("actionModeFragment", actionFragmentTag);
        // The title is taken from the live mode, so it holds whatever updateActionMode last set,
        // minus its span; an inactive mode saves an empty string.
        outState.putString("actionModeTitle", isActionModeActive() ? actionMode.getTitle().toString() : "");
    }

    @Override
    protected void onReadArguments(final Bundle arguments) {
        // Waits for the owning child fragment to be created again. When a tagged child's tag
        // matches the saved fragment tag, the mode restarts with the saved adapter tag and title,
        // and the callback unregisters itself so this happens once. The false argument limits it
        // to direct children.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment fragment, @Nullable Bundle savedInstanceState) {
                super.onFragmentActivityCreated(fm, fragment, savedInstanceState);
                String fragmentTag;
                if ((fragmentTag = fragment.getTag()) != null) {
                    if (arguments.getBoolean("inActionMode", false)) {
                        actionAdapterTag = arguments.getString("actionModeAdapter", "");
                        actionFragmentTag = arguments.getString("actionModeFragment", "");
                        actionTitle = arguments.getString("actionModeTitle", "");
                        if (actionFragmentTag.compareTo(fragmentTag) == 0) {
                            actionMode = ((AppCompatActivity)requireActivity()).
                                    startSupportActionMode(BaseFragment.this);
                            getChildFragmentManager().
                                    unregisterFragmentLifecycleCallbacks(this);
                        }
                    }
                }
            }
        }, false);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Reads entry 3 of the ColorsStyle attributes from the toolbar overlay style for the
        // subclass to use; the TypedArray is recycled once the value has been taken.
        TypedArray typedArray = requireActivity().obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Toolbar, R.styleable.ColorsStyle);
        ColorStateList menuColorStateList = typedArray.getColorStateList(3);
        typedArray.recycle();
        populateActionMenu(actionAdapterTag, mode.getMenuInflater(), menu, menuColorStateList);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Check if all items are selected, update menu visibility
        if (isAllSelected(actionAdapterTag, menu)) {
            menu.findItem(R.id.action_cab_selectall).setVisible(false);
            menu.findItem(R.id.action_cab_unselectall).setVisible(true);
        } else {
            menu.findItem(R.id.action_cab_selectall).setVisible(true);
            menu.findItem(R.id.action_cab_unselectall).setVisible(false);
        }
        // The span is applied again here because the restored title is a plain string.
        if (!TextUtils.isEmpty(actionTitle)) {
            SpannableString spannableString = new SpannableString(actionTitle);
            spannableString.setSpan(new TypefaceColorSpan(getActivity(), 12, ContextCompat.getColor(requireActivity(), R.color.material_colorAccent)), 0, actionTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //noinspection ConstantConditions
            mode.setTitle(spannableString);
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends, including when the user closes it, so the field is cleared
        // here and the subclass is told which adapter lost its mode.
        actionMode = null;
        onActionModeDestroyed(actionAdapterTag);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        onActionItemSelected(actionAdapterTag, item.getItemId());
        return true;
    }

    /**
     * Tags are stored before the mode starts because onCreateActionMode reads actionAdapterTag
     * during startSupportActionMode.
     */
    protected void startActionMode(String adapterTag, String fragmentTag) {
        actionAdapterTag = adapterTag;
        actionFragmentTag = fragmentTag;
        actionMode = ((AppCompatActivity)requireActivity()).startSupportActionMode(this);
    }

    /**
     * A count of 0 ends the mode. Otherwise the menu is re-prepared only at the two counts where
     * the all-selected result can flip: with 10 items, reaching 10 or falling to 9 calls
     * invalidate, which runs onPrepareActionMode again, while going from 3 to 4 does not.
     */
    protected void updateActionMode(int numChecked, int totalChecked, SpannableString spannableString) {
        if (numChecked == 0) {
            actionMode.finish();
            actionMode = null;
        } else if (numChecked == totalChecked || numChecked == totalChecked-1) {
            actionMode.invalidate();
        }
        // Checked again because a count of 0 has just ended the mode.
        if (isActionModeActive()) {
            spannableString.setSpan(new TypefaceColorSpan(requireActivity(), 12,
                    ContextCompat.getColor(requireActivity(), R.color.material_colorAccent)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //noinspection ConstantConditions
            actionMode.setTitle(spannableString);
        }
    }

    public void finishActionMode(){
        if(isActionModeActive()) {
            actionMode.finish();
            actionMode = null;
        }
    }

    public boolean isActionModeActive() {
        return actionMode != null;
    }

    /**
     * Gives false whenever no mode is shown, before any tags are compared.
     */
    public boolean isActionModeFor(String adapterTag) {
        return isActionModeActive() && adapterTag.compareTo(actionAdapterTag) == 0;
    }

    protected abstract void populateActionMenu(String adapterTag, MenuInflater menuInflater, Menu menu, ColorStateList menuColorStateList);

    protected abstract boolean isAllSelected(String adapterTag, Menu menu);

    protected abstract void onActionItemSelected(String adapterTag, int itemId);

    protected abstract void onActionModeDestroyed(String adapterTag);

    @Override
    public String getTitle() {
        return "ActionModeFragment";
    }
}
