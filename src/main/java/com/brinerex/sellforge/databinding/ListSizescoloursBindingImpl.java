/*
 * Implements the sizes-and-colours row binding by copying four properties of an
 * OrderLineSizesColoursEntry (available, values, units, ordered) onto the root CatalogueView.
 * Replacing obj, or a change notification from it, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings takes a snapshot of the bits, clears them, and calls only the CatalogueView
 * setters whose inputs are marked. Bit layout: 0x1 obj replaced, 0x2 through 0x10 one bit per
 * observed property, 0x20 full invalidate.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListSizescoloursBindingImpl extends ListSizescoloursBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.sellforge.view.CatalogueView root;

    public ListSizescoloursBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Only the root is mapped, so the bindings array has a single entry at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListSizescoloursBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves 1 listener slot, index 0, for obj.
        super(bindingComponent, root, 1
            );
        this.root = (com.brinerex.sellforge.view.CatalogueView) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // If obj is never set, the first pass pushes the defaults false, null, null and false to
        // the view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask (0x23, 0x25, 0x29, 0x31), so all four setters run.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 137 is the id for obj. No other id is handled here, so setVariable returns false for
        // anything else, including the id 11 that the other rows accept as utils.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry Obj) {
        // Moves the slot 0 listener to the new entry, so notifications from the old entry no
        // longer mark this row.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // 0x1 is in all four masks, so replacing obj refreshes every property.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry) object, fieldId);
        }
        return false;
    }
    // field ids are generated BR constants; 0 means all properties changed
    private boolean onChangeObj(com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry Obj, int fieldId) {
        // Each property id sets its own bit, so a single property change runs a single
        // CatalogueView setter: 80 sets 0x2 (available, mask 0x23), 235 sets 0x4 (values, 0x25),
        // 238 sets 0x8 (units, 0x29) and 53 sets 0x10 (ordered, 0x31). Example: a 238 notification
        // gives 0x8 & 0x29 = 0x8, so only setUnits runs. Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 235) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 238) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the clear happen together under the lock, so changes made while binding
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry Obj = mObj;
        boolean objAvailable = false;
        boolean objOrdered = false;
        java.lang.String objUnits = null;
        com.brinerex.sellforge.view.CatalogueView.Value[] objValues = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x23L) != 0)) {
                    // With obj null the locals keep their defaults, so the view gets available
                    // false, values null, units null and ordered false instead of stale values.
                    if (Obj != null) {
                        // read Obj.available
                        objAvailable = Obj.getAvailable();
                    }
            }
            if (((dirtyFlags & 0x25L) != 0)) {
                    if (Obj != null) {
                        // read Obj.values
                        objValues = Obj.getValues();
                    }
            }
            if (((dirtyFlags & 0x29L) != 0)) {
                    if (Obj != null) {
                        // read Obj.units
                        objUnits = Obj.getUnits();
                    }
            }
            if (((dirtyFlags & 0x31L) != 0)) {
                    if (Obj != null) {
                        // read Obj.ordered
                        objOrdered = Obj.getOrdered();
                    }
            }
        }
        // Each setter runs only under its own mask, so unchanged properties are not pushed again.
        if ((dirtyFlags & 0x23L) != 0) {

            this.root.setAvailable(objAvailable);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.root.setValues(objValues);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.root.setUnits(objUnits);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.root.setOrdered(objOrdered);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
