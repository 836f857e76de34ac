/*
 * Declares the view references and two @Bindable models for a header layout: four ImageViews, nine
 * MaterialTextViews, an OrderRowLabels item and an OrderHeaderEntry header. It is abstract, so a
 * concrete binding supplies the views through the constructor and writes the models. The view
 * fields are final and are set only there.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderHeaderEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;

public abstract class OrderHeaderBinding extends androidx.databinding.ViewDataBinding {
  public final ImageView firstIcon;
  public final MaterialTextView firstText;
  public final MaterialTextView secondText;
  public final MaterialTextView thirdText;
  public final MaterialTextView fourthText;
  public final MaterialTextView fifthText;
  public final MaterialTextView sixthText;
  public final ImageView secondIcon;
  public final MaterialTextView seventhText;
  public final ImageView thirdIcon;
  public final ImageView fourthIcon;
  public final MaterialTextView eighthText;
  public final MaterialTextView ninthText;
  /**
   * No setter is declared here; whoever writes item or header must also mark the change and
   * request a rebind for the views to update.
   */
  @Bindable
  protected OrderRowLabels item;
  @Bindable
  protected OrderHeaderEntry header;

  /**
   * Views are taken by position, with icons and texts interleaved, so swapping two arguments of
   * the same type still compiles but wires the wrong view to a field.
   */
  protected OrderHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstIcon, MaterialTextView firstText, MaterialTextView secondText,
      MaterialTextView thirdText, MaterialTextView fourthText, MaterialTextView fifthText,
      MaterialTextView sixthText, ImageView secondIcon, MaterialTextView seventhText,
      ImageView thirdIcon, ImageView fourthIcon, MaterialTextView eighthText,
      MaterialTextView ninthText) {
    // The local field count reserves the observable slots that a concrete binding's
    // updateRegistration calls will use.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstIcon = firstIcon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.secondIcon = secondIcon;
    this.seventhText = seventhText;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
  }
}
