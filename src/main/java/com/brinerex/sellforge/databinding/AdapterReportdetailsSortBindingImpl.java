/*
 * Binds one ReportSortEntry to a checkable row holding an icon, two text lines and a clear button,
 * and forwards clicks on the clear button back to the bound entry. setObj and the property-change
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * zeroes those bits and refreshes only the views whose masks they hit. Bit 0x1 is the whole
 * object, 0x2, 0x4 and 0x8 are single properties, and 0x10 is a full invalidation that also
 * installs the click listener. Every flag read and write sits inside synchronized(this), so
 * setting bits and taking them never interleave.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.reports_ok.models.ReportDetailsEntry;

public class AdapterReportdetailsSortBindingImpl extends AdapterReportdetailsSortBinding implements com.brinerex.sellforge.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableRelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mClearClickCallback;

    public AdapterReportdetailsSortBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root layout and fills a five-slot array. Slots 0 to 4 feed the
        // casts in the private constructor, so the layout's view order and these indices must
        // agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AdapterReportdetailsSortBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots; only slot 0, used by setObj, is ever registered.
        super(bindingComponent, root, 1
            , (ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.AvailableImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.clear.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text1.setTag(null);
        this.text2.setTag(null);
        setRootTag(root);
        // listeners
        mClearClickCallback = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 1);
        // Starts with bit 0x10, so the first executeBindings pass refreshes every view and
        // attaches the clear listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone matches every mask in executeBindings, so no
                // other bit is needed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind was requested that executeBindings has not yet
            // consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 137 is the only variable id handled. Any other id returns false, so the caller can tell
        // the variable does not belong to this layout.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.reports_ok.models.ReportSortEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.reports_ok.models.ReportSortEntry Obj) {
        // Moves slot 0 to the new object, so property changes of the previous entry stop reaching
        // onFieldChange and those of the new one arrive with localFieldId 0.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 is part of every mask in executeBindings, so replacing the object refreshes
            // all bound views, even when Obj is null.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.reports_ok.models.ReportSortEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.reports_ok.models.ReportSortEntry Obj, int fieldId) {
        // Field id 0 means every property may have changed and maps to the same bit as replacing
        // the object. The other ids each set one bit. An unknown id returns false and records
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 99) {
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
            // Copying and zeroing under one lock means a change that arrives during the refresh
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable objClearDrawable = null;
        boolean objIsSorted = false;
        android.graphics.drawable.Drawable objDrawable = null;
        int objIsSortedViewVISIBLEViewGONE = 0;
        com.brinerex.sellforge.reports_ok.models.ReportSortEntry obj = mObj;
        java.lang.String objValue = null;
        java.lang.String objTitle = null;

        // 0x1f covers all five bits; with none set, nothing is read from obj.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10, 0x8 and 0x1: a full invalidation, field id 99 or a new object. For
            // example, a change with only field id 29 gives 0x4, which misses this mask, so the
            // clear drawable is not reread.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (obj != null) {
                        // read obj.clearDrawable
                        objClearDrawable = obj.getClearDrawable();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (obj != null) {
                        // read obj.isSorted
                        objIsSorted = obj.getIsSorted();
                    }
                if((dirtyFlags & 0x15L) != 0) {
                    if(objIsSorted) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read obj.isSorted ? View.VISIBLE : View.GONE
                    objIsSortedViewVISIBLEViewGONE = ((objIsSorted) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x13L) != 0) {
                    if (obj != null) {
                        // read obj.drawable
                        objDrawable = obj.getDrawable();
                    }
            }
            // Title and value have no field id of their own, so they are reread only on a new
            // object, field id 0 or a full invalidation.
            if ((dirtyFlags & 0x11L) != 0) {
                    if (obj != null) {
                        // read obj.title
                        objTitle = obj.getTitle();
                        // read obj.value
                        objValue = obj.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.clear, objClearDrawable);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.clear.setVisibility(objIsSortedViewVISIBLEViewGONE);
            this.image.setMw_state_available(objIsSorted);
            this.text1.setMw_state_available(objIsSorted);
        }
        // Only a full invalidation attaches the listener. The callback instance never changes, so
        // later passes leave the listener in place.
        if ((dirtyFlags & 0x10L) != 0) {

            this.clear.setOnClickListener(mClearClickCallback);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, objTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text2, objValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // clear button
        ReportDetailsEntry obj = mObj;
        // A click that arrives after the entry was set to null is ignored.
        if (obj != null) {
            obj.onClearClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
