/*
 * Binds a rate row. A RateEntry supplies the code text, the drawable and the name, and an
 * EntryUtils supplies search text that is passed with the code and the name to
 * BindingHelper.setText. Setters and observable change callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes those bits and clears them under the lock, calls
 * only the getters whose masks match, and writes the values into the three bound views. The flag
 * mapping at the bottom names each bit, and every mask in executeBindings is a union of those
 * bits.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListRatesBindingImpl extends ListRatesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The check view is found by this id rather than by a binding tag, and mapBindings stores
        // it in slot 4 of the five-slot array. No expression uses it, so nothing in this class
        // updates it after construction.
        sViewsWithIds.put(R.id.check, 4);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListRatesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListRatesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 gives one observer slot for obj (0) and one for utils (1),
        // matching the updateRegistration calls and the onFieldChange cases.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate the bound views, so the views keep no
        // leftover layout tags.
        this.code.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        // Stores this binding on the root view so it can later be fetched from that view.
        setRootTag(root);
        // Ending with invalidateAll makes the first executeBindings fill every view, even though
        // no variable is set yet. With obj and utils both null, all texts and the drawable are
        // written as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the bit the mapping labels null, and every mask (0x6b, 0x45, 0x73, 0x7b)
                // includes it, so it forces a full refresh. It replaces the flags rather than
                // ORing into them, but any pending bit would only have triggered a subset of the
                // same work.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings clears it, including bits set by
            // observable callbacks.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false, so the caller can tell this layout has no such variable. A
        // value of the wrong type for a known id fails the cast with ClassCastException.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.RateEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.RateEntry Obj) {
        // Moves the slot-0 observer to the new entry, so its later property changes arrive in
        // onFieldChange case 0.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 is in every obj mask, so a new entry refreshes the code, the drawable and
            // the name.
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
            // Bit 0x2 re-reads the search text and rewrites both texts, but not the image, because
            // 0x45 excludes it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is obj and slot 1 is utils, as registered by the setters. Returning true makes
        // the base class schedule a rebind; returning false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.RateEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.RateEntry Obj, int fieldId) {
        // Field id 0 marks the whole entry (0x1). The other listed ids set the single bits the
        // mapping names obj.drawable, obj.code and obj.name. Any other id returns false and
        // changes nothing.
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
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Field 174 sets 0x20, the utils.searchText bit, which refreshes the code and the name but
        // leaves the image alone.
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
        // Reading and clearing under one lock keeps a change that arrives during binding for the
        // next pass, instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.RateEntry obj = mObj;
        java.lang.String objCode = null;
        java.lang.String searching = null;
        android.graphics.drawable.Drawable objDrawable = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        java.lang.String objName = null;

        // 0x7f covers all seven bits, so this block runs whenever anything is dirty; each inner
        // mask then limits which getter is called.
        if ((dirtyFlags & 0x7fL) != 0) {


                // For example, after only a drawable change dirtyFlags is 0x4. 0x4 & 0x6b and 0x4
                // & 0x73 are both 0, so only getDrawable runs and only the image is set.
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
        // 0x7b is the union of the code and name masks, so the search text is read whenever either
        // text will be written. A null utils leaves it null.
        if ((dirtyFlags & 0x7bL) != 0) {


                if (utils != null) {
                    // read utils.searchText
                    searching = utils.getSearchText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6bL) != 0) {

            // Each write uses the same mask as its read. Otherwise a view could be written with a
            // value that was skipped and left null.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, searching, objCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, searching, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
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
