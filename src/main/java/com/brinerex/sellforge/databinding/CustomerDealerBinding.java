/*
 * Declares the abstract binding for the fragment_customer_dealer layout. It holds final references
 * to that layout's views and two bindable variables, an ImageResizer and a CustomerDealerEntry. A
 * concrete binding supplies every view through the long positional constructor and implements the
 * two setters. Callers obtain an instance through the static inflate methods, which inflate the
 * layout with data binding and cast the result to this type. The view references are fixed once
 * built, while the two variables are the only state expected to change after inflation.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public abstract class CustomerDealerBinding extends ViewDataBinding {

    /**
     * This class never assigns this field. setSettings is abstract, so a concrete binding has to
     * implement storing it.
     */
    @Bindable
    protected ImageResizer settings;
    /**
     * Its setter is named setEntry rather than after the field. As with settings, only an
     * implementation of that abstract setter can assign it here.
     */
    @Bindable
    protected CustomerDealerEntry dealerEntry;
      /**
       * Each reference is final and set exactly once by the constructor. The declared types vary
       * per field (plain View, Guideline, MaterialTextView, ImageView, ScrollView,
       * NestedScrollView, Space), and callers get exactly that declared type.
       */
      public final View cityDivider;
      public final View codeDivider;
      public final View emailDivider;
      public final View faxDivider;
      public final View nameDivider;
      public final View guidelineLeft;
      public final View headerAddress;
      public final View headerContact;
      public final Guideline guidelineRight;
      public final Guideline headerGeneral;
      public final MaterialTextView infoCity;
      public final MaterialTextView infoCode;
      public final MaterialTextView infoEmail1;
      public final MaterialTextView infoEmail2;
      public final MaterialTextView infoFax1;
      /**
       * This is the only ImageView among the references. Any image shown in this layout lands
       * here.
       */
      public final ImageView photoImage;
      public final MaterialTextView infoFax2;
      public final MaterialTextView infoName;
      public final MaterialTextView infoPOBox;
      public final MaterialTextView infoPhone1;
      public final MaterialTextView infoPhone2;
      public final MaterialTextView infoPostalCode;
      public final MaterialTextView infoState;
      public final MaterialTextView infoStreet;
      public final MaterialTextView infoTypeName;
      public final MaterialTextView infoWeb;
      public final MaterialTextView phoneDivider;
      public final MaterialTextView postalCodeDivider;
      public final MaterialTextView poboxDivider;
      public final View streetDivider;
      public final MaterialTextView cityDivider2;
      public final MaterialTextView headerEmail;
      public final MaterialTextView headerFax;
      public final MaterialTextView headerPhone;
      public final MaterialTextView headerName;
      public final MaterialTextView headerStreet;
      public final MaterialTextView headerPOBox;
      public final MaterialTextView headerPostalCode;
      public final View stateDivider;
      public final View typeNameDivider;
      /**
       * One plain ScrollView and two NestedScrollView containers are declared. Code that scrolls
       * or restores positions must use the container type given here.
       */
      public final ScrollView dealerScroll;
      public final Space spacer;
      public final MaterialTextView labelCity;
      public final MaterialTextView labelCode;
      public final MaterialTextView labelEmail1;
      public final MaterialTextView labelEmail2;
      public final MaterialTextView labelFax1;
      public final MaterialTextView labelFax2;
      public final MaterialTextView labelName;
      public final MaterialTextView labelPOBox;
      public final MaterialTextView labelPhone1;
      public final MaterialTextView labelPhone2;
      public final MaterialTextView labelPostalCode;
      public final MaterialTextView labelState;
      public final MaterialTextView labelStreet;
      public final MaterialTextView labelTypeName;
      public final NestedScrollView contactScroll;
      public final NestedScrollView detailScroll;
      public final MaterialTextView valueCity;
      public final MaterialTextView valueCode;
      public final MaterialTextView valueName;
      public final MaterialTextView valueWeb;
      public final MaterialTextView valueTypeName;

    /**
     * Arguments are positional. Many neighbouring parameters share a type, so passing two
     * MaterialTextView or View arguments in swapped order still compiles but wires the wrong view
     * to a field. localFieldCount is the number of observable objects the concrete binding will
     * track.
     */
    protected CustomerDealerBinding(Object bindingComponent, View root, int localFieldCount
        , View cityDivider
        , View codeDivider
        , View emailDivider
        , View faxDivider
        , View nameDivider
        , View guidelineLeft
        , View headerAddress
        , View headerContact
        , Guideline guidelineRight
        , Guideline headerGeneral
        , MaterialTextView infoCity
        , MaterialTextView infoCode
        , MaterialTextView infoEmail1
        , MaterialTextView infoEmail2
        , MaterialTextView infoFax1
        , ImageView photoImage
        , MaterialTextView infoFax2
        , MaterialTextView infoName
        , MaterialTextView infoPOBox
        , MaterialTextView infoPhone1
        , MaterialTextView infoPhone2
        , MaterialTextView infoPostalCode
        , MaterialTextView infoState
        , MaterialTextView infoStreet
        , MaterialTextView infoTypeName
        , MaterialTextView infoWeb
        , MaterialTextView phoneDivider
        , MaterialTextView postalCodeDivider
        , MaterialTextView poboxDivider
        , View streetDivider
        , MaterialTextView cityDivider2
        , MaterialTextView headerEmail
        , MaterialTextView headerFax
        , MaterialTextView headerPhone
        , MaterialTextView headerName
        , MaterialTextView headerStreet
        , MaterialTextView headerPOBox
        , MaterialTextView headerPostalCode
        , View stateDivider
        , View typeNameDivider
        , ScrollView dealerScroll
        , Space spacer
        , MaterialTextView labelCity
        , MaterialTextView labelCode
        , MaterialTextView labelEmail1
        , MaterialTextView labelEmail2
        , MaterialTextView labelFax1
        , MaterialTextView labelFax2
        , MaterialTextView labelName
        , MaterialTextView labelPOBox
        , MaterialTextView labelPhone1
        , MaterialTextView labelPhone2
        , MaterialTextView labelPostalCode
        , MaterialTextView labelState
        , MaterialTextView labelStreet
        , MaterialTextView labelTypeName
        , NestedScrollView contactScroll
        , NestedScrollView detailScroll
        , MaterialTextView valueCity
        , MaterialTextView valueCode
        , MaterialTextView valueName
        , MaterialTextView valueWeb
        , MaterialTextView valueTypeName
    ) {
        // Java requires the base constructor to run first. It receives the binding component, the
        // root view and the observable slot count.
        super(bindingComponent, root, localFieldCount);
        // Each assignment pairs a field with the parameter of the same name. Adding a view
        // therefore needs a field, a parameter and a line here, all changed together.
        this.cityDivider = cityDivider;
        this.codeDivider = codeDivider;
        this.emailDivider = emailDivider;
        this.faxDivider = faxDivider;
        this.nameDivider = nameDivider;
        this.guidelineLeft = guidelineLeft;
        this.headerAddress = headerAddress;
        this.headerContact = headerContact;
        this.guidelineRight = guidelineRight;
        this.headerGeneral = headerGeneral;
        this.infoCity = infoCity;
        this.infoCode = infoCode;
        this.infoEmail1 = infoEmail1;
        this.infoEmail2 = infoEmail2;
        this.infoFax1 = infoFax1;
        this.photoImage = photoImage;
        this.infoFax2 = infoFax2;
        this.infoName = infoName;
        this.infoPOBox = infoPOBox;
        this.infoPhone1 = infoPhone1;
        this.infoPhone2 = infoPhone2;
        this.infoPostalCode = infoPostalCode;
        this.infoState = infoState;
        this.infoStreet = infoStreet;
        this.infoTypeName = infoTypeName;
        this.infoWeb = infoWeb;
        this.phoneDivider = phoneDivider;
        this.postalCodeDivider = postalCodeDivider;
        this.poboxDivider = poboxDivider;
        this.streetDivider = streetDivider;
        this.cityDivider2 = cityDivider2;
        this.headerEmail = headerEmail;
        this.headerFax = headerFax;
        this.headerPhone = headerPhone;
        this.headerName = headerName;
        this.headerStreet = headerStreet;
        this.headerPOBox = headerPOBox;
        this.headerPostalCode = headerPostalCode;
        this.stateDivider = stateDivider;
        this.typeNameDivider = typeNameDivider;
        this.dealerScroll = dealerScroll;
        this.spacer = spacer;
        this.labelCity = labelCity;
        this.labelCode = labelCode;
        this.labelEmail1 = labelEmail1;
        this.labelEmail2 = labelEmail2;
        this.labelFax1 = labelFax1;
        this.labelFax2 = labelFax2;
        this.labelName = labelName;
        this.labelPOBox = labelPOBox;
        this.labelPhone1 = labelPhone1;
        this.labelPhone2 = labelPhone2;
        this.labelPostalCode = labelPostalCode;
        this.labelState = labelState;
        this.labelStreet = labelStreet;
        this.labelTypeName = labelTypeName;
        this.contactScroll = contactScroll;
        this.detailScroll = detailScroll;
        this.valueCity = valueCity;
        this.valueCode = valueCode;
        this.valueName = valueName;
        this.valueWeb = valueWeb;
        this.valueTypeName = valueTypeName;
    }



    public abstract void setSettings(@Nullable ImageResizer Settings);
    public abstract void setEntry(@Nullable CustomerDealerEntry Entry);



    /**
     * Uses DataBindingUtil's default component and delegates to the four-argument overload.
     */
    @NonNull
    public static CustomerDealerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomerDealerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.fragment_customer_dealer, attaching it to root only
        // when attachToRoot is true. The cast succeeds only if that layout's generated binding
        // extends this class; otherwise it throws ClassCastException.
        return (CustomerDealerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_customer_dealer, root, attachToRoot, bindingComponent);
    }

}
