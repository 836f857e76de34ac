/*
 * Binds one order customer list row. It watches an EntryUtils and an OrderCustomerEntry, fills the
 * code, name, units and image views from them, and wires the add and remove boxes to a click
 * callback. Setters and change notices set bits in mDirtyFlags under a lock and request a rebind.
 * executeBindings then snapshots and clears the bits and updates only the views whose mask
 * overlaps them. Each click goes through one of two listener objects, which calls back into
 * _internalCallbackOnClick with its own source id, and that method reads the current callbacks at
 * click time.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListOrdercustomersBindingImpl extends ListOrdercustomersBinding implements com.brinerex.sellforge.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // check is found by id and placed in slot 7; slots 0 to 6 come from the layout's tagged
        // views.
        sViewsWithIds.put(R.id.check, 7);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * This listener is attached to addBox in executeBindings, and mCallback3 is attached to
     * removeBox.
     */
    @Nullable
    private final View.OnClickListener mCallback2;

    public ListOrdercustomersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: seven tagged views plus check.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListOrdercustomersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots, one for utils and one for obj; callbacks is kept as a plain field
        // and is not observed.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        this.addBox.setTag(null);
        this.code.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        this.removeBox.setTag(null);
        this.units.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 2);
        mCallback2 = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 matches every mask, including the listener-only block, so a full
                // invalidation reattaches the click listeners and rebinds every view.
                mDirtyFlags = 0x800L;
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
        // Ids 11, 146 and 137 route to the three setters; any other id returns false.
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (146 == variableId) {
            setCallbacks((com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder.OnActionListener) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.base.models.OrderCustomerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x1 sits in every view mask, so a new utils refreshes the code, name, units and
            // image views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setCallbacks(@Nullable com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder.OnActionListener Callbacks) {
        // There is no updateRegistration here because callbacks is read at click time. Its bit 0x4
        // appears in no mask of executeBindings, so the rebind it requests changes no view.
        this.mCallbacks = Callbacks;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(146);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.base.models.OrderCustomerEntry Obj) {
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
        // Returning true asks the base class for a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((com.brinerex.sellforge.base.models.OrderCustomerEntry) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated BR ids of the observed properties
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Utils field 263 sets 0x20, which only mask 0xc23 contains, so it refreshes just the
        // units text. Field 174 sets 0x10, which reaches both code and name.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 174) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 263) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.base.models.OrderCustomerEntry Obj, int fieldId) {
        // For example, obj field 238 sets 0x400, which only 0xc23 matches, so units and the units
        // symbol are re-read and only the units view is set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 123) {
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
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 238) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a change arriving during the pass
            // sets new bits for the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objCode = null;
        com.brinerex.sellforge.base.models.OrderCustomerEntry Obj = mObj;
        java.math.BigDecimal objUnits = null;
        java.lang.String utilsSymbol = null;
        java.lang.String objName = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxObjPlaceholder = null;
        java.lang.String utilsSearchText = null;
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        java.lang.String objImageUrl = null;

        // 0xffb covers every bit except 0x4, so a pass caused only by setCallbacks reads nothing
        // and sets nothing.
        if ((dirtyFlags & 0xffbL) != 0) {
            // The loader, placeholder and image url are read together because loadImage needs all
            // three; each stays null if its owner is null.
            if ((dirtyFlags & 0x8cbL) != 0) {

                    if (Utils != null) {
                        // read utils.imageLoader
                        utilsImageLoader = Utils.getImageLoader();
                    }
                    if (Obj != null) {
                        // read obj.placeholder
                        androidxDatabindingViewDataBindingSafeUnboxObjPlaceholder = Obj.getPlaceholder();
                        // read obj.imageUrl
                        objImageUrl = Obj.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0xb13L) != 0) {

                    if (Utils != null) {
                        // read utils.searchText
                        utilsSearchText = Utils.getSearchText();
                    }
            }
            // The symbol and units are read as a pair because both feed the single units setText
            // call.
            if ((dirtyFlags & 0xc23L) != 0) {

                    if (Utils != null) {
                        // read utils.unitsSymbol
                        utilsSymbol = Utils.getUnitsSymbol();
                    }
                    if (Obj != null) {
                        // read obj.units
                        objUnits = Obj.getUnits();
                    }
            }
            if ((dirtyFlags & 0x913L) != 0) {
                if (Obj != null) {
                    // read obj.code
                    objCode = Obj.getCode();
                }
            }
            if ((dirtyFlags & 0xa13L) != 0) {
                if (Obj != null) {
                    // read obj.name
                    objName = Obj.getName();
                }
            }
        }
        // Only a full invalidation attaches the listeners; they need no other refresh because they
        // look up mCallbacks on each click.
        if ((dirtyFlags & 0x800L) != 0) {

            this.addBox.setOnClickListener(mCallback2);
            this.removeBox.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x913L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, utilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x8cbL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, image.getResources().getDimension(R.dimen.listitem_image_size), objImageUrl, true, androidxDatabindingViewDataBindingSafeUnboxObjPlaceholder, null);
        }
        if ((dirtyFlags & 0xa13L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
        if ((dirtyFlags & 0xc23L) != 0) {
            // Units is a BigDecimal turned into text by ConvertersHelper. Unlike code and name,
            // this call passes the units symbol and no search text.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.units, null, utilsSymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(objUnits));
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // callbacks != null
        boolean callbacksJavaLangObjectNull = false;
        // callbacks
        com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder.OnActionListener callbacks = mCallbacks;



        callbacksJavaLangObjectNull = (callbacks) != (null);
        // With no callbacks set, a click on either box is ignored.
        if (callbacksJavaLangObjectNull) {




            // Source id 1 comes from the add box listener (mCallback2) and reports action 1;
            // source id 2 comes from the remove box (mCallback3) and reports action 2.
            switch(sourceId) {
                case 1: {



                    callbacks.onItemAction(1);
                    break;
                }
                case 2: {



                    callbacks.onItemAction(2);
                    break;
                }
            }
        }
    }
    // bit set of pending rebinds, one bit per variable and observed property
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
