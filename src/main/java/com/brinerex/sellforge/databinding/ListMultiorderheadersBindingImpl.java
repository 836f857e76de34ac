/*
 * Binds one multi-order header list row. It holds an EntryUtils and a MultiOrderHeaderEntry,
 * listens to both, and copies their values into six text views and an image. Setters and
 * property-change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later snapshots and clears those bits and refreshes just the views whose mask overlaps them.
 * Both variables are watched through local observer slots 0 and 1, which match the switch in
 * onFieldChange, and every flag read or write happens inside synchronized(this).
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListMultiorderheadersBindingImpl extends ListMultiorderheadersBinding {

    /**
     * There are no included layouts, so null is passed on to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the check view id to binding slot 8; mapBindings fills the other eight slots from
        // the layout's tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check, 8);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;

    /**
     * Resolves the nine views of the inflated root into an array once, then hands that array to
     * the private constructor.
     */
    public ListMultiorderheadersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListMultiorderheadersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local slots, one for utils and one for obj. The casts fix
        // which array slot feeds which base-class field, so they must follow the layout's slot
        // numbering.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        // Clearing the tags removes the markers mapBindings used to find these views; check is
        // left out because it was found by id.
        this.code.setTag(null);
        this.customerCode.setTag(null);
        this.customerName.setTag(null);
        this.date.setTag(null);
        this.dealerName.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.numLines.setTag(null);
        setRootTag(root);
        // Leaves only the 0x1000 bit, which every mask in executeBindings includes, so the first
        // pass reads and sets every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x1000 alone already matches every view
                // mask and other pending bits would add nothing.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, including bits from a change that arrived after
            // the last executeBindings took its snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false so the caller can tell this layout has no such variable; a
        // value of the wrong type for a known id fails in the cast.
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.base.models.MultiOrderHeaderEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Moves the observer in slot 0 from the old EntryUtils to the new one, so later property
        // changes of the new value reach onChangeUtils.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x1 is in every mask that reads utils, so replacing utils refreshes the four
            // highlighted text views and the image, but not date or numLines.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.base.models.MultiOrderHeaderEntry Obj) {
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
        // Returning true tells the base class that the change affects this layout and a rebind is
        // needed; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((com.brinerex.sellforge.base.models.MultiOrderHeaderEntry) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated BR ids of the observed properties
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // fieldId 0 sets the same bit as replacing utils, so every view that reads utils is
        // refreshed. Field 18 reaches only the image mask 0x1037, and field 174 reaches only the
        // text masks that use the search text.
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
    private boolean onChangeObj(com.brinerex.sellforge.base.models.MultiOrderHeaderEntry Obj, int fieldId) {
        // Each watched property of obj gets its own bit. For example, field 192 sets 0x80, which
        // only mask 0x1082 contains, so only the date view is rebound. Unwatched properties return
        // false and cause no work.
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
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 192) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 168) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 172) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 215) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String utilsSearchText = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxObjUtilPlaceholder = null;
        java.lang.String objDealerName = null;
        java.lang.String objCode = null;
        java.lang.String objNumLines = null;
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        com.brinerex.sellforge.base.models.MultiOrderHeaderEntry Obj = mObj;
        java.lang.String objCustomerCode = null;
        java.lang.String objCustomerName = null;
        java.lang.String objDate = null;
        java.lang.String objImageUrl = null;

        // 0x1e7f is the union of the two utils masks below, so the utils getters are skipped when
        // only date or numLines changed.
        if ((dirtyFlags & 0x1e7fL) != 0) {
            // The image loader is re-read even when only obj changed, because loadImage takes all
            // its inputs together; a null utils leaves the loader null.
            if ((dirtyFlags & 0x1037L) != 0) {

                    if (Utils != null) {
                        // read utils.imageLoader
                        utilsImageLoader = Utils.getImageLoader();
                    }
            }
            // 0x1e4b joins the masks of the four views that take the search text.
            if ((dirtyFlags & 0x1e4bL) != 0) {

                    if (Utils != null) {
                        // read utils.searchText
                        utilsSearchText = Utils.getSearchText();
                    }
            }
        }
        // These values stay null when obj is null, and the setters below are then called with
        // null.
        if ((dirtyFlags & 0x1fffL) != 0) {
            // Each getter runs only for its own view's mask. For example, a change to utils field
            // 174 sets 0x8, which matches 0x104b, 0x120b, 0x140b and 0x180b. So code,
            // customerCode, customerName and dealerName are re-read, while date, numLines and the
            // image are not.
            if ((dirtyFlags & 0x104bL) != 0) {
                if (Obj != null) {
                    // read obj.code
                    objCode = Obj.getCode();
                }
            }
            if ((dirtyFlags & 0x1082L) != 0) {
                if (Obj != null) {
                    // read obj.date
                    objDate = Obj.getDate();
                }
            }
            if ((dirtyFlags & 0x120bL) != 0) {
                if (Obj != null) {
                    // read obj.customerCode
                    objCustomerCode = Obj.getCustomerCode();
                }
            }
            if ((dirtyFlags & 0x1037L) != 0) {
                if (Obj != null) {
                    // read obj.placeholder
                    androidxDatabindingViewDataBindingSafeUnboxObjUtilPlaceholder = Obj.getPlaceholder();
                    // read obj.imageUrl
                    objImageUrl = Obj.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x140bL) != 0) {
                if (Obj != null) {
                    // read obj.customerName
                    objCustomerName = Obj.getCustomerName();
                }
            }
            if ((dirtyFlags & 0x1102L) != 0) {
                if (Obj != null) {
                    // read obj.numLines
                    objNumLines = Obj.getNumLines();
                }
            }
            if ((dirtyFlags & 0x180bL) != 0) {
                if (Obj != null) {
                    // read obj.dealerName
                    objDealerName = Obj.getDealerName();
                }
            }
        }
        if ((dirtyFlags & 0x104bL) != 0) {
            // Code, customerCode, customerName and dealerName go through BindingHelper.setText
            // with the current search text; date and numLines use the plain TextView adapter
            // without it.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, utilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x120bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.customerCode, null, null, utilsSearchText, objCustomerCode);
        }
        if ((dirtyFlags & 0x140bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.customerName, null, null, utilsSearchText, objCustomerName);
        }
        if ((dirtyFlags & 0x1082L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, objDate);
        }
        if ((dirtyFlags & 0x180bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.dealerName, null, null, utilsSearchText, objDealerName);
        }
        if ((dirtyFlags & 0x1037L) != 0) {
            // getDimension returns the row image size in pixels as a float, read from resources on
            // each image rebind.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, image.getResources().getDimension(R.dimen.listitem_image_size), objImageUrl, true, androidxDatabindingViewDataBindingSafeUnboxObjUtilPlaceholder, null);
        }
        if ((dirtyFlags & 0x1102L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numLines, objNumLines);
        }
    }
    // bit set of pending rebinds, one bit per variable and observed property
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
