/*
 * Fills a row view from an OrderRowLabels item (image source and currency symbol) and an
 * OrderDealerEntry (date, name, image, total and an order flag). Both models are observed as local
 * fields 0 and 1. The setters and property callbacks set bits in mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears those bits, then refreshes only the views whose masks
 * match. The order flag shows or hides thirdImage and thirdText together, and thirdText also
 * carries the formatted total; no click handling is wired.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.sellforge.R;

public class OrderDealerItemBinding extends OrderDealerItemBindingBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The check view is found by its id into slot 6, which the constructor passes as
        // firstImage.
        sViewsWithIds.put(R.id.check, 6);
    }

    // views
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout checkLayout;

    public OrderDealerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 7 slots, indices 0 to 6; slot 0 becomes checkLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OrderDealerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots do not follow field order: 6 goes to firstImage, 4 to firstText, 1 to secondImage,
        // 3 to secondText, 2 to thirdImage and 5 to thirdText.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[6]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
        );
        // The mapped views get their tags reset to null after mapping; firstImage is not reset.
        this.firstText.setTag(null);
        this.secondImage.setTag(null);
        this.checkLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.checkLayout.setTag(null);
        this.secondText.setTag(null);
        this.thirdImage.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(root);
        // Starts with every view pending, so the first pass fills them all.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x400 is contained in every mask tested by executeBindings, so this single bit
            // refreshes all views.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 161 selects the dealer here, the same id the customer binding uses for its customer;
        // other ids return false.
        if (258 == variableId) {
            setItem((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else if (161 == variableId) {
            setDealer((com.brinerex.sellforge.base.models.OrderDealerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(com.brinerex.sellforge.base.models.OrderRowLabels Item) {
        // Moves observation of slot 0 to the new item; an item change sets 0x1, which the date and
        // name masks leave out.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }
    public void setDealer(com.brinerex.sellforge.base.models.OrderDealerEntry Dealer) {
        // Moves observation of slot 1 to the new dealer; 0x2 is in every dealer-dependent mask.
        updateRegistration(1, Dealer);
        this.dealer = Dealer;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 goes to the item handler, slot 1 to the dealer handler, and others are ignored.
        switch (localFieldId) {
            case 0 :
                return onItemFieldChange((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
            case 1 :
                return onDealerFieldChange((com.brinerex.sellforge.base.models.OrderDealerEntry) object, fieldId);
        }
        return false;
    }
    // fieldId values are BR ids; each one marks its own dirty bit
    private boolean onItemFieldChange(com.brinerex.sellforge.base.models.OrderRowLabels Item, int fieldId) {
        // Item field 124 (0x4) reaches only the image, and field 47 (0x8) reaches only the
        // currency symbol and total text.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 124: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 47: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDealerFieldChange(com.brinerex.sellforge.base.models.OrderDealerEntry Dealer, int fieldId) {
        // Fields 126 and 179 reach the image, 119 the visibility, 153 the name, 60 the date and
        // 237 the total; unlisted ids cause no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 126: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 179: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 119: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 153: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 60: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 237: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set during this pass trigger another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.utils.bitmap.ImageResizer ItemFirst = null;
        com.brinerex.sellforge.base.models.OrderRowLabels Item = item;
        java.lang.String ItemDelimiter = null;
        int ViewStatusHasOrder = 0;
        com.brinerex.sellforge.base.models.OrderDealerEntry Dealer = dealer;
        boolean DealerHasOrder = false;
        android.graphics.drawable.Drawable DealerPlaceholder = null;
        java.lang.String DealerImageUrl = null;
        java.lang.String DealerDate = null;
        java.lang.String DealerName = null;
        java.math.BigDecimal DealerTotal = null;

        // 0x63f holds every bit that needs an item value. For example, dealer field 119 sets only
        // 0x40, which fails this mask, so both item reads are skipped.
        if ((dirtyFlags & 0x63fL) != 0) {
            if ((dirtyFlags & 0x437L) != 0) {
                if (Item != null) {
                    // read Item.imageSource
                    ItemFirst = Item.getSource();
                }
            }
            if ((dirtyFlags & 0x60bL) != 0) {
                if (Item != null) {
                    // read Item.totalAffix
                    ItemDelimiter = Item.getCurrencySymbol();
                }
            }
        }
        if ((dirtyFlags & 0x7ffL) != 0) {
            // The date depends only on the dealer: 0x502 leaves out the item bit, so replacing the
            // item does not rewrite firstText.
            if ((dirtyFlags & 0x502L) != 0) {
                if (Dealer != null) {
                    // read Dealer.date
                    DealerDate = Dealer.getDate();
                }
            }
            if ((dirtyFlags & 0x60bL) != 0) {
                if (Dealer != null) {
                    // read Dealer.total
                    DealerTotal = Dealer.getTotal();
                }
            }
            if ((dirtyFlags & 0x437L) != 0) {
                if (Dealer != null) {
                    // read Dealer.placeholder
                    DealerPlaceholder = Dealer.getPlaceholder();
                    // read Dealer.imageUrl
                    DealerImageUrl = Dealer.getImageUrl();
                }
            }
            // A null dealer leaves the flag false, which hides both views. For example, setDealer
            // with hasOrder true gives dirtyFlags 0x2, which passes 0x442 and yields VISIBLE.
            if ((dirtyFlags & 0x442L) != 0) {
                if (Dealer != null) {
                    // read Dealer.hasOrder
                    DealerHasOrder = Dealer.getHasOrder();
                }
                if((dirtyFlags & 0x442L) != 0) {
                    if(DealerHasOrder) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                // read Dealer.hasOrder ? View.VISIBLE : View.GONE
                ViewStatusHasOrder = ((DealerHasOrder) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Only dealer replacement, field 153 or invalidate-all rewrite the name.
            if ((dirtyFlags & 0x482L) != 0) {
                if (Dealer != null) {
                    // read Dealer.name
                    DealerName = Dealer.getName();
                }
            }
        }
        if ((dirtyFlags & 0x502L) != 0) {
            TextViewBindingAdapter.setText(this.firstText, DealerDate);
        }
        if ((dirtyFlags & 0x437L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.secondImage, ItemFirst, this.secondImage.getResources().getDimension(R.dimen.listitem_image_size), DealerImageUrl, true, DealerPlaceholder, null);
        }
        if ((dirtyFlags & 0x482L) != 0) {
            TextViewBindingAdapter.setText(this.secondText, DealerName);
        }
        // The image and the text share one visibility value, so they always appear or vanish
        // together.
        if ((dirtyFlags & 0x442L) != 0) {
            this.thirdImage.setVisibility(ViewStatusHasOrder);
            this.thirdText.setVisibility(ViewStatusHasOrder);
        }
        if ((dirtyFlags & 0x60bL) != 0) {
            // This uses a different mask from the visibility update, so the total text is
            // rewritten even while thirdText is hidden.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.thirdText, null, ItemDelimiter, null, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(DealerTotal));
        }
    }
    // dirty flag bits, set by the setters and field changes and cleared in executeBindings
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
