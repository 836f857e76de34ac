/*
 * Declares the typed handle for the customer screen layout: public final fields for its views plus
 * two bindable variables, a CustomerEntry held in customer and an ImageResizer held in statusInfo.
 * A concrete subclass passes every view to the protected constructor and implements setCustomer
 * and setStatusInfo. Callers get an instance from the static inflate methods, which hand
 * R.layout.fragment_customer to ViewDataBinding.inflateInternal. They then set the variables and
 * use the views straight from the fields instead of looking them up.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.CustomerEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

/**
 * Being abstract, it leaves locating the views and the work behind setCustomer and setStatusInfo
 * to a subclass. This level fixes only the field set and the inflate entry points, so adding or
 * renaming a view means changing the field, the constructor parameter and its assignment together.
 */
public abstract class CustomerFragmentBinding extends ViewDataBinding {

    // variables

    @Bindable
    protected ImageResizer statusInfo;

    // views
    public final View topDivider;

    /**
     * Every view field is final and set once in the constructor, so the references cannot be
     * replaced later. The divider and spacer fields are typed as plain View, so only View methods
     * such as setVisibility work on them without a cast.
     */
    public final View bottomDivider;

    public final View emailDivider;

    public final View phoneDivider;

    public final View addressDivider;

    public final View cityDivider;

    public final View postcodeDivider;

    /**
     * countrySpinner, titleSpinner, typeSpinner and statusSpinner are ReadOnlySpinner, the same
     * widget type whose selection the order and shipment bindings set through
     * BindingHelper.setSelectedId.
     */
    public final ReadOnlySpinner countrySpinner;

    public final View stateDivider;

    public final ReadOnlySpinner titleSpinner;

    public final View notesDivider;

    public final ConstraintLayout rootLayout;

    public final ReadOnlySpinner typeSpinner;

    public final ReadOnlySpinner statusSpinner;

    public final MaterialTextView nameText;

    public final MaterialTextView emailText;

    public final MaterialTextView phoneText;

    public final MaterialTextView addressText;

    public final MaterialTextView cityText;

    public final MaterialTextView postcodeText;

    public final MaterialTextView countryText;

    public final MaterialTextView stateText;

    public final ImageView avatarImage;

    public final MaterialTextView notesText;

    public final MaterialTextView titleText;

    public final MaterialTextView companyText;

    public final MaterialTextView vatText;

    public final MaterialTextView taxIdText;

    public final MaterialTextView bankText;

    public final MaterialTextView ibanText;

    public final MaterialTextView swiftText;

    public final MaterialTextView creditText;

    public final MaterialTextView discountText;

    public final MaterialTextView balanceText;

    public final View balanceDivider;

    public final MaterialTextView lastOrderText;

    public final MaterialTextView createdText;

    public final MaterialTextView updatedText;

    /**
     * sourceText is the one text field typed as the platform TextView, while the other text fields
     * are MaterialTextView, so code that handles the text fields together should not assume they
     * share one type.
     */
    public final TextView sourceText;

    public final MaterialTextView tagsText;

    public final MaterialTextView groupText;

    public final MaterialTextView ratingText;

    public final MaterialTextView websiteText;

    public final MaterialTextView websiteHint;

    public final MaterialTextView marketingText;

    public final View marketingDivider;

    public final ImageView qrImage;

    /**
     * contentScroll is the platform ScrollView, while detailsScroll and historyScroll are androidx
     * NestedScrollView. Only the latter implement the androidx nested-scrolling interfaces.
     */
    public final ScrollView contentScroll;

    public final View footerDivider;

    public final View footerBar;

    public final MaterialTextView saveText;

    public final MaterialTextView cancelText;

    public final MaterialTextView deleteText;

    public final MaterialTextView editText;

    public final MaterialTextView shareText;

    public final MaterialTextView printText;

    public final MaterialTextView exportText;

    public final MaterialTextView importText;

    public final MaterialTextView syncText;

    public final MaterialTextView historyText;

    public final MaterialTextView notificationText;

    public final MaterialTextView reminderText;

    public final MaterialTextView helpText;
    public final NestedScrollView detailsScroll;
    public final NestedScrollView historyScroll;
    public final MaterialTextView headerTitle;
    public final MaterialTextView headerSubtitle;
    public final MaterialTextView sectionTitle;
    public final MaterialTextView sectionSubtitle;
    public final MaterialTextView footnoteText;
    public final View sectionDivider;
    public final View sectionSpacer;
    public final View bottomSpacer;


