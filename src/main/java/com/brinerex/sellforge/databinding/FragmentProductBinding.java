/*
 * Holds typed references to the views of the product fragment layout, plus two bindable values, a
 * ProductEntry and an ImageResizer, that a subclass applies to those views. A caller gets an
 * instance through inflate, which asks the data binding library to inflate
 * R.layout.fragment_product and casts the result to this type. The subclass passes every view to
 * the protected constructor, which stores each one in a final public field, so the set of
 * referenced views is fixed from then on. The two variables are set through the abstract setters,
 * and only the product can be read back, via getProduct.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.ProductEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

/**
 * Abstract because the setters for product and sizeColours have no body here; the class that
 * inflateInternal returns must extend this one, or the cast in inflate fails.
 */
public abstract class FragmentProductBinding extends ViewDataBinding {

    /**
     * Current product, which stays null until a subclass writes it; getProduct returns this field
     * as it is.
     */
    @Nullable
    @Bindable
    protected ProductEntry mProduct;
    @Nullable
    public final View dividerTop;
    @Nullable
    public final View dividerBottom;
    @Nullable
    public final View headerDivider;
    @Nullable
    public final View priceDivider;
    @Nullable
    public final View stockDivider;
    @Nullable
    public final View imageDivider;
    @Nullable
    public final View actionDivider;
    @Nullable
    public final View footerDivider;
    /**
     * Both spinners are typed as the app's ReadOnlySpinner, so a subclass must pass views of that
     * class in these two constructor positions.
     */
    @Nullable
    public final ReadOnlySpinner categorySpinner;
    /**
     * One of two RecyclerView fields, with variantsList; a RecyclerView shows no items until it
     * has an adapter and a layout manager, and nothing in this class sets either.
     */
    @Nullable
    public final RecyclerView imagesList;
    @Nullable
    public final View shippingDivider;
    @Nullable
    public final View conditionDivider;
    @Nullable
    public final View locationDivider;
    @Nullable
    public final View tagsDivider;
    @Nullable
    public final ReadOnlySpinner brandSpinner;
    /**
     * From titleText on, most fields are MaterialTextView; because they share one type, the
     * compiler cannot catch two of them passed to the constructor in swapped order.
     */
    @Nullable
    public final MaterialTextView titleText;
    @Nullable
    public final MaterialTextView descriptionText;
    @Nullable
    public final MaterialTextView priceText;
    @Nullable
    public final MaterialTextView quantityText;
    @Nullable
    public final MaterialTextView skuText;
    @Nullable
    public final MaterialTextView weightText;
    @Nullable
    public final MaterialTextView widthText;
    @Nullable
    public final MaterialTextView heightText;
    @Nullable
    public final MaterialTextView lengthText;
    /**
     * The only ImageView field, typed as the platform ImageView rather than one of the app's
     * widget types.
     */
    @Nullable
    public final ImageView thumbnailImage;
    @Nullable
    public final MaterialTextView statusText;
    @Nullable
    public final MaterialTextView conditionText;
    @Nullable
    public final MaterialTextView brandText;
    @Nullable
    public final MaterialTextView categoryText;
    @Nullable
    public final MaterialTextView colourText;
    @Nullable
    public final MaterialTextView sizeText;
    @Nullable
    public final MaterialTextView materialText;
    @Nullable
    public final MaterialTextView modelText;
    @Nullable
    public final MaterialTextView yearText;
    @Nullable
    public final MaterialTextView countryText;
    @Nullable
    public final MaterialTextView warrantyText;
    @Nullable
    public final MaterialTextView shippingText;
    @Nullable
    public final MaterialTextView returnText;
    @Nullable
    public final MaterialTextView sellerText;
    @Nullable
    public final MaterialTextView ratingText;
    @Nullable
    public final MaterialTextView reviewText;
    @Nullable
    public final MaterialTextView viewsText;
    @Nullable
    public final MaterialTextView likesText;
    @Nullable
    public final MaterialTextView sharesText;
    @Nullable
    public final MaterialTextView stockText;
    @Nullable
    public final MaterialTextView priceLabelText;
    @Nullable
    public final MaterialTextView discountText;
    @Nullable
    public final MaterialTextView taxText;
    @Nullable
    public final MaterialTextView currencyText;
    @Nullable
    public final MaterialTextView deliveryText;
    @Nullable
    public final MaterialTextView locationText;
    @Nullable
    public final MaterialTextView dateText;
    @Nullable
    public final MaterialTextView createdText;
    @Nullable
    public final MaterialTextView updatedText;
    @Nullable
    public final MaterialTextView expiresText;
    @Nullable
    public final View footerSpacer;
    @Nullable
    public final ConstraintLayout contentLayout;
    @Nullable
    public final View toolbarSpacer;
    @Nullable
    public final RecyclerView variantsList;
    @Nullable
    public final NestedScrollView scrollView;
    /**
     * The section dividers and attribute texts are numbered rather than named, so the number is
     * their only link to the constructor parameter with the same number.
     */
    @Nullable
    public final View sectionDivider1;
    @Nullable
    public final View sectionDivider2;
    @Nullable
    public final View sectionDivider3;
    @Nullable
    public final View sectionDivider4;
    /**
     * attributeText1 to attributeText30 match the constructor's numbered parameters one to one;
     * adding a slot means adding a field, a parameter and an assignment together.
     */
    @Nullable
    public final MaterialTextView attributeText1;
    @Nullable
    public final MaterialTextView attributeText2;
    @Nullable
    public final MaterialTextView attributeText3;
    @Nullable
    public final MaterialTextView attributeText4;
    @Nullable
    public final MaterialTextView attributeText5;
    @Nullable
    public final MaterialTextView attributeText6;
    @Nullable
    public final MaterialTextView attributeText7;
    @Nullable
    public final MaterialTextView attributeText8;
    @Nullable
    public final MaterialTextView attributeText9;
    @Nullable
    public final MaterialTextView attributeText10;
    @Nullable
    public final MaterialTextView attributeText11;
    @Nullable
    public final MaterialTextView attributeText12;
    @Nullable
    public final MaterialTextView attributeText13;
    @Nullable
    public final MaterialTextView attributeText14;
    @Nullable
    public final MaterialTextView attributeText15;
    @Nullable
    public final MaterialTextView attributeText16;
    @Nullable
    public final MaterialTextView attributeText17;
    @Nullable
    public final MaterialTextView attributeText18;
    @Nullable
    public final MaterialTextView attributeText19;
    @Nullable
    public final MaterialTextView attributeText20;
    @Nullable
    public final MaterialTextView attributeText21;
    @Nullable
    public final MaterialTextView attributeText22;
    @Nullable
    public final MaterialTextView attributeText23;
    @Nullable
    public final MaterialTextView attributeText24;
    @Nullable
    public final MaterialTextView attributeText25;
    @Nullable
    public final MaterialTextView attributeText26;
    @Nullable
    public final MaterialTextView attributeText27;
    @Nullable
    public final MaterialTextView attributeText28;
    @Nullable
    public final MaterialTextView attributeText29;
    @Nullable
    public final MaterialTextView attributeText30;
    @Nullable
    public final View bottomSpacer;
    @Nullable
    public final View sectionSpacer;
    /**
     * Second bindable value, set through setSizeColours; unlike mProduct it has no getter, so only
     * subclasses and this package can read it.
     */
    @Nullable
    @Bindable
    protected ImageResizer mSizeColours;

