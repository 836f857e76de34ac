/*
 * Declares the view references and the bound ReportEntry for a report row layout;
 * ReportEntryBindingImpl tracks changes to the entry and writes its text into descriptionView and
 * nameView.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.reports_ok.models.ReportEntry;

public abstract class ReportEntryBinding extends ViewDataBinding {
  public final MaterialTextView descriptionView;

  public final MaterialTextView nameView;

  /**
   * Set through ReportEntryBindingImpl.setReport, which also registers a change listener on it.
   */
  @Bindable
  protected ReportEntry mReport;

  protected ReportEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView descriptionView, MaterialTextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionView = descriptionView;
    this.nameView = nameView;
  }
}
