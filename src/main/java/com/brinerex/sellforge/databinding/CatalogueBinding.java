/*
 * Keeps a CatalogueView in step with an OrderLineSizesColoursEntry. setEntry, or setVariable with
 * id 161, stores the entry and registers a change listener on it. Each recognised property change
 * then sets one bit in mDirtyFlags. executeBindings takes and clears those bits, re-reads only the
 * entry properties whose bits are set, and passes each one to the matching setter on the view. Bit
 * 0x1 (a new entry, or field id 0) and bit 0x20 (invalidateAll) refresh all four properties.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

public class CatalogueBinding extends OrderLineSizesColoursBindingBase {


    private static  final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final  android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final com.brinerex.sellforge.view.CatalogueView catalogueView;

    // pending rebind bits
    private long mDirtyFlags = -1L;


    /**
     * mapBindings collects the layout's one bound view, the root CatalogueView, into bindings[0],
     * which the private constructor then casts.
     */
    public CatalogueBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CatalogueBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                );
        //initializing views
        this.catalogueView = (com.brinerex.sellforge.view.CatalogueView) bindings[0];
        // Clears the tag that mapBindings used to find the view, links the root to this binding
        // and queues the first full bind.
        this.catalogueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Sets only bit 0x20, which every mask in executeBindings contains, so the next pass re-reads
     * and re-applies all four properties.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 161 is accepted, and its value must be an OrderLineSizesColoursEntry or
     * null, otherwise the cast throws. Any other id returns false, so the caller can tell this
     * layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (161 == variableId) {
                setEntry((OrderLineSizesColoursEntry) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves local field 0's listener from the old entry to this one, or drops
     * it when the argument is null. Bit 0x1 is in every read mask, so a null entry sends null
     * values and units and false flags to the view.
     */
    public void setEntry(@Nullable OrderLineSizesColoursEntry entry) {
        updateRegistration(0, entry);
        this.entry = entry;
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
                return onEntryChanged((OrderLineSizesColoursEntry) object, fieldId);
        }
        return false;
    }

    /**
     * Turns a changed property id into its dirty bit: 0 maps to 0x1 like a new entry, 11 to 0x2
     * (available), 260 to 0x4 (values), 246 to 0x8 (units) and 169 to 0x10 (ordered). Unknown ids
     * return false, set nothing and cause no rebind.
     */
    private boolean onEntryChanged(OrderLineSizesColoursEntry Entry, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 11: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 260: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 246: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 169: {
                synchronized (this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reads and clears the flags in one step under the setters' lock, so a change that arrives
     * during this pass sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderLineSizesColoursEntry entry = this.entry;

        com.brinerex.sellforge.view.CatalogueView.SizeValue[] entryValues = null;
        java.lang.String entryUnits = null;
        boolean entryAvailable = false;
        boolean entryOrdered = false;

        // 0x3f covers all six bits, and each inner mask is 0x21 plus one property's own bit.
        // Example: after a field 260 change the flags are 0x4. 0x4 & 0x25 is nonzero, so values
        // are read and set, while 0x23, 0x29 and 0x31 all give zero.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x23L) != 0) {
                if (entry != null) {
                    // read entry.available
                    entryAvailable = entry.getAvailable();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (entry != null) {
                    // read entry.values
                    entryValues = entry.getValues();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (entry != null) {
                    // read entry.units
                    entryUnits = entry.getUnits();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (entry != null) {
                    // read entry.ordered
                    entryOrdered = entry.getOrdered();
                }
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.catalogueView.setAvailable(entryAvailable);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.catalogueView.setValues(entryValues);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.catalogueView.setUnits(entryUnits);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.catalogueView.setOrdered(entryOrdered);
        }
    }
}
