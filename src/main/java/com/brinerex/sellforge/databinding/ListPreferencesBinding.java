/*
 * Binds one preference row from a PreferenceEntry: the name goes to the name text view, and the
 * entry's drawable and background drawable both go to the badge image. setPreference and the
 * entry's property callbacks set bits in mDirtyFlags, and executeBindings applies only the steps
 * whose masks contain those bits. Bit 1 marks a new entry, bits 2, 4 and 8 mark entry fields 99,
 * 13 and 153, and bit 16 marks a full invalidate. The view with id check is collected but no value
 * is bound to it.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.main.models.PreferenceEntry;

public class ListPreferencesBinding extends PreferenceItemBinding {

    private final CheckableConstraintLayout rootLayout;
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 16, which every
     * mask below includes.
     */
    private long mDirtyFlags = -1L;

    static {
        includes = null;
        // The check view is located by its id rather than by a binding tag and lands at index 3 of
        // the bindings array.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.check, 3);
    }

    public ListPreferencesBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 4 views: index 0 the root layout, 1 the badge, 2 the name and 3 the
        // check view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private ListPreferencesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The check view (index 3) fills the icon field of PreferenceItemBinding; executeBindings
        // never touches it.
        super(bindingComponent, root, 1, (ImageView) bindings[3], (ImageView) bindings[1], (MaterialTextView) bindings[2]);
        this.badge.setTag(null);
        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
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
            setPreference((PreferenceEntry) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPreference(PreferenceEntry preference) {
        // Moves the slot-0 change listener from the previous entry to this one.
        this.updateRegistration(0, preference);
        this.mPreference = preference;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(161);
        super.requestRebind();
    }

    private boolean onPreferenceChange(PreferenceEntry preference, int fieldId) {
        // Field 0 means the whole object changed and is handled like a new entry (bit 1).
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        // Bit 2 feeds only mask 19, the badge image.
        if (fieldId == 99) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        // Bit 4 feeds only mask 21, the badge background.
        if (fieldId == 13) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        // Bit 8 feeds only mask 25, the name text.
        if (fieldId == 153) {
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
                return onPreferenceChange((PreferenceEntry) object, fieldId);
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
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        PreferenceEntry preference = this.mPreference;
        String preferenceName = null;
        Drawable preferenceBackgroundDrawable = null;
        VectorDrawableCompat drawableBadgeDrawable = null;
        // Example: a field-13 change leaves dirtyFlags 4, so only the background is re-read and
        // re-applied; the badge image and the name keep their values.
        if ((dirtyFlags & 31L) != 0L) {
            if ((dirtyFlags & 21L) != 0) {
                // A null preference gives a null background, which clears the badge background.
                preferenceBackgroundDrawable = preference != null ? preference.getBackgroundDrawable() : null;
            }
            if ((dirtyFlags & 25L) != 0) {
                preferenceName = (dirtyFlags & 25L) == 0 || preference == null ? null : preference.getName();
            }
            if ((dirtyFlags & 19L) != 0) {
                drawableBadgeDrawable = (dirtyFlags & 19L) == 0 || preference == null ? null : preference.getDrawable();
            }
        }
        if ((dirtyFlags & 19L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.badge, drawableBadgeDrawable);
        }
        // The badge gets both an image and a background from separate masks, so a change to one
        // does not reapply the other.
        if ((dirtyFlags & 21L) != 0) {
            ViewBindingAdapter.setBackground(this.badge, preferenceBackgroundDrawable);
        }
        if ((dirtyFlags & 25L) != 0) {
            TextViewBindingAdapter.setText(this.name, preferenceName);
        }
    }
}
