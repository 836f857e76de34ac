/*
 * Holds nameView and the bound OrderFieldSortEntry for ReportFieldSortBindingImpl, which fills
 * nameView from the entry's name and watches the entry for changes.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.orders.models.OrderFieldSortEntry;

/**
 * Binding for a sort-field row: one name view and the bound OrderFieldSortEntry.
 */
public abstract class ReportFieldSortBinding extends ViewDataBinding {
  public final MaterialTextView nameView;

  /**
   * Written by setSortEntry in the subclass, which also registers a change listener on it.
   */
  @Bindable
  protected OrderFieldSortEntry mSortEntry;

  protected ReportFieldSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
  }
}
