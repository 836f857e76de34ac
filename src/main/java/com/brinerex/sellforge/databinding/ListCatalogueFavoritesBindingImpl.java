/*
 * Binds one favorites list row. Six views are filled from a FavoriteEntry and an EntryUtils, and
 * the remove box forwards taps to a RecyclerListViewHolder.OnActionListener. Setters and observed
 * property changes only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock, calls only the getters whose masks match, and writes only
 * the views whose masks match. Bits 0x1 to 0x800 track the variables and their properties, while
 * 0x1000 forces a full pass that also attaches the click listener.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class ListCatalogueFavoritesBindingImpl extends ListCatalogueFavoritesBinding implements com.brinerex.sellforge.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null, so mapBindings locates every view by its binding tag, with no included
        // layouts and no views found only by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener removeBoxClickListener;

    /**
     * mapBindings collects the 7 tagged views under root into an array indexed 0 to 6, and the
     * private constructor hands those entries out.
     */
    public ListCatalogueFavoritesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListCatalogueFavoritesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching registration slots 0 (utils) and
        // 1 (obj). Each array index must match the layout's tag order, or the casts below throw.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            );
        // Each tag is cleared once mapping is done, so the marker used to find the view does not
        // stay on it.
        this.code.setTag(null);
        this.image.setTag(null);
        // Index 0 is the row's own root container, which this class holds because the parent class
        // has no field for it.
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        this.removeBox.setTag(null);
        this.root.setTag(null);
        this.subroot.setTag(null);
        setRootTag(root);
        // listeners
        removeBoxClickListener = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 1);
        // removeBoxClickListener exists by this point, so the full pass scheduled here can attach
        // it. The single bit 0x1000 replaces the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    /**
     * Every mask in executeBindings includes 0x1000, so the next pass rereads every value and
     * rewrites every view. Only this bit reattaches the remove-box listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending, including the lone 0x1000 left by invalidateAll.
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
     * Id 11 goes to setUtils, 146 to setCallbacks and 137 to setObj. Any other id returns false
     * and changes nothing. A value of the wrong type for a matching id throws ClassCastException
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (146 == variableId) {
            setCallbacks((com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder.OnActionListener) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.catalogue.models.FavoriteEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Slot 0 moves the change subscription to this EntryUtils, so its later property changes
        // arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x1 is in the image mask and all four text masks, so a new utils object
            // refreshes the image and every text view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Callbacks are not registered for change events, and bit 0x4 appears in no mask of
     * executeBindings. The click handler reads mCallbacks at tap time, so a new listener takes
     * effect on the next tap without any view being rewritten.
     */
    @Override
    public void setCallbacks(@Nullable com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder.OnActionListener Callbacks) {
        this.mCallbacks = Callbacks;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(146);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.catalogue.models.FavoriteEntry Obj) {
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x2 is in every mask except 0x1000, so a new entry refreshes the image, the
            // availability state and every text view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    /**
     * The base class calls this when a registered object reports a change; localFieldId says which
     * object it was. An unknown slot returns false, so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markUtilsDirty((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return markObjDirty((com.brinerex.sellforge.catalogue.models.FavoriteEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Example: id 174 sets 0x10, which appears in the name, code, category and subcategory masks
     * (0x1093, 0x1213, 0x1413, 0x1813). So one search-text change reruns those four text bindings
     * but not the image.
     */
    private boolean markUtilsDirty(com.brinerex.sellforge.base.models.EntryUtils object, int fieldId) {
        // Field id 0 stands for the whole object and marks 0x1, the same bit that setUtils sets.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 18) {
            // utils.imageLoader
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 174) {
            // utils.searchText
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each known FavoriteEntry property id sets one bit, and an unknown id returns false so
     * nothing is rebound. Example: id 80 sets 0x100, which appears only in mask 0x1102, so an
     * availability change reaches name.setAvailable and nothing else.
     */
    private boolean markObjDirty(com.brinerex.sellforge.catalogue.models.FavoriteEntry object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 121) {
            // obj image field
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 123) {
            // obj image field
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 104) {
            // obj.name
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 80) {
            // obj.available
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 232) {
            // obj.code
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 239) {
            // obj.categoryName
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
        // The pending bits are copied and zeroed in one locked step, so bits set by another thread
        // during this pass stay in place for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        boolean objAvailable = false;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String objImageUrl = null;
        java.lang.String objCode = null;
        java.lang.String objName = null;
        java.lang.String utilsSearchText = null;
        java.lang.String objCategoryName = null;
        java.lang.String objSubcategoryName = null;
        // Each variable is read once into a local, so a setter running during the pass cannot mix
        // old and new objects. A null utils or obj leaves its values at null or false, and those
        // defaults are still written to the views.
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        com.brinerex.sellforge.catalogue.models.FavoriteEntry obj = mObj;

        // 0x106b is 0x1000, 0x40, 0x20, 0x8, 0x2 and 0x1. The loader is needed only by the image
        // binding below, so both use the same mask.
        if ((dirtyFlags & 0x106bL) != 0) {



                // read utils.imageLoader
                if (utils != null) {
                    utilsImageLoader = utils.getImageLoader();
                }
        }
        if ((dirtyFlags & 0x1102L) != 0) {



                // read obj.available
                if (obj != null) {
                    objAvailable = obj.getAvailable();
                }
        }
        if ((dirtyFlags & 0x1093L) != 0) {



                // read obj.name
                if (obj != null) {
                    objName = obj.getName();
                }
        }
        // 0x1e93 is the union of the four text masks, so the search text is fetched whenever any
        // setText call will run, since each of those calls takes it.
        if ((dirtyFlags & 0x1e93L) != 0) {



                // read utils.searchText
                if (utils != null) {
                    utilsSearchText = utils.getSearchText();
                }
        }
        if ((dirtyFlags & 0x1413L) != 0) {



                // read obj.categoryName
                if (obj != null) {
                    objCategoryName = obj.getCategoryName();
                }
        }
        if ((dirtyFlags & 0x1813L) != 0) {



                // read obj.subcategoryName
                if (obj != null) {
                    objSubcategoryName = obj.getSubcategoryName();
                }
        }
        if ((dirtyFlags & 0x1213L) != 0) {



                // read obj.code
                if (obj != null) {
                    objCode = obj.getCode();
                }
        }
        if ((dirtyFlags & 0x106bL) != 0) {



                // Placeholder and URL are read together because the single loadImage call takes
                // both.
                if (obj != null) {
                    // read obj.placeholder
                    objPlaceholder = obj.getPlaceholder();
                    // read obj.imageUrl
                    objImageUrl = obj.getImageUrl();
                }
        }
        // Example: if only 0x80 (obj.name) is set, 0x1213 does not match and the code view keeps
        // its text, while 0x1093 matches and the name is rewritten.
        if ((dirtyFlags & 0x1213L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, utilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x106bL) != 0) {

            // The target size comes from the listitem_image_size dimension resource and is looked
            // up again on every image rebind.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), objImageUrl, false, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x1102L) != 0) {

            this.name.setAvailable(objAvailable);
        }
        if ((dirtyFlags & 0x1093L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
        // Only a full invalidation reattaches the click listener, which itself never changes after
        // construction.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.removeBox.setOnClickListener(removeBoxClickListener);
        }
        if ((dirtyFlags & 0x1413L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.root, null, null, utilsSearchText, objCategoryName);
        }
        if ((dirtyFlags & 0x1813L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.subroot, null, null, utilsSearchText, objSubcategoryName);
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



        // mCallbacks is read once into a local, so a concurrent setCallbacks cannot clear it
        // between the check and the call. If no callbacks object is set, the tap is dropped.
        // Action code 2 is sent whatever the sourceId or the tapped view.
        callbacksJavaLangObjectNull = (callbacks) != (null);
        if (callbacksJavaLangObjectNull) {


            callbacks.onItemAction(2);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: utils
        0x2L: obj
        0x4L: callbacks
        0x8L: utils.imageLoader
        0x10L: utils.searchText
        0x20L, 0x40L: obj image fields
        0x80L: obj.name
        0x100L: obj.available
        0x200L: obj.code
        0x400L: obj.categoryName
        0x800L: obj.subcategoryName
        0x1000L: invalidateAll
    flag mapping end*/
}
