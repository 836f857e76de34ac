/*
 * Binds a catalogue row to a composition page, a labels model, the page's display item and the
 * page's details object, each watched in its own slot. Setters and change callbacks only set bits
 * in mDirtyFlags. executeBindings takes and clears them, rereads just the values whose bits are
 * set, and re-registers the display item and details so their own changes keep arriving. Three
 * text views show the display item's footer, title and subtitle, the composition image loads from
 * the page's image URL with the labels' source and icons, the badge takes details' order-all
 * visibility, and the spinner shows until a page is set.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.CompositionPage;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class ProductSummaryBindingImpl extends CatalogueHeaderBinding  {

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
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ProductSummaryBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Seven views: 0 root ConstraintLayout, 1 composition image, 2 spinner, 3 image view, 4 to
        // 6 text views, handed to the superclass constructor in the order shown.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProductSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Four observed slots: 0 page, 1 display item, 2 item, 3 details.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[6]
            , (com.brinerex.sellforge.view.CompositionImageView) bindings[1]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.nameView.setTag(null);
        this.compositionImage.setTag(null);
        this.loadingView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.badgeImage.setTag(null);
        this.priceView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit 0x1000 appears in every mask in executeBindings.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (137 == variableId) {
            setProduct((com.brinerex.sellforge.catalogue.models.CompositionPage) variable);
        }
        else if (258 == variableId) {
            setItem((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProduct(@Nullable com.brinerex.sellforge.catalogue.models.CompositionPage Product) {
        // The page is watched in slot 0 and stored in catalogueProduct, which executeBindings
        // reads.
        updateRegistration(0, Product);
        this.catalogueProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    public void setItem(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels Item) {
        // item uses slot 2 and bit 0x4, since slot 1 and bit 0x2 belong to the display item.
        updateRegistration(2, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onProductChanged((com.brinerex.sellforge.catalogue.models.CompositionPage) object, fieldId);
            case 1 :
                return onDetailsChanged((com.brinerex.sellforge.catalogue.models.OrderLineViewModel) object, fieldId);
            case 2 :
                return onItemChanged((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
            case 3 :
                return onPriceChanged((com.brinerex.sellforge.catalogue.models.CatalogueModel) object, fieldId);
        }
        return false;
    }

    private boolean onProductChanged(CompositionPage Product, int fieldId) {
            // Page field 186 sets 0x2, the same bit a display-item whole change uses, so a new
            // display item rereads all three texts; field 41 shares 0x8 with details changes.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            else if (fieldId == 41) {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            else if (fieldId == 126) {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            else if (fieldId == 186) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        return false;
    }
    private boolean onDetailsChanged(OrderLineViewModel Details, int fieldId) {
            // Display-item fields 252, 253 and 17 set 0x20, 0x40 and 0x80, each feeding one text:
            // title, subtitle, footer.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            else if (fieldId == 252) {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            else if (fieldId == 253) {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            else if (fieldId == 17) {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        return false;
    }
    private boolean onItemChanged(OrderRowLabels Item, int fieldId) {
            // Labels fields 124, 179 and 180 set 0x100 to 0x400, all within the image mask 0x171d.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            else if (fieldId == 124) {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            else if (fieldId == 179) {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
            else if (fieldId == 180) {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        return false;
    }
    private boolean onPriceChanged(CatalogueModel Price, int fieldId) {
            // Details field 165 sets 0x800, which only the badge mask 0x1809 contains.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            else if (fieldId == 165) {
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
        // Snapshot and clear under the lock so bits arriving mid-bind cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CompositionPage productItem = this.catalogueProduct;
        OrderRowLabels itemItem = this.item;
        SpannableStringBuilder displayItemFooter = null;
        String productItemImageUrl = null;
        SpannableStringBuilder displayItemSubtitle = null;
        SpannableStringBuilder displayItemTitle = null;
        OrderLineViewModel productDisplayItem = null;
        CatalogueModel productDetailsItem = null;
        int loadingVisibility = 0;
        boolean productNotNull = false;
        int orderAllVisibility = 0;
        int badgeVisibility = 0;
        ImageResizer itemItemSource = null;
        Drawable itemItemLeftIcon = null;
        Drawable itemItemRightIcon = null;

        // Stored bits span 0x1 to 0x1000; 0x2000, 0x4000, 0x8000 and 0x10000 exist only in the
        // local copy.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // 0x171d is 0x1, 0x4, 0x8, 0x10, 0x100, 0x200, 0x400 or 0x1000, the bits that feed
            // loadImage.
            if ((dirtyFlags & 0x171dL) != 0) {

                    if (productItem != null) {
                        // read product.imageUrl
                        productItemImageUrl = productItem.getImageUrl();
                        // read product.details
                        productDetailsItem = productItem.getDetails();
                    }
                    // Slot 3 follows the page's current details so details changes reach
                    // onPriceChanged.
                    updateRegistration(3, productDetailsItem);
            }
            // 0x10e3 is 0x1, 0x2, 0x20, 0x40, 0x80 or 0x1000: any change to the page, the display
            // item or its three text fields.
            if ((dirtyFlags & 0x10e3L) != 0) {

                    if (productItem != null) {
                        // read product.displayItem
                        productDisplayItem = productItem.getDisplayItem();
                    }
                    // Re-registering slot 1 keeps display-item changes arriving after the page
                    // swaps it.
                    updateRegistration(1, productDisplayItem);


                    // Each nested mask adds one field bit to 0x1, 0x2 and 0x1000; for example
                    // field 252 sets 0x20, which matches 0x10e3 and then only 0x1023, so only the
                    // title is reread and priceView updated.
                    if ((dirtyFlags & 0x1043L) != 0) {

                            if (productDisplayItem != null) {
                                // read OrderLineViewModel.subtitle
                                displayItemSubtitle = productDisplayItem.getSubtitle();
                            }
                    }
                    if ((dirtyFlags & 0x1023L) != 0) {

                            if (productDisplayItem != null) {
                                // read OrderLineViewModel.title
                                displayItemTitle = productDisplayItem.getTitle();
                            }
                    }
                    if ((dirtyFlags & 0x1083L) != 0) {

                            if (productDisplayItem != null) {
                                // read OrderLineViewModel.footer
                                displayItemFooter = productDisplayItem.getFooter();
                            }
                    }
            }
            // The spinner depends only on whether a page is set.
            if ((dirtyFlags & 0x1001L) != 0) {

                if((dirtyFlags & 0x1001L) != 0) {
                    if(productItem == null) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read product == null ? View.VISIBLE : View.INVISIBLE
                    loadingVisibility = ((productItem == null) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // 0x1809 covers a new page, a details change or details field 165.
            if ((dirtyFlags & 0x1809L) != 0) {


                    productNotNull = productItem != null;
                if((dirtyFlags & 0x1809L) != 0) {
                    if(productNotNull) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
        }

        // Labels values are inputs only to loadImage and share its mask.
        if ((dirtyFlags & 0x171dL) != 0) {

                if (itemItem != null) {
                    // read item.source
                    itemItemSource = itemItem.getSource();
                    // read item.leftIcon
                    itemItemLeftIcon = itemItem.getLeftIcon();
                    // read item.rightIcon
                    itemItemRightIcon = itemItem.getRightIcon();
                }
        }
        // Reached only when a page is set; details are read again because with only 0x800 dirty
        // the 0x171d block did not run.
        if ((dirtyFlags & 0x4000L) != 0) {

                if (productItem != null) {
                    // read product.details
                    productDetailsItem = productItem.getDetails();
                }
                updateRegistration(3, productDetailsItem);


                    // read CatalogueModel.orderAllVisibility
                    orderAllVisibility = productDetailsItem != null ? productDetailsItem.getOrderAllVisibility() : 0;
        }
        // Without a page the badge is GONE; with a page but no details it gets 0, View.VISIBLE.
        if ((dirtyFlags & 0x1809L) != 0) {

                    // read product != null ? details.orderAllVisibility : View.GONE
                    badgeVisibility = productNotNull ? orderAllVisibility : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x1083L) != 0) {

            // Footer goes to nameView, title to priceView, subtitle to subtitleView.
            TextViewBindingAdapter.setText(this.nameView, displayItemFooter);
        }
        if ((dirtyFlags & 0x171dL) != 0) {

            // The last two arguments are null and the page, the reverse of
            // ProductCardBindingImpl's call.
            BindingHelper.loadImage(this.compositionImage, itemItemSource, productItemImageUrl, itemItemLeftIcon, itemItemRightIcon, productDetailsItem, null, productItem);
        }
        if ((dirtyFlags & 0x1001L) != 0) {

            this.loadingView.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x1809L) != 0) {

            this.badgeImage.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x1023L) != 0) {

            TextViewBindingAdapter.setText(this.priceView, displayItemTitle);
        }
        if ((dirtyFlags & 0x1043L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, displayItemSubtitle);
        }
    }
    // dirty flag: bits 0-11 mark changed variables and fields, 0x1000 requests a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
