/*
 * Binds a payment-mode list item. A PaymentmodeEntry supplies the code, name and drawable, and an
 * EntryUtils supplies the search text that is passed with the code and name to
 * BindingHelper.setText. Both objects are observed in registration slots 0 (obj) and 1 (utils).
 * The setters and property callbacks OR bits into mDirtyFlags and request a rebind, and
 * executeBindings reads and updates only what the set bits select. Flags: 0x1 means obj replaced,
 * 0x2 means utils replaced, 0x4, 0x8 and 0x10 are obj properties 17, 232 and 104, 0x20 is utils
 * property 174, and 0x40 is the full refresh.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class ListPaymentmodesBindingImpl extends ListPaymentmodesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The check view has an id but no expression; it goes to slot 4 of the five-slot bindings
        // array.
        sViewsWithIds.put(R.id.check, 4);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListPaymentmodesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListPaymentmodesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of registration slots, 0 for obj and 1 for utils. Slot 0 of the bindings
        // array is the root, and the index order decides which view each field receives.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.code.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x40 is in every view mask, so all three views are
                // redrawn.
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
        // An unknown id returns false and changes nothing; an object of the wrong type fails at
        // the cast.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.PaymentmodeEntry) variable);
        }
        else if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.PaymentmodeEntry Obj) {
        // Moves the observer in slot 0 to the new entry, so its property changes arrive with
        // localFieldId 0.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // 0x1 is in all three view masks, so a new obj redraws every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // 0x2 is in the code (0x6b) and name (0x73) masks but not in the drawable's mask
            // (0x45), so a new utils leaves the image untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is obj and slot 1 is utils; any other slot returns false and sets nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.PaymentmodeEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    // Marks the dirty flag of the changed property; field id 0 means the whole object changed.
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.PaymentmodeEntry Obj, int fieldId) {
        // Example: property 232 sets 0x8, which only 0x6b contains, so only the code text is
        // redrawn. Property 104 sets 0x10, found only in 0x73, for the name. Property 17 sets 0x4,
        // found only in 0x45, for the drawable.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    // Marks the dirty flag of the changed property; field id 0 means the whole object changed.
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Property 174 sets 0x20, which both the code and name masks contain, so a search-text
        // change redraws both texts; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 174) {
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
            // Copying and clearing under the lock lets a change made during binding set fresh bits
            // and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objCode = null;
        android.graphics.drawable.Drawable objDrawable = null;
        java.lang.String utilsSearchText = null;
        java.lang.String objName = null;
        com.brinerex.sellforge.maintenance.models.PaymentmodeEntry obj = mObj;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;

        // 0x7f covers every flag. The search text is read outside this block under 0x7b, the union
        // of the code and name masks, because both texts use it.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x6bL) != 0) {
                    if (obj != null) {
                        // read obj.code
                        objCode = obj.getCode();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                    if (obj != null) {
                        // read obj.drawable
                        objDrawable = obj.getDrawable();
                    }
            }
            if ((dirtyFlags & 0x73L) != 0) {
                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
            }
        }
        if ((dirtyFlags & 0x7bL) != 0) {

                if (utils != null) {
                    // read utils.searchText
                    utilsSearchText = utils.getSearchText();
                }
        }
        if ((dirtyFlags & 0x6bL) != 0) {

            // The same searchText value read in this pass is passed for both the code and the
            // name; if obj or utils is null, their values reach the helper as null.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, utilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
