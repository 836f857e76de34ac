/*
 * A concrete binding that copies a ReportFilterEntry's title, value, icons and filtered state into
 * the filter row, and forwards taps on the clear icon to the entry. Changes are recorded as bits
 * in mDirtyFlags. Setting the entry, property notices from the entry, and invalidateAll each set
 * bits and request a rebind. executeBindings later reads and clears the bits under the instance
 * lock and updates only the views those bits touch.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableRelativeLayout;
import com.brinerex.materialwidgets.widget.AvailableImageView;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.generated.callback.OnClickListener;
import com.brinerex.sellforge.reports_ok.models.ReportFilterEntry;

public class AdapterReportdetailsFilterBindingImpl extends AdapterReportdetailsFilterBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final CheckableRelativeLayout mboundView0;
    /**
     * Bit meanings: 0x1 means the entry was replaced or wholly changed, 0x2 the drawable, 0x4 the
     * filtered state, 0x8 the clear drawable, and 0x10 a full refresh. The constructor's
     * invalidateAll replaces this starting value with 0x10.
     */
    private long mDirtyFlags = -1L;

    public AdapterReportdetailsFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped: index 0 is the root, 1 the icon, 2 the first text, 3 the second
        // text and 4 the clear icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AdapterReportdetailsFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[4], (AvailableImageView) bindings[1], (MaterialTextView) bindings[2]
                , (MaterialTextView) bindings[3]);
        // The tags are cleared once mapBindings has used them to locate the views.
        this.clear.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (CheckableRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text1.setTag(null);
        this.text2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is the full-refresh bit 0x10, which is the only case in which the click listener
            // is attached.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 137 is the generated id of the "obj" variable
        if (137 == variableId) {
            setObj((ReportFilterEntry) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setObj(@Nullable ReportFilterEntry Obj) {
        // Registers the entry's property listener as local field 0, replacing any earlier
        // registration, so later notices reach onFieldChange.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }


    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // obj
         ReportFilterEntry obj = mObj;
        // obj != null
        boolean objJavaLangObjectNull = false;


        // A tap while no entry is bound does nothing.
        objJavaLangObjectNull = (obj) != (null);
        if (objJavaLangObjectNull) {


            obj.onClearClick();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObj((ReportFilterEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(ReportFilterEntry Obj, int fieldId) {
        // field ids are generated property ids; each marks its own dirty flag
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
        else if (fieldId == 122) {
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
        // Any other property id is ignored and causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits under the lock means changes made during binding set
            // fresh bits and schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field currently used value
         ReportFilterEntry obj = mObj;
        // field currently used value
        boolean isFiltered = false;
        // field currently used value
        String objTitle = null;
        // field currently used value
        String objValue = null;
        // field currently used value
        int objIsFilteredViewVISIBLEViewGONE = 0;
        // field currently used value
        Drawable objClearDrawable = null;
        // field currently used value
        Drawable objDrawable = null;



        // 0x1f covers every bit, so the filtered state is read on any rebind. A null entry reads
        // as not filtered, which hides the clear icon.
        if ((dirtyFlags & 0x1fL) != 0) {



                // read obj.isFiltered
                isFiltered = false;
                // read obj
                isFiltered = (obj != null) ? obj.getIsFiltered() : false;
            if((dirtyFlags & 0x15L) != 0) {
                if(isFiltered) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read obj.isFiltered ? View.VISIBLE : View.GONE
                objIsFilteredViewVISIBLEViewGONE = ((isFiltered) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x19L) != 0) {



                // read obj.clearDrawable
                objClearDrawable = (obj != null) ? obj.getClearDrawable() : null;
        }
        if ((dirtyFlags & 0x13L) != 0) {



                // read obj.drawable
                objDrawable = (obj != null) ? obj.getDrawable() : null;
        }
        // Title and value are refreshed only when the entry is replaced or on a full refresh,
        // because 0x11 is 0x1 plus 0x10. A property notice alone leaves them unchanged.
        if ((dirtyFlags & 0x11L) != 0) {



                // read obj.title
                objTitle = (obj != null) ? obj.getTitle() : null;
                // read obj.value
                objValue = (obj != null) ? obj.getValue() : null;
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // The listener is attached only on a full refresh, such as the one the constructor
            // requests, and it stays attached across entry changes.
            this.clear.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            ImageView clear1 = this.clear;
            ImageViewBindingAdapter.setImageDrawable(clear1, objClearDrawable);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.clear.setVisibility(objIsFilteredViewVISIBLEViewGONE);
            this.image.setMw_state_available(isFiltered);
            this.text1.setMw_state_available(isFiltered);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            ImageView image1 = this.image;
            ImageViewBindingAdapter.setImageDrawable(image1, objDrawable);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            TextViewBindingAdapter.setText(this.text1, objTitle);
            TextViewBindingAdapter.setText(this.text2, objValue);
        }
    }
    // Listener Stub Implementations
    private final View.OnClickListener mCallback2;
}