    /**
     * Receives every view in the same order as the field declarations; a subclass calls it
     * positionally, so inserting, removing or reordering a parameter needs the same change at the
     * call site, or views end up in the wrong fields.
     */
    protected FragmentProductBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View dividerTop, View dividerBottom, View headerDivider, View priceDivider, View stockDivider
        , View imageDivider, View actionDivider, View footerDivider, ReadOnlySpinner categorySpinner
        , RecyclerView imagesList, View shippingDivider, View conditionDivider, View locationDivider
        , View tagsDivider, ReadOnlySpinner brandSpinner, MaterialTextView titleText, MaterialTextView descriptionText
        , MaterialTextView priceText, MaterialTextView quantityText, MaterialTextView skuText
        , MaterialTextView weightText, MaterialTextView widthText, MaterialTextView heightText
        , MaterialTextView lengthText, ImageView thumbnailImage, MaterialTextView statusText
        , MaterialTextView conditionText, MaterialTextView brandText, MaterialTextView categoryText
        , MaterialTextView colourText, MaterialTextView sizeText, MaterialTextView materialText
        , MaterialTextView modelText, MaterialTextView yearText, MaterialTextView countryText
        , MaterialTextView warrantyText, MaterialTextView shippingText, MaterialTextView returnText
        , MaterialTextView sellerText, MaterialTextView ratingText, MaterialTextView reviewText
        , MaterialTextView viewsText, MaterialTextView likesText, MaterialTextView sharesText
        , MaterialTextView stockText, MaterialTextView priceLabelText, MaterialTextView discountText
        , MaterialTextView taxText, MaterialTextView currencyText, MaterialTextView deliveryText
        , MaterialTextView locationText, MaterialTextView dateText, MaterialTextView createdText
        , MaterialTextView updatedText, MaterialTextView expiresText, View footerSpacer, ConstraintLayout contentLayout
        , View toolbarSpacer, RecyclerView variantsList, NestedScrollView scrollView, View sectionDivider1
        , View sectionDivider2, View sectionDivider3, View sectionDivider4, MaterialTextView attributeText1
        , MaterialTextView attributeText2, MaterialTextView attributeText3, MaterialTextView attributeText4
        , MaterialTextView attributeText5, MaterialTextView attributeText6, MaterialTextView attributeText7
        , MaterialTextView attributeText8, MaterialTextView attributeText9, MaterialTextView attributeText10
        , MaterialTextView attributeText11, MaterialTextView attributeText12, MaterialTextView attributeText13
        , MaterialTextView attributeText14, MaterialTextView attributeText15, MaterialTextView attributeText16
        , MaterialTextView attributeText17, MaterialTextView attributeText18, MaterialTextView attributeText19
        , MaterialTextView attributeText20, MaterialTextView attributeText21, MaterialTextView attributeText22
        , MaterialTextView attributeText23, MaterialTextView attributeText24, MaterialTextView attributeText25
        , MaterialTextView attributeText26, MaterialTextView attributeText27, MaterialTextView attributeText28
        , MaterialTextView attributeText29, MaterialTextView attributeText30, View bottomSpacer
        , View sectionSpacer) {
        // Must run first, as Java requires; _localFieldCount tells ViewDataBinding how many
        // observable fields to track for change listeners.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies one parameter into its final field; because the fields are final,
        // this constructor is the only place they can be set, and each must be assigned exactly
        // once.
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.headerDivider = headerDivider;
        this.priceDivider = priceDivider;
        this.stockDivider = stockDivider;
        this.imageDivider = imageDivider;
        this.actionDivider = actionDivider;
        this.footerDivider = footerDivider;
        this.categorySpinner = categorySpinner;
        this.imagesList = imagesList;
        this.shippingDivider = shippingDivider;
        this.conditionDivider = conditionDivider;
        this.locationDivider = locationDivider;
        this.tagsDivider = tagsDivider;
        this.brandSpinner = brandSpinner;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.priceText = priceText;
        this.quantityText = quantityText;
        this.skuText = skuText;
        this.weightText = weightText;
        this.widthText = widthText;
        this.heightText = heightText;
        this.lengthText = lengthText;
        this.thumbnailImage = thumbnailImage;
        this.statusText = statusText;
        this.conditionText = conditionText;
        this.brandText = brandText;
        this.categoryText = categoryText;
        this.colourText = colourText;
        this.sizeText = sizeText;
        this.materialText = materialText;
        this.modelText = modelText;
        this.yearText = yearText;
        this.countryText = countryText;
        this.warrantyText = warrantyText;
        this.shippingText = shippingText;
        this.returnText = returnText;
        this.sellerText = sellerText;
        this.ratingText = ratingText;
        this.reviewText = reviewText;
        this.viewsText = viewsText;
        this.likesText = likesText;
        this.sharesText = sharesText;
        this.stockText = stockText;
        this.priceLabelText = priceLabelText;
        this.discountText = discountText;
        this.taxText = taxText;
        this.currencyText = currencyText;
        this.deliveryText = deliveryText;
        this.locationText = locationText;
        this.dateText = dateText;
        this.createdText = createdText;
        this.updatedText = updatedText;
        this.expiresText = expiresText;
        this.footerSpacer = footerSpacer;
        this.contentLayout = contentLayout;
        this.toolbarSpacer = toolbarSpacer;
        this.variantsList = variantsList;
        this.scrollView = scrollView;
        this.sectionDivider1 = sectionDivider1;
        this.sectionDivider2 = sectionDivider2;
        this.sectionDivider3 = sectionDivider3;
        this.sectionDivider4 = sectionDivider4;
        // The attributeText assignments run from 1 to 30 in order; each field must take the
        // parameter with the same number, for example attributeText12 from attributeText12, since
        // a mix-up compiles without warning.
        this.attributeText1 = attributeText1;
        this.attributeText2 = attributeText2;
        this.attributeText3 = attributeText3;
        this.attributeText4 = attributeText4;
        this.attributeText5 = attributeText5;
        this.attributeText6 = attributeText6;
        this.attributeText7 = attributeText7;
        this.attributeText8 = attributeText8;
        this.attributeText9 = attributeText9;
        this.attributeText10 = attributeText10;
        this.attributeText11 = attributeText11;
        this.attributeText12 = attributeText12;
        this.attributeText13 = attributeText13;
        this.attributeText14 = attributeText14;
        this.attributeText15 = attributeText15;
        this.attributeText16 = attributeText16;
        this.attributeText17 = attributeText17;
        this.attributeText18 = attributeText18;
        this.attributeText19 = attributeText19;
        this.attributeText20 = attributeText20;
        this.attributeText21 = attributeText21;
        this.attributeText22 = attributeText22;
        this.attributeText23 = attributeText23;
        this.attributeText24 = attributeText24;
        this.attributeText25 = attributeText25;
        this.attributeText26 = attributeText26;
        this.attributeText27 = attributeText27;
        this.attributeText28 = attributeText28;
        this.attributeText29 = attributeText29;
        this.attributeText30 = attributeText30;
        // The two spacers close the list, matching the tail of the parameter list.
        this.bottomSpacer = bottomSpacer;
        this.sectionSpacer = sectionSpacer;
    }
    public abstract void setProduct(@Nullable ProductEntry product);
    /**
     * Returns mProduct directly, so it gives null until a product has been stored and otherwise
     * whatever the subclass last wrote.
     */
    @Nullable
    public ProductEntry getProduct() {
        return mProduct;
    }

    /**
     * Abstract setter for mSizeColours, which also accepts null; this class has no matching
     * getter.
     */
    public abstract void setSizeColours(@Nullable ImageResizer sizeColours);

    /**
     * Uses DataBindingUtil.getDefaultComponent() so callers need not pass a binding component;
     * when attachToRoot is true, the inflated view is added to root, as with LayoutInflater.
     */
    @NonNull
    public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.fragment_product and returns its binding; the cast
        // throws ClassCastException if that binding is not a FragmentProductBinding.
        return (FragmentProductBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_product, root, attachToRoot, bindingComponent);
    }
}
