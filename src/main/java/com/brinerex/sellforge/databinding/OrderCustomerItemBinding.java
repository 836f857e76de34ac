/*
 * Fills a row view from two observable models: an OrderRowLabels item supplies an image source, a
 * title and a units abbreviation, and an OrderCustomerEntry supplies name, code, units, image URL
 * and placeholder. Two click targets report actions to an ItemActionListener. The setters and the
 * property callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits and refreshes only the views whose masks they hit. Both models are
 * observed as local fields 0 and 1, while the listener is not observed and is read only when a
 * click arrives.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import com.brinerex.sellforge.R;

/**
 * Implementing the callback Listener lets both generated OnClickListener instances route their
 * clicks into _internalCallbackOnClick with their own ids.
 */
public class OrderCustomerItemBinding extends OrderCustomerItemBindingBase implements com.brinerex.sellforge.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The check view is found by its id rather than by a binding tag and lands in slot 7,
        // which the constructor passes to the base class as its second ImageView.
        sViewsWithIds.put(R.id.check, 7);
    }

    // views
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout checkLayout;
    // listeners
    private final android.view.View.OnClickListener secondActionListener;
    private final android.view.View.OnClickListener firstActionListener;

    public OrderCustomerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 8 slots, indices 0 to 7, with the layout's views; slot 0
        // becomes checkLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private OrderCustomerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields, matching the updateRegistration slots 0
        // (item) and 1 (customer) used by the setters.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
                , (android.widget.ImageView) bindings[6]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
        );
        // The views mapped through the array get their tags reset to null once mapBindings has
        // located them; the slot 7 view is not reset here.
        this.avatarView.setTag(null);
        this.subtitleText.setTag(null);
        this.iconView.setTag(null);
        this.checkLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.checkLayout.setTag(null);
        this.nameText.setTag(null);
        this.chevronView.setTag(null);
        this.amountText.setTag(null);
        // Ties this binding to its root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        this.secondActionListener = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 2);
        this.firstActionListener = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 1);
        // Ends construction with every view pending, so the first executeBindings fills all of
        // them and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing replaces any pending bits with the single
            // invalidate-all bit 0x800. Every mask tested in executeBindings contains 0x800, so
            // this bit alone refreshes all views, and it is the only bit that attaches the click
            // listeners.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a binding pass is still owed; the lock pairs with the
            // snapshot-and-clear in executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unlisted variable ids return false so the caller knows this layout has no such variable;
        // a value of the wrong type makes the cast throw ClassCastException.
        if (258 == variableId) {
            setItem((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else if (26 == variableId) {
            setListener((com.brinerex.sellforge.base.holder.RecyclerItemHolder.ItemActionListener) variable);
        }
        else if (161 == variableId) {
            setCustomer((com.brinerex.sellforge.base.models.OrderCustomerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(com.brinerex.sellforge.base.models.OrderRowLabels Item) {
        // Moves observation of slot 0 to the new item, so its later property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Item);
        this.mOrderSummary = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }
    public void setListener(com.brinerex.sellforge.base.holder.RecyclerItemHolder.ItemActionListener Listener) {
        // Stored without updateRegistration, so nothing observes the listener. Its bit 0x4 is in
        // no mask of executeBindings, so this repaints nothing; the click callbacks simply read
        // the new value on the next click.
        this.mCustomerProfile = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setCustomer(com.brinerex.sellforge.base.models.OrderCustomerEntry Customer) {
        // Slot 1 is the customer's observation slot, dispatched by onFieldChange to
        // onCustomerFieldChange.
        updateRegistration(1, Customer);
        this.mOrderCustomer = Customer;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; any other slot is ignored and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onItemFieldChange((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
            case 1 :
                return onCustomerFieldChange((com.brinerex.sellforge.base.models.OrderCustomerEntry) object, fieldId);
        }
        return false;
    }
    // fieldId values are BR ids; each one marks its own dirty bit
    private boolean onItemFieldChange(com.brinerex.sellforge.base.models.OrderRowLabels Item, int fieldId) {
        // Field 0 is the whole-object notification, which re-marks the item bit 0x1 and so
        // refreshes every view that depends on the item. Returning true tells the base class the
        // change matters, so a rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 124: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 202: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 251: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCustomerFieldChange(com.brinerex.sellforge.base.models.OrderCustomerEntry Customer, int fieldId) {
        // Unlisted field ids return false, so customer properties this layout does not bind never
        // trigger a rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 126: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 179: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 34: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 153: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 246: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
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
            // Copying and zeroing under the lock means a change arriving while views are being
            // updated sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ItemDelimiter = null;
        com.brinerex.sellforge.base.models.OrderRowLabels Item = mOrderSummary;
        com.brinerex.sellforge.utils.bitmap.ImageResizer ItemFirst = null;
        java.lang.String ItemSecond = null;
        com.brinerex.sellforge.base.holder.RecyclerItemHolder.ItemActionListener Listener = mCustomerProfile;
        android.graphics.drawable.Drawable CustomerPlaceholder = null;
        java.lang.String CustomerName = null;
        java.math.BigDecimal CustomerUnits = null;
        java.lang.String CustomerCode = null;
        com.brinerex.sellforge.base.models.OrderCustomerEntry Customer = mOrderCustomer;
        java.lang.String CustomerImageUrl = null;

        // 0xffb is every bit up to 0x800 except the listener bit 0x4, so a listener change alone
        // skips all model reads.
        if ((dirtyFlags & 0xffbL) != 0) {
            // 0x8cb covers replacing either model (0x1, 0x2), item field 124 (0x8), customer
            // fields 126 and 179 (0x40, 0x80) and invalidate-all.
            if ((dirtyFlags & 0x8cbL) != 0) {
                // A null item or customer leaves the matching values null, and those nulls are
                // still passed to the view updates below.
                if (Item != null) {
                    // read Item.imageSource
                    ItemFirst = Item.getSource();
                }
                if (Customer != null) {
                    // read Customer.placeholder
                    CustomerPlaceholder = Customer.getPlaceholder();
                    // read Customer.imageUrl
                    CustomerImageUrl = Customer.getImageUrl();
                }
            }
            // 0xb13 is the union of the subtitle mask 0x913 and the name mask 0xa13, because the
            // title feeds both texts.
            if ((dirtyFlags & 0xb13L) != 0) {
                if (Item != null) {
                    // read Item.textAffix
                    ItemSecond = Item.getTitle();
                }
            }
            // Item field 251 (0x20) and customer field 246 (0x400) end here. For example, an event
            // for field 251 leaves dirtyFlags at 0x20, which passes 0xffb and 0xc23 but fails
            // 0x8cb, 0xb13, 0x913 and 0xa13, so only amountText is rewritten.
            if ((dirtyFlags & 0xc23L) != 0) {
                if (Item != null) {
                    // read Item.unitsAffix
                    ItemDelimiter = Item.getUnitsAbbr();
                }
                if (Customer != null) {
                    // read Customer.units
                    CustomerUnits = Customer.getUnits();
                }
            }
            // Customer field 34 sets 0x100, which only this read and the subtitle update test.
            if ((dirtyFlags & 0x913L) != 0) {
                if (Customer != null) {
                    // read Customer.code
                    CustomerCode = Customer.getCode();
                }
            }
            // Customer field 153 sets 0x200, which reaches the title read and the name update.
            if ((dirtyFlags & 0xa13L) != 0) {
                if (Customer != null) {
                    // read Customer.name
                    CustomerName = Customer.getName();
                }
            }
        }
        // The listener objects are final, so attaching them once on invalidate-all is enough.
        if ((dirtyFlags & 0x800L) != 0) {
            this.avatarView.setOnClickListener(firstActionListener);
            this.chevronView.setOnClickListener(secondActionListener);
        }
        // The title was read under 0xb13, which contains every bit of 0x913, so it is loaded
        // whenever this update runs.
        if ((dirtyFlags & 0x913L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.subtitleText, null, null, ItemSecond, CustomerCode);
        }
        if ((dirtyFlags & 0x8cbL) != 0) {
            // getDimension returns the target size in pixels as a float for the current display.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.iconView, ItemFirst, this.iconView.getResources().getDimension(R.dimen.listitem_image_size), CustomerImageUrl, true, CustomerPlaceholder, null);
        }
        if ((dirtyFlags & 0xa13L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.nameText, null, null, ItemSecond, CustomerName);
        }
        if ((dirtyFlags & 0xc23L) != 0) {
            // The units go through CurrencyFormatter before being passed together with the item's
            // units abbreviation.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.amountText, null, ItemDelimiter, null, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(CustomerUnits));
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        switch(callbackId) {
            case 1: {
                // localize variables for thread safety
                // Listener != null
                boolean ListenerJavaLangObjectNull = false;
                // Listener
                com.brinerex.sellforge.base.holder.RecyclerItemHolder.ItemActionListener Listener = mCustomerProfile;


                // The listener is read once into a local, so a concurrent setListener cannot null
                // it between this check and the call; with no listener the click is dropped.
                ListenerJavaLangObjectNull = (Listener) != (null);
                if (ListenerJavaLangObjectNull) {



                    // onItemAction receives the callback id itself, so 1 means avatarView was
                    // clicked.
                    Listener.onItemAction(1);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // Listener != null
                boolean ListenerJavaLangObjectNull = false;
                // Listener
                com.brinerex.sellforge.base.holder.RecyclerItemHolder.ItemActionListener Listener = mCustomerProfile;


                ListenerJavaLangObjectNull = (Listener) != (null);
                if (ListenerJavaLangObjectNull) {



                    // Id 2 means chevronView was clicked.
                    Listener.onItemAction(2);
                }
                break;
            }
        }
    }
    // dirty flag bits, set by the setters and field changes and cleared in executeBindings
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
