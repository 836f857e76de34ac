/*
 * Fills a customer list row from a CustomerEntry and an EntryUtils. It sets seven text views
 * through a shared helper that also receives the search text, loads an image from a URL with a
 * placeholder, sets the name's availability state and sets the trade name's visibility. Each
 * variable or reported property sets its own bit in mDirtyFlags. executeBindings snapshots those
 * bits and calls only the getters whose mask matches. It then updates only the matching views.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListCustomersBindingImpl extends ListCustomersBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // check is the only view listed by id, at binding index 9. It is found by its id and no
        // mask below touches it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.brinerex.sellforge.R.id.check, 9);
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout root;

    public ListCustomersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are ten slots: index 0 is the root, indices 1 to 8 are the bound views and index 9
        // is check.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListCustomersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding indices are image 1, name 2, code 3, tradename 4, street 5, phone 6, city 7,
        // state 8 and check 9. The arguments follow the superclass constructor order, not the
        // index order.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        // Each tag-mapped view has its tag reset. check, which was found by id, is left alone.
        this.city.setTag(null);
        this.code.setTag(null);
        this.image.setTag(null);
        this.root = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.name.setTag(null);
        this.phone.setTag(null);
        this.state.setTag(null);
        this.street.setTag(null);
        this.tradename.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8000 is part of every mask tested in executeBindings, so the call from the
                // constructor refreshes every bound view.
                mDirtyFlags = 0x8000L;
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
        // These are the same ids the setters pass to notifyPropertyChanged: 11 for Utils and 137
        // for Obj.
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.CustomerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Utils takes slot 0 in this binding, so onFieldChange case 0 routes its property changes
        // to onChangeUtils.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CustomerEntry Obj) {
        // Obj takes slot 1. Replacing it also sets bit 0x2, which every mask that reads an Obj
        // getter contains.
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
        // An unknown slot number reports no change and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.CustomerEntry) object, fieldId);
        }
        return false;
    }
    // field ids are the generated property ids; 0 means all properties changed
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // Field 18 sets 0x4, which only the image mask 0x8037 contains, so it reloads the
            // image without rewriting the texts. Field 174 sets 0x8, which every text mask
            // contains, so all seven texts are redrawn with the new search text.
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
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.CustomerEntry Obj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 121) {
            // Each field from here on sets one bit that belongs to a single view's mask: 121 and
            // 123 the image, 104 the name text, 80 the name availability, 232 code, 144 the
            // tradename text, 147 the tradename visibility, 120 street, 161 phone, 169 city and 14
            // state.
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
        else if (fieldId == 144) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 147) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 161) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 169) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // Field ids not handled here do not affect this row, so no rebind is requested for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means changes made during the view
        // updates set new bits, and a later pass picks them up.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        java.lang.String objCode = null;
        com.brinerex.sellforge.maintenance.models.CustomerEntry obj = mObj;
        java.lang.String utilsSearchText = null;
        java.lang.String objName = null;
        java.lang.String objCity = null;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String objPhone = null;
        boolean objAvailable = false;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        java.lang.String objState = null;
        java.lang.String objImageUrl = null;
        java.lang.String objStreet = null;
        java.lang.String objTradename = null;
        int objTradenameVisibility = 0;
        float imageViewResourcesGetDimensionImageSize = 0f;

        // 0x8037 covers a full rebind, either variable, field 18 of Utils, or fields 121 and 123
        // of Obj. Only in those cases are the image loader and the listitem_image_size dimension,
        // in pixels, read.
        if ((dirtyFlags & 0x8037L) != 0) {
                if (utils != null) {
                    // read utils.imageLoader
                    utilsImageLoader = utils.getImageLoader();
                }


                // read @dimen/listitem_image_size
                imageViewResourcesGetDimensionImageSize = image.getResources().getDimension(com.brinerex.sellforge.R.dimen.listitem_image_size);
        }
        // 0xfb4b is the union of the seven text masks, for example 0xa00b for city and 0x810b for
        // code. The search text is therefore fetched whenever any text will be rewritten.
        if ((dirtyFlags & 0xfb4bL) != 0) {

                if (utils != null) {
                    // read utils.searchText
                    utilsSearchText = utils.getSearchText();
                }
        }
        // 0xffff contains every bit, so this test passes for any pending change. If Obj is null,
        // every value keeps its default: null strings, false and visibility 0.
        if ((dirtyFlags & 0xffffL) != 0) {



                if (obj != null) {
                    // Each inner test repeats the mask of the view that uses the value, so a
                    // change to one property calls only that getter.
                    if ((dirtyFlags & 0x810bL) != 0) {
                        // read obj.code
                        objCode = obj.getCode();
                    }
                    if ((dirtyFlags & 0x8082L) != 0) {
                        // read obj.available
                        objAvailable = obj.getAvailable();
                    }
                    if ((dirtyFlags & 0x880bL) != 0) {
                        // read obj.street
                        objStreet = obj.getStreet();
                    }
                    if ((dirtyFlags & 0xa00bL) != 0) {
                        // read obj.city
                        objCity = obj.getCity();
                    }
                    if ((dirtyFlags & 0x900bL) != 0) {
                        // read obj.phone
                        objPhone = obj.getPhone();
                    }
                    if ((dirtyFlags & 0x820bL) != 0) {
                        // read obj.tradename
                        objTradename = obj.getTradename();
                    }
                    // The placeholder and the URL share the image mask because both feed the same
                    // loadImage call.
                    if ((dirtyFlags & 0x8037L) != 0) {
                        // read obj.placeholder
                        objPlaceholder = obj.getPlaceholder();
                        // read obj.imageUrl
                        objImageUrl = obj.getImageUrl();
                    }
                    // Only 0x8000, 0x400 or a new Obj updates the visibility. A change to the
                    // search text alone leaves it as it is.
                    if ((dirtyFlags & 0x8402L) != 0) {
                        // read obj.tradenameVisibility
                        objTradenameVisibility = obj.getTradenameVisibility();
                    }
                    if ((dirtyFlags & 0xc00bL) != 0) {
                        // read obj.state
                        objState = obj.getState();
                    }
                    if ((dirtyFlags & 0x804bL) != 0) {
                        // read obj.name
                        objName = obj.getName();
                    }
                }
        }
        // Example: if Obj reports field 169, only 0x2000 is set. Among the view updates it matches
        // only this 0xa00b test, so only the city text is rewritten; the search text is still read
        // because 0xfb4b also contains 0x2000.
        if ((dirtyFlags & 0xa00bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.city, null, null, utilsSearchText, objCity);
        }
        if ((dirtyFlags & 0x810bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, utilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x8037L) != 0) {

            // The true and null arguments are fixed in this call. The loader, size, URL and
            // placeholder come from the values read above and may be null when their source object
            // is null.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, imageViewResourcesGetDimensionImageSize, objImageUrl, true, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x8082L) != 0) {

            // If Obj is null, setAvailable receives false.
            this.name.setAvailable(objAvailable);
        }
        if ((dirtyFlags & 0x804bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
        if ((dirtyFlags & 0x900bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.phone, null, null, utilsSearchText, objPhone);
        }
        if ((dirtyFlags & 0xc00bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.state, null, null, utilsSearchText, objState);
        }
        if ((dirtyFlags & 0x880bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.street, null, null, utilsSearchText, objStreet);
        }
        if ((dirtyFlags & 0x8402L) != 0) {

            // A null Obj leaves objTradenameVisibility at 0, which is View.VISIBLE, so the trade
            // name stays shown.
            this.tradename.setVisibility(objTradenameVisibility);
        }
        if ((dirtyFlags & 0x820bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.tradename, null, null, utilsSearchText, objTradename);
        }
    }
    // one bit per changed variable or property; 0x8000 requests a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
