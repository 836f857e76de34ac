/*
 * Binds one dealer list row: a `DealerEntry` and an `EntryUtils` object feed eight child views of
 * a `CheckableConstraintLayout`. Setters and observed property changes only set bits in
 * `mDirtyFlags` and ask for a rebind. `executeBindings` later takes and clears those bits, reads
 * only the values whose bits are set, and pushes them into the views. Every text view receives the
 * utils search text together with its own dealer field. The image view receives the utils image
 * loader plus the dealer's image URL and placeholder. Bit 0x2000 is set by `invalidateAll` and is
 * part of every mask, so a full invalidate refreshes everything.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListDealersBindingImpl extends ListDealersBinding  {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Lists views that are found by their id alone; the `check` view gets no binding
        // expression, so it is mapped here rather than through a binding tag.
        sViewsWithIds = new SparseIntArray();
        // Puts the `check` view at slot 8 of the bindings array, which the constructor casts to an
        // `ImageView`.
        sViewsWithIds.put(R.id.check, 8);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListDealersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // `mapBindings` walks the root view and fills a 9-slot array: slot 0 is the root layout,
        // slots 1 to 7 are the bound views, and slot 8 is `check`.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListDealersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observable slots; `updateRegistration` uses slot 0 for
        // utils and slot 1 for obj.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        // Clears the tags that `mapBindings` used to find each view, leaving the tags free for
        // other uses.
        this.city.setTag(null);
        this.code.setTag(null);
        this.image.setTag(null);
        // The root layout has no expressions on the parent class's fields, so this binding keeps
        // its own reference to it.
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.phone.setTag(null);
        this.state.setTag(null);
        this.street.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any pending bit is harmless to drop here, because
                // 0x2000 passes every read and setter check in `executeBindings`.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind has been requested but `executeBindings` has not yet
            // consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps a variable id to its typed setter. A false return tells the caller that this layout
        // has no such variable.
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.DealerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Moves the property-change listener from the previous utils object to this one under
        // local id 0, so its later changes arrive in `onFieldChange` as case 0.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x1 is in every mask except the available one, so a new utils object re-reads
            // the image loader and the search text and rebinds the image and every text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.DealerEntry Obj) {
        // Registers obj under local id 1. Replacing it sets bit 0x2, which every mask includes.
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a property change by the local id it was registered under; an unknown id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.DealerEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Property id 0 sets the same bit as `setUtils`, so it redoes everything that depends on
        // the utils object.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 174) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Gives each dealer property its own bit: 121→0x10 and 123→0x20 (image), 104→0x40 (name),
     * 80→0x80 (available), 232→0x100 (code), 120→0x200 (street), 161→0x400 (phone), 169→0x800
     * (city), 14→0x1000 (state); property id 0 sets 0x2 like `setObj`.
     */
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.DealerEntry Obj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 161) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 169) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // Returning false reports that no bit was set for this property.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A change arriving during the pass sets a
        // fresh bit and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxObjAvailable = false;
        java.lang.String objPhone = null;
        java.lang.String objCity = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxObjIsAvailable = false;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText = null;
        java.lang.String objState = null;
        // Reads the two variables once, so the whole pass sees one consistent pair even if a
        // setter runs meanwhile.
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        java.lang.String objName = null;
        java.lang.String StringUtilsObjImageImage = null;
        com.brinerex.sellforge.maintenance.models.DealerEntry Obj = mObj;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String objCode = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        java.lang.String objStreet = null;

        // 0x3f7f covers every bit except 0x80. An availability-only change never reads the utils
        // object.
        if ((dirtyFlags & 0x3f7fL) != 0) {
            if ((dirtyFlags & 0x2037L) != 0) {
                // With a null utils object, the loader and search text stay null and those nulls
                // are passed on to the helpers.
                if (Utils != null) {
                    // read utils.imageLoader
                    utilsImageLoader = Utils.getImageLoader();
                }
            }
            // The search text is re-read whenever any text view will be set, because each
            // `setText` call takes it alongside the field value.
            if ((dirtyFlags & 0x3f4bL) != 0) {
                if (Utils != null) {
                    // read utils.searchText
                    androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText = Utils.getSearchText();
                }
            }
        }
        // Example: phone property 161 sets only 0x400. That passes 0x3f4b (search text read) and
        // 0x240b (phone read), and only the phone setter's mask includes it, so one view changes.
        if ((dirtyFlags & 0x3fffL) != 0) {
            if ((dirtyFlags & 0x210bL) != 0) {
                if (Obj != null) {
                    // read obj.code
                    objCode = Obj.getCode();
                }
            }
            if ((dirtyFlags & 0x2082L) != 0) {
                if (Obj != null) {
                    // read obj.available
                    androidxDatabindingViewDataBindingSafeUnboxObjAvailable = Obj.getAvailable();
                }
                    // With a null obj this stays false, so the name view is then set as
                    // unavailable.
                    androidxDatabindingViewDataBindingSafeUnboxObjIsAvailable = androidxDatabindingViewDataBindingSafeUnboxObjAvailable;
            }
                if ((dirtyFlags & 0x220bL) != 0) {
                    if (Obj != null) {
                        // read obj.street
                        objStreet = Obj.getStreet();
                    }
                }
            if ((dirtyFlags & 0x280bL) != 0) {
                if (Obj != null) {
                    // read obj.city
                    objCity = Obj.getCity();
                }
            }
            if ((dirtyFlags & 0x240bL) != 0) {
                if (Obj != null) {
                    // read obj.phone
                    objPhone = Obj.getPhone();
                }
            }
            if ((dirtyFlags & 0x2037L) != 0) {
                // Placeholder and image URL share the image mask, because `loadImage` needs both
                // in the same call.
                if (Obj != null) {
                    // read obj.placeholder
                    objPlaceholder = Obj.getPlaceholder();
                    // read obj.imageUrl
                    StringUtilsObjImageImage = Obj.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x300bL) != 0) {
                if (Obj != null) {
                    // read obj.state
                    objState = Obj.getState();
                }
            }
            if ((dirtyFlags & 0x204bL) != 0) {
                if (Obj != null) {
                    // read obj.name
                    objName = Obj.getName();
                }
            }
        }
        if ((dirtyFlags & 0x280bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.city, null, null, androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText, objCity);
        }
        if ((dirtyFlags & 0x210bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x2037L) != 0) {
            // The target size comes from `R.dimen.listitem_image_size`, read from the view's own
            // resources on each image rebind.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), StringUtilsObjImageImage, true, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x2082L) != 0) {
            // The name view has two independent updates: availability under 0x2082 and text under
            // 0x204b. So a name change does not touch availability, and the reverse also holds.
            this.name.setAvailable(androidxDatabindingViewDataBindingSafeUnboxObjIsAvailable);
        }
        if ((dirtyFlags & 0x204bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText, objName);
        }
        if ((dirtyFlags & 0x240bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.phone, null, null, androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText, objPhone);
        }
        if ((dirtyFlags & 0x300bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.state, null, null, androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText, objState);
        }
        if ((dirtyFlags & 0x220bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.street, null, null, androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText, objStreet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
