/*
 * Binds one OrderLineSizesColoursEntry to five text views inside a checkable row layout. setObj
 * (or setVariable) stores the entry, registers it for property-change callbacks and sets dirty bit
 * 0x1. onChangeObj then turns each later property change of the entry into its own dirty bit.
 * executeBindings reads only the getters whose masks match those bits and writes their values into
 * the text views. The flags are shared between callers and the binding pass, so every read and
 * write of them happens while holding the object's lock.
 */
package com.brinerex.sellforge.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

public class AdapterSizescoloursSelectedBindingImpl extends AdapterSizescoloursSelectedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final CheckableConstraintLayout mboundView0;

    public AdapterSizescoloursSelectedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the number of views mapBindings collects into the bindings array, with the root
        // layout at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AdapterSizescoloursSelectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots; only slot 0, the entry registered in setObj, is
        // ever used.
        super(bindingComponent, root, 1
            , (MaterialTextView) bindings[2]
            , (MaterialTextView) bindings[4]
            , (MaterialTextView) bindings[1]
            , (MaterialTextView) bindings[5]
            , (MaterialTextView) bindings[3]
            );
        this.colour.setTag(null);
        this.mboundView0 = (CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.price.setTag(null);
        this.size.setTag(null);
        this.total.setTag(null);
        this.units.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with bit 0x40 and schedules a pass, so every
        // view is set even before an entry is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is in every mask in executeBindings, so a full invalidation refreshes
                // all five text views.
                mDirtyFlags = 0x40L;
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
        // 137 is the id this binding accepts, the same id setObj announces through
        // notifyPropertyChanged. Any other id returns false so the caller knows the variable was
        // not taken, and a value of the wrong type fails on the cast.
        if (137 == variableId) {
            setObj((OrderLineSizesColoursEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable OrderLineSizesColoursEntry Obj) {
        // Moves the change listener from the previous entry to the new one in slot 0, so the old
        // entry's changes stop reaching onChangeObj; a null entry just drops the registration.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new entry rereads all five getters.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObj((OrderLineSizesColoursEntry) object, fieldId);
        }
        return false;
    }
    // maps property ids of the bound entry to their dirty flags
    private boolean onChangeObj(OrderLineSizesColoursEntry Obj, int fieldId) {
        // Property id 0 stands for a change of all properties, so it is handled like replacing the
        // entry.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 213) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 241) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a change arriving during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpannableString objColourName = null;
        String objPrice = null;
        SpannableString objTotal = null;
        SpannableString objSizeName = null;
        String objUnitsOrZero = null;
        OrderLineSizesColoursEntry obj = mObj;

        // 0x7f is the union of all seven bits, and each inner mask is bit 0x1 plus bit 0x40 plus
        // one property bit. Example: a change of property 45 sets only 0x2, which matches 0x43
        // alone, so only sizeName is read and only size is updated.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {
                    // With a null entry every local stays null, so the setText calls below clear
                    // the matching views.
                    if (obj != null) {
                        // read obj.total
                        objTotal = obj.getTotal();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                    if (obj != null) {
                        // read obj.colourName
                        objColourName = obj.getColourName();
                    }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                    if (obj != null) {
                        // read obj.sizeName
                        objSizeName = obj.getSizeName();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                    if (obj != null) {
                        // read obj.price
                        objPrice = obj.getPrice();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                    if (obj != null) {
                        // read obj.unitsOrZero
                        objUnitsOrZero = obj.getUnitsOrZero();
                    }
            }
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.colour, objColourName);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.price, objPrice);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            TextViewBindingAdapter.setText(this.size, objSizeName);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.total, objTotal);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            TextViewBindingAdapter.setText(this.units, objUnitsOrZero);
        }
    }
    // bit 0: obj, bits 1-5: properties of obj, bit 6: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
