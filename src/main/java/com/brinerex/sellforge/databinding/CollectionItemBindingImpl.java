/*
 * Keeps a list row's image, detail text and name text in step with two observable models, an entry
 * and an item model, by recording changes as bits in mDirtyFlags and rebinding only the views
 * those bits touch. Setters and the onFieldChange callbacks only set bits and ask for a rebind.
 * executeBindings later takes and clears the mask, calls the getters whose masks overlap it, and
 * pushes the values through BindingHelper and the name view. Bit 0x200 from invalidateAll is in
 * every mask, so it forces a full pass. After construction, each access to mDirtyFlags happens
 * inside synchronized(this).
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class CollectionItemBindingImpl extends CollectionItemBase  {

    /**
     * Both tables are null, so mapBindings gets no included layouts and no extra id-to-index
     * entries.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;

    public CollectionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 4 views. The private constructor casts indexes 0 to 3,
        // so the count and the casts must match the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CollectionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 is the entry and slot 1 is the item
        // model, the same numbers used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Each tag is cleared once its view has been located in bindings.
        this.detailText.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        // The field initializer has left the mask all ones at this point, and invalidateAll
        // replaces that with just 0x200.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x200 alone is in every mask in executeBindings
                // and so reruns every read and view update.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set counts as pending, including one added after the last
            // executeBindings snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 161 and 258 return false and leave both variables untouched.
        boolean variableSet = true;
        if (161 == variableId) {
            setEntry((com.brinerex.sellforge.maintenance.models.CollectionEntry) variable);
        }
        else if (258 == variableId) {
            setItemModel((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEntry(@Nullable com.brinerex.sellforge.maintenance.models.CollectionEntry Entry) {
        // Moves the slot-0 listener onto the new entry, which may be null, so its later property
        // changes reach onEntryChanged.
        updateRegistration(0, Entry);
        this.collection = Entry;
        synchronized(this) {
            // 0x1 is in every entry-driven mask, so a new entry rereads all of its getters.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setItemModel(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels itemModel) {
        updateRegistration(1, itemModel);
        this.priceInfo = itemModel;
        synchronized(this) {
            // 0x2 is in the source, title, code and name masks but not in the available mask
            // 0x241, so a new item model leaves the available state alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; any slot other than 0 or 1
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onEntryChanged((com.brinerex.sellforge.maintenance.models.CollectionEntry) object, fieldId);
            case 1 :
                return onItemModelChanged((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onEntryChanged(com.brinerex.sellforge.maintenance.models.CollectionEntry Entry, int fieldId) {
        // Field id 0 is the all-properties notification and is marked like a replaced entry.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) {
            // Field 126 (0x4) and field 179 (0x8) appear only in the image mask 0x28f.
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
            // 0x10 from field 34 is only in the detail-text mask 0x313, and 0x20 from field 153 is
            // only in the name-text mask 0x323.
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
        else if (fieldId == 11) {
            // 0x40 is only in mask 0x241, so field 11 refreshes just the name view's available
            // state.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemModelChanged(com.brinerex.sellforge.base.models.OrderRowLabels itemModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 124) {
            // Field 124 sets 0x80, which is part of the image mask 0x28f.
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 202) {
            // 0x100 from field 202 is in both text masks, so both setText calls rerun.
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under one lock means a bit set by another thread during the pass
            // stays for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null or false, so a null entry or item model passes null (and false for
        // available) on to the view updates.
        java.lang.String entryCode = null;
        java.lang.String itemModelTitle = null;
        boolean entryAvailable = false;
        java.lang.String entryName = null;
        com.brinerex.sellforge.maintenance.models.CollectionEntry Entry = this.collection;
        android.graphics.drawable.Drawable entryPlaceholder = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer itemModelSource = null;
        com.brinerex.sellforge.base.models.OrderRowLabels itemModel = this.priceInfo;
        java.lang.String entryImageUrl = null;

        // Example: field 179 on the entry gives dirtyFlags 0x8. Only the 0x28f tests pass, so
        // placeholder, imageUrl and source are read and only loadImage runs.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if (((dirtyFlags & 0x241L) != 0)) {

                    if (Entry != null) {
                        // read entry.available
                        entryAvailable = Entry.getAvailable();
                    }
            }
            if (((dirtyFlags & 0x28fL) != 0)) {

                    if (Entry != null) {
                        // read entry.placeholder
                        entryPlaceholder = Entry.getPlaceholder();
                        // read entry.imageUrl
                        entryImageUrl = Entry.getImageUrl();
                    }
            }
            if (((dirtyFlags & 0x313L) != 0)) {

                    if (Entry != null) {
                        // read entry.code
                        entryCode = Entry.getCode();
                    }
            }
            if (((dirtyFlags & 0x323L) != 0)) {

                    if (Entry != null) {
                        // read entry.name
                        entryName = Entry.getName();
                    }
            }
        }
        // 0x3bf leaves out 0x40 because the available update needs nothing from the item model.
        if ((dirtyFlags & 0x3bfL) != 0) {


            if (((dirtyFlags & 0x28fL) != 0)) {

                    if (itemModel != null) {
                        // read itemModel.source
                        itemModelSource = itemModel.getSource();
                    }
            }
            // 0x333 is the union of 0x313 and 0x323, because both setText calls take the title.
            if (((dirtyFlags & 0x333L) != 0)) {

                    if (itemModel != null) {
                        // read itemModel.title
                        itemModelTitle = itemModel.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0x313L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.detailText, null, null, itemModelTitle, entryCode);
        }
        if ((dirtyFlags & 0x28fL) != 0) {

            // The image size is read as a float from resources each time the image is reloaded.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.imageView, itemModelSource, this.imageView.getResources().getDimension(R.dimen.listitem_image_size), entryImageUrl, false, entryPlaceholder, null);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            this.nameText.setAvailable(entryAvailable);
        }
        if ((dirtyFlags & 0x323L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.nameText, null, null, itemModelTitle, entryName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
