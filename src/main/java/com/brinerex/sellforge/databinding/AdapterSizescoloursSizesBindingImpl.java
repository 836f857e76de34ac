/*
 * Binds an OrderLineSizesColoursEntry and an EntryUtils to one size row: a CatalogueView, an image
 * and a name text view inside a checkable layout. setObj and setUtils store their value, register
 * it in its own observable slot and set a dirty bit. onChangeObj and onChangeUtils turn each later
 * property change into a further bit, and executeBindings refreshes only the views whose masks
 * match. The image URL comes from the entry but the loader comes from the utils, so the image is
 * reloaded when either object or either of those two properties changes. The dirty flags are read
 * and written only while holding the object's lock.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.view.CatalogueView;

public class AdapterSizescoloursSizesBindingImpl extends AdapterSizescoloursSizesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final CheckableConstraintLayout mboundView0;

    public AdapterSizescoloursSizesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of views collected: the root layout at index 0, catalogueView at 1, name
        // at 2 and image at 3, as the casts below show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AdapterSizescoloursSizesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the entry, 1 for the utils.
        super(bindingComponent, root, 2
            , (CatalogueView) bindings[1]
            , (ImageView) bindings[3]
            , (MaterialTextView) bindings[2]
            );
        this.catalogueView.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with bit 0x1000 and schedules the first pass, so
        // every view is set even before any variable is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1000 is in every mask in executeBindings, so a full invalidation refreshes
                // every view.
                mDirtyFlags = 0x1000L;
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
        // 137 selects the entry and 11 the utils, the same ids the setters announce. Any other id
        // returns false, and a value of the wrong type fails on the cast.
        if (137 == variableId) {
            setObj((OrderLineSizesColoursEntry) variable);
        }
        else if (11 == variableId) {
            setUtils((EntryUtils) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable OrderLineSizesColoursEntry Obj) {
        // Moving the registration to the new entry stops changes on the previous entry from
        // reaching onChangeObj.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new entry rereads all nine getters and reloads the
            // image.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable EntryUtils Utils) {
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x2 appears only in mask 0x1c03, so a new utils object only redoes the image
            // load.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObj((OrderLineSizesColoursEntry) object, fieldId);
            case 1 :
                return onChangeUtils((EntryUtils) object, fieldId);
        }
        return false;
    }
    // maps property ids of the bound entry to their dirty flags
    private boolean onChangeObj(OrderLineSizesColoursEntry Obj, int fieldId) {
        // Property id 0 stands for all properties, so it is handled like replacing the entry.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 238) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 235) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 259) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 193) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    // maps property ids of the utils to their dirty flags
    private boolean onChangeUtils(EntryUtils Utils, int fieldId) {
        // Id 0 acts like a new utils object. Id 18 sets bit 0x800, which, like 0x2, only feeds the
        // image load mask.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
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
        synchronized(this) {
            // Snapshot and clear under the lock, so changes arriving during this pass set fresh
            // bits and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EntryUtils utils = mUtils;
        String objDimenName = null;
        int objDimenTextColor = 0;
        ImageResizer utilsImageLoader = null;
        String objImageUrl = null;
        boolean objOrdered = false;
        CatalogueView.Value[] objValues = null;
        int objImageVisibility = 0;
        int objTextBackgroundColor = 0;
        boolean objAvailable = false;
        String objUnits = null;
        OrderLineSizesColoursEntry obj = mObj;

        // Each mask is 0x1 (plus 0x2 for the image) plus 0x1000 plus one property bit. Example: a
        // change of property 126 sets 0x100; only mask 0x1101 matches, so only getDimenTextColor
        // is read and only the name's text color is set.
        if ((dirtyFlags & 0x1fffL) != 0) {


            if ((dirtyFlags & 0x1005L) != 0) {
                    if (obj != null) {
                        // read obj.available
                        objAvailable = obj.getAvailable();
                    }
            }
            if ((dirtyFlags & 0x1201L) != 0) {
                    if (obj != null) {
                        // read obj.imageVisibility
                        objImageVisibility = obj.getImageVisibility();
                    }
            }
            if ((dirtyFlags & 0x1009L) != 0) {
                    if (obj != null) {
                        // read obj.ordered
                        objOrdered = obj.getOrdered();
                    }
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                    if (obj != null) {
                        // read obj.units
                        objUnits = obj.getUnits();
                    }
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                    if (obj != null) {
                        // read obj.values
                        objValues = obj.getValues();
                    }
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                    if (obj != null) {
                        // read obj.dimenTextColor
                        objDimenTextColor = obj.getDimenTextColor();
                    }
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                    if (obj != null) {
                        // read obj.textBackgroundColor
                        objTextBackgroundColor = obj.getTextBackgroundColor();
                    }
            }
            // 0x1c03 combines the entry, the utils, entry property 121, utils property 18 and a
            // full rebind. The URL and the loader are both read under this mask, so loadImage
            // always receives a current pair.
            if ((dirtyFlags & 0x1c03L) != 0) {
                    if (obj != null) {
                        // read obj.imageUrl
                        objImageUrl = obj.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0x1081L) != 0) {
                    if (obj != null) {
                        // read obj.dimenName
                        objDimenName = obj.getDimenName();
                    }
            }
        }
            // This read sits outside the 0x1fff guard, but its mask is a subset of that guard, so
            // it runs only when the guard would pass too.
            if ((dirtyFlags & 0x1c03L) != 0) {
                if (utils != null) {
                    // read utils.imageLoader
                    utilsImageLoader = utils.getImageLoader();
                }
            }
        // With a null entry the locals keep their defaults of false, null and 0, and those
        // defaults are what get applied below.
        if ((dirtyFlags & 0x1005L) != 0) {

            this.catalogueView.setAvailable(objAvailable);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

            this.catalogueView.setOrdered(objOrdered);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            this.catalogueView.setUnits(objUnits);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            this.catalogueView.setValues(objValues);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            // With a null entry the visibility value is 0, which is View.VISIBLE.
            this.image.setVisibility(objImageVisibility);
        }
        if ((dirtyFlags & 0x1c03L) != 0) {

            BindingHelper.loadImage(this.image, utilsImageLoader, 0.0f, objImageUrl, false, null, null);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            // With a null entry the color is 0, giving a fully transparent ColorDrawable.
            ViewBindingAdapter.setBackground(this.name, Converters.convertColorToDrawable(objTextBackgroundColor));
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            TextViewBindingAdapter.setText(this.name, objDimenName);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            // A null entry likewise gives text color 0, which makes the text fully transparent.
            this.name.setTextColor(objDimenTextColor);
        }
    }
    // bit 0: obj, bit 1: utils, bits 2-10: properties of obj, bit 11: utils.imageLoader, bit 12: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
