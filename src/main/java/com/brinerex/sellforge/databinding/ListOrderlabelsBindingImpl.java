/*
 * Binds a label list row: an OrderLabelEntry supplies the image drawable and the name, and the
 * shared EntryUtils supplies the search text that BindingHelper.setText uses for the name. Setters
 * and property callbacks set bits in mDirtyFlags and request a rebind, and executeBindings
 * snapshots and clears those bits and redoes only the reads and writes whose masks overlap them.
 * Unlike the order header row, slot 0 here watches the entry and slot 1 the utils, so bits 0x1 and
 * 0x2 are swapped as well. Bit 0x20 forces a full rebind.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.orders.models.OrderLabelEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class ListOrderlabelsBindingImpl extends ListOrderlabelsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is located by id; mapBindings fills 3 slots from binding tags: the root, the
        // image and the name.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListOrderlabelsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListOrderlabelsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate these views.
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
                // Every mask in executeBindings includes 0x20, so this one bit rereads both values
                // and rewrites both views.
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

    // variable and field ids are the app's generated BR constants
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, and a value of the wrong type fails the cast.
        if (137 == variableId) {
            setObj((OrderLabelEntry) variable);
        }
        else if (11 == variableId) {
            setUtils((EntryUtils) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable OrderLabelEntry Obj) {
        // Entry uses observable slot 0 and bit 0x1, and setUtils below uses slot 1 and bit 0x2.
        // Every mask in executeBindings contains 0x1, so a new entry redoes both views.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable EntryUtils Utils) {
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onObjChanged((OrderLabelEntry) object, fieldId);
            case 1 :
                return onUtilsChanged((EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onObjChanged(OrderLabelEntry Obj, int fieldId) {
        // Property 17 sets 0x4, which only the drawable mask 0x25 contains, so only the image is
        // redone. Property 104 sets 0x8, which only the name mask 0x3b contains.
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
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onUtilsChanged(EntryUtils Utils, int fieldId) {
        // Property 174 sets 0x10, which only the name mask contains. Replacing utils (0x2) also
        // leaves the image alone, because 0x25 lacks that bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 174) {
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
            // Clearing under the lock lets a change made during the writes set fresh bits for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
                OrderLabelEntry obj = mObj;
                EntryUtils utils = mUtils;
                java.lang.String objName = null;
                java.lang.String utilsSearchText = null;
                android.graphics.drawable.Drawable objDrawable = null;

        // 0x3f covers every bit; inside it the name is reread on 0x3b and the drawable on 0x25.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x3bL) != 0) {

                if (obj != null) {
                    // read obj.name
                    objName = obj.getName();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                if (obj != null) {
                    // read obj.drawable
                    objDrawable = obj.getDrawable();
                }
            }
        }
                // Search text is read under the same 0x3b mask as the name, because setText needs
                // both in one call. A null utils leaves it null.
                if ((dirtyFlags & 0x3bL) != 0) {

                        if (utils != null) {
                            // read utils.searchText
                            utilsSearchText = utils.getSearchText();
                        }
                }
        // Each write uses the same mask as its read, so a skipped read never overwrites the view
        // with a default null.
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {

            BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
