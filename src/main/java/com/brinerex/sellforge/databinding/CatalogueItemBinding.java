/*
 * Binds a catalogue entry and a price-info object to a list row's name text, detail text and
 * image, and redraws only the views whose inputs changed. setEntry and setPriceInfo store a model,
 * register it under local field 0 or 1 and set a whole-object bit. Property notifications come
 * back through onFieldChange, which sets one bit per property. executeBindings takes and clears
 * the bits under the object lock, then tests them against per-view masks to pick which getters to
 * read and which views to write; mDirtyFlags is the only state they share.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.BindingHelper;

//CHECKSTYLE:OFF
public class CatalogueItemBinding extends CatalogueItemBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The check view has no binding expression, so it is mapped by id into slot 4; mapBindings
        // is asked for 5 slots so that index exists.
        sViewsWithIds.put(R.id.check, 4);
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout checkLayout;

    public CatalogueItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and returns the array the private constructor
        // unpacks: slot 0 is the checkable root layout, slots 1 to 3 are the bound views and slot
        // 4 is the check view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CatalogueItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable local fields, matching ids 0 and 1 that the two setters
        // pass to updateRegistration.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Tags are cleared only on views taken from the array by tag; the id-mapped check view is
        // not touched here.
        this.detailView.setTag(null);
        this.badgeView.setTag(null);
        this.checkLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.checkLayout.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, so the first binding pass can write all of
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x100 alone is enough: every mask tested in
                // executeBindings includes it, so the next pass reads every getter and writes
                // every view.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from a setter call until the next executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 161 or 258 leaves the binding unchanged and returns false, which tells
        // the caller this layout has no such variable.
        if (161 == variableId) {
            setEntry((com.brinerex.sellforge.catalogue.models.CatalogueEntry) variable);
        }
        else if (258 == variableId) {
            setPriceInfo((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEntry(@Nullable com.brinerex.sellforge.catalogue.models.CatalogueEntry Entry) {
        // Registers the entry under local field 0 so its notifications reach onFieldChange case 0;
        // null is accepted and makes every entry read in executeBindings yield null.
        updateRegistration(0, Entry);
        this.catalogue = Entry;
        synchronized(this) {
            // Bit 0x1 is in every view mask, so replacing the entry refreshes the detail text, the
            // image and the name.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setPriceInfo(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels priceInfo) {
        // Same steps as setEntry with local field 1; bit 0x2 is likewise in every view mask.
        updateRegistration(1, priceInfo);
        this.itemModel = priceInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEntry((com.brinerex.sellforge.catalogue.models.CatalogueEntry) object, fieldId);
            case 1 :
                return onChangePriceInfo((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEntry(com.brinerex.sellforge.catalogue.models.CatalogueEntry Entry, int fieldId) {
        // Field id 0 means the whole entry changed, so it sets the same bit as setEntry; each
        // other id sets one property bit from the flag mapping below, and an unknown id returns
        // false, so the change counts as not affecting this layout.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePriceInfo(com.brinerex.sellforge.base.models.OrderRowLabels priceInfo, int fieldId) {
        // Field id 0 marks the whole price-info object; 124 and 202 set the source and title bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 202) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that lands while views are being
            // written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.brinerex.sellforge.catalogue.models.CatalogueEntry entry = this.catalogue;
            com.brinerex.sellforge.base.models.OrderRowLabels priceInfo = this.itemModel;

        // 0x1ff covers all nine bits, so any pending change enters this block.
        if ((dirtyFlags & 0x1ffL) != 0) {
                // read Entry.code
                java.lang.String entryCode = null;
                // read Entry.imageUrl
                java.lang.String entryImageUrl = null;
                // read Entry.placeholder
                android.graphics.drawable.Drawable entryPlaceholder = null;
                // read Entry.name
                java.lang.String entryName = null;
                // read priceInfo.source
                com.brinerex.sellforge.utils.bitmap.ImageResizer priceInfoSource = null;
                // read priceInfo.title
                java.lang.String priceInfoTitle = null;
            // Mask 0x193 is entry, price info, code, title and invalidate-all. Example: dirty bits
            // 0x20 (name only) fail 0x193 and 0x14f but pass 0x1a3 and 0x1b3, so only the name and
            // title are read and only nameView is written.
            if ((dirtyFlags & 0x193L) != 0) {



                    // read Entry.code
                    entryCode = (entry == null) ? null : entry.getCode();
            }
            // The source is read under the same mask as the image URL and placeholder, because all
            // three feed the one loadImage call.
            if ((dirtyFlags & 0x14fL) != 0) {


                    // read priceInfo.source
                    priceInfoSource = (priceInfo == null) ? null : priceInfo.getSource();
            }
            if ((dirtyFlags & 0x14fL) != 0) {

                    // read Entry.imageUrl
                    entryImageUrl = (entry == null) ? null : entry.getImageUrl();
                    // read Entry.placeholder
                    entryPlaceholder = (entry == null) ? null : entry.getPlaceholder();
            }
            if ((dirtyFlags & 0x1a3L) != 0) {

                    // read Entry.name
                    entryName = (entry == null) ? null : entry.getName();
            }
            if ((dirtyFlags & 0x1b3L) != 0) {

                    // read priceInfo.title
                    priceInfoTitle = (priceInfo == null) ? null : priceInfo.getTitle();
            }
            if ((dirtyFlags & 0x193L) != 0) {

                // The detail text gets the price-info title and the entry code; the two leading
                // nulls are fixed arguments, and either value is null when its model is unset.
                BindingHelper.setText(this.detailView, (java.lang.String)null, (java.lang.String)null, priceInfoTitle, entryCode);
            }
            if ((dirtyFlags & 0x14fL) != 0) {

                // The target size is read from the listitem_image_size dimension through the
                // view's own resources on each image refresh.
                BindingHelper.loadImage(this.badgeView, priceInfoSource, this.badgeView.getResources().getDimension(R.dimen.listitem_image_size), entryImageUrl, true, entryPlaceholder, (android.graphics.drawable.Drawable)null);
            }
            if ((dirtyFlags & 0x1a3L) != 0) {

                // The name view gets the same title as the detail view, so a title change passes
                // both masks 0x193 and 0x1a3 and rewrites both texts.
                BindingHelper.setText(this.nameView, (java.lang.String)null, (java.lang.String)null, priceInfoTitle, entryName);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): entry
        flag 1 (0x2L): priceInfo
        flag 2 (0x4L), flag 3 (0x8L): entry.imageUrl and entry.placeholder
        flag 4 (0x10L): entry.code
        flag 5 (0x20L): entry.name
        flag 6 (0x40L): priceInfo.source
        flag 7 (0x80L): priceInfo.title
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
//CHECKSTYLE:ON
