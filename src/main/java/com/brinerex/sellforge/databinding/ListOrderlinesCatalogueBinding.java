/*
 * Fills a detailed order-line row: product code, name and availability, colour, size, image,
 * units, and four money amounts (current price, discount, subtotal and total), each shown with the
 * product labels' currency symbol. Each setter stores a model, registers it for changes, sets a
 * dirty bit and requests a rebind. onFieldChange maps each observed property to one bit.
 * executeBindings snapshots and clears the bits, then rewrites only the views whose mask meets a
 * set bit. Views reach the fields through AbstractOrderLineDetailBinding's constructor, and two
 * icons forward clicks to the ItemActionListener.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.holder.RecyclerItemHolder.ItemActionListener;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.generated.callback.OnClickListener;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.formatting.CurrencyFormatter;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

import java.math.BigDecimal;

public class ListOrderlinesCatalogueBinding extends AbstractOrderLineDetailBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The check and the barrier have ids but no binding, so they take slots 13 and 14 after
        // the thirteen bound slots 0–12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check, 13);
        sViewsWithIds.put(R.id.barrier, 14);
    }

    /**
     * The root layout from slot 0; it is kept only so its tag can be cleared.
     */
    @NonNull
    private final CheckableConstraintLayout checkableRoot;
    @NonNull
    private final View.OnClickListener primaryClickListener;
    @NonNull
    private final View.OnClickListener secondaryClickListener;

    /**
     * Bits 0x1–0x20000 track individual inputs, and 0x40000 marks a full refresh.
     */
    private long dirtyFlags;

    public ListOrderlinesCatalogueBinding(DataBindingComponent bindingComponent, View root) {
        // The slot count 15 is one above the highest slot used, 14 for the barrier.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ListOrderlinesCatalogueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go into the base constructor by position, not by field name. For example,
        // bindings[2] is the fourth argument and so becomes productCodeView, slot 12 becomes
        // firstActionView and slot 11 secondaryActionView. The 2 is the number of registration
        // slots.
        super(bindingComponent, root, 2, (ImageView) bindings[12],
                (Barrier) bindings[14],
                (ImageView) bindings[13],
                (MaterialTextView) bindings[2],
                (MaterialTextView) bindings[5],
                (MaterialTextView) bindings[8],
                (ImageView) bindings[1],
                (MaterialTextView) bindings[3],
                (MaterialTextView) bindings[6],
                (ImageView) bindings[11],
                (MaterialTextView) bindings[4],
                (MaterialTextView) bindings[7],
                (MaterialTextView) bindings[9],
                (MaterialTextView) bindings[10]);
        // Every bit is set until invalidateAll at the end of the constructor replaces them with
        // 0x40000.
        this.dirtyFlags = -1L;
        // Each bound view's tag is reset to null once mapBindings has located it.
        this.firstActionView.setTag(null);
        this.productCodeView.setTag(null);
        this.colourView.setTag(null);
        this.discountView.setTag(null);
        this.productImage.setTag(null);
        this.checkableRoot = (CheckableConstraintLayout) bindings[0];
        this.checkableRoot.setTag(null);
        this.nameView.setTag(null);
        this.priceView.setTag(null);
        this.secondaryActionView.setTag(null);
        this.sizeView.setTag(null);
        this.subtotalView.setTag(null);
        this.totalView.setTag(null);
        this.unitsView.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        this.secondaryClickListener = new OnClickListener(this, 2);
        this.primaryClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * The bits are replaced rather than ORed, with 0x40000. That bit is in every view mask and is
     * the only one that attaches the click listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    /**
     * Returns true between any setter call or field change and the next executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * The 161 test is inverted but gives the same routing: 258, 26 and 161 go to the setters and
     * any other id returns false. A value of the wrong type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean status;
        if (258 == variableId) {
            setProductModel((OrderRowLabels) variable);
            status = true;
        } else if (26 == variableId) {
            setActionListener((ItemActionListener) variable);
            status = true;
        } else if (161 != variableId) {
            status = false;
        } else {
            setOrderLine((OrderLineEntry) variable);
            status = true;
        }
        return status;
    }

    public void setProductModel(@Nullable OrderRowLabels ProductModel) {
        // Slot 0 now observes the new labels object. Bit 0x1 is in the image, units and all four
        // amount masks, but in none of the plain text views.
        updateRegistration(0, ProductModel);
        this.productModel = ProductModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    public void setActionListener(@Nullable ItemActionListener ActionListener) {
        // Bit 0x4 lies outside both gate masks in executeBindings, so a new listener rewrites no
        // view; the click callback reads it when a click arrives.
        this.actionListener = ActionListener;
        synchronized (this) {
            this.dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setOrderLine(@Nullable OrderLineEntry OrderLine) {
        // Slot 1 now observes the new line, and bit 0x2 is in every mask that reads an order-line
        // value.
        updateRegistration(1, OrderLine);
        this.orderLine = OrderLine;
        synchronized (this) {
            this.dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 for the product labels and 1 for the order
        // line.
        switch (localFieldId) {
            case 0:
                return onProductModelChanged((OrderRowLabels) object, fieldId);
            case 1:
                return onOrderLineChanged((OrderLineEntry) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onProductModelChanged(OrderRowLabels ProductModel, int fieldId) {
        // fieldId 0 marks the whole object. Id 124 sets 0x8, which only the image mask holds. Id
        // 47 sets 0x10, which all four amount masks hold, so one symbol change redraws price,
        // discount, subtotal and total. Id 251 sets 0x20 for the units. Unknown ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
            }
            return true;
        } else if (fieldId == 124) {
            synchronized (this) {
                this.dirtyFlags |= 0x8;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                this.dirtyFlags |= 0x10;
            }
            return true;
        } else if (fieldId != 251) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 0x20;
            }
            return true;
        }
    }

    private boolean onOrderLineChanged(OrderLineEntry OrderLine, int fieldId) {
        // Twelve line property ids each get one bit from 0x40 to 0x20000, and fieldId 0 marks the
        // whole line with 0x2. The decimal literals continue the doubling, 128 = 0x80 up to 131072
        // = 0x20000.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2;
            }
            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                this.dirtyFlags |= 0x40;
            }
            return true;
        } else if (fieldId == 179) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 187) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == 217) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId == 227) {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        } else if (fieldId == 90) {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        } else if (fieldId == 237) {
            synchronized (this) {
                this.dirtyFlags |= 65536;
            }
            return true;
        } else if (fieldId != 246) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 131072;
            }
            return true;
        }
    }

    protected void executeBindings() {
        long dirtyFlags2;
        String productModelUnitsAbbr;
        String productModelCurrencySymbol;
        ImageResizer productModelSource;
        String orderLineName;
        String orderLineProductCode;
        BigDecimal orderLineUnits;
        SpannableString orderLineSizeName;
        BigDecimal orderLineTotal;
        BigDecimal orderLineSubtotal;
        BigDecimal orderLineDiscountAmount;
        BigDecimal orderLineCurrentPrice;
        SpannableString orderLineColourName;
        Drawable orderLinePlaceholder;
        String orderLineImageUrl;
        // Stays false when the line is null or its bit is clear, so an empty row is drawn as
        // unavailable.
        boolean orderLineAvailable = false;
        // The bits are copied and cleared under the lock before any model is read, so a change
        // during this pass sets a new bit for the next pass.
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OrderRowLabels productModel = this.productModel;
        ItemActionListener actionListener2 = this.actionListener;
        OrderLineEntry orderLine2 = this.orderLine;
        // 0x7e0fb is the union of the three label masks. When no label value is needed, the else
        // branch nulls all three, and those nulls never reach a view, since every mask that uses
        // them lies inside 0x7e0fb.
        if ((0x7e0fbL & dirtyFlags2) != 0) {
            // Each value is null when its mask misses or the labels object is null.
            if ((0x400cbL & dirtyFlags2) == 0 || productModel == null) {
                productModelSource = null;
            } else {
                productModelSource = productModel.getSource();
            }
            if ((0x60023L & dirtyFlags2) == 0 || productModel == null) {
                productModelUnitsAbbr = null;
            } else {
                productModelUnitsAbbr = productModel.getUnitsAbbr();
            }
            // 0x5e013 is the union of the four amount masks, so one symbol read serves price,
            // discount, subtotal and total.
            if ((0x5e013L & dirtyFlags2) == 0 || productModel == null) {
                productModelCurrencySymbol = null;
            } else {
                productModelCurrencySymbol = productModel.getCurrencySymbol();
            }
        } else {
            productModelUnitsAbbr = null;
            productModelCurrencySymbol = null;
            productModelSource = null;
        }
        // 0x7fffb is every bit up to 0x40000 except the listener bit 0x4.
        if ((0x7fffbL & dirtyFlags2) != 0) {
            if ((0x40402L & dirtyFlags2) != 0 && orderLine2 != null) {
                orderLineAvailable = orderLine2.getAvailable();
            }
            if ((0x41002L & dirtyFlags2) == 0 || orderLine2 == null) {
                orderLineColourName = null;
            } else {
                orderLineColourName = orderLine2.getColourName();
            }
            if ((0x42013L & dirtyFlags2) == 0 || orderLine2 == null) {
                orderLineCurrentPrice = null;
            } else {
                orderLineCurrentPrice = orderLine2.getCurrentPrice();
            }
            // Worked case: a change to field 237 sets only 0x10000. The label gate passes and only
            // the symbol mask 0x5e013 hits, and in the line block only mask 0x50013 hits, so just
            // getTotal is called and only totalView is rewritten.
            if ((0x50013L & dirtyFlags2) == 0 || orderLine2 == null) {
                orderLineTotal = null;
            } else {
                orderLineTotal = orderLine2.getTotal();
            }
            if ((0x40102L & dirtyFlags2) == 0 || orderLine2 == null) {
                orderLineProductCode = null;
            } else {
                orderLineProductCode = orderLine2.getProductCode();
            }
            if ((0x60023L & dirtyFlags2) == 0 || orderLine2 == null) {
                orderLineUnits = null;
            } else {
                orderLineUnits = orderLine2.getUnits();
            }
            // The placeholder and URL share the image mask with the labels' source, so loadImage
            // gets all three from the same pass.
            if ((0x400cbL & dirtyFlags2) == 0 || orderLine2 == null) {
                orderLinePlaceholder = null;
                orderLineImageUrl = null;
            } else {
                orderLinePlaceholder = orderLine2.getPlaceholder();
                orderLineImageUrl = orderLine2.getImageUrl();
            }
            if ((0x40802L & dirtyFlags2) == 0 || orderLine2 == null) {
                orderLineSizeName = null;
            } else {
                orderLineSizeName = orderLine2.getSizeName();
            }
            if ((0x40202L & dirtyFlags2) == 0 || orderLine2 == null) {
                orderLineName = null;
            } else {
                orderLineName = orderLine2.getName();
            }
            if ((0x48013L & dirtyFlags2) == 0 || orderLine2 == null) {
                orderLineDiscountAmount = null;
            } else {
                orderLineDiscountAmount = orderLine2.getDiscountAmount();
            }
            if ((0x44013L & dirtyFlags2) == 0 || orderLine2 == null) {
                orderLineSubtotal = null;
            } else {
                orderLineSubtotal = orderLine2.getSubtotal();
            }
        } else {
            orderLineSubtotal = null;
            orderLineColourName = null;
            orderLineSizeName = null;
            orderLineName = null;
            orderLineProductCode = null;
            orderLineDiscountAmount = null;
            orderLineImageUrl = null;
            orderLinePlaceholder = null;
            orderLineCurrentPrice = null;
            orderLineTotal = null;
            orderLineUnits = null;
        }
        // Listeners are attached on full refreshes only. A click on firstActionView (id 2) raises
        // onItemAction(1), and a click on secondaryActionView (id 1) raises onItemAction(2).
        if ((0x40000L & dirtyFlags2) != 0) {
            this.firstActionView.setOnClickListener(this.secondaryClickListener);
            this.secondaryActionView.setOnClickListener(this.primaryClickListener);
        }
        if ((0x40102L & dirtyFlags2) != 0) {
            TextViewBindingAdapter.setText(this.productCodeView, orderLineProductCode);
        }
        if ((0x41002L & dirtyFlags2) != 0) {
            // colourView and sizeView get their text as is; their visibility is not changed here.
            TextViewBindingAdapter.setText(this.colourView, orderLineColourName);
        }
        if ((0x48013L & dirtyFlags2) != 0) {
            // All four amounts call CurrencyFormatter.formatDecimal even when the value is null.
            BindingHelper.setText(this.discountView, null, productModelCurrencySymbol, null, CurrencyFormatter.formatDecimal(orderLineDiscountAmount));
        }
        if ((0x400cbL & dirtyFlags2) != 0) {
            // The image is requested at the big list-item size, converted to pixels by
            // getDimension.
            BindingHelper.loadImage(this.productImage, productModelSource, this.productImage.getResources().getDimension(R.dimen.listitem_image_size_big), orderLineImageUrl, false, orderLinePlaceholder, null);
        }
        if ((0x40202L & dirtyFlags2) != 0) {
            TextViewBindingAdapter.setText(this.nameView, orderLineName);
        }
        if ((0x40402L & dirtyFlags2) != 0) {
            // Availability has its own bit, 0x400, separate from the name text's 0x200.
            this.nameView.setAvailable(orderLineAvailable);
        }
        if ((0x42013L & dirtyFlags2) != 0) {
            BindingHelper.setText(this.priceView, null, productModelCurrencySymbol, null, CurrencyFormatter.formatDecimal(orderLineCurrentPrice));
        }
        if ((0x40802L & dirtyFlags2) != 0) {
            TextViewBindingAdapter.setText(this.sizeView, orderLineSizeName);
        }
        if ((0x44013L & dirtyFlags2) != 0) {
            BindingHelper.setText(this.subtotalView, null, productModelCurrencySymbol, null, CurrencyFormatter.formatDecimal(orderLineSubtotal));
        }
        if ((0x50013L & dirtyFlags2) != 0) {
            BindingHelper.setText(this.totalView, null, productModelCurrencySymbol, null, CurrencyFormatter.formatDecimal(orderLineTotal));
        }
        if ((0x60023L & dirtyFlags2) != 0) {
            // The units are shown with the labels' units abbreviation instead of the currency
            // symbol, under mask 0x60023.
            BindingHelper.setText(this.unitsView, null, productModelUnitsAbbr, null, CurrencyFormatter.formatDecimal(orderLineUnits));
        }
    }

    /**
     * The listener is read at click time, so one set after binding works without a rebind. A null
     * listener or an unknown id does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean actionListenerNonNull2 = false;
        boolean actionListenerNonNull3 = false;
        switch (sourceId) {
            case 1:
                ItemActionListener actionListener2 = this.actionListener;
                if (actionListener2 != null) {
                    actionListenerNonNull3 = true;
                }
                if (actionListenerNonNull3) {
                    actionListener2.onItemAction(2);
                    return;
                }
                return;
            case 2:
                ItemActionListener actionListener3 = this.actionListener;
                if (actionListener3 != null) {
                    actionListenerNonNull2 = true;
                }
                if (actionListenerNonNull2) {
                    actionListener3.onItemAction(1);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
