/*
 * Binds one product box row to a ProductBoxEntry: the entry's placeholder drawable goes to image,
 * its name to title and its units to subtitle. setProductBoxEntry and onFieldChange each set a bit
 * in mDirtyFlags under the object lock and schedule a rebind. executeBindings then takes and
 * clears those bits in one step and rewrites only the views whose masks match. The constructor
 * ends with invalidateAll, so the first pass fills every view.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ProductBoxBinding extends ProductBoxBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Registers R.id.check at slot 4, so mapBindings finds that view by its id rather than by a
     * binding tag; slots 0 to 3 come from tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.check, 4);
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ProductBoxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProductBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observer slot that setProductBoxEntry
        // registers the entry in.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Each tagged view has its binding tag cleared once it is mapped; slot 4 is skipped
        // because it was found by id.
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed, because 0x10 alone is enough: it
                // appears in every mask that executeBindings tests (0x13, 0x15, 0x19), so all
                // three views are rewritten.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; because the constructor leaves 0x10 set, this returns
            // true until the first executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 161 is accepted; any other id returns false and changes nothing.
        if (161 == variableId) {
            setProductBoxEntry((com.brinerex.sellforge.maintenance.models.ProductBoxEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProductBoxEntry(@Nullable com.brinerex.sellforge.maintenance.models.ProductBoxEntry ProductBoxEntry) {
        // Registering first moves the slot 0 listener from the old entry to the new one. Bit 0x1
        // is in all three view masks, so replacing the entry, or setting null, rewrites every
        // view; with null, each view gets null.
        updateRegistration(0, ProductBoxEntry);
        this.mProductBox = ProductBoxEntry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProductBoxEntry((com.brinerex.sellforge.maintenance.models.ProductBoxEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProductBoxEntry(com.brinerex.sellforge.maintenance.models.ProductBoxEntry ProductBoxEntry, int fieldId) {
        // Field id 0 sets the same bit as replacing the entry. Ids 179, 153 and 246 set 0x2, 0x4
        // and 0x8, the placeholder, name and units bits; any other id returns false, so no rebind
        // is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 246) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives mid-pass sets fresh
            // bits and requests another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxProductBoxEntryName = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxProductBoxEntryUnits = null;
        com.brinerex.sellforge.maintenance.models.ProductBoxEntry productBoxEntry = mProductBox;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxProductBoxEntryPlaceholder = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 is 0x10 | 0x4 | 0x1, so name is read on invalidate-all, a name change or a new
            // entry. A placeholder-only change gives 0x2 & 0x15 = 0, so title is left alone.
            if (((dirtyFlags & 0x15L) != 0)) {
                    if (productBoxEntry != null) {
                        // read productBoxEntry.name
                        androidxDatabindingViewDataBindingSafeUnboxProductBoxEntryName = productBoxEntry.getName();
                    }
            }
            if (((dirtyFlags & 0x19L) != 0)) {
                    if (productBoxEntry != null) {
                        // read productBoxEntry.units
                        androidxDatabindingViewDataBindingSafeUnboxProductBoxEntryUnits = productBoxEntry.getUnits();
                    }
            }
            if (((dirtyFlags & 0x13L) != 0)) {
                    if (productBoxEntry != null) {
                        // read productBoxEntry.placeholder
                        androidxDatabindingViewDataBindingSafeUnboxProductBoxEntryPlaceholder = productBoxEntry.getPlaceholder();
                    }
            }
        }
        // Each write uses the same mask as its read, so a view is only written when its value was
        // just fetched.
        if ((dirtyFlags & 0x13L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, androidxDatabindingViewDataBindingSafeUnboxProductBoxEntryPlaceholder);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, androidxDatabindingViewDataBindingSafeUnboxProductBoxEntryName);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, androidxDatabindingViewDataBindingSafeUnboxProductBoxEntryUnits);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): productBoxEntry
        flag 1 (0x2L): productBoxEntry.placeholder
        flag 2 (0x4L): productBoxEntry.name
        flag 3 (0x8L): productBoxEntry.units
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
