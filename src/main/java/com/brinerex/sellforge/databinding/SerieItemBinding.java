/*
 * Declares the four views of a serie list row and its two bound objects. The SerieEntry supplies
 * the code, name and icon, and SerieItemBindingImpl passes the OrderRowLabels title along with the
 * code and name.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.SerieEntry;

public abstract class SerieItemBinding extends ViewDataBinding {
  /**
   * SerieItemBindingImpl finds this view by its view id and writes nothing to it.
   */
  public final ImageView checkIcon;

  public final MaterialTextView codeView;

  public final ImageView iconView;

  public final MaterialTextView nameView;

  @Bindable
  protected OrderRowLabels mDetail;

  @Bindable
  protected SerieEntry mSerie;

  protected SerieItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkIcon, MaterialTextView codeView, ImageView iconView,
      MaterialTextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkIcon = checkIcon;
    this.codeView = codeView;
    this.iconView = iconView;
    this.nameView = nameView;
  }
}
