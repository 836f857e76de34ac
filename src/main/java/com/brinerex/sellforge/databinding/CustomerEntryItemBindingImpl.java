/*
 * Binds a customer list row: the name, code, trade name, street, city, state and phone texts, a
 * thumbnail image, the name's availability look and the trade name's visibility. Setters and
 * property callbacks on the two observed objects only set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes a snapshot of the bits and, for each view, reads and applies
 * values only when that view's mask overlaps them. Every text mask also carries the item state
 * bits 0x1 and 0x8, because the row state's title goes to every text setter. The image mask
 * carries 0x1 and 0x4 for the row state's source.
 */
package com.brinerex.sellforge.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CustomerEntryItemBindingImpl extends AbstractCustomerEntryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The check view has an id but no binding expression, so mapBindings places it in slot 9
        // by id. For the same reason it is the one view whose tag is not cleared below.
        sViewsWithIds.put(R.id.check, 9);
    }

    // views
    @NonNull
    private final CheckableConstraintLayout container;

    /**
     * Starts with all bits set. The constructor's invalidateAll replaces this with 0x8000, the
     * full-refresh bit that every view mask includes.
     */
    private long mDirtyFlags = -1L;

    public CustomerEntryItemBindingImpl(@Nullable DataBindingComponent bindings, @NonNull View root) {
        // Ten slots: 0 is the container, 1 to 8 are the tagged image and text views, and 9 is the
        // check view mapped by id.
        this(bindings, root, mapBindings(bindings, root, 10, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private CustomerEntryItemBindingImpl(DataBindingComponent bindings, View root, Object[] bindingComponent) {
        // Two local fields: slot 0 for itemState and slot 1 for entry, matching the
        // updateRegistration calls in the setters.
        super(bindings, root, 2
            , (android.widget.ImageView) bindingComponent[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[3]
            , (android.widget.ImageView) bindingComponent[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[4]
            );
        this.cityView.setTag(null);
        this.codeView.setTag(null);
        this.imageView.setTag(null);
        this.container = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindingComponent[0];
        this.container.setTag(null);
        this.nameView.setTag(null);
        this.phoneView.setTag(null);
        this.stateView.setTag(null);
        this.streetView.setTag(null);
        this.tradenameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for an id this layout has no variable for, so the caller can tell the
        // value was not taken.
        boolean variableSet = true;
        // 258: item state variable id, 161: entry variable id
        if (258 == variableId) {
            setItemState((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else if (161 == variableId) {
            setEntry((com.brinerex.sellforge.maintenance.models.CustomerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemState(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels ItemState) {
        // Registers the new item state at local field 0 and drops the listener on the previous
        // one. With null, the row stops tracking any item state, and the next pass passes a null
        // title and a null source.
        updateRegistration(0, ItemState);
        this.itemState = ItemState;
        synchronized(this) {
            // 0x1 is in every text mask and in the image mask, but not in 0x8082 or 0x8402, so
            // availability and trade name visibility are not recomputed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }
    public void setEntry(@Nullable com.brinerex.sellforge.maintenance.models.CustomerEntry Entry) {
        updateRegistration(1, Entry);
        this.entry = Entry;
        synchronized(this) {
            // 0x2 is in every mask, so a new entry refreshes every bound view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemState((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
            case 1 :
                return onChangeEntry((com.brinerex.sellforge.maintenance.models.CustomerEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the catch-all property id and is treated like replacing the item state. Ids
     * 124 and 202 get their own bits so that only the image, or only the texts, are refreshed.
     */
    private boolean onChangeItemState(com.brinerex.sellforge.base.models.OrderRowLabels object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 202) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each entry property id maps to its own bit. Each bit is in the mask of exactly one view
     * update, except 0x10 and 0x20, which both feed the image load.
     */
    private boolean onChangeEntry(com.brinerex.sellforge.maintenance.models.CustomerEntry object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 241) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 242) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 225) {
            synchronized(this) {
                // Worked example: id 225 sets 0x800. In executeBindings that overlaps 0xfb4b and
                // 0x880b, so only the row title and the street are read, and only streetView is
                // rewritten.
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 176) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 219) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen under the lock, so bits other threads set during this
        // pass are kept for the next one. hasPendingBindings reports true until this runs.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.base.models.OrderRowLabels itemState = this.itemState;
        int entryTradenameVisibility = 0;
        java.lang.String entryStreet = null;
        com.brinerex.sellforge.maintenance.models.CustomerEntry entry = this.entry;
        boolean entryAvailable = false;
        java.lang.String entryState = null;
        ImageResizer itemStateSource = null;
        java.lang.String entryImageUrl = null;
        java.lang.String entryTradename = null;
        android.graphics.drawable.Drawable entryPlaceholder = null;
        java.lang.String entryCity = null;
        java.lang.String itemStateTitle = null;
        java.lang.String entryCode = null;
        java.lang.String entryPhone = null;
        java.lang.String entryName = null;

        // 0xfb7f is every bit except 0x80 and 0x400. Availability and trade name visibility don't
        // depend on the item state, so its getters are skipped when only those change.
        if ((dirtyFlags & 0xfb7fL) != 0) {


            if (((dirtyFlags & 0x8037L) != 0)) {

                    if (itemState != null) {
                        // read itemState.source
                        itemStateSource = itemState.getSource();
                    }
            }
            if (((dirtyFlags & 0xfb4bL) != 0)) {

                    if (itemState != null) {
                        // read itemState.title
                        itemStateTitle = itemState.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0xffffL) != 0) {


            // When entry is null, every getter below is skipped and the locals keep their
            // defaults: null strings, false, and visibility 0, which is View.VISIBLE. Those
            // defaults are then written to the views, replacing the previous row's values.
            if (((dirtyFlags & 0x810bL) != 0)) {

                    if (entry != null) {
                        // read entry.code
                        entryCode = entry.getCode();
                    }
            }
            if (((dirtyFlags & 0x8082L) != 0)) {

                    if (entry != null) {
                        // read entry.available
                        entryAvailable = entry.getAvailable();
                    }
            }
            if (((dirtyFlags & 0x880bL) != 0)) {

                    if (entry != null) {
                        // read entry.street
                        entryStreet = entry.getStreet();
                    }
            }
            if (((dirtyFlags & 0xa00bL) != 0)) {

                    if (entry != null) {
                        // read entry.city
                        entryCity = entry.getCity();
                    }
            }
            if (((dirtyFlags & 0x820bL) != 0)) {

                    if (entry != null) {
                        // read entry.tradename
                        entryTradename = entry.getTradename();
                    }
            }
            // The placeholder and the image URL share one mask, so a change to either reloads the
            // image with both values.
            if (((dirtyFlags & 0x8037L) != 0)) {

                    if (entry != null) {
                        // read entry.placeholder
                        entryPlaceholder = entry.getPlaceholder();
                        // read entry.imageUrl
                        entryImageUrl = entry.getImageUrl();
                    }
            }
            if (((dirtyFlags & 0x900bL) != 0)) {

                    if (entry != null) {
                        // read entry.phone
                        entryPhone = entry.getPhone();
                    }
            }
            if (((dirtyFlags & 0xc00bL) != 0)) {

                    if (entry != null) {
                        // read entry.state
                        entryState = entry.getState();
                    }
            }
            if (((dirtyFlags & 0x804bL) != 0)) {

                    if (entry != null) {
                        // read entry.name
                        entryName = entry.getName();
                    }
            }
            if (((dirtyFlags & 0x8402L) != 0)) {

                    if (entry != null) {
                        // read entry.tradenameVisibility
                        entryTradenameVisibility = entry.getTradenameVisibility();
                    }
            }
        }
        if ((dirtyFlags & 0xa00bL) != 0) {

            BindingHelper.setText(this.cityView, (java.lang.String) null, (java.lang.String) null, itemStateTitle, entryCity);
        }
        if ((dirtyFlags & 0x810bL) != 0) {

            BindingHelper.setText(this.codeView, (java.lang.String) null, (java.lang.String) null, itemStateTitle, entryCode);
        }
        if ((dirtyFlags & 0x8037L) != 0) {

            // The target size comes from the listitem_image_size dimension, looked up from the
            // view's resources on every image refresh.
            BindingHelper.loadImage(this.imageView, itemStateSource, this.imageView.getResources().getDimension(R.dimen.listitem_image_size), entryImageUrl, true, entryPlaceholder, (android.graphics.drawable.Drawable) null);
        }
        if ((dirtyFlags & 0x8082L) != 0) {

            // Driven only by entry bits (0x2, 0x80, 0x8000), never by the item state.
            this.nameView.setAvailable(entryAvailable);
        }
        if ((dirtyFlags & 0x804bL) != 0) {

            BindingHelper.setText(this.nameView, (java.lang.String) null, (java.lang.String) null, itemStateTitle, entryName);
        }
        if ((dirtyFlags & 0x900bL) != 0) {

            BindingHelper.setText(this.phoneView, (java.lang.String) null, (java.lang.String) null, itemStateTitle, entryPhone);
        }
        if ((dirtyFlags & 0xc00bL) != 0) {

            BindingHelper.setText(this.stateView, (java.lang.String) null, (java.lang.String) null, itemStateTitle, entryState);
        }
        if ((dirtyFlags & 0x880bL) != 0) {

            BindingHelper.setText(this.streetView, (java.lang.String) null, (java.lang.String) null, itemStateTitle, entryStreet);
        }
        if ((dirtyFlags & 0x8402L) != 0) {

            // When entry is null, the visibility falls back to 0, which is View.VISIBLE.
            this.tradenameView.setVisibility(entryTradenameVisibility);
        }
        if ((dirtyFlags & 0x820bL) != 0) {

            BindingHelper.setText(this.tradenameView, (java.lang.String) null, (java.lang.String) null, itemStateTitle, entryTradename);
        }
    }
}
