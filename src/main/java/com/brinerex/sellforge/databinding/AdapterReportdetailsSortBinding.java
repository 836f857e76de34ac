/*
 * An abstract data-binding class for the report details sort row. It has the same four views as
 * the filter row (a clear icon, an availability-aware icon and two text views) and holds the bound
 * ReportSortEntry. The static inflate and bind methods create or attach a binding for the sort row
 * layout and cast the result. Overloads without a component use the default binding component. A
 * concrete subclass supplies setObj and the view updates.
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

import com.brinerex.materialwidgets.widget.AvailableImageView;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.models.ReportSortEntry;

public abstract class AdapterReportdetailsSortBinding extends ViewDataBinding {
    /**
     * These view references are handed in once by the subclass constructor and never reassigned.
     */
    @NonNull
    public final ImageView clear;
    @NonNull
    public final AvailableImageView image;
    @NonNull
    public final MaterialTextView text1;
    @NonNull
    public final MaterialTextView text2;
    /**
     * Written only through setObj and read by getObj.
     */
    @Bindable
    protected ReportSortEntry mObj;

    /**
     * _localFieldCount tells the base class how many observable objects the subclass registers
     * listeners on.
     */
    protected AdapterReportdetailsSortBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView clear, AvailableImageView image, MaterialTextView text1, MaterialTextView text2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clear = clear;
        this.image = image;
        this.text1 = text1;
        this.text2 = text2;
    }

    /**
     * May be null, in which case the subclass binds empty values.
     */
    public abstract void setObj(@Nullable ReportSortEntry obj);

    @Nullable
    public ReportSortEntry getObj() {
        return mObj;
    }

    @NonNull
    public static AdapterReportdetailsSortBinding inflate
            (@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row is not attached and parent-dependent layout
        // parameters are not applied.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AdapterReportdetailsSortBinding inflate
            (@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (AdapterReportdetailsSortBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.adapter_reportdetails_sort, null, false, component);
    }

    @Deprecated
    @NonNull
    public static AdapterReportdetailsSortBinding inflate
            (@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AdapterReportdetailsSortBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.adapter_reportdetails_sort, root, attachToRoot, component);
    }

    @NonNull
    public static AdapterReportdetailsSortBinding inflate
            (@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated row is added to root immediately.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from the sort row layout instead of inflating a new one.
     */
    public static AdapterReportdetailsSortBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdapterReportdetailsSortBinding bind(@NonNull View view, @Nullable Object component) {
        return (AdapterReportdetailsSortBinding) ViewDataBinding.bind(component, view, R.layout.adapter_reportdetails_sort);
    }
}