    /**
     * Takes the binding component, the root view and the local field count first, then every view
     * in the same order as the fields. A subclass passes them by position, so inserting a view in
     * the middle of this list shifts every later argument and must be mirrored in the subclass
     * call.
     */
    protected CustomerFragmentBinding(Object _bindingComponent,
                                      View _root,
                                      int _localFieldCount,
                                      View topDivider,
                                      View bottomDivider,
                                      View emailDivider,
                                      View phoneDivider,
                                      View addressDivider,
                                      View cityDivider,
                                      View postcodeDivider,
                                      ReadOnlySpinner countrySpinner,
                                      View stateDivider,
                                      ReadOnlySpinner titleSpinner,
                                      View notesDivider,
                                      ConstraintLayout rootLayout,
                                      ReadOnlySpinner typeSpinner,
                                      ReadOnlySpinner statusSpinner,
                                      MaterialTextView nameText,
                                      MaterialTextView emailText,
                                      MaterialTextView phoneText,
                                      MaterialTextView addressText,
                                      MaterialTextView cityText,
                                      MaterialTextView postcodeText,
                                      MaterialTextView countryText,
                                      MaterialTextView stateText,
                                      ImageView avatarImage,
                                      MaterialTextView notesText,
                                      MaterialTextView titleText,
                                      MaterialTextView companyText,
                                      MaterialTextView vatText,
                                      MaterialTextView taxIdText,
                                      MaterialTextView bankText,
                                      MaterialTextView ibanText,
                                      MaterialTextView swiftText,
                                      MaterialTextView creditText,
                                      MaterialTextView discountText,
                                      MaterialTextView balanceText,
                                      View balanceDivider,
                                      MaterialTextView lastOrderText,
                                      MaterialTextView createdText,
                                      MaterialTextView updatedText,
                                      TextView sourceText,
                                      MaterialTextView tagsText,
                                      MaterialTextView groupText,
                                      MaterialTextView ratingText,
                                      MaterialTextView websiteText,
                                      MaterialTextView websiteHint,
                                      MaterialTextView marketingText,
                                      View marketingDivider,
                                      ImageView qrImage,
                                      ScrollView contentScroll,
                                      View footerDivider,
                                      View footerBar,
                                      MaterialTextView saveText,
                                      MaterialTextView cancelText,
                                      MaterialTextView deleteText,
                                      MaterialTextView editText,
                                      MaterialTextView shareText,
                                      MaterialTextView printText,
                                      MaterialTextView exportText,
                                      MaterialTextView importText,
                                      MaterialTextView syncText,
                                      MaterialTextView historyText,
                                      MaterialTextView notificationText,
                                      MaterialTextView reminderText,
                                      MaterialTextView helpText,
                                      NestedScrollView detailsScroll,
                                      NestedScrollView historyScroll,
                                      MaterialTextView headerTitle,
                                      MaterialTextView headerSubtitle,
                                      MaterialTextView sectionTitle,
                                      MaterialTextView sectionSubtitle,
                                      MaterialTextView footnoteText,
                                      View sectionDivider,
                                      View sectionSpacer,
                                      View bottomSpacer) {
        // ViewDataBinding sizes its table of observer slots from the local field count. The
        // subclass passes how many observable objects it registers.
        super(_bindingComponent, _root, _localFieldCount);
        // These are plain assignments with no null checks, so a view passed as null stays null in
        // its field.
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.emailDivider = emailDivider;
        this.phoneDivider = phoneDivider;
        this.addressDivider = addressDivider;
        this.cityDivider = cityDivider;
        this.postcodeDivider = postcodeDivider;
        this.countrySpinner = countrySpinner;
        this.stateDivider = stateDivider;
        this.titleSpinner = titleSpinner;
        this.notesDivider = notesDivider;
        this.rootLayout = rootLayout;
        this.typeSpinner = typeSpinner;
        this.statusSpinner = statusSpinner;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.cityText = cityText;
        this.postcodeText = postcodeText;
        this.countryText = countryText;
        this.stateText = stateText;
        this.avatarImage = avatarImage;
        this.notesText = notesText;
        this.titleText = titleText;
        this.companyText = companyText;
        this.vatText = vatText;
        this.taxIdText = taxIdText;
        this.bankText = bankText;
        this.ibanText = ibanText;
        this.swiftText = swiftText;
        this.creditText = creditText;
        this.discountText = discountText;
        this.balanceText = balanceText;
        this.balanceDivider = balanceDivider;
        this.lastOrderText = lastOrderText;
        this.createdText = createdText;
        this.updatedText = updatedText;
        this.sourceText = sourceText;
        this.tagsText = tagsText;
        this.groupText = groupText;
        this.ratingText = ratingText;
        this.websiteText = websiteText;
        this.websiteHint = websiteHint;
        this.marketingText = marketingText;
        this.marketingDivider = marketingDivider;
        this.qrImage = qrImage;
        this.contentScroll = contentScroll;
        this.footerDivider = footerDivider;
        this.footerBar = footerBar;
        this.saveText = saveText;
        this.cancelText = cancelText;
        this.deleteText = deleteText;
        this.editText = editText;
        this.shareText = shareText;
        this.printText = printText;
        this.exportText = exportText;
        this.importText = importText;
        this.syncText = syncText;
        this.historyText = historyText;
        this.notificationText = notificationText;
        this.reminderText = reminderText;
        this.helpText = helpText;
        this.detailsScroll = detailsScroll;
        this.historyScroll = historyScroll;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
        this.sectionTitle = sectionTitle;
        this.sectionSubtitle = sectionSubtitle;
        this.footnoteText = footnoteText;
        this.sectionDivider = sectionDivider;
        this.sectionSpacer = sectionSpacer;
        this.bottomSpacer = bottomSpacer;
    }

    /**
     * Holds the current CustomerEntry. It is null until a subclass's setCustomer assigns it, and
     * getCustomer returns it as stored.
     */
    @Bindable
    @Nullable
    protected CustomerEntry customer;

    /**
     * Implemented by the concrete subclass. In the other bindings here, the matching setters
     * register an observer on the model, set a dirty bit and request a rebind.
     */
    public abstract void setCustomer(@Nullable CustomerEntry customer);

    /**
     * Reads the field directly and does not trigger a rebind.
     */
    @Nullable
    public CustomerEntry getCustomer() {
        return customer;
    }

    /**
     * Sets the ImageResizer variable called statusInfo. Like setCustomer, it is left to the
     * subclass and accepts null.
     */
    public abstract void setStatusInfo(@Nullable ImageResizer statusInfo);

    /**
     * Uses the default binding component from DataBindingUtil. root supplies the layout params
     * and, when attachToRoot is true, also receives the inflated hierarchy.
     */
    public static CustomerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout resource and returns the binding created for it. The
        // generic type argument only casts that result.
        return ViewDataBinding.<CustomerFragmentBinding>inflateInternal(inflater, R.layout.fragment_customer, root, attachToRoot, component);
    }

}
