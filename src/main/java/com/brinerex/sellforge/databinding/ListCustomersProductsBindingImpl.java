/*
 * Binds one customer-product list row to two observed inputs: a CustomerProductsEntry held as obj
 * in slot 1 and an EntryUtils held as utils in slot 0, so their property changes arrive in
 * onFieldChange. Setters and change handlers only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, reads only the values whose bits are set, and
 * writes them into the row's views. Bit 0x2000, set by invalidateAll, forces every view update and
 * also attaches the expand click listener, whose clicks return through _internalCallbackOnClick to
 * obj.onExpandClick.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.brinerex.materialwidgets.view.CheckableLinearLayout;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.generated.callback.OnClickListener;
import com.brinerex.sellforge.reports_ok.BindingHelper;

/**
 * Implements OnClickListener.Listener so the mCallback1 object can hand clicks back to this
 * binding, together with its source id.
 */
public class ListCustomersProductsBindingImpl extends ListCustomersProductsBinding implements OnClickListener.Listener {

    /**
     * Both are null: the layout has no included layouts and no views mapped by id alone, so
     * mapBindings fills the array from the layout's bound views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Bit set of pending work, always read and written under synchronized(this): 0x1 is a new
     * utils, 0x2 a new obj, 0x4 imageLoader, 0x8 searchText, 0x10 to 0x1000 single obj properties,
     * and 0x2000 a full refresh. It starts at -1 (all bits set), which the constructor's
     * invalidateAll then replaces with 0x2000.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final CheckableLinearLayout mboundView0;
    /**
     * Container whose visibility follows obj.expanded; the base class exposes no public field for
     * it.
     */
    @NonNull
    private final LinearLayout mboundView6;
    /**
     * Created once in the constructor with source id 1; it reads mObj only when clicked, so it
     * never needs rebinding after it is attached.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListCustomersProductsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 8 views into an array indexed by the layout's binding positions; the private
        // constructor then casts each slot into its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListCustomersProductsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observer slots (0 for utils, 1 for obj). The casts map index 3 to
        // code, 5 to expandInfoButton, 1 to image, 7 to info, 2 to name and 4 to smallInfo.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        // Once each view is held in a field, its tag is reset to null.
        this.code.setTag(null);
        this.expandInfoButton.setTag(null);
        this.image.setTag(null);
        this.info.setTag(null);
        this.mboundView0 = (CheckableLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.name.setTag(null);
        this.smallInfo.setTag(null);
        // Associates this binding with the root view so the library can find it again from that
        // view.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Runs last, after all fields and the listener exist, so the first executeBindings writes
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2000 is in every mask tested in executeBindings, so
                // earlier bits are already covered and can be dropped.
                mDirtyFlags = 0x2000L;
        }
        // Schedules executeBindings instead of running it now; changes made before it runs share
        // one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit, including the full-refresh bit, is waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 11 and 137 are the same ids these setters pass to notifyPropertyChanged; any other
        // id returns false and sets nothing.
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.CustomerProductsEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Moves observer slot 0 to the new object, so only the current utils reports changes to
        // this binding.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x1 lies in masks 0x2037, 0x214b, 0x210b and 0x204b, so the image, code and name
            // bindings rerun.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 11 changed.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CustomerProductsEntry Obj) {
        // Slot 1 follows obj the same way slot 0 follows utils.
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x2 is in every obj-derived mask but not in the listener check, which tests
            // 0x2000 alone. Swapping obj therefore rewrites all text, the image, the icon and the
            // visibility, but keeps the same click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; an unknown slot returns false and
        // schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.CustomerProductsEntry) object, fieldId);
        }
        return false;
    }
    // Marks the bindings that depend on the changed property as dirty
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Field id 0 reports a change of the whole object, so it marks the same bit as assigning a
        // new utils.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // imageLoader
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // searchText
        else if (fieldId == 174) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other utils properties do not feed this row; returning false means no rebind.
        return false;
    }
    // Marks the bindings that depend on the changed property as dirty
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.CustomerProductsEntry Obj, int fieldId) {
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
        // name
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // available
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // code
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // smallInfo
        else if (fieldId == 187) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // expandIcon
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // expanded
        else if (fieldId == 118) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // info
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock. A change that arrives during this pass then
        // sets new bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String codeObjGetCode = null;
        java.lang.String infoObjGetInfo = null;
        android.graphics.drawable.Drawable expandIconObjGetExpandIcon = null;
        boolean expandedObjGetExpanded = false;
        java.lang.String smallInfoObjGetSmallInfo = null;
        android.graphics.drawable.Drawable placeholderObjGetPlaceholder = null;
        java.lang.String searchTextUtils = null;
        java.lang.String nameObjGetName = null;
        // Local copies keep every read in this pass on the same utils and obj, even if a setter
        // runs meanwhile.
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        java.lang.String imageUrlObjGetImageUrl = null;
        com.brinerex.sellforge.maintenance.models.CustomerProductsEntry obj = mObj;
        int mboundView6AndroidVisibilityObjGetExpandedGoneVisible = 0;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoaderUtils = null;
        boolean availableObjGetAvailable = false;
        float imageImageResourcesGetDimension = 0;

        // 0x2037 combines 0x2000, 0x20, 0x10, 0x4, 0x2 and 0x1, every input of the image load. A
        // null utils leaves the loader null, and it is still passed on.
        if ((dirtyFlags & 0x2037L) != 0) {



                if (utils != null) {
                    // read utils.imageLoader
                    imageLoaderUtils = utils.getImageLoader();
                }
        }
        // 0x214b is the union of the code mask 0x210b and the name mask 0x204b, since both texts
        // take searchText.
        if ((dirtyFlags & 0x214bL) != 0) {



                if (utils != null) {
                    // read utils.searchText
                    searchTextUtils = utils.getSearchText();
                }
        }
        // 0x3fff spans bits 0x1 through 0x2000, so this block runs on any pending change; the
        // inner checks choose which obj values to read.
        if ((dirtyFlags & 0x3fffL) != 0) {


            if ((dirtyFlags & 0x210bL) != 0) {

                    // With obj null, every value keeps its default (null, false or 0), so the
                    // matching views are cleared rather than left stale.
                    if (obj != null) {
                        // read obj.code
                        codeObjGetCode = obj.getCode();
                    }
            }
            if ((dirtyFlags & 0x3002L) != 0) {

                    if (obj != null) {
                        // read obj.info
                        infoObjGetInfo = obj.getInfo();
                    }
            }
            if ((dirtyFlags & 0x2802L) != 0) {

                    if (obj != null) {
                        // read obj.expanded
                        expandedObjGetExpanded = obj.getExpanded();
                    }
                if((dirtyFlags & 0x2802L) != 0) {
                    if(expandedObjGetExpanded) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                    // read obj.expanded ? View.VISIBLE : View.GONE
                    mboundView6AndroidVisibilityObjGetExpandedGoneVisible = expandedObjGetExpanded ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Placeholder and URL share the loader's mask because loadImage needs all three
            // together.
            if ((dirtyFlags & 0x2037L) != 0) {

                    if (obj != null) {
                        // read obj.placeholder
                        placeholderObjGetPlaceholder = obj.getPlaceholder();
                        // read obj.imageUrl
                        imageUrlObjGetImageUrl = obj.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0x204bL) != 0) {

                    if (obj != null) {
                        // read obj.name
                        nameObjGetName = obj.getName();
                    }
            }
            if ((dirtyFlags & 0x2202L) != 0) {

                    if (obj != null) {
                        // read obj.smallInfo
                        smallInfoObjGetSmallInfo = obj.getSmallInfo();
                    }
            }
            if ((dirtyFlags & 0x2402L) != 0) {

                    if (obj != null) {
                        // read obj.expandIcon
                        expandIconObjGetExpandIcon = obj.getExpandIcon();
                    }
            }
            if ((dirtyFlags & 0x2082L) != 0) {

                    if (obj != null) {
                        // read obj.available
                        availableObjGetAvailable = obj.getAvailable();
                    }
            }
        }
        if ((dirtyFlags & 0x210bL) != 0) {

            // The code text goes through BindingHelper with the current searchText beside the
            // value; the two null arguments are passed as given.
            BindingHelper.setText(this.code, null, null, searchTextUtils, codeObjGetCode);
        }
        // Only a full refresh attaches the listener. Later obj swaps don't need it, because the
        // callback reads mObj at click time.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.expandInfoButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x2402L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.expandInfoButton, expandIconObjGetExpandIcon);
        }
        if ((dirtyFlags & 0x2037L) != 0) {

            // The dimension is read from resources on each image rebind and passed to loadImage
            // with the loader, URL and placeholder.
            imageImageResourcesGetDimension = this.image.getResources().getDimension(R.dimen.listitem_image_size);
            BindingHelper.loadImage(this.image, imageLoaderUtils, imageImageResourcesGetDimension, imageUrlObjGetImageUrl, false, placeholderObjGetPlaceholder, null);
        }
        if ((dirtyFlags & 0x3002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.info, infoObjGetInfo);
        }
        if ((dirtyFlags & 0x2802L) != 0) {

            this.mboundView6.setVisibility(mboundView6AndroidVisibilityObjGetExpandedGoneVisible);
        }
        if ((dirtyFlags & 0x2082L) != 0) {

            // When both bits are set, availability is applied before the name text below.
            this.name.setAvailable(availableObjGetAvailable);
        }
        if ((dirtyFlags & 0x204bL) != 0) {

            BindingHelper.setText(this.name, null, null, searchTextUtils, nameObjGetName);
        }
        if ((dirtyFlags & 0x2202L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.smallInfo, smallInfoObjGetSmallInfo);
        }
    }
    // callback impl
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // obj != null
        boolean objJavaLangObjectNull = false;
        // obj
        com.brinerex.sellforge.maintenance.models.CustomerProductsEntry obj = mObj;



        // Reads mObj once into a local, so the null test and the call use the same object; a click
        // while no obj is set does nothing.
        objJavaLangObjectNull = (obj) != (null);
        if (objJavaLangObjectNull) {


            obj.onExpandClick();
        }
    }
}
