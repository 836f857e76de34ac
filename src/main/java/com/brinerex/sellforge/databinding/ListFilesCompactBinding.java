/*
 * Abstract binding for the list_files_compact layout. It holds the row's image view and two
 * bindable variables, an EntryUtils and a FileEntry, with getters, and subclasses implement the
 * setters. The static inflate methods create an instance from a LayoutInflater, and bind attaches
 * one to an existing view. The shorter overloads pass DataBindingUtil's default component.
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

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.base.models.FileEntry;

public abstract class ListFilesCompactBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @Bindable
  protected EntryUtils mUtils;

  @Bindable
  protected FileEntry mObj;

  /**
   * _localFieldCount sets how many observable slots the base class reserves;
   * ListFilesCompactBindingImpl passes 2, one for the entry and one for the utils.
   */
  protected ListFilesCompactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  public abstract void setObj(@Nullable FileEntry obj);

  @Nullable
  public FileEntry getObj() {
    return mObj;
  }

  @NonNull
  public static ListFilesCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated row is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListFilesCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListFilesCompactBinding>inflateInternal(inflater, R.layout.list_files_compact, root, attachToRoot, component);
  }

  @NonNull
  public static ListFilesCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListFilesCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root element's layout_ attributes have no parent to
    // resolve against, and the view is not attached anywhere.
    return ViewDataBinding.<ListFilesCompactBinding>inflateInternal(inflater, R.layout.list_files_compact, null, false, component);
  }

  public static ListFilesCompactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListFilesCompactBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in is expected to come from list_files_compact, because the result is cast
    // to this type.
    return (ListFilesCompactBinding)bind(component, view, R.layout.list_files_compact);
  }
}
