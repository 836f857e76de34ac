/*
 * Holds the four child views of a report filter row and the ReportFilterEntry they display. A
 * concrete subclass passes the views to the protected constructor, which stores each one in a
 * final field.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.AvailableImageView;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.reports_ok.models.ReportFilterEntry;

/** Binding for a layout bound to a {@link ReportFilterEntry}. */
public abstract class ReportFilterItemBinding extends ViewDataBinding {
  public final ImageView icon;

  public final AvailableImageView thumbnail;

  public final MaterialTextView titleText;

  public final MaterialTextView subtitleText;

  @Bindable
  protected ReportFilterEntry filterEntry;

  protected ReportFilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, AvailableImageView thumbnail, MaterialTextView titleText,
      MaterialTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
