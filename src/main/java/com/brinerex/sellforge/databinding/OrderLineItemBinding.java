/*
 * Holds the views of an order-line item layout and the two model fields that
 * ListOrderlinesGrid3Binding assigns and binds. That subclass passes its mapped views here, along
 * with 2 as the count of observed objects, which goes on to ViewDataBinding. All view fields are
 * final and non-null, so the views stay fixed for the binding's lifetime.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;

public abstract class OrderLineItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final MaterialTextView productCodeText;

  @NonNull
  public final MaterialTextView discountText;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final MaterialTextView currentPriceText;

  @NonNull
  public final MaterialTextView subtotalText;

  @NonNull
  public final MaterialTextView totalText;

  @NonNull
  public final MaterialTextView unitsText;

  /**
   * ListOrderlinesGrid3Binding's setters store productInfo and orderLine here, and its
   * executeBindings reads them. Both start null.
   */
  @Bindable
  protected OrderRowLabels mProductInfo;

  @Bindable
  protected OrderLineEntry mOrderLine;

  /**
   * Views are stored in the declared order. ListOrderlinesGrid3Binding passes bindings slots 8, 2,
   * 5, 1, 6, 3, 7 and 4 in this sequence, and swapping two views of the same type would still
   * compile.
   */
  protected OrderLineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkImage, MaterialTextView productCodeText, MaterialTextView discountText,
      ImageView productImage, MaterialTextView currentPriceText, MaterialTextView subtotalText,
      MaterialTextView totalText, MaterialTextView unitsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkImage = checkImage;
    this.productCodeText = productCodeText;
    this.discountText = discountText;
    this.productImage = productImage;
    this.currentPriceText = currentPriceText;
    this.subtotalText = subtotalText;
    this.totalText = totalText;
    this.unitsText = unitsText;
  }
}
