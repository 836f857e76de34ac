/*
 * Binds one datasource list row to a DatasourceEntry (obj) and an EntryUtils (utils), observed in
 * slots 1 and 0 so their property changes come back through onFieldChange. Setters and change
 * handlers OR bits into mDirtyFlags and request a rebind. executeBindings takes and clears the
 * bits, reads the values those bits cover, and writes text, colour, visibility and the image into
 * the views. Bit 0x1000, set by invalidateAll, forces every update and attaches the options and
 * synchronize click listeners, whose clicks route by source id through _internalCallbackOnClick to
 * the entry.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.generated.callback.OnClickListener;
import com.brinerex.sellforge.reports_ok.BindingHelper;

/**
 * Serves as the listener for both click callbacks, which are told apart by the source id each was
 * created with.
 */
public class ListDatasourcesBindingImpl extends ListDatasourcesBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Pending-work bits, guarded by synchronized(this): 0x1 is utils, 0x2 obj, 0x4 imageLoader,
     * 0x8 to 0x800 single obj properties, and 0x1000 a full refresh. The initial -1 is replaced by
     * 0x1000 in the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final CheckableConstraintLayout mboundView0;
    /**
     * Callback 2 goes on synchronize and callback 1 on options; each is made once and reads mObj
     * only when clicked.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListDatasourcesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 9 views, index 0 being the root, into the array that the private
        // constructor casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListDatasourcesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observer slots. The casts map index 1 to image, 7 to lastDownload, 5 to name, 3 to
        // opened, 2 to options, 4 to pending, 8 to synchronize and 6 to user.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            );
        this.image.setTag(null);
        this.lastDownload.setTag(null);
        this.mboundView0 = (CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.opened.setTag(null);
        this.options.setTag(null);
        this.pending.setTag(null);
        this.synchronize.setTag(null);
        this.user.setTag(null);
        // Links the binding to root so the library can find it from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Comes after both listeners exist, because the full refresh it triggers attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x1000, which every mask in executeBindings includes, so all bindings
                // run on the next pass.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than 11 and 137 are rejected with false and change nothing.
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.main.models.DatasourceEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Moves observer slot 0 to the new utils, so the previous one no longer triggers rebinds.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Here 0x1 is only in mask 0x101f, so a new utils reloads just the image.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.main.models.DatasourceEntry Obj) {
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // 0x2 is in every obj mask, so a new obj rewrites all row content; the listeners stay,
            // since they hang on 0x1000 alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is utils and slot 1 is obj; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((com.brinerex.sellforge.main.models.DatasourceEntry) object, fieldId);
        }
        return false;
    }
    // Marks the bindings that depend on the changed property as dirty
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Field id 0 means the whole utils changed and is treated like a new utils.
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
        return false;
    }
    // Marks the bindings that depend on the changed property as dirty
    private boolean onChangeObj(com.brinerex.sellforge.main.models.DatasourceEntry Obj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // opened
        else if (fieldId == 220) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // pending
        else if (fieldId == 113) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // name
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // user
        else if (fieldId == 261) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // demoDatasource
        else if (fieldId == 255) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // lastDownload
        else if (fieldId == 222) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // lastDownloadTextColor
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Unlisted properties need no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock, so changes made during the pass schedule a
        // fresh one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pendingObjGetPending = null;
        java.lang.String userObjGetUser = null;
        float imageImageResourcesGetDimension = 0;
        // Local copies keep this whole pass on one utils and one obj.
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        int lastDownloadTextColor = 0;
        java.lang.String nameObjGetName = null;
        com.brinerex.sellforge.main.models.DatasourceEntry obj = mObj;
        java.lang.String openedObjGetOpened = null;
        boolean demoDatasourceObjIsDemoDatasource = false;
        java.lang.String lastDownloadObjGetLastDownload = null;
        android.graphics.drawable.Drawable placeholderObjGetPlaceholder = null;
        int lastDownloadAndroidVisibilityObjGetDemoDatasourceGoneVisibleInt0 = 0;
        java.lang.String imageUrlObjGetImageUrl = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoaderUtils = null;

        // 0x1042 is 0x1000, 0x40 and 0x2: a full refresh, a pending change, or a new obj.
        if ((dirtyFlags & 0x1042L) != 0) {



                if (obj != null) {
                    // read obj.pending
                    pendingObjGetPending = obj.getPending();
                }
        }
        if ((dirtyFlags & 0x1022L) != 0) {



                if (obj != null) {
                    // read obj.opened
                    openedObjGetOpened = obj.getOpened();
                }
        }
        // With obj null the colour stays 0, so setTextColor below receives 0, a fully transparent
        // colour.
        if ((dirtyFlags & 0x1802L) != 0) {



                if (obj != null) {
                    // read obj.lastDownloadTextColor
                    lastDownloadTextColor = obj.getLastDownloadTextColor();
                }
        }
        if ((dirtyFlags & 0x1102L) != 0) {

                if (obj != null) {
                    // read obj.user
                    userObjGetUser = obj.getUser();
                }
        }
        // 0x101f is 0x1000 plus bits 0x10, 0x8, 0x4, 0x2 and 0x1, the inputs of the image load; a
        // null utils passes a null loader.
        if ((dirtyFlags & 0x101fL) != 0) {

                if (utils != null) {
                    // read utils.imageLoader
                    imageLoaderUtils = utils.getImageLoader();
                }
        }
        // Uses the loader's mask, since loadImage takes loader, URL and placeholder together.
        if ((dirtyFlags & 0x101fL) != 0) {


                if (obj != null) {
                    // read obj.placeholder
                    placeholderObjGetPlaceholder = obj.getPlaceholder();
                }


                if (obj != null) {
                    // read obj.imageUrl
                    imageUrlObjGetImageUrl = obj.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x1402L) != 0) {



                if (obj != null) {
                    // read obj.lastDownload
                    lastDownloadObjGetLastDownload = obj.getLastDownload();
                }
        }
        if ((dirtyFlags & 0x1082L) != 0) {



                if (obj != null) {
                    // read obj.name
                    nameObjGetName = obj.getName();
                }
        }
        if ((dirtyFlags & 0x1202L) != 0) {



                if (obj != null) {
                    // read obj.demoDatasource
                    demoDatasourceObjIsDemoDatasource = obj.isDemoDatasource();
                }
            if((dirtyFlags & 0x1202L) != 0) {
                if(demoDatasourceObjIsDemoDatasource) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read obj.demoDatasource ? View.GONE : View.VISIBLE
                lastDownloadAndroidVisibilityObjGetDemoDatasourceGoneVisibleInt0 = (demoDatasourceObjIsDemoDatasource) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x101fL) != 0) {

            // The size is read from resources on each image rebind and passed to loadImage.
            imageImageResourcesGetDimension = this.image.getResources().getDimension(R.dimen.listitem_image_size);
            BindingHelper.loadImage(this.image, imageLoaderUtils, imageImageResourcesGetDimension, imageUrlObjGetImageUrl, false, placeholderObjGetPlaceholder, null);
        }
        if ((dirtyFlags & 0x1402L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastDownload, lastDownloadObjGetLastDownload);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            this.lastDownload.setTextColor(lastDownloadTextColor);
        }
        if ((dirtyFlags & 0x1202L) != 0) {

            // One value hides or shows lastDownload, synchronize and user together.
            this.lastDownload.setVisibility(lastDownloadAndroidVisibilityObjGetDemoDatasourceGoneVisibleInt0);
            this.synchronize.setVisibility(lastDownloadAndroidVisibilityObjGetDemoDatasourceGoneVisibleInt0);
            this.user.setVisibility(lastDownloadAndroidVisibilityObjGetDemoDatasourceGoneVisibleInt0);
        }
        if ((dirtyFlags & 0x1082L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, nameObjGetName);
        }
        if ((dirtyFlags & 0x1022L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.opened, openedObjGetOpened);
        }
        // The listeners attach only on a full refresh and are never replaced afterwards.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.options.setOnClickListener(mCallback1);
            this.synchronize.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x1042L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pending, pendingObjGetPending);
        }
        if ((dirtyFlags & 0x1102L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.user, userObjGetUser);
        }
    }
    // callback impl: 1 is the options button, 2 the synchronize button
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Any source id other than 1 or 2 falls through and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // obj != null
                boolean objJavaLangObjectNull = false;
                // obj
                com.brinerex.sellforge.main.models.DatasourceEntry obj = mObj;



                // Reads mObj once into a local, so the null test and the call see the same entry;
                // with no entry set, the click is dropped.
                objJavaLangObjectNull = (obj) != (null);
                if (objJavaLangObjectNull) {


                    obj.onOptionsClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // obj
                com.brinerex.sellforge.main.models.DatasourceEntry obj = mObj;
                // obj != null
                boolean objJavaLangObjectNull = false;



                objJavaLangObjectNull = (obj) != (null);
                if (objJavaLangObjectNull) {


                    // Passes the clicked synchronize view on to the entry.
                    obj.onSyncClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
