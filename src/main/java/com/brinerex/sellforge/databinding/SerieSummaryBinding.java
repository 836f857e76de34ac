/*
 * Declares the icon and code views of a compact serie summary and its two bound objects, a
 * SerieEntry and an OrderRowLabels. SerieSummaryBindingImpl watches both objects and writes them
 * into the views.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.SerieEntry;

public abstract class SerieSummaryBinding extends ViewDataBinding {
  public final ImageView iconView;

  public final MaterialTextView codeView;

  /**
   * Its title is passed into codeView's text along with the serie's name.
   */
  @Bindable
  protected OrderRowLabels mDetail;

  @Bindable
  protected SerieEntry mSerie;

  protected SerieSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, MaterialTextView codeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.codeView = codeView;
  }
}
