/*
 * Binds one product list row. A ProductEntry and an EntryUtils fill six text and image views,
 * including a barcodes line. Setters and observed property changes only set bits in mDirtyFlags
 * and ask for a rebind. executeBindings then takes and clears the bits under the lock, calls only
 * the getters whose masks match and updates only the matching views. Bits 0x1 to 0x800 track the
 * variables and their properties; 0x1000 forces every binding to run. Rows have no click handling.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class ListCatalogueProductsBindingImpl extends ListCatalogueProductsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With both null, mapBindings finds every view through its binding tag alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;

    /**
     * mapBindings gathers the 7 tagged views under root, indexed 0 to 6, for the private
     * constructor to distribute.
     */
    public ListCatalogueProductsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListCatalogueProductsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 counts the observed local fields: slot 0 for utils and slot 1 for obj. The array
        // indexes must match the layout's tag order, or the casts throw.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            );
        // Tags are cleared after mapping so the lookup marker does not stay on each view.
        this.barcodes.setTag(null);
        this.code.setTag(null);
        this.image.setTag(null);
        // Index 0 is the row container itself, and only this class keeps a reference to it.
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        this.root.setTag(null);
        this.subroot.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with 0x1000 alone, which still triggers every
        // binding on the first pass.
        invalidateAll();
    }

    /**
     * 0x1000 is part of every mask in executeBindings, so the next pass reads all values and
     * writes all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Any set bit, even only 0x1000, means a pass is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ids 11 and 137 are accepted here; any other id returns false and changes nothing. A
     * mismatched type for an accepted id throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
        // Registering in slot 0 moves the change subscription to the new EntryUtils, so its
        // property changes come back through onFieldChange.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x1 is in the image mask and all five text masks, but not in the availability
            // mask 0x1082.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.ProductEntry Obj) {
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x2 is in every mask except 0x1000 itself, so a new entry rewrites every view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    /**
     * Passes the change to the handler for the object registered in that slot. An unknown slot
     * returns false, so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markUtilsDirty((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return markObjDirty((com.brinerex.sellforge.maintenance.models.ProductEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Example: id 174 sets 0x8, which sits in all five text masks (0x104b, 0x110b, 0x120b, 0x140b,
     * 0x180b) but not in the image mask 0x1037. So a search-text change reruns the text bindings
     * only.
     */
    private boolean markUtilsDirty(com.brinerex.sellforge.base.models.EntryUtils object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 18) {
            // utils.imageLoader
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 174) {
            // utils.searchText
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Unknown property ids return false and cause no rebind. Example: id 60 sets 0x400, matched by
     * 0x140b and the search-text mask 0x1f4b, so only the barcodes view is rewritten.
     */
    private boolean markObjDirty(com.brinerex.sellforge.maintenance.models.ProductEntry object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 121) {
            // obj image field
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 123) {
            // obj image field
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 104) {
            // obj.name
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 80) {
            // obj.available
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 232) {
            // obj.code
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 239) {
            // obj.categoryName
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 60) {
            // obj.barcodes
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 204) {
            // obj.subcategoryName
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
        // Copying and zeroing the bits in one locked step keeps any bits set by another thread
        // during the pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        java.lang.String objBarcodes = null;
        boolean objAvailable = false;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String objImageUrl = null;
        java.lang.String objCode = null;
        java.lang.String objName = null;
        java.lang.String utilsSearchText = null;
        java.lang.String objCategoryName = null;
        java.lang.String objSubcategoryName = null;
        // Each variable is read once so the whole pass uses one consistent pair. A null object
        // leaves its values at null or false, and those are written to the views.
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        com.brinerex.sellforge.maintenance.models.ProductEntry obj = mObj;

        // 0x1037 is 0x1000, 0x20, 0x10, 0x4, 0x2 and 0x1, the same mask that gates the loadImage
        // call further down.
        if ((dirtyFlags & 0x1037L) != 0) {



                // read utils.imageLoader
                if (utils != null) {
                    utilsImageLoader = utils.getImageLoader();
                }
        }
        if ((dirtyFlags & 0x1082L) != 0) {



                // read obj.available
                if (obj != null) {
                    objAvailable = obj.getAvailable();
                }
        }
        if ((dirtyFlags & 0x104bL) != 0) {



                // read obj.name
                if (obj != null) {
                    objName = obj.getName();
                }
        }
        // 0x1f4b is the union of the five text masks, so the search text is available for
        // whichever setText calls will run.
        if ((dirtyFlags & 0x1f4bL) != 0) {



                // read utils.searchText
                if (utils != null) {
                    utilsSearchText = utils.getSearchText();
                }
        }
        if ((dirtyFlags & 0x120bL) != 0) {



                // read obj.categoryName
                if (obj != null) {
                    objCategoryName = obj.getCategoryName();
                }
        }
        if ((dirtyFlags & 0x180bL) != 0) {



                // read obj.subcategoryName
                if (obj != null) {
                    objSubcategoryName = obj.getSubcategoryName();
                }
        }
        if ((dirtyFlags & 0x140bL) != 0) {



                // read obj.barcodes
                if (obj != null) {
                    objBarcodes = obj.getBarcodes();
                }
        }
        if ((dirtyFlags & 0x110bL) != 0) {



                // read obj.code
                if (obj != null) {
                    objCode = obj.getCode();
                }
        }
        if ((dirtyFlags & 0x1037L) != 0) {



                // Both values feed the one loadImage call, so they are read under the same mask.
                if (obj != null) {
                    // read obj.placeholder
                    objPlaceholder = obj.getPlaceholder();
                    // read obj.imageUrl
                    objImageUrl = obj.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x140bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.barcodes, null, null, utilsSearchText, objBarcodes);
        }
        if ((dirtyFlags & 0x110bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, utilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x1037L) != 0) {

            // The image size is read from the listitem_image_size dimension resource on every
            // image rebind.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), objImageUrl, false, objPlaceholder, null);
        }
        // Only bits 0x1000, 0x80 and 0x2 reach this call; utils bits never do.
        if ((dirtyFlags & 0x1082L) != 0) {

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
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: utils
        0x2L: obj
        0x4L: utils.imageLoader
        0x8L: utils.searchText
        0x10L, 0x20L: obj image fields
        0x40L: obj.name
        0x80L: obj.available
        0x100L: obj.code
        0x200L: obj.categoryName
        0x400L: obj.barcodes
        0x800L: obj.subcategoryName
        0x1000L: invalidateAll
    flag mapping end*/
}
