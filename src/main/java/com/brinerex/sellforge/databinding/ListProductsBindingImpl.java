/*
 * Binds one product row's views to a ProductEntry (obj) and an EntryUtils (utils), and refreshes
 * only the views whose inputs changed. Setters and property callbacks from both observed objects
 * OR bits into mDirtyFlags under this object's lock, then request a rebind. executeBindings later
 * takes and clears those bits in one step, calls only the getters whose masks match, and pushes
 * the values to the views. The five text views go through BindingHelper.setText together with
 * utils' search text, and the image goes through BindingHelper.loadImage with utils' image loader.
 * Bit 0x1000 means a full rebind and is set by invalidateAll.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListProductsBindingImpl extends ListProductsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included, so nothing beyond this layout's own views is mapped.
        sIncludes = null;
        // Only check is found by its view id, and it goes to index 7 of the bindings array.
        // Indices 1 to 6 are filled by mapBindings without an entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.check, 7);
    }
    /**
     * The root CheckableConstraintLayout at index 0 is kept, but executeBindings never writes data
     * to it.
     */
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListProductsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: the root at 0, the six data-bound views at 1 to 6,
        // and check at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListProductsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching registration slot 0 (utils) and
        // slot 1 (obj) used by setUtils and setObj.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            );
        // Once mapBindings has placed each view, the bound views' tags are reset to null. Check
        // was found by id, so its tag is left alone.
        this.barcodes.setTag(null);
        this.code.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.root.setTag(null);
        this.subroot.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // Marks a full rebind so the first executeBindings pass writes every view even before any
        // variable is set. At that point the texts get null and availability gets false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so pending per-field bits are replaced.
                // Nothing is lost, because every mask in executeBindings includes 0x1000.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, which is the case between a setter call and the
            // next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 11 is routed to setUtils and 137 to setObj. A value of the wrong type fails
        // the cast with ClassCastException. Any other id returns false and changes nothing.
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.ProductEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Moves the slot-0 listener from the previous utils to the new one before storing it.
        // Later property changes on utils then arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x1 is in every utils-dependent mask. Swapping utils therefore re-reads the
            // loader and search text and rewrites the image and all five texts, but not
            // availability.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.ProductEntry Obj) {
        // Moves the slot-1 listener to the new entry, so its property changes reach
        // onEntryChanged.
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x2 appears in every obj mask, including 0x1082, so replacing obj re-reads all
            // its getters and rewrites every bound view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by registration slot: 0 is utils and 1 is obj. Returning true asks for a
        // rebind; false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onUtilsChanged((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onEntryChanged((com.brinerex.sellforge.maintenance.models.ProductEntry) object, fieldId);
        }
        return false;
    }
    private boolean onUtilsChanged(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // fieldId 0 sets the same bit as setUtils. Ids 18 and 174 mark the image loader and the
        // search text, following the flag table.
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
    private boolean onEntryChanged(com.brinerex.sellforge.maintenance.models.ProductEntry Entry, int fieldId) {
        // Each ProductEntry property id maps to its own bit from the flag table, so one property
        // change touches only the views that read it. Unlisted ids return false.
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
        else if (fieldId == 239) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 204) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock. Bits set by setters or callbacks while
        // binding runs stay in mDirtyFlags for the next pass instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local defaults to null or false. Each view call's mask is covered by the masks
        // under which its inputs are read, so a default reaches a view only when the source object
        // itself is null.
        java.lang.String utilsSearchText = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        java.lang.String objCode = null;
        java.lang.String objCategoryName = null;
        java.lang.String objUrl = null;
        java.lang.String objBarcodes = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        java.lang.String objName = null;
        boolean objAvailable = false;
        java.lang.String objSubcategoryName = null;
        android.graphics.drawable.Drawable objPlaceholder = null;
        com.brinerex.sellforge.maintenance.models.ProductEntry obj = mObj;

        // This outer guard skips both utils reads when only obj.available (0x80) changed, since no
        // utils-dependent view needs that bit.
        if ((dirtyFlags & 0x1f7fL) != 0) {
                // 0x1037 is full rebind, utils, obj, imageLoader, imageUrl and placeholder, which
                // are exactly the inputs of loadImage.
                if ((dirtyFlags & 0x1037L) != 0) {
                        if (utils != null) {
                            // read utils.imageLoader
                            utilsImageLoader = utils.getImageLoader();
                        }
                }
                // 0x1f4b covers every bit that affects any text view: full rebind, utils, obj,
                // searchText, and the name, code, categoryName, barcodes and subcategoryName
                // properties.
                if ((dirtyFlags & 0x1f4bL) != 0) {
                        if (utils != null) {
                            // read utils.searchText
                            utilsSearchText = utils.getSearchText();
                        }
                }
        }
        if ((dirtyFlags & 0x1fffL) != 0) {
                if ((dirtyFlags & 0x110bL) != 0) {

                    if (obj != null) {
                        // read obj.code
                        objCode = obj.getCode();
                    }
                }
                // available does not depend on utils, so 0x1082 omits bit 0x1. Swapping utils
                // leaves the availability state alone.
                if ((dirtyFlags & 0x1082L) != 0) {

                    if (obj != null) {
                        // read obj.available
                        objAvailable = obj.getAvailable();
                    }
                }
                if ((dirtyFlags & 0x140bL) != 0) {

                    if (obj != null) {
                        // read obj.barcodes
                        objBarcodes = obj.getBarcodes();
                    }
                }
                if ((dirtyFlags & 0x120bL) != 0) {

                    if (obj != null) {
                        // read obj.categoryName
                        objCategoryName = obj.getCategoryName();
                    }
                }
                // placeholder and imageUrl feed the same loadImage call, so a change to either one
                // re-reads both.
                if ((dirtyFlags & 0x1037L) != 0) {

                    if (obj != null) {
                        // read obj.placeholder
                        objPlaceholder = obj.getPlaceholder();
                        // read obj.imageUrl
                        objUrl = obj.getImageUrl();
                    }
                }
                if ((dirtyFlags & 0x180bL) != 0) {

                    if (obj != null) {
                        // read obj.subcategoryName
                        objSubcategoryName = obj.getSubcategoryName();
                    }
                }
                if ((dirtyFlags & 0x104bL) != 0) {

                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
                }
        }
        if ((dirtyFlags & 0x140bL) != 0) {

            // Each text view gets the search text alongside its own value. With null utils the
            // search text passed is null.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.barcodes, null, null, utilsSearchText, objBarcodes);
        }
        if ((dirtyFlags & 0x110bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, utilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x1037L) != 0) {

            // The target size is read from the listitem_image_size dimension on every call. With
            // null utils the loader argument is null, and with null obj the URL and placeholder
            // are null.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), objUrl, false, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x1082L) != 0) {

            // With null obj this passes false.
            this.name.setAvailable(objAvailable);
        }
        if ((dirtyFlags & 0x104bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
        if ((dirtyFlags & 0x120bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.root, null, null, utilsSearchText, objCategoryName);
        }
        if ((dirtyFlags & 0x180bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.subroot, null, null, utilsSearchText, objSubcategoryName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): utils
        flag 1 (0x2L): obj
        flag 2 (0x4L): utils.imageLoader
        flag 3 (0x8L): utils.searchText
        flag 4 (0x10L): obj.imageUrl
        flag 5 (0x20L): obj.placeholder
        flag 6 (0x40L): obj.name
        flag 7 (0x80L): obj.available
        flag 8 (0x100L): obj.code
        flag 9 (0x200L): obj.categoryName
        flag 10 (0x400L): obj.barcodes
        flag 11 (0x800L): obj.subcategoryName
        flag 12 (0x1000L): full rebind
    flag mapping end*/
}
