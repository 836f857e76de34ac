/*
 * Binds one preference-option row: a PreferenceOptionEntry supplies the label text, the switch's
 * checked state and whether the switch is shown at all. Changes arrive through setPreferenceOption
 * or the entry's property callbacks, which set bits in mDirtyFlags; executeBindings then applies
 * only the steps whose masks match. The binding also runs the other way: toggleListener writes the
 * switch's state back into the current entry. Bit 1 marks a new entry, bits 2, 4 and 8 mark entry
 * fields 153, 31 and 136, and bit 16 marks a full invalidate, the only bit that installs the
 * switch listeners.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.main.models.PreferenceOptionEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class ListPreferenceOptionsBinding extends PreferenceOptionItemBinding {

    private final CheckableConstraintLayout rootLayout;
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 16, which every
     * mask in executeBindings includes.
     */
    private long mDirtyFlags = -1L;
    /**
     * Reads mPreferenceOption at the moment of the change, so it writes to whichever entry is
     * bound then; with no entry bound the switch state is simply dropped.
     */
    private InverseBindingListener toggleListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Push the switch state back into the bound entry
            boolean toggleIsChecked = BindingHelper.getChecked(toggle);
            PreferenceOptionEntry preferenceOptionEntry = mPreferenceOption;
            if (preferenceOptionEntry != null) {
                preferenceOptionEntry.setChecked(toggleIsChecked);
            }
        }
    };

    static {
        includes = null;
        viewsWithIds = null;
    }

    public ListPreferenceOptionsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 3 views: index 0 is the root layout, 1 the label and 2 the toggle
        // switch.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private ListPreferenceOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed local field: slot 0 holds the preference option.
        super(bindingComponent, root, 1, (MaterialTextView) bindings[1], (SwitchCompat) bindings[2]);
        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.label.setTag(null);
        this.toggle.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 161 is accepted; any other id returns false.
        if (161 == variableId) {
            setPreferenceOption((PreferenceOptionEntry) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPreferenceOption(PreferenceOptionEntry preferenceOption) {
        // Moves the slot-0 change listener from the previous entry to this one.
        this.updateRegistration(0, preferenceOption);
        this.mPreferenceOption = preferenceOption;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(161);
        super.requestRebind();
    }

    private boolean onPreferenceOptionChange(PreferenceOptionEntry preferenceOption, int fieldId) {
        // Field 0 means the whole object changed and is handled like a new entry (bit 1).
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        if (fieldId == 153) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        // Bit 4 reaches only mask 21, so this change re-reads the checked state without touching
        // the label or the switch visibility.
        if (fieldId == 31) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        // Bit 8 falls only in mask 25, which recomputes isToggle and the switch visibility.
        if (fieldId == 136) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPreferenceOptionChange((PreferenceOptionEntry) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Taking and zeroing the flags under the lock lets a change arriving mid-pass set
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        PreferenceOptionEntry preferenceOption = mPreferenceOption;
        int visibilityToggle = 0;
        boolean checked = false;
        String name = null;
        boolean isToggle = false;
        // Example: binding a non-toggle entry sets bit 1, so masks 25, 21 and 19 all match:
        // isToggle is false, visibility becomes 8, checked comes from getChecked and the label
        // from getName; a null entry gives false, 8, false and null.
        if ((dirtyFlags & 31L) != 0L) {
            if ((dirtyFlags & 25L) != 0) {
                // A null entry counts as not a toggle, which hides the switch.
                isToggle = preferenceOption != null ? preferenceOption.getIsToggle() : false;
                if ((dirtyFlags & 25L) != 0) {
                    if (isToggle) {
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }

                // hide the switch (View.GONE) for non-toggle options
                if (!isToggle) {
                    visibilityToggle = 8;
                }
            }
            // The checked state is read under mask 21 and applied even when the switch is hidden.
            if ((dirtyFlags & 21L) != 0) {
                checked = preferenceOption != null ? preferenceOption.getChecked() : false;
            }
            if ((dirtyFlags & 19L) != 0) {
                name = ((dirtyFlags & 19L) == 0 || preferenceOption == null) ? null : preferenceOption.getName();
            }
        }
        if ((dirtyFlags & 19L) != 0) {
            TextViewBindingAdapter.setText(this.label, name);
        }
        if ((dirtyFlags & 21L) != 0) {
            BindingHelper.setChecked(this.toggle, checked);
        }
        if ((dirtyFlags & 25L) != 0) {
            this.toggle.setVisibility(visibilityToggle);
        }
        // Listeners are installed only when bit 16 is present, that is after invalidateAll; a
        // later setPreferenceOption leaves them in place, and the inverse listener follows the new
        // entry because it reads mPreferenceOption on each change.
        if ((dirtyFlags & 16L) != 0L) {
            BindingHelper.setSwitchListeners(toggle, (CompoundButton.OnCheckedChangeListener) null, toggleListener);
        }
    }
}
