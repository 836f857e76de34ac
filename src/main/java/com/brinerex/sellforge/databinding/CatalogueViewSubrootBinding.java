/*
 * Declares the binding for the catalogue_view_subroot layout. It publishes the layout's image and
 * name views and holds the CatalogueSubroot item and EntryUtils helper bound to them. Static
 * factories either inflate the layout through the data binding library or attach to a view that
 * already exists. Subclasses supply the setters and the refresh logic.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.catalogue.models.CatalogueSubroot;

public abstract class CatalogueViewSubrootBinding extends ViewDataBinding {
  @NonNull
  public final ImageView subrootImage;

  @NonNull
  public final MaterialTextView subrootName;

  /**
   * Current subroot item, exposed by getItem; only the subclass setter writes it, which keeps
   * change listeners registered on the same object.
   */
  @Bindable
  protected CatalogueSubroot mItem;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * _localFieldCount tells the base class how many observable slots to allocate; the view
   * references are fixed for the binding's lifetime.
   */
  protected CatalogueViewSubrootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView subrootImage, MaterialTextView subrootName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subrootImage = subrootImage;
    this.subrootName = subrootName;
  }

  public abstract void setItem(@Nullable CatalogueSubroot item);

  @Nullable
  public CatalogueSubroot getItem() {
    return mItem;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  /**
   * Delegates with the default binding component; the view joins root only when attachToRoot is
   * true, though root still supplies layout parameters.
   */
  @NonNull
  public static CatalogueViewSubrootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CatalogueViewSubrootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CatalogueViewSubrootBinding>inflateInternal(inflater, R.layout.catalogue_view_subroot, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root view itself.
   */
  @NonNull
  public static CatalogueViewSubrootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CatalogueViewSubrootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CatalogueViewSubrootBinding>inflateInternal(inflater, R.layout.catalogue_view_subroot, null, false, component);
  }

  /**
   * Binds to an already inflated view instead of creating one.
   */
  public static CatalogueViewSubrootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CatalogueViewSubrootBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when the view was inflated from catalogue_view_subroot.
    return (CatalogueViewSubrootBinding)bind(component, view, R.layout.catalogue_view_subroot);
  }
}
