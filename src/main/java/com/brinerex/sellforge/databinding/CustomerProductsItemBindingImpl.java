/*
 * Binds an expandable customer product row: the code, name and image, a small info line, an expand
 * icon, and a details block holding the info text that shows only while the entry is expanded.
 * Setters and property callbacks set bits in mDirtyFlags and request a rebind. executeBindings
 * takes a snapshot of the bits, calls only the getters whose masks overlap them, and updates the
 * matching views. Taps on the expand icon come back through _internalCallbackOnClick, which
 * forwards them to whichever entry is bound at that moment.
 */
package com.brinerex.sellforge.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.view.CheckableLinearLayout;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.generated.callback.OnClickListener;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CustomerProductsItemBindingImpl extends AbstractCustomerProductsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final CheckableLinearLayout container;
    @NonNull
    private final LinearLayout detailsContainer;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener expandClickListener;

    private long mDirtyFlags = -1L;

    public CustomerProductsItemBindingImpl(@Nullable DataBindingComponent bindings, @NonNull View root) {
        // Eight slots: 0 container, 1 image, 2 name, 3 code, 4 small info, 5 expand icon, 6
        // details container, 7 info text. All are found by tag, since no id table is used.
        this(bindings, root, mapBindings(bindings, root, 8, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private CustomerProductsItemBindingImpl(DataBindingComponent bindings, View root, Object[] bindingComponent) {
        super(bindings, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[3]
            , (android.widget.ImageView) bindingComponent[5]
            , (android.widget.ImageView) bindingComponent[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[4]
            );
        this.codeView.setTag(null);
        this.expandIconView.setTag(null);
        this.imageView.setTag(null);
        this.infoView.setTag(null);
        this.container = (com.brinerex.materialwidgets.view.CheckableLinearLayout) bindingComponent[0];
        this.container.setTag(null);
        this.detailsContainer = (android.widget.LinearLayout) bindingComponent[6];
        this.detailsContainer.setTag(null);
        this.nameView.setTag(null);
        this.smallInfoView.setTag(null);
        setRootTag(root);
        // listeners
        expandClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2000 is in every mask, and it is also the only bit that attaches the click
                // listener, so the listener is set on a full refresh alone.
                mDirtyFlags = 0x2000L;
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
        // 258: item state variable id, 161: entry variable id
        if (258 == variableId) {
            setItemState((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else if (161 == variableId) {
            setEntry((com.brinerex.sellforge.maintenance.models.CustomerProductsEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemState(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels ItemState) {
        // Registers the item state at local field 0 and moves the change listener off the previous
        // object. Its title and source feed only the code, the name and the image.
        updateRegistration(0, ItemState);
        this.itemState = ItemState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }
    public void setEntry(@Nullable com.brinerex.sellforge.maintenance.models.CustomerProductsEntry Entry) {
        updateRegistration(1, Entry);
        this.entry = Entry;
        synchronized(this) {
            // 0x2 is in every entry mask, so a new entry re-reads all its properties and updates
            // every view. The click listener is not re-attached.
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
                return onChangeEntry((com.brinerex.sellforge.maintenance.models.CustomerProductsEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0, the catch-all id, reuses the replace bit 0x1. Id 124 sets 0x4, which reaches
     * only the image mask 0x2037. Id 202 sets 0x8, which reaches only the code and name masks.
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
     * Each property id gets its own bit. For example, a change reported with id 104 sets 0x800,
     * which reaches only mask 0x2802, so just the expanded flag is re-read and the details
     * visibility reapplied.
     */
    private boolean onChangeEntry(com.brinerex.sellforge.maintenance.models.CustomerProductsEntry object, int fieldId) {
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
        else if (fieldId == 218) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 103) {
            synchronized(this) {
                // Worked example: id 103 sets 0x400. Only mask 0x2402 overlaps it, so the next
                // pass calls getExpandIcon and sets the icon drawable, leaving the texts and the
                // image alone.
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 128) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen under the lock, so bits set during the pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.base.models.OrderRowLabels itemState = this.itemState;
        int entryInfoVisibility = 0;
        android.graphics.drawable.Drawable entryExpandIcon = null;
        boolean entryExpanded = false;
        ImageResizer itemStateSource = null;
        java.lang.String entryImageUrl = null;
        android.graphics.drawable.Drawable entryPlaceholder = null;
        java.lang.String entrySmallInfo = null;
        java.lang.String itemStateTitle = null;
        boolean entryAvailable = false;
        java.lang.String entryCode = null;
        com.brinerex.sellforge.maintenance.models.CustomerProductsEntry entry = this.entry;
        java.lang.String entryInfo = null;
        java.lang.String entryName = null;

        // 0x217f leaves out 0x80, 0x200, 0x400, 0x800 and 0x1000. Availability, small info, expand
        // icon, expanded and info don't use the item state, so its getters are skipped for those
        // changes.
        if ((dirtyFlags & 0x217fL) != 0) {


            if (((dirtyFlags & 0x2037L) != 0)) {

                    if (itemState != null) {
                        // read itemState.source
                        itemStateSource = itemState.getSource();
                    }
            }
            if (((dirtyFlags & 0x214bL) != 0)) {

                    if (itemState != null) {
                        // read itemState.title
                        itemStateTitle = itemState.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0x3fffL) != 0) {


            if (((dirtyFlags & 0x2037L) != 0)) {

                    if (entry != null) {
                        // read entry.placeholder
                        entryPlaceholder = entry.getPlaceholder();
                        // read entry.imageUrl
                        entryImageUrl = entry.getImageUrl();
                    }
            }
            if (((dirtyFlags & 0x204bL) != 0)) {

                    if (entry != null) {
                        // read entry.name
                        entryName = entry.getName();
                    }
            }
            if (((dirtyFlags & 0x2082L) != 0)) {

                    if (entry != null) {
                        // read entry.available
                        entryAvailable = entry.getAvailable();
                    }
            }
            // Expanded maps to VISIBLE, and anything else, including a null entry, maps to GONE,
            // so the details block stays hidden until the entry reports expanded.
            if (((dirtyFlags & 0x2802L) != 0)) {

                    if (entry != null) {
                        // read entry.expanded
                        entryExpanded = entry.getExpanded();
                    }
                // record the expanded state in the local dirty flags
                dirtyFlags |= entryExpanded ? 0x8000L : 0x4000L;

                // read entry.expanded ? View.VISIBLE : View.GONE
                entryInfoVisibility = ((entryExpanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (((dirtyFlags & 0x3002L) != 0)) {

                    if (entry != null) {
                        // read entry.info
                        entryInfo = entry.getInfo();
                    }
            }
            if (((dirtyFlags & 0x2202L) != 0)) {

                    if (entry != null) {
                        // read entry.smallInfo
                        entrySmallInfo = entry.getSmallInfo();
                    }
            }
            if (((dirtyFlags & 0x2402L) != 0)) {

                    if (entry != null) {
                        // read entry.expandIcon
                        entryExpandIcon = entry.getExpandIcon();
                    }
            }
            if (((dirtyFlags & 0x210bL) != 0)) {

                    if (entry != null) {
                        // read entry.code
                        entryCode = entry.getCode();
                    }
            }
        }
        // Only the full-refresh bit attaches the listener. The listener is fixed for the binding's
        // life and reads the current entry on each tap, so it needs no re-attach when the entry
        // changes.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.expandIconView.setOnClickListener(expandClickListener);
        }
        if ((dirtyFlags & 0x2402L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.expandIconView, entryExpandIcon);
        }
        if ((dirtyFlags & 0x210bL) != 0) {

            BindingHelper.setText(this.codeView, (java.lang.String) null, (java.lang.String) null, itemStateTitle, entryCode);
        }
        if ((dirtyFlags & 0x2037L) != 0) {

            // The target size is read from the listitem_image_size dimension on each image
            // refresh.
            BindingHelper.loadImage(this.imageView, itemStateSource, this.imageView.getResources().getDimension(R.dimen.listitem_image_size), entryImageUrl, false, entryPlaceholder, (android.graphics.drawable.Drawable) null);
        }
        if ((dirtyFlags & 0x3002L) != 0) {

            // infoView and smallInfoView use the standard TextViewBindingAdapter, not
            // BindingHelper, so the item state title plays no part and their masks carry no item
            // state bits.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoView, entryInfo);
        }
        if ((dirtyFlags & 0x2802L) != 0) {

            this.detailsContainer.setVisibility(entryInfoVisibility);
        }
        if ((dirtyFlags & 0x2082L) != 0) {

            this.nameView.setAvailable(entryAvailable);
        }
        if ((dirtyFlags & 0x204bL) != 0) {

            BindingHelper.setText(this.nameView, (java.lang.String) null, (java.lang.String) null, itemStateTitle, entryName);
        }
        if ((dirtyFlags & 0x2202L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.smallInfoView, entrySmallInfo);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // entry != null
        boolean entryNotNull = false;
        // Reads the entry at tap time, not at bind time, so a click after setEntry goes to the new
        // entry. sourceId is not checked, since this binding creates only listener 1.
        com.brinerex.sellforge.maintenance.models.CustomerProductsEntry entry = this.entry;



        entryNotNull = (entry) != (null);
        // With no entry bound, the tap is ignored.
        if (entryNotNull) {




            entry.onExpandClick();
        }
    }
}
