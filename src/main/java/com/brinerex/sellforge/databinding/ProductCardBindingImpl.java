/*
 * Binds a product card to an order-line model, a labels model and the line's details object.
 * Setters and change callbacks only set bits in mDirtyFlags; executeBindings takes and clears
 * them, reads just the values whose bits are set and updates the views. Three text views get the
 * line's footer, title and subtitle, and the composition image loads from the line's image path
 * with the labels' source and icons. The thumbnail gets a tint and a visibility drawn from
 * details, and the spinner is visible only while no line is set.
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
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class ProductCardBindingImpl extends ProductSummaryBinding  {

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

    public ProductCardBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Seven views come back: index 0 the root ConstraintLayout, then 1 composition image, 2
        // spinner, 3 thumbnail, 4 subtitle text, 5 status text, 6 name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProductCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Three observed slots: 0 product, 1 item, 2 the line's details object; views are passed
        // in ProductSummaryBinding's parameter order.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (com.brinerex.sellforge.view.CompositionImageView) bindings[1]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.nameText.setTag(null);
        this.thumbnailImage.setTag(null);
        this.compositionImage.setTag(null);
        this.loadingView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is in every mask checked in executeBindings, so the next pass refreshes
                // every view.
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
            setDetails((com.brinerex.sellforge.catalogue.models.OrderLineViewModel) variable);
        }
        else if (258 == variableId) {
            setSummary((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetails(@Nullable com.brinerex.sellforge.catalogue.models.OrderLineViewModel Details) {
        // Slot 0 follows the new line before product is replaced; a null line clears the slot's
        // listener.
        updateRegistration(0, Details);
        this.product = Details;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    public void setSummary(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels Summary) {
        // item is observed in slot 1 and marks bit 0x2, which only the composition image mask
        // 0x170f contains.
        updateRegistration(1, Summary);
        this.item = Summary;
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
                return onDetailsChanged((com.brinerex.sellforge.catalogue.models.OrderLineViewModel) object, fieldId);
            case 1 :
                return onSummaryChanged((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
            case 2 :
                return onPriceChanged((com.brinerex.sellforge.catalogue.models.CatalogueModel) object, fieldId);
        }
        return false;
    }

    private boolean onDetailsChanged(OrderLineViewModel Details, int fieldId) {
            // Field 0 is a whole-object change and maps to the same bit as a new line; each other
            // field gets one bit, for example 17 sets 0x80, which only the footer mask 0x1081
            // holds.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            else if (fieldId == 41) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            else if (fieldId == 126) {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            else if (fieldId == 108) {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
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
    private boolean onSummaryChanged(OrderRowLabels Summary, int fieldId) {
            // Labels fields 124, 179 and 180 set 0x100, 0x200 and 0x400, all inside 0x170f, so
            // each reloads the composition image only.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
            // Details share bit 0x4 with line field 41; field 109 sets 0x800, which only the
            // thumbnail visibility mask 0x1805 holds.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            else if (fieldId == 109) {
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
        // Snapshot and clear under the lock so bits set during binding trigger another pass rather
        // than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderLineViewModel productItem = this.product;
        OrderRowLabels itemItem = this.item;
        String productItemImagePath = null;
        SpannableStringBuilder productItemFooter = null;
        int imagesVisibility = 0;
        int thumbnailVisibility = 0;
        CatalogueModel productDetailsItem = null;
        int productItemFavoriteColor = 0;
        SpannableStringBuilder productItemSubtitle = null;
        SpannableStringBuilder productItemTitle = null;
        int loadingVisibility = 0;
        boolean productNotNull = false;
        ImageResizer itemItemSource = null;
        Drawable itemItemLeftIcon = null;
        Drawable itemItemRightIcon = null;

        // 0x1fff covers every stored bit; bits 0x2000 and above are only ever set on the local
        // copy below.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // 0x170f holds 0x1, 0x2, 0x4, 0x8, 0x100, 0x200, 0x400 and 0x1000: a new line or
            // labels, a details change, field 126 or a labels field.
            if ((dirtyFlags & 0x170fL) != 0) {

                    if (productItem != null) {
                        // read product.imagePath
                        productItemImagePath = productItem.getImagePath();
                        // read product.details
                        productDetailsItem = productItem.getDetails();
                    }
                    // Keeps slot 2 on whatever details object the line now has, so details changes
                    // reach onPriceChanged.
                    updateRegistration(2, productDetailsItem);
            }
            // Each text block pairs 0x1 and 0x1000 with one field bit: 0x20 title, 0x80 footer,
            // 0x40 subtitle.
            if ((dirtyFlags & 0x1021L) != 0) {

                    if (productItem != null) {
                        // read product.title
                        productItemTitle = productItem.getTitle();
                    }
            }
            if ((dirtyFlags & 0x1081L) != 0) {

                    if (productItem != null) {
                        // read product.footer
                        productItemFooter = productItem.getFooter();
                    }
            }
            if ((dirtyFlags & 0x1041L) != 0) {

                    if (productItem != null) {
                        // read product.subtitle
                        productItemSubtitle = productItem.getSubtitle();
                    }
            }
            // The spinner mask is only 0x1 or 0x1000, because its value depends on nothing but
            // whether a line is set.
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
            // 0x1805 fires on a new line, a details change or details field 109; the branch bit
            // chosen here decides whether imagesVisibility is read.
            if ((dirtyFlags & 0x1805L) != 0) {


                    productNotNull = productItem != null;
                if((dirtyFlags & 0x1805L) != 0) {
                    if(productNotNull) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
            // 0x1011 adds line field 108 to the favoriteColor read.
            if ((dirtyFlags & 0x1011L) != 0) {

                    if (productItem != null) {
                        // read product.favoriteColor
                        productItemFavoriteColor = productItem.getFavoriteColor();
                    }
            }
        }

        // Labels values feed only the composition image, so they share its mask.
        if ((dirtyFlags & 0x170fL) != 0) {

                if (itemItem != null) {
                    // read item.source
                    itemItemSource = itemItem.getSource();
                    // read item.leftIcon
                    itemItemLeftIcon = itemItem.getLeftIcon();
                    // read item.rightIcon
                    itemItemRightIcon = itemItem.getRightIcon();
                }
        }
        // Only set when a line is present; details are reread because with just 0x800 dirty the
        // 0x170f block did not run and productDetailsItem would still be null. Example: field 109
        // fires, 0x800 matches 0x1805, the line is set so 0x4000 is added, and imagesVisibility is
        // read from details.
        if ((dirtyFlags & 0x4000L) != 0) {

                if (productItem != null) {
                    // read product.details
                    productDetailsItem = productItem.getDetails();
                }
                updateRegistration(2, productDetailsItem);


                    // read CatalogueModel.imagesVisibility
                    imagesVisibility = productDetailsItem != null ? productDetailsItem.getImagesVisibility() : 0;
        }
        // Without a line the thumbnail is GONE; with a line but no details it gets 0, the value of
        // View.VISIBLE.
        if ((dirtyFlags & 0x1805L) != 0) {

                    // read product != null ? details.imagesVisibility : View.GONE
                    thumbnailVisibility = productNotNull ? imagesVisibility : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, productItemFooter);
        }
        if ((dirtyFlags & 0x1805L) != 0) {

            this.thumbnailImage.setVisibility(thumbnailVisibility);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            // The tint is 0 when no line is set.
            BindingHelper.setImageTint(this.thumbnailImage, productItemFavoriteColor);
        }
        if ((dirtyFlags & 0x170fL) != 0) {

            // The line goes in the seventh position and null in the eighth, the reverse of
            // ProductSummaryBindingImpl's call.
            BindingHelper.loadImage(this.compositionImage, itemItemSource, productItemImagePath, itemItemLeftIcon, itemItemRightIcon, productDetailsItem, productItem, null);
        }
        if ((dirtyFlags & 0x1001L) != 0) {

            this.loadingView.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            // The line's title goes to subtitleText, its subtitle to statusText below, and its
            // footer to nameText above.
            TextViewBindingAdapter.setText(this.subtitleText, productItemTitle);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, productItemSubtitle);
        }
    }
    // dirty flag: bits 0-11 mark changed variables and fields, 0x1000 requests a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
