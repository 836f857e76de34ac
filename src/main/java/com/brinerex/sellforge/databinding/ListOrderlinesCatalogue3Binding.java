/*
 * Binds one order line and its product labels to a compact catalogue row of nine bound views plus
 * the root. Each setter stores its model, registers it for property changes, sets a dirty bit and
 * requests a rebind. onFieldChange turns each observed property change into a bit of its own.
 * executeBindings takes and clears the bits under the lock, then rereads only the getters and
 * rewrites only the views whose mask meets a set bit. The view fields, summary and line are
 * inherited, since they are not declared in this class.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.holder.RecyclerItemHolder.ItemActionListener;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.utils.formatting.CurrencyFormatter;

public class ListOrderlinesCatalogue3Binding extends OrderLineBinding implements com.brinerex.sellforge.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings needs only the id table below.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expression get fixed slots after the bound ones: 10 for
     * the check and 11 for the barrier.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.check, 10);
        sViewsWithIds.put(R.id.barrier, 11);
    }

    /**
     * The root layout, taken from slot 0; it is kept only so its tag can be cleared.
     */
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout checkableRoot;

    private final android.view.View.OnClickListener secondaryClickListener;

    private final android.view.View.OnClickListener primaryClickListener;

    /**
     * Each bit marks one input as changed since the last executeBindings. The starting -1 is
     * replaced by 0x8000 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ListOrderlinesCatalogue3Binding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {

        // The slot count 12 must be one above the highest slot used (11, the barrier), or the
        // casts in the next constructor read past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ListOrderlinesCatalogue3Binding(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {

        // Slots are passed positionally to the superclass. The 2 matches the two registration
        // slots, 0 and 1, used by setProductModel and setOrderLine.
        super(bindingComponent, root, 2, (android.widget.ImageView) bindings[9],
                (androidx.constraintlayout.widget.Barrier) bindings[11],
                (android.widget.ImageView) bindings[10],
                (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2],
                (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5],
                (android.widget.ImageView) bindings[1],
                (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3],
                (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6],
                (android.widget.ImageView) bindings[8],
                (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4],
                (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]);

        // Each bound view's tag is reset to null once mapBindings has located it.
        this.actionIcon.setTag(null);

        this.skuText.setTag(null);

        this.totalText.setTag(null);

        this.thumbnail.setTag(null);

        this.checkableRoot = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];

        this.checkableRoot.setTag(null);

        this.nameText.setTag(null);

        this.priceText.setTag(null);

        this.badgeIcon.setTag(null);

        this.discountText.setTag(null);

        this.quantityText.setTag(null);


        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);

        // Callback ids must match the cases in _internalCallbackOnClick. Id 2 (actionIcon) raises
        // onItemAction(1), and id 1 (badgeIcon) raises onItemAction(2).
        this.secondaryClickListener = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 2);

        this.primaryClickListener = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 1);

        // Schedules the first full bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        // The bits are assigned rather than ORed, so any pending bits are replaced by 0x8000.
        // Every view mask below includes that bit, so the next pass refreshes every view and
        // attaches the click listeners.
        synchronized(this) {

            dirtyFlags = 0x8000L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        // Any set bit means a setter call or a field change has not yet been applied by
        // executeBindings.
        synchronized(this) {

            if (this.dirtyFlags != 0) {

                return true;
            }
        }

        return false;
    }

    /**
     * Ids 258, 26 and 161 go to the three setters, and any other id returns false so the caller
     * knows this layout has no such variable. A value of the wrong type makes the cast throw
     * ClassCastException, while null passes through.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean status = true;

        if (258 == variableId) {

            setProductModel((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        } else if (26 == variableId) {

            setActionListener((com.brinerex.sellforge.base.holder.RecyclerItemHolder.ItemActionListener) variable);
        } else if (161 == variableId) {

            setOrderLine((com.brinerex.sellforge.base.models.OrderLineEntry) variable);
        } else {

            status = false;
        }

        return status;
    }

    public void setProductModel(@Nullable OrderRowLabels ProductModel) {

        // Registration slot 0 now observes the new labels object, so its later property changes
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, ProductModel);

        // The product labels are kept in summary, which executeBindings reads as the product
        // model.
        this.summary = ProductModel;
        synchronized(this) {

            // Bit 0x1 is in the masks for the image, the units label and the price, so a new
            // labels object refreshes those three views only.
            dirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(258);
        // requestRebind schedules executeBindings instead of running it now, so several setter
        // calls in a row lead to one pass.
        super.requestRebind();
    }

    /**
     * The listener is not registered for changes, and its bit 0x4 is outside both gate masks in
     * executeBindings, so setting it rewrites no view. The click callback reads the new value when
     * a click arrives.
     */
    public void setActionListener(@Nullable ItemActionListener ActionListener) {

        this.actionListener = ActionListener;
        synchronized(this) {

            dirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setOrderLine(@Nullable OrderLineEntry OrderLine) {

        // Uses slot 1, the second of the two slots given to the superclass constructor; the line
        // is kept in line.
        updateRegistration(1, OrderLine);

        this.line = OrderLine;
        synchronized(this) {

            // Bit 0x2 appears in every mask that reads an order-line value, so a new line object
            // refreshes all line-driven views.
            dirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // localFieldId is the registration slot: 0 for the product labels and 1 for the order
        // line. Any other slot returns false.
        switch (localFieldId) {

            case 0:

                return onProductModelChanged((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);

            case 1:

                return onOrderLineChanged((com.brinerex.sellforge.base.models.OrderLineEntry) object, fieldId);

        }

            return false;
    }

    private boolean onProductModelChanged(OrderRowLabels ProductModel, int fieldId) {

        // fieldId 0 means the whole object changed and sets the same bit as the setter. Ids 124,
        // 47 and 251 set 0x8, 0x10 and 0x20, which feed the image, price and units masks
        // respectively. Unknown ids return false and schedule nothing.
        switch (fieldId) {

            case 0:

                synchronized(this) {

                    dirtyFlags |= 0x1L;
                }

                return true;

            case 124:

                synchronized(this) {

                    dirtyFlags |= 0x8L;
                }

                return true;

            case 47:

                synchronized(this) {

                    dirtyFlags |= 0x10L;
                }

                return true;

            case 251:

                synchronized(this) {

                    dirtyFlags |= 0x20L;
                }

                return true;

        }

            return false;
    }

    private boolean onOrderLineChanged(OrderLineEntry OrderLine, int fieldId) {

        // Same scheme for the order line: 0 marks the whole line with 0x2, and nine property ids
        // each get one bit from 0x40 to 0x4000. For example, id 39 sets 0x1000, which only mask
        // 0x9002 contains, so only totalText's text and visibility are redone.
        switch (fieldId) {

            case 0:

                synchronized(this) {

                    dirtyFlags |= 0x2L;
                }

                return true;

            case 126:

                synchronized(this) {

                    dirtyFlags |= 0x40L;
                }

                return true;

            case 179:

                synchronized(this) {

                    dirtyFlags |= 0x80L;
                }

                return true;

            case 187:

                synchronized(this) {

                    dirtyFlags |= 0x100L;
                }

                return true;

            case 153:

                synchronized(this) {

                    dirtyFlags |= 0x200L;
                }

                return true;

            case 11:

                synchronized(this) {

                    dirtyFlags |= 0x400L;
                }

                return true;

            case 217:

                synchronized(this) {

                    dirtyFlags |= 0x800L;
                }

                return true;

            case 39:

                synchronized(this) {

                    dirtyFlags |= 0x1000L;
                }

                return true;

            case 48:

                synchronized(this) {

                    dirtyFlags |= 0x2000L;
                }

                return true;

            case 246:

                synchronized(this) {

                    dirtyFlags |= 0x4000L;
                }

                return true;

        }

            return false;
    }

    @Override
    protected void executeBindings() {

        // The bits are copied and cleared under the lock before any model is read. A change
        // arriving during this pass therefore sets a fresh bit and causes another pass instead of
        // being lost.
        long dirtyFlags = 0x0L;
        synchronized(this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;
        }

        // Each model is read once into a local. If one is null its getters are skipped and the
        // values keep their defaults (null or false), so the dependent views are bound empty.
        com.brinerex.sellforge.base.models.OrderRowLabels ProductModel = this.summary;

        com.brinerex.sellforge.base.holder.RecyclerItemHolder.ItemActionListener ActionListener = this.actionListener;

        com.brinerex.sellforge.base.models.OrderLineEntry OrderLine = this.line;

        java.lang.String ProductModelCurrencySymbol = null;

        java.lang.String ProductModelUnitsAbbr = null;

        com.brinerex.sellforge.utils.bitmap.ImageResizer ProductModelSource = null;

        boolean OrderLineAvailable = false;

        android.text.SpannableString OrderLineColourName = null;

        int VISIBLE = 0;

        java.math.BigDecimal OrderLineCurrentPrice = null;

        java.lang.String OrderLineProductCode = null;

        java.math.BigDecimal OrderLineUnits = null;

        android.graphics.drawable.Drawable OrderLinePlaceholder = null;

        java.lang.String OrderLineImageUrl = null;

        android.text.SpannableString OrderLineSizeName = null;

        int OrderLineSizeNameOrderLineColourNameGoneVisible = 0;

        java.lang.String OrderLineName = null;

        // 0xe0fb is the union of the three label masks below; a change to the listener alone (0x4)
        // skips all label reads.
        if ((dirtyFlags & 0xe0fbL) != 0) {

            // The image needs both models: 0x80cb covers the full refresh, both whole objects,
            // label bit 0x8 and line bits 0x40 and 0x80.
            if ((dirtyFlags & 0x80cbL) != 0) {

                    if (ProductModel != null) {
                        // read productModel.source
                        ProductModelSource = ProductModel.getSource();
                    }
            }
            // The units abbreviation is read under the same mask as orderLine.units, so
            // quantityText always gets a matching pair.
            if ((dirtyFlags & 0xc023L) != 0) {

                    if (ProductModel != null) {
                        // read productModel.unitsAbbr
                        ProductModelUnitsAbbr = ProductModel.getUnitsAbbr();
                    }
            }
            // The currency symbol is needed only by priceText and uses the same mask as the
            // current price.
            if ((dirtyFlags & 0xa013L) != 0) {

                    if (ProductModel != null) {
                        // read productModel.currencySymbol
                        ProductModelCurrencySymbol = ProductModel.getCurrencySymbol();
                    }
            }
        }
        // 0xfffb is every bit up to 0x8000 except the listener bit 0x4.
        if ((dirtyFlags & 0xfffbL) != 0) {

            if ((dirtyFlags & 0x8402L) != 0) {

                    if (OrderLine != null) {
                        // read orderLine.available
                        OrderLineAvailable = OrderLine.getAvailable();
                    }
            }
            if ((dirtyFlags & 0x9002L) != 0) {

                    if (OrderLine != null) {
                        // read orderLine.colourName
                        OrderLineColourName = OrderLine.getColourName();
                    }

                    // read orderLine.colourName != null
                    boolean hasColourName = OrderLineColourName != null;
                    if (hasColourName) {
                            // The bits 0x80000, 0x40000, 0x20000 and 0x10000 set on these branches
                            // change only the local copy, which is discarded at the end of the
                            // pass.
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }

                    // read orderLine.colourName != null ? View.VISIBLE : View.GONE
                    VISIBLE = hasColourName ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xa013L) != 0) {

                    if (OrderLine != null) {
                        // read orderLine.currentPrice
                        OrderLineCurrentPrice = OrderLine.getCurrentPrice();
                    }
            }
            if ((dirtyFlags & 0x8102L) != 0) {

                    if (OrderLine != null) {
                        // read orderLine.productCode
                        OrderLineProductCode = OrderLine.getProductCode();
                    }
            }
            if ((dirtyFlags & 0xc023L) != 0) {

                    if (OrderLine != null) {
                        // read orderLine.units
                        OrderLineUnits = OrderLine.getUnits();
                    }
            }
            if ((dirtyFlags & 0x80cbL) != 0) {

                    // The placeholder and URL are read under the same mask as the labels' source,
                    // so loadImage always receives all three from the same pass.
                    if (OrderLine != null) {
                        // read orderLine.placeholder
                        OrderLinePlaceholder = OrderLine.getPlaceholder();
                        // read orderLine.imageUrl
                        OrderLineImageUrl = OrderLine.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0x8802L) != 0) {

                    if (OrderLine != null) {
                        // read orderLine.sizeName
                        OrderLineSizeName = OrderLine.getSizeName();
                    }

                    // read orderLine.sizeName != null
                    boolean hasSizeName = OrderLineSizeName != null;
                    if (hasSizeName) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }

                    // read orderLine.sizeName != null ? View.VISIBLE : View.GONE
                    OrderLineSizeNameOrderLineColourNameGoneVisible = hasSizeName ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x8202L) != 0) {

                    if (OrderLine != null) {
                        // read orderLine.name
                        OrderLineName = OrderLine.getName();
                    }
            }
        }
        // Only invalidateAll sets 0x8000, so the click listeners are attached on full refreshes
        // only. They need no reattaching when the listener changes, because they read
        // actionListener on each click.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.actionIcon.setOnClickListener(secondaryClickListener);

            this.badgeIcon.setOnClickListener(primaryClickListener);
        }
        if ((dirtyFlags & 0x8102L) != 0) {

            // skuText shows the product code.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skuText, OrderLineProductCode);
        }
        if ((dirtyFlags & 0x9002L) != 0) {

            // totalText shows the colour name, and its visibility comes from the null check above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalText, OrderLineColourName);

            this.totalText.setVisibility(VISIBLE);
        }
        if ((dirtyFlags & 0x80cbL) != 0) {

            // getDimension returns pixels as a float, here the extra-big list-item image size. The
            // remaining flag and trailing null are passed through unchanged.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.thumbnail, ProductModelSource, this.thumbnail.getResources().getDimension(R.dimen.listitem_image_size_extrabig), OrderLineImageUrl, false, OrderLinePlaceholder, null);
        }
        if ((dirtyFlags & 0x8202L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, OrderLineName);
        }
        if ((dirtyFlags & 0x8402L) != 0) {

            // Availability has its own bit, 0x400, so a change to it does not reset the name text,
            // and a name change does not reapply availability.
            this.nameText.setAvailable(OrderLineAvailable);
        }
        if ((dirtyFlags & 0xa013L) != 0) {

            // CurrencyFormatter.formatDecimal is called even when the line or its price is null.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.priceText, null, ProductModelCurrencySymbol, null, CurrencyFormatter.formatDecimal(OrderLineCurrentPrice));
        }
        if ((dirtyFlags & 0x8802L) != 0) {

            // discountText shows the size name and is hidden with View.GONE when that is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountText, OrderLineSizeName);

            this.discountText.setVisibility(OrderLineSizeNameOrderLineColourNameGoneVisible);
        }
        if ((dirtyFlags & 0xc023L) != 0) {

            // The units use the same decimal formatter as the price and are shown with the labels'
            // units abbreviation.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.quantityText, null, ProductModelUnitsAbbr, null, CurrencyFormatter.formatDecimal(OrderLineUnits));
        }
    }

        // Listener Stub Implementations
        // callbacks implemented for the declared listeners.

        @Override
        public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg) {

            // Id 1 is the callback of primaryClickListener and id 2 that of
            // secondaryClickListener. Any other id does nothing.
            switch(callbackId) {

                case 1: {

                    // Copying the field to a local means a concurrent setActionListener(null)
                    // between the check and the call cannot cause a NullPointerException. A null
                    // listener makes the click a no-op.
                    ItemActionListener actionListener = this.actionListener;

                    boolean androidxDatabindingViewDataBindingSafeUnboxActionListenerNonNull = false;

                    androidxDatabindingViewDataBindingSafeUnboxActionListenerNonNull = (actionListener != null);


                    if (androidxDatabindingViewDataBindingSafeUnboxActionListenerNonNull) {


                        actionListener.onItemAction(2);

                    }

                break;
                }

                case 2: {

                    ItemActionListener actionListener = this.actionListener;

                    boolean androidxDatabindingViewDataBindingSafeUnboxActionListenerNonNull = false;

                    androidxDatabindingViewDataBindingSafeUnboxActionListenerNonNull = (actionListener != null);


                    if (androidxDatabindingViewDataBindingSafeUnboxActionListenerNonNull) {


                        actionListener.onItemAction(1);

                    }

                break;
                }
            }
    }
}
