/*
 * Declares the icon and code views of a compact shipping summary and its two bound objects, a
 * ShippingEntry and an OrderRowLabels, as protected @Bindable fields for a subclass to set.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.ShippingEntry;

public abstract class ShippingSummaryBinding extends ViewDataBinding {
  public final ImageView iconView;

  public final MaterialTextView codeView;

  @Bindable
  protected OrderRowLabels mDetail;

  @Bindable
  protected ShippingEntry mShipping;

  /**
   * _localFieldCount gives how many observable objects the subclass watches.
   */
  protected ShippingSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, MaterialTextView codeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.codeView = codeView;
  }
}
