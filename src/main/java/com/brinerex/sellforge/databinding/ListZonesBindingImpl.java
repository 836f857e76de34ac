/*
 * Implements the list_zones binding with a bit set of dirty flags. Setters and property-change
 * callbacks OR bits into the set, and requestRebind schedules work. executeBindings then takes a
 * snapshot of the flags, clears them and re-reads just the model values each view depends on. The
 * code and name text views get the entry's code and name, each passed with the utils' search text
 * to BindingHelper.setText, and the image gets the entry's drawable. Every flag read and write
 * happens inside synchronized(this), so a change that lands during a binding pass is kept for the
 * next one.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ListZonesBindingImpl extends ListZonesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    @Nullable
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDED_LAYOUTS = null;
        VIEWS_WITH_IDS = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;

    public ListZonesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root for 4 tagged views: bindings[0] is the root layout, [1] the
        // image, [2] code and [3] name, as the casts below rely on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDED_LAYOUTS, VIEWS_WITH_IDS));
    }
    private ListZonesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: slot 0 for obj and slot 1 for utils, matching
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Clearing the tags removes the layout markers mapBindings used, now that each view has
        // been captured.
        this.code.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills all three views even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the invalidate-all bit, and it appears in every mask in executeBindings.
                // Assigning it instead of ORing is enough because it alone already rebinds all
                // views.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 137 and 11 are the ids this binding maps to obj and utils; any other id changes nothing
        // and returns false.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.ZoneEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.ZoneEntry Obj) {
        // Points observation slot 0 at the new entry, so its property changes arrive in
        // onFieldChange.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 alone re-reads code, drawable and name, because it is part of all three view
            // masks.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true tells the base
        // class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return markObjDirty((com.brinerex.sellforge.maintenance.models.ZoneEntry) object, fieldId);
            case 1 :
                return markUtilsDirty((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean markObjDirty(com.brinerex.sellforge.maintenance.models.ZoneEntry Obj, int fieldId) {
        // fieldId 0 means the whole entry changed, so it sets the same bit as replacing it. Ids
        // 17, 232 and 104 set the single bits 0x4, 0x8 and 0x10, which the flag mapping names
        // drawable, code and name.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 17) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 232) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 104) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean markUtilsDirty(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // 0 dirties every utils-based view, and 174 sets 0x20, the searchText bit that feeds both
        // text views; unknown ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 174) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared in one locked block, so a change arriving while views
        // update sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String objCode = null;
        java.lang.String objName = null;
        android.graphics.drawable.Drawable objDrawable = null;
        com.brinerex.sellforge.maintenance.models.ZoneEntry Obj = mObj;
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        java.lang.String searchTextUtils = null;

        // 0x7f is the union of all seven bits, so this outer test passes whenever anything is
        // dirty.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x6b = 0x40 | searchText 0x20 | code 0x8 | utils 0x2 | obj 0x1, so a change to
            // obj.drawable alone (0x4) skips this read.
            if (((dirtyFlags & 0x6bL) != 0)) {
                    if (Obj != null) {
                        // read obj.code
                        objCode = Obj.getCode();
                    }
            }
            // 0x45 = 0x40 | drawable 0x4 | obj 0x1, so changes to utils or its search text leave
            // the image alone.
            if (((dirtyFlags & 0x45L) != 0)) {
                    if (Obj != null) {
                        // read obj.drawable
                        objDrawable = Obj.getDrawable();
                    }
            }
            // 0x73 = 0x40 | searchText 0x20 | name 0x10 | utils 0x2 | obj 0x1. With a null entry
            // these values stay null and are still passed to the setters below.
            if (((dirtyFlags & 0x73L) != 0)) {
                    if (Obj != null) {
                        // read obj.name
                        objName = Obj.getName();
                    }
            }
        }
        // 0x7b is 0x6b | 0x73, the bits of either text view, since both take the search text.
        if ((dirtyFlags & 0x7bL) != 0) {


            if (((dirtyFlags & 0x7bL) != 0)) {
                    if (Utils != null) {
                        // read utils.searchText
                        searchTextUtils = Utils.getSearchText();
                    }
            }
        }
        if ((dirtyFlags & 0x6bL) != 0) {

            // Both text views get the same searchTextUtils, so a utils.searchText change (0x20)
            // redraws code and name but not the image.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, searchTextUtils, objCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, searchTextUtils, objName);
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll overwrites it with 0x40 before any
     * binding runs.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): utils
        flag 2 (0x4L): obj.drawable
        flag 3 (0x8L): obj.code
        flag 4 (0x10L): obj.name
        flag 5 (0x20L): utils.searchText
        flag 6 (0x40L): null
    flag mapping end*/
}
