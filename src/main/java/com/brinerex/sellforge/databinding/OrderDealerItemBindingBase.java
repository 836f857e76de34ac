/*
 * Holds the six row views and the two @Bindable models used by the dealer row binding; the views
 * are fixed once in the constructor, while the concrete binding's setters write item and dealer.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderDealerEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;

public abstract class OrderDealerItemBindingBase extends androidx.databinding.ViewDataBinding {
  public final ImageView firstImage;
  public final MaterialTextView firstText;
  public final ImageView secondImage;
  public final MaterialTextView secondText;
  public final ImageView thirdImage;
  public final MaterialTextView thirdText;
  /**
   * Protected so the concrete binding's setItem can assign it directly before requesting a rebind.
   */
  @Bindable
  protected OrderRowLabels item;
  @Bindable
  protected OrderDealerEntry dealer;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots to reserve; the dealer
   * binding passes 2.
   */
  protected OrderDealerItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, MaterialTextView firstText, ImageView secondImage,
      MaterialTextView secondText, ImageView thirdImage, MaterialTextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondImage = secondImage;
    this.secondText = secondText;
    this.thirdImage = thirdImage;
    this.thirdText = thirdText;
  }
}
